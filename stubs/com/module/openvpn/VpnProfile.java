// Stand-in for the OpenVPN engine's profile (the renamed OpenVPN core's VpnProfile): a named list of connections and the per-app routing.
package com.module.openvpn;

import com.module.openvpn.core.Connection;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

public class VpnProfile implements Serializable {
    public UUID mUuid = UUID.randomUUID();
    public int mVersion;
    public String mName;
    /** Tried in order; the stand-in engine uses the first. */
    public Connection[] mConnections = new Connection[0];
    /** True: the apps in mAllowedAppsVpn bypass the VPN; false: only they use it. */
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();

    public VpnProfile(String name) {
        mName = name;
    }
}
