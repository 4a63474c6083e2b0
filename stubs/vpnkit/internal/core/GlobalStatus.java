// Stand-in for the VPN SDK's global status: the one VPN state, its listeners, the connections in use and the engine's log.
package vpnkit.internal.core;

import com.module.openvpn.VpnProfile;
import com.module.openvpn.core.Connection;
import com.module.vpncore.base.VPN;

import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import vpnkit.internal.core.impl.openvpn.OpenVpnConfig;

public final class GlobalStatus {

    public volatile VPN.VPNState vpnState = VPN.VPNState.NOT_CONNECTED;
    /** Told of every state update, on the thread that makes it. */
    public final Set<VPN.StateListener> listeners = new CopyOnWriteArraySet<>();
    public final List<String> logs = new Vector<>();

    /** The connections of the profile in use, in the order they are tried. */
    public Connection[] getConnections() {
        VpnProfile profile = OpenVpnConfig.Holder.INSTANCE.profile;
        return profile == null ? new Connection[0] : profile.mConnections;
    }

    public void updateState(VPN.VPNState state) {
        vpnState = state;
        for (VPN.StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    public static final class Holder {
        public static final GlobalStatus INSTANCE = new GlobalStatus();
    }
}
