/*
 * Drives a VPN connection from a screen. connect() checks that a server is selected and a network
 * is up, turns the server's port string into an ordered list of server configs, and hands them to
 * vpnHelper, asking for VPN permission first when needed. After registerStateListener,
 * GlobalStatus state changes come back through onStateChanged, which republishes them in vpnState
 * and reports the server through uploadConnectStatus. context and vpnHelper are lateinit, so both
 * must be set before connect or disconnect is called.
 */
package app.coroutine

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.VpnService
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.config.applyVpnMode
import com.lanvano.free.R
import com.lanvano.free.manager.VpsManager
import com.lanvano.free.model.VpsModel
import com.module.openvpn.core.Connection
import com.module.vpncore.VpnHelper
import com.module.vpncore.base.VPN
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber
import vpn.module.core.ui.VpnAuthDialog
import vpnkit.internal.core.GlobalStatus
import vpnkit.internal.core.server.ServerConfig

class VpnControlViewModel : ViewModel(), KoinComponent, VPN.StateListener {
    lateinit var context: FragmentActivity
    lateinit var vpnHelper: VpnHelper

    val selectedServer = MutableLiveData<VpsModel.Server>()
    val vpnState = MutableLiveData<VPN.VPNState>()
    val notPermitted = MutableLiveData<Boolean>()
    /**
     * Keeps the previous state so that only a CONNECTING to CONNECTED step triggers an upload, not
     * a repeated CONNECTED event.
     */
    private var lastState = VPN.VPNState.NOT_CONNECTED

    override fun onStateChanged(state: VPN.VPNState) {
        // The flag lives in the companion object, so every instance of this view model shares one
        // value.
        connected = state ==  VPN.VPNState.CONNECTED
        Timber.d( "当前状态----"+state)
        // Uploads on a fresh connect or on any failure: CONNECTING then CONNECTED uploads, but
        // CONNECTED then CONNECTED does not.
        if ((state ==  VPN.VPNState.CONNECTED && lastState ==  VPN.VPNState.CONNECTING)||(state ==  VPN.VPNState.CONNECT_FAIL)){
            val conns = GlobalStatus.Holder.INSTANCE.connections
            // The empty exception handler swallows any error from the upload, so a failed report
            // does not crash viewModelScope.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                uploadConnectStatus(this@VpnControlViewModel, conns)
            }
        }
        // postValue lets this callback update the LiveData even when it runs off the main thread.
        vpnState.postValue(state)
        lastState = state
    }

    /** Registers this view model for the VPN state changes; onCleared removes it. */
    fun registerStateListener() {
        GlobalStatus.Holder.INSTANCE.listeners.add(this)
    }

    override fun onCleared() {
        GlobalStatus.Holder.INSTANCE.listeners.remove(this)
    }

    /**
     * Splits on commas and keeps entries that start with tcp: or udp:, ignoring case, with the
     * prefix removed. For "tcp:443,udp:1194,TCP:80" this gives tcp [443, 80] and udp [1194].
     * Entries with neither prefix, or with a leading space, are dropped, and an empty string gives
     * two empty lists.
     */
    private fun parsePorts(ports: String): Map<String, List<String>> {
        val tcpPorts = mutableListOf<String>()
        val udpPorts = mutableListOf<String>()

        val result = mutableMapOf(
            "tcp" to tcpPorts,
            "udp" to udpPorts
        )

        ports.split(",").forEach {
            if (it.startsWith("tcp:", true))
                result["tcp"]?.add(it.replace("tcp:", "", true))
            if (it.startsWith("udp:", true))
                result["udp"]?.add(it.replace("udp:", "", true))
        }
        return result
    }

    fun connect() {
        val item = selectedServer.value
        if (item == null) {
            Toast.makeText(
                context,
                context.getString(R.string.server_not_responding),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected == true
        if (!isConnected) {
            Toast.makeText(
                context,
                context.getString(R.string.no_network),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        val servers = mutableListOf<ServerConfig>()
        val tcpServers = mutableListOf<ServerConfig>()

        // UDP configs come first, in their given order, followed by the TCP configs.
        parsePorts(item.oports)["udp"]?.forEach {
            servers.add(ServerConfig(item.alisa_name, item.host, it, true))
        }
        // Each non-443 TCP port is put at the front, so TCP ports 443, 80, 8080 end up as 8080,
        // 80, 443, with 443 tried last.
        parsePorts(item.oports)["tcp"]?.forEach {
            if(it == "443")
                tcpServers.add(ServerConfig(item.alisa_name, item.host, it, false))
            else
                tcpServers.add(0,ServerConfig(item.alisa_name, item.host, it, false))
        }
        servers.addAll(tcpServers)

        applyVpnMode(AppConfig.vpnMode, getKoin().get<Application>())
        Timber.d( "vpn---global模式")
        vpnHelper.updateConnections(servers)

        // prepare returns null when VPN permission has already been granted; in that case the code
        // connects directly.
        val intent = VpnService.prepare(vpnHelper.context)
        if (intent != null) {
            val parent = vpnHelper.context
            if (parent is FragmentActivity) {
                // Ask for VPN permission through an in-app dialog fragment
                val dialog = VpnAuthDialog()
                dialog.listener = VpnAuthDialog.OnResultListener { accept ->
                    vpnHelper.onConnectRequest(accept)
                }
                // commitNow runs the transaction at once, replacing the activity's content view
                // with the permission dialog.
                parent.supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, dialog)
                    .commitNow()
            } else
                parent.startActivity(intent)
        } else
            vpnHelper.connect()
    }

    fun disconnect() {
        vpnHelper.disconnect()
    }

    companion object {
        var connected = false
    }
}

/**
 * Reports the selected server, just connected to or failed, to the API server; [conns] are the
 * connections that were tried for it.
 */
suspend fun uploadConnectStatus(viewModel: VpnControlViewModel, conns: Array<Connection>) {
    // listOfNotNull sends an empty list when no server is selected.
    VpsManager.uploadServerStatus(listOfNotNull(viewModel.selectedServer.value))
}
