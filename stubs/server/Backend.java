// Stand-in for the app's backend: its state in memory (members, sessions, SMS codes, products, orders, investments, cards, coupons, messages) and one handler per endpoint.
package com.brilanor.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each endpoint has the messageCode the app routes its reply on, and says whether it needs a
 * member: without a valid session such a request gets the session-timeout reply (messageCode -1).
 */
final class Backend {

    static final String COOKIE = "_setCookie", COOKIE_NAME = "MZSESSION";
    static final long HOUR = 3600000L, DAY = 24 * HOUR;

    /** A refused request: the reply gets an error statusCode and this message. */
    static final class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    interface Handler {
        void handle(Call c) throws Exception;
    }

    static final class Endpoint {
        final int code;
        final boolean member;
        final Handler handler;

        Endpoint(int code, boolean member, Handler handler) {
            this.code = code;
            this.member = member;
            this.handler = handler;
        }
    }

    /** One request: its parameters, the member of its session (or null) and the reply. */
    static final class Call {
        final Map<String, String> params;
        final Member m;
        final String token;
        final JSONObject out = new JSONObject();

        Call(Map<String, String> params, Member m, String token) {
            this.params = params;
            this.m = m;
            this.token = token;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Call put(Object... kv) throws JSONException {
            for (int k = 0; k < kv.length; k += 2) {
                out.put((String) kv[k], kv[k + 1]);
            }
            return this;
        }
    }

    static final class Member {
        int id, verifyStatus;
        String phone, password, payPassword = "", realName = "", identNum = "", userName = "", chatPassword, deviceToken = "";
        long verifyTime;
        double balance;
        final List<Card> cards = new ArrayList<Card>();
        final Set<Integer> read = new HashSet<Integer>();
    }

    static final class Card {
        int id, provinceId, cityId;
        boolean isDefault;
        String no, phone, branch = "", branchId = "";
        JSONObject bank;
    }

    /** An order; once paid it is the investment, with its income plan (interest, payout time). */
    static final class Invest {
        String partId;
        Member m;
        JSONObject product;
        Coupon coupon;
        Card card;
        int status;
        double amount, couponAmount, discount, rate, gain, interest, paidInterest, addedProfit, redeemInterest;
        long created, paid, start, end, redeemTime, toAccount;
        String error = "";
    }

    static final class Coupon {
        int id, state;
        Member m;
        JSONObject kind;
        long start, end;
    }

    static final class Msg {
        int id, memberId;
        String title, desc;
        long time;
    }

    private final Server server;
    private final File seedFile;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> table = new HashMap<String, Endpoint>();
    private JSONObject seed;
    private final List<JSONObject> products = new ArrayList<JSONObject>();
    private final List<Member> members = new ArrayList<Member>();
    private final Map<String, Member> sessions = new HashMap<String, Member>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private final Map<String, JSONObject> pendingCards = new HashMap<String, JSONObject>();
    private final List<Invest> invests = new ArrayList<Invest>();
    private final List<Coupon> coupons = new ArrayList<Coupon>();
    private final List<Msg> messages = new ArrayList<Msg>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final List<JSONObject> pageFlow = new ArrayList<JSONObject>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private int nextId;
    private long now;

    Backend(Server server, File seedFile) throws IOException {
        this.server = server;
        this.seedFile = seedFile;
        seed();
        routes();
        routerMethods();
    }

