// Stand-in for the OpenVPN engine's service (the renamed OpenVPN core's OpenVPNService): it "connects" by opening a TCP socket to
// the profile's connections in order, as OpenVPN tries its remotes, each within its timeout (whatever its protocol), and reports
// CONNECTING, then CONNECTED at the first that answers or CONNECT_FAIL; stopVpn closes it and reports NOT_CONNECTED. No tunnel is
// built and no traffic moves.
package com.module.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.module.openvpn.VpnProfile;
import com.module.vpncore.base.VPN;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import vpnkit.internal.openvpn.profile.ProfileStore;

public class OpenVPNService extends VpnService {

    /** Seconds to wait when a connection gives no timeout. */
    static final int DEFAULT_TIMEOUT = 10;

    private final IBinder binder = new LocalBinder();
    /** The connection in progress or up; null when stopped. */
    private final AtomicReference<Socket> socket = new AtomicReference<>();

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The platform binds with the VpnService action; the app binds to stop the VPN
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : ProfileStore.getInstance(this).profiles
                .get(intent.getStringExtra(getPackageName() + ".profileUUID"));
        VpnStatus.updateState(VPN.VPNState.CONNECTING);
        if (profile == null || profile.mConnections.length == 0) {
            VpnStatus.updateState(VPN.VPNState.CONNECT_FAIL);
            stopSelf();
            return START_NOT_STICKY;
        }
        final Connection[] connections = profile.mConnections;
        final Socket attempt = new Socket();
        socket.set(attempt);
        new Thread(() -> connect(attempt, connections), "openvpn-connect").start();
        return START_NOT_STICKY;
    }

    private void connect(Socket attempt, Connection[] connections) {
        for (Connection connection : connections) {
            int timeout = connection.mConnectTimeout > 0 ? connection.mConnectTimeout : DEFAULT_TIMEOUT;
            try {
                attempt.connect(new InetSocketAddress(connection.mServerName,
                        Integer.parseInt(connection.mServerPort)), timeout * 1000);
                // A stop during the attempt has already reported NOT_CONNECTED
                if (socket.get() == attempt) {
                    VpnStatus.updateState(VPN.VPNState.CONNECTED);
                }
                return;
            } catch (IOException | RuntimeException e) {
                // The next connection gets a new socket, unless a stop came meanwhile
                Socket next = new Socket();
                if (!socket.compareAndSet(attempt, next)) {
                    return;
                }
                attempt = next;
            }
        }
        if (socket.compareAndSet(attempt, null)) {
            VpnStatus.updateState(VPN.VPNState.CONNECT_FAIL);
        }
    }

    /** Closes the connection; replaceConnection (another profile follows) makes no difference here. */
    public boolean stopVpn(boolean replaceConnection) throws RemoteException {
        Socket current = socket.getAndSet(null);
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
        VpnStatus.updateState(VPN.VPNState.NOT_CONNECTED);
        stopSelf();
        return true;
    }

}
