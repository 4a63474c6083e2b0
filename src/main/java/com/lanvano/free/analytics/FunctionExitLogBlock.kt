/*
 * A Bundle block that stores the given function's value under the key function.
 */
package com.lanvano.free.analytics

import android.os.Bundle

class FunctionExitLogBlock(private val appFunction: AppFunction) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("function", appFunction.value)
    }
}
