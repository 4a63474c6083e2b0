/*
 * Shows five group rows and fills them from CleanViewModel's LiveData: the sizes, the scan
 * statuses, and the items found in the cache and full scans. The groups are added after the first
 * layout, and then the scan starts. Until a group is in the list, its observers only store values
 * on the GarbageType objects. GarbageChangeEvents from the EventBus make the view model recount
 * sizes. Clean deletes items on the IO dispatcher, saves last_clean_time and routes to
 * /clean/cleaning with the size and total extras that the cleaning screen injects.
 */
package com.lanvano.free.ui.clean

import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.service.PrefsManager
import app.ui.clean.adapter.CacheGarbageItem
import app.ui.clean.adapter.FileGarbageItem
import app.ui.clean.adapter.GarbageAdapter
import app.ui.clean.adapter.GarbageItem
import app.ui.clean.adapter.TextGarbageItem
import app.ui.permission.DelayAnimator
import app.util.Mb
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.common.util.text.format.SizeFormatter
import com.lanvano.free.R
import com.lanvano.free.analytics.Analytics
import com.lanvano.free.base.BaseActivity
import com.lanvano.free.event.GarbageChangeEvent
import com.lanvano.free.ui.clean.adapter.GarbageType
import com.lanvano.free.util.GarbageFinder
import kotlinx.android.synthetic.main.activity_clean.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Junk scan: lists what CleanViewModel finds in groups, lets the user untick items, deletes the
 * ticked ones and hands over to the cleaning screen.
 */
@Route(path = "/clean/main")
class CleanActivity : BaseActivity() {
    /**
     * Koin supplies the view model.
     */
    private val viewModel: CleanViewModel by viewModel()

    private val cacheType = GarbageType(R.string.cache_garbage)
    private val logType = GarbageType(R.string.log_garbage)
    private val apkType = GarbageType(R.string.apk_garbage)
    // big files are never ticked by default
    private val bigFileType = GarbageType(R.string.big_garbage, false)
    private val adsType = GarbageType(R.string.ads_garbage)
    /**
     * This list order is both the display order and the set that clean() collects items from.
     */
    private val types = listOf(cacheType, logType, apkType, bigFileType, adsType)

    /**
     * Assigned in initView before any observer or click handler can use it.
     */
    private lateinit var adapter: GarbageAdapter

    override fun getLayoutId() = R.layout.activity_clean

