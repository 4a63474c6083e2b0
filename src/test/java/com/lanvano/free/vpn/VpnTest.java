package com.lanvano.free.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.config.AppConfig;
import com.lanvano.free.R;
import com.lanvano.free.manager.VpsManager;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.ResultActivity;
import com.lanvano.free.ui.ServerListActivity;
import com.lanvano.free.ui.VpnActivity;
import com.lanvano.free.view.VpnButton;
import com.module.openvpn.core.OpenVPNService;
import com.module.vpncore.VpnStatusService;
import com.module.vpncore.base.VPN.VPNState;
import com.module.vpncore.provider.VpnSdkProvider;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.ApiStandInServer;
import vpnkit.internal.core.GlobalStatus;
import vpnkit.internal.core.VpnRegistry;
import vpnkit.internal.core.impl.openvpn.OpenVpn;

public class VpnTest extends AppTest {
    Application app;
    OpenVPNService engine;

    @Before
    public void bindServices() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(VpnSdkProvider.class);
        VpnStatusService status = Robolectric.buildService(VpnStatusService.class).create().get();
        engine = Robolectric.buildService(OpenVPNService.class).create().get();
        bind(VpnStatusService.class, status.binder);
        bind(OpenVPNService.class, engine.onBind(new Intent()));
    }

    void bind(Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    @After
    public void resetVpn() {
        GlobalStatus.Holder.INSTANCE.listeners.clear();
        ((OpenVpn) VpnRegistry.getVpn()).setState(VPNState.NOT_CONNECTED);
        VpsManager.INSTANCE.setServers(Collections.emptyList());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the engine the app asked for (the OS's part). */
    void runEngine() {
        Intent intent;
        do intent = shadowOf(app).getNextStartedService();
        while (!intent.hasExtra(app.getPackageName() + ".profileUUID"));
        engine.onStartCommand(intent, 0, 1);
    }

    @Test
    public void pickServerConnectAndDisconnect() throws Exception {
        AppConfig.allowedCountries = "US";
        com.sun.net.httpserver.HttpServer api = ApiStandInServer.start(8089);
        try (ServerSocket vpnServer = new ServerSocket(18443, 1, InetAddress.getLoopbackAddress())) {
            VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
            vpn.findViewById(R.id.locationTouch).performClick();
            Intent listIntent = shadowOf(vpn).getNextStartedActivity();
            ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class, listIntent).setup().get();
            RecyclerView rows = list.findViewById(R.id.serverList);
            ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
            await(() -> rows.getAdapter().getItemCount() == 3);
            System.out.println("DBG " + AppConfig.allowedCountries + " " + VpsManager.INSTANCE.getServers()); for (int i = 0; i < 3; i++) System.out.println("DBG " + ((com.vpn.app.adapter.ServerAdapter) rows.getAdapter()).getData().get(i));
            await(() -> rows.getAdapter().getItemCount() == 3);
            list.findViewById(R.id.serverItem).performClick();
            assertTrue(list.isFinishing());
            shadowOf(vpn).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            assertEquals("New York", ((TextView) vpn.findViewById(R.id.locationName)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent consent = shadowOf(vpn).getNextStartedActivityForResult().intent;
            shadowOf(vpn).receiveResult(consent, android.app.Activity.RESULT_OK, null);
            System.out.println("DBG2 " + GlobalStatus.Holder.INSTANCE.vpnState + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) System.out.println("DBG3 " + i + " " + i.getExtras());
            runEngine();
            TextView message = vpn.findViewById(R.id.vpnMessage);
            await(() -> message.getText().toString().equals("Connected"));
            VpnButton button = vpn.findViewById(R.id.vpnButton);
            assertEquals(VPNState.CONNECTED, button.getVpnStatus());
            assertEquals(ResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            button.performClick();
            await(() -> message.getText().toString().equals("Not connected"));
        } finally {
            api.stop(0);
        }
    }
}
