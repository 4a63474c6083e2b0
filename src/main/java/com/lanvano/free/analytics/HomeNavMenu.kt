package com.lanvano.free.analytics

/**
 * The home drawer entries as analytics names them (menu).
 */
enum class HomeNavMenu(val value: String) {
    Settings("settings"),
    ContactUs("contactus"),
    AboutUs("aboutus")
}
