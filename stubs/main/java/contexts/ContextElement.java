// A stand-in replacing the coroutines library's context element type, written from its caller
// here (TextAppender.failUnlessNullElement; used as a type only).
package contexts;

public interface ContextElement {
}
