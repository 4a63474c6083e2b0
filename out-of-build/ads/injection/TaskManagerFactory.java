/*
 * Builds an my0 on each c() call from provider-supplied parts: a fresh ly0 wrapping a set read
 * through the listener-set provider, the listener entries set, the shared executor ke0.a and the
 * scheduler. The constructor only stores the providers, so nothing is read from them until c()
 * runs.
 */
package ads.injection;

import ads.injection.*;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class TaskManagerFactory implements o43 {
    public final x43<ly0> listenerSetProvider;
    public final x43<Set<n41<dy0>>> listenersProvider;
    public final x43<ScheduledExecutorService> schedulerProvider;

    public TaskManagerFactory(x43<ly0> listenerSetProvider,
                              x43<Set<n41<dy0>>> listenersProvider, x43<Executor> executorProvider,
                              x43<ScheduledExecutorService> schedulerProvider) {
        this.listenerSetProvider = listenerSetProvider;
        this.listenersProvider = listenersProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object c() {
        // The listener-set provider must be an ny0 whose field a is a v43; any other class throws
        // ClassCastException here.
        Set listenerSet = ((v43) ((ny0) listenerSetProvider).a).c();
        ly0 listeners = new ly0(listenerSet);
        Set listenerEntries = ((v43) listenersProvider).c();
        po2 executor = ke0.a;
        f.i.b.c.b.i.j_2.V1(executor);
        ScheduledExecutorService scheduler = schedulerProvider.c();
        return new my0(listeners, listenerEntries, executor, scheduler);
    }
}
