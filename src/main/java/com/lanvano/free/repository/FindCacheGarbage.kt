package com.lanvano.free.repository

import android.os.Environment
import app.cache.PackageCacheInfo
import app.cache.PackageUtils
import app.context.ContextHolder
import com.lanvano.free.util.CacheExistsFilter
import com.lanvano.free.util.CacheInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns each installed app's Android/data/<package>/cache directory that exists and holds
 * something, with its size, read on the IO dispatcher.
 */
suspend fun ContextHolder.findCacheGarbage():List<PackageCacheInfo>
        = withContext(Dispatchers.IO) {
    val installedPackages = PackageUtils.getInstalledApps(context)
    val dataDir = Environment.getExternalStorageDirectory().resolve("Android/data")
    installedPackages.asSequence()
            .map(CacheInfoMapper(dataDir))
            .filter(CacheExistsFilter)
            .toList()
}
