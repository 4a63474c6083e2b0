package app.coroutine

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.RemoteException
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.config.applyVpnMode
import app.resources.Strings
import com.lanvano.free.model.VpsModel
import com.module.vpncore.VpnHelper
import com.module.vpncore.base.VPN
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import tools.log.Logger
import vpn.module.core.VpnConn
import com.module.vpncore.base.ServerEntry
import vpn.module.core.service.remote.VpnServiceClient
import vpn.module.core.ui.VpnAuthDialog

class VpnControlViewModel : ViewModel(), KoinComponent, VPN.StateListener {
    lateinit var context: FragmentActivity
    lateinit var vpnHelper: VpnHelper

    val selectedServer = MutableLiveData<VpsModel.Server>()
    val vpnState = MutableLiveData<VPN.VPNState>()
    val busy = MutableLiveData<Boolean>()
    private var lastState = VPN.VPNState.NOT_CONNECTED

    override fun onStateChanged(state: VPN.VPNState) {
        connected = state ==  VPN.VPNState.CONNECTED
        Logger.log( "当前状态----"+state)
        // Upload the status only when CONNECTING turns into CONNECTED, or on any CONNECT_FAIL.
        // This is why lastState is kept: a repeated CONNECTED event does not upload twice.
        if ((state ==  VPN.VPNState.CONNECTED && lastState ==  VPN.VPNState.CONNECTING)||(state ==  VPN.VPNState.CONNECT_FAIL)){
            val conns = VpnConn.instance.mConns
            // The empty handler swallows any upload failure, so it never reaches the coroutine
            // scope or crashes the app.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                uploadConnectStatus(this@VpnControlViewModel, conns)
            }
        }
        vpnState.postValue(state)
        // This must run after the check above, which compares against the previous state.
        lastState = state
    }

    override fun onCleared() {
        // Unregister so that state callbacks stop reaching a cleared ViewModel.
        VpnConn.instance.mListeners.remove(this)
    }

    /**
     * Prefixes match case-insensitively, and entries with neither prefix are dropped. For
     * "tcp:443,udp:1194" the result is tcp=[443], udp=[1194]. Both keys are always present, even
     * for empty input.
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
                context.getString(Strings.server_not_responding),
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
                context.getString(Strings.no_network),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        val servers = mutableListOf<ServerEntry>()
        val tcpServers = mutableListOf<ServerEntry>()

        // Order matters: UDP entries come first in their given order, then the TCP entries. TCP
        // port 443 is appended, and every other TCP port is pushed to the front. For
        // "udp:1194,tcp:80,tcp:443,tcp:8080" the result is 1194/udp, 8080/tcp, 80/tcp, 443/tcp.
        parsePorts(item.oports)["udp"]?.forEach {
            servers.add(ServerEntry(item.alisa_name, item.host, it, true))
        }
        parsePorts(item.oports)["tcp"]?.forEach {
            if(it == "443")
                tcpServers.add(ServerEntry(item.alisa_name, item.host, it, false))
            else
                tcpServers.add(0,ServerEntry(item.alisa_name, item.host, it, false))
        }
        servers.addAll(tcpServers)

        // The mode and the server list are set before permission is requested, so whichever path
        // starts the connection uses them.
        applyVpnMode(AppConfig.vpnMode, AppConfig.getKoin().get<Application>())
        Logger.log( "vpn---global模式")
        vpnHelper.updateConnections(servers)

        // A null intent means VPN permission is already granted, so the connection can start right
        // away.
        val intent = VpnService.prepare(vpnHelper.context)
        if (intent != null) {
            val parent = vpnHelper.context
            if (parent is FragmentActivity) {
                // Ask for VPN permission through an in-app dialog fragment
                val dialog = VpnAuthDialog()
                dialog.listener = VpnAuthDialog.OnResultListener { accept ->
                    vpnHelper.onConnectRequest(accept)
                }
                parent.supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, dialog)
                    .commitNow()
            } else
                parent.startActivity(intent)
        } else
            vpnHelper.connect()
    }

    fun disconnect() {
        val helper = vpnHelper
        val currentState = VpnConn.instance.mState
        if (currentState == VPN.VPNState.CONNECTED || currentState == VPN.VPNState.CONNECTING) {
            if (currentState != VPN.VPNState.DISCONNECTING) {
                if (currentState != VPN.VPNState.NOT_CONNECTED && currentState != VPN.VPNState.CONNECT_FAIL) {
                    if (helper.isBound()) {
                        // Mark DISCONNECTING before calling the service, so later calls skip this
                        // branch.
                        VpnConn.instance.updateState(VPN.VPNState.DISCONNECTING)
                        val client = helper.binder.owner.connection as VpnServiceClient
                        if (client.isActive()) {
                            val service = client.service
                            if (service == null) {
                                // Not bound to the remote service yet: retry once bound
                                client.pendingAction = { client.disconnect() }
                                client.bind()
                            } else {
                                try {
                                    client.notifyState(VPN.VPNState.DISCONNECTING)
                                    service.stopVpn(true)
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // The helper is not bound yet, so the disconnect is queued for when it is.
                        helper.pendingActions.add {
                            helper.disconnect()
                        }
                    }
                }
            }
        }
    }

    companion object {
        var connected = false
    }
}
