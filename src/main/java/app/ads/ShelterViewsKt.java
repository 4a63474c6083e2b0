/*
 * Static helpers that add a view to a FrameLayout, remove it again, or finish an Activity. Each
 * first runs Kotlin's null-parameter check on the container or activity. addShelterView and
 * addOverlayView do the same add and differ only in the parameter names they report.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ShelterViewsKt {
    /**
     * Covers the decor view with the shelter view.
     */
    public static final void addShelterView(FrameLayout frameLayout, View view, FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(frameLayout, "$decorView");
        Intrinsics.checkNotNullParameter(layoutParams, "$lpShelter");
        // A view that already has a parent throws IllegalStateException here, so it must be
        // removed first.
        frameLayout.addView(view, layoutParams);
    }

    public static final void removeShelterView(FrameLayout frameLayout, View view) {
        Intrinsics.checkNotNullParameter(frameLayout, "$decorView");
        frameLayout.removeView(view);
    }

    /**
     * The view argument is not used; only the activity is finished.
     */
    public static final void finishActivity(Activity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        activity.finish();
    }

    public static final void addOverlayView(FrameLayout frameLayout, View view, FrameLayout.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(frameLayout, "$decorView");
        Intrinsics.checkNotNullParameter(layoutParams, "$lp");
        frameLayout.addView(view, layoutParams);
    }
}