    synchronized void seed() throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
            products.clear();
            members.clear();
            sessions.clear();
            sms.clear();
            pendingCards.clear();
            orders.clear();
            invests.clear();
            coupons.clear();
            messages.clear();
            feedback.clear();
            pageFlow.clear();
            devices.clear();
            nextId = 1000;
            long t = System.currentTimeMillis();
            JSONArray ps = seed.getJSONArray("products");
            for (int k = 0; k < ps.length(); k++) {
                JSONObject p = ps.getJSONObject(k);
                p.put("raiseTime", t + p.getLong("raiseDays") * DAY).put("endTime", t + p.getLong("endDays") * DAY)
                        .put("saleTime", t + p.getLong("saleHours") * HOUR);
                products.add(p);
            }
            JSONArray ns = seed.getJSONArray("notices");
            for (int k = 0; k < ns.length(); k++) {
                JSONObject n = ns.getJSONObject(k);
                message(null, n.getString("title"), n.getString("desc"), t - n.getLong("daysAgo") * DAY);
            }
        } catch (JSONException e) {
            throw new IOException("bad seed " + seedFile, e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    boolean handles(String path) {
        return table.containsKey(path);
    }

    synchronized String deviceToken(String deviceId) {
        return devices.get(deviceId);
    }

    /** A copy of what the app sent: "feedback" or "pageFlow". */
    synchronized List<JSONObject> sent(String what) {
        return new ArrayList<JSONObject>(what.equals("feedback") ? feedback : pageFlow);
    }

    synchronized String lastSmsCode(String phone) {
        return sms.get(phone);
    }

    /** Moves the member's orders and investments days into the past, as if that time had gone by for them. */
    synchronized void age(String phone, int days) throws Fail {
        long d = days * DAY;
        for (Invest v : mine(known(phone))) {
            v.created -= d;
            v.paid -= v.paid > 0 ? d : 0;
            v.start -= v.start > 0 ? d : 0;
            v.end -= v.end > 0 ? d : 0;
            v.redeemTime -= v.redeemTime > 0 ? d : 0;
            v.toAccount -= v.toAccount > 0 ? d : 0;
        }
    }

    synchronized JSONObject call(String path, Map<String, String> params, String token) {
        Endpoint e = table.get(path);
        now = System.currentTimeMillis();
        settle();
        Call c = new Call(params, token == null ? null : sessions.get(token), token);
        try {
            if (e.code != 0) {
                c.put("messageCode", e.code);
            }
            if (e.member && c.m == null) {
                return o("messageCode", -1, "statusCode", "401", "statusMsg", "登录已失效，请重新登录");
            }
            e.handler.handle(c);
            if (!c.out.has("statusCode")) {
                c.put("statusCode", "200");
            }
            if (!c.out.has("statusMsg")) {
                c.put("statusMsg", "成功");
            }
        } catch (Fail f) {
            put(c.out, "statusCode", "400");
            put(c.out, "statusMsg", f.getMessage());
        } catch (Exception x) {
            x.printStackTrace();
            put(c.out, "statusCode", "500");
            put(c.out, "statusMsg", "服务器错误");
        }
        return c.out;
    }

    private void on(String path, int code, boolean member, Handler h) {
        table.put(path, new Endpoint(code, member, h));
    }

    private void routes() {
        // members, sessions, SMS codes, passwords
        on("mobile/getSmsVerifiCode.htm", 3, false, this::smsCode);
        on("mobile/registerSms.htm", 4, false, c -> checkCode(c.p("phone"), c.p("verifiCode")));
        on("mobile/registrationMember.htm", 101, false, this::register);
        on("mobile/mobile_login.htm", 1, false, this::login);
        // Logging out of a session that has already ended succeeds too.
        on("mobile/member/mobilelLogout.htm", 56, false, c -> sessions.remove(c.token));
        on("mobile/member/verif.htm", 88, false, c -> {
            Member m = known(c.p("mobile"));
            checkCode(m.phone, c.p("verifiCode"));
            checkIdent(m, c.p("identNum"));
        });
        on("mobile/resetPasswd.htm", 33, false, c -> {
            Member m = known(c.p("phone").isEmpty() ? c.p("userName") : c.p("phone"));
            checkCode(m.phone, c.p("verificode"));
            m.password = need(pwd(c.p("password")), "请输入登录密码");
            sms.remove(m.phone);
        });
        on("mobile/member/changeLoginPassword.htm", 22, true, c -> {
            if (!c.m.password.equals(pwd(c.p("password")))) {
                throw new Fail("原登录密码错误");
            }
            c.m.password = need(pwd(c.p("newPassword")), "请输入新登录密码");
        });
        on("mobile/member/changePayPassword.htm", 18, true, c -> {
            if (!c.p("newPayPassword").isEmpty()) {
                checkPay(c.m, c.p("payPassword"));
                c.m.payPassword = pwd(c.p("newPayPassword"));
            } else {
                if (!c.m.password.equals(pwd(c.p("password")))) {
                    throw new Fail("登录密码错误");
                }
                c.m.payPassword = need(pwd(c.p("payPassword")), "请输入交易密码");
            }
        });
        on("mobile/member/forgetTradingPassword.htm", 89, true, c -> {
            samePhone(c.m, c.p("mobile"));
            checkCode(c.m.phone, c.p("verifiCode"));
            checkIdent(c.m, c.p("identNum"));
        });
        on("mobile/member/changeTradingPassword.htm", 90, true, c -> {
            checkCode(c.m.phone, c.p("verificode"));
            c.m.payPassword = need(pwd(c.p("new_pay_pwd")), "请输入交易密码");
            sms.remove(c.m.phone);
        });
        on("mobile/member/validPhone.htm", 84, true, c -> {
            samePhone(c.m, c.p("oldPhone"));
            checkCode(c.m.phone, c.p("verifiCode"));
            checkIdent(c.m, c.p("identNum"));
        });
        on("mobile/member/replaceMemberPhone.htm", 85, true, c -> {
            String phone = freePhone(c.p("phone"));
            checkCode(phone, c.p("verifiCode"));
            sms.remove(phone);
            c.m.phone = phone;
        });
        on("mobile/member/loginAliases.htm", 82, true, c -> {
            String name = need(c.p("userName"), "请输入用户名");
            for (Member m : members) {
                if (m != c.m && (name.equals(m.userName) || name.equals(m.phone))) {
                    throw new Fail("用户名已被使用");
                }
            }
            c.m.userName = name;
        });
        on("mobile/member/realAuthentication.htm", 20, true, c -> verify(c.m, c.p("userName"), c.p("identNum")));
        on("mobile/member/establish.htm", 78, true, c -> c.put("applyTime", c.m.verifyTime, "identNum", c.m.identNum,
                "realName", c.m.realName, "verifyStatus", c.m.verifyStatus));
        on("mobile/member/queryAccountInf.htm", 120, true, c -> {
            JSONObject level = level(c.m), next = nextLevel(level);
            c.put("member", o("starLevel", level.getInt("level"), "starNumber", level.getInt("level"),
                    "totalLevelIncom", fmt(levelIncome(c.m)), "levelProGain", level.get("gain").toString(),
                    "nextLevelProGain", next.get("gain").toString(), "unreadMsgCount", unread(c.m, true) + unread(c.m, false)));
        });
        on("mobile/member/menmberAccountEnquiry.htm", 79, true, c -> c.put("account", account(c.m)));
        on("mobile/member/myAccount.htm", 42, true, c -> {
            JSONObject a = account(c.m);
            c.put("account", o("balance", a.get("availableBalance"), "totalBenefit", a.get("totalBenefit"),
                    "expectBenefit", a.get("toBeBenefit"), "expectMoney", a.get("toBeMoney")));
        });
        on("mobile/getEasemobAccount.htm", 121, true, c -> {
            if (c.m.chatPassword == null) {
                c.m.chatPassword = Long.toHexString(random.nextLong());
            }
            c.put("data", o("userId", "mz" + c.m.id, "password", c.m.chatPassword));
        });
        on("mobile/modifyMobileToken.htm", 0, false, c -> {
            devices.put(c.p("deviceId"), c.p("deviceToken"));
            if (c.m != null) {
                c.m.deviceToken = c.p("deviceToken");
            }
        });

        // bank cards
        on("mobile/member/selectBankBin.htm", 51, true, c -> {
            JSONObject bank = bank(c.p("bankCardNo"));
            c.put("bankCard", o("bankCardId", 0, "bankCardNo", c.p("bankCardNo"), "bankName", bank.getString("name"),
                    "bankLogo", "", "userName", c.m.realName, "identNum", c.m.identNum, "isBinding", 0,
                    "phone", c.m.phone, "xesm", limits(bank), "discript", bank.getString("name") + "快捷支付，" + limits(bank)));
        });
        on("mobile/member/bindBankCard.htm", 75, true, c -> {
            if (c.m.verifyStatus != 1) {
                throw new Fail("请先完成实名认证");
            }
            JSONObject bank = bank(c.p("bankCardNo"));
            pendCard(c, c.m.realName, c.m.identNum);
            c.put("isSkip", 0, "cardId", 0, "bankName", bank.getString("name"));
        });
        on("mobile/member/determine.htm", 76, true, this::determine);
        on("mobile/member/bindBankCardApp.htm", 142, true, c -> {
            String name = need(c.p("realName"), "请输入真实姓名");
            String ident = checkNewIdent(c.m, c.p("identNum"));
            JSONObject bank = bank(c.p("bankCardNo"));
            pendCard(c, name, ident);
            c.put("cardId", 0, "bankName", bank.getString("name"), "xesm", limits(bank), "discript", bank.getString("name") + "快捷支付");
        });
        on("mobile/member/determineApp.htm", 143, true, this::determine);
        on("mobile/member/myBankCard.htm", 43, true, c -> {
            JSONArray list = new JSONArray();
            for (Card card : c.m.cards) {
                // limits and today's sum in 万, as the app shows them
                list.put(cardJson(card).put("paymentDayLimit", card.bank.getDouble("dayLimit") / 10000)
                        .put("paymentSingleLimit", card.bank.getDouble("singleLimit") / 10000).put("sumDayAmount", paidToday(card) / 10000));
            }
            c.put("bankCards", list);
        });
        on("mobile/member/deleteBankCard.htm", 44, true, c -> {
            Card card = card(c.m, c.i("bankId"));
            c.m.cards.remove(card);
            if (card.isDefault && !c.m.cards.isEmpty()) {
                c.m.cards.get(0).isDefault = true;
            }
        });
        on("mobile/member/deftBankCard.htm", 87, true, c -> {
            Card card = null;
            for (Card k : c.m.cards) {
                if (k.no.equals(c.p("bankCardNo"))) {
                    card = k;
                }
            }
            if (card == null) {
                throw new Fail("银行卡不存在");
            }
            for (Card k : c.m.cards) {
                k.isDefault = k == card;
            }
        });
        on("mobile/member/modifyBankCard.htm", 86, true, c -> {
            Card card = card(c.m, c.i("bankCardId"));
            card.branch = need(c.p("bankBranch"), "请选择开户支行");
            card.branchId = c.p("bankBranchId");
            card.provinceId = c.i("provinceId");
            card.cityId = c.i("cityId");
            if (!c.p("phone").isEmpty()) {
                card.phone = phone(c.p("phone"));
            }
        });
        on("mobile/member/branchInfo.htm", 80, true, c -> {
            String code = bank(c.p("bankNo")).getString("code");
            JSONArray list = new JSONArray(), all = seed.getJSONArray("branches");
            for (int k = 0; k < all.length(); k++) {
                JSONObject b = all.getJSONObject(k);
                if (b.getString("bank").equals(code) && (c.p("kId").isEmpty() || c.p("kId").equals("0") || b.getString("cityId").equals(c.p("kId")))) {
                    list.put(o("bankBranch", b.getString("name"), "branchId", b.getString("branchId")));
                }
            }
            c.put("list", list);
        });

        // home, products
        on("mobile/activity.htm", 31, false, c -> c.put("data", absolute(seed.getJSONArray("banners"))));
        on("mobile/securitInfo.htm", 112, false, c -> c.put("data", absolute(seed.getJSONArray("publicTrust"))));
        on("mobile/personality.htm", 113, false, this::personality);
        on("mobile/app/list.htm", 138, false, c -> {
            JSONArray data = new JSONArray(), tags = seed.getJSONArray("tags");
            for (int t = 1; t <= 3; t++) {
                JSONArray list = new JSONArray();
                for (JSONObject p : products) {
                    int s = saleStatus(p);
                    if (t == (s == 1 ? 3 : p.getInt("productSign") == 2 ? 1 : 2)) {
                        list.put(item(p, c.m));
                    }
                }
                data.put(o("tagIndex", t, "tag", tags.getString(t - 1), "list", list));
            }
            c.put("data", data);
        });
        on("mobile/app/ausverkauft.htm", 139, false, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject p : products) {
                if (saleStatus(p) == 1) {
                    list.add(item(p, c.m));
                }
            }
            c.put("data", page(list, c.i("page"), c.i("pageSize")));
        });
        on("mobile/queryFinancialDetails.htm", 72, false, c -> c.put("financial", detail(product(c.i("id")), c.m)));
        on("mobile/CouponDetail.htm", 115, false, c -> {
            for (JSONObject p : products) {
                if (p.getInt("productSign") == 3) {
                    c.put("financial", detail(p, c.m));
                    return;
                }
            }
            throw new Fail("暂无金包产品");
        });
        on("mobile/surplusProductsEveryDay.htm", 73, false, c -> {
            JSONObject p = null;
            for (JSONObject k : products) {
                if (k.getInt("modelId") == 9 && (p == null || k.getInt("id") == c.i("id"))) {
                    p = k;
                }
            }
            c.put("data", detail(p == null ? product(c.i("id")) : p, c.m));
        });
        on("mobile/immediateInvestWithoutVerify.htm", 151, false, c -> c.put("saleStatus", saleStatus(product(c.i("id")))));
        on("mobile/getInvestRecord.htm", 8, false, c -> {
            JSONObject p = product(c.i("id"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Invest v : paid()) {
                if (v.product == p) {
                    list.add(o("id", v.m.id, "userName", mask(v.m.phone), "investMoney", fmt(v.amount + v.couponAmount),
                            "yearBenefit", fmt(v.rate), "time", v.paid, "status", v.status));
                }
            }
            JSONObject pg = page(list, c.i("page"), c.i("pageSize"));
            c.put("pages", pg.get("pages"), "list", pg.get("list"));
        });
        on("mobile/member/productShare.htm", 97, false, c -> {
            JSONObject p = product(c.i("contentId"));
            c.put("share", o("title", "我在示例理财投资了" + p.getString("name"), "discript", "年化收益" + p.getString("maxBenefit") + "%，期限"
                    + p.getString("term") + "天", "imageUrl", "", "url", server.url() + "product/" + p.getInt("id") + ".html", "buttonText", "分享给好友"));
        });
        on("mobile/noticeBroadcast.htm", 104, false, c -> c.put("advertising", absolute(seed.getJSONObject("bankNotice"))));

        // orders, payment, investments
        on("mobile/member/createOrderNew.htm", 150, true, c -> {
            JSONObject p = product(c.i("contentId"));
            if (p.getInt("productSign") == 2 && !paidBy(c.m).isEmpty()) {
                c.put("isPurchase", 1, "noOrder", "", "agreeTplId", 1);
                return;
            }
            double amount = c.d("amount");
            if (amount < p.getDouble("qitou") || (amount - p.getDouble("qitou")) % p.getDouble("add") != 0) {
                throw new Fail("投资金额错误：最低投资金额" + p.get("qitou") + "，每" + p.get("add") + "累加");
            }
            Invest v = order(c.m, p, amount, null);
            if (!c.p("discountCode").isEmpty()) {
                v.discount = discount(c.p("discountCode"), amount);
            }
            c.put("isPurchase", 0, "noOrder", v.partId, "agreeTplId", 1, "agreementList", agreements(v));
        });
        on("mobile/member/checkRecommendCodeWithoutVerify.htm", 152, false, c -> {
            product(c.i("contentId"));
            c.put("data", o("discountMoney", fmt(discount(c.p("discountCode"), c.d("amount")))));
        });
        on("mobile/member/sdkPay.htm", 148, true, c -> {
            Invest v = unpaid(c.m, c.p("noOrder"));
            String name = c.m.verifyStatus == 1 ? c.m.realName : need(c.p("realname"), "请输入真实姓名");
            String ident = c.m.verifyStatus == 1 ? c.m.identNum : checkNewIdent(c.m, c.p("identitycard"));
            bank(c.p("bankCardNo"));
            c.put("success", true, "noOrder", v.partId, "moneyOrder", fmt(v.amount - v.discount), "nameGoods", v.product.getString("name"),
                    "dtOrder", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(v.created)), "userId", String.valueOf(c.m.id),
                    "acctName", name, "idNo", ident, "cardNo", c.p("bankCardNo"));
        });
        on("sdkpay/callback.htm", 149, true, c -> {
            // The payment SDK's result, Base64 of its JSON; only a successful payment of an open order counts.
            JSONObject res = new JSONObject(new String(Base64.getMimeDecoder().decode(c.p("resJson")), StandardCharsets.UTF_8));
            if (!"SUCCESS".equals(res.optString("result_pay"))) {
                throw new Fail("支付未成功");
            }
            Invest v = unpaid(c.m, res.optString("no_order", res.optString("noOrder")));
            if (c.m.verifyStatus != 1) {
                verify(c.m, c.p("realname"), c.p("identitycard"));
            }
            Card card = null;
            for (Card k : c.m.cards) {
                if (k.no.equals(c.p("bankCardNo"))) {
                    card = k;
                }
            }
            if (card == null) {
                card = addCard(c.m, c.p("bankCardNo"), c.m.phone);
            }
            pay(c, v, card);
        });
        on("mobile/member/resendsms.htm", 49, true, c -> {
            unpaid(c.m, c.p("noOrder"));
            sendSms(c.m.phone);
        });
        on("mobile/member/payverify.htm", 50, true, c -> {
            // The bank's SMS code confirms the payment: the app's SMS step asks for no pay password.
            Invest v = unpaid(c.m, c.p("noOrder"));
            checkCode(c.m.phone, c.p("verifyCode"));
            if (c.m.cards.isEmpty()) {
                throw new Fail("请先绑定银行卡");
            }
            Card card = c.m.cards.get(0);
            for (Card k : c.m.cards) {
                if (k.isDefault) {
                    card = k;
                }
            }
            sms.remove(c.m.phone);
            pay(c, v, card);
        });
        on("mobile/member/getMyInvests.htm", 23, true, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Invest v : mine(c.m)) {
                int s = v.status;
                if (c.i("type") == 6 ? s == 0 : c.i("type") == 3 ? s == 5 || s == 7 : s == 2 || s == 6 || s == 8) {
                    list.add(record(v));
                }
            }
            c.put("data", page(list, c.i("pageNo"), c.i("pageSize")));
        });
        on("mobile/member/delteInvests.htm", 37, true, c -> unpaid(c.m, c.p("partId")).status = -1);
        on("mobile/member/investDetails.htm", 91, true, c -> {
            Invest v = invest(c.m, c.p("partId"));
            c.put("invests", o("contentId", v.product.getInt("id"), "contentName", v.product.getString("name"), "modelId", v.product.getInt("modelId"),
                    "investCount", fmt(v.amount), "investTime", datetime(v.paid > 0 ? v.paid : v.created), "term", v.product.getString("term"),
                    "unpaidInterest", fmt(unpaidInterest(v)), "status", v.status, "bankCardNo", v.card == null ? "" : v.card.no,
                    "bankName", v.card == null ? "" : v.card.bank.getString("name"), "payId", v.partId,
                    "payment", v.coupon != null ? "金包支付" : v.card != null ? "银行卡快捷支付" : "未支付",
                    "couponAmount", fmt(v.couponAmount), "interestPaid", fmt(v.paidInterest)), "agreementList", agreements(v));
        });
        on("mobile/member/receivedIncomeList.htm", 92, true, c -> income(c, true));
        on("mobile/member/uncollectedRevenueList.htm", 93, true, c -> income(c, false));
        on("mobile/member/transferList.htm", 25, true, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Invest v : mine(c.m)) {
                if (c.i("type") == 1 ? v.status == 2 && v.product.getInt("modelId") == 7 : v.status == c.i("type") + 1) {
                    list.add(o("id", v.product.getInt("id"), "finacialId", v.partId, "name", v.product.getString("name"),
                            "benefit", fmt(v.rate), "investCount", fmt(v.amount + v.couponAmount), "time", v.paid, "status", v.status));
                }
            }
            c.put("data", page(list, c.i("pageNo"), c.i("pageSize")));
        });

        // redemption
        on("mobile/member/queryPaymentOrder.htm", 100, true, c -> {
            // Without the card the investment was paid with (deleted since), the member adds a new one.
            Card card = invest(c.m, c.p("partId")).card;
            if (card != null && c.m.cards.contains(card)) {
                c.put("bankCard", o("bankCardId", card.id, "bankCardNo", card.no, "bankName", card.bank.getString("name"),
                        "identNum", c.m.identNum, "branchId", card.branchId, "bankBranch", card.branch, "phone", card.phone,
                        "enable", 0));
            }
        });
        on("mobile/member/redemption.htm", 94, true, c -> {
            Invest v = invest(c.m, c.p("partId"));
            checkPay(c.m, c.p("payPassword"));
            if (isRedeem(v) == 0) {
                throw new Fail("该投资不可赎回");
            }
            redeem(c, v);
            v.redeemInterest = accrued(v, now);
            v.addedProfit = round(base(v) * v.gain / 100 * days(v, now) / 365);
            message(c.m, "赎回申请已受理", "您赎回" + v.product.getString("name") + fmt(v.amount + v.redeemInterest) + "元，预计" + date(v.toAccount) + "到账。", now);
        });
        on("mobile/member/redemCourse.htm", 95, true, c -> {
            Invest v = invest(c.m, c.p("partId"));
            checkPay(c.m, c.p("payPassword"));
            if (v.status != 8) {
                throw new Fail("该赎回无需重新提交");
            }
            redeem(c, v);
        });
        on("mobile/member/contentRedeemDetails.htm", 66, true, c -> {
            Invest v = redeemed(c.m, c.p("partId"));
            c.put("data", o("principalInterest", fmt(v.amount + v.redeemInterest), "callTime", v.redeemTime, "toAccountTime", date(v.toAccount)));
        });
        on("mobile/member/redeemFlowQuery.htm", 67, true, c -> {
            Invest v = redeemed(c.m, c.p("partId"));
            // The flow's status: 1 submitted, 3 paid out, 4 failed.
            c.put("data", o("id", v.partId.hashCode() & 0x7fffffff, "partId", v.partId, "status", v.status == 7 ? 3 : v.status == 8 ? 4 : 1,
                    "createTime", v.redeemTime,
                    "principalInterest", fmt(v.amount + v.redeemInterest), "toAccountTime", date(v.toAccount)));
        });

        // coupons
        on("mobile/couponList.htm", 107, true, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Coupon cp : coupons) {
                if (cp.m == c.m && (c.i("type") == 0) == (cp.state == 0)) {
                    list.add(couponJson(cp));
                }
            }
            c.put("data", page(list, c.i("pageNo"), c.i("pageSize")));
        });
        on("mobile/getAbleCoupon.htm", 108, true, c -> {
            JSONArray list = new JSONArray();
            for (Coupon cp : coupons) {
                if (cp.m == c.m && cp.state == 0 && cp.kind.getInt("productId") == c.i("contentId")) {
                    list.put(couponJson(cp));
                }
            }
            c.put("data", o("list", list));
        });
        on("mobile/createCouponOrder.htm", 109, true, c -> {
            JSONObject p = product(c.i("contentId"));
            Coupon cp = usableCoupon(c.m, c.i("couponId"), p);
            Invest v = order(c.m, p, 0, cp);
            c.put("isPurchase", 0, "noOrder", v.partId, "agreeTplId", 1, "agreementList", agreements(v));
        });
        on("mobile/couponSignPrepay.htm", 110, true, c -> {
            Invest v = unpaid(c.m, c.p("noOrder"));
            checkPay(c.m, c.p("payPassword"));
            usableCoupon(c.m, c.i("couponId"), v.product);
            if (v.coupon == null || v.coupon.id != c.i("couponId")) {
                throw new Fail("金包与订单不符");
            }
            pay(c, v, null);
        });
        on("mobile/earnCoupon.htm", 111, false, c -> c.put("data", absolute(seed.getJSONObject("earnCoupon"))));
        on("mobile/app/registrationGiftbag.htm", 146, true, c -> {
            JSONObject gift = seed.getJSONObject("giftbag"), jb = null, xs = null;
            for (Coupon cp : coupons) {
                if (cp.m == c.m && cp.kind.optBoolean("registerGift")) {
                    JSONObject p = product(cp.kind.getInt("productId"));
                    jb = o("productName", p.getString("name"), "term", p.getString("term"), "couponValue", cp.kind.get("amount").toString());
                }
            }
            for (JSONObject p : products) {
                if (xs == null && p.getInt("productSign") == 2) {
                    xs = o("productName", p.getString("name"), "productSign", 2, "term", p.getString("term"),
                            "qitouMoney", p.get("qitou").toString(), "maxBenefit", p.getString("maxBenefit"));
                }
            }
            if (jb == null || xs == null) {
                throw new Fail("暂无注册礼包");
            }
            c.put("data", o("title", gift.getString("title"), "discript", gift.getString("discript"), "item_jb", jb, "item_xs", xs));
        });
        on("mobile/app/registeredShare.htm", 140, false, c -> c.put("data", absolute(seed.getJSONObject("registerBanner"))));

        // messages
        on("mobile/message/sysMessages.htm", 116, false, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Msg g : inbox(c.m)) {
                list.add(o("messageId", String.valueOf(g.id), "messageTitle", g.title, "messageDesc", g.desc, "messageContent", g.desc,
                        "time", g.time, "status", c.m != null && c.m.read.contains(g.id) ? 1 : 0));
            }
            c.put("data", page(list, c.i("pageNo"), c.i("pageSize")));
        });
        on("mobile/member/setMessageRead.htm", 117, true, c -> {
            c.m.read.add(msg(c.m, c.i("messageId")).id);
            c.put("isMessage", unread(c.m, true) + unread(c.m, false));
        });
        on("mobile/message/querydetail.htm", 119, false, c -> {
            Msg g = msg(c.m, c.i("messageId"));
            if (c.m != null) {
                c.m.read.add(g.id);
            }
            c.put("message", o("messageId", g.id, "messageTitle", g.title, "messageDesc", g.desc, "messageContent", g.desc,
                    "time", g.time, "url", ""));
        });

        // app: version, start ad, feedback, texts, statistics
        on("mobile/checkVersion.htm", 28, false, c -> {
            JSONObject v = seed.getJSONObject("version");
            if (newer(v.getString("appVersion"), c.p("versionName"))) {
                c.put("downLoadUrl", server.url() + apkPath(), "appVersion", v.getString("appVersion"), "updateEntry", v.getString("updateEntry"),
                        "updateDate", now + v.getLong("updateDays") * DAY, "isForceUpdate", v.getInt("isForceUpdate"));
            } else {
                c.put("downLoadUrl", "", "statusMsg", "已是最新版本");
            }
        });
        on("mobile/startAdSet.htm", 105, false, c -> {
            JSONObject ad = seed.getJSONObject("startAd");
            c.put("data", o("imgUrl", abs(ad.getString("imgUrl")), "imgDetailUrl", abs(ad.getString("imgDetailUrl")), "imgTitle", ad.getString("imgTitle"),
                    "imgStopTime", String.valueOf(ad.getInt("stopSeconds")), "skipMethod", ad.getInt("skipMethod")));
        });
        on("mobile/comment.htm", 64, false, c -> feedback.add(o("userId", c.m == null ? 0 : c.m.id, "type", c.p("type"),
                "appver", c.p("appver"), "content", need(c.p("content"), "请输入反馈内容"), "time", now)));
        on("mobile/app/copywriter.htm", 145, false, c -> c.put("discript", seed.getString("appComment")));
        on("mobile/appPageFlow.htm", 0, false, c -> {
            JSONArray rows = new JSONArray(c.p("data").isEmpty() ? "[]" : c.p("data"));
            for (int k = 0; k < rows.length(); k++) {
                pageFlow.add(rows.getJSONObject(k));
            }
        });
    }

    // ---------------------------------------------------------------- members and codes

    /** The member's paid recharges (cash false) or confirmed withdrawals (cash true), newest first, paged. */
    private void orderList(Call c, boolean cash, String status, String info, String goods) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Order order : orders) {
            if (order.m == c.m && order.cash == cash && (cash ? order.prepaid : order.status == 1)) {
                list.add(0, o("noOrder", order.no, "moneyOrder", fmt(order.amount), "createTime", datetime(order.time), "statusOrder", status,
                        "bankName", order.card.bank.getString("name"), "bankCardNo", tail(order.card.no), "infoOrder", info,
                        "nameGoods", goods));
            }
        }
        c.put("data", page(list, c.i("pageNo"), c.i("pageSize")));
    }

    private void smsCode(Call c) throws Exception {
        int type = c.i("type");
        if (type == 28 || type == 30) {
            sendSms(freePhone(c.p("phone")));
            return;
        }
        Member m = known(c.p("phone"));
        if ((type == 29 || type == 15) && c.m != null && c.m != m) {
            throw new Fail("手机号码与当前账户不符");
        }
        c.put("verifyStatus", m.verifyStatus);
        sendSms(m.phone);
    }

    private void register(Call c) throws Exception {
        String phone = freePhone(c.p("phone"));
        checkCode(phone, c.p("verificode"));
        Member m = new Member();
        m.id = ++nextId;
        m.phone = phone;
        m.password = need(pwd(c.p("password")), "请输入登录密码");
        members.add(m);
        sms.remove(phone);
        JSONArray kinds = seed.getJSONArray("couponKinds");
        for (int k = 0; k < kinds.length(); k++) {
            if (kinds.getJSONObject(k).optBoolean("registerGift")) {
                Coupon cp = new Coupon();
                cp.id = ++nextId;
                cp.m = m;
                cp.kind = kinds.getJSONObject(k);
                cp.start = now;
                cp.end = now + cp.kind.getLong("days") * DAY;
                coupons.add(cp);
                message(m, "注册礼包已到账", cp.kind.get("amount") + "元" + cp.kind.getString("name") + "已放入您的账户，有效期" + cp.kind.get("days") + "天。", now);
            }
        }
    }

    private void login(Call c) throws Exception {
        Member m = null;
        for (Member k : members) {
            if (c.p("m_username").equals(k.phone) || c.p("m_username").equals(k.userName)) {
                m = k;
            }
        }
        if (m == null || !m.password.equals(pwd(c.p("m_password")))) {
            throw new Fail("用户名或密码错误");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, m);
        if (!c.p("phoneToken").isEmpty()) {
            m.deviceToken = c.p("phoneToken");
        }
        JSONObject a = account(m), level = level(m);
        JSONArray starLevels = new JSONArray();
        JSONArray levels = seed.getJSONArray("levels");
        for (int k = 0; k < levels.length(); k++) {
            starLevels.put(levels.getJSONObject(k).getInt("wealth"));
        }
        c.put("member", o("userId", m.id, "userName", m.userName, "realName", m.realName, "phone", m.phone, "token", token,
                "balance", a.get("availableBalance"), "totalBenefit", a.get("totalBenefit"), "expectBenefit", a.get("toBeBenefit"),
                "expectMoney", a.get("toBeMoney"), "isVerify", m.verifyStatus == 1 ? 1 : 0, "verifyStatus", m.verifyStatus,
                "isPayPassword", m.payPassword.isEmpty() ? 0 : 1, "isBandingBank", m.cards.isEmpty() ? 0 : 1, "bankRedSign", a.get("bankRedSign"),
                "unreadSystemMsgCount", unread(m, true), "unreadUserMsgCount", unread(m, false), "unreadMsgCount", unread(m, true) + unread(m, false),
                "couponName", couponName(), "wealthValue", (int) wealth(m), "starLevel", level.getInt("level"), "starNumber", level.getInt("level"),
                "productGain", level.getDouble("gain"), "nextLevelProGain", nextLevel(level).getDouble("gain"),
                "totalLevelIncom", fmt(levelIncome(m)), "starLevelList", starLevels));
        c.put(COOKIE, COOKIE_NAME + "=" + token);
    }

    private void sendSms(String phone) {
        sms.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
    }

    private void checkCode(String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(sms.get(phone))) {
            throw new Fail("短信验证码错误");
        }
    }

    /** A member by phone or user name. */
    private Member known(String name) throws Fail {
        for (Member m : members) {
            if (name.equals(m.phone) || (!m.userName.isEmpty() && name.equals(m.userName))) {
                return m;
            }
        }
        throw new Fail("该手机号码未注册");
    }

    private static String phone(String phone) throws Fail {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号码");
        }
        return phone;
    }

    private String freePhone(String phone) throws Fail {
        for (Member m : members) {
            if (phone(phone).equals(m.phone)) {
                throw new Fail("手机号码已被使用,请更换手机号码");
            }
        }
        return phone;
    }

    private static void samePhone(Member m, String phone) throws Fail {
        if (!m.phone.equals(phone)) {
            throw new Fail("手机号码与当前账户不符");
        }
    }

    /** With real-name verification done, the last characters of the ID number must be given. */
    private static void checkIdent(Member m, String ident) throws Fail {
        if (m.verifyStatus == 1 && (ident.length() < 8 || !m.identNum.toUpperCase(Locale.US).endsWith(ident.toUpperCase(Locale.US)))) {
            throw new Fail("身份证号码不正确");
        }
    }

    private String checkNewIdent(Member self, String ident) throws Fail {
        if (!ident.matches("\\d{17}[\\dXx]")) {
            throw new Fail("请输入正确的身份证号码");
        }
        for (Member m : members) {
            if (m != self && ident.equalsIgnoreCase(m.identNum)) {
                throw new Fail("该身份证号码已被认证");
            }
        }
        return ident.toUpperCase(Locale.US);
    }

    private void verify(Member m, String realName, String ident) throws Fail {
        if (m.verifyStatus == 1) {
            throw new Fail("您已完成实名认证");
        }
        m.realName = need(realName, "请输入真实姓名");
        m.identNum = checkNewIdent(m, ident);
        m.verifyStatus = 1;
        m.verifyTime = now;
    }

    /** Passwords arrive as Base64(password + key) or, from some screens, as typed. */
    private String pwd(String value) {
        String key = seed.optString("passwordKey");
        try {
            String s = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
            if (!key.isEmpty() && s.endsWith(key) && s.length() > key.length()) {
                return s.substring(0, s.length() - key.length());
            }
        } catch (IllegalArgumentException e) {
            // typed as is
        }
        return value;
    }

    private void checkPay(Member m, String value) throws Fail {
        if (m.payPassword.isEmpty()) {
            throw new Fail("请先设置交易密码");
        }
        if (!m.payPassword.equals(pwd(value))) {
            throw new Fail("交易密码错误");
        }
    }

    private static String need(String value, String msg) throws Fail {
        if (value == null || value.isEmpty()) {
            throw new Fail(msg);
        }
        return value;
    }

    // ---------------------------------------------------------------- cards

    private JSONObject bank(String cardNo) throws Exception {
        if (cardNo.matches("\\d{12,19}")) {
            JSONArray banks = seed.getJSONArray("banks");
            for (int k = 0; k < banks.length(); k++) {
                JSONArray bins = banks.getJSONObject(k).getJSONArray("bins");
                for (int b = 0; b < bins.length(); b++) {
                    if (cardNo.startsWith(bins.getString(b))) {
                        return banks.getJSONObject(k);
                    }
                }
            }
        }
        throw new Fail("暂不支持该银行卡");
    }

    private static String limits(JSONObject bank) throws JSONException {
        return "单笔限额" + (int) (bank.getDouble("singleLimit") / 10000) + "万元，单日限额" + (int) (bank.getDouble("dayLimit") / 10000) + "万元";
    }

    /** Binding starts with a code sent to the phone that the bank has for the card. */
    private void pendCard(Call c, String realName, String ident) throws Exception {
        String phone = phone(c.p("phone"));
        pendingCards.put(c.m.id + ":" + c.p("bankCardNo"), o("phone", phone, "realName", realName, "identNum", ident));
        sendSms(phone);
    }

    private void determine(Call c) throws Exception {
        JSONObject pending = pendingCards.get(c.m.id + ":" + c.p("bankCardNo"));
        if (pending == null || !pending.getString("phone").equals(c.p("phone"))) {
            throw new Fail("请先获取验证码");
        }
        checkCode(pending.getString("phone"), c.p("verifyCode"));
        if (c.m.verifyStatus != 1) {
            verify(c.m, pending.getString("realName"), pending.getString("identNum"));
        }
        Card card = null;
        for (Card k : c.m.cards) {
            if (k.no.equals(c.p("bankCardNo"))) {
                card = k;
                card.phone = pending.getString("phone");
            }
        }
        if (card == null) {
            card = addCard(c.m, c.p("bankCardNo"), pending.getString("phone"));
        }
        pendingCards.remove(c.m.id + ":" + c.p("bankCardNo"));
        sms.remove(pending.getString("phone"));
        c.put("cardId", card.id, "bankName", card.bank.getString("name"));
    }

    private Card addCard(Member m, String no, String phone) throws Exception {
        Card card = new Card();
        card.id = ++nextId;
        card.no = no;
        card.phone = phone;
        card.bank = bank(no);
        card.isDefault = m.cards.isEmpty();
        m.cards.add(card);
        return card;
    }

    private static Card card(Member m, int id) throws Fail {
        for (Card k : m.cards) {
            if (k.id == id) {
                return k;
            }
        }
        throw new Fail("银行卡不存在");
    }

    /** enable 1: the card is complete; 0: its bank needs the branch, which is not given yet. */
    private static int enable(Card card) throws JSONException {
        return card.bank.getInt("branchFlag") == 0 || !card.branch.isEmpty() ? 1 : 0;
    }

    private JSONObject cardJson(Card card) throws JSONException {
        Member m = null;
        for (Member k : members) {
            if (k.cards.contains(card)) {
                m = k;
            }
        }
        return o("bankCardId", card.id, "bankCardNo", card.no, "bankName", card.bank.getString("name"), "bankLogo", "",
                "userName", m == null ? "" : m.realName, "identNum", m == null ? "" : m.identNum, "isBinding", card.isDefault ? 1 : 0,
                "phone", card.phone, "provinceId", card.provinceId, "cityId", card.cityId, "bankBranch", card.branch, "branchId", card.branchId,
                "enable", enable(card), "branchFlag", card.bank.getInt("branchFlag"), "bankTel", card.bank.getString("tel"),
                "discript", enable(card) == 1 ? limits(card.bank) : "请补充开户支行信息，以便赎回资金到账");
    }

    private double paidToday(Card card) {
        double sum = 0;
        for (Invest v : invests) {
            if (v.card == card && v.paid > 0 && date(v.paid).equals(date(now))) {
                sum += v.amount - v.discount;
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- products

    private JSONObject product(int id) throws Exception {
        for (JSONObject p : products) {
            if (p.getInt("id") == id) {
                return p;
            }
        }
        throw new Fail("产品不存在");
    }

    private static double remaining(JSONObject p) throws JSONException {
        return p.getDouble("total") - p.getDouble("sold");
    }

    /** -1 presale, 0 on sale, 1 sold out. */
    private int saleStatus(JSONObject p) throws JSONException {
        return now < p.getLong("saleTime") ? -1 : remaining(p) < p.getDouble("qitou") || now > p.getLong("endTime") ? 1 : 0;
    }

    private static int progress(JSONObject p) throws JSONException {
        return (int) Math.floor(p.getDouble("sold") * 100 / p.getDouble("total"));
    }

    private int buyCount(JSONObject p) {
        int n = 0;
        for (Invest v : paid()) {
            n += v.product == p ? 1 : 0;
        }
        return n;
    }

    private JSONObject item(JSONObject p, Member m) throws JSONException {
        JSONObject level = level(m);
        return o("id", p.getInt("id"), "name", p.getString("name"), "maxYearBenefit", p.getString("maxBenefit"),
                "minYearBenefit", p.getString("minBenefit"), "term", p.getString("term"), "benefitType", p.getInt("benefitType"),
                "isChange", 0, "buyCount", buyCount(p), "saleStatus", saleStatus(p), "modelId", p.getInt("modelId"),
                "isMoneyFund", p.getInt("modelId") == 9 ? 1 : 0, "salesProgress", String.valueOf(progress(p)),
                "productSign", p.getInt("productSign"), "starLevel", level.getInt("level"), "productGain", level.getDouble("gain"),
                "bookingCountdown", Math.max(0, p.getLong("saleTime") - now), "isRewardSign", 0, "totalMoney", fmt(p.getDouble("total")));
    }

    private JSONObject detail(JSONObject p, Member m) throws JSONException {
        String page = server.url() + "product/" + p.getInt("id");
        return item(p, m).put("minBenefit", p.getString("minBenefit")).put("maxBenefit", p.getString("maxBenefit"))
                .put("qitouMoney", p.get("qitou").toString()).put("addMoney", p.get("add").toString()).put("partInvestAmount", p.get("qitou").toString())
                .put("qixiStyle", p.getString("qixiStyle")).put("shouyiStyle", p.getString("shouyiStyle"))
                .put("tixianStyle", p.getString("tixianStyle")).put("cashCycle", p.getString("tixianStyle")).put("shuhuiStyle", p.getString("shuhuiStyle"))
                .put("progress", progress(p)).put("soldAmount", (int) p.getDouble("sold")).put("remainingTime", Math.max(0, p.getLong("endTime") - now))
                .put("raiseTime", p.getLong("raiseTime")).put("endTime", p.getLong("endTime")).put("touziCount", buyCount(p))
                .put("isSale", saleStatus(p) == 0 ? 1 : 0).put("code", p.getInt("code")).put("isEssence", 0)
                .put("description", p.getString("description")).put("loanDesc", p.getString("description"))
                .put("guaranteeDesc", p.getString("riskDesc")).put("free", "0").put("breachFree", "0")
                .put("detail", page + ".html").put("riskControl", page + "-risk.html")
                .put("loanImages", new JSONArray()).put("guaranteeImages", new JSONArray());
    }

    /** The home page's product: for a member without investments the new members' one, else the best rate on sale. */
    private void personality(Call c) throws Exception {
        JSONObject best = null;
        boolean fresh = c.m == null || paidBy(c.m).isEmpty();
        for (JSONObject p : products) {
            int sign = p.getInt("productSign");
            if (saleStatus(p) != 1 && sign != 3 && (sign != 2 || fresh) && p.getInt("modelId") == 7
                    && (best == null || rank(p) > rank(best))) {
                best = p;
            }
        }
        if (best == null) {
            throw new Fail("暂无推荐产品");
        }
        JSONObject level = level(c.m);
        c.put("proContent", o("productId", best.getInt("id"), "productName", best.getString("name"), "bookingCondition", saleStatus(best),
                "saleStatus", saleStatus(best), "investmentHorizon", best.getString("term"), "minYearBenefit", best.getString("minBenefit"),
                "maxYearBenefit", best.getString("maxBenefit"), "modelId", best.getInt("modelId"), "salesProgress", String.valueOf(progress(best)),
                "bookingCountdown", Math.max(0, best.getLong("saleTime") - now), "productGain", level.get("gain").toString(),
                "productSign", best.getInt("productSign"), "profile", best.getString("description"), "partInvestAmount", best.get("qitou").toString()));
    }

    /** New members' products first, then by rate. */
    private static double rank(JSONObject p) throws JSONException {
        return (p.getInt("productSign") == 2 ? 100 : 0) + p.getDouble("maxBenefit");
    }

    // ---------------------------------------------------------------- orders and investments

    private Invest order(Member m, JSONObject p, double amount, Coupon cp) throws Exception {
        if (saleStatus(p) != 0) {
            throw new Fail(saleStatus(p) < 0 ? "该产品还在预售中，请稍后再购买" : "该产品已售完");
        }
        Invest v = new Invest();
        v.partId = "MZ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now)) + String.format(Locale.US, "%04d", random.nextInt(10000));
        v.m = m;
        v.product = p;
        v.amount = amount;
        v.coupon = cp;
        v.couponAmount = cp == null ? 0 : cp.kind.getDouble("amount");
        v.created = now;
        if (base(v) > remaining(p)) {
            throw new Fail("剩余可投金额不足，可投" + fmt(remaining(p)) + "元");
        }
        invests.add(v);
        return v;
    }

    private double discount(String code, double amount) throws Exception {
        JSONArray codes = seed.getJSONArray("discountCodes");
        for (int k = 0; k < codes.length(); k++) {
            if (codes.getJSONObject(k).getString("code").equalsIgnoreCase(code)) {
                return round(amount * codes.getJSONObject(k).getDouble("rate") / 100);
            }
        }
        throw new Fail("优惠码无效");
    }

    /** Payment: the product's remaining amount goes down and the order becomes an investment. */
    private void pay(Call c, Invest v, Card card) throws Exception {
        JSONObject p = v.product;
        if (saleStatus(p) != 0 || base(v) > remaining(p)) {
            throw new Fail("剩余可投金额不足");
        }
        if (p.getInt("productSign") == 2 && !paidBy(v.m).isEmpty()) {
            throw new Fail("该产品只支持新用户购买！");
        }
        if (card != null && (v.amount > card.bank.getDouble("singleLimit") || paidToday(card) + v.amount > card.bank.getDouble("dayLimit"))) {
            throw new Fail("超过银行卡支付限额（" + limits(card.bank) + "）");
        }
        int oldWealth = (int) wealth(v.m);
        p.put("sold", p.getDouble("sold") + base(v));
        v.card = card;
        v.status = 2;
        v.paid = now;
        v.gain = level(v.m).getDouble("gain");
        v.rate = p.getDouble("maxBenefit") + v.gain;
        v.start = nextDay(now);
        if (p.getInt("modelId") == 7) {
            int term = Integer.parseInt(p.getString("term"));
            v.end = v.start + term * DAY;
            v.interest = round(base(v) * v.rate / 100 * term / 365);
            v.addedProfit = round(base(v) * v.gain / 100 * term / 365);
        }
        if (v.coupon != null) {
            v.coupon.state = 1;
        }
        message(v.m, "投资成功", "您已成功投资" + p.getString("name") + fmt(base(v)) + "元，" + date(v.start) + "起计息。", now);
        JSONObject level = level(v.m);
        c.put("starLevel", level.getInt("level"), "starNumber", level.getInt("level"), "wealthValue", (int) wealth(v.m),
                "changeWealthValue", (int) wealth(v.m) - oldWealth, "totalLevelIncom", fmt(levelIncome(v.m)));
    }

    private void redeem(Call c, Invest v) throws Exception {
        if (!c.p("bankCardId").isEmpty()) {
            v.card = card(c.m, c.i("bankCardId"));
        }
        if (v.card == null || !c.m.cards.contains(v.card)) {
            throw new Fail("请选择收款银行卡");
        }
        v.status = 6;
        v.error = "";
        v.redeemTime = now;
        v.toAccount = nextDay(now) + DAY;
    }

    /** Lets time do its work: fixed-term investments end and pay out; redemptions reach the card. */
    private void settle() {
        for (Invest v : invests) {
            if (v.status == 2 && v.end > 0 && now >= v.end) {
                v.status = 5;
                v.paidInterest = v.interest;
            } else if (v.status == 6 && now >= v.toAccount) {
                if (v.m.cards.contains(v.card)) {
                    v.status = 7;
                    v.paidInterest = v.redeemInterest;
                } else {
                    v.status = 8;
                    v.error = "收款银行卡已删除";
                    v.redeemTime = now;
                }
            }
        }
    }

    private List<Invest> mine(Member m) {
        List<Invest> list = new ArrayList<Invest>();
        for (Invest v : invests) {
            if (v.m == m && v.status != -1) {
                list.add(v);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Invest> paid() {
        List<Invest> list = new ArrayList<Invest>();
        for (Invest v : invests) {
            if (v.status >= 2) {
                list.add(v);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Invest> paidBy(Member m) {
        List<Invest> list = paid();
        for (Iterator<Invest> it = list.iterator(); it.hasNext(); ) {
            if (it.next().m != m) {
                it.remove();
            }
        }
        return list;
    }

    private Invest invest(Member m, String partId) throws Fail {
        for (Invest v : mine(m)) {
            if (v.partId.equals(partId)) {
                return v;
            }
        }
        throw new Fail("订单不存在");
    }

    private Invest unpaid(Member m, String partId) throws Fail {
        Invest v = invest(m, partId);
        if (v.status != 0) {
            throw new Fail("订单已支付或已关闭");
        }
        return v;
    }

    private Invest redeemed(Member m, String partId) throws Fail {
        Invest v = invest(m, partId);
        if (v.redeemTime == 0) {
            throw new Fail("暂无赎回记录");
        }
        return v;
    }

    private static double base(Invest v) {
        return v.amount + v.couponAmount;
    }

    private long days(Invest v, long t) {
        return Math.max(0, (t - v.start) / DAY);
    }

    /** Interest earned so far by a day-to-day (modelId 9) investment. */
    private double accrued(Invest v, long t) {
        return round(base(v) * v.rate / 100 * days(v, t) / 365);
    }

    private double unpaidInterest(Invest v) throws JSONException {
        if (v.status == 2) {
            return v.product.getInt("modelId") == 7 ? v.interest : accrued(v, now);
        }
        return v.status == 6 || v.status == 8 ? v.redeemInterest : 0;
    }

    private int isRedeem(Invest v) throws JSONException {
        return v.status == 2 && v.product.getInt("modelId") == 9 ? 1 : 0;
    }

    private JSONObject record(Invest v) throws JSONException {
        JSONObject p = v.product;
        boolean daily = p.getInt("modelId") == 9;
        return o("id", p.getInt("id"), "partId", v.partId, "name", p.getString("name"), "maxBenefit", p.getString("maxBenefit"),
                "minBenefit", p.getString("minBenefit"), "investCount", fmt(v.amount), "time", v.paid > 0 ? v.paid : v.created,
                "status", v.status, "isRedeem", isRedeem(v), "modelId", p.getInt("modelId"),
                "principalInterest", fmt(v.amount + (v.status == 5 || v.status == 7 ? v.paidInterest : unpaidInterest(v))), "redemptionTime", v.redeemTime,
                "errorMsg", v.error, "unpaidInterest", fmt(unpaidInterest(v)), "interestPaid", fmt(v.paidInterest),
                "isInterest", v.paid > 0 && now >= v.start ? 1 : 0, "interestAccrualStart", v.start,
                "interestAccrualEnd", daily ? Math.max(v.start, v.redeemTime > 0 ? v.redeemTime : now) : v.end, "raiseTime", p.getLong("raiseTime"),
                "endTime", p.getLong("endTime"), "couponAmount", fmt(v.couponAmount), "couponName", v.coupon == null ? "" : v.coupon.kind.getString("name"),
                "addedProfit", daily && v.status == 2 ? round(base(v) * v.gain / 100 * days(v, now) / 365) : v.addedProfit);
    }

    private void income(Call c, boolean received) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Invest v : mine(c.m)) {
            if (received ? v.status == 5 || v.status == 7 : v.status == 2 || v.status == 6 || v.status == 8) {
                JSONObject r = record(v);
                list.add(o("name", r.get("name"), "investCount", r.get("investCount"), "realYearIncome", fmt(v.rate), "time", date(v.paid),
                        "interestAccrualStart", r.get("interestAccrualStart"), "interestAccrualEnd", r.get("interestAccrualEnd"),
                        received ? "interestPaid" : "unpaidInterest", received ? r.get("interestPaid") : r.get("unpaidInterest"),
                        "modelId", r.get("modelId"), "isInterest", r.get("isInterest"), "couponAmount", r.get("couponAmount"),
                        "couponName", r.get("couponName"), "productGain", v.gain, "starLevel", level(c.m).getInt("level"), "addedProfit", r.get("addedProfit")));
            }
        }
        c.put("data", page(list, c.i("pageNo"), c.i("pageSize")));
    }

    private JSONArray agreements(Invest v) {
        return new JSONArray().put(o("agreementName", "投资协议", "agreementUrl", server.url() + "agreement/" + v.partId + ".html"));
    }

    // ---------------------------------------------------------------- accounts and levels

    private JSONObject account(Member m) throws JSONException {
        double toBeMoney = 0, toBeBenefit = 0, freezeInInvest = 0, freezeRedeem = 0, totalBenefit = 0;
        for (Invest v : mine(m)) {
            totalBenefit += v.paidInterest;
            if (v.status == 2 || v.status == 6 || v.status == 8) {
                toBeMoney += v.amount;
                toBeBenefit += unpaidInterest(v);
            }
            if (v.status == 2 && now < v.start) {
                freezeInInvest += v.amount;
            }
            if (v.status == 6) {
                freezeRedeem += v.amount + v.redeemInterest;
            }
        }
        int red = 1, usable = 0;
        for (Card card : m.cards) {
            red = enable(card) == 0 ? 0 : red;
        }
        for (Coupon cp : coupons) {
            usable += cp.m == m && cp.state == 0 ? 1 : 0;
        }
        return o("availableBalance", fmt(m.balance), "toBeMoney", fmt(toBeMoney), "toBeBenefit", fmt(toBeBenefit),
                "freezeInInvest", fmt(freezeInInvest), "freezeTotalMoney", fmt(freezeInInvest + freezeRedeem),
                "totalBenefit", fmt(totalBenefit), "totalInterest", fmt(totalBenefit + toBeBenefit),
                "totalAssets", fmt(m.balance + toBeMoney + toBeBenefit), "availableCoupon", usable, "couponName", couponName(),
                "bankRedSign", red, "unreadMsgCount", unread(m, true) + unread(m, false));
    }

    /** What the member has invested, own money and coupons. */
    private double wealth(Member m) {
        double sum = 0;
        for (Invest v : paidBy(m)) {
            sum += base(v);
        }
        return sum;
    }

    private double levelIncome(Member m) {
        double sum = 0;
        for (Invest v : paidBy(m)) {
            sum += v.addedProfit;
        }
        return sum;
    }

    private JSONObject level(Member m) throws JSONException {
        JSONArray levels = seed.getJSONArray("levels");
        JSONObject level = levels.getJSONObject(0);
        double w = m == null ? 0 : wealth(m);
        for (int k = 0; k < levels.length(); k++) {
            if (w >= levels.getJSONObject(k).getDouble("wealth")) {
                level = levels.getJSONObject(k);
            }
        }
        return level;
    }

    private JSONObject nextLevel(JSONObject level) throws JSONException {
        JSONArray levels = seed.getJSONArray("levels");
        return levels.getJSONObject(Math.min(levels.length() - 1, level.getInt("level") + 1));
    }

    // ---------------------------------------------------------------- coupons

    private String couponName() {
        return seed.optJSONArray("couponKinds").optJSONObject(0).optString("name");
    }

    private Coupon usableCoupon(Member m, int id, JSONObject p) throws Exception {
        for (Coupon cp : coupons) {
            if (cp.m == m && cp.id == id) {
                if (cp.state != 0) {
                    throw new Fail("该" + cp.kind.getString("name") + "已使用或已过期");
                }
                if (cp.kind.getInt("productId") != p.getInt("id")) {
                    throw new Fail("该" + cp.kind.getString("name") + "不能用于此产品");
                }
                return cp;
            }
        }
        throw new Fail("金包不存在");
    }

    private JSONObject couponJson(Coupon cp) throws JSONException {
        if (cp.state == 0 && now > cp.end) {
            cp.state = 2;
        }
        return o("couponId", String.valueOf(cp.id), "couponAmount", cp.kind.get("amount").toString(), "couponStartTime", cp.start,
                "couponEndTime", cp.end, "couponState", cp.state);
    }

    // ---------------------------------------------------------------- the other version's router

    /** Router methods: the reply is {"code", "msg", "data"}; code 200 on success, 21 without a valid session. */
    private final Map<String, Handler> router = new HashMap<String, Handler>();

    private void routerMethods() {
        router.put("mz.app.notice.message.list", c -> c.put("data", page(messageItems(c.m, true), c.i("pageNo"), c.i("pageSize"))));
        router.put("mz.app.private.message.list", c -> {
            if (c.m == null) {
                c.put("code", 21, "msg", "登录已失效，请重新登录");
                return;
            }
            c.put("data", page(messageItems(c.m, false), c.i("pageNo"), c.i("pageSize")));
        });
        walletMethods();
    }

    // ---------------------------------------------------------------- recharge and withdraw (router)

    /** A recharge or withdraw order of the router: made by order.noorder.get, paid by pay.verify / cash.confirm. */
    static final class Order {
        String no, cardNo = "", phone = "", realName = "", ident = "";
        Member m;
        Card card;
        boolean cash, prepaid;
        int status;
        double amount, fees;
        long time;
    }

    private final List<Order> orders = new ArrayList<Order>();

    /** Router methods that need a member: without a valid session the reply is code 21. */
    private void member(String method, Handler h) {
        router.put(method, c -> {
            if (c.m == null) {
                c.put("code", 21, "msg", "登录已失效，请重新登录");
                return;
            }
            h.handle(c);
        });
    }

    private void walletMethods() {
        member("mz.app.mybankcard.list", c -> {
            JSONArray list = new JSONArray();
            for (Card card : c.m.cards) {
                list.put(routerCard(card));
            }
            c.put("data", list, "totalAmount", fmt(c.m.balance));
        });
        member("mz.app.user.verify", c -> c.put("data", o("verifyStatus", c.m.verifyStatus, "realName", c.m.realName, "identNum", c.m.identNum)));
        member("mz.app.bankcard.bin", c -> {
            JSONObject bank = bank(c.p("bankCardNo"));
            c.put("data", o("bankId", bankId(bank), "bankName", bank.getString("name"), "bankLogo", "", "paymentLimit", limits(bank),
                    "remark", "客服电话" + bank.getString("tel")));
        });
        member("mz.app.order.noorder.get", c -> {
            Order order = new Order();
            order.no = String.valueOf(now) + (++nextId);
            order.m = c.m;
            orders.add(order);
            c.put("data", o("noOrder", order.no));
        });
        // 充值下单：已绑定的卡（bankCardId）或新卡（bankCardNo、phone，未实名时加 realname、identitycard），验证码发往卡的手机号
        member("mz.app.order.prepay", c -> {
            Order order = order(c.m, c.p("noOrder"));
            double amount = c.d("moneyPrepay");
            if (amount <= 0) {
                throw new Fail("请输入正确的充值金额");
            }
            JSONObject bank;
            if (!c.p("bankCardId").isEmpty()) {
                order.card = card(c.m, c.i("bankCardId"));
                order.cardNo = order.card.no;
                order.phone = order.card.phone;
                bank = order.card.bank;
            } else {
                bank = bank(c.p("bankCardNo"));
                order.cardNo = c.p("bankCardNo");
                order.phone = phone(c.p("phone"));
                if (c.m.verifyStatus != 1) {
                    order.realName = need(c.p("realname"), "请输入真实姓名");
                    order.ident = checkNewIdent(c.m, c.p("identitycard"));
                }
            }
            if (amount > bank.getDouble("singleLimit")) {
                throw new Fail("超过该银行卡单笔限额");
            }
            order.amount = amount;
            order.prepaid = true;
            sendSms(order.phone);
            c.put("data", o("noOrder", order.no, "bankName", bank.getString("name"), "bankCardNo", tail(order.cardNo), "phone", order.phone));
        });
        member("mz.app.order.pay.resend.sms", c -> sendSms(prepaid(c.m, c.p("noOrder")).phone));
        // 验证码通过：新卡绑定（未实名的先实名），余额增加
        member("mz.app.order.pay.verify", c -> {
            Order order = prepaid(c.m, c.p("noOrder"));
            checkCode(order.phone, c.p("verifyCode"));
            if (order.card == null) {
                if (c.m.verifyStatus != 1) {
                    verify(c.m, order.realName, order.ident);
                }
                for (Card k : c.m.cards) {
                    if (k.no.equals(order.cardNo)) {
                        order.card = k;
                    }
                }
                if (order.card == null) {
                    order.card = addCard(c.m, order.cardNo, order.phone);
                }
            }
            sms.remove(order.phone);
            c.m.balance += order.amount;
            order.status = 1;
            order.time = now;
            c.put("data", o("noOrder", order.no, "moneyOrder", fmt(order.amount), "balance", fmt(c.m.balance)));
        });
        member("mz.app.recharge.list", c -> orderList(c, false, "1", "银行卡快捷支付", "账户充值"));
        member("mz.app.bankcard.detail", c -> c.put("data", routerCard(card(c.m, c.i("bankCardId")))));
        // 提现申请：金额不超过可用余额，到账卡要有开户支行；cash.confirm 凭交易密码扣余额
        member("mz.app.cash.apply", c -> {
            Card card = card(c.m, c.i("bankCardId"));
            double amount = c.d("amount");
            if (amount <= 0) {
                throw new Fail("请输入正确的金额");
            }
            if (amount > c.m.balance) {
                throw new Fail("提现金额大于可用余额");
            }
            if (card.branch.isEmpty()) {
                throw new Fail("请设置银行卡支行信息");
            }
            Order order = new Order();
            order.no = String.valueOf(now) + (++nextId);
            order.m = c.m;
            order.card = card;
            order.cash = true;
            order.amount = amount;
            orders.add(order);
            c.put("data", o("id", order.no, "fees", fmt(order.fees), "moneyOrder", fmt(amount - order.fees)));
        });
        member("mz.app.cash.confirm", c -> {
            Order order = order(c.m, c.p("id"));
            checkPay(c.m, c.p("payPassword"));
            if (!order.cash || order.prepaid) {
                throw new Fail("提现单不存在");
            }
            if (order.amount > c.m.balance) {
                throw new Fail("提现金额大于可用余额");
            }
            c.m.balance -= order.amount;
            order.prepaid = true;
            order.time = now;
        });
        member("mz.app.cash.list", c -> orderList(c, true, "0", "提现到银行卡", "账户提现"));
        member("mz.app.myinvest.detail", c -> c.put("data", record(invest(c.m, c.p("partId")))));
        // 赎回：与主版本的 redemption.htm 相同，到账卡为投资时的卡
        member("mz.app.invest.redeem", c -> {
            Invest v = invest(c.m, c.p("partId"));
            checkPay(c.m, c.p("payPassword"));
            if (isRedeem(v) == 0) {
                throw new Fail("该投资不可赎回");
            }
            redeem(c, v);
            v.redeemInterest = accrued(v, now);
            v.addedProfit = round(base(v) * v.gain / 100 * days(v, now) / 365);
            message(c.m, "赎回申请已受理", "您赎回" + v.product.getString("name") + fmt(v.amount + v.redeemInterest) + "元，预计" + date(v.toAccount) + "到账。", now);
        });
    }

    private Order order(Member m, String no) throws Fail {
        for (Order order : orders) {
            if (order.no.equals(no) && order.m == m) {
                if (order.status != 0) {
                    throw new Fail("订单已完成，请重新下单");
                }
                return order;
            }
        }
        throw new Fail("订单不存在");
    }

    private Order prepaid(Member m, String no) throws Fail {
        Order order = order(m, no);
        if (!order.prepaid) {
            throw new Fail("请先提交订单");
        }
        return order;
    }

    private int bankId(JSONObject bank) throws JSONException {
        JSONArray banks = seed.getJSONArray("banks");
        for (int k = 0; k < banks.length(); k++) {
            if (banks.getJSONObject(k).getString("code").equals(bank.getString("code"))) {
                return k + 1;
            }
        }
        return 0;
    }

    private static String tail(String cardNo) {
        return "尾号" + cardNo.substring(Math.max(0, cardNo.length() - 4));
    }

    /** A card as the router lists it (BankCardInfo). */
    private JSONObject routerCard(Card card) throws JSONException {
        return o("bankCardId", card.id, "bankId", bankId(card.bank), "bankCardNo", tail(card.no), "bankName", card.bank.getString("name"),
                "bankLogo", "", "bankBranch", card.branch, "phone", card.phone, "paymentSingleLimit", fmt(card.bank.getDouble("singleLimit")),
                "paymentDayLimit", fmt(card.bank.getDouble("dayLimit")), "paymentLimit", limits(card.bank), "remark", "客服电话" + card.bank.getString("tel"),
                "def", card.isDefault ? 1 : 0, "complete", card.branch.isEmpty() ? 0 : 1, "isCash", 1, "isPrepaid", 1,
                "cashAmount", m(card).balance, "monthLimit", m(card).balance);
    }

    private Member m(Card card) {
        for (Member k : members) {
            if (k.cards.contains(card)) {
                return k;
            }
        }
        return null;
    }

    /** One router request; the member is the one of the "sessionId" parameter (the login token). */
    synchronized JSONObject route(Map<String, String> params) {
        now = System.currentTimeMillis();
        settle();
        Handler h = router.get(params.get("method"));
        if (h == null) {
            return o("code", 404, "msg", "未知接口");
        }
        String key = seed.optString("routerSignKey");
        if (!com.brilanor.android.brilanor.util.SignUtils.sign(params, key).equals(params.get("sign"))) {
            return o("code", 400, "msg", "签名错误");
        }
        String session = params.get("sessionId");
        Call c = new Call(params, session == null ? null : sessions.get(session), session);
        try {
            h.handle(c);
            if (!c.out.has("code")) {
                c.put("code", 200, "msg", "成功");
            }
        } catch (Fail f) {
            return o("code", 400, "msg", f.getMessage());
        } catch (Exception x) {
            x.printStackTrace();
            return o("code", 500, "msg", "服务器错误");
        }
        return c.out;
    }

    /** The notices (system) or the member's own messages, newest first, as the router lists them. */
    private List<JSONObject> messageItems(Member m, boolean system) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Msg g : inbox(m)) {
            if ((g.memberId == 0) == system) {
                list.add(o("messageId", String.valueOf(g.id), "title", g.title, "content", g.desc, "createTime", datetime(g.time),
                        "read", m != null && m.read.contains(g.id) ? 1 : 0));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- messages

    /** A message for one member, or for everyone (m == null). */
    private void message(Member m, String title, String desc, long time) {
        Msg g = new Msg();
        g.id = ++nextId;
        g.memberId = m == null ? 0 : m.id;
        g.title = title;
        g.desc = desc;
        g.time = time;
        messages.add(g);
    }

    private List<Msg> inbox(Member m) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg g : messages) {
            if (g.memberId == 0 || (m != null && g.memberId == m.id)) {
                list.add(0, g);
            }
        }
        return list;
    }

    private Msg msg(Member m, int id) throws Fail {
        for (Msg g : inbox(m)) {
            if (g.id == id) {
                return g;
            }
        }
        throw new Fail("消息不存在");
    }

    private int unread(Member m, boolean system) {
        int n = 0;
        for (Msg g : inbox(m)) {
            n += (g.memberId == 0) == system && !m.read.contains(g.id) ? 1 : 0;
        }
        return n;
    }

    // ---------------------------------------------------------------- pages and downloads

    String apkPath() {
        return seed.optJSONObject("version").optString("apk");
    }

    synchronized String page(String path) {
        try {
            JSONObject pages = seed.getJSONObject("pages");
            if (pages.has(path)) {
                return html(pages.getJSONObject(path).getString("title"), "<p>" + pages.getJSONObject(path).getString("body") + "</p>");
            }
            StringBuilder b = new StringBuilder();
            if (path.equals("helpapp/") || path.equals("helpapp/index.html")) {
                JSONArray help = seed.getJSONArray("help");
                for (int k = 0; k < help.length(); k++) {
                    b.append("<h3>").append(help.getJSONObject(k).getString("title")).append("</h3><p>")
                            .append(help.getJSONObject(k).getString("content")).append("</p>");
                }
                return html("帮助中心", b.toString());
            }
            if (path.equals("apphelp/quota.html") || path.equals("apphelp/bank.html")) {
                JSONArray banks = seed.getJSONArray("banks");
                for (int k = 0; k < banks.length(); k++) {
                    b.append("<p>").append(banks.getJSONObject(k).getString("name")).append("：").append(limits(banks.getJSONObject(k))).append("</p>");
                }
                return html("支持银行及限额", b.toString());
            }
            if (path.equals("app/mvip.htm")) {
                JSONArray levels = seed.getJSONArray("levels");
                for (int k = 1; k < levels.length(); k++) {
                    JSONObject l = levels.getJSONObject(k);
                    b.append("<p>V").append(l.getInt("level")).append("：累计投资").append(l.getInt("wealth")).append("元，加息")
                            .append(l.get("gain")).append("%</p>");
                }
                return html("会员等级", b.toString());
            }
            if (path.matches("product/\\d+(-risk)?\\.html")) {
                JSONObject p = product(Integer.parseInt(path.replaceAll("\\D", "")));
                return html(p.getString("name"), "<p>" + p.getString(path.contains("-risk") ? "riskDesc" : "description") + "</p>");
            }
            if (path.matches("agreement/\\w+\\.html")) {
                for (Invest v : invests) {
                    if (path.equals("agreement/" + v.partId + ".html")) {
                        return html("投资协议", "<p>订单号：" + v.partId + "</p><p>产品：" + v.product.getString("name") + "</p><p>金额："
                                + fmt(base(v)) + "元</p>");
                    }
                }
            }
        } catch (Exception e) {
            // no such page
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    /** Seed links are relative to the server. */
    private String abs(String link) {
        return link.isEmpty() || link.startsWith("http") ? link : server.url() + link;
    }

    private JSONArray absolute(JSONArray list) throws JSONException {
        JSONArray out = new JSONArray();
        for (int k = 0; k < list.length(); k++) {
            out.put(absolute(list.getJSONObject(k)));
        }
        return out;
    }

    private JSONObject absolute(JSONObject item) throws JSONException {
        JSONObject out = new JSONObject(item.toString());
        for (String key : new String[] {"imgUrl", "forwordUrl", "url", "imageUrl", "link"}) {
            if (out.has(key)) {
                out.put(key, abs(out.getString(key)));
            }
        }
        if (out.has("share")) {
            out.put("share", absolute(out.getJSONObject("share")));
        }
        return out;
    }

    // ---------------------------------------------------------------- shared helpers

    /** A page of a list; pageSize 0 means all. */
    private static JSONObject page(List<JSONObject> list, int page, int pageSize) {
        page = Math.max(1, page);
        int size = pageSize <= 0 ? Math.max(1, list.size()) : pageSize;
        int totalPage = Math.max(1, (list.size() + size - 1) / size);
        JSONArray items = new JSONArray();
        for (int k = (page - 1) * size; k < Math.min(list.size(), page * size); k++) {
            items.put(list.get(k));
        }
        return o("pages", o("page", page, "pageSize", size, "totalItem", list.size(), "totalPage", totalPage), "list", items);
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int k = 0; k < kv.length; k += 2) {
            put(j, (String) kv[k], kv[k + 1]);
        }
        return j;
    }

    private static void put(JSONObject j, String key, Object value) {
        try {
            j.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t));
    }

    private static String datetime(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    private static long nextDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Whether version a is above version b ("2.10.0" > "2.9.1"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int i = k < x.length ? num(x[k]) : 0, j = k < y.length ? num(y[k]) : 0;
            if (i != j) {
                return i > j;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
