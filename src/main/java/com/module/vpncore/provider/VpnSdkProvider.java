/*
 * Initializes the VPN SDK when Android creates this content provider at app startup, before
 * Application.onCreate runs. It registers the OpenVPN module in VpnRegistry and initializes each
 * registered module with the application context. The before and after hooks run around that step.
 * The data methods are empty: queries, inserts and type lookups return null, and updates and
 * deletes report zero rows.
 */
package com.module.vpncore.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.module.vpncore.VpnType;

import vpnkit.internal.core.SdkInitializer;
import vpnkit.internal.core.VpnRegistry;
import vpnkit.internal.core.impl.openvpn.OpenVpnModule;
import vpnkit.internal.core.module.api.VpnModule;

/**
 * VPN SDK初始化
 */
public class VpnSdkProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Cannot find context from the provider.");
        }

        // The initialized flag makes a later call skip all of this, so the hook lists are set to
        // null afterwards.
        if (!SdkInitializer.initialized) {
            Context applicationContext = context.getApplicationContext();
            SdkInitializer.runHooks(SdkInitializer.beforeInit, context);
            String name = VpnType.OpenVPN.name;
            OpenVpnModule openVpnModule = new OpenVpnModule();
            // The key is the lowercased type name, so OpenVPN is stored as openvpn; putting the
            // same key again replaces the previous module.
            VpnRegistry.modules.put(name.toLowerCase(), openVpnModule);
            for (VpnModule impl : VpnRegistry.modules.values()) {
                impl.getClass().getCanonicalName();
                impl.init(applicationContext);
            }
            SdkInitializer.runHooks(SdkInitializer.afterInit, context);
            SdkInitializer.initialized = true;
            SdkInitializer.beforeInit = null;
            SdkInitializer.afterInit = null;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
