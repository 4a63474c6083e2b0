package com.lanvano.free.util

/**
 * Network helper that Koin hands to Analytics' constructor.
 */
class NetWorkUtil
