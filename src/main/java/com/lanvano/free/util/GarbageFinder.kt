/*
 * Holds only the nested GarbageType enum of four garbage categories.
 */
package com.lanvano.free.util

class GarbageFinder {

    enum class GarbageType {
        Log,
        BigFile,
        Apk,
        Ads
    }
}
