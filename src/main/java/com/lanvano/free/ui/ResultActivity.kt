/*
 * Shows the outcome screen after one of the app's tools finishes: it reads a tool title and a
 * figure from the launching intent, records that tool's finish time in preferences and builds a
 * list of suggestion cards plus one ad row for the RecyclerView. A suggestion is offered for each
 * tool whose stored finish time is over an hour old, minus the tool just run. The non-VPN
 * suggestions left over set the progress percentage and decide where the continue animation leads.
 * onStart fills either the ad row or a separate ad container. Back navigation either offers
 * OptimizeDialog or goes to the home route while an ad is requested.
 */
package com.lanvano.free.ui

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdListener
import app.ads.AdManager
import app.adapter.ResultAdapter
import com.lanvano.free.base.BaseActivity
import app.config.AppConfig
import app.coroutine.VpnControlViewModel
import app.dialog.ScoreDialog
import app.service.PrefsManager
import app.ui.OptimizeDialog
import app.ui.ResultDialogCallback
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.module_boost.ui.BoostActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanvano.free.R
import com.lanvano.free.analytics.Analytics
import com.lanvano.free.analytics.AppFunction
import com.lanvano.free.bean.ResultBean
import com.lanvano.free.notification.NotificationService
import com.lanvano.free.ui.clean.CleanActivity
import com.tradplus.ads.open.nativead.TPNative
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs
import kotlin.random.Random

/**
 * Registered with ARouter so other modules can open this screen by path; initView reads its intent
 * extras however it is opened.
 */
