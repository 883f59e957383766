// A stand-in replacing the concurrent-futures library's safe future handed out by a completer,
// written from its caller here (JobCompletionHandler).
package futures;

public final class CompleterFuture {
    public final DelegateFuture delegate = new DelegateFuture();
}
