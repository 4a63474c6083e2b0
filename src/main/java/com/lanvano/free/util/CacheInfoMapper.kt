/*
 * Maps an app to its dataDir/<packageName>/cache folder and that folder's size from
 * FileSizes.folderSize. A null package name resolves to dataDir/cache.
 */
package com.lanvano.free.util

import android.content.pm.ApplicationInfo
import app.cache.PackageCacheInfo
import app.util.FileSizes
import java.io.File

class CacheInfoMapper(private val dataDir: File) : (ApplicationInfo) -> PackageCacheInfo {
    override fun invoke(info: ApplicationInfo): PackageCacheInfo {
        val cacheDir = dataDir.resolve(info.packageName ?: "").resolve("cache")
        val cacheSize = FileSizes.folderSize(cacheDir)
        return PackageCacheInfo(info, cacheDir, cacheSize)
    }
}
