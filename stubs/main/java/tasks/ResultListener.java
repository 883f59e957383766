// A stand-in replacing the play-services task success listener, written from its caller here
// (CompletionHandler implements it and defines no method of it).
package tasks;

public interface ResultListener {
}
