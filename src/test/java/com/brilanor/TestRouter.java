package com.brilanor;

import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.app.MZApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The other version's router as its screens call it, for the tests: signed form POST, as the logged-in member of the app. */
public final class TestRouter {

    /** One router call with the app's session (the stored login token); the reply as JSON. */
    public static JSONObject call(String method, String... kv) throws Exception {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", method);
        params.put("sessionId", ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", ""));
        for (int k = 0; k < kv.length; k += 2) {
            params.put(kv[k], kv[k + 1]);
        }
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().url() + "router").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /**
     * A new member, logged in through the app, who has recharged amount to a card (real name given,
     * its branch set) and set the pay password "123456".
     */
    public static TestServer.Member fundedMember(double amount) throws Exception {
        TestServer.Member member = TestServer.loginNewMember();
        String no = call("mz.app.order.noorder.get").getJSONObject("data").getString("noOrder");
        call("mz.app.order.prepay", "noOrder", no, "moneyPrepay", String.valueOf(amount), "bankCardNo", "6217001234567890123",
                "phone", member.phone, "realname", "李四", "identitycard", "1101011991" + String.format("%07d", new Random().nextInt(10000000)) + "2");
        call("mz.app.order.pay.verify", "noOrder", no, "verifyCode", TestServer.get().lastSmsCode(member.phone));
        String cardId = call("mz.app.mybankcard.list").getJSONArray("data").getJSONObject(0).getString("bankCardId");
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        TestServer.postAs(token, "mobile/member/modifyBankCard.htm", "bankCardId", cardId, "bankBranch", "中国建设银行北京分行");
        TestServer.postAs(token, "mobile/member/changePayPassword.htm", "password", member.password, "payPassword", "123456");
        TestServer.logIn(member);
        return member;
    }

    /**
     * The logged-in member (a fundedMember) invests amount in the product by card, as the app's pay
     * step sends it: order, SMS code, pay password. The order's partId.
     */
    public static String invest(TestServer.Member member, int productId, String amount) throws Exception {
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        String partId = TestServer.postAs(token, "mobile/member/createOrderNew.htm", "contentId", String.valueOf(productId), "amount", amount)
                .getString("noOrder");
        TestServer.postAs(token, "mobile/member/resendsms.htm", "noOrder", partId);
        TestServer.postAs(token, "mobile/member/payverify.htm", "noOrder", partId, "payPassword", "123456",
                "verifyCode", TestServer.get().lastSmsCode(member.phone));
        return partId;
    }

    /** The logged-in member's balance on the server. */
    public static double balance() throws Exception {
        return call("mz.app.mybankcard.list").getDouble("totalAmount");
    }
}
