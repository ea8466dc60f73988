package com.brilanor.app;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import com.android.volley.Response;
import com.brilanor.aes.AES;
import com.brilanor.bean.AdBean;
import com.brilanor.bean.AppConverBean;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.CouponBean;
import com.brilanor.bean.MsgBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.bean.PublicTrustBean;
import com.brilanor.bean.ShareInfoBean;
import com.brilanor.event.MsgEvent;
import com.brilanor.event.UserEvent;
import com.brilanor.util.LogUtil;
import com.brilanor.util.sortlist.SortModel;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application class that owns one callback field per server request and decodes every server reply
 * in one place. A caller registers its listener in the matching field before sending the request.
 * responseListener() then routes the decoded reply to that field by messageCode. A field left null
 * means replies with that code are dropped without any call.
 */
public class MZApplication extends MultiDexApplication {
    private int addMoney;
    /**
     * Each listener field below is the one registered callback for its request. Setting a new
     * listener replaces the old one, and only the most recent registration receives replies.
     */
    private AddAndBindBankCardListener mAddAndBindBankCardListener;
    private AddAndBindBankCardListenerNameAuthentication mAddAndBindBankCardListenerNameAuthentication;
    private AppCommentListener mAppCommentListener;
    //资产统计
    private AssetsStatisticsListener mAssetsStatisticsListener;
    private BankCardInfoListener mBankCardInfoListener;
    private BankPayNoticeListener mBankPayNoticeListener;
    //绑定银行卡
    private BindBankListListener mBindBankListListener;
    private BranchInfoActListener mBranchInfoActListener;
    private CardSignPrepayByCouponListener mCardSignPrepayByCouponListener;
    private CardSignPrepayListener mCardSignPrepayListener;
    //修改登录密码
    private ChangeLoginPasswordListener mChangeLoginPasswordListener;
    private ChangePayPasswordListener mChangePayPasswordListener;
    private ChangeTradingPasswordListener mChangeTradingPasswordListener;
    private CheckAppVersionListener mCheckAppVersionListener;
    //验证身份证号码
    private CheckIdentNumListener mCheckIdentNumListener;
    private CheckMsgReadedListener mCheckMsgReadedListener;
    private CheckProductStutus mCheckProductStutus;
    private ContentRedeemDetailsListener mContentRedeemDetailsListener;
    private ContentRedeemListener mContentRedeemListener;
    private ContentRedeemNewListener mContentRedeemNewListener;
    private CreatOrderByCouponListener mCreatOrderByCouponListener;
    private CreatOrderListener mCreatOrderListener;
    //删除银行卡
    private DeleteBankListListener mDeleteBankListListener;
    private DeleteInvestsActListener mDeleteInvestsActListener;
    private EarnCoupon mEarnCoupon;
    private EasemobAccount mEasemobAccount;
    private EveryDayContentListListener mEveryDayContentListListener;
    private EveryDayContentListNewListener mEveryDayContentListNewListener;
    private FeedBackCommentListener mFeedBackCommentListener;
    private FinancialListHistoryListener mFinancialListHistoryListener;
    private FinancialListMoreListener mFinancialListMoreListener;
    private FinancialListNewListener mFinancialListNewListener;
    private FinancialListNewNewListener mFinancialListNewNewListener;
    private FinancialListNewNewNewListener mFinancialListNewNewNewListener;
    private ForgetTradingPasswordActListener mForgetTradingPasswordActListener;
    private ForgotPasswordActListener mForgotPasswordActListener;
    private GetBannerListListener mGetBannerListListener;
    private GetCouponListByProductListener mGetCouponListByProductListener;
    private GetCouponListByUserListener mGetCouponListByUserListener;
    private GetDiscountCodeInfo mGetDiscountCodeInfo;
    //获取投资详情
    private GetInvestsInfoListener mGetInvestsInfoListener;
    private GetMsgInfoListener mGetMsgInfoListener;
    private GetNewProductsListListener mGetNewProductsListListener;
    private GetPayBankInfoListener mGetPayBankInfoListener;
    //产品详情
    private GetProductInfoListener mGetProductInfoListener;
    private GetProductInfoNewListener mGetProductInfoNewListener;
    //列表
    private GetProductsListListener mGetProductsListListener;
    //推荐
    private GetRecommendListener mGetRecommendListener;
    //获取注册之后的Banner图
    private GetRegisterBannerInfo mGetRegisterBannerInfo;
    private GetShareInfoListener mGetShareInfoListener;
    private GetSmsVerifiCodeListener mGetSmsVerifiCodeListener;
    private HelpCenterListListener mHelpCenterListListener;
    private HomePageProduct mHomePageProduct;
    private InvestmentDetailsActListener mInvestmentDetailsActListener;
    //投资记录
    private InvestmentRecord mInvestmentRecord;
    private JbyProductInfo mJbyProductInfo;
    private LoginAliasesActListener mLoginAliasesActListener;
    private LoginListener mLoginListener;
    private LogoutListener mLogoutListener;
    private MenmberAccountEnquiryActListener mMenmberAccountEnquiryActListener;
    //消息中心
    private MessageListListener mMessageListListener;
    private ModifyBankCardActForBankInfoListener mModifyBankCardActForBankInfoListener;
    private ModifyBankCardActListener mModifyBankCardActListener;
    private MsgInfoListener mMsgInfoListener;
    //我的账户
    private MyAccountListener mMyAccountListener;
    //我的银行卡列表
    private MyBankListListener mMyBankListListener;
    private NameAuthenticationApplyTimeListener mNameAuthenticationApplyTimeListener;
    private NameAuthenticationListener mNameAuthenticationListener;
    private OnNetCallBack mOnNetCallBack;
    private OrderSmsForAddAndBindBankCardListener mOrderSmsForAddAndBindBankCardListener;
    private OrderSmsForAddAndBindBankCardNameAuthenticationListener mOrderSmsForAddAndBindBankCardNameAuthenticationListener;
    private OrderSmsListener mOrderSmsListener;
    private PayListener mPayListener;
    //交易记录
    private ProductInfoTransactionRecordListener mProductInfoTransactionRecordListener;
    private ProductRecommendForPaySuccessListener mProductRecommendForPaySuccessListener;
    private PublicTrustList mPublicTrustList;

