/*
 * Drives the VPN screens under Robolectric while playing the OS. Before each test it creates the
 * SDK's provider and services and registers their binders, and after each test it puts the shared
 * VPN state, server list, config and api.data back. Helpers pick a city through the server list,
 * press dialog buttons by fragment tag, read texts and start the engine with the app's intent. The
 * tests check messages, connection order, server order, caching and the dialogs against
 * ApiStandInServer on port 8089.
 */
package com.lanvano.free.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.config.AppConfig;
import app.coroutine.VpnControlViewModel;
import com.lanvano.free.R;
import com.lanvano.free.manager.VpsManager;
import com.lanvano.free.model.VpsModel;
import com.lanvano.free.testsupport.AppTest;
import com.lanvano.free.ui.*;
import com.lanvano.free.view.VpnButton;
import com.module.openvpn.core.*;
import com.module.vpncore.VpnStatusService;
import com.module.vpncore.base.VPN.VPNState;
import com.module.vpncore.provider.VpnSdkProvider;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;
import server.ApiStandInServer;
import vpnkit.internal.core.*;
import vpnkit.internal.core.impl.openvpn.*;

/** The VPN screen, server list and server data; the test plays the OS: it starts the VPN SDK's provider and services. */
public class VpnTest extends AppTest {
    /**
     * The test's application; bind, runEngine and started work through its shadow.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in startVpnSdk; runEngine hands it the app's start intent.
     */
    OpenVPNService engine;

    @Before
    public void startVpnSdk() {
        Robolectric.setupContentProvider(VpnSdkProvider.class);
        VpnStatusService status = Robolectric.buildService(VpnStatusService.class).create().get();
        engine = Robolectric.buildService(OpenVPNService.class).create().get();
        bind(VpnStatusService.class, status.binder);
        // A plain intent carries no VpnService action, so onBind returns the engine's own binder,
        // which is the one the app binds to in order to stop the VPN.
        bind(OpenVPNService.class, engine.onBind(new Intent()));
    }

