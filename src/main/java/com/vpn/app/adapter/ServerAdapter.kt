/*
 * Binds each Server to an item_server row and turns taps into child clicks. The caller changes
 * selected and refreshes the list to move the mark.
 */
package com.vpn.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvano.free.R
import com.lanvano.free.model.VpsModel
import com.ui.kit.view.util.flagResource

/** The server list: flag, city, ping and a mark on the selected one; a tap on a row is a child click on serverItem. */
class ServerAdapter : BaseQuickAdapter<VpsModel.Server, BaseViewHolder>(R.layout.item_server) {

    init {
        // Taps reach the adapter's child click listener with the id serverItem, not the item click
        // listener.
        addChildClickViewIds(R.id.serverItem)
    }

    override fun convert(holder: BaseViewHolder, item: VpsModel.Server) {
        // A null ping shows as 0, and the float is truncated, so 23.9 ms shows as 23.
        holder.setImageResource(R.id.flag, flagResource(item.country))
            .setText(R.id.city, item.city)
            .setText(R.id.ping, holder.itemView.context.getString(R.string.server_ping, item.ping?.toInt() ?: 0))
            .setImageResource(
                R.id.checked,
                if (item.selected) R.drawable.ic_vpn_location_checked else R.drawable.ic_vpn_location_unchecked
            )
    }
}
