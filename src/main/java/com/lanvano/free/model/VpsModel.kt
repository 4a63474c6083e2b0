package com.lanvano.free.model

import java.io.Serializable

/** The VPN server list as the API server sends it (and as it is cached and bundled in assets/vpslist). */
class VpsModel {

    /** status 1: the list is good. cert_url/cert_ver go to AppConfig.certUrl/certVersion. */
    class Response(
        var status: Int = 0,
        var servers: List<Server>? = null,
        var cert_url: String? = null,
        var cert_ver: String? = null
    ) : Serializable

    /** One server; oports lists its ports as "udp:1194,tcp:443". ping (ms) is measured by the app. */
    data class Server(
        var host: String = "",
        var oports: String = "",
        var alisa_name: String = "",
        var country: String? = null,
        var city: String? = null,
        var ping: Float? = null,
        var selected: Boolean = false
    ) : Serializable
}
