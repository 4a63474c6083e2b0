/*
 * Runs the home screen. On setup it estimates the garbage size from the time since the last clean,
 * wires up the toolbar, drawer menu and feature tiles, starts the decorative ring and pulse
 * animations, and may show an upgrade or VPN dialog based on AppConfig. Each tile click routes
 * through ARouter and logs an analytics event. From initView until onDestroy the activity is
 * registered on EventBus, so a clean-finished event can refresh the garbage figure. Each onStart
 * recomputes the boost, CPU and battery badges and may swap in a native ad.
 */
package com.lanvano.free.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.lanvano.free.R
import com.lanvano.free.analytics.Analytics
import com.lanvano.free.analytics.AppFunction
import com.lanvano.free.analytics.HomeNavMenu
import com.lanvano.free.anim.AnimatorObserver
import com.lanvano.free.bean.WarningBean
import com.lanvano.free.notification.CommonReceiver
import com.lanvano.free.notification.PermanentNotification
import com.lanvano.free.ui.clean.CleanActivity
import com.lanvano.free.ui.setting.AboutActivity
import com.lanvano.free.ui.setting.AuthorityActivity
import com.lanvano.free.ui.setting.SettingActivity
import app.dialog.ConfirmDialog
import app.dialog.VpnDialog
import app.ads.AdManager
import app.config.AppConfig
import app.event.CleanFinishEvent
import app.service.PrefsManager
import app.ui.ExitDialogListener
import app.ui.GooglePlayClickListener
import app.ui.VpnDialogListener
import com.lanvano.free.base.BaseActivity
import com.common.util.text.format.SizeFormatter
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.properties.Delegates
import kotlin.random.Random

