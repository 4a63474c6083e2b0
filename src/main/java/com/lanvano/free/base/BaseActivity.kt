package com.lanvano.free.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen: sets the layout the subclass names, then lets it bind its views.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    companion object {
        /** Cleared by a screen that leaves the app on purpose, so the return skips the hot-start splash. */
        @JvmField
        var startFlag = true
    }
}
