// Stand-in for the VPN SDK's module interface: one kind of VPN, started once with the application context.
package vpnkit.internal.core.module.api;

import android.content.Context;

import com.module.vpncore.base.VPN;

public interface VpnModule {

    void init(Context context);

    VPN getVpn();
}
