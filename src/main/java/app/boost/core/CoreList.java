/*
 * Keeps a process-wide set of core package names, filled from a string array resource.
 */
package app.boost.core;

import android.content.Context;

import com.lanvano.free.R;

import java.util.Collections;
import java.util.HashSet;

public class CoreList {

    public static HashSet<String> coreApps;

    static {
        coreApps = new HashSet<>();
    }

    /**
     * 加载默认的核心应用列表
     */
    public static void loadCoreList(Context context){
        String[] packages = context.getResources().getStringArray(R.array.default_core_list);
        // The set is never cleared, so repeated loads only add entries, and the HashSet drops
        // duplicates.
        Collections.addAll(coreApps, packages);
    }
}
