/*
 * Binds three switches to three preference keys that other code reads. Each switch starts from its
 * stored value, true when the key is absent, and writes each change back right away.
 */
package com.lanvano.free.ui.setting

import android.view.MenuItem
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.service.PrefsManager
import com.lanvano.free.R
import com.lanvano.free.base.BaseActivity

/**
 * The reminder switches that CommonReceiver and GarbageCheckTask read; each is on until turned off.
 */
class NoticeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_notice

    override fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val prefs = PrefsManager.getInstance(this).prefs
        // Each entry pairs a switch id with the preference key it controls.
        mapOf(
            R.id.switch_speed to "speed_remind_key",
            R.id.switch_electricity to "electricity_remind_key",
            R.id.switch_garbage to "garbage_remind_key"
        ).forEach { (id, key) ->
            findViewById<SwitchCompat>(id).run {
                // A key that has never been written reads as true, so every reminder starts on.
                isChecked = prefs.getBoolean(key, true)
                // apply() saves in the background, and later reads from the same prefs already see
                // the new value.
                setOnCheckedChangeListener { _, checked -> prefs.edit().putBoolean(key, checked).apply() }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }
}
