// A stand-in replacing the User Messaging Platform's form load callback, written from its caller
// here (DispatchTask case 16).
package consent;

public interface FormCallback {
    void onFailure(ConsentError.FormError error);
}