    /**
     * Registers the binder so that the app's bindService for that class is answered with it.
     */
    void bind(Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    @After
    public void resetVpn() {
        // Static state outlives a test, so the listeners, VPN state, servers, allowed countries,
        // IP country and api.data are put back to the values every test starts from.
        GlobalStatus.Holder.INSTANCE.listeners.clear();
        ((OpenVpn) VpnRegistry.getVpn()).setState(VPNState.NOT_CONNECTED);
        VpsManager.INSTANCE.setServers(Collections.emptyList());
        AppConfig.allowedCountries = "US,DE";
        AppConfig.ipCountry = "";
        System.clearProperty("api.data");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Starts the engine as the app asked (the OS's part). */
    void runEngine() {
        Intent intent;
        // Skips started services that lack the profile UUID extra; once none are left,
        // getNextStartedService returns null and hasExtra throws NullPointerException.
        do intent = shadowOf(app).getNextStartedService();
        while (!intent.hasExtra(app.getPackageName() + ".profileUUID"));
        // Returns as soon as the connect thread is started; the states arrive later from that
        // thread, which is why each runEngine is followed by an await.
        engine.onStartCommand(intent, 0, 1);
    }

    /** The activities the app has started since the last call. */
    String started() {
        idle();
        String names = "";
        // Drains the queue, so each call lists only newer activities; the ComponentName text
        // includes the class name that callers match.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) names += i.getComponent() + " ";
        return names;
    }

    static void press(AppCompatActivity screen, String dialog, int button) {
        idle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialog)).getView().findViewById(button).performClick();
        idle();
    }

    static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Picks the city in the server list (refreshed from the API first if asked) and returns as Android does: stop, restart
     * and start, the result, then resume.
     */
    static void pick(ActivityController<VpnActivity> vpn, String city, boolean refresh) throws InterruptedException {
        vpn.get().findViewById(R.id.locationTouch).performClick();
        // The list's intent is taken from the queue so that the list can be built from it and its
        // result sent back under it.
        Intent listIntent = shadowOf(vpn.get()).getNextStartedActivity();
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class, listIntent).setup().get();
        if (refresh) {
            ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
            // The refresh fetches on another thread; await runs the looper until the spinner
            // stops.
            await(() -> !((SwipeRefreshLayout) list.findViewById(R.id.refresh)).isRefreshing());
        }
        RecyclerView rows = list.findViewById(R.id.serverList);
        // The list must show exactly three rows; each row whose city text equals the argument is
        // clicked.
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.city)).getText().equals(city)) rows.getChildAt(i).performClick();
        }
        // While connected, picking a server first asks in the dialog with this tag, and positive
        // goes ahead.
        if (VpnControlViewModel.Companion.getConnected()) press(list, "SHOW LOCATION STOP VPN", R.id.positive);
        vpn.pause().stop().restart();
        shadowOf(vpn.get()).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        vpn.resume();
        assertEquals(city, text(vpn.get(), R.id.locationName));
    }

    /** The stand-in server plays the VPN servers of its data. */
    @Test
    public void pickedServerConnectsAndTheSameOneDisconnects() throws Exception {
        // ApiStandInServer listens on port 8089; finally stops it even when an assertion fails, so
        // later tests can start it again.
        com.sun.net.httpserver.HttpServer api = ApiStandInServer.start(8089);
        try {
            ActivityController<VpnActivity> controller = Robolectric.buildActivity(VpnActivity.class).setup();
            VpnActivity vpn = controller.get();
            pick(controller, "London", true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent consent = shadowOf(vpn).getNextStartedActivityForResult().intent;
            // Answering RESULT_OK plays the user allowing the VPN.
            shadowOf(vpn).receiveResult(consent, Activity.RESULT_OK, null);
            idle();
            assertEquals("Connecting…", text(vpn, R.id.vpnMessage));
            runEngine();
            // Connected comes from the engine's thread, so it is awaited rather than checked at
            // once.
            await(() -> text(vpn, R.id.vpnMessage).equals("Connected"));
            assertTrue(started().contains("ResultActivity"));

            // Another server: disconnect, then connect to it (Frankfurt's udp port has no server, its tcp port has)
            ShadowVpnService.setPrepareResult(null); // consent given
            pick(controller, "Frankfurt", false);
            idle();
            // Picking a different server while connected disconnects at once, before the new
            // connection starts.
            assertEquals("Not connected", text(vpn, R.id.vpnMessage));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            runEngine();
            await(() -> text(vpn, R.id.vpnMessage).equals("Connected"));
            assertEquals("DE Frankfurt", OpenVpnConfig.Holder.INSTANCE.profile.mName);

            // The same server only disconnects
            pick(controller, "Frankfurt", false);
            // A full second of looper time shows that no new connection follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("Not connected", text(vpn, R.id.vpnMessage));

            VpnButton button = vpn.findViewById(R.id.vpnButton);
            // The main button toggles: one click connects, awaited as CONNECTED, and the next
            // click disconnects.
            button.performClick();
            runEngine();
            await(() -> button.getVpnStatus() == VPNState.CONNECTED);
            button.performClick();
            await(() -> text(vpn, R.id.vpnMessage).equals("Not connected"));
        } finally {
            api.stop(0);
        }
    }

    static VpsModel.Response servers(boolean fromNet) throws InterruptedException {
        // Runs the suspend call to its end, blocking this thread; fromNet chooses
        // getServersFromNet over getServers.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> fromNet ? VpsManager.INSTANCE.getServersFromNet(c) : VpsManager.INSTANCE.getServers(c));
    }

    static String cities(VpsModel.Response response) {
        StringBuilder cities = new StringBuilder();
        // Each city is followed by * when selected and then a space, so X selected, then L and F,
        // reads X* L F with a trailing space.
        for (VpsModel.Server s : response.getServers()) cities.append(s.getCity()).append(s.getSelected() ? "* " : " ");
        return cities.toString();
    }

    /** "::1" has no IPv4 address, so its ping is the 1000 ms timeout; 127.0.0.1 answers at once. */
    @Test
    public void serverListIsOrderedAndCachedWithBundledFallback() throws Exception {
        File data = Files.createTempDirectory("api").toFile();
        // Single quotes keep the JSON readable and are turned into double quotes before writing.
        Files.write(new File(data, "servers.json").toPath(), ("{'status':1,'servers':["
                + "{'host':'::1','country':'US','city':'X'},{'host':'::1','country':'DE','city':'F'},"
                + "{'host':'127.0.0.1','country':'GB','city':'X'},{'host':'127.0.0.1','country':'GB','city':'L'}]}").replace('\'', '"').getBytes());
        // The temporary folder's path is passed through the api.data property, which resetVpn
        // clears.
        System.setProperty("api.data", data.getPath());
        AppConfig.allowedCountries = "US";
        com.sun.net.httpserver.HttpServer api = ApiStandInServer.start(8089);
        try {
            // While the API runs, the list is fetched from the net and comes out as three cities,
            // X selected first.
            assertEquals("X* L F ", cities(servers(true)));
        } finally {
            api.stop(0);
        }
        // With the API stopped, getServers still gives the same list, so it comes from what the
        // fetch stored.
        assertEquals("X* L F ", cities(servers(false)));
        // Once the stored file is deleted, the list falls back to the bundled data, which holds
        // four servers.
        new File(app.getCacheDir(), "vpn_file_name/vpn_data").delete();
        assertEquals(4, servers(false).getServers().size());
    }

    @Test
    public void connectionsFollowPortOrderAndUnreachableServerFails() throws Exception {
        // A null prepare result means consent is already given, so no consent screen comes up.
        ShadowVpnService.setPrepareResult(null);
        // Port 0 lets the system choose a free port; only its number is kept.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close(); // nothing listens on its port now
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        // The server is set straight on the view model instead of through the list; its second
        // field lists protocol:port pairs.
        new ViewModelProvider(vpn).get(VpnControlViewModel.class).getSelectedServer().setValue(new VpsModel.Server(
                "127.0.0.1", "udp:" + socket.getLocalPort() + ",tcp:80,tcp:443,tcp:8080", "t", "US", "Boston", null, false));
        idle();
        vpn.findViewById(R.id.vpnButton).performClick();
        StringBuilder ports = new StringBuilder();
        for (Connection c : OpenVpnConfig.Holder.INSTANCE.profile.mConnections) ports.append(c.mServerPort).append(c.mUseUdp ? "u " : "t ");
        // Worked order: udp P, tcp 80, 443 and 8080 become P over udp, then 8080, 80 and 443 over
        // tcp.
        assertEquals(socket.getLocalPort() + "u 8080t 80t 443t ", ports.toString());
        runEngine();
        // The test expects every port to be refused, so the engine ends with CONNECT_FAIL, shown
        // as Connection failed.
        await(() -> text(vpn, R.id.vpnMessage).equals("Connection failed"));
    }

    @Test
    public void notPermittedGoesHomeAndBackWhileConnectingAsksFirst() throws Exception {
        // CN is not an allowed country, so the screen opens with the Not Permitted dialog.
        AppConfig.ipCountry = "CN";
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        press(vpn, "Not Permitted", R.id.positive);
        assertTrue(vpn.isFinishing() && started().contains("MainActivity"));

        AppConfig.ipCountry = "";
        ((OpenVpn) VpnRegistry.getVpn()).setState(VPNState.CONNECTING);
        VpnActivity connecting = Robolectric.buildActivity(VpnActivity.class).setup().get();
        idle();
        connecting.findViewById(R.id.locationTouch).performClick();
        connecting.onBackPressed();
        // Negative keeps the screen open and starts no activity.
        press(connecting, "SHOW BACK DIALOG", R.id.negative);
        assertFalse(connecting.isFinishing() || started().matches(".*(ServerList|Main)Activity.*"));
        connecting.onBackPressed();
        // Positive stops the attempt, leaves NOT_CONNECTED, closes the screen and opens
        // MainActivity.
        press(connecting, "SHOW BACK DIALOG", R.id.positive);
        assertEquals(VPNState.NOT_CONNECTED, GlobalStatus.Holder.INSTANCE.vpnState);
        assertTrue(connecting.isFinishing() && started().contains("MainActivity"));
    }
}
