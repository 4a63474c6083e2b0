/*
 * Keeps only entries whose cache path exists and whose size is above zero.
 */
package com.lanvano.free.util

import app.cache.PackageCacheInfo

object CacheExistsFilter : (PackageCacheInfo) -> Boolean {
    override fun invoke(cacheInfo: PackageCacheInfo) = cacheInfo.path.exists() && cacheInfo.size > 0
}
