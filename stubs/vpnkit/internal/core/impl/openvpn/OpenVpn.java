// Stand-in for the VPN SDK's OpenVPN client: it binds the engine's service (OpenVPNService), follows the engine's state into
// GlobalStatus and stops the engine.
package vpnkit.internal.core.impl.openvpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.module.openvpn.core.OpenVPNService;
import com.module.openvpn.core.VpnStatus;
import com.module.vpncore.base.VPN;

import vpnkit.internal.core.GlobalStatus;

public class OpenVpn implements VPN, VpnStatus.StateListener, VpnStatus.ByteCountListener {

    public Context context;
    /** The engine's service once bound, else null. */
    public OpenVPNService service;
    /** Run once, when the engine's service is next bound. */
    public Runnable onBound;
    private volatile VPNState state = VPNState.NOT_CONNECTED;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder instanceof OpenVPNService.LocalBinder
                    ? ((OpenVPNService.LocalBinder) binder).getService() : null;
            Runnable action = onBound;
            onBound = null;
            if (service != null && action != null) {
                action.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /** True while the engine is connecting or connected. */
    public boolean isRunning() {
        return state == VPNState.CONNECTING || state == VPNState.CONNECTED;
    }

    public void bindService() {
        context.bindService(new Intent(context, OpenVPNService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setState(VPNState state) {
        this.state = state;
        GlobalStatus.Holder.INSTANCE.logs.add(state.name());
        GlobalStatus.Holder.INSTANCE.updateState(state);
    }

    public void disconnect() {
        setState(VPNState.DISCONNECTING);
        try {
            service.stopVpn(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateState(VPNState state) {
        setState(state);
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
    }
}
