/*
 * Dispatches lifecycle events to VpnHelper without reflection: ON_CREATE calls bindVpn, ON_DESTROY
 * calls unbindVpn, and every other event is ignored.
 */
package com.module.vpncore;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * 监听类
 */
public class VpnHelper_LifecycleAdapter implements GeneratedAdapter {
    public final VpnHelper helper;

    public VpnHelper_LifecycleAdapter(VpnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // VpnHelper has no ON_ANY handlers, so the ON_ANY pass has nothing to call.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, approveCall lets each method run at most once per event; without one
            // the call always goes through.
            boolean hasMethod = !hasLogger || logger.approveCall("bindVpn", 1);
            if (hasMethod) {
                helper.bindVpn();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            boolean hasMethod = !hasLogger || logger.approveCall("unbindVpn", 1);
            if (hasMethod) {
                helper.unbindVpn();
            }
        }
    }
}
