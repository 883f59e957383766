// A stand-in replacing the coroutines Android main dispatcher factory service, written from its
// caller here (TextAppender.dispatcherFactoryServices).
package platform;

import dispatch.DispatcherFactory;

public final class AndroidDispatcherFactory implements DispatcherFactory {
    public AndroidDispatcherFactory() {
    }
}
