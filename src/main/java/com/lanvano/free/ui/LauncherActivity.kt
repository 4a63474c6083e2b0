/*
 * Splash screen that sends first-time users to PrivacyActivity and otherwise slides a view across
 * while ads load, then opens the next screen and shows the start ad. onCreate asks AdManager to
 * load four ad slots. It picks a long slide, timed from prefs, when neither the start nor the
 * finish slot is cached, and a one-second slide otherwise. String events on EventBus mark ad slots
 * as reported. Once a start-or-finish event and a home-or-recommend event have both arrived, the
 * short slide replaces the long one. Whichever slide completes calls showAd.
 */
package com.lanvano.free.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.ads.AdManager
import app.service.PrefsManager
import com.lanvano.free.R
import com.lanvano.free.notification.NotificationService
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LauncherActivity : androidx.appcompat.app.AppCompatActivity() {
    private var startAnimator: ObjectAnimator? = null
    /**
     * startAnimator holds the long slide and finishAnimator the one-second slide; a non-null
     * finishAnimator means the short slide has already been started.
     */
    private var finishAnimator: ObjectAnimator? = null

    private var startEventReceived = false
    private var homeEventReceived = false

    /**
     * When true, showAd only finishes this splash and opens no other screen.
     */
    private val toPrevious by lazy {
        intent.getBooleanExtra("to_previous", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key counts as true, so a fresh install goes to PrivacyActivity and skips the
        // layout, the ad loading and the EventBus registration below.
        if (PrefsManager.getInstance(this).prefs.getBoolean(
                "app_first_start_key", true
            )
        ) {

            startActivity(Intent(this, PrivacyActivity::class.java))
            finish()
        } else {
            startNotificationService()
            EventBus.getDefault().register(this)

            setContentView(R.layout.activity_launcher)

            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            AdManager.loadNextAd("start", true)
            AdManager.loadNextAd("finish", true)
            AdManager.loadNextAd("home", true)
            AdManager.loadNextAd("recommend", true)

            // With neither the start nor the finish ad cached, the long slide is used. Posting
            // waits for ll_content to be laid out, so its width, which is the slide distance, is
            // known.
            if (AdManager.adCache["start"] == null && AdManager.adCache["finish"] == null) {
                findViewById<LinearLayout>(
                    R.id.ll_content
                ).post { startDelayedSlide() }
            } else {
                restartSlideAnimation()
            }
        }
    }

    private fun startNotificationService() {
        val intent = Intent(this, NotificationService::class.java)
        androidx.core.content.ContextCompat.startForegroundService(this, intent)
    }

    // Replaces a missing or still running long slide with the short one
    private fun restartSlideAnimation() {
        // Acts only when the long slide was never created or is still running, because a long
        // slide that has completed has already called showAd.
        if (startAnimator == null || startAnimator?.isRunning == true) {
            startAnimator?.cancel()
            findViewById<LinearLayout>(
                R.id.ll_content
            ).post { slideThenShowAd() }
        }
    }

    override fun onBackPressed() {
    }

    override fun onDestroy() {
        startAnimator?.cancel()
        finishAnimator?.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(message: String) {
        if (message == "start" || message == "finish") startEventReceived = true
        if (message == "home" || message == "recommend") homeEventReceived = true

        // The isFinishing check keeps a slide from starting after the activity has already been
        // finished.
        if (!isFinishing && startEventReceived && homeEventReceived) {
            restartSlideAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only animators paused by onStop are resumed, so a slide and its call to showAd wait
        // while the splash is hidden.
        startAnimator?.takeIf { it.isPaused }?.resume()
        finishAnimator?.takeIf { it.isPaused }?.resume()
    }

    override fun onStop() {
        super.onStop()
        startAnimator?.takeIf { it.isRunning }?.pause()
        finishAnimator?.takeIf { it.isRunning }?.pause()
    }

    private fun startDelayedSlide() {
        startAnimator = ObjectAnimator.ofFloat(
            findViewById<View>(R.id.animate_view), "translationX",
            findViewById<LinearLayout>(R.id.ll_content).width.toFloat()
        )

        val time =
            PrefsManager.getInstance(this).prefs.getInt("launcher_anim_start_time", 5)*1000
        startAnimator?.duration = time.toLong()

        startAnimator?.start()
        startAnimator?.addUpdateListener {
            onSlideUpdate(it)
        }
    }

    private fun slideThenShowAd() {
        // This guard lets repeated calls from restartSlideAnimation start the short slide only
        // once.
        if (finishAnimator != null) return
        finishAnimator = ObjectAnimator.ofFloat(
            findViewById(R.id.animate_view), "translationX",
            findViewById<LinearLayout>(R.id.ll_content).width.toFloat()
        )
        finishAnimator?.duration = 1000

        finishAnimator?.start()
        finishAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            // The short slide reaches showAd through onAnimationEnd, not through a per-frame
            // fraction check.
            override fun onAnimationEnd(animation: Animator) = showAd()
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
        })
    }

    private fun onSlideUpdate(it: ValueAnimator) {
        if (it.animatedFraction == 1.0f) showAd()
    }

    private fun showAd() {
        // Two child coroutines run side by side. One chooses and opens the next screen and then
        // finishes this one, and the other asks AdManager to show the start ad over this activity.
        lifecycleScope.launch {
            launch {
                val prefs = PrefsManager.getInstance(this@LauncherActivity).prefs
                val firstClean = prefs.getBoolean("first_clean_key", true)
                // The first-clean screen appears only while first_clean_key is unset or true and
                // firstCleanEnabled is set, and not over a screen that this splash only uncovers.
                if (!toPrevious && firstClean && AppConfig.firstCleanEnabled) {
                    startActivity(Intent(this@LauncherActivity, FirstCleanActivity::class.java))
                } else {
                    if (!toPrevious)
                        startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
                }

                // Finishes in every case, including toPrevious, where no new screen is started.
                finish()
            }
            launch {
                AdManager.showAd("start", this@LauncherActivity)
            }
        }
    }
}
