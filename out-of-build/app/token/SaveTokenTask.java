package app.token;

/**
 * Wraps one process call so it can be posted as a Runnable.
 */
public class SaveTokenTask implements Runnable {

    public final AccessTokenController controller;
    public final AccessToken.Callback callback;
    public SaveTokenTask(AccessTokenController controller, AccessToken.Callback callback){
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.controller.process(this.callback);
    }
}
