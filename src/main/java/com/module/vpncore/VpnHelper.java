/*
 * Lets a FragmentActivity drive the VPN through VpnStatusService by observing the activity's
 * lifecycle: it binds to that service when the activity is created and unbinds when it is
 * destroyed. Calls made before the binder arrives (connect, disconnect, updateConnections) are
 * queued in pendingActions and replayed once onServiceConnected stores the binder. connect and
 * disconnect first read the shared GlobalStatus state and act only from states where the move
 * makes sense. They then update that state before handing off to the service's OpenVpn instance.
 */
package com.module.vpncore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.module.openvpn.VpnProfile;
import com.module.openvpn.core.Connection;
import com.module.vpncore.base.VPN;

import vpnkit.internal.core.GlobalStatus;
import vpnkit.internal.core.impl.openvpn.OpenVpn;
import vpnkit.internal.core.impl.openvpn.OpenVpnConfig;
import vpnkit.internal.core.server.ServerConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * VPN服务帮助类
 */
public class VpnHelper implements LifecycleObserver {

    public VpnStatusService.LocalBinder binder;
    public Context context;
    /**
     * Each queued entry calls back into the public method that queued it, so the state checks run
     * again when it is replayed.
     */
    public List<Runnable> pendingActions = new Vector<>();
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is stored before draining, so each replayed action sees isBound() true
            // and runs instead of queuing itself again; each entry is removed after it runs.
            binder = (VpnStatusService.LocalBinder) iBinder;
            for (Iterator<Runnable> iterator = pendingActions.iterator(); iterator.hasNext(); ) {
                iterator.next().run();
                iterator.remove();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only a lost connection reaches here; unbindVpn clears the binder itself.
            binder = null;
        }
    };

    public VpnHelper(FragmentActivity lifecycleOwner) {
        context = lifecycleOwner;
        //注册监听器
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Returns whether the binder is present. When it is not, this also starts another bind and
     * foreground start, so each call while unbound repeats bindVpn.
     */
    public boolean isBound() {
        if (binder != null) {
            return true;
        } else {
            bindVpn();
            return false;
        }
    }

    public void updateConnections(final List<ServerConfig> servers) {
        if (isBound()) {
            updateProfile(servers);
        } else {
            pendingActions.add(() -> updateConnections(servers));
        }
    }

    /**
     * Copies host, port, UDP flag and timeout of each server into a Connection in list order and
     * replaces the shared profile's connection array; the profile takes the first server's name.
     * For [A, B] it gets connections [A, B] and name A.name; an empty list empties the connections
     * and leaves the name; with no profile nothing changes.
     */
    private void updateProfile(List<ServerConfig> serverList) {
        VpnProfile profile = OpenVpnConfig.Holder.INSTANCE.profile;
        if (profile != null) {
            Connection[] response = new Connection[serverList.size()];
            for (int i = 0; i < serverList.size(); i++) {
                ServerConfig server = serverList.get(i);
                Connection conn = new Connection();
                conn.mServerName = server.host;
                conn.mServerPort = server.port;
                conn.mUseUdp = server.useUdp;
                conn.mConnectTimeout = server.connectTimeout;
                response[i] = conn;
            }
            if (!serverList.isEmpty()) {
                profile.mName = serverList.get(0).name;
            }
            profile.mConnections = response;
        }
        serverList.size();
    }

    public void disconnect() {
        VPN.VPNState originalState = GlobalStatus.Holder.INSTANCE.vpnState;
        // There is nothing to stop when the state is already stopping, stopped or failed; for
        // example, a second disconnect during DISCONNECTING returns at once.
        if (originalState != VPN.VPNState.DISCONNECTING && originalState != VPN.VPNState.NOT_CONNECTED && originalState != VPN.VPNState.CONNECT_FAIL) {
            if (!isBound()) {
                pendingActions.add(this::disconnect);
            } else {
                // Global state is set first, so listeners see DISCONNECTING even while the OpenVPN
                // service is still being bound.
                GlobalStatus.Holder.INSTANCE.updateState(VPN.VPNState.DISCONNECTING);
                OpenVpn vpn = (OpenVpn) binder.getService().vpn;
                if (vpn.isRunning()) {
                    // stopVpn needs a bound OpenVPN service, so without one the stop is deferred
                    // to the onBound callback.
                    if (vpn.service == null) {
                        // Stop once the OpenVPN service is bound
                        vpn.onBound = vpn::disconnect;
                        vpn.bindService();
                    } else {
                        try {
                            vpn.setState(VPN.VPNState.DISCONNECTING);
                            vpn.service.stopVpn(true);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public final void connect() {
        VPN.VPNState originalState = GlobalStatus.Holder.INSTANCE.vpnState;
        // Connecting only starts from NOT_CONNECTED or CONNECT_FAIL, so calls while CONNECTING or
        // CONNECTED do nothing.
        if (originalState != VPN.VPNState.NOT_CONNECTED && originalState != VPN.VPNState.CONNECT_FAIL) {
            return;
        }

        if (isBound()) {
            GlobalStatus.Holder.INSTANCE.updateState(VPN.VPNState.CONNECTING);
            VpnStatusService.startOpenVpn(binder.getService());
        } else {
            pendingActions.add(this::connect);
        }
    }

    public void onConnectRequest(boolean shouldConnect) {
        if (shouldConnect) {
            connect();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void bindVpn() {
        // BIND_AUTO_CREATE creates the service if needed. The extra foreground start keeps it
        // running after the activity unbinds, and the service calls startForeground in
        // onStartCommand.
        Intent bind = VpnStatusService.newIntent(context);
        context.bindService(bind, connection, Context.BIND_AUTO_CREATE);
        Intent start = new Intent(context, VpnStatusService.class);
        start.setAction("ACTION_START_SERVICE");
        ContextCompat.startForegroundService(context, start);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unbindVpn() {
        // Android does not call onServiceDisconnected for an explicit unbind, so the binder is
        // cleared here to make isBound() bind again.
        context.unbindService(connection);
        binder = null;
    }

}
