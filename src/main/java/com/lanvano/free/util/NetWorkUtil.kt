package com.lanvano.free.util

/**
 * Network helper that Koin hands to Analytics' constructor; no caller uses a member of it yet.
 */
class NetWorkUtil
