// Stand-in for the VPN SDK's registry: its modules by name; the VPN in use is the first module's.
package vpnkit.internal.core;

import com.module.vpncore.base.VPN;

import java.util.LinkedHashMap;
import java.util.Map;

import vpnkit.internal.core.module.api.VpnModule;

public final class VpnRegistry {

    public static final Map<String, VpnModule> modules = new LinkedHashMap<>();

    public static VPN getVpn() {
        return modules.values().iterator().next().getVpn();
    }
}
