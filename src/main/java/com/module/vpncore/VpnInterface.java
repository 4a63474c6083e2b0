package com.module.vpncore;

import android.app.Notification;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VpnInterface extends IProvider {

    /**
     * Notification id passed to startForeground together with getNotification.
     */
    int getId();

    Notification getNotification();

}
