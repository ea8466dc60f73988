package com.brilanor.app;

import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import cn.trinea.android.common.service.impl.ImageCache;
import com.loopj.android.http.AsyncHttpClient;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.util.sortlist.SortModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide Application that holds the server endpoint strings, one shared HTTP client, one
 * image cache and one reference per callback type. Extending MultiDexApplication installs the
 * secondary dex files when the base context is attached, so classes outside the main dex can load;
 * that base class must stay.
 */
public class MZApplication extends MultiDexApplication {

    public static String WEB_URL = "https://api.financeapp.example/";
    public static String ZIYUAN_URL = "https://www.financeapp.example/";
    public static String HUODONG_URL = "https://www.financeapp.example/topic/app-activity.html";
    /**
     * This is a relative path with neither host nor leading slash, so it is not a usable URL on
     * its own.
     */
    public static String ZIYUAN_IMAGE = "r/cms/www/red/img/app/";
    public static String HELPCENTER_URL = "https://www.financeapp.example/helpapp/";
    public static String ACCOUNTS = "https://www.financeapp.example/apphelp/accounts.html";

    public static final String TAG_CACHE = "image_cache"; // 图片缓存的Tag
    /**
     * One client serves the whole process and is created when the class loads. Being static final,
     * it can be configured but never replaced.
     */
    private static final AsyncHttpClient asyncClient = new AsyncHttpClient();

    /**
     * These concatenations run in declaration order during class initialization, so they must stay
     * below WEB_URL. Each is a plain mutable static: code may overwrite any one of them, and
     * nothing recomputes it from WEB_URL afterwards.
     */
    public static String APP_SDK_PAY = WEB_URL + "mobile/member/sdkPay.htm";
    public static String APP_SDK_PAY_CALLBACK = WEB_URL + "sdkpay/callback.htm";
    public static String APP_REQUEST_REGISTER = WEB_URL + "mobile/registrationMember.htm";
    /**
     * This resolves to the same address as APP_Register_Sms. The two are separate fields, so
     * editing one does not change the other.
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
    /**
     * This has the same address as APP_MessageListSys, kept as two independent fields.
     */
    public static String APP_MessageList = WEB_URL + "mobile/message/sysMessages.htm";// 系统公告列表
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
    /**
     * This has the same address as getMsgInfo. getMsgInfoNew uses the message path instead of the
     * member path.
     */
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
    public static String getMsgInfo = WEB_URL + "mobile/member/querydetail.htm";
    public static String getMsgInfoNew = WEB_URL + "mobile/message/querydetail.htm";
    /**
     * This resolves to queryPaymentOrder, not to a path that matches the field name.
     */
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
    /**
     * This resolves to immediateInvestWithoutVerify; the path does not match the field name.
     */
    public static String checkProductStutus = WEB_URL + "mobile/immediateInvestWithoutVerify.htm";
    /**
     * This resolves to CouponDetail; the path does not match the field name.
     */
    public static String jbyProductInfo = WEB_URL + "mobile/CouponDetail.htm";
    public static String queryUserInfo = WEB_URL + "mobile/member/queryAccountInf.htm";
    public static String easemobAccount = WEB_URL + "mobile/getEasemobAccount.htm";
    public static String GetDiscountCodeInfo = WEB_URL + "mobile/member/checkRecommendCodeWithoutVerify.htm";
    public static String GetRegisterBannerInfo = WEB_URL + "mobile/app/registeredShare.htm";
    /**
     * This String field shares its simple name with the nested interface
     * FinancialListNewNewNewListener. Java keeps variables and types apart, and in an expression
     * the simple name means this field. Renaming either one means checking both kinds of use.
     */
    public static String FinancialListNewNewNewListener = WEB_URL + "mobile/app/list.htm";
    /**
     * This has the same name overlap as above, with the FinancialListHistoryListener interface.
     */
    public static String FinancialListHistoryListener = WEB_URL + "mobile/app/ausverkauft.htm";
    public static String bindBankCardNameAuthentication = WEB_URL + "mobile/member/bindBankCardApp.htm";
    public static String determineNameAuthentication = WEB_URL + "mobile/member/determineApp.htm";
    public static String appComment = WEB_URL + "mobile/app/copywriter.htm";
    public static String registerSuccessHd = WEB_URL + "mobile/app/registrationGiftbag.htm";

    /**
     * One cache is shared by every screen. It is built at class load, together with the folder
     * path below.
     */
    public static final ImageCache IMAGE_CACHE = new ImageCache(128, 512);
    /**
     * This is computed once when the class initializes, whatever the storage state is at that
     * moment. With an external root of "/storage/emulated/0", the folder is
     * "/storage/emulated/0/image/financeapp/ImageCache". The directory itself is not created here.
     */
    public static final String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "image" + File.separator + "financeapp" + File.separator + "ImageCache";

    /**
     * These are SharedPreferences file names. Android keys stored preferences by name, so renaming
     * either one makes the app read a fresh empty file and lose what was saved under the old name.
     */
    public static String USER_SharedPreferences = "USER";
    public static String APP_SharedPreferences = "APP";
    /**
     * This starts as an empty string and is a mutable static, so any code can overwrite it.
     * Readers must cope with the empty starting value.
     */
    public static String cid = "";

    // 环信SDK Helper
    public static MZHXSDKHelper hxSDKHelper = new MZHXSDKHelper();

    private int addMoney;


    /**
     * 应用文案回调接口
     */
    public interface AppCommentListener {
        void onAppCommentListener(boolean success, String flag, String content);
    }

    /**
     * Each listener field is a single reference, so only one listener of a kind is held at a time.
     * It stays null until something is assigned.
     */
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
     * This type is distinct from AddAndBindBankCardListener. It reports card number, bank and
     * phone instead of a status code.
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
     * This has the same parameter list as FinancialListNewNewListener and
     * FinancialListNewListener, but it is a separate type. An object implementing one of them does
     * not fit the other slots.
     */
    private FinancialListHistoryListener mFinancialListHistoryListener;


    /**
     * 产品列表回调接口
     */
    public interface FinancialListNewNewNewListener {

        /**
         * Three sections arrive in one call, each as a title, a count and a product list, in that
         * order. The three groups share types, so swapping argument positions still compiles but
         * mixes up the sections.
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
         * The account name and password arrive as plain String arguments of the callback.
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
     * This is the same signature as the history and the other list callbacks, kept as a separate
     * type with its own slot.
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
     * Only totalMoney arrives as a number, a long. The rate and the accumulated income are Strings
     * and are parsed or shown as received.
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
     * This is a third list callback type with the identical parameter list. A listener must
     * implement this exact interface to be stored here.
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
     * fileSize is a long and isMustUp is an int rather than a boolean. Implementations must
     * compare the int value rather than test it as a flag.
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
     * Every amount in this callback is passed as a String, so the receiver parses or shows it as
     * received.
     */
    private AssetsStatisticsListener mAssetsStatisticsListener;

    /**
     * The remaining slots follow the same pattern: one reference each, null until assigned.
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


}
