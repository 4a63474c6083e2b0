/*
 * Prepares process-wide services at app start: the TradPlus ad SDK, CryptUtils and ARouter are set
 * up first, then the Koin dependency graph, then the ad cache preload, the VpsManager background
 * task and activity counting, in that order on the main thread.
 */
package com.lanvano.free

import android.app.Application
import app.ads.AdManager
import app.common.core.ActivityCounter
import app.coroutine.CoroutineErrorHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.crypt.CryptUtils
import com.lanvano.free.di.dataSourceModule
import com.lanvano.free.di.instanceModule
import com.lanvano.free.di.repositoryModule
import com.lanvano.free.di.viewModelModule
import com.lanvano.free.manager.VpsManager
import com.tradplus.ads.open.TradPlusSdk
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class CleanerApplication : Application() {
    /** Lives as long as the process; runs VpsManager's never-ending task and logs what it throws. */
    private val appScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineErrorHandler(CoroutineExceptionHandler))

    override fun onCreate() {
        super.onCreate()
        TradPlusSdk.initSdk(this, "YOUR_TRADPLUS_APP_ID");
        CryptUtils.init(this)
        ARouter.init(this)
        // Koin allows one global start per process, and onCreate runs once, so the four modules
        // are registered exactly once.
        startKoin {
            androidContext(this@CleanerApplication)
            modules(instanceModule, dataSourceModule, viewModelModule, repositoryModule)

        }
        AdManager.preloadCache(this)
        // launch returns at once, so onCreate does not wait for the task.
        appScope.launch { VpsManager.startTask() }
        // The counter starts from a fresh IntRef whose value is zero.
        registerActivityLifecycleCallbacks(ActivityCounter(Ref.IntRef(), this))
    }
}
