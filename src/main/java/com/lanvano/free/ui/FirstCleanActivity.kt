/*
 * Shows an estimated amount of garbage behind an intro animation and passes that figure on to
 * CleanActivity. initView swaps the Lottie animation for the clean layout once a run ends. It
 * computes the estimate from the time since PrefsManager's last clean time. It also starts a
 * lifecycleScope loop that replays the animation while the shared animationStopped flag is false.
 */
package com.lanvano.free.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import app.service.PrefsManager
import com.lanvano.free.R
import com.lanvano.free.base.BaseActivity
import com.lanvano.free.ui.clean.CleanActivity
import com.common.util.text.format.SizeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FirstCleanActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_first_clean

    override fun initView() {

        val lottieView = findViewById<LottieAnimationView>(R.id.lottieView)
        lottieView.addAnimatorUpdateListener {
            // The swap fires only on the frame whose fraction is exactly 1.0, so all earlier
            // frames leave the clean layout hidden.
            if (it.animatedFraction == 1.0f) {
                findViewById<ConstraintLayout>(R.id.layout_clean).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE
            }
        }

        // Estimated garbage grows with the time since the last clean
        var garbage = CleanActivity.estimateGarbageSize(
            System.currentTimeMillis() - PrefsManager.getInstance(this)
                .lastCleanTime
        )

        // A negative estimate is clamped to 0, for example -5 becomes 0, so neither the label nor
        // the "size" extra ever carries a negative size.
        garbage = if (garbage < 0) 0 else garbage
        findViewById<TextView>(R.id.tv_first_garbage).text =
            SizeFormatter.formatSize(garbage)

        findViewById<TextView>(R.id.tv_optimize).setOnClickListener {
            startActivity(
                Intent(this, CleanActivity::class.java).putExtra(
                    "size",
                    garbage
                )
            )

            // Finishing keeps this screen off the back stack, so leaving CleanActivity does not
            // return here.
            finish()
        }


        // Restart the animation every 500 ms while it is not stopped and not playing
        lifecycleScope.launch {
            while (isActive) {
                delay(500)
                if (!animationStopped) {
                    if (!findViewById<LottieAnimationView>(R.id.lottieView).isAnimating) {
                        findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Because it sits in the companion object, the flag is shared by every instance. While it
         * is false, the loop in initView keeps replaying the animation.
         */
        var animationStopped = false
    }

}
