// Stand-in for the VPN SDK's OpenVPN settings: the one profile the app connects with.
package vpnkit.internal.core.impl.openvpn;

import com.module.openvpn.VpnProfile;

public final class OpenVpnConfig {

    /** Set when the SDK starts (OpenVpnModule.init). */
    public volatile VpnProfile profile;

    public static final class Holder {
        public static final OpenVpnConfig INSTANCE = new OpenVpnConfig();
    }
}
