/*
 * Copies the show_vp_dialog boolean extra from the launching intent into VpnActivity's
 * showVpDialog field, using the field's current value as the fallback when the extra is missing.
 */
package com.lanvano.free.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of VpnActivity; ARouter finds this class by its name.
class `VpnActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        this.serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a VpnActivity.
        target as VpnActivity
        var substitute: Boolean?
        substitute = target.intent.getBooleanExtra("show_vp_dialog", target.showVpDialog)
        target.showVpDialog = substitute


    }
}
