/*
 * Maps each key to a file with the same name in a folder that create makes.
 */
package lib.app.core.cache

import android.content.Context
import java.io.File

/** A small file cache: one folder under the app's cache dir, one file per key. */
class LocalCache private constructor(dir: File) {

    val cacheManager = CacheManager(dir)

    class CacheManager(private val dir: File) {
        // The key is used as the file name as it is.
        fun newFile(key: String): File = File(dir, key)
    }

    /**
     * writeBytes replaces any earlier contents under the same key.
     */
    fun putBytes(key: String, value: ByteArray) {
        cacheManager.newFile(key).writeBytes(value)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, name: String): LocalCache =
            LocalCache(File(context.cacheDir, name).apply { mkdirs() })
    }
}
