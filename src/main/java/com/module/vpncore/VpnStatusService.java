/*
 * Bound-and-started service that owns the current VPN instance from VpnRegistry and exposes itself
 * to in-process clients through LocalBinder. onCreate attaches the VPN to this service as its
 * context, subscribes it to VpnStatus state and byte-count updates, and binds the OpenVPN service.
 * onDestroy undoes those attachments. Each create and start also promotes the service to the
 * foreground on Android O and later. startOpenVpn is the entry point VpnHelper uses to launch a
 * connection with the profile held in OpenVpnConfig.
 */
package com.module.vpncore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.openvpn.VpnProfile;
import com.module.openvpn.core.OpenVPNService;
import com.module.openvpn.core.VpnStatus;
import com.module.vpncore.base.VPN;

import vpnkit.internal.core.GlobalStatus;
import vpnkit.internal.core.VpnRegistry;
import vpnkit.internal.core.impl.openvpn.OpenVpn;
import vpnkit.internal.core.impl.openvpn.OpenVpnConfig;
import vpnkit.internal.openvpn.profile.ProfileStore;

/**
 * VPN服务类
 */
public class VpnStatusService extends Service {

    /**
     * Returned from onBind. getService hands callers this instance directly, which only works for
     * clients in the same process.
     */
    public LocalBinder binder = new LocalBinder();
    public VPN vpn;

    public VpnStatusService() {
        new Handler(Looper.getMainLooper());
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, VpnStatusService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A VPN that is still running is kept and only needs the foreground notification; a
        // stopped one is detached before a fresh one is taken.
        if (vpn != null) {
            if (((OpenVpn) vpn).isRunning()) {
                //VPN设置为前台服务
                startForegroundNotification();
                return;
            }
            OpenVpn oldVpn = (OpenVpn) vpn;
            try {
                oldVpn.context.unbindService(oldVpn.serviceConnection);
            } catch (IllegalArgumentException e) {
                // service was not bound
            }
            // Clearing the context and both listeners stops the old VPN from reacting to status
            // events or using this service.
            oldVpn.context = null;
            VpnStatus.removeStateListener(oldVpn);
            VpnStatus.removeByteCountListener(oldVpn);
        }

        OpenVpn newVpn = (OpenVpn) (vpn = VpnRegistry.getVpn());
        // Let the VPN know about the context.
        newVpn.context = this;

        //初始化VPN
        VpnStatus.addStateListener(newVpn);
        VpnStatus.addByteCountListener(newVpn);
        newVpn.bindService();

        startForegroundNotification();
    }

    /**
     * Runs only on Android O and later, where a service started with startForegroundService must
     * call startForeground. The notification and its id come from the VpnInterface registered
     * under the router path, and any failure is only logged.
     */
    public final void startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VpnInterface provider = (VpnInterface) ARouter.getInstance().build("/vpnimp/get").navigation();
                startForeground(provider.getId(), provider.getNotification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    /**
     * Does nothing if the VPN is already running. With no profile configured, the VPN goes to
     * CONNECT_FAIL. Otherwise the profile is put in the ProfileStore and written out, then
     * OpenVPNService is started with the profile's UUID and version.
     */
    public static void startOpenVpn(VpnStatusService vpnStatusService) {
        //首先清理日志信息
        GlobalStatus.Holder.INSTANCE.logs.clear();

        OpenVpn vpn = (OpenVpn) vpnStatusService.vpn;

        // Check if the VPN is running
        if (!vpn.isRunning()) {
            if (OpenVpnConfig.Holder.INSTANCE.profile == null) {
                vpn.setState(VPN.VPNState.CONNECT_FAIL);
            } else {
                ProfileStore profileStore = ProfileStore.getInstance(vpn.context.getApplicationContext());
                VpnProfile profile = OpenVpnConfig.Holder.INSTANCE.profile;
                profileStore.profiles.put(profile.mUuid.toString(), profile);
                profileStore.saveProfileList(vpn.context.getApplicationContext());
                profileStore.saveProfile(vpn.context.getApplicationContext(), OpenVpnConfig.Holder.INSTANCE.profile);
                VpnProfile startProfile = OpenVpnConfig.Holder.INSTANCE.profile;
                Context context = vpn.context;
                String packageName = context.getPackageName();
                Intent intent = new Intent(context, OpenVPNService.class);
                // Extra keys are prefixed with the package name; for example,
                // com.example.app.profileUUID for package com.example.app.
                intent.putExtra(packageName + ".profileUUID", startProfile.mUuid.toString());
                intent.putExtra(packageName + ".profileVersion", startProfile.mVersion);
                context.startService(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vpn != null) {
            OpenVpn oldVpn = (OpenVpn) vpn;
            try {
                oldVpn.context.unbindService(oldVpn.serviceConnection);
            } catch (IllegalArgumentException e) {
                // service was not bound
            }
            oldVpn.context = null;
            VpnStatus.removeStateListener(oldVpn);
            VpnStatus.removeByteCountListener(oldVpn);
        }
    }

    public class LocalBinder extends Binder {
        public VpnStatusService getService() {
            return VpnStatusService.this;
        }
    }
}
