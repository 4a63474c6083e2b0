package app.util

import java.io.File

/** This many megabytes, in bytes: `50.Mb`. */
val Int.Mb: Long get() = this * 1024L * 1024L

object FileSizes {

    /** Bytes of every file under [file] (or of [file] itself); 0 when it doesn't exist. */
    fun folderSize(file: File): Long = file.walk().filter { it.isFile }.sumOf { it.length() }
}