    override fun initView() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        if (intent.getBooleanExtra("fromNotify", false)) {
            Analytics.getInstance().logOpenFromNotify("clean")
        }
        // the "more garbage" and "uninstall" notices: close the notice
        if (intent.getBooleanExtra("fromNotifyDialog", false)) {
            EventBus.getDefault().post("cancel")
            Analytics.getInstance().logOpenPopup("rubbish")
        }
        if (intent.getBooleanExtra("fromNotifyDialog1", false)) {
            EventBus.getDefault().post("cancel")
            Analytics.getInstance().logOpenPopup("uninstall")
        }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        adapter = GarbageAdapter(lifecycle, mutableListOf())
        // Only group rows expand or collapse. A tap on an item row does nothing here.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getItem(position) is GarbageType) adapter.expandOrCollapse(position)
        }
        garbageList.layoutManager = LinearLayoutManager(this)
        garbageList.itemAnimator = DelayAnimator(300)
        garbageList.adapter = adapter

        viewModel.totalSize.observe(this) { foundSize.text = SizeFormatter.formatSize(it) }
        viewModel.scanningFile.observe(this) { scanningPath.text = it?.absolutePath }
        // The value is scaled by 100 and truncated, so 0.375 shows as 37.
        viewModel.progress.observe(this) { scanProgress.progress = (it * 100).toInt() }
        // The cache scan only updates the cache group's status.
        viewModel.cacheStatus.observe(this) {
            cacheType.status = it
            refresh(cacheType)
        }
        // The full scan drives the other four groups, ads included. Clean is enabled only when
        // this status reaches Complete, whatever the cache status is.
        viewModel.fullStatus.observe(this) {
            types.filter { type -> type !== cacheType }.forEach { type ->
                type.status = it
                refresh(type)
            }
            cleanButton.isEnabled = it == GarbageType.GarbageStatus.Complete
        }
        viewModel.cacheItems.observe(this) { adapter.nodeReplaceChildData(cacheType, it) }
        // If a key is missing, the group is emptied rather than left with old items.
        viewModel.garbageMap.observe(this) {
            adapter.nodeReplaceChildData(logType, it[GarbageFinder.GarbageType.Log].orEmpty())
            adapter.nodeReplaceChildData(apkType, it[GarbageFinder.GarbageType.Apk].orEmpty())
            adapter.nodeReplaceChildData(bigFileType, it[GarbageFinder.GarbageType.BigFile].orEmpty())
        }
        viewModel.adItems.observe(this) { adapter.nodeReplaceChildData(adsType, it) }
        showSize(viewModel.cacheSize, cacheType)
        showSize(viewModel.logSize, logType)
        showSize(viewModel.apkSize, apkType)
        showSize(viewModel.bigFileSize, bigFileType)
        showSize(viewModel.adsSize, adsType)

        cleanButton.setOnClickListener { clean() }

        // Without a size (notices, result page) the estimate is the one home shows.
        val size = intent.getLongExtra("size", estimateGarbageSize(
            System.currentTimeMillis() - PrefsManager.getInstance(this).lastCleanTime))
        // added after the first layout, so the groups slide in one after another; then the scan fills them
        garbageList.post {
            adapter.addData(types)
            // The scan starts only here, so the status and item updates it produces find the group
            // rows already in the adapter.
            viewModel.findGarbage(size, emptySet())
        }
    }

    /**
     * The size is stored on the group first, so a group not yet in the list still shows the latest
     * size once it is added.
     */
    private fun showSize(size: LiveData<Long>, type: GarbageType) = size.observe(this) {
        type.size = it
        refresh(type)
    }

    /** Redraws a group row (once it is in the list) after its status, size or items changed. */
    private fun refresh(type: GarbageType) {
        // Before addData runs, getItemPosition returns -1, and no redraw is made.
        val position = adapter.getItemPosition(type)
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    /**
     * The All event runs all three branches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGarbageChange(event: GarbageChangeEvent) {
        if (event == GarbageChangeEvent.Cache || event == GarbageChangeEvent.All) {
            viewModel.updateCacheSize()
        }
        if (event == GarbageChangeEvent.File || event == GarbageChangeEvent.All) {
            viewModel.updateLogSize()
            viewModel.updateApkSize()
            viewModel.updateBigFileSize()
        }
        if (event == GarbageChangeEvent.Ads || event == GarbageChangeEvent.All) {
            viewModel.updateAdsSize()
        }
    }

    /**
     * Deletes the ticked items, then shows the cleaning screen with the cleaned size and the total
     * that counts against it: the cleaned size plus the unticked items, big files left out.
     */
    private fun clean() {
        // The button stays disabled, because the activity finishes once the deletion is done.
        cleanButton.isEnabled = false
        // Every child of every group is collected, ticked or not, and each one has execute called
        // on it.
        val items = types.flatMap { it.childNode }.map { it as GarbageItem<*> }
        val size = items.filter { it.selected }.sumOf { sizeOf(it) }
        // Example: ticked 300 MB, an unticked 50 MB log and an unticked 1 GB big file give a size
        // of 300 MB and a total of 350 MB.
        val total = items.filter { it.selected || !isBigFile(it) }.sumOf { sizeOf(it) }
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed before the
        // deletion ends.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { items.forEach { it.execute() } }
            PrefsManager.getInstance(this@CleanActivity).editor
                .putLong("last_clean_time", System.currentTimeMillis()).apply()
            // CLeaningActivity's injector reads size and total from these extras.
            ARouter.getInstance().build("/clean/cleaning")
                .withLong("size", size)
                .withLong("total", total)
                .navigation(this@CleanActivity)
            // Finishing after navigation keeps the scan screen off the back stack.
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /** One megabyte of new junk for each minute since the last clean, up to 512 MB. */
        fun estimateGarbageSize(elapsedMs: Long): Long = minOf(elapsedMs / 60_000, 512L) * 1.Mb

        private fun isBigFile(item: BaseNode): Boolean =
            item is FileGarbageItem && item.data.type == GarbageFinder.GarbageType.BigFile

        /**
         * Node types not listed here count as 0 in both sums.
         */
        private fun sizeOf(item: BaseNode): Long = when (item) {
            is CacheGarbageItem -> item.data.size
            is FileGarbageItem -> item.data.size
            is TextGarbageItem -> item.size
            else -> 0L
        }
    }
}
