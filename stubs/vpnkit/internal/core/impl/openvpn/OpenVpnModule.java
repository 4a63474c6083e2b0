// Stand-in for the VPN SDK's OpenVPN module: at start it takes the stored profile (or makes one) and it holds the one OpenVpn client.
package vpnkit.internal.core.impl.openvpn;

import android.content.Context;

import com.module.openvpn.VpnProfile;
import com.module.vpncore.VpnType;
import com.module.vpncore.base.VPN;

import java.util.Collection;

import vpnkit.internal.core.module.api.VpnModule;
import vpnkit.internal.openvpn.profile.ProfileStore;

public class OpenVpnModule implements VpnModule {

    private final OpenVpn vpn = new OpenVpn();

    @Override
    public void init(Context context) {
        Collection<VpnProfile> stored = ProfileStore.getInstance(context).profiles.values();
        OpenVpnConfig.Holder.INSTANCE.profile = stored.isEmpty()
                ? new VpnProfile(VpnType.OpenVPN.name) : stored.iterator().next();
    }

    @Override
    public VPN getVpn() {
        return vpn;
    }
}
