// A stand-in replacing the work library's retry result, written from its callers here
// (DispatchTask case 8, androidx.work.impl.workers.CallbackTask).
package worker;

public final class RetryResult {
}
