/*
 * Copies the size and total extras into CLeaningActivity's fields when inject is called with that
 * activity.
 */
package com.lanvano.free.ui.cleaning

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of CLeaningActivity; ARouter finds this class by its name.
class `CLeaningActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // Only long extras are read below, so this service is not used for them.
        this.serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        // Any other target type makes this cast throw.
        target as CLeaningActivity
        // If an extra is missing, the field keeps its current value, because that value is passed
        // as the default.
        target.cleanSize = target.intent.getLongExtra("size", target.cleanSize)
        target.totalSize = target.intent.getLongExtra("total", target.totalSize)
    }
}
