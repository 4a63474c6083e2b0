/*
 * Builds the consent text with a clickable span over the policy words. The agree button clears
 * app_first_start_key and opens LauncherActivity, and that flag is the only state this screen
 * writes.
 */
package com.lanvano.free.ui

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import app.service.PrefsManager
import app.ui.PrivacySpan
import com.lanvano.free.R
import com.lanvano.free.base.BaseActivity

/**
 * First-run consent: the policy link opens the policy page; agreeing is stored, and the launcher
 * then routes on.
 */
class PrivacyActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_privacy

    override fun initView() {
        val consent = getString(R.string.privacy_consent)
        val link = getString(R.string.privacy_policy)
        // The span covers the first place where the policy text appears inside the consent text.
        val start = consent.indexOf(link)
        val text = SpannableString(consent)
        text.setSpan(PrivacySpan(this), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_privacy).apply {
            this.text = text
            // Without LinkMovementMethod, the TextView does not pass taps on to the PrivacySpan.
            movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            // The agree button sets the same flag that AdsTest sets to false before it starts the
            // launcher.
            PrefsManager.getInstance(this).prefs.edit().putBoolean("app_first_start_key", false).apply()
            startActivity(Intent(this, LauncherActivity::class.java))
            // Finishing here means Back from the next screen does not return to the consent page.
            finish()
        }
    }
}
