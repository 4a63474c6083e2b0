package com.lanvano.free.notification;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.vpncore.VpnInterface;

import f.i.b.d.a0.h_2;

import l.m.b.i_2;

import p.b.a.b.a;

/**
 * Routed implementation giving the VPN module the same permanent notification, so both share one
 * notification.
 */
@Route(path = "/vpnimp/get")
public final class VpnImp implements VpnInterface, a {
    @Override
    public Notification getNotification2() {
        return PermanentNotification.getInstance((Context) b().a_5.a()
                .a(i_2.a(Application.class), null, null)).buildNotification();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public p.b.a.a b() {
        return h_2.n0();
    }

    @Override
    public int getId() {
        // Must match the ID used by startForeground and updateNotification.
        return 1001;
    }
}
