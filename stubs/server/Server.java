// Stand-in for the app's backend: a small HTTP server on loopback (the JDK's own) that answers the app's requests from state in memory (Backend), seeded from seed.json beside this file.
package com.brilanor.server;

import com.brilanor.aes.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Main version's protocol: POST to {@code WEB_URL + "mobile/…htm"}, the parameters AES-encrypted
 * as the whole query, token and cookie in the headers, the reply AES-encrypted JSON. Requests sent
 * by the shared loopj client carry plain form parameters in the body and get plain JSON back. The
 * other version's router ({@code serverUrl} = base URL + "router") takes form parameters with
 * {@code method} and {@code sign} and answers plain JSON {@code {"code", "msg", "data"}}. The same
 * server also serves the web pages the app opens, the APK of the version check and the placeholder
 * images (img/…) that the seed's links name.
 */
public final class Server {

    /** System property holding the server's base URL ("http://127.0.0.1:port/"), set by start(). */
    public static final String PROPERTY = "brilanor.server";

    private final HttpServer http;
    private final Backend backend;
    /** The placeholder images the seed's links name (img/…), beside the seed. */
    private final File images;
    private volatile int apkDownloads;

    private Server(HttpServer http, File seed) throws IOException {
        this.http = http;
        this.backend = new Backend(this, seed);
        this.images = new File(seed.getParentFile(), "img");
    }

    /** Starts a server on the given loopback port (0 = a free one) and publishes its URL in PROPERTY. */
    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        Server server = new Server(http, new File(base, "stubs/server/seed.json"));
        // Main version; the other version's router (POST to serverUrl with method=mz.app.…) beside it.
        http.createContext("/", server::main);
        http.createContext("/router", server::router);
        http.start();
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to this phone number, or null if none is pending. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** Lets days go by for one member's investments: fixed terms end, redemptions reach the card. */
    public void age(String phone, int days) throws IOException {
        try {
            backend.age(phone, days);
        } catch (Backend.Fail e) {
            throw new IOException(e.getMessage());
        }
    }

    /** The push token the app last reported for this device (modifyMobileToken), or null. */
    public String deviceToken(String deviceId) {
        return backend.deviceToken(deviceId);
    }

    /** How many times the version check's APK was downloaded. */
    public int apkDownloads() {
        return apkDownloads;
    }

    /** The feedback the app sent (mobile/comment.htm: userId, type, appver, content, time), oldest first. */
    public java.util.List<JSONObject> feedback() {
        return backend.sent("feedback");
    }

    /** The page statistics rows the app sent (mobile/appPageFlow.htm), oldest first. */
    public java.util.List<JSONObject> pageFlow() {
        return backend.sent("pageFlow");
    }

    /** Drops all members, sessions, orders and messages and reloads the seed. */
    public void reset() throws IOException {
        backend.seed();
    }

    public void stop() {
        http.stop(0);
    }

    private void main(HttpExchange ex) throws IOException {
        try {
            // The raw form: WEB_URL + "/mobile/…" gives "//mobile/…", which URI would read as a host.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/").replaceFirst("^/", "");
            byte[] body = read(ex.getRequestBody());
            if (backend.handles(path)) {
                boolean plain = body.length > 0;
                Map<String, String> params = form(plain ? new String(body, "UTF-8") : query(q < 0 ? "" : raw.substring(q + 1)));
                JSONObject reply = backend.call(path, params, session(ex));
                String cookie = (String) reply.remove(Backend.COOKIE);
                if (cookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
                }
                String text = reply.toString();
                send(ex, 200, "text/plain; charset=utf-8", (plain ? text : AES.getInstance().encrypt(text.getBytes("UTF-8"))).getBytes("UTF-8"));
            } else if (path.equals(backend.apkPath())) {
                apkDownloads++;
                // An empty ZIP archive: enough bytes for the download to finish.
                send(ex, 200, "application/vnd.android.package-archive", new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            } else if (path.startsWith("img/") && new File(images, path.substring(4)).isFile()) {
                send(ex, 200, "image/png", java.nio.file.Files.readAllBytes(new File(images, path.substring(4)).toPath()));
            } else {
                String html = backend.page(path);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "Not found" : html).getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    /** The other version's router: form parameters with method and sign, the reply plain JSON. */
    private void router(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = form(new String(read(ex.getRequestBody()), "UTF-8"));
            send(ex, 200, "application/json; charset=utf-8", backend.route(params).toString().getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    /** The session named by the token header, else by the (encrypted) cookie the login reply set. */
    private String session(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null && !token.isEmpty() && !token.equals("0")) {
            return token;
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            try {
                cookie = AES.getInstance().decrypt(URLDecoder.decode(cookie, "UTF-8"));
            } catch (RuntimeException | UnsupportedEncodingException e) {
                // a plain cookie
            }
            int eq = cookie.indexOf(Backend.COOKIE_NAME + "=");
            if (eq >= 0) {
                return cookie.substring(eq + Backend.COOKIE_NAME.length() + 1).split(";")[0].trim();
            }
        }
        return null;
    }

    /** The app encrypts the whole "k=v&k=v" string and URL-encodes the result as the query. */
    private static String query(String raw) throws UnsupportedEncodingException {
        String decoded = URLDecoder.decode(raw, "UTF-8");
        if (decoded.isEmpty()) {
            return decoded;
        }
        try {
            return AES.getInstance().decrypt(decoded);
        } catch (RuntimeException e) {
            return raw;
        }
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
