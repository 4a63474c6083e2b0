package com.lanvano.free.repository

import android.os.Environment
import app.cache.PackageUtils
import app.context.ContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Returns each installed app's Android/data/<package>/cache directory that exists, read on the IO
 * dispatcher.
 */
suspend fun ContextHolder.findCacheGarbage():List<File>
        = withContext(Dispatchers.IO) {
    val installedPackages = PackageUtils.getInstalledApps(context)
    val rootFile = Environment.getExternalStorageDirectory().resolve("Android/data")
    installedPackages.asSequence()
            .map { File(rootFile,"${it.packageName}/cache") }
            .filter { it.exists() }
            .toList()
}
