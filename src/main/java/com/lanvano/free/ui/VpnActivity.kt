/*
 * Runs the VPN control screen by wiring a VpnControlViewModel to the global VPN status and mapping
 * taps to connect or disconnect. initView must run ARouter injection first, because showVpDialog
 * decides whether a connect starts after 500 ms. The view model's state LiveData drives vpnButton.
 * The button's own listener updates the message text and, on a CONNECTING to CONNECTED change,
 * opens the result screen and an ad. Server picks come back through onActivityResult with request
 * code 1002, and the back key and the toolbar up arrow share one handler that may ask for
 * confirmation.
 */
package com.lanvano.free.ui

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvano.free.analytics.Analytics
import com.lanvano.free.manager.VpsManager
import com.lanvano.free.model.VpsModel
import com.module.vpncore.VpnHelper
import com.module.vpncore.base.VPN
import org.greenrobot.eventbus.EventBus
import app.ads.AdManager
import app.config.AppConfig
import com.lanvano.free.base.BaseActivity
import app.dialog.ConfirmDialog
import app.service.PrefsManager
import com.lanvano.free.R
import app.coroutine.VpnControlViewModel
import vpnkit.internal.core.GlobalStatus
import com.ui.kit.view.util.InsetsListener
import com.ui.kit.view.util.flagResource
import com.ui.kit.view.util.setFlag
import kotlinx.android.synthetic.main.activity_vpn_home.*
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/vpn/main")
class VpnActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_vpn_home

    /**
     * Scoped to this activity, so the same instance survives configuration changes.
     */
    private val viewModel: VpnControlViewModel by viewModels()

    @Autowired(name = "show_vp_dialog")
    @JvmField
    var showVpDialog = false

    override fun initView() {
        // This must come before the showVpDialog check below, or that check would still see the
        // default false.
        ARouter.getInstance().inject(this)
        if (intent.getBooleanExtra("fromNotify", false)) {
            Analytics.getInstance().logOpenFromNotify("vpn")
        }
        if (intent.getBooleanExtra("fromNotifyDialog", false)) {
            // Sends the plain string "cancel" to any EventBus subscriber that accepts a String
            // event.
            EventBus.getDefault().post("cancel")
            Analytics.getInstance().logOpenPopup("unsafeweb")
        }

        setSupportActionBar(toolbar)
        toolbar.setOnApplyWindowInsetsListener(InsetsListener)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The VpnHelper built below takes this context, so it is assigned first.
        viewModel.context = this

        // When ipCountry equals "CN" (case ignored), notPermitted turns true. Its observer then
        // shows the not-permitted dialog, which returns to home and finishes.
        if (AppConfig.ipCountry.equals("CN", ignoreCase = true)) {
            viewModel.notPermitted.value = true
        }
        viewModel.registerStateListener()

        viewModel.vpnHelper = VpnHelper(viewModel.context)
        val globalStatus = GlobalStatus.Holder.INSTANCE
        globalStatus.listeners.add(viewModel)
        // The current VPN state is passed in now, as well as registering for later changes.
        viewModel.onStateChanged(globalStatus.vpnState)
        // Opened with show_vp_dialog: connect right away after a short delay
        if (showVpDialog) {
            lifecycleScope.launch {
                delay(500)
                connectVpn()
            }
        }
        // These observers are attached after notPermitted may already be set to true above.
        // LiveData delivers the latest value once the activity is active, so the dialog still
        // appears.
        viewModel.selectedServer.observe(this, Observer { updateLocation(it) })
        viewModel.vpnState.observe(this, Observer { onVpnStateChanged(it) })
        viewModel.notPermitted.observe(this, Observer { showNotPermittedDialog(it) })
        // Gets the previous and the new state. Only a CONNECTING to CONNECTED change opens the
        // result screen and ad, so reaching CONNECTED from any other state does not.
        vpnButton.vpnStatusListener = { oldState, newStatus ->

            if (oldState == VPN.VPNState.CONNECTING && newStatus == VPN.VPNState.CONNECTED) {
                showAd()
            }
            runOnUiThread { updateVpnMessage(newStatus) }
        }
        vpnButton.setOnClickListener { onVpnButtonClick(it) }
        locationTouch.setOnClickListener { onLocationClick(it) }
    }


    private fun handleBackPressed() {
        // Leaving while a connection is in progress asks for confirmation, and the positive button
        // disconnects before going home.
        if (viewModel.vpnState.value == VPN.VPNState.CONNECTING) {
            ConfirmDialog.create {
                messageRes = R.string.vpn_change_location_dialog_message
                setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                    disconnect()
                    ARouter.getInstance().build("/main/home").navigation(this@VpnActivity)
                    finish()
                }
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show(supportFragmentManager, "SHOW BACK DIALOG")
        } else {
            // Both blocks run in lifecycleScope. The "start" ad is shown only when
            // vpnStartAdEnabled is true.
            lifecycleScope.launch {
                async {
                    ARouter.getInstance().build("/main/home").navigation(this@VpnActivity)
                    finish()
                }
                async {
                    if (AppConfig.vpnStartAdEnabled) {
                        AdManager.showAd("start", this@VpnActivity)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1002 is the request code that onLocationClick starts the server list with.
        if (requestCode == 1002) {
            val server = data?.getSerializableExtra("server") as? VpsModel.Server
            if (server != null) {
                // disconnect runs at once and the new server is stored at once, while this connect
                // fires 500 ms later and so uses the new selection. Picking the server that is
                // already selected only disconnects.
                if (server != viewModel.selectedServer.value) {
                    locationTouch.postDelayed({
                        connectVpn()
                    }, 500)
                }
                disconnect()
                viewModel.selectedServer.value = server
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Re-reads the selection on every resume. If several servers are flagged selected, the
        // last one wins, and if none is, the value stays as it was.
        VpsManager.servers.forEach { if (it.selected) viewModel.selectedServer.value = it }
    }

    private fun updateLocation(server: VpsModel.Server) {
        locationName.text = server.city
        // Any failure to resolve or set the flag is ignored, and the city name stays shown.
        try {
            location.setFlag(flagResource(server.country))
        } catch (e: Exception) {
        }
    }

    private fun onVpnStateChanged(state: VPN.VPNState) {
        vpnButton.vpnStatus = state
    }

    private fun connectVpn() {
        viewModel.connect()
    }

    private fun showAd() {
        lifecycleScope.launch {
            async {
                val currentTimeMillis = System.currentTimeMillis()
                val finishedAt = PrefsManager.getInstance(this@VpnActivity).prefs.getLong("vpn_finished_key", 0)
                // Uses integer division to whole minutes, so a gap of 150000 ms gives 2. If the
                // key was never written, finishedAt is 0 and the count runs from the epoch.
                val minutes = ((currentTimeMillis - finishedAt) / 60 / 1000).toInt()
                // Open the result screen with the minutes since the last finished VPN session
                ARouter.getInstance().build("/result/main")
                    .withString("result_TYPE_key", getString(R.string.vpn))
                    .withString("result_data_key", minutes.toString())
                    .navigation(this@VpnActivity)
            }
            async {
                AdManager.showAd("finish", this@VpnActivity)
            }
        }
    }

    private fun showNotPermittedDialog(show: Boolean) {
        if (show) {
            ConfirmDialog.create {
                messageRes = R.string.dialog_avoid_msg
                // With cancelable off, the dialog is closed through its button, and that dismissal
                // triggers the listener that goes home and finishes.
                cancelable = false
                setDismissListener {
                    ARouter.getInstance().build("/main/home").navigation(this@VpnActivity)
                    finish()
                }
                setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                }
            }.showNow(supportFragmentManager, "Not Permitted")
        }
    }

    private fun onLocationClick(view: View) {
        // Server changes are blocked while connecting. The list screen receives the view model's
        // current connected flag.
        if (viewModel.vpnState.value == VPN.VPNState.CONNECTING) return
        startActivityForResult(Intent(this, ServerListActivity::class.java).putExtra("connected", VpnControlViewModel.connected), 1002)
    }

    private fun onVpnButtonClick(view: View) {

        // Switches on the button's state rather than the view model's, and taps during
        // DISCONNECTING do nothing.
        when (vpnButton.vpnStatus) {
            VPN.VPNState.CONNECTED, VPN.VPNState.CONNECTING -> {
                disconnect()
                // Besides the "finish" ad, showAd also opens the result screen with the minutes
                // counted from vpn_finished_key.
                showAd()
            }

            VPN.VPNState.NOT_CONNECTED, VPN.VPNState.CONNECT_FAIL -> connectVpn()

            VPN.VPNState.DISCONNECTING -> {}
        }


    }

    private fun disconnect() {
        viewModel.disconnect()
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow takes the same path as the back key.
        return if (item.itemId == android.R.id.home) {
            handleBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun updateVpnMessage(status: VPN.VPNState) {
        // This when is used as an expression with no else, so it must cover every VPNState, and a
        // new state would stop it compiling.
        val message = when (status) {
            VPN.VPNState.CONNECTED -> R.string.vpn_connected
            VPN.VPNState.CONNECTING -> R.string.vpn_connecting
            VPN.VPNState.DISCONNECTING -> R.string.vpn_disconnecting
            VPN.VPNState.NOT_CONNECTED -> R.string.vpn_not_connect
            VPN.VPNState.CONNECT_FAIL -> R.string.vpn_connect_fail

        }
        vpnMessage.setText(message)
    }
}
