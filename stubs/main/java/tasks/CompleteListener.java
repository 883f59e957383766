// A stand-in replacing the play-services task completion listener, written from its callers here
// (CompletionHandler, TaskListener).
package tasks;

public interface CompleteListener {
    void onComplete(Task task);
}
