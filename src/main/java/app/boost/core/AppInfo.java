package app.boost.core;

import android.graphics.drawable.Drawable;

/**
 * Holds an app's display name and its icon. Both fields start as null.
 */
public class AppInfo {
    public String appName;
    public Drawable icon;
}
