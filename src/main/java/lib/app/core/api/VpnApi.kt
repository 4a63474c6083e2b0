/*
 * Retrofit suspend endpoints that take Gson JsonObject bodies and return parsed models.
 */
package lib.app.core.api

import com.google.gson.JsonObject
import com.lanvano.free.model.VpsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The VPN part of the API server. */
interface VpnApi {

    /**
     * VpsRequest.create builds this body.
     */
    @POST("api/servers")
    suspend fun getServersNet(@Body body: JsonObject): VpsModel.Response

    /** Reports the device and the servers' status (ping, address, country, city). */
    @POST("api/upload")
    suspend fun upload(@Body body: JsonObject)

    /**
     * Gson fills ip and country from the response.
     */
    @GET("api/ipinfo")
    suspend fun getIpInfo(): IpInfo
}

/** This device's public address and its country code. */
class IpInfo(val ip: String, val country: String)
