// Stand-in for the OpenVPN engine's server connection (the renamed OpenVPN core's Connection).
package com.module.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName = "";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    /** Seconds; 0 means the engine's default. */
    public int mConnectTimeout;
}
