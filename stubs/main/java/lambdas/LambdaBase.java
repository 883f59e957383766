// A stand-in replacing the Kotlin runtime's lambda base class (its arity), written from its
// caller here (JobCompletionHandler).
package lambdas;

public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
