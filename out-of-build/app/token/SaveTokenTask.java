/*
 * A Runnable that, when run, passes its callback to the controller's process method, so the work
 * can be posted to another thread.
 */
package app.token;

public class SaveTokenTask implements Runnable {

    public final AccessTokenController store;
    public final AccessToken.Callback token;
    public SaveTokenTask(AccessTokenController store, AccessToken.Callback token){
        this.store = store;
        this.token = token;
    }

    @Override
    public void run() {
        this.store.process(this.token);
    }
}
