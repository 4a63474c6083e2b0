/*
 * Robolectric tests that drive the remote-config loader, the ad-cache preload, the server-list
 * fetch and the shared OkHttpClient against HttpServer instances on the loopback address. The
 * first test depends on ApiStandInServer listening on port 8089. The other two build their servers
 * with fake, which decrypts each gzipped request body with CryptUtils and answers with byte arrays
 * queued in a Deque, one per request. seal builds replies in the format the client accepts, while
 * gzip alone builds replies the client cannot decrypt. The callback's list got and the recorded
 * request lines let the assertions check both the order and the content of what happened.
 */
package com.lanvano.free.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.ads.AdManager;
import app.config.RemoteConfigLoader;
import app.kit.base.cache.FileCache;
import com.crypt.CryptUtils;
import com.lanvano.free.manager.VpsManager;
import com.lanvano.free.model.VpsModel;
import com.lanvano.free.testsupport.AppTest;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import server.ApiStandInServer;

public class ApiTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();
    /**
     * Records "error" for onError and the raw JSON for onResponse, so got grows by exactly one
     * entry per finished load; every await below counts on that.
     */
    private final RemoteConfigLoader.ConfigCallback callback = new RemoteConfigLoader.ConfigCallback() {
        public void onError(String message) { got.add("error"); }
        public void onResponse(String json) { got.add(json); }
    };

    @Test
    public void configAndServerListComeFromTheServer() throws Exception {
        HttpServer server = ApiStandInServer.start(8089);
        try {
            // AdManager is a singleton shared across tests, so clearing before and after keeps the
            // size-4 check from counting entries left by another test.
            AdManager.INSTANCE.getAdCache().clear();
            // Taken before the preload, so the "time" entry written during the load must be at
            // least this value.
            long before = System.currentTimeMillis();
            AdManager.INSTANCE.preloadCache(app);
            FileCache cache = FileCache.get(app, "cache_file_name");
            // The preload finishes asynchronously, so this waits until both the ad cache holds 4
            // entries and the FileCache has its data entry.
            await(() -> AdManager.INSTANCE.getAdCache().size() == 4 && cache.getString("data") != null);
            assertTrue(cache.getString("data").contains("standin-recommend"));
            assertTrue(Long.parseLong(cache.getString("time")) >= before);

            // runBlocking calls the suspend function getServersFromNet from Java by handing it the
            // continuation, and blocks until the response is parsed.
            VpsModel.Response response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> VpsManager.INSTANCE.getServersFromNet(continuation));
            assertEquals(3, response.getServers().size());
            assertTrue(response.getServers().toString().contains("DE Frankfurt"));
        } finally {
            server.stop(0);
            AdManager.INSTANCE.getAdCache().clear();
        }
    }

    @Test
    public void configFallsBackToTheCache() throws Exception {
        // With an empty argument, no server and nothing cached, the loader reports onError, which
        // gives got its first entry, "error".
        RemoteConfigLoader.onCachedConfig(app, callback, ""); // no server, no cache
        await(() -> got.size() == 1);
        // Writes a status-1 JSON into the same cache the loader reads, so the next call answers
        // with exactly this text.
        FileCache.get(app, "cache_file_name").put("data", "{\"status\":1,\"c\":1}");
        RemoteConfigLoader.onCachedConfig(app, callback, "");
        await(() -> got.size() == 2);
        Deque<byte[]> replies = new ArrayDeque<>();
        // The server's only reply is status 0; the final assertion shows the loader still delivers
        // the cached status-1 JSON in that case.
        HttpServer server = fake(8089, replies, new ArrayList<>());
        try {
            // Queued before the call because fake polls exactly one reply per incoming request.
            replies.add(seal("{\"status\":0}"));
            RemoteConfigLoader.onCachedConfig(app, callback, "");
            await(() -> got.size() == 3);
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList("error", "{\"status\":1,\"c\":1}", "{\"status\":1,\"c\":1}"), got);
    }

    @Test
    public void interceptorEncryptsAndResendsWhatItCannotDecrypt() throws Exception {
        Deque<byte[]> replies = new ArrayDeque<>();
        List<String> requests = new ArrayList<>();
        HttpServer server = fake(0, replies, requests);
        // Port 0 lets the system choose a free port, which is read back from getAddress so this
        // server never collides with 8089.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/x";
        // The client comes from Koin with the app's interceptors; the recorded lines show that a
        // PUT arrives as a POST with a sealed body, and a body-less GET arrives as "GET ".
        OkHttpClient client = KoinJavaComponent.get(OkHttpClient.class);
        Request put = new Request.Builder().url(url).put(RequestBody.create("{\"a\":1}", MediaType.get("application/json"))).build();
        try {
            replies.add(seal("{\"b\":2}"));
            // The client unzips and decrypts the sealed reply, so the caller reads the plain JSON.
            assertEquals("{\"b\":2}", client.newCall(put).execute().body().string());
            replies.add(seal("{}"));
            // Only the recorded request line matters here, so the response is closed unread.
            client.newCall(new Request.Builder().url(url).build()).execute().close();
            assertEquals(Arrays.asList("POST {\"a\":1}", "GET "), requests);
            // Not gzip, gzip but not encrypted, empty: sent again, the second reply returned as it is.
            for (byte[] bad : new byte[][] {"plain".getBytes(), gzip("plain".getBytes()), new byte[0]}) {
                requests.clear();
                // Each bad reply is followed by a plain one, so exactly two requests are expected
                // per case, and the second reply reaches the caller unchanged.
                replies.add(bad);
                replies.add("again".getBytes());
                assertEquals("again", client.newCall(put).execute().body().string());
                assertEquals(2, requests.size());
            }
        } finally {
            server.stop(0);
        }
    }

    /** A server that records "METHOD decrypted-body" of each request and answers the queued replies. */
    static HttpServer fake(int port, Deque<byte[]> replies, List<String> requests) throws IOException {
        // Binds to the loopback address only; a backlog of 0 leaves the queue length to the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // An empty body is logged as the method followed by a space; any other body is
            // gunzipped and then decrypted, so it must be sealed the way seal seals replies.
            requests.add(exchange.getRequestMethod() + " " + (body.length == 0 ? ""
                    : new String(CryptUtils.decryptAESData(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes()))));
            byte[] reply = replies.poll();
            // A length of -1 tells HttpServer there is no response body, which is how the empty
            // bad reply is sent; otherwise the exact length is declared.
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Encrypts first and gzips second, the mirror image of fake, which gunzips and then decrypts.
     */
    static byte[] seal(String json) throws IOException {
        return gzip(CryptUtils.encryptAESData(json.getBytes()));
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIP stream through try-with-resources writes the gzip trailer before
        // toByteArray reads the buffer.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }
}
