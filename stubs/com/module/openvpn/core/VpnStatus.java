// Stand-in for the OpenVPN engine's status hub (the renamed OpenVPN core's VpnStatus): the engine reports its state here and the listeners hear it.
package com.module.openvpn.core;

import com.module.vpncore.base.VPN;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VpnStatus {

    public interface StateListener {
        void updateState(VPN.VPNState state);
    }

    /** Traffic counters; the stand-in moves no traffic, so it reports none. */
    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final Set<StateListener> stateListeners = new CopyOnWriteArraySet<>();
    private static final Set<ByteCountListener> byteCountListeners = new CopyOnWriteArraySet<>();

    public static void addStateListener(StateListener listener) {
        // A new listener hears nothing until the next update; the OpenVPN core's VpnStatus replays
        // the last state to it at once.
        stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    static void updateState(VPN.VPNState state) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state);
        }
    }
}
