// A stand-in replacing the coroutines library's deferred job type, written from its caller here
// (JobCompletionHandler).
package coroutines;

public interface JobHandle {
}
