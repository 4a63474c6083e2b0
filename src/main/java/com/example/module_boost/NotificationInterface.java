package com.example.module_boost;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The permanent notification as an ARouter provider; PermanentNotification implements it.
 */
public interface NotificationInterface extends IProvider {
}
