package com.lanvano.free.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * One row of the result list: a suggestion (layoutId 0) or the ad row (layoutId 1) hosting adView.
 */
class ResultBean : MultiItemEntity {
    var icon = 0
    var title = ""
    var content = ""
    @JvmField
    var type = ""
    var layoutId = 0
    var adView: NativeAdView? = null

    override val itemType: Int
        get() = layoutId
}
