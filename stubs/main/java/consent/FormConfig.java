// A stand-in replacing the User Messaging Platform's consent form configuration, written from its
// caller here (DispatchTask case 17; used as a type only).
package consent;

public final class FormConfig {
}
