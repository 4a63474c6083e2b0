package app.coroutine;

import timber.log.Timber;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine context element that logs each exception handed to its exception handler at error
 * level through Timber.
 */
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * Callers pass CoroutineExceptionHandler.Key so that a context lookup finds this element as
     * the handler.
     */
    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }
}
