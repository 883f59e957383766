// A stand-in replacing the User Messaging Platform's wall load error, written from its caller
// here (AdWebViewClient mode 1).
package consent;

public final class LoadError {
    public final String message;
    public final int code;

    public LoadError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public ConsentError.FormError toError() {
        return new ConsentError.FormError(code, message);
    }
}
