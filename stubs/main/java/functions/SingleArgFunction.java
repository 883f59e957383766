// A stand-in replacing the Kotlin runtime's one-argument function type, written from its caller
// here (JobCompletionHandler).
package functions;

public interface SingleArgFunction {
    Object invoke(Object argument);
}
