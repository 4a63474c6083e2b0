/*
 * Shows three permission rows (overlay drawing, storage and usage access), each with an icon, a
 * get_ image and an enable_ button, and keeps each row in step with its real grant state. onStart
 * re-reads all three states every time the screen becomes visible, so returning from a system
 * settings screen refreshes the rows. An enable tap either requests storage at runtime (code 0,
 * answered in onRequestPermissionsResult) or opens a system settings screen (codes 100 and 101).
 * Only the overlay result gets an extra delayed refresh, and every tap logs an analytics event for
 * its row.
 */
package com.lanvano.free.ui.setting

import android.Manifest
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import app.ui.setting.listener.StoragePermissions
import com.lanvano.free.R
import com.lanvano.free.analytics.Analytics
import com.lanvano.free.base.BaseActivity
import permissions.dispatcher.PermissionUtils
import timber.log.Timber

class AuthorityActivity : BaseActivity() {

    /**
     * onStart checks this array. onStorageClick checks and requests StoragePermissions.permissions
     * instead.
     */
    val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun getLayoutId() = R.layout.activity_authority

    override fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<TextView>(R.id.enable_storage).setOnClickListener { onStorageClick() }
        findViewById<TextView>(R.id.enable_usage).setOnClickListener { onUsageClick() }
        // The "notification" row is driven by the overlay permission; onStart and
        // updateOverlayStatus update the same notification ids.
        findViewById<TextView>(R.id.enable_notification).setOnClickListener { onOverlayClick() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            0 -> {
                // The storage row flips to granted only when verifyPermissions passes for the
                // results; a denial leaves the row unchanged until the next onStart.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    resetStorageUi()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Below API 23 drawing overlays needs no runtime grant, so it counts as granted.
        val canDrawOverlays = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        } else {
            true
        }
        if (canDrawOverlays) {
            findViewById<ImageView>(R.id.iv_notification).setImageResource(R.drawable.icon_notice_blue)
            findViewById<ImageView>(R.id.get_notification).visibility = View.VISIBLE
            findViewById<TextView>(R.id.enable_notification).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_notification).setImageResource(R.drawable.icon_notice)
            findViewById<ImageView>(R.id.get_notification).visibility = View.GONE
            findViewById<TextView>(R.id.enable_notification).visibility = View.VISIBLE
        }

        // Every entry in the array must be held for the row to show as granted.
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            findViewById<ImageView>(R.id.iv_storage).setImageResource(R.drawable.icon_storage_blue)
            findViewById<ImageView>(R.id.get_storage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.enable_storage).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_storage).setImageResource(R.drawable.icon_storage)
            findViewById<ImageView>(R.id.get_storage).visibility = View.GONE
            findViewById<TextView>(R.id.enable_storage).visibility = View.VISIBLE
        }

        val usm = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val currentTime = System.currentTimeMillis()
        // Usage access is not read directly: a non-empty daily stats list for the last 48 hours
        // (48*60*60*1000 = 172,800,000 ms, which fits in Int) counts as granted. Without access
        // the list is empty, and so it is for a granted app with no stats in that window.
        val stats = usm.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            currentTime - 48 * 60 * 60 * 1000,
            currentTime
        )
        if (stats.size != 0) {
            findViewById<ImageView>(R.id.iv_usage).setImageResource(R.drawable.icon_useage_blue)
            findViewById<ImageView>(R.id.get_usage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.enable_usage).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_usage).setImageResource(R.drawable.icon_useage)
            findViewById<ImageView>(R.id.get_usage).visibility = View.GONE
            findViewById<TextView>(R.id.enable_usage).visibility = View.VISIBLE
        }
    }

    /**
     * The toolbar up arrow closes the screen; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    private fun onStorageClick() {
        // This checks StoragePermissions.permissions, not the permissions field; when already held
        // the row is updated without a dialog.
        if (PermissionUtils.hasSelfPermissions(this, *StoragePermissions.permissions)) {
            resetStorageUi()
        } else {
            ActivityCompat.requestPermissions(this, StoragePermissions.permissions, 0)
        }
        // Logged on every tap, whether or not a request was made.
        Analytics.getInstance().logAuthorityPageClick("save")
    }

    private fun onUsageClick() {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        try {
            // Code 100 has no branch in onActivityResult; the usage row is refreshed by onStart on
            // return, and a missing settings screen is only logged.
            startActivityForResult(intent, 100)
        } catch (e: ActivityNotFoundException) {
            Timber.e("Start usage access settings activity fail!")
        }
        Analytics.getInstance().logAuthorityPageClick("appview")
    }

    private fun onOverlayClick() {
        // Below API 23 nothing is opened, but the event is still logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            // The package: URI points the settings screen at this app's own entry.
            intent.data = Uri.parse("package:$packageName")
            try {
                startActivityForResult(intent, 101)
            } catch (e: Exception) {
                Timber.e("Start overlay permission settings activity fail!")
            }
        }
        Analytics.getInstance().logAuthorityPageClick("alert")
    }

    /**
     * Only ever sets the granted state; nothing here reverts the row.
     */
    private fun resetStorageUi() {
        findViewById<ImageView>(R.id.iv_storage).setImageResource(R.drawable.icon_storage_blue)
        findViewById<ImageView>(R.id.get_storage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.enable_storage).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Overlay state is re-read one second after returning, through a Handler on the calling
        // thread's looper, in addition to the check in onStart.
        if (requestCode == 101) {
            Handler().postDelayed({
                updateOverlayStatus()
            }, 1000)
        }
    }

    /**
     * Same logic and ids as the overlay block in onStart; a change to one must be made in both.
     */
    private fun updateOverlayStatus() {
        val canDrawOverlays = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        } else {
            true
        }
        if (canDrawOverlays) {
            findViewById<ImageView>(R.id.iv_notification).setImageResource(R.drawable.icon_notice_blue)
            findViewById<ImageView>(R.id.get_notification).visibility = View.VISIBLE
            findViewById<TextView>(R.id.enable_notification).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_notification).setImageResource(R.drawable.icon_notice)
            findViewById<ImageView>(R.id.get_notification).visibility = View.GONE
            findViewById<TextView>(R.id.enable_notification).visibility = View.VISIBLE
        }
    }

}
