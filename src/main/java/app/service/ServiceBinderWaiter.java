package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * ServiceConnection that hands the bound service's IBinder to a waiting thread through a one-slot
 * blocking queue. The taker blocks until onServiceConnected puts the binder in.
 */
public final class ServiceBinderWaiter implements ServiceConnection {
    public boolean connected = false;
    public final LinkedBlockingQueue<IBinder> binderQueue;

    public ServiceBinderWaiter(final ServiceToken serviceToken) {
        // With capacity 1, a second connect callback blocks in put until the first binder has been
        // taken.
        this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
    }

    @Override
    public void onServiceConnected(final ComponentName className,
            final IBinder service) {
        try {
            binderQueue.put(service);
        } catch (final InterruptedException ignored) {}
    }

    @Override
    public void onServiceDisconnected(final ComponentName classname) {}
}
