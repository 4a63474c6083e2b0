/*
 * Runs a two-phase clean-up animation over the user's apps, then opens the result screen and shows
 * an ad. If usage access is missing, initView shows a permission dialog once; otherwise it calls
 * startScan. startScan starts the scan animations and a loader thread that fills apps, and after
 * 3000 ms switches to the sweep phase. In the sweep phase a worker thread waits for the loader,
 * then shows one app every 300 ms, holding while paused is true. When the loop ends, the
 * completion animation plays, and reaching its last frame calls showAd, which navigates to
 * "/result/main" and finishes the activity.
 */
package com.example.module_boost.ui

import android.animation.ValueAnimator
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.lanvano.free.base.BaseActivity
import com.lanvano.free.R
import app.boost.core.AppInfo
import app.boost.core.CoreList
import app.boost.listener.CancelDialogListener
import app.boost.listener.ExitDialogListener
import app.boost.listener.UsageAccessListener
import app.dialog.ConfirmDialog
import app.dialog.PermissionDialog
import app.ads.AdManager
import app.config.AppConfig
import app.service.PrefsManager
import app.utils.AppUtils
import com.ui.kit.view.util.InsetsListener

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvano.free.analytics.Analytics

import kotlinx.android.synthetic.main.activity_boost.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * ARouter opens this screen through this path.
 */
@Route(path = "/boost/main")
class BoostActivity : BaseActivity() {
    /**
     * Cycles the dots after the scan text; created in startScan and cancelled when the sweep
     * starts or the activity is destroyed.
     */
    private var animator: ValueAnimator? = null
    override fun getLayoutId(): Int =
        R.layout.activity_boost

    // Both are read by the sweep thread's loop, so each write must reach it.
    @Volatile
    private var destroyed = false
    /**
     * onStop and onBackPressed set this to true. onStart clears it only when leftByBack is false.
     * While it is true, the sweep loop keeps checking but does not move to the next app.
     */
    @JvmField
    @Volatile
    var paused = false  //是否在背景执行（也表示是否点击返回键）
    /**
     * Set by onBackPressed; from then on onStart leaves paused as it is.
     */
    @JvmField
    var leftByBack = false
    /**
     * Chooses the title and animation; an empty or unknown value sets neither.
     */
    @JvmField
    var boostType: String = ""
    /**
     * Filled once by loadApps on the loader thread. The sweep thread and showAd read it, and its
     * size is sent as the result data.
     */
    val apps = mutableListOf<AppInfo>()
    /**
     * Kept so the sweep thread can join it; it stays null until startScan runs.
     */
    private var loader: Thread? = null

    companion object {
        /**
         * Static, so its value lasts across instances; onActivityResult sets it 500 ms after
         * asking for the overlay permission.
         */
        @JvmField
        var leftForSettings = false
    }

