/*
 * Sends named app events to Firebase Analytics, each carrying a Bundle of string parameters. Every
 * log method below picks a fixed event name and parameter keys, then goes through logEvent, which
 * builds the bundle and hands it to FirebaseAnalytics. The companion gets an instance from Koin.
 */
package com.lanvano.free.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvano.free.util.NetWorkUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class Analytics constructor(
    private val analytics: FirebaseAnalytics,
    netWorkUtil: NetWorkUtil
) {

    /**
     * Each call fills a fresh Bundle through the caller's block, then passes the event name and
     * that bundle on to FirebaseAnalytics.logEvent.
     */
    fun logEvent(event: String, block: Bundle.() -> Unit) {
        val bundle = Bundle()
        bundle.block()
        analytics.logEvent(event, bundle)
    }

    fun logResultPageShow(function: AppFunction) {
        // ResultPageShowLogBlock is a (Bundle) -> Unit, and Kotlin accepts it where Bundle.() ->
        // Unit is expected because the receiver counts as the first argument. It puts the page
        // value under pagename.
        logEvent("Successpage_show", ResultPageShowLogBlock(function))
    }

    fun logResultPageClick(from: AppFunction, to: AppFunction) {
        // The source page goes under pagename and the target page under whichpage.
        logEvent("Successpage_click") {
            putString("pagename", from.value)
            putString("whichpage", to.value)
        }
    }

    fun logHomeItemClick(function: AppFunction) {
        logEvent("Homepage_click") {
            putString("function", function.value)
        }
    }

    fun logAuthorityPageClick(name: String) {
        logEvent("AuthorityPage_Click") {
            putString("authorityname", name)
        }
    }

    fun logHomePopShow(popName: String) {
        logEvent("noticealert_show") {
            putString("alertname", popName)
        }
    }

    fun logHomeNavMenuClick(menu: HomeNavMenu) {
        logEvent("Homepage_Click_Menu") {
            putString("menu", menu.value)
        }
    }

    fun logOpenFromNotify(notifyName: String) {
        // This event reuses the alertname key from noticealert_show under a different event name.
        logEvent("open_noticealert") {
            putString("alertname", notifyName)
        }
    }

    fun logOpenPopup(popName: String) {
        logEvent("open_homepop") {
            putString("popname", popName)
        }
    }

    companion object : KoinComponent {
        @JvmStatic
        fun getInstance(): Analytics = get()
    }
}
