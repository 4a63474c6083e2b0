/*
 * Adjusts only the top padding of any view it is set on.
 */
package com.ui.kit.view.util

import android.view.View
import android.view.WindowInsets

/** Keeps a top bar clear of the status bar: its top padding follows the system inset. */
object InsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // The left, right and bottom padding stay as they were.
        v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
        // The insets are returned unchanged, so they are still passed on to other views.
        return insets
    }
}
