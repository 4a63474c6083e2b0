package com.lanvano.free.di

import app.kit.base.api.GlobalConfigApi
import app.network.CryptInterceptor
import com.google.gson.Gson
import com.lanvano.free.R
import lib.app.core.api.VpnApi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Module pour l'accès au serveur de l'API (corps chiffrés par CryptInterceptor)
 */
val dataSourceModule = module {
    single { Gson() }
    single { OkHttpClient.Builder().addInterceptor(CryptInterceptor()).build() }
    single {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.api_base_url))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    single { get<Retrofit>().create(VpnApi::class.java) }
    single { get<Retrofit>().create(GlobalConfigApi::class.java) }
}