    override fun initView() {
        // A missing extra gives "", which skips the title and animation setup.
        boostType = intent.getStringExtra("BoostActivity") ?: ""
        if (boostType.isNotEmpty()) {
            when (boostType) {
                "battery" -> {
                    topbar.title = getString(R.string.battery_saver)
                    animView.setAnimation("anim_battery.json")
                    if (intent.getBooleanExtra("fromNotifyDialog", false)) {
                        // Posted only when opened from the notify dialog, for both "battery" and
                        // "boost".
                        EventBus.getDefault().post("cancel")
                        Analytics.getInstance().logHomePopShow("lowbattery")
                    }
                }
                "boost" -> {
                    topbar.title = getString(R.string.phone_boost)
                    animView.setAnimation("anim_plane.json")
                    if (intent.getBooleanExtra("fromNotify", false)) {
                        Analytics.getInstance().logOpenFromNotify("speedup")
                    }
                    if (intent.getBooleanExtra("fromNotifyDialog", false)) {
                        EventBus.getDefault().post("cancel")
                        Analytics.getInstance().logHomePopShow("selfstart")
                    }
                }
                "cpu" -> {
                    topbar.title = getString(R.string.cpu_cooler)
                    animView.setAnimation("anim_cpu.json")
                    if (intent.getBooleanExtra("fromNotify", false)) {
                        Analytics.getInstance().logOpenFromNotify("cooldown")
                    }
                }
            }
        }
        setSupportActionBar(topbar)
        topbar.setOnApplyWindowInsetsListener(InsetsListener)

        //判断权限
        val usageStatsManager =
            this.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The window is 1000 * 3600 * 48 = 172,800,000 ms (48 hours), which fits in an Int.
        val time = System.currentTimeMillis()
        val stats = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            time - 1000 * 3600 * 48,
            time
        )
        // An empty stats list is taken to mean usage access is not granted.
        var isUsage = if (stats.size == 0) false else true
        // The dialog shows at most once: the flag below is written true on every run, so later
        // launches call startScan even without access.
        if (!isUsage && !PrefsManager.getInstance(this).prefs.getBoolean("usage_dialog_show_key", false)) {
            permissionsDialog = PermissionDialog(this).apply {
                nameRes = R.string.permission_app_usage
                text1 = R.string.permission_app_usage_tip
                text2 = R.string.permission_app_usage_please
                refuseTextRes = R.string.no_permission_app_usage_boost
                agreeTextRes = R.string.open_permission_app_usage_boost
                // This branch does not start the scan; it starts only through onActivityResult
                // (request 103 or 102).
                listener = UsageAccessListener(this@BoostActivity)
                show()
            }
        } else {
            startScan()
        }

