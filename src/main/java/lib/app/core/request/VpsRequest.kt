/*
 * Builds the server-list request body through VpsManager, passing null for the server list.
 */
package lib.app.core.request

import android.content.Context
import com.google.gson.JsonObject
import com.lanvano.free.manager.VpsManager

object VpsRequest {

    /** The body of the server-list request: the device fields of the status upload, with no servers. */
    @JvmStatic
    fun create(context: Context): JsonObject = VpsManager.buildRequestParams(context, null)
}
