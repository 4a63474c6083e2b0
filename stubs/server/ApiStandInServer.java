// Stand-in for the app's API server (global config, VPN server list, IP info, status upload): serves its data files on
// loopback and speaks the app's protocol, bodies AES-encrypted then gzipped both ways (app.network.CryptInterceptor,
// com.crypt.CryptUtils) with the key api_crypt_key of src/main/res/values/api.xml.
// It also plays the VPN servers: while it runs it accepts TCP connections on loopback on each tcp port that its servers.json
// lists (no tunnel, no protocol), so that the engine stand-in's connect succeeds.
// Run from the project folder: java stubs/server/ApiStandInServer.java [port, default 8089]
// (-Dapi.data=<folder of config.json, servers.json, ipinfo.json>, -Dapi.res=<values file holding the key>).
package server;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the AES key out of the values file with a regex, then registers four loopback HTTP
 * contexts whose answers come from the data folder, starts them, and opens one accepting loopback
 * socket for each distinct tcp port in servers.json. Each context takes a request body as gzip of
 * a 16-byte IV followed by AES/CBC ciphertext, and wraps its reply the same way with a fresh
 * random IV. The returned StandIn passes every HttpServer call on to the real server, so that its
 * stop also closes the listening and accepted sockets.
 */
public final class ApiStandInServer {
    private interface Answer {
        String answer(HttpExchange exchange, String request) throws IOException;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("API stand-in server on http://127.0.0.1:" + port + "/, VPN servers on the tcp ports of servers.json");
    }

    public static HttpServer start(int port) throws IOException {
        String values = new String(Files.readAllBytes(Paths.get(System.getProperty("api.res", "src/main/res/values/api.xml"))), StandardCharsets.UTF_8);
        // The key is the element's raw text taken as UTF-8 bytes, so it must be 16, 24 or 32 bytes
        // long; any other length fails in Cipher.init, which happens on each request and answers
        // 400, not here at start.
        Matcher keyMatch = Pattern.compile("name=\"api_crypt_key\"[^>]*>([^<]*)<").matcher(values);
        if (!keyMatch.find()) {
            throw new IOException("api_crypt_key not found");
        }
        SecretKeySpec key = new SecretKeySpec(keyMatch.group(1).getBytes(StandardCharsets.UTF_8), "AES");
        String data = System.getProperty("api.data", "stubs/server/data");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, key, "/api/config", (exchange, request) -> read(data, "config.json"));
        serve(server, key, "/api/servers", (exchange, request) -> read(data, "servers.json"));
        serve(server, key, "/api/ipinfo", (exchange, request) -> {
            Matcher country = Pattern.compile("\"country\"\\s*:\\s*\"([^\"]*)\"").matcher(read(data, "ipinfo.json"));
            return "{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\",\"country\":\""
                    + (country.find() ? country.group(1) : "") + "\"}";
        });
        serve(server, key, "/api/upload", (exchange, request) -> {
            System.out.println("upload: " + request);
            return "{\"status\":1}";
        });
        server.start();
        StandIn standIn = new StandIn(server);
        Matcher tcpPort = Pattern.compile("tcp:(\\d+)").matcher(read(data, "servers.json"));
        Set<String> ports = new HashSet<>();
        while (tcpPort.find()) {
            if (!ports.add(tcpPort.group(1))) {
                continue; // already open: every server that lists the port shares its socket
            }
            ServerSocket vpnServer = new ServerSocket(Integer.parseInt(tcpPort.group(1)), 50, InetAddress.getLoopbackAddress());
            standIn.open.add(vpnServer);
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        standIn.open.add(vpnServer.accept());
                    }
                } catch (IOException stopped) {
                    // closed by stop
                }
            }, "vpn-server-" + tcpPort.group(1));
            accept.setDaemon(true);
            accept.start();
        }
        return standIn;
    }

    /** The HTTP server, and the VPN servers' sockets that stop closes with it. */
    private static final class StandIn extends HttpServer {
        final HttpServer http;
        final List<Closeable> open = new CopyOnWriteArrayList<>();

        StandIn(HttpServer http) {
            this.http = http;
        }

        @Override
        public void stop(int delay) {
            http.stop(delay);
            for (Closeable socket : open) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void bind(InetSocketAddress address, int backlog) throws IOException {
            http.bind(address, backlog);
        }

        @Override
        public void start() {
            http.start();
        }

        @Override
        public void setExecutor(Executor executor) {
            http.setExecutor(executor);
        }

        @Override
        public Executor getExecutor() {
            return http.getExecutor();
        }

        @Override
        public HttpContext createContext(String path, HttpHandler handler) {
            return http.createContext(path, handler);
        }

        @Override
        public HttpContext createContext(String path) {
            return http.createContext(path);
        }

        @Override
        public void removeContext(String path) {
            http.removeContext(path);
        }

        @Override
        public void removeContext(HttpContext context) {
            http.removeContext(context);
        }

        @Override
        public InetSocketAddress getAddress() {
            return http.getAddress();
        }
    }

    private static String read(String folder, String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(folder, name)), StandardCharsets.UTF_8);
    }

    // A request body is gunzipped and decrypted; a body that is not in the protocol gets 400.
    private static void serve(HttpServer server, SecretKeySpec key, String path, Answer answer) {
        server.createContext(path, exchange -> {
            try {
                byte[] body = readAll(exchange.getRequestBody());
                String request = "";
                if (body.length != 0) {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    byte[] encrypted = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
                    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encrypted, 0, 16));
                    request = new String(cipher.doFinal(encrypted, 16, encrypted.length - 16), StandardCharsets.UTF_8);
                }
                byte[] reply = answer.answer(exchange, request).getBytes(StandardCharsets.UTF_8);

                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(reply);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(output)) {
                    gzip.write(iv);
                    gzip.write(encrypted);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, output.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    output.writeTo(out);
                }
            } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
            }
        });
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int read; (read = input.read(chunk)) >= 0; ) {
            output.write(chunk, 0, read);
        }
        return output.toByteArray();
    }
}
