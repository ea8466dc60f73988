/*
 * Acts as the process-wide Android Application. It holds the server endpoint strings, one shared
 * loopj HTTP client, the trinea image cache, the USER and APP SharedPreferences, and a hand-kept
 * list of open activities. Screens register a callback through one of the many setters, and each
 * setter fills a single field, so only the most recent registration for a feature hears its
 * results. Replies reaching the Volley listener built by responseListener are AES-decrypted,
 * parsed as JSON and routed by their integer messageCode, with statusCode "200" marking success;
 * the upload and asyncHttpGet handlers each handle one code of their own. The login, pay, message
 * and user-info replies also write member data into the USER preferences and post EventBus events.
 * onCreate must run before any of this, because it opens the preference files, sets the device id
 * sent in request headers and configures the client and the image cache.
 */
package com.brilanor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.util.FileUtils;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Response;
import com.brilanor.R;
import com.brilanor.aes.AES;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.bean.AdBean;
import com.brilanor.bean.AppConverBean;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.CouponBean;
import com.brilanor.bean.MsgBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.bean.PublicTrustBean;
import com.brilanor.bean.ShareInfoBean;
import com.brilanor.event.CoverImgEvent;
import com.brilanor.event.MsgEvent;
import com.brilanor.event.PaySuccessEvent;
import com.brilanor.event.UserEvent;
import com.brilanor.http.RequestManager;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.ui.ActivityMain;
import com.brilanor.util.LogUtil;
import com.brilanor.util.ObjectUtils;
import com.brilanor.util.sortlist.SortModel;
import com.easemob.EMCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MZApplication extends MultiDexApplication {

    /**
     * Base address for the mobile API; every APP_* and lower-case endpoint below is built by
     * appending a path to it. It comes from the JVM system property brilanor.server when that
     * property is set, and from the built-in default otherwise. The endpoint strings are
     * concatenated once, during class initialisation, so assigning a new value to WEB_URL at run
     * time changes none of them.
     */
    public static String WEB_URL = System.getProperty("brilanor.server", "https://api.financeapp.example/");
    /**
     * Base for web pages rather than API calls; HUODONG_URL, HELPCENTER_URL and ACCOUNTS are built
     * from it. It reads the same brilanor.server property as WEB_URL, so when that property is set
     * both bases hold the same text, and only their built-in defaults differ.
     */
    public static String ZIYUAN_URL = System.getProperty("brilanor.server", "https://www.financeapp.example/");
    /**
     * Built once from ZIYUAN_URL when the class loads. Like the other derived addresses, it does
     * not follow later assignments to ZIYUAN_URL.
     */
    public static String HUODONG_URL = ZIYUAN_URL + "topic/app-activity.html";
    /**
     * Holds a relative path with no scheme or host, unlike its neighbours, so it only becomes a
     * full address once it is joined to a base.
     */
    public static String ZIYUAN_IMAGE = "r/cms/www/red/img/app/";
    public static String HELPCENTER_URL = ZIYUAN_URL + "helpapp/";
    public static String ACCOUNTS = ZIYUAN_URL + "apphelp/accounts.html";

    /**
     * onCreate passes the literal "image_cache" to IMAGE_CACHE.initData instead of this constant,
     * so renaming one does not rename the other.
     */
    public static final String TAG_CACHE = "image_cache"; // 图片缓存的Tag
    /**
     * One loopj client, shared by every caller in this class. Headers set with addHeader are
     * stored on the client and go out with every later request it makes. For that reason each
     * sending method re-adds the common headers just before it posts, which refreshes the token
     * and cid values.
     */
    private static final AsyncHttpClient asyncClient = new AsyncHttpClient();

    /**
     * The endpoint fields are public and not final, so any code can reassign one; nothing here
     * derives them again afterwards. Each value is WEB_URL followed by a server action path.
     */
    public static String APP_SDK_PAY = WEB_URL + "mobile/member/sdkPay.htm";
    public static String APP_SDK_PAY_CALLBACK = WEB_URL + "sdkpay/callback.htm";
    public static String APP_REQUEST_REGISTER = WEB_URL + "mobile/registrationMember.htm";
    /**
     * APP_REQUEST_ and APP_Register_Sms build the same address, so either name reaches the same
     * server action.
     */
    public static String APP_REQUEST_ = WEB_URL + "mobile/registerSms.htm";
    public static String APP_Sms_VerifiCode = WEB_URL + "mobile/getSmsVerifiCode.htm";
    public static String APP_Register_Sms = WEB_URL + "mobile/registerSms.htm";
    public static String APP_Login = WEB_URL + "mobile/mobile_login.htm";
    public static String APP_GetBannerList = WEB_URL + "mobile/activity.htm";
    public static String APP_GetRecommendInfo = WEB_URL + "mobile/getRecommendInfo.htm";
    public static String APP_financialListQuery = WEB_URL + "mobile/financialListQuery.htm";
    public static String APP_getFinancialInfo = WEB_URL + "mobile/getFinancialInfo.htm";
    public static String APP_getInvestRecord = WEB_URL + "mobile/getInvestRecord.htm";
    public static String APP_realAuthentication = WEB_URL + "mobile/member/realAuthentication.htm";
    public static String APP_getAssetSumary = WEB_URL + "mobile/member/getAssetSumary.htm";
    public static String APP_getMyInvests = WEB_URL + "mobile/member/getMyInvests.htm";
    public static String APP_transferList = WEB_URL + "mobile/member/transferList.htm";
    public static String APP_setGesturePassword = WEB_URL + "mobile/member/setGesturePassword.htm";
    public static String APP_changeLoginPassword = WEB_URL + "mobile/member/changeLoginPassword.htm";
    public static String APP_changePayPassword = WEB_URL + "mobile/member/changePayPassword.htm";
    public static String APP_resetPassword = WEB_URL + "mobile/resetPasswd.htm";
    public static String APP_checkIdentNum = WEB_URL + "mobile/member/checkIdentNum.htm";
    public static String APP_MessageList = WEB_URL + "mobile/message/sysMessages.htm";// 系统公告列表
    /**
     * Builds the same address as APP_MessageList, so the two names are interchangeable.
     */
    public static String APP_MessageListSys = WEB_URL + "mobile/message/sysMessages.htm";// 系统公告
    public static String APP_CheckMsgReaded = WEB_URL + "mobile/member/setMessageRead.htm";
    public static String APP_VerifyPhoneUser = WEB_URL + "mobile/verifyPhoneUser.htm";
    public static String APP_HelpCenter = WEB_URL + "mobile/helpCenter.htm";
    public static String APP_CheckVersion = WEB_URL + "mobile/checkVersion.htm";
    public static String APP_MyInvestsInfo = WEB_URL + "mobile/member/myInvestsInfo.htm";
    public static String APP_MyAccount = WEB_URL + "mobile/member/myAccount.htm";
    public static String APP_MyBankList = WEB_URL + "mobile/member/myBankCard.htm";
    public static String APP_DeleteBankCard = WEB_URL + "mobile/member/deleteBankCard.htm";
    public static String APP_BindingBankCard = WEB_URL + "mobile/member/bindingBankCard.htm";
    public static String APP_userRecommend = WEB_URL + "mobile/member/userRecommend.htm";
    public static String APP_createOrder = WEB_URL + "mobile/member/createOrderNew.htm";
    public static String APP_CardSignPrepayListener = WEB_URL + "mobile/member/cardSignPrepay.htm";
    public static String APP_resendsms = WEB_URL + "mobile/member/resendsms.htm";
    public static String APP_payverify = WEB_URL + "mobile/member/payverify.htm";
    public static String APP_selectBankBin = WEB_URL + "mobile/member/selectBankBin.htm";
    public static String APP_updateBankCard = WEB_URL + "mobile/member/updateBankCard.htm";
    public static String APP_bankCardInfo = WEB_URL + "mobile/member/selectBankCard.htm";
    public static String APP_logout = WEB_URL + "mobile/member/mobilelLogout.htm";
    public static String APP_msgInfo = WEB_URL + "mobile/member/querydetail.htm";
    public static String APP_financialList = WEB_URL + "mobile/financialList.htm";
    public static String APP_everyDayContent = WEB_URL + "mobile/everyDayContent.htm";
    public static String APP_financialListMore = WEB_URL + "mobile/financialListMore.htm";
    public static String APP_recommendList = WEB_URL + "mobile/recommendList.htm";
    public static String APP_financialListNew = WEB_URL + "mobile/financialListNew.htm";
    public static String APP_feedback = WEB_URL + "mobile/comment.htm";
    public static String APP_contentRedeem = WEB_URL + "mobile/member/contentRedeem.htm";
    public static String APP_contentRedeemDetails = WEB_URL + "mobile/member/contentRedeemDetails.htm";
    public static String APP_redeemFlowQuery = WEB_URL + "mobile/member/redeemFlowQuery.htm";
    public static String APP_redeemFlow = WEB_URL + "mobile/member/redeemFlow.htm";
    public static String appPageFlow = WEB_URL + "mobile/appPageFlow.htm";
    public static String appOperateFlow = WEB_URL + "mobile/appOperateFlow.htm";
    public static String userActivation = WEB_URL + "mobile/userActivation.htm";
    public static String queryFinancialDetails = WEB_URL + "mobile/queryFinancialDetails.htm";
    public static String surplusProductsEveryDay = WEB_URL + "mobile/surplusProductsEveryDay.htm";
    public static String financialInfoList = WEB_URL + "mobile/financialInfoList.htm";
    public static String bindBankCard = WEB_URL + "mobile/member/bindBankCard.htm";
    public static String determine = WEB_URL + "mobile/member/determine.htm";
    public static String certification = WEB_URL + "mobile/member/certification.htm";
    public static String branchInfo = WEB_URL + "mobile/member/branchInfo.htm";
    public static String loginAliases = WEB_URL + "/mobile/member/loginAliases.htm";
    public static String validPhone = WEB_URL + "mobile/member/validPhone.htm";
    public static String replaceMemberPhone = WEB_URL + "mobile/member/replaceMemberPhone.htm";
    public static String verif = WEB_URL + "mobile/member/verif.htm";
    public static String forgetTradingPassword = WEB_URL + "mobile/member/forgetTradingPassword.htm";
    public static String changeTradingPassword = WEB_URL + "mobile/member/changeTradingPassword.htm";
    public static String menmberAccountEnquiry = WEB_URL + "mobile/member/menmberAccountEnquiry.htm";
    public static String establish = WEB_URL + "mobile/member/establish.htm";
    public static String investDetails = WEB_URL + "mobile/member/investDetails.htm";
    public static String receivedIncomeList = WEB_URL + "mobile/member/receivedIncomeList.htm";
    public static String uncollectedRevenueList = WEB_URL + "mobile/member/uncollectedRevenueList.htm";
    public static String redemption = WEB_URL + "mobile/member/redemption.htm";
    public static String redemCourse = WEB_URL + "mobile/member/redemCourse.htm";
    public static String deftBankCard = WEB_URL + "mobile/member/deftBankCard.htm";
    public static String modifyBankCard = WEB_URL + "mobile/member/modifyBankCard.htm";
    public static String systemAnnouncement = WEB_URL + "mobile/member/systemAnnouncement.htm";
    public static String setMessStatus = WEB_URL + "mobile/member/setMessStatus.htm";
    public static String delteInvests = WEB_URL + "mobile/member/delteInvests.htm";
    public static String shareInfo = WEB_URL + "mobile/member/productShare.htm";
    /**
     * Builds the same address as APP_msgInfo; getMsgInfoNew on the next line uses the message/
     * folder instead of member/.
     */
    public static String getMsgInfo = WEB_URL + "mobile/member/querydetail.htm";
    public static String getMsgInfoNew = WEB_URL + "mobile/message/querydetail.htm";
    public static String addClientDevice = WEB_URL + "mobile/member/queryPaymentOrder.htm";
    public static String bank_notic = WEB_URL + "mobile/noticeBroadcast.htm";
    public static String coupon_list = WEB_URL + "mobile/couponList.htm";
    public static String get_able_coupon = WEB_URL + "mobile/getAbleCoupon.htm";
    public static String creat_coupon_order = WEB_URL + "mobile/createCouponOrder.htm";
    public static String coupon_sign_prepay = WEB_URL + "mobile/couponSignPrepay.htm";
    public static String startAdSet = WEB_URL + "mobile/startAdSet.htm";
    public static String homePageProduct = WEB_URL + "mobile/homePageProduct.htm";
    public static String earnCoupon = WEB_URL + "mobile/earnCoupon.htm";
    public static String modifyMobileToken = WEB_URL + "mobile/modifyMobileToken.htm";
    public static String securitInfo = WEB_URL + "mobile/securitInfo.htm";
    public static String personality = WEB_URL + "mobile/personality.htm";
    public static String checkProductStutus = WEB_URL + "mobile/immediateInvestWithoutVerify.htm";
    public static String jbyProductInfo = WEB_URL + "mobile/CouponDetail.htm";
    public static String queryUserInfo = WEB_URL + "mobile/member/queryAccountInf.htm";
    public static String easemobAccount = WEB_URL + "mobile/getEasemobAccount.htm";
    public static String GetDiscountCodeInfo = WEB_URL + "mobile/member/checkRecommendCodeWithoutVerify.htm";
    public static String GetRegisterBannerInfo = WEB_URL + "mobile/app/registeredShare.htm";
    public static String FinancialListNewNewNewListener = WEB_URL + "mobile/app/list.htm";
    public static String FinancialListHistoryListener = WEB_URL + "mobile/app/ausverkauft.htm";
    public static String bindBankCardNameAuthentication = WEB_URL + "mobile/member/bindBankCardApp.htm";
    public static String determineNameAuthentication = WEB_URL + "mobile/member/determineApp.htm";
    public static String appComment = WEB_URL + "mobile/app/copywriter.htm";
    public static String registerSuccessHd = WEB_URL + "mobile/app/registrationGiftbag.htm";

    /**
     * Process-wide image cache shared by every screen. onCreate sets its folder, read timeout,
     * callbacks and compression, so lookups made before Application.onCreate has run would use the
     * cache without those settings.
     */
    public static final ImageCache IMAGE_CACHE = new ImageCache(128, 512);
    /**
     * Computed once when the class loads, as <external storage root>/image/financeapp/ImageCache.
     * onCreate hands it to IMAGE_CACHE.setCacheFolder.
     */
    public static final String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "image" + File.separator + "financeapp" + File.separator + "ImageCache";

    /**
     * Name of the per-user preference file opened into sp. The login reply writes token, balance,
     * star level and other member fields there, and the request helpers read token and cookie from
     * it.
     */
    public static String USER_SharedPreferences = "USER";
    /**
     * Name of the app-level preference file opened into sp_app. It holds show_guide and cid; cid
     * is sent as a request header.
     */
    public static String APP_SharedPreferences = "APP";
    /**
     * Static copy of the cid value, read from sp_app in onCreate and empty until then. The request
     * helpers read cid from sp_app again on every send instead of using this field.
     */
    public static String cid = "";

    // 环信SDK Helper
    public static MZHXSDKHelper hxSDKHelper = new MZHXSDKHelper();

    private int addMoney;


    /**
     * 应用文案回调接口
     */
    public interface AppCommentListener {
        /**
         * Called from the messageCode 145 branch of responseListener. On status 200 it gets the
         * reply's discript text as content; on any other status it gets an empty string.
         */
        void onAppCommentListener(boolean success, String flag, String content);
    }

    private AppCommentListener mAppCommentListener;


    /**
     * 实名认证添加并绑卡回调接口
     */
    public interface AddAndBindBankCardListenerNameAuthentication {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onAddAndBindBankCardListenerNameAuthentication(boolean success, String flag, int type, String cardNum,
                                                            String cardBank, String phone);
    }

    /**
     * Receives messageCode 142 replies. On status 200 the arguments after statusMsg are cardId,
     * bankName, xesm and discript, in that order; on failure they are 0, null and two empty
     * strings.
     */
    private AddAndBindBankCardListenerNameAuthentication mAddAndBindBankCardListenerNameAuthentication;


    /**
     * 历史产品列表回调接口
     */
    public interface FinancialListHistoryListener {

        /**
         * @param success
         * @param flag    结果描述信息
         */
        void onFinancialListHistoryListener(boolean success, String flag, ArrayList<ProductBean> arrayList,
                                            int currentPage, int totalPage, int countUse, int pageSize);
    }

    /**
     * Receives messageCode 139 replies: a paged product list whose items carry sales progress,
     * star level, product gain, booking countdown and isRewardSign. The four integers arrive as
     * page, pageSize, totalItem and totalPage. A status 200 reply without data makes no call.
     */
    private FinancialListHistoryListener mFinancialListHistoryListener;


    /**
     * 产品列表回调接口
     */
    public interface FinancialListNewNewNewListener {

        /**
         * Called from the messageCode 138 branch. That branch sorts the reply into three groups
         * keyed by tagIndex 1, 2 and 3, and passes each group's tag, index and product list in
         * that order.
         */
        void onFinancialListNewNewNewListener(boolean success, String errMsg, String titleone, int num1,
                                              ArrayList<ProductBean> arrayList1, String titletwo, int num2, ArrayList<ProductBean> arrayList2, String titlethree, int num3, ArrayList<ProductBean> arraythree);
    }

    private FinancialListNewNewNewListener mFinancialListNewNewNewListener;


    /**
     * 环信账号回调接口
     */
    public interface EasemobAccount {
        /**
         * Called from messageCode 121 only when the reply has a data object, with success true and
         * that object's userId and password. The branch does not look at statusCode, and it makes
         * no call when data is absent.
         */
        void setEasemobAccount(boolean success, String flag, String userName, String password);
    }

    private EasemobAccount mEasemobAccount;


    /**
     * 代金券信息回调接口
     */
    public interface EarnCoupon {

        /**
         * @param success      是否成功
         * @param errMsg       结果描述信息
         * @param status       请求码
         * @param activityName
         * @param voucherUrl
         * @param activityId
         */
        void setEarnCoupon(boolean success, String errMsg, int status, String activityName, String voucherUrl, String activityId);
    }

    /**
     * Receives messageCode 111 replies. The four values after status are the data object's id,
     * name, imgUrl and forwordUrl. When data is missing, or the status is not 200, they stay at 0
     * and empty strings.
     */
    private EarnCoupon mEarnCoupon;


    /**
     * 检查产品状态回调接口
     */
    public interface CheckProductStutus {

        /**
         * @param success
         * @param message 结果描述信息
         */
        void setCheckProductStutus(boolean success, String message, int num);
    }

    /**
     * Receives messageCode 151 replies. The reply's saleStatus is passed on both success and
     * failure, and it is 0 when the field is absent.
     */
    private CheckProductStutus mCheckProductStutus;


    /**
     * 代金券支付回调接口
     */
    public interface CardSignPrepayByCouponListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onCardSignPrepayByCouponListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 110 replies. Success carries an empty message; failure carries the
     * server's statusMsg.
     */
    private CardSignPrepayByCouponListener mCardSignPrepayByCouponListener;


    /**
     * 代金券创建订单回调接口
     */
    public interface CreatOrderByCouponListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onCreatOrderByCouponListener(boolean success, String flag, String orderNo, int money, ArrayList<ProductBean> arrayList2);
    }

    /**
     * Receives messageCode 109 replies. A failure still gets the defaults set before the status
     * check: an empty order number, -1 and a null agreement list.
     */
    private CreatOrderByCouponListener mCreatOrderByCouponListener;


    /**
     * 银行卡维护公告信息接口
     */
    public interface BankPayNoticeListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onBankPayNoticeListener(boolean success, String flag, String title, String content);
    }

    /**
     * Receives messageCode 104 replies. The advertising object's content and link fill the last
     * two arguments; they stay empty strings when the status is not 200 or the object is missing.
     */
    private BankPayNoticeListener mBankPayNoticeListener;


    /**
     * 删除交易回调接口
     */
    public interface DeleteInvestsActListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onDeleteInvestsActListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 37 replies, with only the success flag and statusMsg.
     */
    private DeleteInvestsActListener mDeleteInvestsActListener;


    /**
     * 分时产品赎回新接口
     */
    public interface ContentRedeemNewListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onContentRedeemNewListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 94 replies, with only the success flag and statusMsg.
     */
    private ContentRedeemNewListener mContentRedeemNewListener;


    /**
     * 修改交易密码接口
     */
    public interface ChangeTradingPasswordListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onChangeTradingPasswordListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 90 replies, with only the success flag and statusMsg.
     */
    private ChangeTradingPasswordListener mChangeTradingPasswordListener;


    /**
     * 忘记登录密码
     */
    public interface ForgotPasswordActListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onForgotPasswordActListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 88 replies, with only the success flag and statusMsg.
     */
    private ForgotPasswordActListener mForgotPasswordActListener;


    /**
     * 获取银行分行信息回调接口
     */
    public interface BranchInfoActListener {

        /**
         * 获取银行分行信息回调方法
         *
         * @param success
         * @param flag              结果描述信息
         * @param bankBranchList    银行列表
         */
        void onBranchInfoActListener(boolean success, String flag, ArrayList<SortModel> bankBranchList);
    }

    /**
     * Receives messageCode 80 replies: a list of SortModel items whose name is the branch's
     * bankBranch and whose id is its branchId. The list is empty when the reply list is missing or
     * empty, and null on failure.
     */
    private BranchInfoActListener mBranchInfoActListener;


    /**
     * 添加并绑卡接口
     */
    public interface AddAndBindBankCardListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         * @param status  请求码
         */
        void onAddAndBindBankCardListener(boolean success, String flag, int status, int type, String cmobile);
    }

    /**
     * Receives messageCode 75 replies. isSkip, cardId and bankName are read before the status
     * check, so the failure call also carries whatever the server sent, with 0 or an empty string
     * for absent fields.
     */
    private AddAndBindBankCardListener mAddAndBindBankCardListener;


    /**
     * 产品列表回调接口
     */
    public interface FinancialListNewNewListener {

        /**
         * @param success
         * @param flag    结果描述信息
         * @param arrayList
         */
        void onFinancialListNewNewListener(boolean success, String flag, ArrayList<ProductBean> arrayList, int currentPage, int totalPage, int countUse, int pageSize);
    }

    /**
     * Receives messageCode 74 replies. A status 200 reply without a data object makes no call.
     */
    private FinancialListNewNewListener mFinancialListNewNewListener;



    /**
     * 分时产品详情更新回调接口
     */
    public interface EveryDayContentListNewListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onEveryDayContentListNewListener(boolean success, String flag, ProductBean proudctBean);
    }

    /**
     * Receives messageCode 73 replies with a ProductBean filled from data; the cashCycle field is
     * stored through setTixianStyle. When data is missing the listener still gets an empty
     * ProductBean with success false, and when the status is not 200 it gets null.
     */
    private EveryDayContentListNewListener mEveryDayContentListNewListener;


    /**
     * 分时产品赎回详情回调接口
     */
    public interface ContentRedeemDetailsListener {

        /**
         * @param success    是否成功
         * @param errMsg     结果描述信息
         * @param rate       年化利率
         * @param totalMoney 累计购买产品
         * @param money      累积收益
         */

        void onContentRedeemDetailsListener(boolean success, String errMsg, String rate, long totalMoney, String money);
    }

    /**
     * Receives messageCode 66 replies, passing data's principalInterest, callTime and
     * toAccountTime in that order. Failures pass an empty string, 0 and an empty string.
     */
    private ContentRedeemDetailsListener mContentRedeemDetailsListener;


    /**
     * 分时产品赎回回调接口
     */
    public interface ContentRedeemListener {

        /**
         * @param success    是否成功
         * @param errMsg     结果描述信息
         */

        void onContentRedeemListener(boolean success, String errMsg);
    }

    /**
     * Receives messageCode 65 replies, with only the success flag and statusMsg.
     */
    private ContentRedeemListener mContentRedeemListener;


    /**
     * 意见反馈接口
     */
    public interface FeedBackCommentListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onFeedBackCommentListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 64 replies, with only the success flag and statusMsg.
     */
    private FeedBackCommentListener mFeedBackCommentListener;



    /**
     * 产品列表回调接口
     */
    public interface FinancialListNewListener {

        /**
         * @param success
         * @param flag    结果描述信息
         * @param arrayList
         */
        void onFinancialListNewListener(boolean success, String flag, ArrayList<ProductBean> arrayList, int currentPage, int totalPage, int countUse, int pageSize);
    }

    /**
     * Receives messageCode 62 replies. The four integers arrive as page, pageSize, totalItem and
     * totalPage, and they are all 0 on failure.
     */
    private FinancialListNewListener mFinancialListNewListener;



    /**
     * 更多产品列表回调接口
     */
    public interface FinancialListMoreListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onFinancialListMoreListener(boolean success, String flag, ArrayList<ProductBean> proudctBeanList);
    }

    /**
     * Receives messageCode 60 replies: a product list with no paging values. A status 200 reply
     * without data makes no call.
     */
    private FinancialListMoreListener mFinancialListMoreListener;


    /**
     * 分时产品详情回调接口
     */
    public interface EveryDayContentListListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onEveryDayContentListListener(boolean success, String flag, ProductBean productBean);
    }

    /**
     * Receives messageCode 59 replies. The branch remaps saleStatus before storing it in the bean.
     */
    private EveryDayContentListListener mEveryDayContentListListener;


    /**
     * 绑卡获取银行卡信息接口
     */
    public interface BankCardInfoListener {

        /**
         * 绑卡获取银行卡信息回调方法
         *
         * @param success
         * @param message 结果描述信息
         */
        void onBankCardInfoListener(boolean success, String message, BankCardBean mBankCardBean);
    }

    /**
     * Receives messageCode 53 replies. If the status is 200 but there is no bankCard object, the
     * message is a fixed text built into the code rather than statusMsg.
     */
    private BankCardInfoListener mBankCardInfoListener;


    /**
     * 签约预支付接口
     */
    public interface CardSignPrepayListener {

        /**
         * @param success   是否成功
         * @param message   结果描述信息
         */
        void onCardSignPrepayListener(boolean success, String message, String orderinfo);
    }

    /**
     * Receives messageCode 48 replies. Success passes "200" and then statusMsg; failure passes the
     * reply's statusCode and then statusMsg. The second argument therefore carries a status code
     * and the third the server text.
     */
    private CardSignPrepayListener mCardSignPrepayListener;

    /**
     * 创建订单接口
     */
    public interface CreatOrderListener {

        /**
         * @param success 是否成功
         * @param flag    结果描述信息
         */
        void onCreatOrderListenerListener(boolean success, String flag, int num, String strmString, int status, ArrayList<ProductBean> arrayList2);
    }

    /**
     * Receives messageCode 150 replies. Success passes isPurchase, noOrder, agreeTplId and the
     * agreement list in that order; failure passes 1, an empty string, 1 and null. Each agreement
     * is a ProductBean with agreementName in benefit and agreementUrl in benefitDesc.
     */
    private CreatOrderListener mCreatOrderListener;

    /**
     * 绑定新银行卡后刷新银行列表
     */
    public interface BindBankListListener {

        /**
         * @param success
         * @param flag
         */
        void onBindBankListListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 45 replies.
     */
    private BindBankListListener mBindBankListListener;

    /**
     * 删除银行卡后刷新银行列表
     */
    public interface DeleteBankListListener {

        /**
         * @param success
         * @param flag
         */
        void onDeleteBankListListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 44 replies, with only the success flag and statusMsg.
     */
    private DeleteBankListListener mDeleteBankListListener;


    /**
     * 检测版本回调接口
     */
    public interface CheckAppVersionListener {

        /**
         * @param success    请求结果是否成功
         * @param errMsg     请求异常结果描述
         * @param newVersion 最新版本
         * @param oldVersion 服务器最新版本
         * @param downUrl    下载地址
         * @param fileSize   APP安装包大小
         * @param isMustUp   是否强制更新版本
         */
        void onCheckAppVersionListener(boolean success, String errMsg, String newVersion, String oldVersion,
                                       String downUrl, long fileSize, int isMustUp);
    }

    /**
     * Receives messageCode 28 replies; the branch decides success from both statusCode and the
     * length of downLoadUrl.
     */
    private CheckAppVersionListener mCheckAppVersionListener;


    /**
     * 设置消息状态为已读回调接口
     */
    public interface CheckMsgReadedListener {

        /**
         * 设置消息状态为已读回调方法
         *
         * @param success 请求结果是否成功
         */
        void onCheckMsgReadedListener(boolean success, String flag);
    }

    /**
     * Receives messageCode 117 replies; the branch stores isMessage only after calling this
     * listener.
     */
    private CheckMsgReadedListener mCheckMsgReadedListener;


    /**
     * 实名验证回调接口
     */
    public interface CheckIdentNumListener {

        /**
         * 实名验证回调方法
         *
         * @param success 请求结果是否成功
         * @param msgInfo 描述信息
         */
        void onCheckIdentNumListener(boolean success, String msgInfo);
    }

    /**
     * Receives messageCode 30 replies, with only the success flag and statusMsg.
     */
    private CheckIdentNumListener mCheckIdentNumListener;


    /**
     * 修改支付密码回调接口
     */
    public interface ChangePayPasswordListener {

        /**
         * 修改支付密码回调方法
         *
         * @param success 请求结果是否成功
         * @param msgInfo 描述信息
         */
        void onChangePayPasswordListener(boolean success, String msgInfo);
    }

    /**
     * Receives messageCode 18 replies, with only the success flag and statusMsg.
     */
    private ChangePayPasswordListener mChangePayPasswordListener;


    /**
     * 修改登录密码回调接口
     */
    public interface ChangeLoginPasswordListener {

        /**
         * 修改登录密码回调方法
         *
         * @param success 请求结果是否成功
         * @param msgInfo 描述信息
         */
        void onChangeLoginPasswordListener(boolean success, String msgInfo);
    }

    /**
     * Receives messageCode 22 replies, with only the success flag and statusMsg.
     */
    private ChangeLoginPasswordListener mChangeLoginPasswordListener;


    /**
     * 资产统计接口
     */
    public interface AssetsStatisticsListener {

        /**
         * 资产统计回调方法
         *
         * @param success         请求结果是否成功
         * @param msgInfo         描述信息
         * @param totalAssets     累计资产
         * @param totalPrincipal  累计投资
         * @param totalIncome     累计收益
         * @param valuePoint      可用余额
         * @param cumulativeFreez 冻结金额
         * @param interestToBe    待收益
         * @param reward          优惠券金额
         * @param accrual         待赎回金额
         */
        void onAssetsStatisticsListener(boolean success, String msgInfo, String totalAssets, String totalPrincipal,
                                        String totalIncome, String valuePoint, String cumulativeFreez, String interestToBe, String reward, String accrual);
    }

    /**
     * Receives messageCode 17 replies. The eight strings after statusMsg are the sumary object's
     * availableBalance, toBeTotalMoney, freezeTotalMoney, toBeMoney, toBeBenefit, freezeInInvest,
     * freezeInRedeem and totalBenefit, in that order. When sumary is missing they are all empty
     * strings and success is false.
     */
    private AssetsStatisticsListener mAssetsStatisticsListener;

    /**
     * Each of these fields holds one listener, set by its setter further down and read inside
     * responseListener. Assigning a new listener replaces the previous one, and null turns
     * delivery off for the matching messageCode.
     */
    private ForgetTradingPasswordActListener mForgetTradingPasswordActListener;
    private GetBannerListListener mGetBannerListListener;
    private GetCouponListByProductListener mGetCouponListByProductListener;
    private GetCouponListByUserListener mGetCouponListByUserListener;
    private GetDiscountCodeInfo mGetDiscountCodeInfo;
    private GetInvestsInfoListener mGetInvestsInfoListener;
    private GetMsgInfoListener mGetMsgInfoListener;
    private GetNewProductsListListener mGetNewProductsListListener;
    private GetPayBankInfoListener mGetPayBankInfoListener;
    private GetProductInfoListener mGetProductInfoListener;
    private GetProductInfoNewListener mGetProductInfoNewListener;
    private GetProductsListListener mGetProductsListListener;
    private GetRecommendListener mGetRecommendListener;
    private GetRegisterBannerInfo mGetRegisterBannerInfo;
    private GetSMSCodeListener mGetSMSCodeListener;
    private GetShareInfoListener mGetShareInfoListener;
    private GetSmsVerifiCodeListener mGetSmsVerifiCodeListener;
    private HelpCenterListListener mHelpCenterListListener;
    private HomePageProduct mHomePageProduct;
    private ImageLordingOver mImageLordingOver;
    private InvestmentDetailsActListener mInvestmentDetailsActListener;
    private InvestmentRecord mInvestmentRecord;
    private JbyProductInfo mJbyProductInfo;
    private LoginAliasesActListener mLoginAliasesActListener;
    private LoginListener mLoginListener;
    private LogoutListener mLogoutListener;
    private MenmberAccountEnquiryActListener mMenmberAccountEnquiryActListener;
    private MessageListListener mMessageListListener;
    private ModifyBankCardActForBankInfoListener mModifyBankCardActForBankInfoListener;
    private ModifyBankCardActListener mModifyBankCardActListener;
    private MsgInfoListener mMsgInfoListener;
    private MyAccountListener mMyAccountListener;
    private MyBankListListener mMyBankListListener;
    private NameAuthenticationApplyTimeListener mNameAuthenticationApplyTimeListener;
    private NameAuthenticationByManualLaborListener mNameAuthenticationByManualLaborListener;
    private NameAuthenticationListener mNameAuthenticationListener;
    private OnNetCallBack mOnNetCallBack;
    private OrderSmsForAddAndBindBankCardListener mOrderSmsForAddAndBindBankCardListener;
    private OrderSmsForAddAndBindBankCardNameAuthenticationListener mOrderSmsForAddAndBindBankCardNameAuthenticationListener;
    private OrderSmsListener mOrderSmsListener;
    private PayListener mPayListener;
    private ProductInfoTransactionRecordListener mProductInfoTransactionRecordListener;
    private ProductRecommendForPaySuccessListener mProductRecommendForPaySuccessListener;
    private PublicTrustList mPublicTrustList;
    private QueryUserInfo mQueryUserInfo;
    private ReSetLoginPwdListener mReSetLoginPwdListener;
    private ReceivedIncomeListListener mReceivedIncomeListListener;
    private RecommendListHistoryListener mRecommendListHistoryListener;
	
	/**
	 * USER preferences, opened in onCreate and null until then. They hold session data such as
	 * token and cookie, which the request helpers read on every send, and the member fields
	 * written by the login, pay and user-info replies.
	 */
	public SharedPreferences sp;
	
	/**
	 * APP preferences, opened in onCreate and null until then. They hold show_guide and cid.
	 */
	public SharedPreferences sp_app;
	
    /**判断是否第一次启动应用显示启动动画的标致**/
    public boolean show_guide;
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private StartAdSetListener mStartAdSetListener;
	public interface StartAdSetListener {
		/**
		 * Called from messageCode 105. The AppConverBean is created before the status check, so it
		 * is non-null on both paths; its fields stay unset unless the status is 200 and the reply
		 * has a data object.
		 */
		public void onStartAdSetListener(boolean OptSuccess, String OptMessage,AppConverBean convertBean);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SelectBankBinListener mSelectBankBinListener;
	public interface SelectBankBinListener {
		/**
		 * Called from messageCode 51 with a BankCardBean built from the bankCard object. The
		 * reply's xesm value is stored through setPaymentSingleLimit and discript through
		 * setDiscript. The bean is null when the object is missing or the status is not 200.
		 */
		public void onSelectBankBinListener(boolean OptSuccess, String OptMessage,BankCardBean bankCard);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UpLoadImgListener mUpLoadImgListener;
	public interface UpLoadImgListener {
		/**
		 * Called only from upLoadImgByAsyncHttpClient, for messageCode 77. Status 200 passes
		 * identNum, realName and verifyStatus; other statuses, and replies that do not parse as
		 * JSON, pass empty strings and 0.
		 */
		public void onUpLoadImgListener(boolean OptSuccess, String OptMessage,String identNum,String realName,int verifyStatus);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UpdateBankCardListener mUpdateBankCardListener;
	public interface UpdateBankCardListener {
		/**
		 * Receives messageCode 52 replies, with only the success flag and statusMsg.
		 */
		public void onUpdateBankCardListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SetSessionTimeOutListener mSetSessionTimeOutListener;
	public interface SetSessionTimeOutListener {
		/**
		 * Receives messageCode -1 with true and statusMsg, whatever the statusCode. That test
		 * comes first in responseListener, so a session timeout is reported before any feature
		 * branch is considered.
		 */
		public void onSetSessionTimeOutListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SetGesturePasswordListener mSetGesturePasswordListener;
	public interface SetGesturePasswordListener {
		/**
		 * Receives messageCode 21 replies, with only the success flag and statusMsg.
		 */
		public void onSetGesturePasswordListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RegisterSuccessHDListener mRegisterSuccessHDListener;
	public interface RegisterSuccessHDListener {
		/**
		 * Receives messageCode 146 replies: the data object's title and discript, then one
		 * ProductBean built from item_jb and one built from item_xs. Failure passes empty strings
		 * and two nulls.
		 */
		public void onRegisterSuccessHDListener(boolean OptSuccess, String OptMessage,String moneyNum,String beginTime,
				ProductBean product,ProductBean recommendProduct);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RecommendListListener mRecommendListListener;
	public interface RecommendListListener {
		/**
		 * Receives messageCode 61 replies whose isHistory is 0.
		 */
		public void onRecommendListListener(boolean OptSuccess, String OptMessage,ArrayList<ProductBean> dataList2);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UserActivationListener mUserActivationListener;
	public interface UserActivationListener {
		/**
		 * Receives messageCode 69 replies, with only the success flag and statusMsg.
		 */
		public void onUserActivationListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RedeemFlowQueryListener mRedeemFlowQueryListener;
	public interface RedeemFlowQueryListener {
		/**
		 * Receives messageCode 67 replies. After statusMsg the arguments are filled positionally
		 * from partId, status, createTime, principalInterest and toAccountTime; failure passes "",
		 * 0, 0, "" and "".
		 */
		public void onRedeemFlowQueryListener(boolean OptSuccess, String OptMessage,
				String userName,int userLevel,long caedAmount,String phone,String qq);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RedeemFlowListener mRedeemFlowListener;
	public interface RedeemFlowListener {
		/**
		 * Receives messageCode 68 replies, with only the success flag and statusMsg.
		 */
		public void onRedeemFlowListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RedeemFlowNewListener mRedeemFlowNewListener;
	public interface RedeemFlowNewListener {
		/**
		 * Receives messageCode 95 replies, with only the success flag and statusMsg.
		 */
		public void onRedeemFlowNewListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UserLevelRecommenProduct mUserLevelRecommenProduct;
	public interface UserLevelRecommenProduct {
		/**
		 * Receives messageCode 113 replies. The ProductBean stays null unless the status is 200
		 * and the reply has a proContent object.
		 */
		public void setUserLevelRecommenProduct(boolean OptSuccess, String OptMessage,ProductBean productBean);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private TransferListListener mTransferListListener;
	public interface TransferListListener {
		/**
		 * Receives messageCode 25 replies. The four integers arrive as page, pageSize, totalItem
		 * and totalPage. A status 200 reply without data makes no call.
		 */
		public void onTransferListListener(boolean OptSuccess, String OptMessage,
				ArrayList<ProductBean> dataList,int page, 
    			int pageSize,int totalCount,int totalPages);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UncollectedRevenueListListener mUncollectedRevenueListListener;
	public interface UncollectedRevenueListListener {
		/**
		 * Receives messageCode 93 replies. The four integers arrive as page, pageSize, totalItem
		 * and totalPage, and they are 0 when data is missing or the status fails.
		 */
		public void onUncollectedRevenueListListener(boolean OptSuccess, String OptMessage,
				ArrayList<ProductBean> dataList,int page, 
    			int pageSize,int totalCount,int totalPages);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SystemMessageListListener mSystemMessageListListener;
	public interface SystemMessageListListener {
		/**
		 * Receives messageCode 81 replies. The branch fills in paging defaults when data is
		 * missing.
		 */
		public void onSystemMessageListListener(boolean OptSuccess, String OptMessage,
				ArrayList<MsgBean> msgList,int page, 
    			int pageSize,int totalCount,int totalPages);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SystemAnnouncementActListener mSystemAnnouncementActListener;
	public interface SystemAnnouncementActListener {
		/**
		 * Receives messageCode 96 replies, after the unread announcement flag has already been
		 * stored in the USER preferences.
		 */
		public void onSystemAnnouncementActListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private ReplacePhoneActListener mReplacePhoneActListener;
	public interface ReplacePhoneActListener {
		/**
		 * Receives messageCode 84 replies, with only the success flag and statusMsg.
		 */
		public void onReplacePhoneActListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private ReplacePhoneActChangeListener mReplacePhoneActChangeListener;
	public interface ReplacePhoneActChangeListener {
		/**
		 * Receives messageCode 85 replies, with only the success flag and statusMsg.
		 */
		public void onReplacePhoneActChangeListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private VerifyPhoneAndUserListener mVerifyPhoneAndUserListener;
	public interface VerifyPhoneAndUserListener {
		/**
		 * Receives messageCode 34 replies, with only the success flag and statusMsg.
		 */
		public void onVerifyPhoneAndUserListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SetLoginPwdListener mSetLoginPwdListener;
	public interface SetLoginPwdListener {
		/**
		 * Receives messageCode 32 replies, with only the success flag and statusMsg.
		 */
		public void onSetLoginPwdListener(boolean OptSuccess, String OptMessage);
	}

	/**
	 * 应用包名
	 */
	public String APPPACKAGE="com.brilanor";
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SMSAuthenticationListener mSMSAuthenticationListener;
	public interface SMSAuthenticationListener {
		/**
		 * Receives messageCode 4 replies, with only the success flag and statusMsg.
		 */
		public void onSMSAuthenticationListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RegisterListener mRegisterListener;
	public interface RegisterListener {
		/**
		 * Receives messageCode 101 replies, with only the success flag and statusMsg.
		 */
		public void onRegisterListener(boolean OptSuccess, String OptMessage);
	}

	
	/**
	 * 显示货币的格式化对象
	 */
	public NumberFormat currencyFormat = NumberFormat.getNumberInstance();
	/**
	 * The pattern groups thousands with commas and always shows two decimals: 1234567.891 becomes
	 * "1,234,567.89", 0.5 becomes "0.50" and 0 becomes "0.00". DecimalFormat is not thread-safe,
	 * and this one instance backs both changeToNumberFormat overloads.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("###,##0.00");
	
	/** 验证码超时时间，毫秒单位 **/
	public long timeout_register_verification = 600000;
	/** 默认最大发送验证码次数 **/
	public int max_count_register_verification = 3;
	
	/**
	 * 超时设置，毫秒单位
	 */
	public int http_quest_timeout = 0;
	/**
	 * 8000 ms read timeout, handed to IMAGE_CACHE.setHttpReadTimeOut in onCreate. Changing the
	 * field after onCreate has run does not reach the cache.
	 */
	public int img_http_quest_timeout = 8000;
	
	/**
	 * 是否正在下载
	 */
	private boolean isDownload = false;
	
	/**
	 * 设备ID
	 */
	public String APP_DEVICE_ID = "";
	
	/**
	 * 密钥
	 */
	public String key = "YOUR_KEY";
	
	/**
	 * Parses the text as a double and reformats it with mDecimalFormat, so "1234.5" becomes
	 * "1,234.50". Text that does not parse, such as "abc" or "", comes back unchanged, and null
	 * comes back as null: Double.valueOf throws, and the catch leaves the original argument in
	 * num.
	 */
	public String changeToNumberFormat(String num){
		try {
			num = mDecimalFormat.format(Double.valueOf(num));
		} catch (Exception e) {
		}
		return num;
	}
	
	/**
	 * Formats the number with mDecimalFormat, so 1234.5 gives "1,234.50" and 99999.999 rounds to
	 * "100,000.00".
	 */
	public String changeToNumberFormat(double num){
		String s;
		try {
			s = mDecimalFormat.format(num);
		} catch (Exception e) {
			// The fallback is the plain Java string form of the number, such as "1234.5", with no
			// grouping and no fixed decimals.
			s = "" + num;
		}
		return s;
	}
	
	public void setIsDownload(boolean isDownLoad) {
		isDownload = isDownLoad;
	}
	
	public boolean getIsDownload() {
		return isDownload;
	}

	public HashMap<String, String> XESM_hm=null;
	
	/**
	 * 友盟分享服务对象
	 */
	public final UMSocialService mController = UMServiceFactory.getUMSocialService("https://www.finance.example", RequestType.SOCIAL);

	public String UM_UpdateActionStatistics="0";
	public String UM_UpdatePageStatistics="0";
	
    public String weixinID="YOUR_WEIXIN_APP_ID";
    
    public String contentUrl="https://www.finance.example/land3.htm";
    
	/**
	 * Configures the share panel on mController: it removes RENREN and DOUBAN, then fixes the
	 * order WEIXIN, WEIXIN_CIRCLE, QQ, SINA, TENCENT, EMAIL, SMS. onCreate calls it once; calling
	 * it again applies the same settings.
	 */
	public void setShareInit() {
		 //移除人人和豆瓣分享 
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		// Turns on the share library's own logging. MobclickAgent debug mode, by contrast, is
		// switched off at the end of onCreate.
		com.umeng.socom.Log.LOG = true;
	}
	public boolean canShowGuesturePwd=true;
	
	/**
	 * 任务栈置顶，提示解锁
	 */
	public boolean task_top_screen_on=false;
	
	/**
	 * 锁屏广播接受者，程序在任务栈时候生效
	 */
	public boolean broadcast_screen=true;
	
	/**
	 * 任务栈置底超时处理，提示登陆
	 */
	public long max_time_app_in_backgroud=1*60*1000;
	
	
	/**默认请求错误件计数规定次数，超过5次，提示进入用户反馈页面**/
	public int max_count_erro=5;
	
	/** 环信客服ID **/
	public String hxkefuId="YOUR_HX_KEFU_ID";
	
	/**
	 * Runs once per process, before any activity is created, and the rest of this class depends on
	 * it: until it finishes, sp and sp_app are null, APP_DEVICE_ID is empty, and the shared client
	 * and image cache carry none of their settings.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
		ActiveAndroid.setLoggingEnabled(false);
		// ActivityStackManager gets lifecycle callbacks for every activity from here on. It keeps
		// a separate record from the histroyActivity list below, which only addActivity fills.
		registerActivityLifecycleCallbacks(com.brilanor.util.ActivityStackManager.getInstance());
		
		//初始化环信
		hxSDKHelper.onInit(this);
		RequestManager.init(this);
		// Both preference files are opened with mode 0, which is Context.MODE_PRIVATE. This
		// happens before UserSession and ResponseDataHandler are initialised, and before
		// show_guide and cid are read from sp_app.
		sp = getApplicationContext().getSharedPreferences(USER_SharedPreferences, 0);
		sp_app = getApplicationContext().getSharedPreferences(APP_SharedPreferences, 0);
		UserSession.getInstance().init(this);
		com.brilanor.android.brilanor.http.ResponseDataHandler.init(this);
		// show_guide defaults to true here, so a fresh install with nothing stored shows the
		// guide. finshActivityStartNewMain reads the same key with default false.
		show_guide=sp_app.getBoolean("show_guide", true);
		cid=sp_app.getString("cid", "");
		
		// http_quest_timeout is 0 unless it was changed before onCreate ran. It is applied once
		// here, so later changes to the field do not reach the client.
		asyncClient.setTimeout(http_quest_timeout);
		// Caps the shared client at 20 concurrent connections, counted across every caller in the
		// app.
		asyncClient.setMaxConnections(20);

		setShareInit();
		
		// 初始化图片缓存
		IMAGE_CACHE.initData(this, "image_cache");
		// The cache keeps this Application as its context, which lives as long as the process, so
		// no activity is held by the cache through this call.
		IMAGE_CACHE.setContext(this);
		// Cache files go to DEFAULT_CACHE_FOLDER on external storage, so writing them depends on
		// that storage being usable by the app.
		IMAGE_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
		IMAGE_CACHE.setHttpReadTimeOut(img_http_quest_timeout);
		IMAGE_CACHE.setOpenWaitingQueue(false);
		IMAGE_CACHE.setValidTime(-1);
		
		// 定义回调对象，以便增加特殊回调
		ImageMemoryCache.OnImageCallbackListener imageCallBack = new ImageMemoryCache.OnImageCallbackListener() {
			private static final long serialVersionUID = 1L;
			
			// Before each lookup the target view is switched to level 1 of its drawable, which a
			// level-list placeholder can use to show a loading state. The cast requires every view
			// handed to the cache to be an ImageView; any other view throws ClassCastException.
			@Override
			public void onPreGet(String imageUrl, View view) {
				if (view != null) {
						((ImageView) view).setImageLevel(1);
				}
			}
			
			// Left empty: a cache miss changes nothing on the view.
			@Override
			public void onGetNotInCache(String imageUrl, View view) {
				
			}
			
			// The bitmap is only shown if the view's tag still equals this URL, so a recycled list
			// row that has since been bound to another URL keeps its newer image instead of this
			// late one. The cover_main event is posted whether or not the tag matched. A view with
			// a null bitmap falls through to the error background.
			@Override
			public void onGetSuccess(String imageUrl, Bitmap loadedImage,
					View view, boolean isInCache) {
				if (view != null && loadedImage != null) {
					ImageView imageView = (ImageView) view;
					String imageUrlTag = (String) imageView.getTag();
					if (ObjectUtils.isEquals(imageUrlTag, imageUrl)) {
					  // Clears any background, such as the error drawable set by an earlier
					  // failure, before the bitmap is shown.
					  imageView.setBackgroundResource(0);
					  imageView.setImageBitmap(loadedImage);
					 }
					 //通知封面图片加载完成
					   if(imageView.getId() == R.id.cover_main) {
						 CoverImgEvent mCoverImgEvent = new CoverImgEvent();
						 mCoverImgEvent.setLoadSuccess(true);
						 EventBus.getDefault().post(mCoverImgEvent);
					   }
				} else if (view != null) {
					// Reached when a view exists but the bitmap is null; the load-error drawable
					// is shown as the background.
					view.setBackgroundResource(R.drawable.load_image_erro);
				}
			}
			
			// Failures are handled by view id. cover_main posts a CoverImgEvent with success
			// false, and banner_image goes back to level 0 and shows the error background. Other
			// ImageViews are left as they were.
			@Override
			public void onGetFailed(String imageUrl, Bitmap loadedImage,
					View view, FailedReason failedReason) {
				if (view != null) {
				  ImageView imageView = (ImageView) view;
				  if(imageView.getId() == R.id.cover_main) {
						 CoverImgEvent mCoverImgEvent = new CoverImgEvent();
						 mCoverImgEvent.setLoadSuccess(false);
						 EventBus.getDefault().post(mCoverImgEvent);
				   }
				  // The banner image resets its level as well as its background, undoing the level
				  // 1 set in onPreGet.
				  if (imageView.getId() == R.id.banner_image){ //首页轮播图
					  imageView.setImageLevel(0);
					  imageView.setBackgroundResource(R.drawable.load_image_erro);
				  }
				}
			}
		};
		IMAGE_CACHE.setOnImageCallbackListener(imageCallBack);

		// Installs a listener that returns a divisor for each cached image file, computed from the
		// file's size in bytes.
		IMAGE_CACHE.setCompressListener(new ImageCache.CompressListener() {

			/**
			 * 图片压缩处理
			 */
			@Override
			public int getCompressSize(String imagePath){
				int mSize =1;
				/**大于约1M的图片都要进行压缩处理，否则加载速度会很慢**/
				if(FileUtils.isFileExist(imagePath))
				{
					long mFileSize = FileUtils.getFileSize(imagePath)/10000;
					if (mFileSize>100) 
					{
						mSize = (int)(mFileSize/1000)+1;
					}
				}
				return mSize;
			}
		});
		// The device id is resolved last. Until this line runs, asyncHttpPost and asyncHttpGet
		// send an empty DEVICEID header.
		APP_DEVICE_ID = getDeviceId_2();//设置设备ID标识
		MobclickAgent.setDebugMode(false);
	}
	
	/**
	 * Adds nothing to the base behaviour. The system does not call onTerminate on real devices, so
	 * cleanup placed here would not run there.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * 图片上传
	 * @throws FileNotFoundException 
	 */
	public void upLoadImgByAsyncHttpClient(String url,RequestParams params) throws FileNotFoundException
	{
		/** DEVICEID=请求的设备ID，DEVICETYPE=请求的设备类型，
		 *   SYSTEMVERSION=设备的版本号，APPVERSION=应用软件版本号，
		 *   SOURCECHANNEL=渠道，token=登陆人token */
			String DEVICEID;
			
			// Unlike asyncHttpPost, which sends APP_DEVICE_ID as it is, this method sends the
			// device id AES-encrypted and then URL-encoded as UTF-8. The plain id is only used if
			// UTF-8 is unsupported, and every Java platform must support UTF-8.
			try {
				DEVICEID = URLEncoder.encode(AES.getInstance().encrypt(getDeviceId_2().getBytes()), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				DEVICEID = getDeviceId_2();
			}
			
			// These headers are stored on the shared static client, so they stay in place for
			// every later request made through asyncClient until another call overwrites them.
			asyncClient.addHeader("DEVICEID", DEVICEID);
			asyncClient.addHeader("DEVICETYPE", "ANDROID");
			asyncClient.addHeader("SYSTEMVERSION", getOSVerson());
			asyncClient.addHeader("APPVERSION", getAppVersionName());
			// SOURCECHANNEL comes from the UMENG_CHANNEL meta-data entry in the manifest, and it
			// is null when that entry is absent.
			asyncClient.addHeader("SOURCECHANNEL", getMetaValue(MZApplication.this, "UMENG_CHANNEL"));
			// token and cid fall back to the string "0" when nothing is stored yet, for example
			// before the first login.
			asyncClient.addHeader("token", MZApplication.this.sp.getString("token", "0"));
			asyncClient.addHeader("cid", MZApplication.this.sp_app.getString("cid", "0"));
			String Cookie;
			
			// The stored cookie is encrypted and URL-encoded in the same way as the device id.
			// Only this method sets a Cookie header, and headers persist on the shared client, so
			// later asyncHttpPost calls also carry the cookie from the most recent upload.
			try {
				Cookie = URLEncoder.encode(AES.getInstance().encrypt(this.sp.getString("cookie", "").getBytes()), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				Cookie = this.sp.getString("cookie", "");
			}
			// An empty stored cookie is still encrypted and sent; the header is set on every
			// upload.
			asyncClient.addHeader("Cookie", Cookie);
			
			// Only onSuccess is overridden, so mUpLoadImgListener hears only about replies that
			// arrive; nothing here reports a request that fails in transport.
			asyncClient.post(url,params,new  AsyncHttpResponseHandler(){	
			    
			    @Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
			    	try {
			        	// The reply is AES-decrypted before parsing, as in responseListener. The
			        	// asyncHttpGet handler parses the raw text instead.
			        	String decode_response = AES.getInstance().decrypt(arg1);
			    		JSONObject result = new JSONObject(decode_response);
						int messageCode = result.optInt("messageCode");
						String statusCode = result.optString("statusCode");
						String statusMsg = result.optString("statusMsg");
						// Only messageCode 77 is handled; a reply with any other code is dropped
						// without a callback, as is a 77 reply when no listener is set.
						if (messageCode == 77) {
							if (mUpLoadImgListener!=null) {
								if (statusCode.equals("200")) {
									String identNum=result.optString("identNum");
									String realName = result.optString("realName");
									int verifyStatus = result.optInt("verifyStatus");
									mUpLoadImgListener.onUpLoadImgListener(true, statusMsg,identNum,realName,verifyStatus);
								}else {
									mUpLoadImgListener.onUpLoadImgListener(false, statusMsg,"","",0);
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						// A reply that is not valid JSON after decryption is reported as a
						// failure, with empty strings and 0.
						if (mUpLoadImgListener!=null) {
							mUpLoadImgListener.onUpLoadImgListener(false, "","","",0);
						}
					}
			    }
			});
	}	

	/**
	 * 获取设备标识，无IMEI时使用WiFi的MAC地址
	 */
	public String getDeviceId_2() {
		// Returns the telephony device id when it is non-null and not blank, and otherwise the
		// Wi-Fi MAC address from the current connection info. A device with no telephony id
		// therefore reports its MAC text. Both system services are used without null checks.
		TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
		String deviceId = "";
		// getDeviceId is called twice. A value made only of spaces counts as missing because of
		// the trim.
		if (tm.getDeviceId() != null && tm.getDeviceId().trim().length() != 0)
			deviceId = tm.getDeviceId();
		else {
			WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			deviceId = info.getMacAddress();
		}
		return deviceId;
	}
	
	
	/**
	 * 获取当前程序的版本号
	 *
	 * @return
	 */
	public int getAppVersion() {
		// Returns the manifest versionCode of this package, or 0 if the package lookup throws. The
		// GET_CONFIGURATIONS flag adds configuration data that is not used here; versionCode is
		// filled whatever flags are passed.
		int loadversion = 0;// 版本号
		PackageManager nPackageManager = this.getPackageManager();// 实例化package管理器
		try {
			// 获取指定包名程序信息
			// 参数一：当前应用包名
			// 参数二：程序额外信息
			PackageInfo nPackageInfo = nPackageManager.getPackageInfo(
					this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			loadversion = nPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return loadversion;
	}
	
	
	/**
	 * 获取当前程序的版本名
	 *
	 * @return
	 */
	public String getAppVersionName() {
		// "V1.00" is returned only if the lookup throws; otherwise the manifest versionName is
		// returned as it is. The result is sent as the APPVERSION header with each request.
		String loadversion = "V1.00";// 版本名字
		PackageManager nPackageManager = this.getPackageManager();// 实例化package管理器
		try {
			// 获取指定包名程序信息
			// 参数一：当前应用包名
			// 参数二：程序额外信息
			PackageInfo nPackageInfo = nPackageManager.getPackageInfo(
					this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			loadversion = nPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return loadversion;
	}
	
	
	/**
	 * 获取当前手机版本号:
	 *
	 * @return
	 */
	public String getOSVerson() {
		// Returns the Android release string, such as "9" or "4.4.2", which is sent as the
		// SYSTEMVERSION header.
		String osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}
	
	/**
	 * 获取Application 参数
	 *
	 * @return
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Reads a string entry from the application meta-data in the manifest. It returns null
		// when the context or key is null, when there is no meta-data bundle, when the key is
		// missing or when the package lookup fails. Bundle.getString also returns null for an
		// entry that is not a string, such as a purely numeric value stored as an integer.
		Bundle metaData = null;
		String metaValue = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				metaValue = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return metaValue;
	}
	
    /**
     * Ordered list of the activities registered through addActivity, oldest first; the finish
     * methods below walk it. The list holds strong references, so an activity stays reachable
     * until removeActivity drops it.
     */
    private ArrayList<Activity> histroyActivity=new ArrayList<Activity>();
    
    /**
     * Registering an activity that is already listed moves it to the end instead of adding a
     * second entry, so each activity appears at most once as long as it is only added here.
     */
    public void addActivity(Activity a){
    	if(histroyActivity.contains(a)){
    		histroyActivity.remove(a);
    	}
    	histroyActivity.add(a);
    }
    /**
     * Removes the activity if it is listed; an unknown activity is ignored.
     */
    public void removeActivity(Activity a){
    	if(histroyActivity.contains(a)){
    		histroyActivity.remove(a);
    	}
    }
    /**
     * Calls finish on every listed activity and then kills this process at once, so work that
     * finish schedules, such as onDestroy, may not run. The list itself is never cleared, since
     * the process ends.
     */
    public void killAllActivity(){
    	for(Activity act:histroyActivity){
    		act.finish();
    	}
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Finishes every listed activity whose full class name is not com.brilanor.ui.ActivityLogin.
     * The test compares class names exactly, so a subclass of the login screen is finished too.
     * The list is not cleared here.
     */
    public void finshActivityWithoutLogin(){
    	for(Activity act:histroyActivity){
    		if(!act.getClass().getName().equals("com.brilanor.ui.ActivityLogin"))
    			act.finish();
    	}
    }
    /**
     * Same as finshActivityWithoutLogin, but the activity kept is com.brilanor.ui.ActivityMain,
     * matched by exact class name.
     */
    public void finshActivityWithoutMain(){
    	for(Activity act:histroyActivity){
    		if(!act.getClass().getName().equals("com.brilanor.ui.ActivityMain"))
    			act.finish();
    	}
    }
    /**
     * 结束其它页面，开启新的首页
     */
    public void finshActivityStartNewMain(){
    	// Finishes every listed activity, including any existing ActivityMain, before a fresh
    	// ActivityMain is started.
    	for(Activity act:histroyActivity){
    		act.finish();
    	}
    	// Reads show_guide with default false, whereas onCreate uses default true, so a missing
    	// stored value means no guide here.
    	show_guide=sp_app.getBoolean("show_guide", false);
    	Intent toMain=new Intent(MZApplication.this,ActivityMain.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
		// context, which is not an activity and has no task of its own.
		toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toMain.putExtra("switchToMain",true);
		startActivity(toMain);
    }
    /**
     * 普通用户 购买成功则结束其它页面
     */
    public void finshActivityStartNewMainToDisplayCommon(){
    	// Finishes every listed activity except ActivityMain, logging the class name of each one
    	// it finishes.
    	for(Activity act:histroyActivity){
    		if(!act.getClass().getName().equals("com.brilanor.ui.ActivityMain")){
    			LogUtil.mzlog(act.getClass().getName());
    			act.finish();
    		}
    	}
    	// Posted as a sticky event, so a PaySuccessEvent subscriber that registers after this call
    	// still receives it; the event stays in EventBus until it is removed there.
    	EventBus.getDefault().postSticky(new PaySuccessEvent());
    }
    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state, whatever its type, and false when none is or the array is null. The context must be
     * non-null.
     */
    public static boolean isNetworkAvailable(Context context) {  
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo[] info = mgr.getAllNetworkInfo();  
        if (info != null) {  
            for (int i = 0; i < info.length; i++) {  
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                    return true;  
                }  
            }  
        }  
        return false;  
    }
    /**
     * 带公共请求头的POST请求
     */
    public void asyncHttpPost(String url,RequestParams params,AsyncHttpResponseHandler ahrh){
    	// Header values are read fresh on each call, so a token stored by the login reply is sent
    	// from the next request on. DEVICEID is the plain APP_DEVICE_ID, which stays empty until
    	// onCreate sets it.
    	asyncClient.addHeader("DEVICEID", APP_DEVICE_ID);
    	asyncClient.addHeader("DEVICETYPE", "ANDROID");
    	asyncClient.addHeader("SYSTEMVERSION", getOSVerson());
    	asyncClient.addHeader("APPVERSION", getAppVersionName());
    	asyncClient.addHeader("SOURCECHANNEL", getMetaValue(MZApplication.this, "UMENG_CHANNEL"));
    	asyncClient.addHeader("token", MZApplication.this.sp.getString("token", "0"));
    	asyncClient.addHeader("cid", MZApplication.this.sp_app.getString("cid", "0"));
    	// The caller's handler receives the raw response; nothing on this path decrypts it or
    	// dispatches on messageCode.
    	asyncClient.post(url, params, ahrh); 
    }
    
    /**
     * 请求商品列表，结果通过GetProductsListListener回调
     */
    public void asyncHttpGet(String url,RequestParams params){
    	// Sends params with asyncClient.post, carrying the same common headers as asyncHttpPost,
    	// and handles the reply itself.
    	asyncClient.addHeader("DEVICEID", APP_DEVICE_ID);
    	asyncClient.addHeader("DEVICETYPE", "ANDROID");
    	asyncClient.addHeader("SYSTEMVERSION", getOSVerson());
    	asyncClient.addHeader("APPVERSION", getAppVersionName());
    	asyncClient.addHeader("SOURCECHANNEL", getMetaValue(MZApplication.this, "UMENG_CHANNEL"));
    	asyncClient.addHeader("token", MZApplication.this.sp.getString("token", "0"));
    	asyncClient.addHeader("cid", MZApplication.this.sp_app.getString("cid", "0"));
    	// The reply text is parsed without AES decryption, unlike responseListener and the upload
    	// handler, and only messageCode 6 is acted on.
    	asyncClient.post(url, params, new AsyncHttpResponseHandler(){
        	@Override
        	public void onSuccess(String result) {
        		try {
						// If the text does not parse as JSON, the exception is swallowed below and
						// the listener gets no callback.
						JSONObject optJSONObject = new JSONObject(result);
						int messageCode = optJSONObject.optInt("messageCode");
						String statusCode = optJSONObject.optString("statusCode");
						String statusMsg = optJSONObject.optString("statusMsg");
						if (messageCode == 6) {
							if (mGetProductsListListener!=null) {
								if (statusCode.equals("200")) {
									JSONObject data = optJSONObject.optJSONObject("data");
									// A status 200 reply without a data object does not call the
									// listener at all.
									if (data!=null) {
										JSONObject pages = data.optJSONObject("pages");
										JSONArray list = data.optJSONArray("list");
										ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();
										// An empty or missing list still reports success, with an
										// empty product list rather than null.
										if (list!=null&&list.length()>0) {
											for (int i = 0; i < list.length(); i++) {
												ProductBean pb = new ProductBean();
												JSONObject item = list.optJSONObject(i);
												// Each item supplies id, name, maxYearBenefit
												// (stored as benefit), term, benefitType, isChange,
												// buyCount and saleStatus. optInt and optString give
												// 0 and "" for absent keys.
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
										mGetProductsListListener.onGetProductsListListener(true, statusMsg,productsList);
									}
								}else {
									// Failure passes null instead of a list, so a listener has to
									// check for null before it iterates.
									mGetProductsListListener.onGetProductsListListener(false, statusMsg,null);
								}
							}
						}
					
				} catch (JSONException e) {
				}
        	} 
        });
    }

    /**
     * Thin pass-through to asyncClient.get that adds no common headers itself; whatever headers
     * earlier calls left on the shared client are still sent.
     */
    public void asyncHttpGet(String urlString,JsonHttpResponseHandler res){
    	asyncClient.get(urlString, res);
    }
    
    /**
     * Same as the overload above, with query params; the header state of the shared client still
     * applies.
     */
    public void asyncHttpGet(String urlString,RequestParams params,JsonHttpResponseHandler res){
    	asyncClient.get(urlString, params, res);
    }

    /**
     * Builds a new Volley listener on each call. Every instance reads the same listener fields, so
     * whichever screen last called a setter receives the result, whichever listener object handled
     * the reply.
     */
    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Logs the raw reply through LogUtil before any checks.
                    LogUtil.mzlog("response\u52a0\u5bc6\u524d:" + response);
                    // Null or empty replies are skipped without any callback.
                    if (null != response && !response.equals("")) {
                        // The body is AES-decrypted as a whole and must then be a JSON object.
                        // messageCode picks the branch, and statusCode "200" marks success within
                        // it.
                        String decode_response = AES.getInstance().decrypt(response);
                        JSONObject result = new JSONObject(decode_response);
                        int messageCode = result.optInt("messageCode");
                        String statusCode = result.optString("statusCode");
                        String statusMsg = result.optString("statusMsg");
                        // Tested first: messageCode -1 goes to the session-timeout listener with
                        // true, whatever the statusCode. Each later test also requires its
                        // listener to be set, except those for codes 61, 96 and 117, so a reply
                        // whose listener is null falls through every test and is dropped.
                        if (messageCode == -1 && mSetSessionTimeOutListener != null) {
                            mSetSessionTimeOutListener.onSetSessionTimeOutListener(true, statusMsg);
                        }
                        //登录
                        else if (messageCode == 1 && mLoginListener != null) {
                            // On status 200 with a member object, each member field is written to
                            // the USER preferences with its own commit and copied, where relevant,
                            // into a UserEvent. The event is posted after all the writes, so
                            // subscribers that read the preferences see the updated values.
                            if (statusCode.equals("200")) {
                                JSONObject member = result.optJSONObject("member");
                                if (member != null) {
                                    UserEvent mUserEvent = new UserEvent();
                                    //用户ID
                                    int userId = member.optInt("userId");
                                    // commit writes synchronously on the thread that delivers the
                                    // reply, so each of these lines is a separate disk write.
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
                                    // An empty balance is stored as "0.00"; any other value, such
                                    // as "123.4", is stored as it is.
                                    sp.edit().putString("balance", balance.equals("") ? "0.00" : balance).commit();

                                    String totalBenefit = member.optString("totalBenefit");
                                    sp.edit().putString("totalBenefit", totalBenefit).commit();

                                    String expectBenefit = member.optString("expectBenefit");
                                    sp.edit().putString("expectBenefit", expectBenefit).commit();

                                    String expectMoney = member.optString("expectMoney");
                                    sp.edit().putString("expectMoney", expectMoney).commit();

                                    //Token
                                    String token = member.optString("token");
                                    // The token stored here is sent as the token header by
                                    // asyncHttpPost, asyncHttpGet and the upload method on later
                                    // requests. Until a login stores one, they send "0".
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

                                    // The total unread count unreadMsgCount is stored under the
                                    // key messageCount and posted in a MsgEvent, which goes out
                                    // before the UserEvent.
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

                                    // optDouble returns NaN for an absent key, and the cast stores
                                    // that as a float NaN in the preferences.
                                    double productGain = member.optDouble("productGain");
                                    sp.edit().putFloat("productGain", (float) productGain).commit();

                                    double nextLevelProGain = member.optDouble("nextLevelProGain");
                                    sp.edit().putFloat("nextLevelProGain", (float) nextLevelProGain).commit();

                                    String totalLevelIncom = member.optString("totalLevelIncom");
                                    sp.edit().putString("totalLevelIncom", totalLevelIncom).commit();
                                    int starNumber = member.optInt("starNumber");
                                    sp.edit().putInt("starNumber", starNumber).commit();

                                    // starLevelList is flattened into a comma-separated string, so
                                    // [1, 3, 5] is stored as "1,3,5" and non-integer entries
                                    // become 0 through optInt. When the key is absent, the value
                                    // stored earlier is left in place.
                                    JSONArray starLevelListJSONArray = member.optJSONArray("starLevelList");
                                    if (starLevelListJSONArray != null) {
                                        Log.e("brilanor", starLevelListJSONArray.toString());
                                        StringBuilder sb = new StringBuilder();

                                        for (int i = 0; i < starLevelListJSONArray.length(); i++) {
                                            if (i == 0) {
                                                sb.append(starLevelListJSONArray.optInt(i));
                                            } else {
                                                sb.append("," + starLevelListJSONArray.optInt(i));
                                            }
                                        }
                                        sp.edit().putString("starLevelList", sb.toString()).commit();
                                    }


                                    mUserEvent.setWealthValue(wealthValue);
                                    mUserEvent.setStarLevel(starLevel);
                                    EventBus.getDefault().post(mUserEvent);

                                }
                                // The login listener hears success even when the reply had no
                                // member object, in which case nothing was stored and no event was
                                // posted.
                                mLoginListener.onLoginListener(true, statusMsg);
                            } else {
                                mLoginListener.onLoginListener(false, statusMsg);
                            }
                        }
                        //注册
                        else if (messageCode == 101 && mRegisterListener != null) {
                            if (statusCode.equals("200")) {
                                mRegisterListener.onRegisterListener(true, statusMsg);
                            } else {
                                mRegisterListener.onRegisterListener(false, statusMsg);
                            }
                        }
                        //获得短信
                        else if (messageCode == 3 && mGetSmsVerifiCodeListener != null) {
                            // verifyStatus is read before the status check and passed on both
                            // paths. Success passes an empty message and the verificode value;
                            // failure passes statusMsg and an empty code.
                            int verifyStatus = result.optInt("verifyStatus");
                            if (statusCode.equals("200")) {
                                mGetSmsVerifiCodeListener.onGetSMSAuthenticationListener(true, "", result.optString("verificode"), verifyStatus);
                            } else {
                                mGetSmsVerifiCodeListener.onGetSMSAuthenticationListener(false, statusMsg, "", verifyStatus);
                            }
                        }//检验
                        else if (messageCode == 4 && mSMSAuthenticationListener != null) {
                            if (statusCode.equals("200")) {
                                mSMSAuthenticationListener.onSMSAuthenticationListener(true, statusMsg);
                            } else {
                                mSMSAuthenticationListener.onSMSAuthenticationListener(false, statusMsg);
                            }
                        }//推荐
                        else if (messageCode == 5 && mGetRecommendListener != null) {
                            // Expects a financial object. optJSONObject returns null when it is
                            // absent, and the next line would then throw NullPointerException,
                            // which the JSONException catch below does not cover. The listener is
                            // called with financialId, name, term, partInvestAmount, surplus,
                            // purchased, benefit and saleStatus, in that order.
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
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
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
                            // Expects a financial object, as code 5 does. Every field is copied
                            // into one ProductBean, and that bean is passed whatever the
                            // statusCode.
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
                            // progress is read with getInt, so a reply without an integer progress
                            // throws JSONException, lands in the catch at the end and makes no
                            // callback.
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
                            // guaranteeImages keeps every entry in order; a missing array gives an
                            // empty list rather than null.
                            if (null != guaranteeImages && guaranteeImages.length() > 0) {
                                for (int i = 0; i < guaranteeImages.length(); i++) {
                                    guaranteeImages_String.add(guaranteeImages.optString(i));
                                }
                            }
                            pb.setGuaranteeImages(guaranteeImages_String);

                            int isSale = financial.optInt("isSale");
                            pb.setIsSale(isSale);
                            // The ProductBean goes out on both success and failure, so a failing
                            // reply still delivers whatever fields it carried.
                            if (statusCode.equals("200")) {
                                mGetProductInfoListener.onGetProductInfoListener(true, statusMsg, pb);
                            } else {
                                mGetProductInfoListener.onGetProductInfoListener(false, statusMsg, pb);
                            }
                        }//项目交易记录
                        else if (messageCode == 8 && mProductInfoTransactionRecordListener != null) {
                            // Here pages and list are read from the top level of the reply, not
                            // from a data object as in most list replies, and pages has to be
                            // present on status 200. The listener gets page, pageSize, totalItem
                            // and totalPage in that order.
                            if (statusCode.equals("200")) {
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
                                        // Each record reuses ProductBean: userName goes into name,
                                        // investMoney into benefitDesc, yearBenefit into benefit
                                        // and status into breachFree.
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
                            // When sumary exists, the same eight strings go out on success and on
                            // failure; only the flag differs.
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
                            // This branch does not look at statusCode. Any reply with a data
                            // object is reported as success, and one without data as failure with
                            // null and zeros. The page values stay 0 when pages is absent.
                            JSONObject data = result.optJSONObject("data");
                            if (null != data) {
                                JSONObject pages = data.optJSONObject("pages");
                                int page = 0;
                                int pageSize = 0;
                                int totalItem = 0;
                                int totalPage = 0;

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
                                        // redemptionTime is stored as remainingTime, and errorMsg
                                        // as benefitDesc, on each ProductBean.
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
                                        // addedProfit is NaN on the bean when the key is absent,
                                        // because optDouble returns NaN for a missing key.
                                        pb.setAddedProfit(item.optDouble("addedProfit"));
                                        productList.add(pb);
                                    }
                                }
                                mInvestmentRecord.onInvestmentRecord(true, statusMsg, productList, page, pageSize, totalItem, totalPage);
                            } else {
                                mInvestmentRecord.onInvestmentRecord(false, statusMsg, null, 0, 0, 0, 0);
                            }
                        } else if (messageCode == 25 && mTransferListListener != null) {
                            // A status 200 reply without data makes no call; when data is present,
                            // pages has to be present too.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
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
                            // An empty or missing list still reports success, with an empty list
                            // and paging fixed at 1, 1, 1, 1. Failure passes null with the same
                            // four 1s. A status 200 reply without data makes no call.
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
                                            pb.setMessageId_str(item.optString("messageId"));
                                            pb.setMessageTitle(item.optString("messageTitle"));
                                            pb.setMessageDesc(item.optString("messageDesc"));
                                            pb.setMessageContent(item.optString("messageContent"));
                                            pb.setTime(item.optLong("time"));
                                            pb.setStatus(item.optInt("status"));
                                            msgList.add(pb);
                                        }
                                        mMessageListListener.onMessageListListener(true, statusMsg, msgList, page, pageSize, totalItem, totalPage);
                                    } else {
                                        mMessageListListener.onMessageListListener(true, statusMsg, msgList, 1, 1, 1, 1);
                                    }
                                }
                            } else {
                                mMessageListListener.onMessageListListener(false, statusMsg, null, 1, 1, 1, 1);
                            }
                        }
                        //检查版本
                        else if (messageCode == 28 && mCheckAppVersionListener != null) {
                            // Success needs a downLoadUrl longer than one character; otherwise
                            // success is false, with empty strings, 0 and the server's
                            // isForceUpdate. The arguments after statusMsg are downLoadUrl,
                            // appVersion, updateEntry, updateDate and isForceUpdate, in that
                            // order.
                            if (statusCode.equals("200")) {
                                String downLoadUrl = result.optString("downLoadUrl");
                                String appVersion = result.optString("appVersion");
                                String updateEntry = result.optString("updateEntry");
                                long updateDate = result.optLong("updateDate");
                                int isForceUpdate = result.optInt("isForceUpdate");
                                if (null != downLoadUrl && downLoadUrl.length() > 1) {
                                    mCheckAppVersionListener.onCheckAppVersionListener(true, statusMsg, downLoadUrl, appVersion, updateEntry, updateDate, isForceUpdate);
                                } else {
                                    mCheckAppVersionListener.onCheckAppVersionListener(false, statusMsg, "", "", "", 0, isForceUpdate);
                                }
                            } else {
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
                            // Logs the decrypted JSON, then builds one AdBean per item. A status
                            // 200 reply without a data array makes no call.
                            if (statusCode.equals("200")) {
                                LogUtil.json("app.APP_GetBannerList : ", decode_response);
                                JSONArray data = result.optJSONArray("data");
                                AdBean ab;
                                JSONObject item;

                                ArrayList<AdBean> bl = new ArrayList<AdBean>();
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
                                        // When the nested share object is present it fills the
                                        // four share fields of the AdBean; otherwise they keep the
                                        // bean's defaults.
                                        JSONObject share = item.optJSONObject("share");
                                        if (share != null) {
                                            ab.setTitle_share(share.optString("title"));
                                            ab.setDiscript_share(share.optString("discript"));
                                            ab.setUrl_share(share.optString("url"));
                                            ab.setImageUrl_share(share.optString("imageUrl"));
                                        }
                                        bl.add(ab);
                                    }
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
                            // When data is present, pages has to be present too. A non-200 status
                            // calls the listener with a null list, so the list, not the flag,
                            // tells callers whether data arrived.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    MsgBean pb;
                                    JSONObject item;
                                    ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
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
                                            // contentex is read with getString, so an item without
                                            // it throws JSONException, the catch drops the whole
                                            // reply and the listener hears nothing.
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
                            // With status 200, an invests object gives a filled bean and true, and
                            // a missing object gives an empty bean and false; other statuses give
                            // null. The detail fields go into the _tzxq setters where the bean has
                            // them.
                            if (statusCode.equals("200")) {
                                JSONObject invests = result.optJSONObject("invests");
                                ProductBean pb = new ProductBean();
                                if (invests != null) {
                                    String partId = invests.optString("partId");
                                    pb.setPartId(partId);
                                    int contentId = invests.optInt("contentId");
                                    pb.setContentId(contentId);
                                    String description = invests.optString("description");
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
                                    mGetInvestsInfoListener.onGetInvestsInfoListener(false, statusMsg, pb);
                                }
                            } else {
                                mGetInvestsInfoListener.onGetInvestsInfoListener(false, statusMsg, null);
                            }
                        }

                        //我的账户
                        else if (messageCode == 42 && null != mMyAccountListener) {
                            // Passes balance, totalBenefit, expectBenefit and expectMoney in that
                            // order. A status 200 reply without an account object makes no call.
                            if (statusCode.equals("200")) {
                                JSONObject account = result.optJSONObject("account");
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

                                        String bankBranchId = bankCards.optString("branchId");
                                        bb.setBankBranchId(bankBranchId);

                                        int enable = bankCards.optInt("enable");
                                        bb.setEnable(enable);

                                        int branchFlag = bankCards.optInt("branchFlag");
                                        bb.setBranchFlag(branchFlag);

                                        // optDouble gives NaN for a missing key, and NaN > 0 is
                                        // false, so absent or non-positive limits are stored as
                                        // "0". Positive values keep one decimal: 5000 becomes
                                        // "5000.0" and 12.34 becomes "12.3".
                                        double paymentDayLimit = bankCards.optDouble("paymentDayLimit");
                                        if (paymentDayLimit > 0) {
                                            bb.setPaymentDayLimit(new DecimalFormat("0.0").format(bankCards.optDouble("paymentDayLimit")));
                                        } else {
                                            bb.setPaymentDayLimit("0");
                                        }

                                        // Formatted with no decimals, so 2000.6 becomes "2001";
                                        // zero, negative or absent values are stored as "0".
                                        double paymentSingleLimit = bankCards.optDouble("paymentSingleLimit");
                                        if (paymentSingleLimit > 0) {
                                            bb.setPaymentSingleLimit(new DecimalFormat("0").format(bankCards.optDouble("paymentSingleLimit")));
                                        } else {
                                            bb.setPaymentSingleLimit("0");
                                        }

                                        // Same rule as the single limit: 1500.2 becomes "1500",
                                        // and zero, negative or absent values become "0".
                                        double sumDayAmount = bankCards.optDouble("sumDayAmount");
                                        if (sumDayAmount > 0) {
                                            bb.setSumDayAmount(new DecimalFormat("0").format(bankCards.optDouble("sumDayAmount")));
                                        } else {
                                            bb.setSumDayAmount("0");
                                        }

                                        al.add(bb);
                                    }
                                }
                                // The list is empty rather than null when bankCards is missing;
                                // only a non-200 status passes null.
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
                                // Expects a content object on status 200. Its contentId becomes
                                // the bean's id, and only name, benefit type, benefit, sale status
                                // and term are copied.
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
                                // The agreement list stays null when agreementList is absent, and
                                // is empty when the array is present but empty.
                                String noOrder = result.optString("noOrder");
                                int agreeTplId = result.optInt("agreeTplId");
                                int isPurchase = result.optInt("isPurchase");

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
                                mCreatOrderListener.onCreatOrderListenerListener(false, statusMsg, 1, "", 1, null);
                            }
                        }

                        //发送快捷支付验证码
                        else if (messageCode == 48 && null != mCardSignPrepayListener) {
                            if (statusCode.equals("200")) {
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
                            // Codes 149 and 50 share this branch. On status 200 the new totals are
                            // stored, then starLevel is compared with the stored value: a stored 2
                            // and a reply of 3 store 3 and pass true as the last argument, while
                            // equal values pass false and leave the stored level alone.
                            if (statusCode.equals("200")) {
                                int starLevel = result.optInt("starLevel");
                                int wealthValue = result.optInt("wealthValue");
                                int changeWealthValue = result.optInt("changeWealthValue");
                                String totalLevelIncom = result.optString("totalLevelIncom");
                                int starNumber = result.optInt("starNumber");
                                sp.edit().putString("totalLevelIncom", totalLevelIncom).commit();
                                sp.edit().putInt("wealthValue", wealthValue).commit();
                                sp.edit().putInt("starNumber", starNumber).commit();
                                // Defaults to 0 when nothing is stored, so a first reply with
                                // starLevel 0 counts as unchanged.
                                int old_starLevel = sp.getInt("starLevel", 0);
                                // 星级变化时最后一个参数为 true
                                if (starLevel != old_starLevel) {
                                    sp.edit().putInt("starLevel", starLevel).commit();
                                    mPayListener.onPayListener(true, statusMsg, "200", starLevel, wealthValue, changeWealthValue, true);
                                } else {
                                    mPayListener.onPayListener(true, statusMsg, "200", starLevel, wealthValue, changeWealthValue, false);
                                }

                                // An empty UserEvent is posted after the listener has been told,
                                // on success only.
                                EventBus.getDefault().post(new UserEvent());

                            } else {
                                mPayListener.onPayListener(false, statusMsg, statusCode, 0, 0, 0, false);
                            }
                        }

                        else if (messageCode == 51 && null != mSelectBankBinListener) {
                            if (statusCode.equals("200")) {
                                // Builds the bean from the bankCard object. The reply's xesm value
                                // goes into paymentSingleLimit and discript into discript.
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
                                    String xesm = bankCards.optString("xesm");
                                    bb.setPaymentSingleLimit(xesm);
                                    String discript = bankCards.optString("discript");
                                    bb.setDiscript(discript);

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

                            // If the status is 200 but there is no bankCard object, the failure
                            // message is a fixed text built into the code rather than statusMsg.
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
                            // Reads nextTime, serverTime, timesId, category and timesDate from the
                            // top level. The listener gets nextTime, category, serverTime,
                            // timesDate and timesId in that order, then the list. For each item,
                            // touziCount feeds buyCount and isSale feeds saleStatus.
                            if (statusCode.equals("200")) {
                                JSONArray data = result.optJSONArray("data");
                                long nextTime = result.optLong("nextTime");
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
                                        pb.setBuyCount(item.optInt("touziCount"));
                                        pb.setSaleStatus(item.optInt("isSale"));
                                        pb.setTotalMoney(item.optString("totalMoney"));
                                        pb.setSaleDate(item.optLong("saleDate"));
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
                                    // saleStatus is remapped: 1 becomes 2, and every other value,
                                    // including an absent one read as 0, becomes 1.
                                    pb.setSaleStatus(item.optInt("saleStatus") == 1 ? 2 : 1);
                                    mEveryDayContentListListener.onEveryDayContentListListener(true, statusMsg, pb);
                                } else {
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
                            // Entered without checking for a listener. isHistory 1 sends the list
                            // to the history listener and 0 to the recommend listener, each only
                            // if it is set; any other value calls neither.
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

                                // Both success calls report true. The list is empty, not null,
                                // when data is missing.
                                if (isHistory == 1 && null != mRecommendListHistoryListener) {
                                    mRecommendListHistoryListener.onRecommendListHistoryListener(true, statusMsg, productsList);
                                } else if (isHistory == 0 && null != mRecommendListListener) {
                                    mRecommendListListener.onRecommendListListener(true, statusMsg, productsList);
                                }
                            } else {
                                // On failure the history listener is preferred when both listeners
                                // are set, and only one of them is called.
                                if (null != mRecommendListHistoryListener) {
                                    mRecommendListHistoryListener.onRecommendListHistoryListener(false, statusMsg, null);
                                } else if (null != mRecommendListListener) {
                                    mRecommendListListener.onRecommendListListener(false, statusMsg, null);
                                }
                            }

                        }

                        else if (messageCode == 62 && mFinancialListNewListener != null) {

                            // Adds isMoneyFund and modelId to the basic item fields. When data
                            // exists, pages has to be present; a status 200 reply without data
                            // makes no call.
                            if (statusCode.equals("200")) {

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
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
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
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    int id = data.optInt("id");
                                    String partId = data.optString("partId");
                                    int status = data.optInt("status");
                                    long createTime = data.optLong("createTime");
                                    String investCount = data.optString("principalInterest");
                                    String toAccountTime = data.optString("toAccountTime");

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
                            // Parses like code 7 and also copies modelId, addMoney (stored through
                            // setFree), bookingCountdown, raiseTime, detail, riskControl,
                            // soldAmount, productSign, productGain, starLevel and code. Like code
                            // 7 it expects a financial object, and the bean goes out whatever the
                            // status.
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
                            // getInt again, so a financial object without an integer progress
                            // drops the reply in the catch with no callback.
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
                                    mEveryDayContentListNewListener.onEveryDayContentListNewListener(false, statusMsg, pb);
                                }
                            } else {
                                mEveryDayContentListNewListener.onEveryDayContentListNewListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 74 && mFinancialListNewNewListener != null) {

                            // The item mapping adds salesProgress, productSign, starLevel,
                            // productGain, bookingCountdown and isRewardSign to the code 62
                            // fields. A status 200 reply without data makes no call.
                            if (statusCode.equals("200")) {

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

                            // Success passes cardId and then bankName; failure passes 0 and an
                            // empty string.
                            if (statusCode.equals("200")) {
                                String bankName = result.optString("bankName");
                                int cardId = result.optInt("cardId");
                                mOrderSmsForAddAndBindBankCardListener.onOrderSmsForAddAndBindBankCardListener(true, statusMsg, cardId, bankName);
                            } else {
                                mOrderSmsForAddAndBindBankCardListener.onOrderSmsForAddAndBindBankCardListener(false, statusMsg, 0, "");
                            }
                        }

                        else if (messageCode == 78 && mNameAuthenticationApplyTimeListener != null) {
                            // Passes applyTime, identNum, realName and verifyStatus in that order;
                            // failure passes 0, two empty strings and 0.
                            if (statusCode.equals("200")) {
                                long applyTime = result.optLong("applyTime");
                                String identNum = result.optString("identNum");
                                String realName = result.optString("realName");
                                int verifyStatus = result.optInt("verifyStatus");
                                mNameAuthenticationApplyTimeListener.onNameAuthenticationApplyTimeListener(true, statusMsg, applyTime, identNum, realName, verifyStatus);
                            } else {
                                mNameAuthenticationApplyTimeListener.onNameAuthenticationApplyTimeListener(false, statusMsg, 0, "", "", 0);
                            }
                        }

                        else if (messageCode == 79 && mMenmberAccountEnquiryActListener != null) {
                            // Twelve values start at defaults (empty strings, 0 coupons,
                            // bankRedSign 1, 0 unread) and are overwritten from the account object
                            // when it is present. A status 200 reply without account still reports
                            // success, with those defaults.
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
                                        // The cast requires every list entry to be a JSON object;
                                        // any other entry throws ClassCastException, which the
                                        // JSONException catch does not cover.
                                        JSONObject item = (JSONObject) list.get(i);
                                        SortModel mBankCardBean = new SortModel();
                                        mBankCardBean.setName(item.optString("bankBranch"));
                                        mBankCardBean.setId(item.optString("branchId"));
                                        al.add(mBankCardBean);
                                    }

                                }
                                mBranchInfoActListener.onBranchInfoActListener(true, statusMsg, al);
                            } else {
                                mBranchInfoActListener.onBranchInfoActListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 81 && mSystemMessageListListener != null) {

                            // When data is missing, the defaults page 1, pageSize 5, totalItem 0
                            // and totalPage 1 are sent with an empty list; when data exists, pages
                            // has to be present.
                            if (statusCode.equals("200")) {

                                JSONObject data = result.optJSONObject("data");
                                ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
                                int page = 1;
                                int pageSize = 5;
                                int totalItem = 0;
                                int totalPage = 1;
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    JSONArray list = data.optJSONArray("list");
                                    JSONObject item;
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
                                            // Each message's status is taken from the
                                            // unreadAnnouncement field.
                                            pb.setStatus(item.optInt("unreadAnnouncement"));
                                            msgList.add(pb);
                                        }
                                    }
                                }
                                mSystemMessageListListener.onSystemMessageListListener(true, statusMsg, msgList,
                                        page, pageSize, totalItem, totalPage);
                            } else {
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

                            // The agreement list is non-null on this path, unlike code 150, and
                            // the bean is empty when invests is absent.
                            if (statusCode.equals("200")) {
                                JSONObject invests = result.optJSONObject("invests");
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

                                if (null != invests) {
                                    pb.setId(invests.optInt("contentId"));
                                    pb.setName(invests.optString("contentName"));
                                    pb.setModelId(invests.optInt("modelId"));
                                    pb.setInvestCount(invests.optString("investCount"));
                                    pb.setCallTime(invests.optString("investTime"));
                                    pb.setTerm(invests.optString("term"));
                                    pb.setUnpaidInterest(invests.optString("unpaidInterest"));
                                    pb.setSaleStatus(invests.optInt("status"));
                                    // Several fields reuse unrelated setters: bankCardNo goes
                                    // through setTransferFees, bankName through setTransferLimit,
                                    // payId through setPrincipalInteres and payment through
                                    // setDescription, so readers must use the matching getters.
                                    pb.setTransferFees(invests.optString("bankCardNo"));
                                    pb.setTransferLimit(invests.optString("bankName"));
                                    pb.setPrincipalInteres(invests.optString("payId"));
                                    pb.setDescription(invests.optString("payment"));
                                    pb.setCouponAmount(invests.optString("couponAmount"));
                                    pb.setInterestPaid(invests.optString("interestPaid"));
                                }
                                mInvestmentDetailsActListener.onInvestmentDetailsActListener(true, statusMsg, pb, agreementList);
                            } else {
                                mInvestmentDetailsActListener.onInvestmentDetailsActListener(false, statusMsg, null, null);
                            }
                        }
                        else if (messageCode == 92 && null != mReceivedIncomeListListener) {
                            // Values are stored in reused setters: realYearIncome in term, time in
                            // callTime, interestAccrualEnd both as text in riskControl and as a
                            // long, and interestPaid in free. addedProfit is kept both as a double
                            // and as its string form. A missing data object reports failure with
                            // null and zeros.
                            if (statusCode.equals("200")) {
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
                                            pb.setFree(item.optString("interestPaid"));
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
                                            // Same mapping as code 92, except that unpaidInterest,
                                            // not interestPaid, goes into free.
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
                            // Entered without checking for a listener. On status 200 the reply's
                            // isMessage is stored under the key unreadAnnouncement before the
                            // listener, if any, is told.
                            if (statusCode.equals("200")) {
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
                            // On status 200 the ShareInfoBean is never null; its fields keep their
                            // defaults when the share object is absent.
                            if (statusCode.equals("200")) {
                                ShareInfoBean info = new ShareInfoBean();
                                JSONObject jsonObject = result.optJSONObject("share");
                                if (null != jsonObject) {
                                    info.setTitle(jsonObject.optString("title"));
                                    info.setDiscript(jsonObject.optString("discript"));
                                    info.setImageUrl(jsonObject.optString("imageUrl"));
                                    info.setUrl(jsonObject.optString("url"));
                                    info.setButtonText(jsonObject.optString("buttonText"));
                                }
                                mGetShareInfoListener.onGetShareInfoListener(true, statusMsg, info);

                            } else {
                                mGetShareInfoListener.onGetShareInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 119 && null != mGetMsgInfoListener) {
                            // msg stays null when the message object is absent, even on success.
                            if (statusCode.equals("200")) {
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
                            // mBankCardBean stays null when the bankCard object is absent, even on
                            // success.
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
                                    mBankCardBean.setBankBranch(bankInfo.optString("bankBranch"));
                                    mBankCardBean.setPhone(bankInfo.optString("phone"));
                                    mBankCardBean.setEnable(bankInfo.optInt("enable"));
                                }
                                mGetPayBankInfoListener.onGetPayBankInfoListener(true, statusMsg, mBankCardBean);
                            } else {
                                mGetPayBankInfoListener.onGetPayBankInfoListener(false, statusMsg, null);
                            }
                        }

                        else if (messageCode == 104 && null != mBankPayNoticeListener) {
                            String content = "";
                            String link = "";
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
                                mStartAdSetListener.onStartAdSetListener(true, statusMsg, mAppConverBean);
                            } else {
                                mStartAdSetListener.onStartAdSetListener(false, statusMsg, mAppConverBean);
                            }
                        }

                        else if (messageCode == 106 && null != mHomePageProduct) {
                            // bookingCondition is stored through setSaleStatus, and
                            // investmentHorizon as the term text. The bean goes out on both paths
                            // and is empty unless proContent was present.
                            ProductBean mProductBean = new ProductBean();
                            if (statusCode.equals("200")) {

                                JSONObject proContent = result.optJSONObject("proContent");
                                if (null != proContent) {
                                    mProductBean.setId(proContent.optInt("productId"));
                                    mProductBean.setName(proContent.optString("productName"));
                                    mProductBean.setSaleStatus(proContent.optInt("bookingCondition"));
                                    mProductBean.setTerm(proContent.optString("investmentHorizon"));
                                    mProductBean.setMinBenefit(proContent.optString("minYearBenefit"));
                                    mProductBean.setMaxBenefit(proContent.optString("maxYearBenefit"));
                                    mProductBean.setModelId(proContent.optInt("modelId"));
                                    mProductBean.setSalesProgress(proContent.optString("salesProgress"));
                                    mProductBean.setBookingCountdown(proContent.optLong("bookingCountdown"));

                                }
                                mHomePageProduct.setHomePageProduct(true, statusMsg, mProductBean);
                            } else {
                                mHomePageProduct.setHomePageProduct(false, statusMsg, mProductBean);
                            }
                        }

                        else if (messageCode == 107 && null != mGetCouponListByUserListener) {
                            // couponList stays null unless the status is 200 and data.list exists,
                            // and entries that are not objects are skipped. Success passes an
                            // empty message.
                            ArrayList<CouponBean> couponList = null;
                            if (statusCode.equals("200")) {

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
                                mGetCouponListByUserListener.onGetCouponListByUserListener(true, "", couponList);
                            } else {
                                mGetCouponListByUserListener.onGetCouponListByUserListener(false, statusMsg, couponList);
                            }
                        }

                        else if (messageCode == 108 && null != mGetCouponListByProductListener) {
                            // Same parsing as code 107, reported to the product-specific coupon
                            // listener.
                            ArrayList<CouponBean> couponList = null;
                            if (statusCode.equals("200")) {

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
                                mGetCouponListByProductListener.onGetCouponListByProductListener(true, "", couponList);
                            } else {
                                mGetCouponListByProductListener.onGetCouponListByProductListener(false, statusMsg, couponList);
                            }
                        }

                        else if (messageCode == 109 && null != mCreatOrderByCouponListener) {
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
                                mCreatOrderByCouponListener.onCreatOrderByCouponListener(true, statusMsg, noOrder, agreeTplId, agreementList);
                            } else {
                                mCreatOrderByCouponListener.onCreatOrderByCouponListener(false, statusMsg, noOrder, agreeTplId, agreementList);
                            }
                        }

                        else if (messageCode == 110 && null != mCardSignPrepayByCouponListener) {
                            if (statusCode.equals("200")) {

                                mCardSignPrepayByCouponListener.onCardSignPrepayByCouponListener(true, "");
                            } else {
                                mCardSignPrepayByCouponListener.onCardSignPrepayByCouponListener(false, statusMsg);
                            }
                        }

                        //获得优惠券
                        else if (messageCode == 111 && null != mEarnCoupon) {

                            int id = 0;
                            String name = "";
                            String imgUrl = "";
                            String forwordUrl = "";
                            if (statusCode.equals("200")) {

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
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        ab = new PublicTrustBean();
                                        item = data.optJSONObject(i);
                                        ab.setName(item.optString("name"));
                                        ab.setImg_url(item.optString("imgUrl"));
                                        bl.add(ab);
                                    }
                                    mPublicTrustList.setPublicTrustList(true, statusMsg, bl);

                                }
                            } else {
                                mPublicTrustList.setPublicTrustList(false, statusMsg, null);
                            }
                        }

                        //根据星级推荐产品
                        else if (messageCode == 113 && mUserLevelRecommenProduct != null) {
                            // Logs the decrypted reply twice on success: once unconditionally and
                            // once as JSON. investmentHorizon is stored both as an int and as the
                            // term text.
                            LogUtil.mzlog("113 decode_response:" + decode_response);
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
                                mUserLevelRecommenProduct.setUserLevelRecommenProduct(true, statusMsg, mProductBean);
                            } else {
                                mUserLevelRecommenProduct.setUserLevelRecommenProduct(false, statusMsg, mProductBean);
                            }
                        }
                        else if (messageCode == 151 && mCheckProductStutus != null) {
                            int saleStatus = result.optInt("saleStatus");
                            if (statusCode.equals("200")) {
                                mCheckProductStutus.setCheckProductStutus(true, statusMsg, saleStatus);
                            } else {
                                mCheckProductStutus.setCheckProductStutus(false, statusMsg, saleStatus);
                            }
                        }

                        else if (messageCode == 115 && mJbyProductInfo != null) {
                            // Works without a financial object: when it is absent the bean stays
                            // empty and is still passed on.
                            JSONObject financial = result.optJSONObject("financial");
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
                                // getInt, so a financial object without an integer progress drops
                                // the reply in the catch with no callback.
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
                                mJbyProductInfo.setJbyProductInfo(true, statusMsg, pb);
                            } else {
                                mJbyProductInfo.setJbyProductInfo(false, statusMsg, pb);
                            }
                        }

                        //获取我的信息
                        else if (messageCode == 120 && mQueryUserInfo != null) {
                            // The member fields are stored whether or not the status is 200; only
                            // the listener call depends on it. unreadMsgCount goes to
                            // messageCount, the same key the login reply uses.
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
                                // An empty gain string is turned into "0" before parsing, so ""
                                // becomes 0.0f and "12.5" becomes 12.5f. Text that is not a number
                                // throws NumberFormatException, which the JSONException catch does
                                // not cover.
                                sp.edit().putFloat("productGain", Float.parseFloat(levelProGain.equals("") ? "0" : levelProGain)).commit();
                                sp.edit().putString("totalLevelIncom", totalLevelIncom).commit();
                                sp.edit().putFloat("nextLevelProGain", Float.parseFloat(nextLevelProGain.equals("") ? "0" : nextLevelProGain)).commit();
                                sp.edit().putInt("messageCount", unreadMsgCount).commit();
                            }

                            if (statusCode.equals("200")) {
                                mQueryUserInfo.setQueryUserInfo(true, "");
                            } else {
                                mQueryUserInfo.setQueryUserInfo(false, statusMsg);
                            }

                        }

                        else if (messageCode == 121 && mEasemobAccount != null) {

                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                String userId = data.optString("userId");
                                String psw = data.optString("password");
                                mEasemobAccount.setEasemobAccount(true, statusMsg, userId, psw);
                            }
                        }

                        else if (messageCode == 152 && mGetDiscountCodeInfo != null) {

                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    String discountMoney = data.optString("discountMoney");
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
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    AdBean mAdBean = new AdBean();
                                    mAdBean.setTitle(data.optString("title"));
                                    mAdBean.setImage_url(data.optString("imgUrl"));
                                    mAdBean.setOpen_url(data.optString("forwordUrl"));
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

                                // Collects products into three groups by tagIndex 1, 2 and 3, and
                                // entries with any other tagIndex are skipped. A group absent from
                                // the reply leaves its tag null and its list empty. If two entries
                                // share an index, both lists are appended and the later tag wins.
                                JSONArray data = result.optJSONArray("data");
                                if (data != null) {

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
                                        JSONObject jo = data.optJSONObject(i);
                                        int tempIndex = jo.optInt("tagIndex");
                                        // getJSONArray, so an entry without a list array drops the
                                        // whole reply in the catch with no callback.
                                        JSONArray itemList = jo.getJSONArray("list");
                                        ProductBean p;
                                        JSONObject item;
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

                                    mFinancialListNewNewNewListener.onFinancialListNewNewNewListener(true, statusMsg, tag_xs,
                                            tagIndex_xs, productsList_xs, tag_rs, tagIndex_rs, productsList_rs,
                                            tag_sq, tagIndex_sq, productsList_sq);

                                } else {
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
                                mAddAndBindBankCardListenerNameAuthentication.onAddAndBindBankCardListenerNameAuthentication(true, statusMsg, cardId, bankName, xesm, discript);
                            } else {
                                mAddAndBindBankCardListenerNameAuthentication.onAddAndBindBankCardListenerNameAuthentication(false, statusMsg, 0, null, "", "");
                            }
                        }

                        else if (messageCode == 143 && null != mOrderSmsForAddAndBindBankCardNameAuthenticationListener) {

                            if (statusCode.equals("200")) {
                                String bankName = result.optString("bankName");
                                int cardId = result.optInt("cardId");
                                mOrderSmsForAddAndBindBankCardNameAuthenticationListener.onOrderSmsForAddAndBindBankCardListener(true, statusMsg, cardId, bankName);
                            } else {
                                mOrderSmsForAddAndBindBankCardNameAuthenticationListener.onOrderSmsForAddAndBindBankCardListener(false, statusMsg, 0, null);
                            }
                        }

                        else if ((messageCode == 145) && mAppCommentListener != null) {

                            if (statusCode.equals("200")) {
                                String discript = result.optString("discript");
                                mAppCommentListener.onAppCommentListener(true, statusMsg, discript);
                            } else {
                                mAppCommentListener.onAppCommentListener(false, statusMsg, "");
                            }
                        }

                        else if (messageCode == 146 && mRegisterSuccessHDListener != null) {
                            // Expects data, item_jb and item_xs all to be present on status 200; a
                            // missing one leads to NullPointerException, which the catch does not
                            // cover. item_jb's couponValue goes into couponAmount.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                String title = data.optString("title");
                                String discript = data.optString("discript");
                                ProductBean item_jb = new ProductBean();
                                ProductBean item_xs = new ProductBean();

                                JSONObject item_jb_json = data.optJSONObject("item_jb");
                                item_jb.setName(item_jb_json.optString("productName"));
                                item_jb.setTerm(item_jb_json.optString("term"));
                                item_jb.setCouponAmount(item_jb_json.optString("couponValue"));

                                JSONObject item_xs_json = data.optJSONObject("item_xs");
                                item_xs.setName(item_xs_json.optString("productName"));
                                item_xs.setProductSign(item_xs_json.optInt("productSign"));
                                item_xs.setTerm(item_xs_json.optString("term"));
                                item_xs.setQitouMoney(item_xs_json.optString("qitouMoney"));
                                item_xs.setMaxBenefit(item_xs_json.optString("maxBenefit"));
                                mRegisterSuccessHDListener.onRegisterSuccessHDListener(true, statusMsg, title, discript, item_jb, item_xs);
                            } else {
                                mRegisterSuccessHDListener.onRegisterSuccessHDListener(false, statusMsg, "", "", null, null);
                            }
                        }
                        else if (messageCode == 148 && mOnNetCallBack != null) {
                            // Hands the whole decrypted JSON text to OnNetCallBack without reading
                            // any field; statusCode is not checked.
                            mOnNetCallBack.onFinish(messageCode, decode_response);
                        }
                    }
                } catch (JSONException e) {
                    // Any JSONException raised in the branches ends processing of this reply: the
                    // stack trace is printed and no listener is told.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Each setter stores one listener in its single field and replaces any earlier one; passing
     * null stops delivery for that code. This one receives messageCode 148 replies.
     */
    public void setOnNetCallBack(OnNetCallBack onNetCallBack) {
        mOnNetCallBack = onNetCallBack;
    }

    /**
     * Registers the receiver for messageCode -1, the session timeout.
     */
    public void setSetSessionTimeOutListener(SetSessionTimeOutListener setSessionTimeOutListener) {
        mSetSessionTimeOutListener = setSessionTimeOutListener;
    }

    /**
     * Same effect as passing null to setSetSessionTimeOutListener; later -1 replies then fall
     * through every test and are dropped.
     */
    public void unRegisterSessionTimeOutListener(){
        mSetSessionTimeOutListener = null;
    }
    
    /**
     * Registers the receiver for messageCode 21.
     */
    public void setSetGesturePasswordListener(SetGesturePasswordListener setGesturePasswordListener) {
        mSetGesturePasswordListener = setGesturePasswordListener;
    }

    /**
     * Registers the receiver for messageCode 1; the member data is stored whether or not this
     * listener is set.
     */
    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    /**
     * Registers the receiver for messageCode 101.
     */
    public void setRegisterListener(RegisterListener registerListener) {
        mRegisterListener = registerListener;
    }

    /**
     * Registers the receiver for messageCode 4.
     */
    public void setSMSAuthenticationListener(SMSAuthenticationListener SMSAuthenticationListener) {
        mSMSAuthenticationListener = SMSAuthenticationListener;
    }

    /**
     * Registers the receiver for messageCode 3.
     */
    public void setGetSmsVerifiCodeListener(GetSmsVerifiCodeListener getSmsVerifiCodeListener) {
        mGetSmsVerifiCodeListener = getSmsVerifiCodeListener;
    }

    /**
     * Registers the receiver for messageCode 5.
     */
    public void setGetRecommendListener(GetRecommendListener getRecommendListener) {
        mGetRecommendListener = getRecommendListener;
    }

    /**
     * Registers the receiver for messageCode 6, used both by responseListener and by the handler
     * inside asyncHttpGet.
     */
    public void setGetProductsListListener(GetProductsListListener getProductsListListener) {
        mGetProductsListListener = getProductsListListener;
    }

    /**
     * Registers the receiver for messageCode 7.
     */
    public void setGetProductInfoListener(GetProductInfoListener getProductInfoListener) {
        mGetProductInfoListener = getProductInfoListener;
    }

    /**
     * Registers the receiver for messageCode 8.
     */
    public void setProductInfoTransactionRecordListener(ProductInfoTransactionRecordListener productInfoTransactionRecordListener) {
        mProductInfoTransactionRecordListener = productInfoTransactionRecordListener;
    }

    /**
     * Registers the receiver for messageCode 20.
     */
    public void setNameAuthenticationListener(NameAuthenticationListener nameAuthenticationListener) {
        mNameAuthenticationListener = nameAuthenticationListener;
    }

    /**
     * Registers the receiver for messageCode 17.
     */
    public void setAssetsStatisticsListener(AssetsStatisticsListener assetsStatisticsListener) {
        mAssetsStatisticsListener = assetsStatisticsListener;
    }

    /**
     * Registers the receiver for messageCode 23.
     */
    public void setInvestmentRecord(InvestmentRecord investmentRecord) {
        mInvestmentRecord = investmentRecord;
    }

    /**
     * Registers the receiver for messageCode 25.
     */
    public void setTransferListListener(TransferListListener transferListListener) {
        mTransferListListener = transferListListener;
    }

    /**
     * Registers the receiver for messageCode 22.
     */
    public void setChangeLoginPasswordListener(ChangeLoginPasswordListener changeLoginPasswordListener) {
        mChangeLoginPasswordListener = changeLoginPasswordListener;
    }

    /**
     * Registers the receiver for messageCode 18.
     */
    public void setChangePayPasswordListener(ChangePayPasswordListener changePayPasswordListener) {
        mChangePayPasswordListener = changePayPasswordListener;
    }

    /**
     * Registers the receiver for messageCode 30.
     */
    public void setCheckIdentNumListener(CheckIdentNumListener checkIdentNumListener) {
        mCheckIdentNumListener = checkIdentNumListener;
    }

    /**
     * Registers the receiver for messageCode 32.
     */
    public void setSetLoginPwdListener(SetLoginPwdListener setLoginPwdListener) {
        mSetLoginPwdListener = setLoginPwdListener;
    }

    public void setGetSMSCodeListener(GetSMSCodeListener getSMSCodeListener) {
        mGetSMSCodeListener = getSMSCodeListener;
    }

    /**
     * Registers the receiver for messageCode 116.
     */
    public void setMessageListListener(MessageListListener messageListListener) {
        mMessageListListener = messageListListener;
    }

    /**
     * Registers the receiver for messageCode 34.
     */
    public void setVerifyPhoneAndUserListener(VerifyPhoneAndUserListener verifyPhoneAndUserListener) {
        mVerifyPhoneAndUserListener = verifyPhoneAndUserListener;
    }

    /**
     * Registers the receiver for messageCode 33.
     */
    public void setReSetLoginPwdListener(ReSetLoginPwdListener reSetLoginPwdListener) {
        mReSetLoginPwdListener = reSetLoginPwdListener;
    }

    /**
     * Registers the receiver for messageCode 31.
     */
    public void setGetBannerListListener(GetBannerListListener getBannerListListener) {
        mGetBannerListListener = getBannerListListener;
    }

    /**
     * Registers the receiver for messageCode 117; the isMessage value is stored even when this is
     * null.
     */
    public void setCheckMsgReadedListener(CheckMsgReadedListener checkMsgReadedListener) {
        mCheckMsgReadedListener = checkMsgReadedListener;
    }

    /**
     * Registers the receiver for messageCode 28.
     */
    public void setCheckAppVersionListener(CheckAppVersionListener checkAppVersionListener) {
        mCheckAppVersionListener = checkAppVersionListener;
    }

    /**
     * Registers the receiver for messageCode 38.
     */
    public void setHelpCenterListListener(HelpCenterListListener helpCenterListListener) {
        mHelpCenterListListener = helpCenterListListener;
    }

    /**
     * Registers the receiver for messageCode 39.
     */
    public void setGetInvestsInfoListener(GetInvestsInfoListener getInvestsInfoListener) {
        mGetInvestsInfoListener = getInvestsInfoListener;
    }

    /**
     * Registers the receiver for messageCode 42.
     */
    public void setMyAccountListener(MyAccountListener myAccountListener) {
        mMyAccountListener = myAccountListener;
    }

    /**
     * Registers the receiver for messageCode 43.
     */
    public void setMyBankListListener(MyBankListListener myBankListListener) {
        mMyBankListListener = myBankListListener;
    }

    /**
     * Registers the receiver for messageCode 44.
     */
    public void setDeleteBankListListener(DeleteBankListListener deleteBankListListener) {
        mDeleteBankListListener = deleteBankListListener;
    }

    /**
     * Registers the receiver for messageCode 45.
     */
    public void setBindBankListListener(BindBankListListener bindBankListListener) {
        mBindBankListListener = bindBankListListener;
    }

    /**
     * Registers the receiver for messageCode 46.
     */
    public void setProductRecommendForPaySuccessListener(ProductRecommendForPaySuccessListener productRecommendForPaySuccessListener) {
        mProductRecommendForPaySuccessListener = productRecommendForPaySuccessListener;
    }

    /**
     * Registers the receiver for messageCode 150.
     */
    public void setCreatOrderListener(CreatOrderListener creatOrderListener) {
        mCreatOrderListener = creatOrderListener;
    }

    /**
     * Registers the receiver for messageCode 48.
     */
    public void setCardSignPrepayListener(CardSignPrepayListener cardSignPrepayListener) {
        mCardSignPrepayListener = cardSignPrepayListener;
    }

    /**
     * Registers the receiver for messageCode 49.
     */
    public void setOrderSmsListener(OrderSmsListener orderSmsListener) {
        mOrderSmsListener = orderSmsListener;
    }

    /**
     * Registers the receiver for both messageCode 50 and 149. Without it, neither code updates the
     * stored star level or wealth values.
     */
    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    /**
     * Registers the receiver for messageCode 51.
     */
    public void setSelectBankBinListener(SelectBankBinListener selectBankBinListener) {
        mSelectBankBinListener = selectBankBinListener;
    }

    /**
     * Registers the receiver for messageCode 52.
     */
    public void setUpdateBankCardListener(UpdateBankCardListener updateBankCardListener) {
        mUpdateBankCardListener = updateBankCardListener;
    }

    /**
     * Registers the receiver for messageCode 53.
     */
    public void setBankCardInfoListener(BankCardInfoListener bankCardInfoListener) {
        mBankCardInfoListener = bankCardInfoListener;
    }

    /**
     * Registers the receiver for messageCode 56.
     */
    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    /**
     * Registers the receiver for messageCode 57.
     */
    public void setMsgInfoListener(MsgInfoListener msgInfoListener) {
        mMsgInfoListener = msgInfoListener;
    }

    /**
     * Registers the receiver for messageCode 58.
     */
    public void setGetNewProductsListListener(GetNewProductsListListener getNewProductsListListener) {
        mGetNewProductsListListener = getNewProductsListListener;
    }

    /**
     * Registers the receiver for messageCode 59.
     */
    public void setEveryDayContentListListener(EveryDayContentListListener everyDayContentListListener) {
        mEveryDayContentListListener = everyDayContentListListener;
    }

    /**
     * Registers the receiver for messageCode 60.
     */
    public void setFinancialListMoreListener(FinancialListMoreListener financialListMoreListener) {
        mFinancialListMoreListener = financialListMoreListener;
    }

    /**
     * Registers the receiver for messageCode 61 replies whose isHistory is 0.
     */
    public void setRecommendListListener(RecommendListListener recommendListListener) {
        mRecommendListListener = recommendListListener;
    }

    /**
     * Registers the receiver for messageCode 61 replies whose isHistory is 1; on failure it is
     * preferred over the plain recommend listener.
     */
    public void setRecommendListHistoryListener(RecommendListHistoryListener recommendListHistoryListener) {
        mRecommendListHistoryListener = recommendListHistoryListener;
    }

    /**
     * Registers the receiver for messageCode 62.
     */
    public void setFinancialListNewListener(FinancialListNewListener financialListNewListener) {
        mFinancialListNewListener = financialListNewListener;
    }

    /**
     * Registers the receiver for messageCode 64.
     */
    public void setFeedBackCommentListener(FeedBackCommentListener feedBackCommentListener) {
        mFeedBackCommentListener = feedBackCommentListener;
    }

    /**
     * Registers the receiver for messageCode 65.
     */
    public void setContentRedeemListener(ContentRedeemListener contentRedeemListener) {
        mContentRedeemListener = contentRedeemListener;
    }

    /**
     * Registers the receiver for messageCode 66.
     */
    public void setContentRedeemDetailsListener(ContentRedeemDetailsListener contentRedeemDetailsListener) {
        mContentRedeemDetailsListener = contentRedeemDetailsListener;
    }

    /**
     * Registers the receiver for messageCode 67.
     */
    public void setRedeemFlowQueryListener(RedeemFlowQueryListener redeemFlowQueryListener) {
        mRedeemFlowQueryListener = redeemFlowQueryListener;
    }

    /**
     * Registers the receiver for messageCode 68.
     */
    public void setRedeemFlowListener(RedeemFlowListener redeemFlowListener) {
        mRedeemFlowListener = redeemFlowListener;
    }

    /**
     * Registers the receiver for messageCode 69.
     */
    public void setUserActivationListener(UserActivationListener userActivationListener) {
        mUserActivationListener = userActivationListener;
    }

    /**
     * Registers the receiver for messageCode 72.
     */
    public void setGetProductInfoNewListener(GetProductInfoNewListener getProductInfoNewListener) {
        mGetProductInfoNewListener = getProductInfoNewListener;
    }

    /**
     * Registers the receiver for messageCode 73.
     */
    public void setEveryDayContentListNewListener(EveryDayContentListNewListener everyDayContentListNewListener) {
        mEveryDayContentListNewListener = everyDayContentListNewListener;
    }

    /**
     * Registers the receiver for messageCode 74.
     */
    public void setFinancialListNewNewListener(FinancialListNewNewListener financialListNewNewListener) {
        mFinancialListNewNewListener = financialListNewNewListener;
    }

    /**
     * Registers the receiver for messageCode 75.
     */
    public void setAddAndBindBankCardListener(AddAndBindBankCardListener addAndBindBankCardListener) {
        mAddAndBindBankCardListener = addAndBindBankCardListener;
    }

    /**
     * Registers the receiver for messageCode 76.
     */
    public void setOrderSmsForAddAndBindBankCardListener(OrderSmsForAddAndBindBankCardListener orderSmsForAddAndBindBankCardListener) {
        mOrderSmsForAddAndBindBankCardListener = orderSmsForAddAndBindBankCardListener;
    }

    /**
     * Registers the receiver for messageCode 78.
     */
    public void setNameAuthenticationApplyTimeListener(NameAuthenticationApplyTimeListener nameAuthenticationApplyTimeListener) {
        mNameAuthenticationApplyTimeListener = nameAuthenticationApplyTimeListener;
    }

    public void setNameAuthenticationByManualLaborListener(NameAuthenticationByManualLaborListener nameAuthenticationByManualLaborListener) {
        mNameAuthenticationByManualLaborListener = nameAuthenticationByManualLaborListener;
    }

    /**
     * Registers the receiver for messageCode 80.
     */
    public void setBranchInfoActListener(BranchInfoActListener branchInfoActListener) {
        mBranchInfoActListener = branchInfoActListener;
    }

    /**
     * Registers the receiver for messageCode 82.
     */
    public void setLoginAliasesActListener(LoginAliasesActListener loginAliasesActListener) {
        mLoginAliasesActListener = loginAliasesActListener;
    }

    /**
     * Registers the receiver for messageCode 84.
     */
    public void setReplacePhoneActListener(ReplacePhoneActListener replacePhoneActListener) {
        mReplacePhoneActListener = replacePhoneActListener;
    }

    /**
     * Registers the receiver for messageCode 85.
     */
    public void setReplacePhoneActChangeListener(ReplacePhoneActChangeListener replacePhoneActChangeListener) {
        mReplacePhoneActChangeListener = replacePhoneActChangeListener;
    }

    /**
     * Registers the receiver for messageCode 88.
     */
    public void setForgotPasswordActListener(ForgotPasswordActListener forgotPasswordActListener) {
        mForgotPasswordActListener = forgotPasswordActListener;
    }

    /**
     * Registers the receiver for messageCode 89.
     */
    public void setForgetTradingPasswordActListener(ForgetTradingPasswordActListener forgetTradingPasswordActListener) {
        mForgetTradingPasswordActListener = forgetTradingPasswordActListener;
    }

    /**
     * Registers the receiver for messageCode 90.
     */
    public void setChangeTradingPasswordListener(ChangeTradingPasswordListener changeTradingPasswordListener) {
        mChangeTradingPasswordListener = changeTradingPasswordListener;
    }

    /**
     * Registers the receiver for messageCode 79.
     */
    public void setMenmberAccountEnquiryActListener(MenmberAccountEnquiryActListener menmberAccountEnquiryActListener) {
        mMenmberAccountEnquiryActListener = menmberAccountEnquiryActListener;
    }

    /**
     * Registers the receiver for messageCode 91.
     */
    public void setInvestmentDetailsActListener(InvestmentDetailsActListener investmentDetailsActListener) {
        mInvestmentDetailsActListener = investmentDetailsActListener;
    }

    /**
     * Registers the receiver for messageCode 92.
     */
    public void setReceivedIncomeListListener(ReceivedIncomeListListener receivedIncomeListListener) {
        mReceivedIncomeListListener = receivedIncomeListListener;
    }

    /**
     * Registers the receiver for messageCode 93.
     */
    public void setUncollectedRevenueListListener(UncollectedRevenueListListener uncollectedRevenueListListener) {
        mUncollectedRevenueListListener = uncollectedRevenueListListener;
    }

    /**
     * Registers the receiver for messageCode 94.
     */
    public void setContentRedeemNewListener(ContentRedeemNewListener contentRedeemNewListener) {
        mContentRedeemNewListener = contentRedeemNewListener;
    }

    /**
     * Registers the receiver for messageCode 95.
     */
    public void setRedeemFlowNewListener(RedeemFlowNewListener redeemFlowNewListener) {
        mRedeemFlowNewListener = redeemFlowNewListener;
    }

    /**
     * Registers the receiver for messageCode 87.
     */
    public void setModifyBankCardActListener(ModifyBankCardActListener modifyBankCardActListener) {
        mModifyBankCardActListener = modifyBankCardActListener;
    }

    /**
     * Registers the receiver for messageCode 86.
     */
    public void setModifyBankCardActForBankInfoListener(ModifyBankCardActForBankInfoListener modifyBankCardActForBankInfoListener) {
        mModifyBankCardActForBankInfoListener = modifyBankCardActForBankInfoListener;
    }

    /**
     * Registers the receiver for messageCode 81.
     */
    public void setSystemMessageListListener(SystemMessageListListener systemMessageListListener) {
        mSystemMessageListListener = systemMessageListListener;
    }

    /**
     * Registers the receiver for messageCode 96; the announcement flag is stored even when this is
     * null.
     */
    public void setSystemAnnouncementActListener(SystemAnnouncementActListener systemAnnouncementActListener) {
        mSystemAnnouncementActListener = systemAnnouncementActListener;
    }

    /**
     * Registers the receiver for messageCode 37.
     */
    public void setDeleteInvestsActListener(DeleteInvestsActListener deleteInvestsActListener) {
        mDeleteInvestsActListener = deleteInvestsActListener;
    }

    /**
     * Registers the receiver used only by upLoadImgByAsyncHttpClient, for messageCode 77.
     */
    public void setUpLoadImgListener(UpLoadImgListener upLoadImgListener) {
        mUpLoadImgListener = upLoadImgListener;
    }

    /**
     * Registers the receiver for messageCode 97.
     */
    public void setGetShareInfoListener(GetShareInfoListener getShareInfoListener) {
        mGetShareInfoListener = getShareInfoListener;
    }

    /**
     * Registers the receiver for messageCode 119.
     */
    public void setGetMsgInfoListener(GetMsgInfoListener getMsgInfoListener) {
        mGetMsgInfoListener = getMsgInfoListener;
    }

    /**
     * Registers the receiver for messageCode 100.
     */
    public void setGetPayBankInfoListener(GetPayBankInfoListener getPayBankInfoListener) {
        mGetPayBankInfoListener = getPayBankInfoListener;
    }

    /**
     * Registers the receiver for messageCode 104.
     */
    public void setBankPayNoticeListener(BankPayNoticeListener bankPayNoticeListener) {
        mBankPayNoticeListener = bankPayNoticeListener;
    }

    /**
     * Registers the receiver for messageCode 109.
     */
    public void setCreatOrderByCouponListener(CreatOrderByCouponListener creatOrderByCouponListener) {
        mCreatOrderByCouponListener = creatOrderByCouponListener;
    }

    /**
     * Registers the receiver for messageCode 110.
     */
    public void setCardSignPrepayByCouponListener(CardSignPrepayByCouponListener cardSignPrepayByCouponListener) {
        mCardSignPrepayByCouponListener = cardSignPrepayByCouponListener;
    }

    /**
     * Registers the receiver for messageCode 108.
     */
    public void setGetCouponListByProductListener(GetCouponListByProductListener getCouponListByProductListener) {
        mGetCouponListByProductListener = getCouponListByProductListener;
    }

    /**
     * Registers the receiver for messageCode 107.
     */
    public void setGetCouponListByUserListener(GetCouponListByUserListener getCouponListByUserListener) {
        mGetCouponListByUserListener = getCouponListByUserListener;
    }

    /**
     * Registers the receiver for messageCode 105.
     */
    public void setStartAdSetListener(StartAdSetListener startAdSetListener) {
        mStartAdSetListener = startAdSetListener;
    }

    public void setImageLordingOver(ImageLordingOver imageLordingOver) {
        mImageLordingOver = imageLordingOver;
    }

    /**
     * Registers the receiver for messageCode 106.
     */
    public void setHomePageProduct(HomePageProduct homePageProduct) {
        mHomePageProduct = homePageProduct;
    }

    /**
     * Registers the receiver for messageCode 111.
     */
    public void setEarnCoupon(EarnCoupon earnCoupon) {
        mEarnCoupon = earnCoupon;
    }

    /**
     * Registers the receiver for messageCode 112.
     */
    public void setPublicTrustList(PublicTrustList publicTrustList) {
        mPublicTrustList = publicTrustList;
    }

    /**
     * Registers the receiver for messageCode 113.
     */
    public void setUserLevelRecommenProduct(UserLevelRecommenProduct userLevelRecommenProduct) {
        mUserLevelRecommenProduct = userLevelRecommenProduct;
    }

    /**
     * Registers the receiver for messageCode 151.
     */
    public void setCheckProductStutus(CheckProductStutus checkProductStutus) {
        mCheckProductStutus = checkProductStutus;
    }

    /**
     * Registers the receiver for messageCode 115.
     */
    public void setJbyProductInfo(JbyProductInfo jbyProductInfo) {
        mJbyProductInfo = jbyProductInfo;
    }

    /**
     * Registers the receiver for messageCode 120; the member fields in that reply are only stored
     * while this is set, because the branch test requires it.
     */
    public void setQueryUserInfo(QueryUserInfo queryUserInfo) {
        mQueryUserInfo = queryUserInfo;
    }

    /**
     * Registers the receiver for messageCode 121.
     */
    public void setEasemobAccount(EasemobAccount easemobAccount) {
        mEasemobAccount = easemobAccount;
    }

    /**
     * Registers the receiver for messageCode 152.
     */
    public void setGetDiscountCodeInfo(GetDiscountCodeInfo getDiscountCodeInfo) {
        mGetDiscountCodeInfo = getDiscountCodeInfo;
    }

    /**
     * Registers the receiver for messageCode 140.
     */
    public void setGetRegisterBannerInfo(GetRegisterBannerInfo getRegisterBannerInfo) {
        mGetRegisterBannerInfo = getRegisterBannerInfo;
    }

    /**
     * Registers the receiver for messageCode 138.
     */
    public void setFinancialListNewNewNewListener(FinancialListNewNewNewListener financialListNewNewNewListener) {
        mFinancialListNewNewNewListener = financialListNewNewNewListener;
    }

    /**
     * Registers the receiver for messageCode 139.
     */
    public void setFinancialListHistoryListener(FinancialListHistoryListener financialListHistoryListener) {
        mFinancialListHistoryListener = financialListHistoryListener;
    }

    /**
     * Registers the receiver for messageCode 142.
     */
    public void setAddAndBindBankCardListenerNameAuthentication(AddAndBindBankCardListenerNameAuthentication addAndBindBankCardListenerNameAuthentication) {
        mAddAndBindBankCardListenerNameAuthentication = addAndBindBankCardListenerNameAuthentication;
    }

    /**
     * Registers the receiver for messageCode 143.
     */
    public void setOrderSmsForAddAndBindBankCardNameAuthenticationListener(OrderSmsForAddAndBindBankCardNameAuthenticationListener orderSmsForAddAndBindBankCardNameAuthenticationListener) {
        mOrderSmsForAddAndBindBankCardNameAuthenticationListener = orderSmsForAddAndBindBankCardNameAuthenticationListener;
    }

    /**
     * Registers the receiver for messageCode 145.
     */
    public void setAppCommentListener(AppCommentListener appCommentListener) {
        mAppCommentListener = appCommentListener;
    }

    /**
     * Registers the receiver for messageCode 146.
     */
    public void setRegisterSuccessHDListener(RegisterSuccessHDListener registerSuccessHDListener) {
        mRegisterSuccessHDListener = registerSuccessHDListener;
    }

    public interface LoginListener {
        /**
         * Called for messageCode 1, after the member fields have been stored and the events
         * posted; responseMsg is the server's statusMsg.
         */
        public void onLoginListener(boolean isLogin, String responseMsg);
    }
    
    public interface GetSmsVerifiCodeListener {
        /**
         * Called for messageCode 3; key receives the reply's verificode and remainderTime its
         * verifyStatus.
         */
        public void onGetSMSAuthenticationListener(boolean isSuccess, String responseMsg, String key,int remainderTime);
    }
    
    public interface GetRecommendListener {
    	/**
    	 * Called for messageCode 5; the arguments after responseMsg are filled positionally from
    	 * financialId, name, term, partInvestAmount, surplus, purchased, benefit and saleStatus.
    	 */
    	public void onGetRecommendListener(boolean isSuccess, String responseMsg, int status, String expectedYieldRate,String title,String financingCashNeeded, 
    			String mprncipalDueTime, int allowUserIncrease,String sumOfProduct,int productId);
    }
    
    public interface GetProductsListListener{
    	/**
    	 * Called for messageCode 6, both from responseListener and from the handler in
    	 * asyncHttpGet; productBeans is null on failure.
    	 */
    	public void onGetProductsListListener(boolean isSuccess, String responseMsg, ArrayList<ProductBean> productBeans);
    }

    public interface GetProductInfoListener{
    	/**
    	 * Called for messageCode 7 with the parsed ProductBean on both success and failure.
    	 */
    	public void onGetProductInfoListener(boolean isSuccess, String responseMsg, ProductBean productBean);
    }
    
    public interface ProductInfoTransactionRecordListener{
    	/**
    	 * Called for messageCode 8; the four integers arrive as page, pageSize, totalItem and
    	 * totalPage.
    	 */
    	public void onProductInfoTransactionRecordListener(boolean isSuccess, String responseMsg, ArrayList<ProductBean> productBeans, int pageNumber, int pageSize,int totalPages, int totalCounts);
    }
    
    public interface NameAuthenticationListener {
    	/**
    	 * Called for messageCode 20 with the success flag and statusMsg.
    	 */
    	public void onNameAuthenticationListener(boolean isSuccess, String responseMsg);
    }
    
    public interface InvestmentRecord{
    	/**
    	 * Called for messageCode 23; the four integers arrive as page, pageSize, totalItem and
    	 * totalPage, and they are 0 when the reply has no pages.
    	 */
    	public void onInvestmentRecord(boolean isSuccess, String responseMsg, ArrayList<ProductBean> productBeans, int pageNumber, int pageSize,int totalPages, int totalCounts);
    }
	
	public interface GetSMSCodeListener {
		public void onGetSMSCodeListener(boolean isSuccess, String responseMsg, String key);
	}
	
	public interface MessageListListener {
		/**
		 * Called for messageCode 116; the four integers arrive as page, pageSize, totalItem and
		 * totalPage, or as 1, 1, 1, 1 for an empty list or a failure.
		 */
		public void onMessageListListener(boolean isSuccess, String responseMsg,ArrayList<MsgBean> beans, int pageNumber, int pageSize,int totalPages, int totalCounts);
	}
	
	public interface ReSetLoginPwdListener {
        /**
         * Called for messageCode 33 with the success flag and statusMsg.
         */
        public void onReSetLoginPwdListener(boolean isReSet, String responseMsg);
    }
	
	public interface GetBannerListListener {
        /**
         * Called for messageCode 31; adBeans is null on failure.
         */
        public void onGetBannerListListener(boolean isSuccess, String responseMsg, ArrayList<AdBean> adBeans);
    }
	
	public interface OnNetCallBack {
        /**
         * Called for messageCode 148; responseCode is the messageCode and responseMethod the whole
         * decrypted reply text.
         */
        public void onFinish(int responseCode, String responseMethod);
    }

	public interface OrderSmsForAddAndBindBankCardNameAuthenticationListener{
		/**
		 * Called for messageCode 143; status receives cardId and message the bankName, and failure
		 * passes 0 and null.
		 */
		public void onOrderSmsForAddAndBindBankCardListener(boolean isSuccess, String responseMsg,int status, String message);
	}

	public interface PublicTrustList{
		/**
		 * Called for messageCode 112 with one PublicTrustBean per data entry, holding name and
		 * imgUrl.
		 */
		public void setPublicTrustList(boolean success, String msg,ArrayList<PublicTrustBean> publicTrustBeans);
	}

	public interface HomePageProduct{
		/**
		 * Called for messageCode 106 with a bean that is non-null on both paths.
		 */
		public void setHomePageProduct(boolean success, String msg,ProductBean productBean);
	}

	public interface JbyProductInfo{
		/**
		 * Called for messageCode 115 with a bean that is non-null on both paths.
		 */
		public void setJbyProductInfo(boolean success, String msg,ProductBean productBean);
	}

	public interface QueryUserInfo{
		/**
		 * Called for messageCode 120; success passes an empty message.
		 */
		public void setQueryUserInfo(boolean success, String msg);
	}

	public interface GetDiscountCodeInfo{
		/**
		 * Called for messageCode 152; url receives the reply's discountMoney.
		 */
		public void setGetDiscountCodeInfo(boolean success, String msg,String url);
	}

    public interface GetRegisterBannerInfo{
        /**
         * Called for messageCode 140 with an AdBean built from title, imgUrl and forwordUrl, or
         * null on failure.
         */
        public void setGetRegisterBannerInfo(boolean success, String msg,AdBean adBean);
    }

    /**
     * The chat SDK account name and password live in hxSDKHelper; this getter and the three
     * methods after it only delegate to it.
     */
    public String getUserName(){
        return hxSDKHelper.getHXId();
    }

    public String getPassword(){
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username){
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd){
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * Logs out of the Easemob chat SDK through hxSDKHelper and reports through emCallBack. It does
     * not touch the USER preferences or call the server logout endpoint.
     */
    public void logout(EMCallBack emCallBack){
        hxSDKHelper.logout(emCallBack);
    }

    /**
     * 路由地址：其它版本的页面（com.brilanor.android.brilanor）用 HttpClient 把带 method 与 sign 的请求发到这里。
     * 服务端地址取系统属性 brilanor.server，没有时为原地址。
     */
    public String serverUrl = System.getProperty("brilanor.server", "https://mobile3.app.example/") + "router";

	public interface GetShareInfoListener{
		/**
		 * Called for messageCode 97; the bean is non-null on success.
		 */
		public void onGetShareInfoListener(boolean isSuccess, String responseMsg,ShareInfoBean shareInfoBean);
	}

	public interface GetMsgInfoListener{
		/**
		 * Called for messageCode 119; msgBean can be null even on success.
		 */
		public void onGetMsgInfoListener(boolean isSuccess, String responseMsg,MsgBean msgBean);
	}

	public interface GetPayBankInfoListener{
		/**
		 * Called for messageCode 100; bankCardBean can be null even on success.
		 */
		public void onGetPayBankInfoListener(boolean isSuccess, String responseMsg,BankCardBean bankCardBean);
	}

	public interface GetCouponListByProductListener {
		/**
		 * Called for messageCode 108; beans can be null on either path.
		 */
		public void onGetCouponListByProductListener(boolean isSuccess, String responseMsg,ArrayList<CouponBean> beans);
	}

	public interface GetCouponListByUserListener {
		/**
		 * Called for messageCode 107; beans can be null on either path.
		 */
		public void onGetCouponListByUserListener(boolean isSuccess, String responseMsg, ArrayList<CouponBean> beans);
	}

	//图片加载完成
	public interface ImageLordingOver{
		public void onImageLordingOver();
	}

    /**
     * 帮助中心列表
     */
    public interface HelpCenterListListener {
        /**
         * Called for messageCode 38; msgList is null when the status is not 200.
         */
        void onHelpCenterListListener(boolean success, String message, ArrayList<MsgBean> msgList);
    }

    /**
     * 获取投资详情
     */
    public interface GetInvestsInfoListener {
        /**
         * Called for messageCode 39; productBean is null when the status is not 200.
         */
        void onGetInvestsInfoListener(boolean success, String message, ProductBean productBean);
    }

    /**
     * 我的账户
     */
    public interface MyAccountListener {
        /**
         * Called for messageCode 42; the four strings after the message are filled positionally
         * from balance, totalBenefit, expectBenefit and expectMoney.
         */
        void onMyAccountListener(boolean success, String s, String realName, String cardNo, String mobile, String assetsTotal);
    }

    /**
     * 我的银行卡列表
     */
    public interface MyBankListListener {
        /**
         * Called for messageCode 43; bankCardList is null only when the status is not 200.
         */
        void onMyBankListener(boolean success, String message, ArrayList<BankCardBean> bankCardList);
    }

    /**
     * 推荐产品事件
     */
    public interface ProductRecommendForPaySuccessListener {
        /**
         * Called for messageCode 46 with a bean holding id, name, benefit type, benefit, sale
         * status and term.
         */
        void onProductRecommendForPaySuccessListener(boolean b, String s, ProductBean recommendProductBean);
    }

    /**
     * 订单短信
     */
    public interface OrderSmsListener {
        /**
         * Called for messageCode 49 with the success flag and statusMsg.
         */
        void onOrderSmsListener(boolean success, String message);
    }

    /**
     * 支付
     */
    public interface PayListener {
        /**
         * Called for messageCode 50 and 149. The arguments after message are filled positionally:
         * "200" or the failing statusCode, starLevel, wealthValue, changeWealthValue, and whether
         * the star level changed.
         */
        void onPayListener(boolean success, String message, String orderNo, int orderId, int status, int type, boolean paid);
    }

    /**
     * 消息详情
     */
    public interface MsgInfoListener {
        /**
         * Called for messageCode 57; msgBean is null when data is missing or the status is not
         * 200.
         */
        void onMsgInfoListener(boolean success, String msg, MsgBean msgBean);
    }

    /**
     * 退出
     */
    public interface LogoutListener {
        /**
         * Called for messageCode 56 with the success flag and statusMsg.
         */
        void onLogoutListener(boolean b, String s);
    }

    /**
     * 忘记支付密码
     */
    public interface ForgetTradingPasswordActListener {
        /**
         * Called for messageCode 89 with the success flag and statusMsg.
         */
        void onForgetTradingPasswordActListener(boolean success, String msg);
    }

    /**
     * 账户查询
     */
    public interface MenmberAccountEnquiryActListener {
        /**
         * Called for messageCode 79; the twelve values are filled positionally from
         * freezeInInvest, availableBalance, totalBenefit, toBeBenefit, freezeTotalMoney,
         * toBeMoney, totalInterest, totalAssets, availableCoupon, couponName, bankRedSign and
         * unreadMsgCount.
         */
        void onMenmberAccountEnquiryActListener(boolean success, String msg, String memberNo
                , String realName, String identNo, String email, String mobile, String bankNo, String balance, String avabalance, int infostate, String bankName
                , int bankcardid, int cashtime);
    }

    /**
     * 投资详情
     */
    public interface InvestmentDetailsActListener {
        /**
         * Called for messageCode 91 with the investment bean and a non-null agreement list on
         * success, or two nulls on failure.
         */
        void onInvestmentDetailsActListener(boolean success, String msg, ProductBean productBean, ArrayList<ProductBean> arrayList);
    }

    /**
     * 已收款明细
     */
    public interface ReceivedIncomeListListener {
        /**
         * Called for messageCode 92; the four integers are filled positionally from page,
         * pageSize, totalItem and totalPage.
         */
        void onReceivedIncomeListListener(boolean b, String msg, ArrayList<ProductBean> arrayList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 修改绑定银行卡
     */
    public interface ModifyBankCardActListener {
        /**
         * Called for messageCode 87 with the success flag and statusMsg.
         */
        void onModifyBankCardActListener(boolean success, String msg);
    }

    /**
     * 修改绑定银行卡流程
     */
    public interface ModifyBankCardActForBankInfoListener {
        /**
         * Called for messageCode 86 with the success flag and statusMsg.
         */
        void onModifyBankCardActForBankInfoListener(boolean b, String s);
    }

    /**
     * 获取定期类产品列表
     */
    public interface GetNewProductsListListener {
        /**
         * Called for messageCode 58; the values after s are filled positionally from nextTime,
         * category, serverTime, timesDate and timesId, then the product list.
         */
        void onGetNewProductsListListener(boolean b, String s, long total, int pageno, long pagesize, long pagecount, String title, ArrayList<ProductBean> productBeanList);
    }

    /**
     * 推荐产品历史列表
     */
    public interface RecommendListHistoryListener {
        /**
         * Called for messageCode 61 replies whose isHistory is 1, and for failures when this
         * listener is set.
         */
        void onRecommendListHistoryListener(boolean b, String s, ArrayList<ProductBean> productBeanList);
    }

    /**
     * 获取产品详情
     */
    public interface GetProductInfoNewListener {
        /**
         * Called for messageCode 72 with the parsed bean on both success and failure.
         */
        void onGetProductInfoListener(boolean success, String msg, ProductBean productBean);
    }

    /**
     * 绑定新的银行卡短信
     */
    public interface OrderSmsForAddAndBindBankCardListener {

        /**
         * Called for messageCode 76; the int receives cardId and the last string the bankName.
         */
        void onOrderSmsForAddAndBindBankCardListener(boolean b, String success, int orderno, String orderno1);
    }

    /**
     * 认证申请时间
     */
    public interface NameAuthenticationApplyTimeListener {
        /**
         * Called for messageCode 78; after applyTime the values are filled positionally from
         * identNum, realName and verifyStatus.
         */
        void onNameAuthenticationApplyTimeListener(boolean b, String s, long applyTime, String realName, String cardNo, int cardType);
    }

    /**
     * 人工实名认证
     */
    public interface NameAuthenticationByManualLaborListener {
        void onNameAuthenticationByManualLaborListener(boolean success, String s);
    }

    /**
     * 登陆别名
     */
    public interface LoginAliasesActListener {

        /**
         * Called for messageCode 82 with the success flag and statusMsg.
         */
        void onLoginAliasesActListener(boolean b, String msg);
    }


}
