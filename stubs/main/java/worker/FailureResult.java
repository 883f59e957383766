// A stand-in replacing the work library's failure result, written from its caller here
// (DispatchTask case 8).
package worker;

public final class FailureResult {
}
