// A stand-in replacing the concurrent-futures library's completer, written from its caller here
// (JobCompletionHandler).
package futures;

public final class FutureCompleter {
    public boolean attemptedSetting;
    public CompleterFuture future;
    public Object tag;
    public Object cancellationFuture;

    public FutureCompleter(Object tag) {
        this.tag = tag;
        this.future = new CompleterFuture();
    }
}
