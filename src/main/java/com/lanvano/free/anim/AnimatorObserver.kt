package com.lanvano.free.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lanvano.free.R

/**
 * Ties an animator to the view it moves and to a lifecycle: on destroy the animator is cancelled
 * and the view lets go of it. Once the animator ends the observer leaves the lifecycle.
 */
class AnimatorObserver(
    private val animator: Animator,
    private val view: View,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {

    init {
        lifecycle.addObserver(this)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lifecycle.removeObserver(this@AnimatorObserver)
            }
        })
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            animator.cancel()
            if (view.getTag(R.id.value_animator) === animator) view.setTag(R.id.value_animator, null)
        }
    }
}
