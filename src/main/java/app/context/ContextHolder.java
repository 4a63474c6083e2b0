package app.context;

import android.content.Context;

import l.m.b.Intrinsics;

/**
 * Holds one Context, set once at construction and never reassigned.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        Intrinsics.e(context, "context");
        this.context = context;
    }
}
