/*
 * Registered under ARouter path "/vpnimp/get", this gives the VPN module the persistent
 * notification and its id. The notification is built through PermanentNotification with the
 * Application taken from Koin.
 */
package com.lanvano.free.notification;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.vpncore.VpnInterface;

import org.koin.java.KoinJavaComponent;

@Route(path = "/vpnimp/get")
public final class VpnImp implements VpnInterface {
    @Override
    public Notification getNotification() {
        return PermanentNotification.getInstance((Context) KoinJavaComponent.get(Application.class))
                .buildNotification();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public int getId() {
        // Matches the id that NotificationService passes to startForeground.
        return 1001;
    }
}
