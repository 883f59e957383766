// A stand-in replacing the User Messaging Platform's component graph (one per application),
// written from its callers here (DispatchTask case 17; the activity takes its ConsentStore from
// consentInfoProvider).
package consent;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ConsentComponents {
    private static ConsentComponents instance;

    public final Context context;
    public final LazyProvider consentInfoProvider;
    public final LazyProvider formLoaderProvider;
    public final LazyProvider formViewProvider;

    private ConsentComponents(final Context context) {
        this.context = context;
        this.consentInfoProvider = new LazyProvider(new Callable<Object>() {
            @Override
            public Object call() {
                return new ConsentStore(context);
            }
        });
        this.formLoaderProvider = new LazyProvider(new Callable<Object>() {
            @Override
            public Object call() {
                return new FormLoader();
            }
        });
        this.formViewProvider = new LazyProvider(new Callable<Object>() {
            @Override
            public Object call() {
                return new ConsentFormView();
            }
        });
    }

    /** The application's components; the first call creates them. */
    public static synchronized ConsentComponents of(Context context) {
        if (instance == null) {
            instance = new ConsentComponents(context.getApplicationContext());
        }
        return instance;
    }
}
