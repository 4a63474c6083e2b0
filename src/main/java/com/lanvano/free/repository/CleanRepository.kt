/*
 * Passes both kinds of junk search on to ContextHolder. The scan map goes in and comes back as the
 * result, and both callbacks may be null.
 */
package com.lanvano.free.repository

import app.cache.GarbageInfo
import app.cache.PackageCacheInfo
import app.context.ContextHolder
import com.lanvano.free.util.GarbageFinder.GarbageType
import java.io.File

/**
 * The junk sources of the clean screen: app caches and the full storage scan.
 */
class CleanRepository(private val contextHolder: ContextHolder) {

    /**
     * Suspends until ContextHolder returns the per-package cache entries.
     */
    suspend fun findCacheGarbage(): List<PackageCacheInfo> = contextHolder.findCacheGarbage()

    /**
     * Hands map, progressListener and garbageFilterListener through unchanged and returns whatever
     * map ContextHolder gives back.
     */
    suspend fun fullScan(map: Map<GarbageType, ArrayList<GarbageInfo>>,
                         progressListener: ((File) -> Unit)?,
                         garbageFilterListener: ((GarbageInfo) -> Boolean)?): Map<GarbageType, ArrayList<GarbageInfo>> =
        contextHolder.fullScan(map, progressListener, garbageFilterListener)
}
