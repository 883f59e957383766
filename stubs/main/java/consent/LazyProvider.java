// A stand-in replacing the User Messaging Platform's lazy provider (creates its value once),
// written from its callers here (DispatchTask case 17, consent.ConsentComponents).
package consent;

import java.util.concurrent.Callable;

public final class LazyProvider {
    private final Callable<?> factory;
    private Object value;
    private boolean created;

    public LazyProvider(Callable<?> factory) {
        this.factory = factory;
    }

    public synchronized Object get() {
        if (!created) {
            try {
                value = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            created = true;
        }
        return value;
    }
}
