package com.brilanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.aes.AES;
import com.android.volley.RequestQueue;
import com.brilanor.app.MZApplication;
import com.brilanor.http.RequestManager;
import com.brilanor.server.Server;
import com.brilanor.ui.ActivityLogin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The server stand-in for the tests: one a test run, on the address surefire hands over in brilanor.server. */
public final class TestServer {

    private static Server server;

    public static synchronized Server get() throws IOException {
        if (server == null) {
            String url = System.getProperty(Server.PROPERTY, "http://127.0.0.1:0/");
            server = Server.start(Integer.parseInt(url.replaceAll("^.*:(\\d+)/?$", "$1")));
        }
        return server;
    }

    /**
     * Runs the main looper until done holds (the app's requests answer on other threads), for five
     * seconds at most; the looper's clock goes on with the real one, so delays and animations end.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
    }

    /** A member: the phone it registered with and its login password. */
    public static final class Member {
        public final String phone, password;

        public Member(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    private static final Random RANDOM = new Random();

    /** A phone number no member has yet. */
    public static synchronized String newPhone() {
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    private static int identSeq;

    /** An 18-digit ID number (born in the 1990s) with its right check digit that no member has yet. */
    public static synchronized String newIdentNum() {
        String s = String.format("110105%s%03d", new java.text.SimpleDateFormat("yyyyMMdd").format(
                new java.util.Date(631152000000L + RANDOM.nextInt(3650) * 86400000L)), ++identSeq % 1000);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    /**
     * Real-name verification (name, a new ID number) and a card bound to the member's phone, made
     * on the server with the app's requests; the member then logs in again so the app holds them.
     * Returns the ID number.
     */
    public static String verifyAndBindCard(Member m, String realName, String cardNo) throws Exception {
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        String ident = newIdentNum();
        postAs(token, "mobile/member/realAuthentication.htm", "userName", realName, "identNum", ident);
        postAs(token, "mobile/member/bindBankCard.htm", "bankCardNo", cardNo, "phone", m.phone);
        JSONObject r = postAs(token, "mobile/member/determine.htm", "bankCardNo", cardNo, "phone", m.phone,
                "verifyCode", server.lastSmsCode(m.phone));
        if (!"200".equals(r.optString("statusCode"))) {
            throw new IllegalStateException("bind " + cardNo + ": " + r);
        }
        logIn(m);
        return ident;
    }

    /**
     * A new member registered on the server and logged in through the app's ActivityLogin (phone and
     * password typed, login clicked), so the app's preferences hold it as a login stores it.
     */
    public static Member loginNewMember() throws Exception {
        Member m = registerMember(newPhone(), "abc123456");
        logIn(m);
        return m;
    }

    /** Registers phone on the server as the app does (SMS code, then registrationMember). */
    public static Member registerMember(String phone, String password) throws Exception {
        get();
        post("mobile/getSmsVerifiCode.htm", "phone", phone, "type", "28");
        JSONObject r = post("mobile/registrationMember.htm", "phone", phone, "password", password,
                "verificode", server.lastSmsCode(phone), "type", "28");
        if (!"200".equals(r.optString("statusCode"))) {
            throw new IllegalStateException("register " + phone + ": " + r);
        }
        return new Member(phone, password);
    }

    /** Logs the member in through ActivityLogin; returns when the app has stored its token. */
    public static void logIn(Member m) throws Exception {
        get();
        ActivityLogin login = start(ActivityLogin.class, new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class));
        ((EditText) login.findViewById(R.id.input_user_id)).setText(m.phone);
        ((EditText) login.findViewById(R.id.input_user_pwd)).setText(m.password);
        final SharedPreferences sp = ((MZApplication) RuntimeEnvironment.getApplication()).sp;
        sp.edit().remove("token").commit(); // a member logged in already: wait for this login's reply
        login.findViewById(R.id.btn_login).performClick();
        if (!await(() -> m.phone.equals(sp.getString("phone", "")) && sp.getString("token", "").length() > 1)) {
            throw new IllegalStateException("login " + m.phone + " did not finish");
        }
    }

    /** One request as the app sends it: the parameters AES-encrypted as the query; the reply decrypted. */
    public static JSONObject post(String path, String... kv) throws Exception {
        return postAs(null, path, kv);
    }

    /** The same in the session of token (as the app's token header carries it). */
    public static JSONObject postAs(String token, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int k = 0; k < kv.length; k += 2) {
            q.append(k == 0 ? "" : "&").append(URLEncoder.encode(kv[k], "UTF-8")).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8"));
        }
        String query = kv.length == 0 ? "" : "?" + URLEncoder.encode(AES.getInstance().encrypt(q.toString().getBytes("UTF-8")), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(get().url() + path + query).openConnection();
        c.setRequestMethod("POST");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(AES.getInstance().decrypt(out.toString("UTF-8")));
        }
    }

    private static final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

    /** Builds and sets up the activity as Android starts it; finishAll() destroys it when the test ends. */
    public static synchronized <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        built.add(c);
        return c;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** Builds the activity of the next start not yet taken (Robolectric records them app-wide; from is any activity of the app). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * For @After: destroys what build() made, drops the requests still on their way (their replies
     * would reach this test's screens during the next test) and gives the next test an EventBus on
     * which no screen of this one listens (the default bus lives as long as the process).
     */
    public static synchronized void finishAll() {
        // a progress dialog still showing would be dismissed by its own timer during a later test
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        for (ActivityController<?> c : built) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        built.clear();
        try {
            requestQueue().cancelAll(request -> true);
            newEventBus();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's one Volley queue, which RequestManager keeps to itself. */
    public static RequestQueue requestQueue() throws Exception {
        Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(null);
    }

    /** The fragment of that type that shows now in the activity, or null. */
    public static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Activities of earlier tests stay subscribed to EventBus's static default bus, and would answer
     * this test's login with their own (a chat login with their member, say): a new default bus.
     */
    public static void newEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The app's own adapter under a pull-to-refresh list, without the list's loading header and footer. */
    public static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Pulls the list up for its next page, or down for its first: as the gesture ends, the list refreshes and calls the app's listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshListView list, boolean up) throws Exception {
        java.lang.reflect.Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        state.setAccessible(true);
        state.invoke(list, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
        java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 refresh = (PullToRefreshBase.OnRefreshListener2) listener.get(list);
        if (up) {
            refresh.onPullUpToRefresh(list);
        } else {
            refresh.onPullDownToRefresh(list);
        }
    }

    /** Clicks the view under root that shows text (a dialog's button, say); false if there is none. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
