/*
 * Shows a list of servers and returns the one the user picks to the calling screen. On start it
 * reuses VpsManager.servers if that list is non-empty, and otherwise asks the view model to fetch.
 * Each fetched list is shown and also stored back into VpsManager.servers, so later opens skip the
 * fetch. The view model's loading flag drives the refresh spinner. Tapping a row marks that server
 * as selected, returns it with result code 1002 and closes the screen.
 */
package com.lanvano.free.ui

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvano.free.manager.VpsManager
import com.lanvano.free.model.VpsModel
import com.lanvano.free.vm.ServerListViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.vpn.app.adapter.ServerAdapter
import com.lanvano.free.base.BaseActivity
import app.dialog.ConfirmDialog
import app.resources.MenuIds
import com.lanvano.free.R

class ServerListActivity : BaseActivity() {

    private val viewModel: ServerListViewModel by viewModels()
    /**
     * Read from the "connected" intent extra; when true, a row tap asks for confirmation before
     * changing the selection.
     */
    var connected = false

    private val serverAdapter by lazy {
        ServerAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_vpn_select_location

    override fun initView() {
        connected = intent.getBooleanExtra("connected", false)

        findViewById<SwipeRefreshLayout>(R.id.refresh).apply {
            // The swipe gesture is turned off, so the spinner only reflects loading started from
            // here or from the toolbar refresh item.
            isEnabled = false
            setColorSchemeResources(R.color.theme_color)
            setProgressViewEndTarget(true, 620)
        }

        findViewById<RecyclerView>(R.id.serverList).adapter = serverAdapter

        // Check if we already have servers
        if (VpsManager.servers.isEmpty()) {
            viewModel.fetchServers()
        } else {
            serverAdapter.setList(VpsManager.servers)
        }

        // Observe servers
        viewModel.servers.observe(this) { servers ->
            onServersChanged(servers)
        }

        // Observe loading state
        viewModel.isLoading.observe(this) { loading ->
            onRefreshingChanged(loading)
        }

        // The listener reacts to taps on a row's registered child views, not the row itself, and
        // passes the row position on.
        serverAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        })

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            onMenuItemClick(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.vpn_select_location, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (connected) {
            ConfirmDialog.create {
                messageRes = R.string.vpn_change_location_dialog_message
                setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                    applySelection(position)
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show(supportFragmentManager, "SHOW LOCATION STOP VPN")
        } else {
            applySelection(position)
        }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.refresh ->
                if (!findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing) {
                    viewModel.fetchServers()
                }
        }
        return true
    }

    private fun applySelection(position: Int) {
        // Exactly one server is left selected; for example, tapping position 2 of 4 sets index 2
        // to true and indices 0, 1 and 3 to false.
        VpsManager.servers.forEachIndexed { index, server ->
            server.selected = position == index
        }
        serverAdapter.setList(VpsManager.servers)
        // The caller reads the chosen server from the "server" extra under result code 1002.
        setResult(
            1002,
            Intent().putExtra("server", VpsManager.servers[position])
        )
        finish()
    }

    private fun onServersChanged(servers: List<VpsModel.Server>) {
        serverAdapter.setList(servers)
        // The adapter and VpsManager.servers get the same list, so a tapped position also indexes
        // VpsManager.servers in applySelection.
        VpsManager.servers = servers
    }

    private fun onRefreshingChanged(refreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = refreshing
    }
}
