/*
 * Holds one thread-safe boolean flag, starting false, shared by reference.
 */
package ads.injection;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {
    public final AtomicBoolean flag = new AtomicBoolean(false);
}
