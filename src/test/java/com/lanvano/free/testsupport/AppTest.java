package com.lanvano.free.testsupport;

import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

/** Robolectric keeps static state between tests: Koin, started in Application.onCreate, is stopped after each. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }
}
