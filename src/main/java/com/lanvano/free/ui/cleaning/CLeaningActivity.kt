/*
 * Plays the cleaning screen. A background animation plays once and then hides itself, while the
 * foreground animation counts remainingSize down from cleanSize on each update. Once the count
 * reaches zero and the background is gone, it posts CleanFinishEvent and reveals the completion
 * group with a slide and fade. 300 ms after that reveal ends, showAd navigates onward and shows an
 * ad. remainingSize and countdownDone are shared between frames and hold the countdown state.
 */
package com.lanvano.free.ui.cleaning

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.animation.addListener
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvano.free.R
import com.lanvano.free.base.BaseActivity
import app.event.CleanFinishEvent
import app.service.PrefsManager
import com.common.util.text.format.SizeFormatter
import com.lanvano.free.anim.AnimatorObserver
import kotlinx.android.synthetic.main.activity_cleaning.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import kotlin.math.roundToLong

/**
 * 垃圾清理动画
 */
@Route(path = "/clean/cleaning")
class CLeaningActivity : BaseActivity() {


    @JvmField
    @Autowired(name = "size")
    var cleanSize: Long = 0

    @JvmField
    @Autowired(name = "total")
    var totalSize: Long = 0


    private val layoutId = R.layout.activity_cleaning
    private var remainingSize = 0L
    private var countdownDone = false
    private  var firstClean = false
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
         // The flag defaults to true, so only the first run sees true; it is then stored as false
         // right away.
         firstClean = PrefsManager.getInstance(this).prefs.getBoolean("first_clean_key", true)
        if (firstClean) {
            PrefsManager.getInstance(this).prefs.edit().putBoolean("first_clean_key",false).apply()
        }
        // Injection must come before the next line, otherwise remainingSize would copy the field's
        // default of 0 instead of the routed size.
        ARouter.getInstance().inject(this)
        remainingSize = cleanSize
        completeGroup.visibility = View.GONE

        cleaningBgAnimation.addAnimatorUpdateListener {

            // 背景动画播放结束后停止并隐藏
            if (it.animatedFraction == 1f) {
                Timber.d("${it.animatedFraction}")
                cleaningBgAnimation.cancelAnimation()
                cleaningBgAnimation.visibility = View.GONE
            }


        }

        cleaningBgAnimation.playAnimation()
        // 每帧递减的大小，至少为1
        val decrementSize =
            remainingSize / 5.0 / windowManager.defaultDisplay.refreshRate
        // The countdown targets about five seconds at one step per display frame. For example,
        // 600,000,000 / 5 / 60 Hz gives 2,000,000 per frame, about 300 frames. A size of 100 gives
        // 0.33, which rounds to 0 and is raised to 1, so it still finishes after 100 frames.
        val runSize = decrementSize.roundToLong().coerceAtLeast(1)
        cleaningAnimation.addAnimatorUpdateListener {

            // 剩余大小按帧递减，不小于0；归零后标记倒数完成
            if (remainingSize > 0) {
                remainingSize -= runSize
                if (remainingSize < 0L) {
                    remainingSize = 0L
                }
            } else if (remainingSize == 0L) {
                // countdownDone is set on the update after the value hits zero, so zero is shown
                // at least once. A cleanSize of 0 finishes on the first update.
                countdownDone = true
            }

            garbageSize.text = SizeFormatter.formatSize(remainingSize)
            // After the count ends, every later frame returns early until the background animation
            // has hidden itself.
            if (countdownDone) {
                // 背景动画仍在显示时等待其结束
                if (cleaningBgAnimation.visibility == View.VISIBLE) {
                    return@addAnimatorUpdateListener
                }
                // Both animations are stopped and hidden before the completion views are shown.
                cleaningAnimation.cancelAnimation()

                cleaningBgAnimation.cancelAnimation()
                cleaningBgAnimation.visibility = View.GONE
                cleaningAnimation.visibility = View.GONE
                garbageSize.visibility = View.GONE

                // The event carries the size left after cleaning. For example, a total of 2 GB
                // minus 500 MB cleaned gives 1.5 GB.
                EventBus
                    .getDefault().post(CleanFinishEvent(totalSize - cleanSize))

                completeGroup.visibility = View.VISIBLE
                completeMessage.text = getString(
                    R.string.cleaning_complete_message,
                    SizeFormatter.formatSize(cleanSize)
                )

                val animator = ValueAnimator.ofFloat(0F, 1F).apply {
                    duration = 600
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        // value runs from 1 to 0 over 600 ms, so each view slides in from one
                        // width to the right while fading from transparent to opaque.
                        val value = 1F - it.animatedFraction
                        completeIcon.translationX = value * completeTitle.width
                        completeTitle.translationX = value * completeTitle.width
                        completeMessage.translationX = value * completeMessage.width

                        completeIcon.alpha = 1F - value
                        completeTitle.alpha = 1F - value
                        completeMessage.alpha = 1F - value
                    }
                    addListener(onEnd = {
                        completeMessage.postDelayed({
                            showAd()
                        }, 300)
                    })


                }

                AnimatorObserver(
                    animator,
                    completeGroup,
                    lifecycle
                )

                // 取消视图上已绑定的动画，再绑定并启动新动画
                (completeGroup.getTag(R.id.value_animator) as? ValueAnimator)?.cancel()
                completeGroup.setTag(R.id.value_animator, animator)
                animator.start()
            }

        }
    }

    /**
     * Back is ignored, so the animation and the navigation that follows cannot be cut short.
     */
    override fun onBackPressed() {
        //donothing
    }


    fun showAd() {
        // Two async children start in the activity's lifecycle scope. The first one navigates and
        // finishes the activity, and the second one shows the "finish" ad.
        lifecycleScope.launch {
            async {

                if (firstClean){
                    ARouter.getInstance().build("/main/home").navigation(this@CLeaningActivity)
                } else {

                    // The result screen receives the cleaning title and the formatted cleaned size
                    // as string extras.
                    val cleanTitle= getString(R.string.clean)
                    val cleanSizeStr = SizeFormatter.formatSize(cleanSize)
                    ARouter.getInstance().build("/result/main")
                        .withString("result_TYPE_key", cleanTitle)
                        .withString("result_data_key", cleanSizeStr)
                        .navigation(this@CLeaningActivity)

            }
            finish()
            }
            async {
                AdManager.showAd("finish",this@CLeaningActivity)
            }
        }
    }

}
