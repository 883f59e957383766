// A stand-in replacing the User Messaging Platform's consent wall view state, written from its
// caller here (AdWebViewClient mode 1).
package consent;

import adsclient.ConsentController;

public final class ConsentWallView {
    public final ConsentController controller;
    public boolean wallLoaded;

    public ConsentWallView(ConsentController controller) {
        this.controller = controller;
    }
}
