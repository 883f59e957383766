// A stand-in replacing the coroutines library's main dispatcher factory service type, written
// from its caller here (TextAppender.dispatcherFactoryServices).
package dispatch;

public interface DispatcherFactory {
}
