/*
 * Settings screen with three rows: notice opens NoticeActivity, like-us shows a rating dialog, and
 * update shows either an upgrade confirm dialog or a latest-version toast. The rating dialog is
 * built once and reused. After it has been shown once, each later onResume dismisses it. Showing
 * the upgrade dialog also stores a timestamp in the shared prefs.
 */
package com.lanvano.free.ui.setting

import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.config.AppConfig
import app.dialog.ConfirmDialog
import app.dialog.ScoreDialog
import app.service.PrefsManager
import app.ui.setting.listener.ExitDialogListener
import app.ui.setting.listener.RateDialogListener
import com.lanvano.free.R
import com.lanvano.free.base.BaseActivity

class SettingActivity : BaseActivity() {

    /**
     * Created once in initView and reused for every tap on rl_like_us.
     */
    var dialog: ScoreDialog? = null
    /**
     * Set on the first like-us tap and never cleared here, so from then on every onResume calls
     * dismiss.
     */
    var dialogShown: Boolean = false

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        dialog = ScoreDialog(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<RelativeLayout>(R.id.rl_notice).setOnClickListener {
            startActivity(Intent(this@SettingActivity, NoticeActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_like_us).setOnClickListener { dialog?.show(); dialogShown = true }
        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener {
            // Only a value above 8 shows the upgrade dialog; 8 or below shows the toast.
            if (AppConfig.appVerLimit > 8) {
                ConfirmDialog.create {
                    // An empty or null upgradeMessage falls back to "Upgrade". Like every
                    // ConfirmDialog it closes only through its buttons (BaseDialog).
                    message = if (!TextUtils.isEmpty(AppConfig.upgradeMessage)) AppConfig.upgradeMessage else "Upgrade"
                    // cancelable is true only when forceUpdate is exactly 0.
                    cancelable = AppConfig.forceUpdate == 0
                    setPositiveButton(R.string.confirm, RateDialogListener(this@SettingActivity))
                    setNegativeButton(R.string.cancel, ExitDialogListener(this@SettingActivity))
                }.show(supportFragmentManager, "Need Upgrade")
                // Stores the show time in epoch milliseconds under force_update_dialog_show_key;
                // apply writes asynchronously.
                PrefsManager.getInstance(this@SettingActivity)
                    .prefs.edit()
                    .putLong("force_update_dialog_show_key", System.currentTimeMillis())
                    .apply()
            } else
                Toast.makeText(this@SettingActivity, getString(R.string.latest_version), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // dialog is non-null after initView, so the safe call only guards an onResume before
        // initView.
        if (dialogShown) dialog?.dismiss()
    }
}
