/*
 * Tests the POST helper shared by the base activity and fragment classes against a loopback HTTP
 * server that records each request's raw query and token header and answers with one fixed
 * AES-encrypted reply. Each test registers an SMS-code listener on the application, sends
 * parameters through the helper, waits on the main looper until the listener fires, and then
 * checks three things: what the listener received, the token header, and that the decrypted query
 * holds exactly the sent parameters.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The base classes' POST: parameters travel AES-encrypted as the query, the token in a header, and
 * the (encrypted) reply reaches the listener that app.responseListener() picks by messageCode.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * Empty subclass so Robolectric can start a concrete activity with the base class's behaviour,
     * including its app field.
     */
    public static class HostActivity extends BaseFragmentActivity {
    }

    public static class PlainFragment extends BaseFragment {
    }

    /**
     * Created before and stopped after every test, so each test gets its own server and a fresh
     * port.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test only after await() has seen the
     * listener fire.
     */
    private final List<String> queries = new ArrayList<String>();
    private final List<String> tokens = new ArrayList<String>();
    private String url;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back to build url; backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The raw query keeps its percent-encoding, so the tests URL-decode it before
                // AES-decrypting it.
                queries.add(ex.getRequestURI().getRawQuery());
                tokens.add(ex.getRequestHeaders().getFirst("token"));
                // The test expects messageCode 3 to route this reply to the
                // GetSmsVerifiCodeListener registered in listen(). It also expects statusCode
                // "200", verificode K1 and verifyStatus 1 to arrive as isSuccess, key and
                // remainderTime, which is the string "true:K1:1".
                String reply = "{\"messageCode\":3,\"statusCode\":\"200\",\"statusMsg\":\"\",\"verificode\":\"K1\",\"verifyStatus\":1}";
                // The reply is encrypted with the same AES instance the app uses to decrypt, and
                // the length sent in the headers must equal the bytes written.
                byte[] body = AES.getInstance().encrypt(reply.getBytes("UTF-8")).getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The context "/" catches every path, so the path here only has to look like the real
        // endpoint.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/getSmsVerifiCode.htm";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fragmentRequestIsEncryptedAndRoutedByMessageCode() throws Exception {
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        PlainFragment fragment = new PlainFragment();
        // commitNow attaches the fragment synchronously, so it already has its activity before
        // httpRequestForPost runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "plain").commitNow();
        // The stored token is expected to travel in the "token" header, as checked against "T9".
        activity.app.sp.edit().putString("token", "T9").commit();
        final List<String> got = listen(activity.app);

        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("phone", "13900000001");
        hm.put("type", "28");
        fragment.httpRequestForPost(hm, url, "test");
        await(got);

        assertEquals("true:K1:1", got.get(0));
        assertEquals("T9", tokens.get(0));
        String query = URLDecoder.decode(queries.get(0), "UTF-8");
        // The plain phone number must not appear anywhere in the query, which shows the parameters
        // were encrypted.
        assertFalse(query.contains("13900000001"));
        String plain = AES.getInstance().decrypt(query);
        // HashMap iteration order is not fixed, so either order of the two pairs is accepted.
        assertTrue(plain, plain.equals("phone=13900000001&type=28") || plain.equals("type=28&phone=13900000001"));
    }

    @Test
    public void activityRequestGoesTheSameWay() throws Exception {
        HostActivity activity = Robolectric.setupActivity(HostActivity.class);
        final List<String> got = listen(activity.app);

        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("phone", "13900000002");
        activity.httpRequestForPost(hm, url, "test");
        await(got);

        assertEquals("true:K1:1", got.get(0));
        assertEquals("phone=13900000002", AES.getInstance().decrypt(URLDecoder.decode(queries.get(0), "UTF-8")));
    }

    private static List<String> listen(MZApplication app) {
        final List<String> got = new ArrayList<String>();
        // The listener is set on the application, because the reply is dispatched from there
        // rather than from the calling screen.
        app.setGetSmsVerifiCodeListener(new MZApplication.GetSmsVerifiCodeListener() {
            @Override
            public void onGetSMSAuthenticationListener(boolean isSuccess, String responseMsg, String key, int remainderTime) {
                // Records one string per callback; the tests read only the first.
                got.add(isSuccess + ":" + key + ":" + remainderTime);
            }
        });
        return got;
    }

    /** Volley answers on a worker thread and delivers on the main looper. */
    private static void await(List<String> got) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds. On timeout it returns quietly, and the
        // following got.get(0) then fails with an index error.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(20);
            // Runs the deliveries the network thread has posted to the main looper, which is where
            // the listener is called.
            ShadowLooper.idleMainLooper();
        }
    }
}
