// A stand-in replacing the coroutines library's "job not complete" state, written from its
// caller here (JobCompletionHandler).
package coroutines;

public interface IncompleteState {
}