    /**
     * Builds a new Volley Response.Listener on every call. All of them read the same listener
     * fields at the moment a reply arrives, so a listener registered after the request was sent
     * still receives the reply. Routing is one long else-if chain. The first branch whose
     * messageCode matches and whose listener is non-null runs, and at most one branch runs per
     * reply. When no branch matches, the reply is ignored silently.
     */
    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.mzlog("response\u52a0\u5bc6\u524d:" + response);
                    // A null or empty body skips all handling. No listener is called, so a screen
                    // waiting on its callback gets no answer for that request.
                    if (null != response && !response.equals("")) {
                        // The body is logged in its raw form first and only then decrypted, so the
                        // log line above shows the text exactly as received. The decrypted text
                        // must be a JSON object. Otherwise the JSONObject constructor throws
                        // JSONException, the catch at the end swallows it, and no listener hears
                        // about the request.
                        String decode_response = AES.getInstance().decrypt(response);
                        JSONObject result = new JSONObject(decode_response);
                        // optInt returns 0 and optString returns "" when a key is absent. A reply
                        // without messageCode matches no branch and is dropped. A reply without
                        // statusCode never equals "200", so every branch treats it as a failure.
                        int messageCode = result.optInt("messageCode");
                        String statusCode = result.optString("statusCode");
                        String statusMsg = result.optString("statusMsg");
                        // Code -1 reports a session timeout for any request. It is passed on with
                        // true and the server's statusMsg. If no timeout listener is registered,
                        // the reply falls through the whole chain, because no other branch tests
                        // for -1.
                        if (messageCode == -1 && mSetSessionTimeOutListener != null) {
                            mSetSessionTimeOutListener.onSetSessionTimeOutListener(true, statusMsg);
                        }
                        //登录
                        else if (messageCode == 1 && mLoginListener != null) {
                            // On status 200 every member field is written to sp, and the MsgEvent
                            // and UserEvent are posted before onLoginListener(true) runs. The
                            // login listener and any event subscribers therefore already see the
                            // new values. A 200 reply without a member object still reports
                            // success but stores nothing and posts no events. In that case the
                            // values from an earlier login stay in place.
                            if (statusCode.equals("200")) {
                                JSONObject member = result.optJSONObject("member");
                                if (member != null) {
                                    UserEvent mUserEvent = new UserEvent();
                                    //用户ID
                                    int userId = member.optInt("userId");
                                    // Each value goes through its own sp.edit() and commit() call,
                                    // one per field. The string keys used here are the ones read
                                    // elsewhere under the same names. Renaming a key here without
                                    // changing its readers leaves them with stale data.
                                    sp.edit().putInt("userId", userId).commit();
                                    mUserEvent.setUserId(userId);

                                    //用户名
                                    String userName = member.optString("userName");
                                    sp.edit().putString("userName", userName).commit();
                                    mUserEvent.setUserName(userName);

                                    //真实姓名
                                    String realName = member.optString("realName");
                                    sp.edit().putString("realName", realName).commit();
                                    mUserEvent.setRealName(realName);

                                    //余额
                                    String balance = member.optString("balance");
                                    sp.edit().putString("balance", balance).commit();

                                    String totalBenefit = member.optString("totalBenefit");
                                    sp.edit().putString("totalBenefit", totalBenefit).commit();

                                    String expectBenefit = member.optString("expectBenefit");
                                    sp.edit().putString("expectBenefit", expectBenefit).commit();

                                    String expectMoney = member.optString("expectMoney");
                                    sp.edit().putString("expectMoney", expectMoney).commit();

                                    //Token
                                    String token = member.optString("token");
                                    sp.edit().putString("token", token).commit();

                                    //用户是否已经身份验证
                                    int isVerify = member.optInt("isVerify");
                                    sp.edit().putInt("isVerify", isVerify).commit();
                                    //用户是否已经设置支付密码
                                    int isPayPassword = member.optInt("isPayPassword");
                                    sp.edit().putInt("isPayPassword", isPayPassword).commit();
                                    String phone = member.optString("phone");

                                    sp.edit().putString("phone", phone).commit();
                                    mUserEvent.setPhone(phone);

                                    // The local is named isBangingBank, but both the JSON key and
                                    // the stored key are "isBandingBank". Readers must use that
                                    // exact spelling.
                                    int isBangingBank = member.optInt("isBandingBank");
                                    sp.edit().putInt("isBandingBank", isBangingBank).commit();

                                    int bankRedSign = member.optInt("bankRedSign");
                                    sp.edit().putInt("bankRedSign", bankRedSign).commit();

                                    //用户实名认证状态
                                    int verifyStatus = member.optInt("verifyStatus");
                                    sp.edit().putInt("verifyStatus", verifyStatus).commit();
                                    mUserEvent.setVerifyStatus(verifyStatus);

                                    //系统公告数
                                    int unreadSystemMsgCount = member.optInt("unreadSystemMsgCount");
                                    sp.edit().putInt("unreadSystemMsgCount", unreadSystemMsgCount).commit();
                                    mUserEvent.setUnreadAnnouncement(unreadSystemMsgCount);

                                    //信息数
                                    int unreadUserMsgCount = member.optInt("unreadUserMsgCount");
                                    sp.edit().putInt("unreadUserMsgCount", unreadUserMsgCount).commit();
                                    mUserEvent.setIsMessage(unreadUserMsgCount);

                                    //可用券名称
                                    String couponName = member.optString("couponName");
                                    sp.edit().putString("couponName", couponName).commit();

                                    // The server key "unreadMsgCount" is stored under
                                    // "messageCount". The same count also feeds the UserEvent and
                                    // the MsgEvent below. The 120 branch writes the same
                                    // "messageCount" key, so whichever reply arrives later wins.
                                    int messageCount = member.optInt("unreadMsgCount");
                                    sp.edit().putInt("messageCount", messageCount).commit();
                                    mUserEvent.setMessageCount(messageCount);

                                    //总消息数
                                    MsgEvent mMsgEvent = new MsgEvent();
                                    mMsgEvent.setTotalMsg(messageCount);
                                    EventBus.getDefault().post(mMsgEvent);

                                    int wealthValue = member.optInt("wealthValue");
                                    sp.edit().putInt("wealthValue", wealthValue).commit();

                                    int starLevel = member.optInt("starLevel");
                                    sp.edit().putInt("starLevel", starLevel).commit();

                                    // optDouble returns NaN when productGain is missing or not
                                    // numeric, and the cast stores a float NaN. Code reading
                                    // "productGain" may see NaN, not 0. The same holds for
                                    // nextLevelProGain below.
                                    double productGain = member.optDouble("productGain");
                                    sp.edit().putFloat("productGain", (float) productGain).commit();

                                    double nextLevelProGain = member.optDouble("nextLevelProGain");
                                    sp.edit().putFloat("nextLevelProGain", (float) nextLevelProGain).commit();

                                    String totalLevelIncom = member.optString("totalLevelIncom");
                                    sp.edit().putString("totalLevelIncom", totalLevelIncom).commit();
                                    int starNumber = member.optInt("starNumber");
                                    sp.edit().putInt("starNumber", starNumber).commit();

                                    // The star level list is stored as one comma-joined string.
                                    // For example, [1, 3, 5] becomes "1,3,5". A non-numeric entry
                                    // is written as 0 because optInt is used. An empty array
                                    // stores "". When the array is absent, the key keeps whatever
                                    // an earlier login wrote.
                                    JSONArray starLevelListJSONArray = member.optJSONArray("starLevelList");
                                    if (starLevelListJSONArray != null) {
                                        Log.e("brilanor", starLevelListJSONArray.toString());
                                        StringBuilder sb = new StringBuilder();

                                        // The first element is written without a leading comma and
                                        // every later one with a comma. This keeps the stored
                                        // string free of leading or trailing separators.
                                        for (int i = 0; i < starLevelListJSONArray.length(); i++) {
                                            if (i == 0) {
                                                sb.append(starLevelListJSONArray.optInt(i));
                                            } else {
                                                sb.append("," + starLevelListJSONArray.optInt(i));
                                            }
                                        }
                                        sp.edit().putString("starLevelList", sb.toString()).commit();
                                    }


                                    // wealthValue and starLevel are set on the event just before
                                    // it is posted. Subscribers get the same values that were
                                    // written to sp above.
                                    mUserEvent.setWealthValue(wealthValue);
                                    mUserEvent.setStarLevel(starLevel);
                                    EventBus.getDefault().post(mUserEvent);

                                }
                                // Success is reported whenever statusCode is "200", even when
                                // member was absent and nothing was stored.
                                mLoginListener.onLoginListener(true, statusMsg);
                            } else {
                                mLoginListener.onLoginListener(false, statusMsg);
                            }
                        }
                        //注册
                        else if (messageCode == 101 && mRegisterListener != null) {
                            // Registration outcome is reduced to a boolean and the server's
                            // statusMsg.
                            if (statusCode.equals("200")) {
                                mRegisterListener.onRegisterListener(true, statusMsg);
                            } else {
                                mRegisterListener.onRegisterListener(false, statusMsg);
                            }
                        }
                        //获得短信
                        else if (messageCode == 3 && mGetSmsVerifiCodeListener != null) {
                            // verifyStatus is read before the status check, so both outcomes carry
                            // it. On success the message argument is "" and the verification code
                            // from the reply is passed. On failure the code argument is "" and
                            // statusMsg is passed.
                            int verifyStatus = result.optInt("verifyStatus");
                            if (statusCode.equals("200")) {
                                mGetSmsVerifiCodeListener.onGetSMSAuthenticationListener(true, "", result.optString("verificode"), verifyStatus);
                            } else {
                                mGetSmsVerifiCodeListener.onGetSMSAuthenticationListener(false, statusMsg, "", verifyStatus);
                            }
                        }//检验
                        else if (messageCode == 4 && mSMSAuthenticationListener != null) {
                            // SMS code check outcome is reduced to a boolean and statusMsg. No
                            // data fields are read.
                            if (statusCode.equals("200")) {
                                mSMSAuthenticationListener.onSMSAuthenticationListener(true, statusMsg);
                            } else {
                                mSMSAuthenticationListener.onSMSAuthenticationListener(false, statusMsg);
                            }
                        }//推荐
                        else if (messageCode == 5 && mGetRecommendListener != null) {
                            JSONObject financial = result.optJSONObject("financial");
                            int financialId = financial.optInt("financialId");
                            String name = financial.optString("name");
                            String surplus = financial.optString("surplus");
                            int purchased = financial.optInt("purchased");
                            String minInvestAmount = financial.optString("partInvestAmount");
                            String term = financial.optString("term");
                            String benefit = financial.optString("benefit");
                            long time = financial.optLong("time");
                            int saleStatus = financial.optInt("saleStatus");
                            if (statusCode.equals("200")) {
                                mGetRecommendListener.onGetRecommendListener(true, statusMsg, financialId, name, term, minInvestAmount, surplus, purchased, benefit, saleStatus);
                            } else {
                                mGetRecommendListener.onGetRecommendListener(true, statusMsg, financialId, name, term, minInvestAmount, surplus, purchased, benefit, saleStatus);
                            }
                        }//产品列表
                        else if (messageCode == 6 && mGetProductsListListener != null) {
                            if (statusCode.equals("200")) {
                                // A 200 reply without a data object ends here with no listener
                                // call. An empty or missing list still gives the listener an empty
                                // list with true. Only a non-200 status passes null.
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    // The pages object is looked up but not kept. This listener
                                    // receives no paging values.
                                    data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();
                                    if (null != list && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setId(item.optInt("id"));
                                            pb.setName(item.optString("name"));
                                            pb.setBenefit(item.optString("maxYearBenefit"));
                                            pb.setTerm(item.optString("term"));
                                            pb.setBenefitType(item.optInt("benefitType"));
                                            pb.setIsChange(item.optInt("isChange"));
                                            pb.setBuyCount(item.optInt("buyCount"));
                                            pb.setSaleStatus(item.optInt("saleStatus"));
                                            productsList.add(pb);

                                        }
                                    }
                                    mGetProductsListListener.onGetProductsListListener(true, statusMsg, productsList);
                                }
                            } else {
                                mGetProductsListListener.onGetProductsListListener(false, statusMsg, null);
                            }
                        }//产品信息
                        else if (messageCode == 7 && mGetProductInfoListener != null) {
                            // The bean is built before the status is checked, so a non-200 reply
                            // also hands the listener a filled bean. This branch needs a financial
                            // object in every reply it handles, including failures.
                            JSONObject financial = result.optJSONObject("financial");
                            ProductBean pb = new ProductBean();
                            int financialId = financial.optInt("id");
                            pb.setId(financialId);
                            String name = financial.optString("name");
                            pb.setName(name);
                            int benefitType = financial.optInt("benefitType");
                            pb.setBenefitType(benefitType);
                            String minBenefit = financial.optString("minBenefit");
                            pb.setBenefit(minBenefit);
                            String maxBenefit = financial.optString("maxBenefit");
                            // setBenefit is called twice. The bean ends up holding maxBenefit, and
                            // the minBenefit value is overwritten.
                            pb.setBenefit(maxBenefit);
                            int saleStatus = financial.optInt("saleStatus");
                            pb.setSaleStatus(saleStatus);
                            String totalMoney = financial.optString("totalMoney");
                            pb.setTotalMoney(totalMoney);
                            String qitouMoney = financial.optString("qitouMoney");
                            pb.setQitouMoney(qitouMoney);
                            String qixiStyle = financial.optString("qixiStyle");
                            pb.setQixiStyle(qixiStyle);
                            String shouyiStyle = financial.optString("shouyiStyle");
                            pb.setShouyiStyle(shouyiStyle);
                            String tixianStyle = financial.optString("tixianStyle");
                            pb.setTixianStyle(tixianStyle);
                            String shuhuiStyle = financial.optString("shuhuiStyle");
                            pb.setShuhuiStyle(shuhuiStyle);
                            String term = financial.optString("term");
                            pb.setTerm(term);
                            // getInt, unlike the optInt calls around it, throws JSONException when
                            // progress is missing or not numeric. The outer catch then swallows
                            // the exception, and the product info listener is never called for
                            // that reply.
                            int progress = financial.getInt("progress");
                            pb.setProgress(progress);
                            long remainingTime = financial.optLong("remainingTime");
                            pb.setRemainingTime(remainingTime);
                            long endTime = financial.optLong("endTime");
                            pb.setEndTime(endTime);
                            int touziCount = financial.optInt("touziCount");
                            pb.setTouziCount(touziCount);
                            String description = financial.optString("description");
                            pb.setDescription(description);
                            String loanDesc = financial.optString("loanDesc");
                            pb.setLoanDesc(loanDesc);
                            String guaranteeDesc = financial.optString("guaranteeDesc");
                            pb.setGuaranteeDesc(guaranteeDesc);
                            String free = financial.optString("free");
                            pb.setFree(free);
                            String breachFree = financial.optString("breachFree");
                            pb.setBreachFree(breachFree);
                            int isEssence = financial.optInt("isEssence");
                            pb.setIsEssence(isEssence);
                            JSONArray loanImages = financial.optJSONArray("loanImages");
                            ArrayList<String> loanImages_String = new ArrayList<String>();
                            // loanImages are copied only when the array has more than one element.
                            // A one-element array yields an empty list. guaranteeImages below are
                            // copied as soon as there is at least one element.
                            if (loanImages != null && loanImages.length() > 1) {
                                for (int i = 0; i < loanImages.length(); i++) {
                                    loanImages_String.add(loanImages.optString(i));
                                    Log.e("wuyiqi", "" + i);
                                }
                            }
                            pb.setLoanImages(loanImages_String);

                            Log.e("wuyiqi", "" + pb.getLoanImages().size());

                            JSONArray guaranteeImages = financial.optJSONArray("guaranteeImages");
                            ArrayList<String> guaranteeImages_String = new ArrayList<String>();
                            if (null != guaranteeImages && guaranteeImages.length() > 0) {
                                for (int i = 0; i < guaranteeImages.length(); i++) {
                                    guaranteeImages_String.add(guaranteeImages.optString(i));
                                }
                            }
                            pb.setGuaranteeImages(guaranteeImages_String);

                            int isSale = financial.optInt("isSale");
                            pb.setIsSale(isSale);
                            if (statusCode.equals("200")) {
                                mGetProductInfoListener.onGetProductInfoListener(true, statusMsg, pb);
                            } else {
                                mGetProductInfoListener.onGetProductInfoListener(false, statusMsg, pb);
                            }
                        }//项目交易记录
                        else if (messageCode == 8 && mProductInfoTransactionRecordListener != null) {
                            if (statusCode.equals("200")) {
                                // For this code, pages and list are read from the top level of the
                                // reply, not from a data object. A 200 reply must carry pages.
                                // Without it the reply never reaches the listener. A missing list
                                // only means an empty projectList.
                                JSONObject pages = result.optJSONObject("pages");
                                JSONArray list = result.optJSONArray("list");
                                int page = pages.optInt("page");
                                int pageSize = pages.optInt("pageSize");
                                int totalItem = pages.optInt("totalItem");
                                int totalPage = pages.optInt("totalPage");
                                ArrayList<ProductBean> projectList = new ArrayList<ProductBean>();
                                if (null != list) {
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject jsonBean = list.optJSONObject(i);
                                        ProductBean pb = new ProductBean();
                                        pb.setId(jsonBean.optInt("id"));
                                        // Transaction records reuse ProductBean fields. userName
                                        // is stored as the name, investMoney as benefitDesc,
                                        // yearBenefit as benefit, and status as breachFree. The
                                        // screen showing these records must read those getters.
                                        pb.setName(jsonBean.optString("userName"));
                                        pb.setBenefitDesc(jsonBean.optString("investMoney"));
                                        pb.setBenefit(jsonBean.optString("yearBenefit"));
                                        pb.setTime(jsonBean.optLong("time"));
                                        pb.setBreachFree(jsonBean.optString("status"));
                                        projectList.add(pb);
                                    }
                                }
                                mProductInfoTransactionRecordListener.onProductInfoTransactionRecordListener(true, statusMsg, projectList, page, pageSize, totalItem, totalPage);
                            } else {
                                mProductInfoTransactionRecordListener.onProductInfoTransactionRecordListener(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        }//资产统计
                        else if (messageCode == 17 && mAssetsStatisticsListener != null) {
                            // The JSON key is spelled "sumary" in the reply. When it is absent,
                            // the listener gets false and eight empty strings, even if statusCode
                            // is "200".
                            JSONObject sumary = result.optJSONObject("sumary");
                            if (sumary != null) {
                                String availableBalance = sumary.optString("availableBalance");
                                String toBeTotalMoney = sumary.optString("toBeTotalMoney");
                                String freezeTotalMoney = sumary.optString("freezeTotalMoney");
                                String toBeMoney = sumary.optString("toBeMoney");
                                String toBeBenefit = sumary.optString("toBeBenefit");
                                String freezeInInvest = sumary.optString("freezeInInvest");
                                String freezeInRedeem = sumary.optString("freezeInRedeem");
                                String totalBenefit = sumary.optString("totalBenefit");
                                if (statusCode.equals("200")) {
                                    mAssetsStatisticsListener.onAssetsStatisticsListener(true, statusMsg, availableBalance, toBeTotalMoney, freezeTotalMoney, toBeMoney, toBeBenefit, freezeInInvest, freezeInRedeem, totalBenefit);
                                } else {
                                    mAssetsStatisticsListener.onAssetsStatisticsListener(false, statusMsg, availableBalance, toBeTotalMoney, freezeTotalMoney, toBeMoney, toBeBenefit, freezeInInvest, freezeInRedeem, totalBenefit);
                                }
                            } else {
                                // A missing sumary object gives the same result as a failed
                                // status: false with eight empty strings.
                                mAssetsStatisticsListener.onAssetsStatisticsListener(false, statusMsg, "", "", "", "", "", "", "", "");
                            }
                        }//修改支付密码
                        else if (messageCode == 18 && mChangePayPasswordListener != null) {
                            if (statusCode.equals("200")) {
                                mChangePayPasswordListener.onChangePayPasswordListener(true, statusMsg);
                            } else {
                                mChangePayPasswordListener.onChangePayPasswordListener(false, statusMsg);
                            }
                        }//实名认证
                        else if (messageCode == 20 && mNameAuthenticationListener != null) {
                            if (statusCode.equals("200")) {
                                mNameAuthenticationListener.onNameAuthenticationListener(true, statusMsg);
                            } else {
                                mNameAuthenticationListener.onNameAuthenticationListener(false, statusMsg);
                            }
                        }//设置手势密码
                        else if (messageCode == 21 && mSetGesturePasswordListener != null) {
                            if (statusCode.equals("200")) {
                                mSetGesturePasswordListener.onSetGesturePasswordListener(true, statusMsg);
                            } else {
                                mSetGesturePasswordListener.onSetGesturePasswordListener(false, statusMsg);
                            }
                        }//修改登录密码
                        else if (messageCode == 22 && mChangeLoginPasswordListener != null) {
                            if (statusCode.equals("200")) {
                                mChangeLoginPasswordListener.onChangeLoginPasswordListener(true, statusMsg);
                            } else {
                                mChangeLoginPasswordListener.onChangeLoginPasswordListener(false, statusMsg);
                            }
                        }//投资记录
                        else if (messageCode == 23 && mInvestmentRecord != null) {
                            // This branch never looks at statusCode. Success is true whenever a
                            // data object is present, and false with a null list and zero paging
                            // when it is not.
                            JSONObject data = result.optJSONObject("data");
                            if (null != data) {
                                JSONObject pages = data.optJSONObject("pages");
                                int page = 0;
                                int pageSize = 0;
                                int totalItem = 0;
                                int totalPage = 0;

                                // Without a pages object all four paging values stay 0. The list
                                // is still delivered.
                                if (pages != null) {
                                    page = pages.optInt("page");
                                    pageSize = pages.optInt("pageSize");
                                    totalItem = pages.optInt("totalItem");
                                    totalPage = pages.optInt("totalPage");
                                }
                                JSONArray list = data.optJSONArray("list");
                                ProductBean pb;
                                JSONObject item;
                                ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
                                ArrayList<ProductBean> productList_current = new ArrayList<ProductBean>();
                                ArrayList<ProductBean> productList_hisotry = new ArrayList<ProductBean>();
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        item = list.optJSONObject(i);
                                        pb = new ProductBean();
                                        pb.setId(item.optInt("id"));
                                        pb.setPartId(item.optString("partId"));
                                        pb.setName(item.optString("name"));
                                        pb.setMaxBenefit(item.optString("maxBenefit"));
                                        pb.setMinBenefit(item.optString("minBenefit"));
                                        pb.setInvestCount(item.optString("investCount"));
                                        pb.setTime(item.optLong("time"));
                                        pb.setStatus(item.optInt("status"));
                                        pb.setIsRedeem(item.optInt("isRedeem"));
                                        pb.setModelId(item.optInt("modelId"));
                                        pb.setPrincipalInterest(item.optString("principalInterest"));
                                        // redemptionTime is stored through setRemainingTime, and
                                        // errorMsg through setBenefitDesc. Code showing investment
                                        // records reads them under those names.
                                        pb.setRemainingTime(item.optLong("redemptionTime"));
                                        pb.setBenefitDesc(item.optString("errorMsg"));
                                        pb.setUnpaidInterest(item.optString("unpaidInterest"));
                                        pb.setInterestPaid(item.optString("interestPaid"));
                                        pb.setIsInterest(item.optInt("isInterest"));
                                        pb.setInterestAccrualStart(item.optLong("interestAccrualStart"));
                                        pb.setInterestAccrualEnd(item.optLong("interestAccrualEnd"));
                                        pb.setRaiseTimeLong(item.optLong("raiseTime"));
                                        pb.setEndTime(item.optLong("endTime"));
                                        pb.setCouponAmount(item.optString("couponAmount"));
                                        // optDouble gives NaN for a missing addedProfit, so the
                                        // bean may carry NaN.
                                        pb.setAddedProfit(item.optDouble("addedProfit"));
                                        productList.add(pb);
                                    }
                                }
                                // Paging values come from the server when present and are 0
                                // otherwise.
                                mInvestmentRecord.onInvestmentRecord(true, statusMsg, productList, page, pageSize, totalItem, totalPage);
                            } else {
                                mInvestmentRecord.onInvestmentRecord(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        } else if (messageCode == 25 && mTransferListListener != null) {
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    // When data is present on a 200 reply, pages must also be
                                    // present, or the listener is not reached. A null data object
                                    // on a 200 reply ends the branch with no listener call.
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList_a = new ArrayList<ProductBean>();
                                    if (null != list && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setId(item.optInt("id"));
                                            pb.setFinacialId(item.optString("finacialId"));
                                            pb.setName(item.optString("name"));
                                            pb.setBenefit(item.optString("benefit"));
                                            pb.setInvestCount(item.optString("investCount"));
                                            pb.setTime(item.optLong("time"));
                                            pb.setStatus(item.optInt("status"));
                                            productsList_a.add(pb);
                                        }
                                    }
                                    mTransferListListener.onTransferListListener(true, statusMsg, productsList_a, page, pageSize, totalItem, totalPage);
                                }
                            } else {
                                mTransferListListener.onTransferListListener(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        }
                        //消息中心
                        else if (messageCode == 116 && mMessageListListener != null) {
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    MsgBean pb;
                                    JSONObject item;
                                    ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
                                    if (null != list && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new MsgBean();
                                            item = list.optJSONObject(i);
                                            // Message ids from this list are stored as strings
                                            // through setMessageId_str. The 57, 81 and 119
                                            // branches store them as ints through setMessageId.
                                            pb.setMessageId_str(item.optString("messageId"));
                                            pb.setMessageTitle(item.optString("messageTitle"));
                                            pb.setMessageDesc(item.optString("messageDesc"));
                                            pb.setMessageContent(item.optString("messageContent"));
                                            pb.setTime(item.optLong("time"));
                                            pb.setStatus(item.optInt("status"));
                                            msgList.add(pb);
                                        }
                                        // Real paging values from the server are passed only when
                                        // the list has items. An empty or missing list passes the
                                        // fixed values page 1, pageSize 1, totalItem 1, totalPage
                                        // 1 with an empty list. A non-200 reply passes the same 1s
                                        // with a null list.
                                        mMessageListListener.onMessageListListener(true, statusMsg, msgList, page, pageSize, totalItem, totalPage);
                                    } else {
                                        // Even with no messages the call still reports success.
                                        mMessageListListener.onMessageListListener(true, statusMsg, msgList, 1, 1, 1, 1);
                                    }
                                }
                            } else {
                                mMessageListListener.onMessageListListener(false, statusMsg, null, 1, 1, 1, 1);
                            }
                        }
                        //检查版本
                        else if (messageCode == 28 && mCheckAppVersionListener != null) {
                            if (statusCode.equals("200")) {
                                String downLoadUrl = result.optString("downLoadUrl");
                                String appVersion = result.optString("appVersion");
                                String updateEntry = result.optString("updateEntry");
                                long updateDate = result.optLong("updateDate");
                                int isForceUpdate = result.optInt("isForceUpdate");
                                // An update is offered only when downLoadUrl is longer than one
                                // character. optString already returns "" for a missing key.
                                // Otherwise the listener gets false with empty fields, but still
                                // receives isForceUpdate from the reply.
                                if (null != downLoadUrl && downLoadUrl.length() > 1) {
                                    mCheckAppVersionListener.onCheckAppVersionListener(true, statusMsg, downLoadUrl, appVersion, updateEntry, updateDate, isForceUpdate);
                                } else {
                                    mCheckAppVersionListener.onCheckAppVersionListener(false, statusMsg, "", "", "", 0, isForceUpdate);
                                }
                            } else {
                                // A non-200 reply passes isForceUpdate as 0.
                                mCheckAppVersionListener.onCheckAppVersionListener(false, statusMsg, "", "", "", 0, 0);
                            }
                        }

                        //验证身份证号码
                        else if (messageCode == 30 && mCheckIdentNumListener != null) {
                            if (statusCode.equals("200")) {
                                mCheckIdentNumListener.onCheckIdentNumListener(true, statusMsg);
                            } else {
                                mCheckIdentNumListener.onCheckIdentNumListener(false, statusMsg);
                            }
                        }

                        //banner接口
                        else if (messageCode == 31 && mGetBannerListListener != null) {
                            if (statusCode.equals("200")) {
                                // The decrypted reply is logged as JSON before it is parsed.
                                LogUtil.json("app.APP_GetBannerList : ", decode_response);
                                JSONArray data = result.optJSONArray("data");
                                AdBean ab;
                                JSONObject item;

                                ArrayList<AdBean> bl = new ArrayList<AdBean>();
                                // A 200 reply without a data array ends here with no banner
                                // callback. The share block of each item is optional, and items
                                // without it keep the bean's default share fields.
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        ab = new AdBean();
                                        item = data.optJSONObject(i);
                                        ab.setId(item.optInt("id"));
                                        ab.setImage_url(item.optString("imgUrl"));
                                        ab.setOpen_url(item.optString("forwordUrl"));
                                        ab.setProductId(item.optInt("productId"));
                                        ab.setModelId(item.optInt("modelId"));
                                        ab.setTitle(item.optString("name"));
                                        JSONObject share = item.optJSONObject("share");
                                        if (share != null) {
                                            ab.setTitle_share(share.optString("title"));
                                            ab.setDiscript_share(share.optString("discript"));
                                            ab.setUrl_share(share.optString("url"));
                                            ab.setImageUrl_share(share.optString("imageUrl"));
                                        }
                                        bl.add(ab);
                                    }
                                    // The banner callback runs only from inside the null check
                                    // above, so a 200 reply without data leaves the screen without
                                    // an answer.
                                    mGetBannerListListener.onGetBannerListListener(true, statusMsg, bl);
                                }
                            } else {
                                mGetBannerListListener.onGetBannerListListener(false, statusMsg, null);
                            }
                        }

                        //设置登录密码
                        else if (messageCode == 32 && mSetLoginPwdListener != null) {
                            if (statusCode.equals("200")) {
                                mSetLoginPwdListener.onSetLoginPwdListener(true, statusMsg);
                            } else {
                                mSetLoginPwdListener.onSetLoginPwdListener(false, statusMsg);
                            }
                        }

                        //重置登录密码
                        else if (messageCode == 33 && mReSetLoginPwdListener != null) {
                            if (statusCode.equals("200")) {
                                mReSetLoginPwdListener.onReSetLoginPwdListener(true, statusMsg);
                            } else {
                                mReSetLoginPwdListener.onReSetLoginPwdListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 34 && mVerifyPhoneAndUserListener != null) {
                            if (statusCode.equals("200")) {
                                String phone = result.optString("phone");
                                mVerifyPhoneAndUserListener.onVerifyPhoneAndUserListener(true, statusMsg);
                            } else {
                                mVerifyPhoneAndUserListener.onVerifyPhoneAndUserListener(false, statusMsg);
                            }
                        } else if (messageCode == 117) {
                            // This code is handled even when no listener is registered, because
                            // isMessage is still written to sp on status 200. The listener is
                            // called before the write. A listener that reads "isMessage" from sp
                            // during its callback still sees the earlier value.
                            if (statusCode.equals("200")) {
                                if (mCheckMsgReadedListener != null) {
                                    mCheckMsgReadedListener.onCheckMsgReadedListener(true, statusMsg);
                                }
                                int isMessage = result.optInt("isMessage");
                                sp.edit().putInt("isMessage", isMessage).commit();
                            } else {
                                if (mCheckMsgReadedListener != null) {
                                    mCheckMsgReadedListener.onCheckMsgReadedListener(false, statusMsg);
                                }
                            }
                        }

                        //普通删除投资记录
                        else if (messageCode == 37 && mDeleteInvestsActListener != null) {
                            if (statusCode.equals("200")) {
                                mDeleteInvestsActListener.onDeleteInvestsActListener(true, statusMsg);
                            } else {
                                mDeleteInvestsActListener.onDeleteInvestsActListener(false, statusMsg);
                            }

                        }
                        //帮助中心
                        else if (messageCode == 38 && mHelpCenterListListener != null) {
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    MsgBean pb;
                                    JSONObject item;
                                    ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
                                    // A 200 reply with data must also carry pages, or the listener
                                    // is not reached. The paging values read here are not passed
                                    // on.
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    if (null != list && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new MsgBean();
                                            item = list.optJSONObject(i);
                                            pb.setMessageId(item.optInt("id"));
                                            pb.setMessageTitle(item.optString("title"));
                                            pb.setMessageDesc(item.optString("content"));
                                            // getString throws JSONException when contentex is
                                            // missing. One item without it makes the whole help
                                            // list reply go unanswered, through the outer catch.
                                            pb.setMessageContent(item.getString("contentex"));
                                            msgList.add(pb);
                                        }
                                    }
                                    mHelpCenterListListener.onHelpCenterListListener(true, statusMsg, msgList);
                                }
                            } else {
                                mHelpCenterListListener.onHelpCenterListListener(true, statusMsg, null);
                            }

                        }

                        //投资详情返回
                        else if (messageCode == 39 && null != mGetInvestsInfoListener) {
                            if (statusCode.equals("200")) {
                                JSONObject invests = result.optJSONObject("invests");
                                ProductBean pb = new ProductBean();
                                // On 200 without an invests object, the listener gets false
                                // together with an empty non-null bean. A non-200 reply passes
                                // null. Callers must handle both shapes on failure.
                                if (invests != null) {
                                    String partId = invests.optString("partId");
                                    pb.setPartId(partId);
                                    int contentId = invests.optInt("contentId");
                                    pb.setContentId(contentId);
                                    String description = invests.optString("description");
                                    // The invest-details fields use the *_tzxq setters and similar
                                    // variants, so they do not collide with the product-info
                                    // fields of the same bean class.
                                    pb.setDescription_tzxq(description);
                                    String term = invests.optString("term");
                                    pb.setTerm_tzxq(term);
                                    String partYearIncome = invests.optString("partYearIncome");
                                    pb.setPartYearIncome(partYearIncome);
                                    String shouyiStyle = invests.optString("shouyiStyle");
                                    pb.setShouyiStyle_tzxq(shouyiStyle);
                                    String raiseTime = invests.optString("raiseTime");
                                    pb.setRaiseTime(raiseTime);
                                    String guaranteeWay = invests.optString("guaranteeWay");
                                    pb.setGuaranteeWay(guaranteeWay);
                                    String qitouMoney = invests.optString("qitouMoney");
                                    pb.setQitouMoney_tzxq(qitouMoney);
                                    String valueDate = invests.optString("valueDate");
                                    pb.setValueDate(valueDate);
                                    String financeName = invests.optString("financeName");
                                    pb.setFinanceName(financeName);
                                    String guarName = invests.optString("guarName");
                                    pb.setGuarName(guarName);
                                    String shuhuiStyle = invests.optString("shuhuiStyle");
                                    pb.setShuhuiStyle(shuhuiStyle);
                                    String fees = invests.optString("fees");
                                    pb.setFees(fees);
                                    String transferFees = invests.optString("transferFees");
                                    pb.setTransferFees(transferFees);
                                    String investCount = invests.optString("investCount");
                                    pb.setInvestCount(investCount);
                                    String interestPaid = invests.optString("interestPaid");
                                    pb.setInterestPaid(interestPaid);
                                    String unpaidInterest = invests.optString("unpaidInterest");
                                    pb.setUnpaidInterest(unpaidInterest);
                                    String principalInteres = invests.optString("principalInteres");
                                    pb.setPrincipalInteres(principalInteres);
                                    String afterTransferAmount = invests.optString("afterTransferAmount");
                                    pb.setAfterTransferAmount(afterTransferAmount);
                                    String callTime = invests.optString("callTime");
                                    pb.setCallTime(callTime);
                                    int status = invests.optInt("status");
                                    pb.setStatus_tzxq(status);
                                    int transferStatus = invests.optInt("transferStatus");
                                    pb.setTransferStatus(transferStatus);
                                    String hasLimit = invests.optString("hasLimit");
                                    pb.setHasLimit(hasLimit);
                                    String surplusLimit = invests.optString("surplusLimit");
                                    pb.setSurplusLimit(surplusLimit);
                                    String startInterestCycle = invests.optString("startInterestCycle");
                                    pb.setStartInterestCycle(startInterestCycle);
                                    String endInterestCycle = invests.optString("endInterestCycle");
                                    pb.setEndInterestCycle(endInterestCycle);
                                    String startTransferTime = invests.optString("startTransferTime");
                                    pb.setStartTransferTime(startTransferTime);
                                    String transferLimit = invests.optString("transferLimit");
                                    pb.setTransferLimit(transferLimit);
                                    String discountGold = invests.optString("discountGold");
                                    pb.setDiscountGold(discountGold);
                                    String feesAmount = invests.optString("feesAmount");
                                    pb.setFeesAmount(feesAmount);
                                    int agreeTplId = invests.optInt("agreeTplId");
                                    pb.setAgreeTplId(agreeTplId);
                                    mGetInvestsInfoListener.onGetInvestsInfoListener(true, statusMsg, pb);
                                } else {
                                    // Here the bean is empty but non-null.
                                    mGetInvestsInfoListener.onGetInvestsInfoListener(false, statusMsg, pb);
                                }
                            } else {
                                mGetInvestsInfoListener.onGetInvestsInfoListener(false, statusMsg, null);
                            }
                        }

                        //我的账户
                        else if (messageCode == 42 && null != mMyAccountListener) {
                            if (statusCode.equals("200")) {
                                JSONObject account = result.optJSONObject("account");
                                // A 200 reply without an account object ends with no listener
                                // call. Only a non-200 status passes false with four empty
                                // strings.
                                if (null != account) {
                                    String balance = account.optString("balance");
                                    String totalBenefit = account.optString("totalBenefit");
                                    String expectBenefit = account.optString("expectBenefit");
                                    String expectMoney = account.optString("expectMoney");
                                    mMyAccountListener.onMyAccountListener(true, statusMsg, balance, totalBenefit, expectBenefit, expectMoney);
                                }

                            } else {
                                mMyAccountListener.onMyAccountListener(false, statusMsg, "", "", "", "");
                            }
                        }

                        //获取银行卡列表
                        else if (messageCode == 43 && null != mMyBankListListener) {
                            Log.e("mMyBankListListener", "response");
                            if (statusCode.equals("200")) {
                                // A 200 reply without a bankCards array still reports success with
                                // an empty list. Only a non-200 status passes null.
                                JSONArray bankCardList = result.optJSONArray("bankCards");
                                ArrayList<BankCardBean> al = new ArrayList<BankCardBean>();
                                if (null != bankCardList) {
                                    BankCardBean bb;
                                    for (int i = 0; i < bankCardList.length(); i++) {
                                        JSONObject bankCards = bankCardList.optJSONObject(i);
                                        bb = new BankCardBean();
                                        int bankId = bankCards.optInt("bankCardId");
                                        bb.setBankId(bankId);
                                        String bankCardNo = bankCards.optString("bankCardNo");
                                        bb.setBankCardNo(bankCardNo);
                                        String bankName = bankCards.optString("bankName");
                                        bb.setBankName(bankName);
                                        String bankLogo = bankCards.optString("bankLogo");
                                        bb.setBankLogo(bankLogo);
                                        String userName = bankCards.optString("userName");
                                        bb.setUserName(userName);
                                        String identNum = bankCards.optString("identNum");
                                        bb.setIdentNum(identNum);
                                        int isBinding = bankCards.optInt("isBinding");
                                        bb.setIsBinding(isBinding);
                                        String phone = bankCards.optString("phone");
                                        bb.setPhone(phone);
                                        int provinceId = bankCards.optInt("provinceId");
                                        bb.setProvinceId(provinceId);
                                        int cityId = bankCards.optInt("cityId");
                                        bb.setCityId(cityId);
                                        String bankBranch = bankCards.optString("bankBranch");
                                        bb.setBankBranch(bankBranch);

                                        // The JSON key "branchId" feeds setBankBranchId, and
                                        // "bankBranch" feeds setBankBranch.
                                        String bankBranchId = bankCards.optString("branchId");
                                        bb.setBankBranchId(bankBranchId);

                                        int enable = bankCards.optInt("enable");
                                        bb.setEnable(enable);

                                        int branchFlag = bankCards.optInt("branchFlag");
                                        bb.setBranchFlag(branchFlag);

                                        // optDouble returns NaN for a missing limit. NaN > 0 is
                                        // false, so missing, zero and negative limits are all
                                        // stored as the string "0".
                                        double paymentDayLimit = bankCards.optDouble("paymentDayLimit");
                                        if (paymentDayLimit > 0) {
                                            // The day limit is formatted with one decimal. For
                                            // example, 50000 becomes "50000.0" and 2345.67 becomes
                                            // "2345.7". DecimalFormat uses the default locale's
                                            // separator, so some locales show "2345,7".
                                            bb.setPaymentDayLimit(new DecimalFormat("0.0").format(bankCards.optDouble("paymentDayLimit")));
                                        } else {
                                            bb.setPaymentDayLimit("0");
                                        }

                                        double paymentSingleLimit = bankCards.optDouble("paymentSingleLimit");
                                        if (paymentSingleLimit > 0) {
                                            // The single and daily-sum amounts are formatted with
                                            // no decimals. DecimalFormat rounds half-even by
                                            // default, so 2345.67 becomes "2346" and 2.5 becomes
                                            // "2".
                                            bb.setPaymentSingleLimit(new DecimalFormat("0").format(bankCards.optDouble("paymentSingleLimit")));
                                        } else {
                                            bb.setPaymentSingleLimit("0");
                                        }

                                        double sumDayAmount = bankCards.optDouble("sumDayAmount");
                                        if (sumDayAmount > 0) {
                                            bb.setSumDayAmount(new DecimalFormat("0").format(bankCards.optDouble("sumDayAmount")));
                                        } else {
                                            bb.setSumDayAmount("0");
                                        }

                                        al.add(bb);
                                    }
                                }
                                mMyBankListListener.onMyBankListener(true, statusMsg, al);

                            } else {
                                mMyBankListListener.onMyBankListener(false, statusMsg, null);
                            }
                        }

                        //删除银行卡
                        else if (messageCode == 44 && null != mDeleteBankListListener) {
                            if (statusCode.equals("200")) {
                                mDeleteBankListListener.onDeleteBankListListener(true, statusMsg);
                            } else {
                                mDeleteBankListListener.onDeleteBankListListener(false, statusMsg);
                            }
                        }

                        //绑定银行卡
                        else if (messageCode == 45 && null != mBindBankListListener) {
                            if (statusCode.equals("200")) {
                                mBindBankListListener.onBindBankListListener(true, statusMsg);
                            } else {
                                mBindBankListListener.onBindBankListListener(true, statusMsg);
                            }
                        }

                        //产品推荐--购买成功后
                        else if (messageCode == 46 && null != mProductRecommendForPaySuccessListener) {
                            if (statusCode.equals("200")) {
                                // This branch needs a content object on a 200 reply. Its contentId
                                // becomes the bean id.
                                JSONObject financial = result.optJSONObject("content");
                                ProductBean pb = new ProductBean();
                                int financialId = financial.optInt("contentId");
                                pb.setId(financialId);
                                String name = financial.optString("name");
                                pb.setName(name);
                                int benefitType = financial.optInt("benefitType");
                                pb.setBenefitType(benefitType);
                                String minBenefit = financial.optString("minYearBenefit");
                                pb.setBenefit(minBenefit);
                                String maxBenefit = financial.optString("maxYearBenefit");
                                // As in the product info branch, maxYearBenefit overwrites
                                // minYearBenefit in the bean's benefit.
                                pb.setBenefit(maxBenefit);
                                int saleStatus = financial.optInt("saleStatus");
                                pb.setSaleStatus(saleStatus);
                                String term = financial.optString("term");
                                pb.setTerm(term);
                                mProductRecommendForPaySuccessListener.onProductRecommendForPaySuccessListener(true, statusMsg, pb);
                            } else {
                                mProductRecommendForPaySuccessListener.onProductRecommendForPaySuccessListener(false, statusMsg, null);
                            }
                        }

                        //生成订单
                        else if (messageCode == 150 && null != mCreatOrderListener) {
                            if (statusCode.equals("200")) {
                                String noOrder = result.optString("noOrder");
                                int agreeTplId = result.optInt("agreeTplId");
                                int isPurchase = result.optInt("isPurchase");

                                // agreementList stays null when the reply has no agreementList
                                // array. An empty array gives an empty list. Each agreement reuses
                                // ProductBean: agreementName goes to benefit and agreementUrl to
                                // benefitDesc.
                                JSONArray agreementList_jsonarray = result.optJSONArray("agreementList");
                                ArrayList<ProductBean> agreementList = null;
                                if (agreementList_jsonarray != null) {
                                    agreementList = new ArrayList<ProductBean>();
                                    for (int i = 0; i < agreementList_jsonarray.length(); i++) {
                                        JSONObject agreementObject = agreementList_jsonarray.optJSONObject(i);
                                        ProductBean agreement = new ProductBean();
                                        agreement.setBenefit(agreementObject.optString("agreementName"));
                                        agreement.setBenefitDesc(agreementObject.optString("agreementUrl"));
                                        agreementList.add(agreement);
                                    }
                                }

                                mCreatOrderListener.onCreatOrderListenerListener(true, statusMsg, isPurchase, noOrder, agreeTplId, agreementList);
                            } else {
                                // A non-200 reply passes the fixed values isPurchase 1 and
                                // agreeTplId 1 with an empty order number and a null list.
                                mCreatOrderListener.onCreatOrderListenerListener(false, statusMsg, 1, "", 1, null);
                            }
                        }

                        //发送快捷支付验证码
                        else if (messageCode == 48 && null != mCardSignPrepayListener) {
                            if (statusCode.equals("200")) {
                                // On success the status argument is the literal "200". On failure
                                // the server's own statusCode is passed, so the caller can tell
                                // failure kinds apart.
                                mCardSignPrepayListener.onCardSignPrepayListener(true, "200", statusMsg);
                            } else {
                                mCardSignPrepayListener.onCardSignPrepayListener(false, statusCode, statusMsg);
                            }
                        }

                        //验证验证码后支付接口
                        else if (messageCode == 49 && null != mOrderSmsListener) {
                            if (statusCode.equals("200")) {
                                mOrderSmsListener.onOrderSmsListener(true, statusMsg);
                            } else {
                                mOrderSmsListener.onOrderSmsListener(false, statusMsg);
                            }
                        }

                        //带变量的支付接口
                        else if ((messageCode == 149 || messageCode == 50) && null != mPayListener) {
                            // Codes 149 and 50 share this handling. totalLevelIncom, wealthValue
                            // and starNumber are written before the star level is compared, so the
                            // listener always sees them updated.
                            if (statusCode.equals("200")) {
                                int starLevel = result.optInt("starLevel");
                                int wealthValue = result.optInt("wealthValue");
                                // changeWealthValue is passed to the listener only and is not
                                // written to sp.
                                int changeWealthValue = result.optInt("changeWealthValue");
                                String totalLevelIncom = result.optString("totalLevelIncom");
                                int starNumber = result.optInt("starNumber");
                                sp.edit().putString("totalLevelIncom", totalLevelIncom).commit();
                                sp.edit().putInt("wealthValue", wealthValue).commit();
                                sp.edit().putInt("starNumber", starNumber).commit();
                                // The previous star level comes from sp and defaults to 0 when
                                // never written. It is written back only when it differs. For
                                // example, stored 2 and reply 3 stores 3 and passes true as the
                                // last argument. Stored 3 and reply 3 passes false.
                                int old_starLevel = sp.getInt("starLevel", 0);
                                // 星级变化时最后一个参数为 true
                                if (starLevel != old_starLevel) {
                                    sp.edit().putInt("starLevel", starLevel).commit();
                                    mPayListener.onPayListener(true, statusMsg, "200", starLevel, wealthValue, changeWealthValue, true);
                                } else {
                                    mPayListener.onPayListener(true, statusMsg, "200", starLevel, wealthValue, changeWealthValue, false);
                                }

                                // An empty UserEvent is posted after the pay listener runs, on
                                // every successful payment. Subscribers get no field values from
                                // it and must read what they need from sp.
                                EventBus.getDefault().post(new UserEvent());

                            } else {
                                // A failed payment passes the server statusCode with zero levels
                                // and false, and writes nothing to sp.
                                mPayListener.onPayListener(false, statusMsg, statusCode, 0, 0, 0, false);
                            }
                        }

                        else if (messageCode == 51 && null != mSelectBankBinListener) {
                            if (statusCode.equals("200")) {
                                JSONObject bankCards = result.optJSONObject("bankCard");
                                if (bankCards != null) {
                                    BankCardBean bb;
                                    bb = new BankCardBean();
                                    int bankId = bankCards.optInt("bankCardId");
                                    bb.setBankId(bankId);
                                    String bankCardNo = bankCards.optString("bankCardNo");
                                    bb.setBankCardNo(bankCardNo);
                                    String bankName = bankCards.optString("bankName");
                                    bb.setBankName(bankName);
                                    String bankLogo = bankCards.optString("bankLogo");
                                    bb.setBankLogo(bankLogo);
                                    String userName = bankCards.optString("userName");
                                    bb.setUserName(userName);
                                    String identNum = bankCards.optString("identNum");
                                    bb.setIdentNum(identNum);
                                    int isBinding = bankCards.optInt("isBinding");
                                    bb.setIsBinding(isBinding);
                                    String phone = bankCards.optString("phone");
                                    bb.setPhone(phone);
                                    // The raw xesm text is stored as the single-payment limit
                                    // without the numeric formatting used in the 43 branch.
                                    String xesm = bankCards.optString("xesm");
                                    bb.setPaymentSingleLimit(xesm);
                                    String discript = bankCards.optString("discript");
                                    bb.setDiscript(discript);

                                    // A 200 reply without a bankCard object is reported as false
                                    // with a null bean, the same as a non-200 reply.
                                    mSelectBankBinListener.onSelectBankBinListener(true, statusMsg, bb);
                                } else {
                                    mSelectBankBinListener.onSelectBankBinListener(false, statusMsg, null);
                                }
                            } else {
                                mSelectBankBinListener.onSelectBankBinListener(false, statusMsg, null);
                            }

                        }

                        else if (messageCode == 52 && mUpdateBankCardListener != null) {

                            if (statusCode.equals("200")) {
                                mUpdateBankCardListener.onUpdateBankCardListener(true, statusMsg);
                            } else {
                                mUpdateBankCardListener.onUpdateBankCardListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 53 && null != mBankCardInfoListener) {

                            if (statusCode.equals("200")) {
                                JSONObject bankCards = result.optJSONObject("bankCard");
                                if (bankCards != null) {
                                    BankCardBean bb;
                                    bb = new BankCardBean();
                                    int bankId = bankCards.optInt("bankCardId");
                                    bb.setBankId(bankId);
                                    String bankCardNo = bankCards.optString("bankCardNo");
                                    bb.setBankCardNo(bankCardNo);
                                    String bankName = bankCards.optString("bankName");
                                    bb.setBankName(bankName);
                                    String bankLogo = bankCards.optString("bankLogo");
                                    bb.setBankLogo(bankLogo);
                                    String userName = bankCards.optString("userName");
                                    bb.setUserName(userName);
                                    String identNum = bankCards.optString("identNum");
                                    bb.setIdentNum(identNum);
                                    int isBinding = bankCards.optInt("isBinding");
                                    bb.setIsBinding(isBinding);

                                    int provinceId = bankCards.optInt("provinceId");
                                    bb.setProvinceId(provinceId);

                                    int cityId = bankCards.optInt("cityId");
                                    bb.setCityId(cityId);

                                    String bankBranch = bankCards.optString("bankBranch");
                                    bb.setBankBranch(bankBranch);

                                    String phone = bankCards.optString("phone");
                                    bb.setPhone(phone);
                                    String bankTel = bankCards.optString("bankTel");
                                    bb.setBankTel(bankTel);
                                    mBankCardInfoListener.onBankCardInfoListener(true, statusMsg, bb);
                                } else {
                                    // A 200 reply without a bankCard object is reported as false
                                    // with this fixed message, not the server's statusMsg.
                                    mBankCardInfoListener.onBankCardInfoListener(false, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93b9\u950b\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9", null);
                                }
                            } else {
                                mBankCardInfoListener.onBankCardInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 56 && null != mLogoutListener) {
                            if (statusCode.equals("200")) {
                                mLogoutListener.onLogoutListener(true, statusMsg);
                            } else {
                                mLogoutListener.onLogoutListener(false, statusMsg);
                            }
                        }

                        //获取消息详情
                        else if (messageCode == 57 && mMsgInfoListener != null) {
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    MsgBean msgBean = new MsgBean();
                                    int messageId = data.optInt("messageId");
                                    msgBean.setMessageId(messageId);
                                    String messageTitle = data.optString("messageTitle");
                                    msgBean.setMessageTitle(messageTitle);
                                    String messageDesc = data.optString("messageDesc");
                                    msgBean.setMessageDesc(messageDesc);
                                    long time = data.optLong("time");
                                    msgBean.setTime(time);
                                    int status = data.optInt("status");
                                    msgBean.setStatus(status);

                                    mMsgInfoListener.onMsgInfoListener(true, statusMsg, msgBean);
                                } else {
                                    mMsgInfoListener.onMsgInfoListener(false, statusMsg, null);
                                }

                            } else {
                                mMsgInfoListener.onMsgInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 58 && null != mGetNewProductsListListener) {
                            if (statusCode.equals("200")) {
                                // nextTime, serverTime, timesId, category and timesDate are passed
                                // along with the product list so the caller can schedule from
                                // server time. An empty or missing data array still reports
                                // success with an empty list.
                                JSONArray data = result.optJSONArray("data");
                                long nextTime = result.optLong("nextTime");
                                // serverTime is passed as sent, so the caller can compare nextTime
                                // against server time, not against the device clock.
                                long serverTime = result.optLong("serverTime");
                                String timesId = result.optString("timesId");
                                int category = result.optInt("category");
                                long timesDate = result.optLong("timesDate");
                                ArrayList<ProductBean> productBeanList = new ArrayList<ProductBean>();
                                if (data != null && data.length() > 0) {
                                    ProductBean pb;
                                    JSONObject item;
                                    for (int i = 0; i < data.length(); i++) {
                                        pb = new ProductBean();
                                        item = data.optJSONObject(i);
                                        pb.setId(item.optInt("id"));
                                        pb.setName(item.optString("name"));
                                        pb.setBenefit(item.optString("maxYearBenefit"));
                                        pb.setTerm(item.optString("term"));
                                        pb.setBenefitType(item.optInt("benefitType"));
                                        pb.setIsChange(item.optInt("isChange"));
                                        // This list uses different source keys from the other
                                        // product lists. touziCount fills buyCount, and isSale
                                        // fills saleStatus.
                                        pb.setBuyCount(item.optInt("touziCount"));
                                        pb.setSaleStatus(item.optInt("isSale"));
                                        pb.setTotalMoney(item.optString("totalMoney"));
                                        pb.setSaleDate(item.optLong("saleDate"));
                                        // totalMoney is set a second time from the same key, so
                                        // the bean holds that single value.
                                        pb.setTotalMoney(item.optString("totalMoney"));
                                        productBeanList.add(pb);
                                    }
                                }
                                mGetNewProductsListListener.onGetNewProductsListListener(true, statusMsg, nextTime, category, serverTime, timesDate, timesId, productBeanList);
                            } else {
                                mGetNewProductsListListener.onGetNewProductsListListener(false, statusMsg, 0, 0, 0, 0, "", null);
                            }
                        }

                        else if (messageCode == 59 && mEveryDayContentListListener != null) {
                            // The daily product reply carries a single object under data, not a
                            // list.
                            if (statusCode.equals("200")) {
                                JSONObject item = result.optJSONObject("data");
                                ProductBean pb = new ProductBean();
                                if (item != null) {
                                    pb.setId(item.optInt("id"));
                                    pb.setName(item.optString("name"));
                                    pb.setBenefit(item.optString("maxYearBenefit"));
                                    pb.setTerm(item.optString("term"));
                                    pb.setBenefitType(item.optInt("benefitType"));
                                    pb.setIsChange(item.optInt("isChange"));
                                    pb.setBuyCount(item.optInt("buyCount"));
                                    // saleStatus is inverted for this product. A reply value of 1
                                    // is stored as 2, and any other value, including a missing key
                                    // read as 0, is stored as 1.
                                    pb.setSaleStatus(item.optInt("saleStatus") == 1 ? 2 : 1);
                                    mEveryDayContentListListener.onEveryDayContentListListener(true, statusMsg, pb);
                                } else {
                                    // On 200 without data, the listener gets false and an empty
                                    // non-null bean. A non-200 reply passes null.
                                    mEveryDayContentListListener.onEveryDayContentListListener(false, statusMsg, pb);
                                }
                            } else {
                                mEveryDayContentListListener.onEveryDayContentListListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 60 && mFinancialListMoreListener != null) {
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    // As in the 6 branch, pages is read and dropped. A 200 reply
                                    // without data makes no call.
                                    data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setId(item.optInt("id"));
                                            pb.setName(item.optString("name"));
                                            pb.setBenefit(item.optString("maxYearBenefit"));
                                            pb.setTerm(item.optString("term"));
                                            pb.setBenefitType(item.optInt("benefitType"));
                                            pb.setIsChange(item.optInt("isChange"));
                                            pb.setBuyCount(item.optInt("buyCount"));
                                            pb.setSaleStatus(item.optInt("saleStatus"));
                                            productsList.add(pb);

                                        }
                                    }
                                    mFinancialListMoreListener.onFinancialListMoreListener(true, statusMsg, productsList);
                                }
                            } else {
                                mFinancialListMoreListener.onFinancialListMoreListener(false, statusMsg, null);
                            }

                        }

                        else if (messageCode == 61) {
                            // This code is handled with no listener check up front, because two
                            // listeners may receive it. On 200 the reply's isHistory picks the
                            // target.
                            if (statusCode.equals("200")) {
                                JSONArray data = result.optJSONArray("data");
                                int isHistory = result.optInt("isHistory");
                                ProductBean pb;
                                JSONObject item;
                                ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();
                                if (data != null && null != data && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        pb = new ProductBean();
                                        item = data.optJSONObject(i);
                                        pb.setId(item.optInt("id"));
                                        pb.setName(item.optString("name"));
                                        pb.setBenefit(item.optString("maxYearBenefit"));
                                        pb.setTerm(item.optString("term"));
                                        pb.setBuyCount(item.optInt("buyCount"));
                                        pb.setSaleStatus(item.optInt("saleStatus"));
                                        productsList.add(pb);

                                    }
                                }

                                // isHistory 1 goes to the history listener and 0 to the plain
                                // recommend listener. Any other value, or a missing target
                                // listener, gets no call.
                                if (isHistory == 1 && null != mRecommendListHistoryListener) {
                                    mRecommendListHistoryListener.onRecommendListHistoryListener(true, statusMsg, productsList);
                                } else if (isHistory == 0 && null != mRecommendListListener) {
                                    mRecommendListListener.onRecommendListListener(true, statusMsg, productsList);
                                }
                            } else {
                                // On failure, the history listener is told if it is registered.
                                // The plain listener is told only when no history listener is set,
                                // and never both.
                                if (null != mRecommendListHistoryListener) {
                                    mRecommendListHistoryListener.onRecommendListHistoryListener(false, statusMsg, null);
                                } else if (null != mRecommendListListener) {
                                    mRecommendListListener.onRecommendListListener(false, statusMsg, null);
                                }
                            }

                        }

                        else if (messageCode == 62 && mFinancialListNewListener != null) {

                            if (statusCode.equals("200")) {

                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");

                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();

                                    // When data is present, pages must be present too, or the
                                    // listener is not reached. A 200 reply without data makes no
                                    // call.
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setId(item.optInt("id"));
                                            pb.setName(item.optString("name"));
                                            pb.setBenefit(item.optString("maxYearBenefit"));
                                            pb.setTerm(item.optString("term"));
                                            pb.setBenefitType(item.optInt("benefitType"));
                                            pb.setIsChange(item.optInt("isChange"));
                                            pb.setBuyCount(item.optInt("buyCount"));
                                            pb.setSaleStatus(item.optInt("saleStatus"));
                                            pb.setIsMoneyFund(item.optInt("isMoneyFund"));
                                            pb.setModelId(item.optInt("modelId"));
                                            productsList.add(pb);

                                        }
                                    }
                                    mFinancialListNewListener.onFinancialListNewListener(true, statusMsg, productsList,
                                            page, pageSize, totalItem, totalPage);
                                }
                            } else {
                                // On failure, null and paging values of 0 are passed.
                                mFinancialListNewListener.onFinancialListNewListener(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        }

                        else if (messageCode == 64 && mFeedBackCommentListener != null) {
                            if (statusCode.equals("200")) {
                                mFeedBackCommentListener.onFeedBackCommentListener(true, statusMsg);
                            } else {
                                mFeedBackCommentListener.onFeedBackCommentListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 65 && mContentRedeemListener != null) {
                            if (statusCode.equals("200")) {
                                mContentRedeemListener.onContentRedeemListener(true, statusMsg);
                            } else {
                                mContentRedeemListener.onContentRedeemListener(false, statusMsg);
                            }
                        }
                        else if (messageCode == 66 && mContentRedeemDetailsListener != null) {
                            // Redeem details need a data object. A 200 reply without one is
                            // reported the same way as a failure.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    // principalInterest is passed in the investCount slot of the
                                    // redeem details callback. callTime is a long and
                                    // toAccountTime a string.
                                    String investCount = data.optString("principalInterest");
                                    long callTime = data.optLong("callTime");
                                    String toAccountTime = data.optString("toAccountTime");
                                    mContentRedeemDetailsListener.onContentRedeemDetailsListener(true, statusMsg, investCount, callTime, toAccountTime);
                                } else {
                                    mContentRedeemDetailsListener.onContentRedeemDetailsListener(false, statusMsg, "", 0, "");
                                }
                            } else {
                                mContentRedeemDetailsListener.onContentRedeemDetailsListener(false, statusMsg, "", 0, "");
                            }
                        }
                        else if (messageCode == 67 && mRedeemFlowQueryListener != null) {
                            // Redeem flow status is passed as an int together with the creation
                            // time as a long.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    int id = data.optInt("id");
                                    String partId = data.optString("partId");
                                    int status = data.optInt("status");
                                    long createTime = data.optLong("createTime");
                                    String investCount = data.optString("principalInterest");
                                    String toAccountTime = data.optString("toAccountTime");

                                    // The reply's principalInterest is passed in the investCount
                                    // position.
                                    mRedeemFlowQueryListener.onRedeemFlowQueryListener(true, statusMsg, partId, status, createTime, investCount, toAccountTime);
                                } else {
                                    mRedeemFlowQueryListener.onRedeemFlowQueryListener(false, statusMsg, "", 0, 0, "", "");
                                }
                            } else {
                                mRedeemFlowQueryListener.onRedeemFlowQueryListener(false, statusMsg, "", 0, 0, "", "");
                            }
                        }

                        else if (messageCode == 68 && mRedeemFlowListener != null) {
                            if (statusCode.equals("200")) {
                                mRedeemFlowListener.onRedeemFlowListener(true, statusMsg);
                            } else {
                                mRedeemFlowListener.onRedeemFlowListener(false, statusMsg);
                            }
                        }
                        else if (messageCode == 69 && mUserActivationListener != null) {
                            if (statusCode.equals("200")) {
                                mUserActivationListener.onUserActivationListener(true, statusMsg);
                            } else {
                                mUserActivationListener.onUserActivationListener(false, statusMsg);
                            }
                        }
                        else if (messageCode == 72 && mGetProductInfoNewListener != null) {
                            // As in the 7 branch, the bean is filled before the status is checked,
                            // and a financial object is needed in every reply.
                            JSONObject financial = result.optJSONObject("financial");
                            ProductBean pb = new ProductBean();
                            int financialId = financial.optInt("id");
                            pb.setId(financialId);
                            String name = financial.optString("name");
                            pb.setName(name);
                            int modelId = financial.optInt("modelId");
                            pb.setModelId(modelId);
                            int benefitType = financial.optInt("benefitType");
                            pb.setBenefitType(benefitType);
                            String minBenefit = financial.optString("minBenefit");
                            pb.setBenefit(minBenefit);
                            String maxBenefit = financial.optString("maxBenefit");
                            pb.setBenefit(maxBenefit);
                            int saleStatus = financial.optInt("saleStatus");
                            pb.setSaleStatus(saleStatus);
                            String totalMoney = financial.optString("totalMoney");
                            pb.setTotalMoney(totalMoney);
                            String qitouMoney = financial.optString("qitouMoney");
                            pb.setQitouMoney(qitouMoney);
                            String addMoney = financial.optString("addMoney");
                            // addMoney is stored through setFree. Screens reading the
                            // additional-investment amount use getFree.
                            pb.setFree(addMoney);
                            String qixiStyle = financial.optString("qixiStyle");
                            pb.setQixiStyle(qixiStyle);
                            String shouyiStyle = financial.optString("shouyiStyle");
                            pb.setShouyiStyle(shouyiStyle);
                            String tixianStyle = financial.optString("tixianStyle");
                            pb.setTixianStyle(tixianStyle);
                            String shuhuiStyle = financial.optString("shuhuiStyle");
                            pb.setShuhuiStyle(shuhuiStyle);
                            String term = financial.optString("term");
                            pb.setTerm(term);
                            // getInt throws JSONException when progress is missing. The reply is
                            // then swallowed by the outer catch and the listener is not called.
                            int progress = financial.getInt("progress");
                            pb.setProgress(progress);
                            long remainingTime = financial.optLong("remainingTime");
                            pb.setRemainingTime(remainingTime);
                            long endTime = financial.optLong("endTime");
                            // endTime and remainingTime are both kept as sent by the server. No
                            // conversion happens here.
                            pb.setEndTime(endTime);
                            long bookingCountdown = financial.optLong("bookingCountdown");
                            pb.setBookingCountdown(bookingCountdown);
                            long raiseTimeLong = financial.optLong("raiseTime");
                            pb.setRaiseTimeLong(raiseTimeLong);

                            String detail = financial.optString("detail");
                            pb.setDetail(detail);
                            String riskControl = financial.optString("riskControl");
                            pb.setRiskControl(riskControl);
                            int soldAmount = financial.optInt("soldAmount");
                            pb.setSoldAmount(soldAmount);
                            int productSign = financial.optInt("productSign");
                            pb.setProductSign(productSign);
                            double productGain = financial.optDouble("productGain");
                            pb.setProductGain(productGain);
                            int starLevel = financial.optInt("starLevel");
                            pb.setStarLevel(starLevel);
                            int code = financial.optInt("code");
                            pb.setCode(code);

                            if (statusCode.equals("200")) {
                                mGetProductInfoNewListener.onGetProductInfoListener(true, statusMsg, pb);
                            } else {
                                mGetProductInfoNewListener.onGetProductInfoListener(false, statusMsg, pb);

                            }
                        }

                        else if (messageCode == 73 && mEveryDayContentListNewListener != null) {
                            if (statusCode.equals("200")) {
                                JSONObject item = result.optJSONObject("data");
                                ProductBean pb = new ProductBean();
                                if (item != null) {
                                    pb.setId(item.optInt("id"));
                                    pb.setName(item.optString("name"));
                                    pb.setBenefit(item.optString("maxYearBenefit"));
                                    pb.setTerm(item.optString("term"));
                                    pb.setBenefitType(item.optInt("benefitType"));
                                    pb.setIsChange(item.optInt("isChange"));
                                    pb.setBuyCount(item.optInt("buyCount"));
                                    String qitouMoney = item.optString("qitouMoney");
                                    pb.setQitouMoney(qitouMoney);
                                    String addMoney = item.optString("addMoney");
                                    pb.setFree(addMoney);
                                    int saleStatus = item.optInt("saleStatus");
                                    pb.setSaleStatus(saleStatus);
                                    String detail = item.optString("detail");
                                    pb.setDetail(detail);
                                    String riskControl = item.optString("riskControl");
                                    pb.setRiskControl(riskControl);
                                    String qixiStyle = item.optString("qixiStyle");
                                    pb.setQixiStyle(qixiStyle);
                                    String shouyiStyle = item.optString("shouyiStyle");
                                    pb.setShouyiStyle(shouyiStyle);
                                    // The reply's cashCycle is stored through setTixianStyle. The
                                    // 72 and 115 branches fill the same field from tixianStyle
                                    // instead.
                                    String tixianStyle = item.optString("cashCycle");
                                    pb.setTixianStyle(tixianStyle);
                                    int productSign = item.optInt("productSign");
                                    pb.setProductSign(productSign);
                                    double productGain = item.optDouble("productGain");
                                    pb.setProductGain(productGain);
                                    int starLevel = item.optInt("starLevel");
                                    pb.setStarLevel(starLevel);
                                    int code = item.optInt("code");
                                    pb.setCode(code);

                                    mEveryDayContentListNewListener.onEveryDayContentListNewListener(true, statusMsg, pb);
                                } else {
                                    // On 200 without data, the listener gets false and an empty
                                    // non-null bean. A non-200 reply passes null.
                                    mEveryDayContentListNewListener.onEveryDayContentListNewListener(false, statusMsg, pb);
                                }
                            } else {
                                mEveryDayContentListNewListener.onEveryDayContentListNewListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 74 && mFinancialListNewNewListener != null) {

                            if (statusCode.equals("200")) {

                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");

                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();

                                    // When data is present, pages must also be present, or the
                                    // listener is not reached.
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setId(item.optInt("id"));
                                            pb.setName(item.optString("name"));
                                            pb.setBenefit(item.optString("maxYearBenefit"));
                                            pb.setTerm(item.optString("term"));
                                            pb.setBenefitType(item.optInt("benefitType"));
                                            pb.setIsChange(item.optInt("isChange"));
                                            pb.setBuyCount(item.optInt("buyCount"));
                                            pb.setSaleStatus(item.optInt("saleStatus"));
                                            pb.setIsMoneyFund(item.optInt("isMoneyFund"));
                                            pb.setModelId(item.optInt("modelId"));
                                            pb.setSalesProgress(item.optString("salesProgress"));
                                            pb.setProductSign(item.optInt("productSign"));
                                            pb.setStarLevel(item.optInt("starLevel"));
                                            pb.setProductGain(item.optDouble("productGain"));
                                            pb.setBookingCountdown(item.optLong("bookingCountdown"));
                                            pb.setIsRewardSign(item.optInt("isRewardSign"));
                                            productsList.add(pb);
                                        }
                                    }
                                    mFinancialListNewNewListener.onFinancialListNewNewListener(true, statusMsg, productsList,
                                            page, pageSize, totalItem, totalPage);
                                }
                            } else {
                                mFinancialListNewNewListener.onFinancialListNewNewListener(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        }
                        else if (messageCode == 75 && null != mAddAndBindBankCardListener) {
                            // isSkip, cardId and bankName are read before the status check, so a
                            // failed bind still passes the server's values. Missing keys give 0 or
                            // "".
                            int isSkip = result.optInt("isSkip");
                            int cardId = result.optInt("cardId");
                            String bankName = result.optString("bankName");

                            if (statusCode.equals("200")) {

                                mAddAndBindBankCardListener.onAddAndBindBankCardListener(true, statusMsg, isSkip, cardId, bankName);
                            } else {
                                mAddAndBindBankCardListener.onAddAndBindBankCardListener(false, statusMsg, isSkip, cardId, bankName);
                            }
                        }

                        else if (messageCode == 76 && null != mOrderSmsForAddAndBindBankCardListener) {

                            if (statusCode.equals("200")) {
                                String bankName = result.optString("bankName");
                                int cardId = result.optInt("cardId");
                                mOrderSmsForAddAndBindBankCardListener.onOrderSmsForAddAndBindBankCardListener(true, statusMsg, cardId, bankName);
                            } else {
                                // On failure, cardId 0 and an empty bank name are passed.
                                mOrderSmsForAddAndBindBankCardListener.onOrderSmsForAddAndBindBankCardListener(false, statusMsg, 0, "");
                            }
                        }

                        else if (messageCode == 78 && mNameAuthenticationApplyTimeListener != null) {
                            if (statusCode.equals("200")) {
                                // On failure, applyTime 0, empty identNum and realName, and
                                // verifyStatus 0 are passed.
                                long applyTime = result.optLong("applyTime");
                                String identNum = result.optString("identNum");
                                String realName = result.optString("realName");
                                int verifyStatus = result.optInt("verifyStatus");
                                // identNum and realName are passed as received. Nothing is written
                                // to sp in this branch.
                                mNameAuthenticationApplyTimeListener.onNameAuthenticationApplyTimeListener(true, statusMsg, applyTime, identNum, realName, verifyStatus);
                            } else {
                                mNameAuthenticationApplyTimeListener.onNameAuthenticationApplyTimeListener(false, statusMsg, 0, "", "", 0);
                            }
                        }

                        else if (messageCode == 79 && mMenmberAccountEnquiryActListener != null) {
                            // Account enquiry fields come from the reply's account object.
                            if (statusCode.equals("200")) {
                                String freezeInInvest = "";
                                String availableBalance = "";
                                String totalBenefit = "";
                                String toBeBenefit = "";
                                String freezeTotalMoney = "";
                                String toBeMoney = "";
                                int availableCoupon = 0;
                                String couponName = "";
                                String totalInterest = "";
                                String totalAssets = "";
                                // Defaults apply when the account object is absent. bankRedSign
                                // starts at 1, counts at 0 and strings at "". A 200 reply without
                                // account still reports success with these defaults. The failure
                                // call passes the same bankRedSign of 1.
                                int bankRedSign = 1;
                                int unreadMessageCount = 0;
                                JSONObject sumary = result.optJSONObject("account");
                                if (sumary != null) {
                                    freezeInInvest = sumary.optString("freezeInInvest");
                                    availableBalance = sumary.optString("availableBalance");
                                    totalBenefit = sumary.optString("totalBenefit");
                                    toBeBenefit = sumary.optString("toBeBenefit");
                                    freezeTotalMoney = sumary.optString("freezeTotalMoney");
                                    toBeMoney = sumary.optString("toBeMoney");
                                    totalInterest = sumary.optString("totalInterest");
                                    totalAssets = sumary.optString("totalAssets");
                                    availableCoupon = sumary.optInt("availableCoupon");
                                    couponName = sumary.optString("couponName");
                                    bankRedSign = sumary.optInt("bankRedSign");
                                    // The server key is "unreadMsgCount", passed as
                                    // unreadMessageCount.
                                    unreadMessageCount = sumary.optInt("unreadMsgCount");

                                }
                                mMenmberAccountEnquiryActListener.onMenmberAccountEnquiryActListener(true, statusMsg, freezeInInvest, availableBalance,
                                        totalBenefit, toBeBenefit, freezeTotalMoney, toBeMoney, totalInterest, totalAssets,
                                        availableCoupon, couponName, bankRedSign, unreadMessageCount);
                            } else {
                                mMenmberAccountEnquiryActListener.onMenmberAccountEnquiryActListener(false, statusMsg, "", "", "", "", "", "", "", "", 0, "", 1, 0);

                            }
                        }

                        else if (messageCode == 80 && mBranchInfoActListener != null) {
                            if (statusCode.equals("200")) {
                                JSONArray list = result.optJSONArray("list");
                                ArrayList<SortModel> al = new ArrayList<SortModel>();
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        // get(i) with a cast is used, unlike the optJSONObject
                                        // calls elsewhere. An element that is not a JSON object
                                        // throws ClassCastException, which the JSONException catch
                                        // does not handle.
                                        JSONObject item = (JSONObject) list.get(i);
                                        SortModel mBankCardBean = new SortModel();
                                        // The branch list reuses SortModel. bankBranch becomes the
                                        // display name and branchId becomes the id.
                                        mBankCardBean.setName(item.optString("bankBranch"));
                                        mBankCardBean.setId(item.optString("branchId"));
                                        al.add(mBankCardBean);
                                    }

                                }
                                // An empty or missing list still gives a non-null empty list with
                                // true.
                                mBranchInfoActListener.onBranchInfoActListener(true, statusMsg, al);
                            } else {
                                mBranchInfoActListener.onBranchInfoActListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 81 && mSystemMessageListListener != null) {

                            if (statusCode.equals("200")) {

                                JSONObject data = result.optJSONObject("data");
                                ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
                                // These defaults reach the listener when data is absent: page 1,
                                // pageSize 5, totalItem 0, totalPage 1, and an empty list. When
                                // data is present, pages must be present too.
                                int page = 1;
                                int pageSize = 5;
                                int totalItem = 0;
                                int totalPage = 1;
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    JSONObject item;
                                    // All four paging values come from pages once data is present.
                                    page = pages.optInt("page");
                                    pageSize = pages.optInt("pageSize");
                                    totalItem = pages.optInt("totalItem");
                                    totalPage = pages.optInt("totalPage");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            MsgBean pb = new MsgBean();
                                            item = list.optJSONObject(i);
                                            pb.setMessageId(item.optInt("messageId"));
                                            pb.setMessageTitle(item.optString("messageTitle"));
                                            pb.setMessageDesc(item.optString("messageDesc"));
                                            pb.setTime(item.optLong("time"));
                                            pb.setMessageContent(item.optString("messageContent"));
                                            // The per-message read state comes from the key
                                            // "unreadAnnouncement" and is stored as the bean's
                                            // status.
                                            pb.setStatus(item.optInt("unreadAnnouncement"));
                                            msgList.add(pb);
                                        }
                                    }
                                }
                                // Success is reported on every 200 reply, with defaults when data
                                // is absent.
                                mSystemMessageListListener.onSystemMessageListListener(true, statusMsg, msgList,
                                        page, pageSize, totalItem, totalPage);
                            } else {
                                // On failure, null and paging values of 1 are passed.
                                mSystemMessageListListener.onSystemMessageListListener(false, statusMsg, null, 1, 1, 1, 1);
                            }
                        }
                        else if (messageCode == 82 && null != mLoginAliasesActListener) {
                            if (statusCode.equals("200")) {
                                mLoginAliasesActListener.onLoginAliasesActListener(true, statusMsg);
                            } else {
                                mLoginAliasesActListener.onLoginAliasesActListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 84 && null != mReplacePhoneActListener) {
                            if (statusCode.equals("200")) {
                                mReplacePhoneActListener.onReplacePhoneActListener(true, statusMsg);
                            } else {
                                mReplacePhoneActListener.onReplacePhoneActListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 85 && null != mReplacePhoneActChangeListener) {
                            if (statusCode.equals("200")) {
                                mReplacePhoneActChangeListener.onReplacePhoneActChangeListener(true, statusMsg);
                            } else {
                                mReplacePhoneActChangeListener.onReplacePhoneActChangeListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 86 && null != mModifyBankCardActForBankInfoListener) {
                            if (statusCode.equals("200")) {
                                mModifyBankCardActForBankInfoListener.onModifyBankCardActForBankInfoListener(true, statusMsg);
                            } else {
                                mModifyBankCardActForBankInfoListener.onModifyBankCardActForBankInfoListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 87 && null != mModifyBankCardActListener) {
                            if (statusCode.equals("200")) {
                                mModifyBankCardActListener.onModifyBankCardActListener(true, statusMsg);
                            } else {
                                mModifyBankCardActListener.onModifyBankCardActListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 88 && null != mForgotPasswordActListener) {
                            if (statusCode.equals("200")) {
                                mForgotPasswordActListener.onForgotPasswordActListener(true, statusMsg);
                            } else {
                                mForgotPasswordActListener.onForgotPasswordActListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 89 && null != mForgetTradingPasswordActListener) {
                            if (statusCode.equals("200")) {
                                mForgetTradingPasswordActListener.onForgetTradingPasswordActListener(true, statusMsg);
                            } else {
                                mForgetTradingPasswordActListener.onForgetTradingPasswordActListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 90 && null != mChangeTradingPasswordListener) {
                            if (statusCode.equals("200")) {
                                mChangeTradingPasswordListener.onChangeTradingPasswordListener(true, statusMsg);
                            } else {
                                mChangeTradingPasswordListener.onChangeTradingPasswordListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 91 && null != mInvestmentDetailsActListener) {

                            if (statusCode.equals("200")) {
                                // Investment details come from invests, and agreements from the
                                // top-level agreementList.
                                JSONObject invests = result.optJSONObject("invests");
                                // Unlike the 150 and 109 branches, the agreement list here is
                                // never null on a 200 reply. It is empty when the array is absent.
                                JSONArray agreementList_jsonarray = result.optJSONArray("agreementList");
                                ProductBean pb = new ProductBean();
                                ArrayList<ProductBean> agreementList = new ArrayList<ProductBean>();
                                if (agreementList_jsonarray != null) {
                                    for (int i = 0; i < agreementList_jsonarray.length(); i++) {
                                        JSONObject agreementObject = agreementList_jsonarray.optJSONObject(i);
                                        ProductBean agreement = new ProductBean();
                                        agreement.setBenefit(agreementObject.optString("agreementName"));
                                        agreement.setBenefitDesc(agreementObject.optString("agreementUrl"));
                                        agreementList.add(agreement);
                                    }
                                }

                                // A 200 reply without invests still reports success with an empty
                                // bean.
                                if (null != invests) {
                                    pb.setId(invests.optInt("contentId"));
                                    pb.setName(invests.optString("contentName"));
                                    pb.setModelId(invests.optInt("modelId"));
                                    pb.setInvestCount(invests.optString("investCount"));
                                    pb.setCallTime(invests.optString("investTime"));
                                    pb.setTerm(invests.optString("term"));
                                    pb.setUnpaidInterest(invests.optString("unpaidInterest"));
                                    pb.setSaleStatus(invests.optInt("status"));
                                    // Payment details reuse unrelated bean fields. bankCardNo goes
                                    // to transferFees, bankName to transferLimit, payId to
                                    // principalInteres, and payment to description. Screens
                                    // reading them must use those getters.
                                    pb.setTransferFees(invests.optString("bankCardNo"));
                                    pb.setTransferLimit(invests.optString("bankName"));
                                    pb.setPrincipalInteres(invests.optString("payId"));
                                    pb.setDescription(invests.optString("payment"));
                                    pb.setCouponAmount(invests.optString("couponAmount"));
                                    pb.setInterestPaid(invests.optString("interestPaid"));
                                }
                                mInvestmentDetailsActListener.onInvestmentDetailsActListener(true, statusMsg, pb, agreementList);
                            } else {
                                // For a non-200 reply the bean and agreement list are null.
                                mInvestmentDetailsActListener.onInvestmentDetailsActListener(true, statusMsg, null, null);
                            }
                        }
                        else if (messageCode == 92 && null != mReceivedIncomeListListener) {
                            if (statusCode.equals("200")) {
                                // The received-income list reads everything from the data object.
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");

                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();

                                    // When data is present, pages must be present too. A 200 reply
                                    // without data reports false with zero paging.
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setName(item.optString("name"));
                                            pb.setInvestCount(item.optString("investCount"));
                                            // Received-income rows reuse bean fields.
                                            // realYearIncome is stored as term, time as callTime,
                                            // interestAccrualEnd as a string in riskControl, and
                                            // interestPaid in free. interestAccrualEnd is also
                                            // kept as a long.
                                            pb.setTerm(item.optString("realYearIncome"));
                                            pb.setCallTime(item.optString("time"));
                                            pb.setRiskControl(item.optString("interestAccrualEnd"));
                                            pb.setFree(item.optString("interestPaid"));
                                            pb.setModelId(item.optInt("modelId"));
                                            pb.setIsInterest(item.optInt("isInterest"));
                                            pb.setInterestAccrualStart(item.optLong("interestAccrualStart"));
                                            pb.setInterestAccrualEnd(item.optLong("interestAccrualEnd"));
                                            pb.setCouponAmount(item.optString("couponAmount"));
                                            pb.setCouponName(item.optString("couponName"));
                                            pb.setProductGain(item.optDouble("productGain"));
                                            pb.setStarLevel(item.optInt("starLevel"));
                                            // addedProfit is kept twice: as a double, which is NaN
                                            // when missing, and as the raw text.
                                            pb.setAddedProfit(item.optDouble("addedProfit"));
                                            pb.setAddedProfitString(item.optString("addedProfit"));
                                            productsList.add(pb);
                                        }
                                    }
                                    mReceivedIncomeListListener.onReceivedIncomeListListener(true, statusMsg, productsList,
                                            page, pageSize, totalItem, totalPage);
                                } else {
                                    mReceivedIncomeListListener.onReceivedIncomeListListener(false, statusMsg, null, 0, 0, 0, 0);
                                }
                            } else {

                                mReceivedIncomeListListener.onReceivedIncomeListListener(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        }

                        else if (messageCode == 93 && null != mUncollectedRevenueListListener) {
                            if (statusCode.equals("200")) {
                                // The uncollected-revenue list reads everything from the data
                                // object.
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");

                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();

                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setName(item.optString("name"));
                                            pb.setInvestCount(item.optString("investCount"));
                                            pb.setTerm(item.optString("realYearIncome"));
                                            pb.setCallTime(item.optString("time"));
                                            pb.setRiskControl(item.optString("interestAccrualEnd"));
                                            // Same layout as the received-income list, except that
                                            // free holds unpaidInterest instead of interestPaid.
                                            pb.setFree(item.optString("unpaidInterest"));
                                            pb.setModelId(item.optInt("modelId"));
                                            pb.setIsInterest(item.optInt("isInterest"));
                                            pb.setInterestAccrualStart(item.optLong("interestAccrualStart"));
                                            pb.setInterestAccrualEnd(item.optLong("interestAccrualEnd"));
                                            pb.setCouponAmount(item.optString("couponAmount"));
                                            pb.setCouponName(item.optString("couponName"));
                                            pb.setProductGain(item.optDouble("productGain"));
                                            pb.setStarLevel(item.optInt("starLevel"));
                                            pb.setAddedProfit(item.optDouble("addedProfit"));
                                            pb.setAddedProfitString(item.optString("addedProfit"));
                                            productsList.add(pb);
                                        }
                                    }
                                    // Paging values come from pages inside data.
                                    mUncollectedRevenueListListener.onUncollectedRevenueListListener(true, statusMsg, productsList,
                                            page, pageSize, totalItem, totalPage);
                                } else {
                                    mUncollectedRevenueListListener.onUncollectedRevenueListListener(false, statusMsg, null, 0, 0, 0, 0);
                                }
                            } else {
                                mUncollectedRevenueListListener.onUncollectedRevenueListListener(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        }

                        else if (messageCode == 94 && null != mContentRedeemNewListener) {
                            if (statusCode.equals("200")) {
                                mContentRedeemNewListener.onContentRedeemNewListener(true, statusMsg);
                            } else {
                                mContentRedeemNewListener.onContentRedeemNewListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 95 && null != mRedeemFlowNewListener) {
                            if (statusCode.equals("200")) {
                                mRedeemFlowNewListener.onRedeemFlowNewListener(true, statusMsg);
                            } else {
                                mRedeemFlowNewListener.onRedeemFlowNewListener(false, statusMsg);
                            }
                        }

                        else if (messageCode == 96) {
                            if (statusCode.equals("200")) {
                                // The reply's isMessage is written under the key
                                // "unreadAnnouncement", not "isMessage". Unlike the 117 branch,
                                // the write happens before the listener call, so the listener
                                // already sees it. It is written even when no listener is
                                // registered.
                                int isMessage = result.optInt("isMessage");
                                sp.edit().putInt("unreadAnnouncement", isMessage).commit();
                                if (mSystemAnnouncementActListener != null) {
                                    mSystemAnnouncementActListener.onSystemAnnouncementActListener(true, statusMsg);
                                }

                            } else {
                                if (mSystemAnnouncementActListener != null) {
                                    mSystemAnnouncementActListener.onSystemAnnouncementActListener(false, statusMsg);
                                }
                            }
                        }

                        else if (messageCode == 97 && mGetShareInfoListener != null) {
                            if (statusCode.equals("200")) {
                                // A 200 reply without a share object reports success with an empty
                                // bean, never null.
                                ShareInfoBean info = new ShareInfoBean();
                                JSONObject jsonObject = result.optJSONObject("share");
                                if (null != jsonObject) {
                                    info.setTitle(jsonObject.optString("title"));
                                    info.setDiscript(jsonObject.optString("discript"));
                                    info.setImageUrl(jsonObject.optString("imageUrl"));
                                    info.setUrl(jsonObject.optString("url"));
                                    info.setButtonText(jsonObject.optString("buttonText"));
                                }
                                // The bean is never null on the success path.
                                mGetShareInfoListener.onGetShareInfoListener(true, statusMsg, info);

                            } else {
                                mGetShareInfoListener.onGetShareInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 119 && null != mGetMsgInfoListener) {
                            if (statusCode.equals("200")) {
                                // msg stays null when the reply has no message object. Success is
                                // still reported, so the listener must handle a null message on
                                // true.
                                MsgBean msg = null;
                                JSONObject msgJson = result.optJSONObject("message");
                                if (null != msgJson) {
                                    msg = new MsgBean();
                                    msg.setMessageId(msgJson.optInt("messageId"));
                                    msg.setMessageTitle(msgJson.optString("messageTitle"));
                                    msg.setMessageDesc(msgJson.optString("messageDesc"));
                                    msg.setMessageContent(msgJson.optString("messageContent"));
                                    msg.setTime(msgJson.optLong("time"));
                                    msg.setUrl(msgJson.optString("url"));
                                }
                                mGetMsgInfoListener.onGetMsgInfoListener(true, statusMsg, msg);
                            } else {
                                mGetMsgInfoListener.onGetMsgInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 100 && null != mGetPayBankInfoListener) {
                            if (statusCode.equals("200")) {
                                BankCardBean mBankCardBean = null;
                                JSONObject bankInfo = result.optJSONObject("bankCard");
                                if (null != bankInfo) {
                                    mBankCardBean = new BankCardBean();
                                    mBankCardBean.setBankId(bankInfo.optInt("bankCardId"));
                                    mBankCardBean.setBankCardNo(bankInfo.optString("bankCardNo"));
                                    mBankCardBean.setBankName(bankInfo.optString("bankName"));
                                    mBankCardBean.setIdentNum(bankInfo.optString("identNum"));
                                    mBankCardBean.setBankBranchId(bankInfo.optString("branchId"));
                                    // setBankBranchId is called twice, and bankBranch is written
                                    // last. The bean's branch id holds the bankBranch text.
                                    mBankCardBean.setBankBranchId(bankInfo.optString("bankBranch"));
                                    mBankCardBean.setPhone(bankInfo.optString("phone"));
                                    mBankCardBean.setEnable(bankInfo.optInt("enable"));
                                }
                                // mBankCardBean is null when the reply has no bankCard object, yet
                                // success is still true.
                                mGetPayBankInfoListener.onGetPayBankInfoListener(true, statusMsg, mBankCardBean);
                            } else {
                                mGetPayBankInfoListener.onGetPayBankInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 104 && null != mBankPayNoticeListener) {
                            String content = "";
                            String link = "";
                            // There is one call for both outcomes. content and link stay "" unless
                            // the status is 200 and an advertising object is present.
                            boolean isSuccess = "200".equals(statusCode);
                            if (isSuccess) {
                                JSONObject advertising = result.optJSONObject("advertising");
                                if (null != advertising) {
                                    content = advertising.optString("content");
                                    link = advertising.optString("link");
                                }
                            }
                            mBankPayNoticeListener.onBankPayNoticeListener(isSuccess, statusMsg, content, link);
                        }

                        else if (messageCode == 105 && null != mStartAdSetListener) {
                            // The bean is created before the status check. The listener always
                            // gets a non-null bean, which is empty on failure or when data is
                            // absent.
                            AppConverBean mAppConverBean = new AppConverBean();
                            if (statusCode.equals("200")) {

                                JSONObject imgContent = result.optJSONObject("data");
                                if (null != imgContent) {

                                    mAppConverBean.setImgDetailUrl(imgContent.optString("imgDetailUrl"));
                                    mAppConverBean.setImgStopTime(imgContent.optString("imgStopTime"));
                                    mAppConverBean.setImgTitle(imgContent.optString("imgTitle"));
                                    mAppConverBean.setImgUrl(imgContent.optString("imgUrl"));
                                    mAppConverBean.setSkipMethod(imgContent.optInt("skipMethod"));

                                }
                                // The same bean instance is handed over whether or not data was
                                // present.
                                mStartAdSetListener.onStartAdSetListener(true, statusMsg, mAppConverBean);
                            } else {
                                mStartAdSetListener.onStartAdSetListener(false, statusMsg, mAppConverBean);
                            }
                        }

                        else if (messageCode == 106 && null != mHomePageProduct) {
                            // The homepage product bean is created before the status check, so it
                            // is never null.
                            ProductBean mProductBean = new ProductBean();
                            if (statusCode.equals("200")) {

                                JSONObject proContent = result.optJSONObject("proContent");
                                if (null != proContent) {
                                    mProductBean.setId(proContent.optInt("productId"));
                                    mProductBean.setName(proContent.optString("productName"));
                                    // bookingCondition is stored as saleStatus, and
                                    // investmentHorizon as term.
                                    mProductBean.setSaleStatus(proContent.optInt("bookingCondition"));
                                    mProductBean.setTerm(proContent.optString("investmentHorizon"));
                                    mProductBean.setMinBenefit(proContent.optString("minYearBenefit"));
                                    mProductBean.setMaxBenefit(proContent.optString("maxYearBenefit"));
                                    mProductBean.setModelId(proContent.optInt("modelId"));
                                    mProductBean.setSalesProgress(proContent.optString("salesProgress"));
                                    mProductBean.setBookingCountdown(proContent.optLong("bookingCountdown"));

                                }
                                // The bean is non-null on both paths and empty when proContent is
                                // absent.
                                mHomePageProduct.setHomePageProduct(true, statusMsg, mProductBean);
                            } else {
                                mHomePageProduct.setHomePageProduct(false, statusMsg, mProductBean);
                            }
                        }

                        else if (messageCode == 107 && null != mGetCouponListByUserListener) {
                            // couponList stays null when data or its list is missing, even on a
                            // 200 reply, so the listener must accept null on true. Entries that
                            // are not JSON objects are skipped, not counted.
                            ArrayList<CouponBean> couponList = null;
                            if (statusCode.equals("200")) {

                                // Coupons are read from data.list.
                                JSONObject data = result.optJSONObject("data");
                                if (null != data) {

                                    JSONArray couponlist = data.optJSONArray("list");
                                    if (null != couponlist) {
                                        couponList = new ArrayList<CouponBean>();
                                        for (int i = 0; i < couponlist.length(); i++) {

                                            JSONObject couponObject = couponlist.optJSONObject(i);
                                            if (null != couponObject) {
                                                CouponBean cb = new CouponBean();
                                                cb.setId(couponObject.optString("couponId"));
                                                cb.setValue(couponObject.optString("couponAmount"));
                                                cb.setTimeUnuseful(couponObject.optLong("couponEndTime"));
                                                cb.setTimeUseful(couponObject.optLong("couponStartTime"));
                                                cb.setCouponState(couponObject.optInt("couponState"));
                                                couponList.add(cb);
                                            }
                                        }
                                    }

                                }
                                // On success the message argument is "", not statusMsg.
                                mGetCouponListByUserListener.onGetCouponListByUserListener(true, "", couponList);
                            } else {
                                mGetCouponListByUserListener.onGetCouponListByUserListener(false, statusMsg, couponList);
                            }
                        }

                        else if (messageCode == 108 && null != mGetCouponListByProductListener) {
                            // Same rules as the user coupon list. The list is null when data or
                            // list is absent, entries that are not objects are skipped, and
                            // success passes "" as the message.
                            ArrayList<CouponBean> couponList = null;
                            if (statusCode.equals("200")) {

                                // Same coupon parsing as code 107, for the product-specific coupon
                                // list.
                                JSONObject data = result.optJSONObject("data");
                                if (null != data) {

                                    JSONArray couponlist = data.optJSONArray("list");
                                    if (null != couponlist) {
                                        couponList = new ArrayList<CouponBean>();
                                        for (int i = 0; i < couponlist.length(); i++) {

                                            JSONObject couponObject = couponlist.optJSONObject(i);
                                            if (null != couponObject) {
                                                CouponBean cb = new CouponBean();
                                                cb.setId(couponObject.optString("couponId"));
                                                cb.setValue(couponObject.optString("couponAmount"));
                                                cb.setTimeUnuseful(couponObject.optLong("couponEndTime"));
                                                cb.setTimeUseful(couponObject.optLong("couponStartTime"));
                                                cb.setCouponState(couponObject.optInt("couponState"));
                                                couponList.add(cb);
                                            }
                                        }
                                    }

                                }
                                // couponList may be null even though success is true.
                                mGetCouponListByProductListener.onGetCouponListByProductListener(true, "", couponList);
                            } else {
                                mGetCouponListByProductListener.onGetCouponListByProductListener(false, statusMsg, couponList);
                            }
                        }

                        else if (messageCode == 109 && null != mCreatOrderByCouponListener) {
                            // On failure these defaults are passed: an empty order number,
                            // agreeTplId -1 and a null agreement list. The 150 branch uses 1 for
                            // its failure template id.
                            String noOrder = "";
                            int agreeTplId = -1;
                            ArrayList<ProductBean> agreementList = null;
                            if (statusCode.equals("200")) {

                                noOrder = result.optString("noOrder");
                                agreeTplId = result.optInt("agreeTplId");
                                int isPurchase = result.optInt("isPurchase");

                                JSONArray agreementList_jsonarray = result.optJSONArray("agreementList");
                                if (agreementList_jsonarray != null) {
                                    agreementList = new ArrayList<ProductBean>();
                                    for (int i = 0; i < agreementList_jsonarray.length(); i++) {
                                        JSONObject agreementObject = agreementList_jsonarray.optJSONObject(i);
                                        ProductBean agreement = new ProductBean();
                                        agreement.setBenefit(agreementObject.optString("agreementName"));
                                        agreement.setBenefitDesc(agreementObject.optString("agreementUrl"));
                                        agreementList.add(agreement);
                                    }
                                }
                                // isPurchase is read here but is not part of this callback.
                                mCreatOrderByCouponListener.onCreatOrderByCouponListener(true, statusMsg, noOrder, agreeTplId, agreementList);
                            } else {
                                mCreatOrderByCouponListener.onCreatOrderByCouponListener(false, statusMsg, noOrder, agreeTplId, agreementList);
                            }
                        }

                        else if (messageCode == 110 && null != mCardSignPrepayByCouponListener) {
                            if (statusCode.equals("200")) {

                                // On success the message argument is "", not statusMsg.
                                mCardSignPrepayByCouponListener.onCardSignPrepayByCouponListener(true, "");
                            } else {
                                mCardSignPrepayByCouponListener.onCardSignPrepayByCouponListener(false, statusMsg);
                            }
                        }

                        //获得优惠券
                        else if (messageCode == 111 && null != mEarnCoupon) {

                            // These defaults are passed whenever the reply has no usable data: id
                            // 0 and empty strings. Success requires both status 200 and a data
                            // object.
                            int id = 0;
                            String name = "";
                            String imgUrl = "";
                            String forwordUrl = "";
                            if (statusCode.equals("200")) {

                                // The coupon's link key is spelled "forwordUrl", as in the banner
                                // branch.
                                JSONObject data = result.optJSONObject("data");
                                if (null != data) {
                                    id = data.optInt("id");
                                    name = data.optString("name");
                                    imgUrl = data.optString("imgUrl");
                                    forwordUrl = data.optString("forwordUrl");
                                    mEarnCoupon.setEarnCoupon(true, statusMsg, id, name, imgUrl, forwordUrl);
                                } else {
                                    mEarnCoupon.setEarnCoupon(false, statusMsg, id, name, imgUrl, forwordUrl);
                                }
                            } else {
                                mEarnCoupon.setEarnCoupon(false, statusMsg, id, name, imgUrl, forwordUrl);
                            }
                        }

                        else if (messageCode == 112 && mPublicTrustList != null) {
                            if (statusCode.equals("200")) {
                                LogUtil.json("app.securitInfo : ", decode_response);
                                JSONArray data = result.optJSONArray("data");
                                PublicTrustBean ab;
                                JSONObject item;

                                ArrayList<PublicTrustBean> bl = new ArrayList<PublicTrustBean>();
                                // A 200 reply without a data array makes no callback. The
                                // decrypted reply is logged before parsing.
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        ab = new PublicTrustBean();
                                        item = data.optJSONObject(i);
                                        ab.setName(item.optString("name"));
                                        ab.setImg_url(item.optString("imgUrl"));
                                        bl.add(ab);
                                    }
                                    // The list is passed only when the data array exists.
                                    mPublicTrustList.setPublicTrustList(true, statusMsg, bl);

                                }
                            } else {
                                mPublicTrustList.setPublicTrustList(false, statusMsg, null);
                            }
                        }

                        //根据星级推荐产品
                        else if (messageCode == 113 && mUserLevelRecommenProduct != null) {
                            LogUtil.mzlog("113 decode_response:" + decode_response);
                            // mProductBean stays null unless a 200 reply carries proContent. Both
                            // outcomes may therefore pass null.
                            ProductBean mProductBean = null;
                            if (statusCode.equals("200")) {
                                LogUtil.json("app.personality : ", decode_response);
                                JSONObject proContent = result.optJSONObject("proContent");
                                if (proContent != null) {
                                    mProductBean = new ProductBean();
                                    mProductBean.setId(proContent.optInt("productId"));
                                    mProductBean.setName(proContent.optString("productName"));
                                    mProductBean.setBookingCondition(proContent.optInt("bookingCondition"));
                                    mProductBean.setSaleStatus(proContent.optInt("saleStatus"));
                                    // investmentHorizon is read twice. optInt gives the number, or
                                    // 0 if it is not numeric. optString keeps the text as term.
                                    // productGain is likewise stored as both text and double.
                                    mProductBean.setInvestmentHorizon(proContent.optInt("investmentHorizon"));
                                    mProductBean.setTerm(proContent.optString("investmentHorizon"));
                                    mProductBean.setMinBenefit(proContent.optString("minYearBenefit"));
                                    mProductBean.setMaxBenefit(proContent.optString("maxYearBenefit"));
                                    mProductBean.setModelId(proContent.optInt("modelId"));
                                    mProductBean.setSalesProgress(proContent.optString("salesProgress"));
                                    mProductBean.setBookingCountdown(proContent.optLong("bookingCountdown"));
                                    mProductBean.setProductGainStr(proContent.optString("productGain"));
                                    mProductBean.setProductGain(proContent.optDouble("productGain"));
                                    mProductBean.setProductSign(proContent.optInt("productSign"));
                                    mProductBean.setProFeature(proContent.optString("profile"));
                                    mProductBean.setPartInvestAmount(proContent.optString("partInvestAmount"));

                                }
                                // The bean may be null even though success is true.
                                mUserLevelRecommenProduct.setUserLevelRecommenProduct(true, statusMsg, mProductBean);
                            } else {
                                mUserLevelRecommenProduct.setUserLevelRecommenProduct(false, statusMsg, mProductBean);
                            }
                        }
                        else if (messageCode == 151 && mCheckProductStutus != null) {
                            // saleStatus is read before the status check, so a failure still
                            // passes the server's value, or 0 when absent.
                            int saleStatus = result.optInt("saleStatus");
                            if (statusCode.equals("200")) {
                                mCheckProductStutus.setCheckProductStutus(true, statusMsg, saleStatus);
                            } else {
                                mCheckProductStutus.setCheckProductStutus(false, statusMsg, saleStatus);
                            }
                        }

                        else if (messageCode == 115 && mJbyProductInfo != null) {
                            // financial is read with optJSONObject, so its absence leaves
                            // defaults, not an exception.
                            JSONObject financial = result.optJSONObject("financial");
                            // A missing financial object leaves an empty bean. That bean is still
                            // passed, with success decided only by statusCode.
                            ProductBean pb = new ProductBean();
                            if (financial != null) {
                                int financialId = financial.optInt("id");
                                pb.setId(financialId);
                                String name = financial.optString("name");
                                pb.setName(name);
                                int modelId = financial.optInt("modelId");
                                pb.setModelId(modelId);
                                int benefitType = financial.optInt("benefitType");
                                pb.setBenefitType(benefitType);
                                String minBenefit = financial.optString("minBenefit");
                                pb.setBenefit(minBenefit);
                                String maxBenefit = financial.optString("maxBenefit");
                                pb.setBenefit(maxBenefit);
                                int saleStatus = financial.optInt("saleStatus");
                                pb.setSaleStatus(saleStatus);
                                String totalMoney = financial.optString("totalMoney");
                                pb.setTotalMoney(totalMoney);
                                String qitouMoney = financial.optString("qitouMoney");
                                pb.setQitouMoney(qitouMoney);
                                String addMoney = financial.optString("addMoney");
                                pb.setFree(addMoney);
                                String qixiStyle = financial.optString("qixiStyle");
                                pb.setQixiStyle(qixiStyle);
                                String shouyiStyle = financial.optString("shouyiStyle");
                                pb.setShouyiStyle(shouyiStyle);
                                String tixianStyle = financial.optString("tixianStyle");
                                pb.setTixianStyle(tixianStyle);
                                String shuhuiStyle = financial.optString("shuhuiStyle");
                                pb.setShuhuiStyle(shuhuiStyle);
                                String term = financial.optString("term");
                                pb.setTerm(term);
                                // When financial is present but lacks a numeric progress, getInt
                                // throws. The outer catch swallows the reply and mJbyProductInfo
                                // is not called.
                                int progress = financial.getInt("progress");
                                pb.setProgress(progress);
                                long remainingTime = financial.optLong("remainingTime");
                                pb.setRemainingTime(remainingTime);
                                long endTime = financial.optLong("endTime");
                                pb.setEndTime(endTime);
                                long bookingCountdown = financial.optLong("bookingCountdown");
                                pb.setBookingCountdown(bookingCountdown);
                                long raiseTimeLong = financial.optLong("raiseTime");
                                pb.setRaiseTimeLong(raiseTimeLong);
                                String detail = financial.optString("detail");
                                pb.setDetail(detail);
                                String riskControl = financial.optString("riskControl");
                                pb.setRiskControl(riskControl);
                                int soldAmount = financial.optInt("soldAmount");
                                pb.setSoldAmount(soldAmount);
                                int productSign = financial.optInt("productSign");
                                pb.setProductSign(productSign);
                                double productGain = financial.optDouble("productGain");
                                pb.setProductGain(productGain);
                                int starLevel = financial.optInt("starLevel");
                                pb.setStarLevel(starLevel);
                            }
                            if (statusCode.equals("200")) {
                                // The same bean reaches both outcomes.
                                mJbyProductInfo.setJbyProductInfo(true, statusMsg, pb);
                            } else {
                                mJbyProductInfo.setJbyProductInfo(false, statusMsg, pb);
                            }
                        }

                        //获取我的信息
                        else if (messageCode == 120 && mQueryUserInfo != null) {
                            // The member values are written to sp before, and regardless of, the
                            // status check. Only the callback depends on statusCode.
                            JSONObject member = result.optJSONObject("member");
                            if (member != null) {

                                int starLevel = member.optInt("starLevel");
                                int starNumber = member.optInt("starNumber");

                                String totalLevelIncom = member.optString("totalLevelIncom");
                                String levelProGain = member.optString("levelProGain");
                                String nextLevelProGain = member.optString("nextLevelProGain");
                                int unreadMsgCount = member.optInt("unreadMsgCount");

                                sp.edit().putInt("starNumber", starNumber).commit();
                                sp.edit().putInt("starLevel", starLevel).commit();
                                // levelProGain is stored under the key "productGain". An empty
                                // string is stored as 0. For example, "8.5" is stored as 8.5f. A
                                // non-numeric text throws NumberFormatException, which the
                                // JSONException catch does not handle.
                                sp.edit().putFloat("productGain", Float.parseFloat(levelProGain.equals("") ? "0" : levelProGain)).commit();
                                sp.edit().putString("totalLevelIncom", totalLevelIncom).commit();
                                sp.edit().putFloat("nextLevelProGain", Float.parseFloat(nextLevelProGain.equals("") ? "0" : nextLevelProGain)).commit();
                                // This writes the same "messageCount" key as the login branch, so
                                // the later reply wins.
                                sp.edit().putInt("messageCount", unreadMsgCount).commit();
                            }

                            if (statusCode.equals("200")) {
                                // On success the message argument is "".
                                mQueryUserInfo.setQueryUserInfo(true, "");
                            } else {
                                mQueryUserInfo.setQueryUserInfo(false, statusMsg);
                            }

                        }

                        else if (messageCode == 121 && mEasemobAccount != null) {

                            // statusCode is not checked here. The callback runs with true only
                            // when a data object is present. Otherwise the listener is never
                            // called for this code.
                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                String userId = data.optString("userId");
                                String psw = data.optString("password");
                                mEasemobAccount.setEasemobAccount(true, statusMsg, userId, psw);
                            }
                        }

                        else if (messageCode == 152 && mGetDiscountCodeInfo != null) {

                            // A discount code reply without data is reported the same way as a
                            // failure.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    String discountMoney = data.optString("discountMoney");
                                    // Only discountMoney is passed on success.
                                    mGetDiscountCodeInfo.setGetDiscountCodeInfo(true, statusMsg, discountMoney);
                                } else {
                                    mGetDiscountCodeInfo.setGetDiscountCodeInfo(false, statusMsg, "");
                                }
                            } else {
                                mGetDiscountCodeInfo.setGetDiscountCodeInfo(false, statusMsg, "");
                            }
                        }
                        //获取注册之后的Banner图
                        else if (messageCode == 140 && null != mGetRegisterBannerInfo) {
                            // A register banner reply without data is reported the same way as a
                            // failure.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    AdBean mAdBean = new AdBean();
                                    mAdBean.setTitle(data.optString("title"));
                                    mAdBean.setImage_url(data.optString("imgUrl"));
                                    mAdBean.setOpen_url(data.optString("forwordUrl"));
                                    // The register banner reuses AdBean: title, imgUrl as image
                                    // url and forwordUrl as open url.
                                    mGetRegisterBannerInfo.setGetRegisterBannerInfo(true, statusMsg, mAdBean);
                                } else {
                                    mGetRegisterBannerInfo.setGetRegisterBannerInfo(false, statusMsg, null);
                                }
                            } else {
                                mGetRegisterBannerInfo.setGetRegisterBannerInfo(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 138 && mFinancialListNewNewNewListener != null) {

                            if (statusCode.equals("200")) {

                                JSONArray data = result.optJSONArray("data");
                                if (data != null) {

                                    // The three product groups are matched by fixed tagIndex
                                    // values 1, 2 and 3. Each tag stays null when its group is
                                    // missing from the reply. Groups with any other tagIndex are
                                    // skipped.
                                    String tag_xs = null;
                                    int tagIndex_xs = 1;
                                    ArrayList<ProductBean> productsList_xs = new ArrayList<ProductBean>();

                                    String tag_rs = null;
                                    int tagIndex_rs = 2;
                                    ArrayList<ProductBean> productsList_rs = new ArrayList<ProductBean>();


                                    String tag_sq = null;
                                    int tagIndex_sq = 3;
                                    ArrayList<ProductBean> productsList_sq = new ArrayList<ProductBean>();

                                    for (int i = 0; i < data.length(); i++) {
                                        // Each group object carries its own tagIndex, tag and
                                        // list.
                                        JSONObject jo = data.optJSONObject(i);
                                        int tempIndex = jo.optInt("tagIndex");
                                        // getJSONArray throws when a group has no list. One group
                                        // without a list makes the whole reply go unanswered,
                                        // through the outer catch.
                                        JSONArray itemList = jo.getJSONArray("list");
                                        ProductBean p;
                                        JSONObject item;
                                        // If two groups share a tagIndex, their items are appended
                                        // to the same list and the later tag text replaces the
                                        // earlier one.
                                        if (tempIndex == tagIndex_xs) {
                                            tag_xs = jo.optString("tag");
                                            for (int j = 0; j < itemList.length(); j++) {
                                                p = new ProductBean();
                                                item = itemList.optJSONObject(j);
                                                p.setId(item.optInt("id"));
                                                p.setName(item.optString("name"));
                                                p.setBenefit(item.optString("maxYearBenefit"));
                                                p.setTerm(item.optString("term"));
                                                p.setSaleStatus(item.optInt("saleStatus"));
                                                p.setModelId(item.optInt("modelId"));
                                                p.setSalesProgress(item.optString("salesProgress"));
                                                p.setProductSign(item.optInt("productSign"));
                                                p.setStarLevel(item.optInt("starLevel"));
                                                p.setProductGain(item.optDouble("productGain"));
                                                p.setBookingCountdown(item.optLong("bookingCountdown"));
                                                p.setIsRewardSign(item.optInt("isRewardSign"));
                                                productsList_xs.add(p);
                                            }
                                        } else if (tempIndex == tagIndex_rs) {
                                            tag_rs = jo.optString("tag");
                                            for (int j = 0; j < itemList.length(); j++) {
                                                p = new ProductBean();
                                                item = itemList.optJSONObject(j);
                                                p.setId(item.optInt("id"));
                                                p.setName(item.optString("name"));
                                                p.setBenefit(item.optString("maxYearBenefit"));
                                                p.setTerm(item.optString("term"));
                                                p.setSaleStatus(item.optInt("saleStatus"));
                                                p.setModelId(item.optInt("modelId"));
                                                p.setSalesProgress(item.optString("salesProgress"));
                                                p.setProductSign(item.optInt("productSign"));
                                                p.setStarLevel(item.optInt("starLevel"));
                                                p.setProductGain(item.optDouble("productGain"));
                                                p.setBookingCountdown(item.optLong("bookingCountdown"));
                                                p.setIsRewardSign(item.optInt("isRewardSign"));
                                                productsList_rs.add(p);
                                            }
                                        } else if (tempIndex == tagIndex_sq) {
                                            tag_sq = jo.optString("tag");
                                            for (int j = 0; j < itemList.length(); j++) {
                                                p = new ProductBean();
                                                item = itemList.optJSONObject(j);
                                                p.setId(item.optInt("id"));
                                                p.setName(item.optString("name"));
                                                p.setBenefit(item.optString("maxYearBenefit"));
                                                p.setTerm(item.optString("term"));
                                                p.setSaleStatus(item.optInt("saleStatus"));
                                                p.setModelId(item.optInt("modelId"));
                                                p.setSalesProgress(item.optString("salesProgress"));
                                                p.setProductSign(item.optInt("productSign"));
                                                p.setStarLevel(item.optInt("starLevel"));
                                                p.setProductGain(item.optDouble("productGain"));
                                                p.setBookingCountdown(item.optLong("bookingCountdown"));
                                                p.setIsRewardSign(item.optInt("isRewardSign"));
                                                productsList_sq.add(p);
                                            }
                                        }


                                    }

                                    // The fixed indices 1, 2 and 3 are passed back next to each
                                    // tag and list, so the caller can tell the groups apart
                                    // without reading the tag text.
                                    mFinancialListNewNewNewListener.onFinancialListNewNewNewListener(true, statusMsg, tag_xs,
                                            tagIndex_xs, productsList_xs, tag_rs, tagIndex_rs, productsList_rs,
                                            tag_sq, tagIndex_sq, productsList_sq);

                                } else {
                                    // A 200 reply without a data array reports false with null
                                    // tags and lists and indices of 0.
                                    mFinancialListNewNewNewListener.onFinancialListNewNewNewListener(false, statusMsg, null,
                                            0, null, null, 0, null, null, 0, null);
                                }
                            } else {
                                mFinancialListNewNewNewListener.onFinancialListNewNewNewListener(false, statusMsg, null,
                                        0, null, null, 0, null, null, 0, null);
                            }
                        }

                        else if (messageCode == 139 && mFinancialListHistoryListener != null) {

                            if (statusCode.equals("200")) {
                                // The history product list shares the item layout of the 74
                                // branch.
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");

                                    ProductBean pb;
                                    JSONObject item;
                                    ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();

                                    // When data is present, pages must be present too. A 200 reply
                                    // without data makes no call.
                                    int page = pages.optInt("page");
                                    int pageSize = pages.optInt("pageSize");
                                    int totalItem = pages.optInt("totalItem");
                                    int totalPage = pages.optInt("totalPage");
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            pb = new ProductBean();
                                            item = list.optJSONObject(i);
                                            pb.setId(item.optInt("id"));
                                            pb.setName(item.optString("name"));
                                            pb.setBenefit(item.optString("maxYearBenefit"));
                                            pb.setTerm(item.optString("term"));
                                            pb.setBenefitType(item.optInt("benefitType"));
                                            pb.setIsChange(item.optInt("isChange"));
                                            pb.setBuyCount(item.optInt("buyCount"));
                                            pb.setSaleStatus(item.optInt("saleStatus"));
                                            pb.setIsMoneyFund(item.optInt("isMoneyFund"));
                                            pb.setModelId(item.optInt("modelId"));
                                            pb.setSalesProgress(item.optString("salesProgress"));
                                            pb.setProductSign(item.optInt("productSign"));
                                            pb.setStarLevel(item.optInt("starLevel"));
                                            pb.setProductGain(item.optDouble("productGain"));
                                            pb.setBookingCountdown(item.optLong("bookingCountdown"));
                                            pb.setIsRewardSign(item.optInt("isRewardSign"));
                                            productsList.add(pb);
                                        }
                                    }
                                    // Paging values come from pages inside data.
                                    mFinancialListHistoryListener.onFinancialListHistoryListener(true, statusMsg, productsList,
                                            page, pageSize, totalItem, totalPage);
                                }
                            } else {
                                mFinancialListHistoryListener.onFinancialListHistoryListener(false, statusMsg, null, 0, 0, 0, 0);
                            }

                        }
                        else if (messageCode == 142 && null != mAddAndBindBankCardListenerNameAuthentication) {

                            if (statusCode.equals("200")) {
                                int cardId = result.optInt("cardId");
                                String bankName = result.optString("bankName");
                                String xesm = result.optString("xesm");
                                String discript = result.optString("discript");
                                // On success the reply's xesm and discript text are passed
                                // unchanged.
                                mAddAndBindBankCardListenerNameAuthentication.onAddAndBindBankCardListenerNameAuthentication(true, statusMsg, cardId, bankName, xesm, discript);
                            } else {
                                // On failure bankName is null, while xesm and discript are "".
                                mAddAndBindBankCardListenerNameAuthentication.onAddAndBindBankCardListenerNameAuthentication(false, statusMsg, 0, null, "", "");
                            }
                        }

                        else if (messageCode == 143 && null != mOrderSmsForAddAndBindBankCardNameAuthenticationListener) {

                            if (statusCode.equals("200")) {
                                String bankName = result.optString("bankName");
                                int cardId = result.optInt("cardId");
                                mOrderSmsForAddAndBindBankCardNameAuthenticationListener.onOrderSmsForAddAndBindBankCardListener(true, statusMsg, cardId, bankName);
                            } else {
                                // On failure cardId 0 and a null bank name are passed.
                                mOrderSmsForAddAndBindBankCardNameAuthenticationListener.onOrderSmsForAddAndBindBankCardListener(false, statusMsg, 0, null);
                            }
                        }

                        else if ((messageCode == 145) && mAppCommentListener != null) {

                            if (statusCode.equals("200")) {
                                String discript = result.optString("discript");
                                // On success the reply's discript text is passed, and "" on
                                // failure.
                                mAppCommentListener.onAppCommentListener(true, statusMsg, discript);
                            } else {
                                mAppCommentListener.onAppCommentListener(false, statusMsg, "");
                            }
                        }

                        else if (messageCode == 146 && mRegisterSuccessHDListener != null) {
                            if (statusCode.equals("200")) {
                                // A 200 reply here must carry data, item_jb and item_xs. The
                                // fields read from them have no fallback.
                                JSONObject data = result.optJSONObject("data");
                                String title = data.optString("title");
                                String discript = data.optString("discript");
                                ProductBean item_jb = new ProductBean();
                                ProductBean item_xs = new ProductBean();

                                JSONObject item_jb_json = data.optJSONObject("item_jb");
                                item_jb.setName(item_jb_json.optString("productName"));
                                item_jb.setTerm(item_jb_json.optString("term"));
                                item_jb.setCouponAmount(item_jb_json.optString("couponValue"));

                                // item_xs carries more fields than item_jb: productSign,
                                // qitouMoney and maxBenefit. item_jb carries the couponValue as
                                // couponAmount.
                                JSONObject item_xs_json = data.optJSONObject("item_xs");
                                item_xs.setName(item_xs_json.optString("productName"));
                                item_xs.setProductSign(item_xs_json.optInt("productSign"));
                                item_xs.setTerm(item_xs_json.optString("term"));
                                item_xs.setQitouMoney(item_xs_json.optString("qitouMoney"));
                                item_xs.setMaxBenefit(item_xs_json.optString("maxBenefit"));
                                mRegisterSuccessHDListener.onRegisterSuccessHDListener(true, statusMsg, title, discript, item_jb, item_xs);
                            } else {
                                // On failure, empty title and text and null beans are passed.
                                mRegisterSuccessHDListener.onRegisterSuccessHDListener(false, statusMsg, "", "", null, null);
                            }
                        }
                        else if (messageCode == 148 && mOnNetCallBack != null) {
                            // This code is not parsed here. The generic callback receives the code
                            // and the full decrypted text, whatever the statusCode is.
                            mOnNetCallBack.onFinish(messageCode, decode_response);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, and it is only printed, so no listener is
                    // told. Other runtime exceptions are not caught and leave onResponse. Examples
                    // are the NumberFormatException from Float.parseFloat in the 120 branch and
                    // the ClassCastException from the cast in the 80 branch.
                    e.printStackTrace();
                }
            }
        };
    }
}
