/*
 * Walks external storage on the IO dispatcher and sorts files into the caller's map by
 * GarbageType: any .log file, any .apk whose package is not installed, and any other file over 50
 * Mb. Entries under Android/data are left out. progressListener sees each visited entry,
 * garbageFilterListener can reject an item, and the same map is returned after being filled.
 */
package com.lanvano.free.repository

import android.content.pm.PackageManager
import android.os.Environment
import app.cache.GarbageInfo
import app.cache.PackageUtils
import app.context.ContextHolder
import app.util.Mb
import com.lanvano.free.util.GarbageFinder.GarbageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 将存入 [GarbageInfo] 数据的[Map]填充垃圾文件
 */
suspend fun ContextHolder.fullScan(map: Map<GarbageType, ArrayList<GarbageInfo>>,
                                progressListener: ((File) -> Unit)? = null,
                                garbageFilterListener: ((GarbageInfo) -> Boolean)? = null):Map<GarbageType, ArrayList<GarbageInfo>>
        = withContext(Dispatchers.IO){
    val rootDir: File = Environment.getExternalStorageDirectory()
    val workspace: File = rootDir.resolve("Android/data")
    val installedPackages = PackageUtils.getInstalledApps(context)
    rootDir.walkTopDown()
            .filter { !it.startsWith(workspace) }
            .forEach {
                progressListener?.invoke(it)
                val garbage = when{
                    it.extension.equals("log", ignoreCase = true) ->
                        GarbageInfo(it, it.length(), GarbageType.Log)
                    it.extension.equals("apk", ignoreCase = true) -> {
                        val packageInfo = context.packageManager.getPackageArchiveInfo(it.absolutePath, PackageManager.GET_ACTIVITIES)
                        // An APK is garbage only when no installed app has its package name; an
                        // archive that cannot be parsed gives a null packageInfo and so counts as
                        // garbage unless an installed entry has a null package name.
                        if (installedPackages.find { app -> app.packageName == packageInfo?.packageName } == null)
                            GarbageInfo(it, it.length(), GarbageType.Apk)
                        else
                            null
                    }
                    // Size is checked only after the extension checks: a 60 Mb .log is typed Log,
                    // and a 60 Mb APK of an installed app yields null and is not listed at all.
                    it.length()>50.Mb ->
                        GarbageInfo(it, it.length(), GarbageType.BigFile)
                    else ->
                        null
                }
                // With no garbageFilterListener the call yields null, which is not false, so the
                // item is added; only an explicit false rejects it. getValue throws when the map
                // lacks a list for the type, so the caller must supply lists for Log, Apk and
                // BigFile.
                if (garbage != null && garbageFilterListener?.invoke(garbage) != false) map.getValue(garbage.type).add(garbage)
            }
    map
}
