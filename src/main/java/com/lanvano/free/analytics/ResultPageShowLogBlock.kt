/*
 * A Bundle block that stores the source function's value under the key pagename.
 */
package com.lanvano.free.analytics

import android.os.Bundle

class ResultPageShowLogBlock(private val from: AppFunction) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("pagename", from.value)
    }
}
