package com.lanvano.free.analytics

/**
 * The app's functions as analytics names them (function, pagename, whichpage).
 */
enum class AppFunction(val value: String) {
    Speedup("speedup"),
    CPU("cooldown"),
    Battery("battery"),
    CLEAN("clean"),
    VPN("vpn"),
    UnKnown("unknown")
}
