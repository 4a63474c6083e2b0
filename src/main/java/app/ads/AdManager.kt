package app.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.view.View
import app.config.AppConfig
import app.config.RemoteConfigLoader
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson
import com.lanvano.free.model.globalmodel.AdCfgs
import com.lanvano.free.model.globalmodel.GlobalConfigBean
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.nativead.TPNative
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

/**
 * Ads per position: "start" and "finish" are full-screen, "home" and "recommend" native. The
 * placements come from the global config (adCfgs); a position whose adSwitch is not 1 loads nothing.
 */
object AdManager : KoinComponent {
    private var appContext: Context? = null
    private val adCfgs = HashMap<String, AdCfgs>()

    // Position -> loaded ad (TPInterstitial or TPNative), until it is shown.
    val adCache = HashMap<String, Any>()

    fun preloadCache(context: Context) {
        appContext = context.applicationContext
        RemoteConfigLoader.onCachedConfig(context.applicationContext, object : RemoteConfigLoader.ConfigCallback {
            override fun onResponse(json: String) {
                RemoteConfigLoader.logConfig(json)
                try {
                    applyConfig(get<Gson>().fromJson(json, GlobalConfigBean::class.java))
                } catch (e: Exception) {
                    RemoteConfigLoader.logConfigParseError(e)
                }
            }

            override fun onError(message: String?) {
                Timber.e("global config: %s", message)
            }
        }, "")
    }

    private fun applyConfig(config: GlobalConfigBean) {
        config.priorityCountry?.let { AppConfig.allowedCountries = it }
        AppConfig.appVerLimit = config.appVerLimit
        AppConfig.forceUpdate = config.forceUpdate
        AppConfig.upgradeMessage = config.context
        AppConfig.storePackage = config.jumpPkg
        AppConfig.vpnGuidance = config.vpGuidance
        adCfgs.clear()
        config.adCfgs?.forEach { cfg -> cfg.position?.let { adCfgs[it] = cfg } }
        adCfgs.keys.forEach { loadNextAd(it, false) }
    }

    /**
     * Loads the ad of the position from its source of highest weight; with keepCached a position
     * that holds a loaded ad is left as it is. Each load posts the position on EventBus.
     */
    fun loadNextAd(position: String, keepCached: Boolean) {
        val cfg = adCfgs[position] ?: return
        val context = appContext ?: return
        if (cfg.adSwitch != 1 || (keepCached && adCache[position] != null)) return
        val source = cfg.adSource?.maxByOrNull { it.weight?.toIntOrNull() ?: 0 } ?: return
        if (position == "start" || position == "finish") {
            val ad = TPInterstitial(context, source.adPlaceID)
            ad.setAdListener(loadListener(position, ad))
            ad.loadAd()
        } else {
            val ad = TPNative(context, source.adPlaceID)
            ad.setAdListener(loadListener(position, ad))
            ad.loadAd()
        }
    }

    private fun loadListener(position: String, ad: Any) = object : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            adCache[position] = ad
            EventBus.getDefault().post(position)
        }
    }

    /**
     * Shows the cached ad of the position and loads the next one. A full-screen ad is shown over a
     * shelter that covers the screen until it closes; a native ad is returned in a NativeAdView for
     * the caller to place. Null when no ad is cached.
     */
    fun showAd(position: String, activity: Activity): Any? {
        val ad = adCache.remove(position) ?: return null
        loadNextAd(position, true)
        if (ad is TPInterstitial) {
            val decorView = activity.window.decorView as FrameLayout
            val shelter = View(activity)
            val lpShelter = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            ShelterViewsKt.addShelterView(decorView, shelter, lpShelter)
            ad.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    ShelterViewsKt.removeShelterView(decorView, shelter)
                }
            })
            ad.showAd(activity, "")
            return ad
        }
        val adView = NativeAdView(activity)
        (ad as TPNative).showAd(adView, AdListener(), "")
        return adView
    }
}
