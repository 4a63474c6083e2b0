package app.boost.core;

import android.graphics.drawable.Drawable;

/**
 * Holds a package name and its icon. Both fields start as null.
 */
public class AppInfo {
    public String packageName;
    public Drawable icon;
}
