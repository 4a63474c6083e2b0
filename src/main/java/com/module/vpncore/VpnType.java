/*
 * Lists the supported VPN kinds, each with its display name string.
 */
package com.module.vpncore;

/**
 * VPN类型
 */

public enum VpnType {
    OpenVPN("OpenVPN"),
    IKEV2("IKEV2");

    public String name;

    VpnType(String name) {
        this.name = name;
    }

}