@Route(path = "/main/home")
class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_main
    /**
     * With the notNull delegate, reading this before initView assigns it throws
     * IllegalStateException. It is written only in initView and onCleanFinish.
     */
    private var garbageNumSize by Delegates.notNull<Long>()
    /**
     * Caches generated badge values by function name. Only "boost_function" is ever stored, which
     * keeps its random percentage stable for 30 minutes instead of changing on every onStart.
     */
    private val warnings = mutableMapOf<String, WarningBean>()

    override fun initView() {
        EventBus.getDefault().register(this)
        // The estimate takes the milliseconds elapsed since the stored last-clean time. It must
        // run before showGarbageFound and before any clean click reads the size.
        garbageNumSize = CleanActivity.estimateGarbageSize(System.currentTimeMillis() - PrefsManager.getInstance(this).getLastCleanTime())
        showGarbageFound(garbageNumSize2)
        toolbar.apply {
            setSupportActionBar(this)
            // The navigation icon opens the drawer. Toolbar menu items are handled by
            // onPermissionMenuClick.
            setNavigationOnClickListener(onNavButtonClick())
            setOnMenuItemClickListener { onPermissionMenuClick(it) }

        }

        navigationView.run {
            // A null tint list keeps each menu icon's own colours instead of one uniform tint.
            itemIconTintList = null
            // Set up navigation menu
            setNavigationItemSelectedListener(object :
                NavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.menu_id_setting -> {
                            startActivity(Intent(this@MainActivity, SettingActivity::class.java))
                            Analytics.getInstance()
                                .logHomeNavMenuClick(HomeNavMenu.Settings)
                        }
                        R.id.menu_id_feedback -> {
                            Intent(Intent.ACTION_SENDTO).apply {
                                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
                                // The resolveActivity check avoids ActivityNotFoundException when
                                // no app can handle it.
                                data = Uri.parse("mailto:feedback@mail.example")
                            }.run {
                                if (resolveActivity(packageManager) != null) {
                                    startActivity(this)
                                }
                            }
                            Analytics.getInstance()
                                .logHomeNavMenuClick(HomeNavMenu.ContactUs)
                        }
                        R.id.menu_id_about -> {
                            startActivity(Intent(this@MainActivity, AboutActivity::class.java))
                            Analytics.getInstance()
                                .logHomeNavMenuClick(HomeNavMenu.AboutUs)
                        }
                        else -> return false
                    }
                    // Returning false tells NavigationView not to mark the tapped item as
                    // selected.
                    return false
                }
            })
        }

        // The outer ring turns a full circle clockwise every 20 s, forever, at constant speed. The
        // inner ring below turns counter-clockwise every 15 s, so the two appear to
        // counter-rotate.
        ObjectAnimator.ofFloat(outerCircle, "rotation", 0f, 360f).run {
            repeatCount = ObjectAnimator.INFINITE
            duration = 20000
            interpolator = LinearInterpolator()
            // bind to the lifecycle and replace any animator already running on the view
            AnimatorObserver(this, outerCircle, lifecycle)
            (outerCircle.getTag(R.id.value_animator) as? ValueAnimator)?.cancel()
            // Storing the animator in the view tag lets a later setup find and cancel it, so two
            // rotations never stack on one view.
            outerCircle.setTag(R.id.value_animator, this)
            start()
        }

        ObjectAnimator.ofFloat(innerCircle, "rotation", 0f, -360f).run {
            repeatCount = ObjectAnimator.INFINITE
            duration = 15000
            interpolator = LinearInterpolator()
            // bind to the lifecycle and replace any animator already running on the view
            AnimatorObserver(this, innerCircle, lifecycle)
            (innerCircle.getTag(R.id.value_animator) as? ValueAnimator)?.cancel()
            // Same tag scheme as the outer ring, keyed by the same id but on a different view.
            innerCircle.setTag(R.id.value_animator, this)
            start()
        }

        // Five evenly spaced keyframes over 1000 ms give four 250 ms steps, so the VPN tile pulses
        // between 0.98 and 1.02 scale twice per second. Each child repeats on its own.
        AnimatorSet().run {
            playTogether(
                ObjectAnimator.ofFloat(entranceVpn, "scaleX", 0.98f, 1.02f, 0.98f, 1.02f, 0.98f)
                    .apply {
                        repeatCount = ObjectAnimator.INFINITE
                    },
                ObjectAnimator.ofFloat(entranceVpn, "scaleY", 0.98f, 1.02f, 0.98f, 1.02f, 0.98f)
                    .apply {
                        repeatCount = ObjectAnimator.INFINITE
                    }
            )
            duration = 1000
            start()
        }

        //when needUpgrade , confirm Dialog show up
        val forceHadDialog =
            PrefsManager.getInstance(this)
                .prefs.getLong("force_update_dialog_show_key", 0L)

        // The upgrade dialog is skipped only if it was shown less than 48 hours ago (3600000 × 48
        // = 172,800,000 ms) and forceUpdate is 0. With any other forceUpdate it appears on every
        // launch once appVerLimit is above 8.
        if (forceHadDialog != 0L && System.currentTimeMillis() - forceHadDialog < 3600000L * 48 && AppConfig.forceUpdate == 0) {

        } else {
            // The dialog appears only when appVerLimit exceeds 8. The timestamp is saved right
            // after showing, so the 48-hour window counts from this display.
            if (AppConfig.appVerLimit > 8) {
                ConfirmDialog.create {
                    // A null or empty upgradeMessage falls back to the literal text "Upgrade".
                    message = if (AppConfig.upgradeMessage.isNullOrEmpty()) "Upgrade" else AppConfig.upgradeMessage!!
                    // BaseDialog makes every ConfirmDialog non-cancelable, so the user must pick
                    // confirm or cancel; cancel goes to ExitDialogListener.
                    cancelable = AppConfig.forceUpdate == 0
                    // Both listeners receive this activity. Confirm goes to
                    // GooglePlayClickListener and cancel to ExitDialogListener.
                    setPositiveButton(R.string.confirm, GooglePlayClickListener(this@MainActivity))
                    setNegativeButton(R.string.cancel, ExitDialogListener(this@MainActivity))
                }.show(supportFragmentManager, "Need Upgrade")
                PrefsManager.getInstance(this).prefs.edit()
                    .putLong("force_update_dialog_show_key", System.currentTimeMillis()).apply()
            }
        }

        // Tapping the inner rotating ring opens the clean screen.
        innerCircle.setOnClickListener { onCleanClick() }
        entranceBoost.setOnClickListener { onBoostClick() }
        entranceCpu.setOnClickListener { onCpuClick() }
        entranceBattery.setOnClickListener { onBatteryClick() }
        entranceVpn.setOnClickListener { onVpnClick() }

        // The VPN dialog opens on launch only when vpnGuidance is 1.
        if (AppConfig.vpnGuidance == 1) {
            VpnDialog(this).run {
                listener = VpnDialogListener(this@MainActivity, this)
                show()
            }
        }
    }

    /**
     * The getter reads the backing field on every access, so callers always see the latest value
     * written by onCleanFinish.
     */
    private val garbageNumSize2: Long get() = garbageNumSize

    private fun showGarbageFound(size: Long) {
        // Negative sizes are clamped before formatting. For example, -5 is shown as the formatted
        // size of 0.
        val showSize2 = if (size < 0) 0L else size
        garbageFound.text = getString(R.string.garbage_found, SizeFormatter.formatSize(showSize2))
    }


    // onClickListener - Start
    // navigation button listener
    private fun onNavButtonClick() = View.OnClickListener {
        drawerLayout.openDrawer(navigationView)
    }

    // toolbar menu listener
    fun onPermissionMenuClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_permission) startActivity(
            Intent(
                this,
                AuthorityActivity::class.java
            )
        )
        // This returns true for every item, not only the permission entry, so all toolbar menu
        // clicks count as handled.
        return true
    }

    // Clean entrance click ,Jump to Page Clean Activity
    private fun onCleanClick() {
        ARouter.getInstance().build("/clean/main")
            .withLong("size", garbageNumSize2).navigation(this)
        Analytics.getInstance().logHomeItemClick(AppFunction.CLEAN)
    }

    // Boost entrance click ,Jump to Page Boost Activity
    private fun onBoostClick() {

        // Boost, CPU and battery share the "/boost/main" route. Only the "BoostActivity" string
        // extra ("boost", "cpu" or "battery") tells them apart.
        ARouter.getInstance().build("/boost/main")
            .withString("BoostActivity", "boost")
            .navigation(this)
        Analytics.getInstance().logHomeItemClick(AppFunction.Speedup)
    }

    // CPU entrance click ,Jump to Page Boost Activity
    private fun onCpuClick() {
        ARouter.getInstance().build("/boost/main")
            .withString("BoostActivity", "cpu").navigation(this)
        Analytics.getInstance().logHomeItemClick(AppFunction.CPU)
    }

    // Battery entrance click ,Jump to Page Boost Activity
    private fun onBatteryClick() {
        ARouter.getInstance().build("/boost/main")
            .withString("BoostActivity", "battery").navigation(this)
        Analytics.getInstance().logHomeItemClick(AppFunction.Battery)
    }

    // VPN entrance click ,Jump to Page VPN
    private fun onVpnClick() {
        ARouter.getInstance().build("/vpn/main").navigation(this)
        Analytics.getInstance().logHomeItemClick(AppFunction.VPN)
    }
    // onClickListener - End


    //  EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCleanFinish(event: CleanFinishEvent) {
        // surplusSize replaces the estimate. ThreadMode.MAIN guarantees delivery on the UI thread,
        // so the TextView can be updated directly.
        garbageNumSize = event.surplusSize
        showGarbageFound(garbageNumSize2)
    }


    override fun onStart() {
        super.onStart()

        val boostTimes =
            PrefsManager.getInstance(this).getBoostFinishedTime()
        val cpuTimes = PrefsManager.getInstance(this).prefs.getLong("cpu_finished_key", 0L)
        val batteryTimes = PrefsManager.getInstance(this).prefs.getLong("battery_finished_key", 0L)

        // The badge shows only if a boost finish time was recorded (non-zero) and more than
        // 1,800,000 ms (30 minutes) have passed. For example, a boost finished 40 minutes ago
        // shows something like "83%", while one 10 minutes ago, or none at all, hides it.
        if ((System.currentTimeMillis() - boostTimes > 1800000L) && boostTimes != 0L) {
            newsBoost.visibility = View.VISIBLE
            newsBoost.text = getFunctionValue("boost_function").toString() + "%"
        } else {
            newsBoost.visibility = View.GONE
        }

        // Same 30-minute rule, using the stored CPU finish time. The value is a temperature
        // followed by a unit sign.
        if ((System.currentTimeMillis() - cpuTimes > 1800000L) && cpuTimes != 0L) {
            newsCpu.visibility = View.VISIBLE
            newsCpu.text = getFunctionValue("cpu_function").toString() + "\u2103"
        } else {
            newsCpu.visibility = View.GONE
        }

        // The battery badge also requires CommonReceiver.batteryLevel below 50. At 50 or above it
        // stays hidden regardless of time.
        if ((System.currentTimeMillis() - batteryTimes > 1800000L) && batteryTimes != 0L && CommonReceiver.batteryLevel < 50) {
            newsBattery.visibility = View.VISIBLE
            newsBattery.text = getFunctionValue("battery_function").toString() + "%"
        } else {
            newsBattery.visibility = View.GONE
        }


        // Posting defers closeDrawers until after the current layout pass, so returning to this
        // screen shows the drawer closed.
        drawerLayout.post(closeDrawer())
        (AdManager.showAd("home", this) as? NativeAdView)?.let {
            // The container is cleared and refilled only when showAd returns a NativeAdView. Any
            // other result leaves the previous content in place.
            adView.removeAllViews()
            adView.addView(it)

        }
    }


    /**
     * For "battery_function" it returns CommonReceiver.batteryLevel, and for "cpu_function" the
     * notification temperature truncated to Int. For "boost_function" it returns a cached random
     * value. Any other name gets 50.
     */
    fun getFunctionValue(function: String): Int {
        when (function) {
            "battery_function" -> {
                return CommonReceiver.batteryLevel
            }
            "cpu_function" -> {
                return PermanentNotification.getInstance(this).temperature.toInt()
            }
            "boost_function" -> {
                warnings[function]?.run {
                    // A cached entry younger than 30 minutes is reused. An older one falls through
                    // and is replaced by a fresh value.
                    if (System.currentTimeMillis() - displayTime!! < 1800000L) {
                        return this.value!!
                    }
                }
                WarningBean().apply {
                    // The upper bound of nextInt is exclusive, so values range from 70 to 89.
                    value = Random.nextInt(70, 90)
                    displayTime = System.currentTimeMillis()
                }.run {
                    warnings[function] = this
                    return this.value!!
                }
            }
        }
        return 50
    }

    private fun closeDrawer(): Runnable = Runnable {
        drawerLayout.closeDrawers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // Returning true makes the inflated menu visible in the toolbar.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in initView. Without it, EventBus would keep delivering
        // to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
