// Stand-in for the VPN SDK's start-up state: whether it has run, and the hooks run before and after its modules start.
package vpnkit.internal.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SdkInitializer {

    public interface Hook {
        void run(Context context);
    }

    public static boolean initialized;
    /** Dropped (null) once the SDK has started. */
    public static List<Hook> beforeInit = new ArrayList<>();
    public static List<Hook> afterInit = new ArrayList<>();

    public static void runHooks(List<Hook> hooks, Context context) {
        if (hooks == null) {
            return;
        }
        for (Hook hook : hooks) {
            hook.run(context);
        }
    }
}
