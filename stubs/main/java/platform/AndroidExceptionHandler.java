// A stand-in replacing the coroutines Android exception pre-handler service, written from its
// caller here (TextAppender.exceptionHandlerServices).
package platform;

import coroutines.ExceptionHandler;

public final class AndroidExceptionHandler implements ExceptionHandler {
    public AndroidExceptionHandler() {
    }
}
