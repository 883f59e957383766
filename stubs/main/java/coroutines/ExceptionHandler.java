// A stand-in replacing the coroutines library's exception handler service type, written from its
// caller here (TextAppender.exceptionHandlerServices).
package coroutines;

public interface ExceptionHandler {
}
