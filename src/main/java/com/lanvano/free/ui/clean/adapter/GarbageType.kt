/*
 * Holds one group's state on the list node itself, which CleanActivity changes and then redraws.
 * status starts Idle and size starts at 0. childNode is replaced through the adapter's
 * nodeReplaceChildData, and clean() reads it back.
 */
package com.lanvano.free.ui.clean.adapter

import androidx.annotation.StringRes
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A group row of the garbage list: its title, scan status, the size of its ticked items and
 * whether the whole group is ticked. Its items are the child nodes.
 */
class GarbageType(
    @JvmField @StringRes val title: Int,
    @JvmField var checked: Boolean = true
) : BaseExpandNode() {
    @JvmField
    var status = GarbageStatus.Idle

    @JvmField
    var size = 0L

    /**
     * CleanActivity casts every child to GarbageItem.
     */
    override val childNode: MutableList<BaseNode> = ArrayList()

    enum class GarbageStatus {
        Idle,
        Loading,
        Complete
    }
}
