package com.lanvano.free.clean;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.cleaning.CLeaningActivity;
import com.lanvano.free.ui.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchT5Test extends AppTest {
    @Test
    public void probe() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("main " + m.getWindow().getDecorView().getWindowVisibility());
        CLeaningActivity c = Robolectric.buildActivity(CLeaningActivity.class, new Intent().putExtra("size", 5000L).putExtra("total", 7000L)).setup().get();
        System.out.println("cl " + c.getWindow().getDecorView().getWindowVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        System.out.println("cl " + c.getWindow().getDecorView().getWindowVisibility());
    }
}
