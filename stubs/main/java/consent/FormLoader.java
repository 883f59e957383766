// A stand-in replacing the User Messaging Platform's form loader, written from its caller here
// (DispatchTask case 17). No consent server sends a form configuration, so formConfig stays empty.
package consent;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class FormLoader {
    public final AtomicReference<FormConfig> formConfig = new AtomicReference<>();
    public final LazyProvider formProvider = new LazyProvider(new Callable<Object>() {
        @Override
        public Object call() {
            return new ConsentForm(null, null);
        }
    });
}
