/*
 * Base for the Robolectric tests: it supplies the runner, an await helper that advances the main
 * looper while other threads finish their work, and an @After reset of Koin and ARouter.
 */
package com.lanvano.free.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric keeps static state between tests, while each test gets a new CleanerApplication:
 * Koin is stopped after each test, and ARouter is marked uninitialised so that the next
 * Application.onCreate hands it the new application and main-looper handler.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Runs the main looper, 20 ms a step, until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 20 ms looper time plus 100 ms of real sleep, so a condition gets
        // about 10 s before the assertion fails; a condition already true skips the loop.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void resetStatics() throws Exception {
        DefaultContextExtKt.stopKoin();
        // Each class has its own static hasInit flag and both are cleared; getDeclaredField
        // throws, failing the teardown, if either field is absent.
        for (Class<?> type : new Class<?>[] {ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
    }
}
