// A stand-in replacing the User Messaging Platform's consent form, written from its caller here
// (DispatchTask case 17).
package consent;

import android.app.Activity;

import ui.ConsentListener;

public final class ConsentForm {
    public final Activity activity;
    public final ConsentListener listener;
    public FormConfig config;

    public ConsentForm(Activity activity, ConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The components this form belongs to (those already created for the application). */
    public ConsentComponents components() {
        return ConsentComponents.of(activity);
    }
}
