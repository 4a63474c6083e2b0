/*
 * Registers app-wide Koin singletons; each is built once, on first request, and get() fills each
 * constructor argument with an instance from the container.
 */
package com.lanvano.free.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvano.free.analytics.Analytics
import com.lanvano.free.util.NetWorkUtil
import app.context.ContextHolder
import app.service.PrefsManager
import org.koin.dsl.module

/**
 * Module pour les instances globales
 */
val instanceModule = module {
    // getInstance needs a Context, so get() pulls one from the container.
    single { FirebaseAnalytics.getInstance(get()) }
    single { NetWorkUtil() }
    single { Analytics(get(), get()) }
    single { ContextHolder(get()) }
    single { PrefsManager.getInstance(get()) }
}
