/*
 * Sets up the toolbar with an up arrow and fills tv_version from the package's own versionName.
 * Home finishes the screen.
 */
package com.lanvano.free.ui.setting

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lanvano.free.R
import com.lanvano.free.base.BaseActivity

/**
 * Shows the app name and the installed version.
 */
class AboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The versionName fills the placeholder in the about_version string.
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.about_version, packageManager.getPackageInfo(packageName, 0).versionName)
    }

    /**
     * Only the up arrow is handled here. Other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }
}
