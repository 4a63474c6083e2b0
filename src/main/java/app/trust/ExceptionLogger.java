package app.trust;

import kotlinx.coroutines.CoroutineExceptionHandler;

import l.j.AbstractCoroutineContextElement;
import l.j.CoroutineContext;

public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ExceptionLogger(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable throwable) {
        t.a.a.a_5.c(throwable);
    }
}
