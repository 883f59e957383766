// A stand-in replacing the User Messaging Platform's internal error (message and code) and the
// form error it becomes, written from its callers here (DispatchTask cases 16 and 17).
package consent;

public final class ConsentError extends Exception {
    public final int code;

    public ConsentError(String message, int code) {
        super(message);
        this.code = code;
    }

    public FormError toFormError() {
        return new FormError(code, getMessage());
    }

    /** The error handed to form callbacks. */
    public static final class FormError {
        public final int errorCode;
        public final String message;

        public FormError(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }
    }
}
