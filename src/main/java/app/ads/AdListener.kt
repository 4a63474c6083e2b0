package app.ads

import com.tradplus.ads.open.TPAdListener
import timber.log.Timber

/**
 * Logs the callbacks of an ad; AdManager extends it to cache what loads.
 */
open class AdListener : TPAdListener() {
    override fun onAdLoaded() {
        Timber.d("ad loaded")
    }

    override fun onAdFailed(error: String?) {
        Timber.e("ad failed: %s", error)
    }

    override fun onAdShowed() {
        Timber.d("ad showed")
    }
}
