package com.lanvano.free.bean

/** A badge value on the home screen and the time it was first shown. */
class WarningBean {
    var value: Int? = null
    var displayTime: Long? = null
}