        val prefsManager = PrefsManager.getInstance(this)
        prefsManager.editor.putBoolean("usage_dialog_show_key", true)
        prefsManager.editor.apply()
    }

    lateinit var permissionsDialog: PermissionDialog

    /**
     * Public so code outside this class can start the scan; onActivityResult also calls it.
     */
    fun startScan() {
        animView.playAnimation()
        //扫描动画
        if (!radarView_arc.isScanning) {
            radarView_arc.isScanning = true
            radarView_arc.invalidate()
        }
        val suffixes = arrayOf(".", "..", "...")
        // ofInt(0, 3) runs through the values 0, 1, 2 and 3 over 2000 ms, and the value 3 is
        // skipped in updateScanText.
        animator = ValueAnimator.ofInt(0, suffixes.size).setDuration(2000)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.addUpdateListener { updateScanText(suffixes, it) }
        animator?.start()
        // Apps load on a plain thread. The sweep below starts after a fixed 3000 ms, and its
        // thread waits for loading to end.
        loader = Thread { loadApps() }.apply { start() }
        // Runs on the UI thread after 3000 ms whether loading has finished or not.
        radarView_arc.postDelayed({
            startSweepPhase()
        }, 3000)
    }

    /**
     * Runs on the loader thread and builds a local list, so nothing is visible in apps until the
     * last step.
     */
    private fun loadApps() {
        val list = arrayListOf<AppInfo>()
        // Loaded first so that CoreList.coreApps is filled before the package-list paths filter on
        // it.
        CoreList.loadCoreList(this)
        val packageManager = packageManager
        var aps: ApplicationInfo
        var hasUsageAccess = false
        val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
        if (usageStatsManager != null) {
            var time = System.currentTimeMillis()
            val stats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                time - 1000 * 60 * 60 * 48,
                time
            )
            hasUsageAccess = if (stats.size == 0) false else true
        }
        if (hasUsageAccess) {
            try {
                // Queries only the last hour (1000 * 60 * 60 = 3,600,000 ms) with daily buckets.
                val queryStats =
                    (getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?)?.run {
                        val end = System.currentTimeMillis()
                        queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - 1000 * 60 * 60, end)
                    }
                // A package that is no longer installed is skipped.
                queryStats!!.forEach { stat ->
                    aps = try {
                        packageManager.getApplicationInfo(
                            stat.packageName,
                            PackageManager.GET_META_DATA
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        return@forEach
                    }
                    // This path leaves out system apps and this app, but does not check coreApps
                    // and has no limit of 30.
                    if (!AppUtils.isSystemApp(aps) && aps.packageName != packageName) {
                        val appInfo = AppInfo()
                        appInfo.icon = AppUtils.getAppIcon(this@BoostActivity, stat.packageName)
                        // showAppItem shows the display name as the label.
                        appInfo.appName = AppUtils.getAppName(this@BoostActivity, stat.packageName)
                        list.add(appInfo)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Used as a fallback when no usage record from the last hour produced an app.
            if (list.size == 0) {
                val runPackages = AppUtils.getAllPackages(this@BoostActivity)
                try {
                    // Here a NameNotFoundException ends the whole loop, and the apps already added
                    // are kept.
                    for (packageName in runPackages) {
                        aps = packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_META_DATA
                        )
                        if (!AppUtils.isSystemApp(aps) && !CoreList.coreApps.contains(packageName) && aps.packageName != this@BoostActivity.packageName) {
                            // At most 30 apps: the 31st matching package ends the loop.
                            if (list.size < 30) {
                                var appInfo = AppInfo()
                                appInfo.icon = AppUtils.getAppIcon(this, packageName)
                                appInfo.appName = AppUtils.getAppName(this, packageName)
                                list.add(appInfo)
                            } else {
                                break
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        } else {
            //没有权限
            val runPackages = AppUtils.getAllPackages(this@BoostActivity)
            try {
                for (packageName in runPackages) {
                    aps = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    if (!AppUtils.isSystemApp(aps) && !CoreList.coreApps.contains(packageName) && aps.packageName != this@BoostActivity.packageName) {
                        if (list.size < 30) {
                            var appInfo = AppInfo()
                            appInfo.icon = AppUtils.getAppIcon(this, packageName)
                            appInfo.appName = AppUtils.getAppName(this, packageName)
                            list.add(appInfo)
                        } else {
                            break
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        // The apps are added in one step, before the sweep thread's join on the loader returns.
        apps.addAll(list)
    }

    /**
     * Called on the UI thread by the delayed post in startScan.
     */
    private fun startSweepPhase() {
        ll_animate_arc.visibility = View.GONE
        ll_animate_sweep.visibility = View.VISIBLE
        // Stops the scan-phase animations before the sweep view takes over.
        radarView_arc.stop()
        animator?.cancel()
        animView.cancelAnimation()
        if (!radarView_sweep.isScanning) {
            radarView_sweep.isScanning = true
            radarView_sweep.invalidate()
        }
        // The worker thread owns the index; each UI callback gets the index of its own app.
        var i = 0
        Thread {
            // Waits until loadApps has added its list; if loader is null, it goes on at once.
            loader?.join()
            // Ends when the activity is destroyed or every app has been shown; showComplete is
            // posted in both cases.
            while (!destroyed && i < apps.size) {
                if (!paused) {
                    val icon = apps[i].icon
                    val name = apps[i].appName
                    val index = i
                    runOnUiThread { showAppItem(icon, name, index, apps) }
                    // Sets the pace: 30 apps take about 30 × 300 ms = 9 s.
                    SystemClock.sleep(300)
                    if (i < apps.size) i++
                }
            }
            runOnUiThread { showComplete() }
        }.start()
        // Watches the completion animation so that its last frame leads to showAd.
        completeView.addAnimatorUpdateListener { onCompleteFraction(it) }
    }

    private fun showAppItem(
        icon: Drawable,
        name: String,
        index: Int,
        appinfos: List<AppInfo>
    ) {
        // Posted callbacks can arrive after the activity closes, so the views are updated only
        // while it is alive.
        if (!isFinishing && !isDestroyed) {
            Glide.with(this).load(icon)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(iv_appicon)
            tv_appname.text = name
            // Shows a one-based count, for example index 0 of 12 apps formats as 1 and 12.
            tv_close_app.text = getString(R.string.app_closed, index + 1, appinfos.size)
        }
    }

    private fun showComplete() {
        ll_animate_sweep.visibility = View.GONE

        completeView.visibility = View.VISIBLE
        // Plays the completion animation at three times normal speed.
        completeView.speed = 3f
        completeView.playAnimation()

    }

    private fun onCompleteFraction(animation: ValueAnimator) {
        // Only the frame whose fraction is exactly 1f schedules showAd, 300 ms later.
        if (animation.animatedFraction == 1f) {
            completeView.postDelayed({
                showAd()
            }, 300)
        }
    }

    /**
     * 点击返回键
     **/
    override fun onBackPressed() {
        // Holds the sweep while the dialog is open; the dialog's listeners receive the activity
        // for the continue and stop choices.
        paused = true
        leftByBack = true
        ConfirmDialog.create {
            message = getString(R.string.dialog_boosting)
            setPositiveButton(R.string.dialog_continue, CancelDialogListener(this@BoostActivity))
            setNegativeButton(R.string.dialog_stop, ExitDialogListener(this@BoostActivity))
        }.show(supportFragmentManager, "backDialog")
    }


    override fun onDestroy() {
        animator?.cancel()
        radarView_arc?.stop()
        radarView_sweep?.stop()
        // Lets the sweep thread's loop end on its next check.
        destroyed = true
        super.onDestroy()
    }

    override fun onStart() {
        // After a back press, coming back to the screen does not resume the sweep here.
        if (!leftByBack) paused = false
        super.onStart()
    }

    override fun onStop() {
        paused = true
        super.onStop()
    }

    private fun updateScanText(suffixes: Array<String>, it: ValueAnimator) {
        val index = it.animatedValue as Int
        // The animator reaches 3 only at the end of a cycle, and 3 is past the last index of
        // suffixes.
        if (index != 3) {
            tv_scan_memory.text = getString(R.string.scan_memory) + suffixes[index]
        }
    }

    private fun showAd() {
        // Navigation and the ad are started as two child coroutines of the same lifecycle scope.
        lifecycleScope.launch {
            launch {
                // The title set in initView becomes the result type, and the number of loaded apps
                // becomes the result data.
                val resultType = topbar.title.toString()
                val resultData = apps.size.toString()
                ARouter.getInstance().build("/result/main").withString("result_TYPE_key",resultType)
                    .withString(
                        "result_data_key",
                        resultData
                    ).navigation(this@BoostActivity)
                finish()
            }
            launch {
                if (completeView.visibility == View.VISIBLE) {
                    // The "finish" ad is shown only while the completion view is visible.
                    AdManager.showAd("finish", this@BoostActivity)
                }

            }
        }
    }

    /**
     * Public entry that goes to "/main/home", finishes, and shows the "start" ad when ads are
     * enabled.
     */
    fun showBackAd() {
        lifecycleScope.launch {
            launch {
                ARouter.getInstance().build("/main/home")
                    .navigation(this@BoostActivity)
                finish()
            }
            launch {
                if (AppConfig.adsEnabled) {
                    AdManager.showAd("start", this@BoostActivity)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On API 23+ without overlay permission, opens the overlay settings with request 102,
            // whose result starts the scan. In the other cases the scan starts here.
            103 -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(this)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                                this.data = Uri.parse("package:$packageName")
                            }
                            try {
                                startActivityForResult(intent, 102)
                            } catch (e: Exception) {
                                // No result 102 will come, so the scan starts here.
                                startScan()
                            }
                        }
                        // Runs whether or not the settings screen opened.
                        lifecycleScope.launch {
                            delay(500)
                            // leftForSettings is set 500 ms after the overlay request.
                            leftForSettings = true
                        }
                    } else {
                        startScan()
                    }
                } else {
                    startScan()
                }
                // Checks usage access again over 48 hours only to log whether it was granted.
                val usageStatsManager =
                    this.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val time = System.currentTimeMillis()
                val stats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 3600 * 48,
                    time
                )
                val isUsage = if (stats.size == 0) false else true

                Analytics.getInstance()
                    .logEvent("authority_get_appview") {
                        putString(
                            "power",
                            if (isUsage) "true" else "false"
                        )
                    }

            }
            102 -> {
                // Starts the scan whatever the overlay result is; canDraw is only logged.
                startScan()
                val canDraw = Settings.canDrawOverlays(this)
                Analytics.getInstance()
                    .logEvent("authority_get_float") {
                        putString(
                            "power",
                            if (canDraw) "true" else "false"
                        )
                    }
            }
        }
    }
}
