/*
 * Shared VPN types used across the module: a server entry and the five connection states that
 * VpnHelper checks before connecting or disconnecting. It also defines listener callbacks through
 * which a VPN reports state changes and its connection duration and byte totals.
 */
package com.module.vpncore.base;

/**
 * VPN接口定义
 */
public interface VPN {

    public static class ServerEntry {
        public final String name;
        public final int port;
        public final long timeout;
        public final boolean useUdp;

        public ServerEntry(String name, String data, int port, long timeout, boolean useUdp) {
            this.name = name;
            this.port = port;
            this.timeout = timeout;
            this.useUdp = useUdp;
        }
    }

    public enum VPNState {

        CONNECTED,
        CONNECTING,
        CONNECT_FAIL,
        DISCONNECTING,
        NOT_CONNECTED
    }

    public interface StateListener {
        public void onStateChanged(VPNState vpnState);
    }

    public interface TrafficListener {
        public void onTrafficUpdate(long connectionDuration, long byteInTotal, long byteOutTotal, long lastPacketReceived);
    }
}
