// A stand-in replacing the User Messaging Platform's consent wall result callback, written from
// its caller here (AdWebViewClient mode 1).
package consent;

public interface ResultCallback {
    void onFailure(ConsentError.FormError error);
}