@Route(path = "/result/main")
class ResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_result

    /**
     * Lazily created so initView, which fills it, and onStart, which refreshes it once a native ad
     * arrives, share one instance.
     */
    val adapter by lazy {ResultAdapter()}
    /**
     * All list rows, suggestions and the ad placeholder alike; onTitleButtonClick indexes it by
     * adapter position, so it must stay the same list the adapter was given.
     */
    private var resultBeans = mutableListOf<ResultBean>()
    @JvmField
    var displayBeans = mutableListOf<ResultBean>()
    /**
     * Percentage as text, one of 0, 25, 50, 75 or 100; passed to OptimizeDialog and parsed back to
     * Int to choose the text color.
     */
    private var optimizeNum = "0"
    /**
     * Compared against localized string resources to pick the branch, the analytics function and
     * the suggestion to drop; empty when the extra is missing.
     */
    lateinit var topTitle:String
    /**
     * Inserted into the result text; the boost branch parses it as an Int.
     */
    lateinit var data:String

    override fun initView() {
        // Making the toolbar the action bar routes the up arrow through onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        topTitle = intent.getStringExtra("result_TYPE_key")?:""
        data = intent.getStringExtra("result_data_key")?:""
        // Only a matching title changes the result text and stores a finish time; an empty or
        // unmatched title leaves the layout's default text.
        if (topTitle.isNotEmpty()){
            supportActionBar!!.title = topTitle
            when(topTitle){
                getString(R.string.clean)->{
                    findViewById<TextView>(R.id.tv_data).text = getString(R.string.result_clean_success_content,data)
                    val prefsManager = PrefsManager.getInstance(this)
                    prefsManager.editor.putLong("garbage_finished_key", System.currentTimeMillis())
                    prefsManager.editor.apply()
                    // Posts the success string on the default EventBus, reaching any subscriber
                    // registered for String events.
                    EventBus.getDefault().post(getString(R.string.result_clean_success))

                }
                getString(R.string.phone_boost)->{
                    // The second format argument doubles the figure, so data "15" fills in 15 and
                    // 30; data must be an integer string on this path.
                    findViewById<TextView>(R.id.tv_data).text = getString(R.string.result_boost_success_content,data,(data.toInt()*2).toString())
                    val prefsManager = PrefsManager.getInstance(this)
                    prefsManager.editor.putLong("boost_finished_key", System.currentTimeMillis())
                    prefsManager.editor.apply()
                    EventBus.getDefault().post(getString(R.string.result_boost_success))
                }
                getString(R.string.cpu_cooler)->{
                    findViewById<TextView>(R.id.tv_data).text = getString(R.string.result_cpu_success_content,data)
                    val prefsManager = PrefsManager.getInstance(this)
                    // Written under the same key the cooler check below reads, so on later visits
                    // from other tools the cooler suggestion stays hidden for an hour.
                    prefsManager.editor.putLong("cpu_finished_key", System.currentTimeMillis())
                    prefsManager.editor.apply()

                    val intent = Intent(this, NotificationService::class.java).apply {
                        putExtra("schedule_key","cpu_finished")
                    }
                    // Starts NotificationService with the cpu_finished schedule extra after
                    // recording the cooler run.
                    startService(intent)

                }
                getString(R.string.battery_saver)->{
                    findViewById<TextView>(R.id.tv_data).text = getString(R.string.result_battery_success_content,data)
                    val prefsManager = PrefsManager.getInstance(this)
                    prefsManager.editor.putLong("battery_finished_key", System.currentTimeMillis())
                    prefsManager.editor.apply()

                }
                getString(R.string.vpn)->{
                    // Success text and the stored time depend on the shared connection flag, not
                    // on the title alone; when not connected no time is stored, so the VPN
                    // suggestion keeps qualifying.
                    if (VpnControlViewModel.connected){
                        findViewById<TextView>(R.id.tv_data).text = getString(R.string.result_vpn_success_content)
                        val prefsManager = PrefsManager.getInstance(this)
                        prefsManager.editor.putLong("vpn_finished_key", System.currentTimeMillis())
                        prefsManager.editor.apply()
                    }else{
                        findViewById<TextView>(R.id.tv_data).text = getString(R.string.result_vpn_fail_content,data)
                    }
                }
            }
        }


        val type = topTitle
        resultBeans = mutableListOf()
        //展示时间大于1h的提示
        if (System.currentTimeMillis() - PrefsManager.getInstance(this).boostFinishedTime > 1000 * 60 * 60) {
            // Suggestions are added in a fixed order: boost, cpu, battery, clean, VPN; the random
            // figure only decorates the text, here 60 to 79 percent.
            resultBeans.add(ResultBean().apply {
                icon =  R.drawable.icon_result_boost
                content = getString(R.string.result_boost_content,Random.nextInt(60, 80))
                title = getString(R.string.result_boost_title)
                this.type = getString(R.string.phone_boost)
                // layoutId 0 marks a suggestion card and 1 the ad row; onStart and the display
                // filter below tell them apart by this value.
                layoutId = 0
            })
        }

        // A missing key reads as 0, so a tool never run passes this one-hour (3,600,000 ms) test.
        if (System.currentTimeMillis() - PrefsManager.getInstance(this).prefs.getLong("cpu_finished_key", 0) > 1000 * 60 * 60) {
            resultBeans.add(ResultBean().apply {
                icon =  R.drawable.icon_result_cpu

                content = getString(R.string.result_cpu_content,Random.nextInt(36, 50))
                title = getString(R.string.result_cpu_title)
                this.type = getString(R.string.cpu_cooler)
                layoutId = 0
            })
        }
        if (System.currentTimeMillis() - PrefsManager.getInstance(this).prefs.getLong("battery_finished_key",0) > 1000 * 60 * 60) {
            resultBeans.add(ResultBean().apply {
                icon =  R.drawable.icon_result_battery
                content = getString(R.string.result_battery_content,Random.nextInt(10, 30))
                title = getString(R.string.result_battery_title)
                this.type = getString(R.string.battery_saver)
                layoutId = 0
            })
        }
        if (System.currentTimeMillis() - PrefsManager.getInstance(this).garbageFinishedTime > 1000 * 60 * 60) {
            resultBeans.add(ResultBean().apply {
                icon =  R.drawable.icon_result_clean
                // Random.nextDouble() times 3 lies in [0, 3) and is formatted to one decimal, such
                // as 2.4.
                content = getString(R.string.result_clean_content,String.format("%.1f",Random.nextDouble()*3))
                title = getString(R.string.result_clean_title)
                this.type = getString(R.string.clean)
                layoutId = 0
            })
        }
        if (System.currentTimeMillis() - PrefsManager.getInstance(this).prefs.getLong("vpn_finished_key",0) > 1000 * 60 * 60) {
            resultBeans.add(ResultBean().apply {
                icon =  R.drawable.icon_result_vpn
                content = getString(R.string.result_vpn_content)
                title = getString(R.string.result_cpn_title)
                this.type = getString(R.string.vpn)
                layoutId = 0
            })
        }
        // Drops at most the first suggestion whose type contains the current title; the break
        // leaves the loop right after the removal, before the iterator advances.
        for (bean in resultBeans){
            if (bean.type.contains(type)){
                resultBeans.remove(bean)
                break
            }
        }
        //添加1条广告数据
        val tempAdBean = ResultBean().apply {
            // Placeholder for the native ad; its adView is filled in onStart.
            layoutId = 1
        }

        // With loadStrategy 1 the ad row goes first; otherwise it goes second, after the top
        // suggestion.
        var adIndex = 0
        if (AppConfig.loadStrategy == 1){

        }else{
            adIndex = 1
        }
        // An empty list cannot take index 1, so the ad is appended instead.
        if (resultBeans.size > 0)
            resultBeans.add(adIndex, tempAdBean)
        else
            resultBeans.add(tempAdBean)
        // The adapter receives resultBeans itself, so displayBeans starts as that same list and is
        // only replaced by the filtered copy below.
        displayBeans = resultBeans
        adapter.setNewInstance(resultBeans)
        // Only taps on btn_title inside a row reach onTitleButtonClick.
        adapter.addChildClickViewIds(R.id.btn_title)
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            onTitleButtonClick(baseQuickAdapter,view,position)

        }
        findViewById<RecyclerView>(R.id.recyclerView).isFocusable = false
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Keeps suggestion cards other than VPN; for example two such cards give size 2, progress
        // 50 and the orange drawable.
        val tempDisplay = mutableListOf<ResultBean>()
        for (bean in displayBeans){
            if (bean.layoutId == 0&&(bean.type!=getString(R.string.vpn))){
               tempDisplay.add(bean)
            }
        }

        displayBeans = tempDisplay
        // Four or more leftover cards match no branch, leaving optimizeNum at "0" and the progress
        // bar as the layout set it.
        when(displayBeans.size){
            0->{
                optimizeNum = "100"
                findViewById<ProgressBar>(R.id.progressBar).progress = 100
                findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getDrawable(R.drawable.progress_white)
                // With nothing left to optimize the button offers the VPN, matching
                // onContinueClick's fallback for an empty list.
                findViewById<TextView>(R.id.tv_continue).text = getString(R.string.use_vpn)
            }
            1->{
                optimizeNum = "75"
                findViewById<ProgressBar>(R.id.progressBar).progress = 75
                findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getDrawable(R.drawable.progress_white)
                findViewById<TextView>(R.id.tv_continue).text =  getString(R.string.continue_to_optimize)
            }
            2->{
                optimizeNum = "50"
                findViewById<ProgressBar>(R.id.progressBar).progress = 50
                findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getDrawable(R.drawable.progress_orange)
                findViewById<TextView>(R.id.tv_continue).text =  getString(R.string.continue_to_optimize)
            }
            3->{
                optimizeNum = "25"
                findViewById<ProgressBar>(R.id.progressBar).progress = 25
                findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getDrawable(R.drawable.progress_orange)
                findViewById<TextView>(R.id.tv_continue).text =  getString(R.string.continue_to_optimize)
            }
        }
        // Above 50 (75 or 100) the text is white, otherwise orange; "25" gives #FF8844.
        val colorStr = if (optimizeNum.toInt() > 50) "#FFFFFF" else "#FF8844"
        findViewById<TextView>(R.id.tv_progress).text = "$optimizeNum%"
        findViewById<TextView>(R.id.tv_progress).setTextColor(Color.parseColor(colorStr))
        // 富文本设置颜色
        val spannable = SpannableString(getString(R.string
        .your_phone_has_been_optimized,optimizeNum))
        // Colors a fixed character range of the formatted sentence, 33 to 36, or to 37 when the
        // number has three digits as "100" does; the range is tied to where the number falls in
        // that string resource.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(colorStr)), 33, if (optimizeNum == "100") 37 else 36, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tv_result).text = spannable
        // 添加点击事件
        findViewById<LottieAnimationView>(R.id.anim_continue).setOnClickListener {
            onContinueClick(it)
        }
        // 弹出评分弹窗
        val prefs = PrefsManager.getInstance(this).prefs
        // Counts result-page visits since the rating prompt was last shown.
        val times = prefs.getInt("times_of_using_functions_key", 0)
        // 上次弹出评分弹窗的时间
        val showTime = prefs.getLong("score_dialog_showing_time_key", 0L)
        if (times >= 2) {
            // Shows the prompt when it has never been shown or at least two days (172,800,000 ms)
            // have passed; abs also lets a stored time ahead of the clock count as elapsed.
            if (showTime == 0L  || abs(System.currentTimeMillis() - showTime) >= 1000*60*60*24*2) {
                // 2天展示一次
                val canShow = prefs.getBoolean("score_dialog_can_show_key", true)
                // A stored false suppresses the prompt while the counter keeps rising.
                if (canShow){
                    // Showing the dialog resets the counter and stamps the time, restarting both
                    // waits; every other path just adds one to the counter.
                    ScoreDialog(this).show()
                    // 重新计数
                    prefs.edit().putInt("times_of_using_functions_key", 0).apply()
                    PrefsManager.getInstance(this).prefs.edit().putLong("score_dialog_showing_time_key", System.currentTimeMillis()).apply()
                }else{
                    prefs.edit().putInt("times_of_using_functions_key", times + 1).apply()
                }
            } else {
                prefs.edit().putInt("times_of_using_functions_key", times + 1).apply()
            }
        } else {
            prefs.edit().putInt("times_of_using_functions_key", times + 1).apply()
        }
        // The function getter maps the title to an AppFunction, falling back to UnKnown.
        Analytics.getInstance().logResultPageShow(function)
    }

    /**
     * Runs on every start, so returning to the screen requests the recommend ad again.
     */
    override fun onStart() {
        super.onStart()
        // The returned type decides placement: a TPNative draws into the adView container, cleared
        // first so ads do not stack, while a NativeAdView is attached to the ad row in the list.
        val nativeAd = AdManager.showAd("recommend",this)
        if (nativeAd is TPNative){
            findViewById<FrameLayout>(R.id.adView).removeAllViews()
            nativeAd.showAd(findViewById<FrameLayout>(R.id.adView), AdListener(),"")
        }

        if (nativeAd is NativeAdView){
            for (bean in resultBeans){
                if (bean.layoutId == 1){
                    bean.adView = nativeAd
                }
            }
            // Rebinds the whole list so the ad row picks up its new view.
            adapter.notifyDataSetChanged()


        }
    }
    /**
     * Recomputed on each read by comparing topTitle to localized strings, so it needs initView to
     * have set topTitle first.
     */
    val function:AppFunction
        get() = when (topTitle) {
            getString(R.string.clean) -> {
                AppFunction.CLEAN
            }
            getString(R.string.phone_boost) -> {
                AppFunction.Speedup
            }
            getString(R.string.cpu_cooler) -> {
                AppFunction.CPU
            }
            getString(R.string.battery_saver) -> {
                AppFunction.Battery
            }
            getString(R.string.vpn) -> {
                AppFunction.VPN
            }
            else -> {
                AppFunction.UnKnown
            }
        }
    /**
     * Follows the first remaining non-VPN suggestion, the top card in display order; with none
     * left it opens VpnActivity and leaves this screen open.
     */
    private fun onContinueClick(view: View) {
        val firstItem = displayBeans.firstOrNull()
        if (firstItem == null) {
            startActivity(Intent(this, VpnActivity::class.java))
            return
        }

        when (firstItem.type) {
            getString(R.string.clean) -> {
                startActivity(Intent(this,CleanActivity::class.java))
            }
            getString(R.string.phone_boost) -> {
                // BoostActivity serves three tools, told apart by the BoostActivity extra: boost,
                // cpu or battery.
                startActivity(Intent(this,BoostActivity::class.java).apply {
                    putExtra("BoostActivity","boost")
                })
            }
            getString(R.string.cpu_cooler) -> {
                startActivity(Intent(this,BoostActivity::class.java).apply {
                    putExtra("BoostActivity","cpu")
                })
            }
            getString(R.string.battery_saver) -> {
                startActivity(Intent(this,BoostActivity::class.java).apply {
                    putExtra("BoostActivity","battery")
                })
            }
        }
        // Closes the result screen once the next tool has been launched.
        finish()
    }

     /**
      * position indexes resultBeans, which holds the ad row too and is the list the adapter shows.
      */
     private fun onTitleButtonClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.btn_title -> {
                when (resultBeans[position].type) {
                    getString(R.string.clean) -> {
                        startActivity(Intent(this, CleanActivity::class.java))
                        Analytics.getInstance().logResultPageClick(function, AppFunction.CLEAN)
                    }
                    getString(R.string.phone_boost) -> {
                        startActivity(Intent(this, BoostActivity::class.java).apply {
                            putExtra("BoostActivity", "boost")
                        })

                        Analytics.getInstance().logResultPageClick(function, AppFunction.Speedup)
                    }
                    getString(R.string.cpu_cooler) -> {
                        startActivity(Intent(this, BoostActivity::class.java).apply {
                            putExtra("BoostActivity", "cpu")
                        })

                        Analytics.getInstance().logResultPageClick(function, AppFunction.CPU)
                    }
                    getString(R.string.battery_saver) -> {
                        startActivity(Intent(this, BoostActivity::class.java).apply {
                            putExtra("BoostActivity", "battery")
                        })
                        Analytics.getInstance().logResultPageClick(function, AppFunction.Battery)
                    }
                    getString(R.string.vpn) -> {
                        // The VPN screen opens through its ARouter path, logged with this page's
                        // function as the source.
                        ARouter.getInstance().build("/vpn/main").navigation(this)
                        Analytics.getInstance().logResultPageClick(function, AppFunction.VPN)

                    }
                }

                // Closes the result screen after any title button click.
                finish()
            }
        }
    }

   /**
    * Shared by the system back button and the toolbar up arrow.
    */
   fun handleBackPress() {
        val progress = findViewById<ProgressBar>(R.id.progressBar).progress
        // Any percentage below 100 offers OptimizeDialog with the current number;
        // ResultDialogCallback receives both the dialog and this activity.
        if (progress != 100) {
            OptimizeDialog(this,optimizeNum).apply {
                listener = ResultDialogCallback(this, this@ResultActivity)
                show()
            }
        } else {
            // Only a fully optimized result leaves directly.
            showBackAd()
        }
    }

    fun showBackAd() {
        // Starts two child coroutines in lifecycleScope: one navigates home and finishes this
        // activity, the other requests the start ad with this activity as context.
        lifecycleScope.launch {
            launch {
                // 直接返回首页
                ARouter.getInstance().build("/main/home").navigation(this@ResultActivity)
                this@ResultActivity.finish()
            }
            launch {
                // 开屏广告
                AdManager.showAd("start", this@ResultActivity)
            }
        }
    }

    /**
     * super is not called, so back never simply pops this screen; handleBackPress decides.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * The home id is the up arrow enabled in initView.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            android.R.id.home->{
                handleBackPress()
                true
            }
            else->super.onOptionsItemSelected(item)
        }
    }
}
