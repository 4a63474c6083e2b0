/*
 * Coroutine exception handler that logs any uncaught coroutine exception at error level through
 * Timber. It must be built with the CoroutineExceptionHandler key so a coroutine context can find
 * it.
 */
package app.trust;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import timber.log.Timber;

public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ExceptionLogger(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable throwable) {
        Timber.e(throwable);
    }
}
