package app.ui.setting.listener;

import android.Manifest;

/**
 * 存储空间必要权限
 */
public final class StoragePermissions {


    /**
     * 需要申请的权限
     */
    public static final String[] permissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
