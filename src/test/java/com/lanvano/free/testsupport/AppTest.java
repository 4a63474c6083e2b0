package com.lanvano.free.testsupport;

import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.reflect.Field;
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
    @After
    public void resetStatics() throws Exception {
        DefaultContextExtKt.stopKoin();
        for (Class<?> type : new Class<?>[] {ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
    }
}
