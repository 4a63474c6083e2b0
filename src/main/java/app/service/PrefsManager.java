package app.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.koin.java.KoinJavaComponent;

/**
 * Reads stored long timestamps from the private setting_info SharedPreferences file through one
 * process-wide instance. getInstance creates that instance on its first call, using double-checked
 * locking. Each getter returns the stored value, or 0 when its key was never written.
 */
public class PrefsManager {

    private static final String SP_NAME = "setting_info";
    /**
     * 上次清理的时间
     */
    private static final String LAST_CLEAR_TIME = "last_clean_time";
    private static final String BOOST_FINISHED_TIME = "boost_finished_key";
    private static final String GARBAGE_FINISHED_TIME = "garbage_finished_key";
    public SharedPreferences prefs;
    @SuppressLint("StaticFieldLeak")
    public static volatile PrefsManager instance = null;


    public PrefsManager(Context context) {
        // Lazily injected Gson instance; the result is not kept
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        LazyKt.lazy(mode, () -> KoinJavaComponent.get(Gson.class));
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // One editor is shared by all callers, and its edits reach the file only after apply or
        // commit.
        editor = prefs.edit();
    }

    public SharedPreferences.Editor editor;

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    // Only the first call's context is used, and only as its application context,
                    // so the static instance never holds on to a shorter-lived Context.
                    instance = new PrefsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Long getBoostFinishedTime() {
        return prefs.getLong(BOOST_FINISHED_TIME, 0);
    }

    public Long getGarbageFinishedTime() {
        return prefs.getLong(GARBAGE_FINISHED_TIME, 0);
    }

    public long getLastCleanTime() {
        return prefs.getLong(LAST_CLEAR_TIME, 0);
    }
}
