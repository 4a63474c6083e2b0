package com.lanvano.free.ads;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import androidx.lifecycle.LifecycleOwnerKt;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.setting.AboutActivity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchT9Test extends AppTest {
    @Test
    public void t() {
        android.app.Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope((androidx.lifecycle.LifecycleOwner) a);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> {
            System.out.println("DBG outer");
            BuildersKt.launch(s, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s2, c2) -> { System.out.println("DBG c1"); a.startActivity(new android.content.Intent(a, com.lanvano.free.ui.MainActivity.class)); System.out.println("DBG c1 mid"); a.finish(); System.out.println("DBG c1 end"); return Unit.INSTANCE; });
            BuildersKt.launch(s, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s2, c2) -> { System.out.println("DBG c2"); return Unit.INSTANCE; });
            return Unit.INSTANCE;
        });
        System.out.println("DBG after launch");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG after idle");
    }
}
