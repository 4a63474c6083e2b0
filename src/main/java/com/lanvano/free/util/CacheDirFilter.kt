/*
 * Returns false only for a directory whose name contains "cache" and whose grandparent equals
 * dataDir, such as dataDir/pkg/cache.
 */
package com.lanvano.free.util

import java.io.File

/**
 * 排除 dataDir/<包名>/cache 形式的缓存目录，其余文件保留
 *
 * @param dataDir 各应用数据目录所在的根目录
 */
class CacheDirFilter(private val dataDir: File) : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return !(file.isDirectory && file.name.contains("cache")) ||
                file.parentFile?.parentFile != dataDir
    }
}
