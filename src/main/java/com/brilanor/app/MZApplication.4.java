package com.brilanor.app;
import android.support.multidex.MultiDexApplication;
import com.easemob.EMCallBack;
import com.brilanor.bean.AdBean;
import com.brilanor.bean.AppConverBean;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.CouponBean;
import com.brilanor.bean.MsgBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.bean.PublicTrustBean;
import com.brilanor.bean.ShareInfoBean;
import java.util.ArrayList;

/**
 * Holds one listener per server request type for the whole process. Each slot keeps only the most
 * recently registered listener, so registering again replaces the earlier one, and two screens
 * waiting on the same request cannot both be held here. Extending MultiDexApplication loads the
 * secondary dex files before other classes are used. With a different base class, MultiDex.install
 * would have to be called in attachBaseContext instead.
 */
public class MZApplication extends MultiDexApplication {

    //app网络回调

    private OnNetCallBack mOnNetCallBack;

    //session过期回调

    private SetSessionTimeOutListener mSetSessionTimeOutListener;


    //设置手势密码
    private SetGesturePasswordListener mSetGesturePasswordListener;
    //登录
    private LoginListener mLoginListener;
    //注册
    private RegisterListener mRegisterListener;
    //注册验证短信
    private SMSAuthenticationListener mSMSAuthenticationListener;
    //获取注册短信验证码
    private GetSmsVerifiCodeListener mGetSmsVerifiCodeListener;
    //获取首页推荐产品
    private GetRecommendListener mGetRecommendListener;
    //获取固收产品列表
    private GetProductsListListener mGetProductsListListener;
    //获取产品详情
    private GetProductInfoListener mGetProductInfoListener;
    //产品交易记录
    private ProductInfoTransactionRecordListener mProductInfoTransactionRecordListener;
    //实名认证
    private NameAuthenticationListener mNameAuthenticationListener;
    //用户资产统计
    private AssetsStatisticsListener mAssetsStatisticsListener;
    //用户投资记录
    private InvestmentRecord mInvestmentRecord;
    //获取转让列表
    private TransferListListener mTransferListListener;
    //修改登录密码
    private ChangeLoginPasswordListener mChangeLoginPasswordListener;
    //修改支付密码
    private ChangePayPasswordListener mChangePayPasswordListener;
    //实名认证验证验证码
    private CheckIdentNumListener mCheckIdentNumListener;
    //设置登录密码
    private SetLoginPwdListener mSetLoginPwdListener;
    //获取短信验证码
    private GetSMSCodeListener mGetSMSCodeListener;
    //消息列表
    private MessageListListener mMessageListListener;
    //验证手机号是否存在
    private VerifyPhoneAndUserListener mVerifyPhoneAndUserListener;
    //重置登录密码
    private ReSetLoginPwdListener mReSetLoginPwdListener;
    //获取banner列表
    private GetBannerListListener mGetBannerListListener;
    //设置消息已读
    private CheckMsgReadedListener mCheckMsgReadedListener;
    //验证app版本更新
    private CheckAppVersionListener mCheckAppVersionListener;
    //帮助中心
    private HelpCenterListListener mHelpCenterListListener;

    /**
     * This slot holds a single generic completion callback. It reports a response code and a
     * method name rather than a parsed result.
     */
    public void setOnNetCallBack(OnNetCallBack onNetCallBack) {
        mOnNetCallBack = onNetCallBack;
    }

    /**
     * The Application object lives as long as the process. A listener stored here therefore stays
     * reachable until it is replaced or unRegisterSessionTimeOutListener is called.
     */
    public void setSetSessionTimeOutListener(SetSessionTimeOutListener setSessionTimeOutListener) {
        mSetSessionTimeOutListener = setSessionTimeOutListener;
    }

    /**
     * This is the only dedicated clear method. Every other slot is cleared by passing null to its
     * setter.
     */
    public void unRegisterSessionTimeOutListener(){
        mSetSessionTimeOutListener = null;
    }
    
    public void setSetGesturePasswordListener(SetGesturePasswordListener setGesturePasswordListener) {
        mSetGesturePasswordListener = setGesturePasswordListener;
    }

    /**
     * Like every setter in this class, this keeps one reference and overwrites whatever was stored
     * before. Null is accepted and empties the slot.
     */
    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        mRegisterListener = registerListener;
    }

    public void setSMSAuthenticationListener(SMSAuthenticationListener SMSAuthenticationListener) {
        mSMSAuthenticationListener = SMSAuthenticationListener;
    }

    public void setGetSmsVerifiCodeListener(GetSmsVerifiCodeListener getSmsVerifiCodeListener) {
        mGetSmsVerifiCodeListener = getSmsVerifiCodeListener;
    }

    public void setGetRecommendListener(GetRecommendListener getRecommendListener) {
        mGetRecommendListener = getRecommendListener;
    }

    public void setGetProductsListListener(GetProductsListListener getProductsListListener) {
        mGetProductsListListener = getProductsListListener;
    }

    public void setGetProductInfoListener(GetProductInfoListener getProductInfoListener) {
        mGetProductInfoListener = getProductInfoListener;
    }

    public void setProductInfoTransactionRecordListener(ProductInfoTransactionRecordListener productInfoTransactionRecordListener) {
        mProductInfoTransactionRecordListener = productInfoTransactionRecordListener;
    }

    public void setNameAuthenticationListener(NameAuthenticationListener nameAuthenticationListener) {
        mNameAuthenticationListener = nameAuthenticationListener;
    }

    public void setAssetsStatisticsListener(AssetsStatisticsListener assetsStatisticsListener) {
        mAssetsStatisticsListener = assetsStatisticsListener;
    }

    public void setInvestmentRecord(InvestmentRecord investmentRecord) {
        mInvestmentRecord = investmentRecord;
    }

    public void setTransferListListener(TransferListListener transferListListener) {
        mTransferListListener = transferListListener;
    }

    public void setChangeLoginPasswordListener(ChangeLoginPasswordListener changeLoginPasswordListener) {
        mChangeLoginPasswordListener = changeLoginPasswordListener;
    }

    public void setChangePayPasswordListener(ChangePayPasswordListener changePayPasswordListener) {
        mChangePayPasswordListener = changePayPasswordListener;
    }

    public void setCheckIdentNumListener(CheckIdentNumListener checkIdentNumListener) {
        mCheckIdentNumListener = checkIdentNumListener;
    }

    public void setSetLoginPwdListener(SetLoginPwdListener setLoginPwdListener) {
        mSetLoginPwdListener = setLoginPwdListener;
    }

    public void setGetSMSCodeListener(GetSMSCodeListener getSMSCodeListener) {
        mGetSMSCodeListener = getSMSCodeListener;
    }

    public void setMessageListListener(MessageListListener messageListListener) {
        mMessageListListener = messageListListener;
    }

    public void setVerifyPhoneAndUserListener(VerifyPhoneAndUserListener verifyPhoneAndUserListener) {
        mVerifyPhoneAndUserListener = verifyPhoneAndUserListener;
    }

    public void setReSetLoginPwdListener(ReSetLoginPwdListener reSetLoginPwdListener) {
        mReSetLoginPwdListener = reSetLoginPwdListener;
    }

    public void setGetBannerListListener(GetBannerListListener getBannerListListener) {
        mGetBannerListListener = getBannerListListener;
    }

    public void setCheckMsgReadedListener(CheckMsgReadedListener checkMsgReadedListener) {
        mCheckMsgReadedListener = checkMsgReadedListener;
    }

    public void setCheckAppVersionListener(CheckAppVersionListener checkAppVersionListener) {
        mCheckAppVersionListener = checkAppVersionListener;
    }

    public void setHelpCenterListListener(HelpCenterListListener helpCenterListListener) {
        mHelpCenterListListener = helpCenterListListener;
    }

    /**
     * These setters follow the same rule as those above: one listener per slot, the last writer
     * wins, and null clears the slot.
     */
    public void setGetInvestsInfoListener(GetInvestsInfoListener getInvestsInfoListener) {
        mGetInvestsInfoListener = getInvestsInfoListener;
    }

    public void setMyAccountListener(MyAccountListener myAccountListener) {
        mMyAccountListener = myAccountListener;
    }

    public void setMyBankListListener(MyBankListListener myBankListListener) {
        mMyBankListListener = myBankListListener;
    }

    public void setDeleteBankListListener(DeleteBankListListener deleteBankListListener) {
        mDeleteBankListListener = deleteBankListListener;
    }

    public void setBindBankListListener(BindBankListListener bindBankListListener) {
        mBindBankListListener = bindBankListListener;
    }

    public void setProductRecommendForPaySuccessListener(ProductRecommendForPaySuccessListener productRecommendForPaySuccessListener) {
        mProductRecommendForPaySuccessListener = productRecommendForPaySuccessListener;
    }

    public void setCreatOrderListener(CreatOrderListener creatOrderListener) {
        mCreatOrderListener = creatOrderListener;
    }

    public void setCardSignPrepayListener(CardSignPrepayListener cardSignPrepayListener) {
        mCardSignPrepayListener = cardSignPrepayListener;
    }

    public void setOrderSmsListener(OrderSmsListener orderSmsListener) {
        mOrderSmsListener = orderSmsListener;
    }

    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    public void setSelectBankBinListener(SelectBankBinListener selectBankBinListener) {
        mSelectBankBinListener = selectBankBinListener;
    }

    public void setUpdateBankCardListener(UpdateBankCardListener updateBankCardListener) {
        mUpdateBankCardListener = updateBankCardListener;
    }

    public void setBankCardInfoListener(BankCardInfoListener bankCardInfoListener) {
        mBankCardInfoListener = bankCardInfoListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    public void setMsgInfoListener(MsgInfoListener msgInfoListener) {
        mMsgInfoListener = msgInfoListener;
    }

    public void setGetNewProductsListListener(GetNewProductsListListener getNewProductsListListener) {
        mGetNewProductsListListener = getNewProductsListListener;
    }

    public void setEveryDayContentListListener(EveryDayContentListListener everyDayContentListListener) {
        mEveryDayContentListListener = everyDayContentListListener;
    }

    public void setFinancialListMoreListener(FinancialListMoreListener financialListMoreListener) {
        mFinancialListMoreListener = financialListMoreListener;
    }

    public void setRecommendListListener(RecommendListListener recommendListListener) {
        mRecommendListListener = recommendListListener;
    }

    public void setRecommendListHistoryListener(RecommendListHistoryListener recommendListHistoryListener) {
        mRecommendListHistoryListener = recommendListHistoryListener;
    }

    public void setFinancialListNewListener(FinancialListNewListener financialListNewListener) {
        mFinancialListNewListener = financialListNewListener;
    }

    public void setFeedBackCommentListener(FeedBackCommentListener feedBackCommentListener) {
        mFeedBackCommentListener = feedBackCommentListener;
    }

    public void setContentRedeemListener(ContentRedeemListener contentRedeemListener) {
        mContentRedeemListener = contentRedeemListener;
    }

    public void setContentRedeemDetailsListener(ContentRedeemDetailsListener contentRedeemDetailsListener) {
        mContentRedeemDetailsListener = contentRedeemDetailsListener;
    }

    public void setRedeemFlowQueryListener(RedeemFlowQueryListener redeemFlowQueryListener) {
        mRedeemFlowQueryListener = redeemFlowQueryListener;
    }

    public void setRedeemFlowListener(RedeemFlowListener redeemFlowListener) {
        mRedeemFlowListener = redeemFlowListener;
    }

    public void setUserActivationListener(UserActivationListener userActivationListener) {
        mUserActivationListener = userActivationListener;
    }

    public void setGetProductInfoNewListener(GetProductInfoNewListener getProductInfoNewListener) {
        mGetProductInfoNewListener = getProductInfoNewListener;
    }

    public void setEveryDayContentListNewListener(EveryDayContentListNewListener everyDayContentListNewListener) {
        mEveryDayContentListNewListener = everyDayContentListNewListener;
    }

    public void setFinancialListNewNewListener(FinancialListNewNewListener financialListNewNewListener) {
        mFinancialListNewNewListener = financialListNewNewListener;
    }

    public void setAddAndBindBankCardListener(AddAndBindBankCardListener addAndBindBankCardListener) {
        mAddAndBindBankCardListener = addAndBindBankCardListener;
    }

    public void setOrderSmsForAddAndBindBankCardListener(OrderSmsForAddAndBindBankCardListener orderSmsForAddAndBindBankCardListener) {
        mOrderSmsForAddAndBindBankCardListener = orderSmsForAddAndBindBankCardListener;
    }

    public void setNameAuthenticationApplyTimeListener(NameAuthenticationApplyTimeListener nameAuthenticationApplyTimeListener) {
        mNameAuthenticationApplyTimeListener = nameAuthenticationApplyTimeListener;
    }

    public void setNameAuthenticationByManualLaborListener(NameAuthenticationByManualLaborListener nameAuthenticationByManualLaborListener) {
        mNameAuthenticationByManualLaborListener = nameAuthenticationByManualLaborListener;
    }

    public void setBranchInfoActListener(BranchInfoActListener branchInfoActListener) {
        mBranchInfoActListener = branchInfoActListener;
    }

    public void setLoginAliasesActListener(LoginAliasesActListener loginAliasesActListener) {
        mLoginAliasesActListener = loginAliasesActListener;
    }

    public void setReplacePhoneActListener(ReplacePhoneActListener replacePhoneActListener) {
        mReplacePhoneActListener = replacePhoneActListener;
    }

    public void setReplacePhoneActChangeListener(ReplacePhoneActChangeListener replacePhoneActChangeListener) {
        mReplacePhoneActChangeListener = replacePhoneActChangeListener;
    }

    public void setForgotPasswordActListener(ForgotPasswordActListener forgotPasswordActListener) {
        mForgotPasswordActListener = forgotPasswordActListener;
    }

    public void setForgetTradingPasswordActListener(ForgetTradingPasswordActListener forgetTradingPasswordActListener) {
        mForgetTradingPasswordActListener = forgetTradingPasswordActListener;
    }

    public void setChangeTradingPasswordListener(ChangeTradingPasswordListener changeTradingPasswordListener) {
        mChangeTradingPasswordListener = changeTradingPasswordListener;
    }

    public void setMenmberAccountEnquiryActListener(MenmberAccountEnquiryActListener menmberAccountEnquiryActListener) {
        mMenmberAccountEnquiryActListener = menmberAccountEnquiryActListener;
    }

    public void setInvestmentDetailsActListener(InvestmentDetailsActListener investmentDetailsActListener) {
        mInvestmentDetailsActListener = investmentDetailsActListener;
    }

    public void setReceivedIncomeListListener(ReceivedIncomeListListener receivedIncomeListListener) {
        mReceivedIncomeListListener = receivedIncomeListListener;
    }

    public void setUncollectedRevenueListListener(UncollectedRevenueListListener uncollectedRevenueListListener) {
        mUncollectedRevenueListListener = uncollectedRevenueListListener;
    }

    public void setContentRedeemNewListener(ContentRedeemNewListener contentRedeemNewListener) {
        mContentRedeemNewListener = contentRedeemNewListener;
    }

    public void setRedeemFlowNewListener(RedeemFlowNewListener redeemFlowNewListener) {
        mRedeemFlowNewListener = redeemFlowNewListener;
    }

    public void setModifyBankCardActListener(ModifyBankCardActListener modifyBankCardActListener) {
        mModifyBankCardActListener = modifyBankCardActListener;
    }

    public void setModifyBankCardActForBankInfoListener(ModifyBankCardActForBankInfoListener modifyBankCardActForBankInfoListener) {
        mModifyBankCardActForBankInfoListener = modifyBankCardActForBankInfoListener;
    }

    public void setSystemMessageListListener(SystemMessageListListener systemMessageListListener) {
        mSystemMessageListListener = systemMessageListListener;
    }

    public void setSystemAnnouncementActListener(SystemAnnouncementActListener systemAnnouncementActListener) {
        mSystemAnnouncementActListener = systemAnnouncementActListener;
    }

    public void setDeleteInvestsActListener(DeleteInvestsActListener deleteInvestsActListener) {
        mDeleteInvestsActListener = deleteInvestsActListener;
    }

    public void setUpLoadImgListener(UpLoadImgListener upLoadImgListener) {
        mUpLoadImgListener = upLoadImgListener;
    }

    public void setGetShareInfoListener(GetShareInfoListener getShareInfoListener) {
        mGetShareInfoListener = getShareInfoListener;
    }

    public void setGetMsgInfoListener(GetMsgInfoListener getMsgInfoListener) {
        mGetMsgInfoListener = getMsgInfoListener;
    }

    public void setGetPayBankInfoListener(GetPayBankInfoListener getPayBankInfoListener) {
        mGetPayBankInfoListener = getPayBankInfoListener;
    }

    public void setBankPayNoticeListener(BankPayNoticeListener bankPayNoticeListener) {
        mBankPayNoticeListener = bankPayNoticeListener;
    }

    public void setCreatOrderByCouponListener(CreatOrderByCouponListener creatOrderByCouponListener) {
        mCreatOrderByCouponListener = creatOrderByCouponListener;
    }

    public void setCardSignPrepayByCouponListener(CardSignPrepayByCouponListener cardSignPrepayByCouponListener) {
        mCardSignPrepayByCouponListener = cardSignPrepayByCouponListener;
    }

    public void setGetCouponListByProductListener(GetCouponListByProductListener getCouponListByProductListener) {
        mGetCouponListByProductListener = getCouponListByProductListener;
    }

    public void setGetCouponListByUserListener(GetCouponListByUserListener getCouponListByUserListener) {
        mGetCouponListByUserListener = getCouponListByUserListener;
    }

    public void setStartAdSetListener(StartAdSetListener startAdSetListener) {
        mStartAdSetListener = startAdSetListener;
    }

    public void setImageLordingOver(ImageLordingOver imageLordingOver) {
        mImageLordingOver = imageLordingOver;
    }

    public void setHomePageProduct(HomePageProduct homePageProduct) {
        mHomePageProduct = homePageProduct;
    }

    public void setEarnCoupon(EarnCoupon earnCoupon) {
        mEarnCoupon = earnCoupon;
    }

    public void setPublicTrustList(PublicTrustList publicTrustList) {
        mPublicTrustList = publicTrustList;
    }

    public void setUserLevelRecommenProduct(UserLevelRecommenProduct userLevelRecommenProduct) {
        mUserLevelRecommenProduct = userLevelRecommenProduct;
    }

    public void setCheckProductStutus(CheckProductStutus checkProductStutus) {
        mCheckProductStutus = checkProductStutus;
    }

    public void setJbyProductInfo(JbyProductInfo jbyProductInfo) {
        mJbyProductInfo = jbyProductInfo;
    }

    public void setQueryUserInfo(QueryUserInfo queryUserInfo) {
        mQueryUserInfo = queryUserInfo;
    }

    public void setEasemobAccount(EasemobAccount easemobAccount) {
        mEasemobAccount = easemobAccount;
    }

    public void setGetDiscountCodeInfo(GetDiscountCodeInfo getDiscountCodeInfo) {
        mGetDiscountCodeInfo = getDiscountCodeInfo;
    }

    public void setGetRegisterBannerInfo(GetRegisterBannerInfo getRegisterBannerInfo) {
        mGetRegisterBannerInfo = getRegisterBannerInfo;
    }

    public void setFinancialListNewNewNewListener(FinancialListNewNewNewListener financialListNewNewNewListener) {
        mFinancialListNewNewNewListener = financialListNewNewNewListener;
    }

    public void setFinancialListHistoryListener(FinancialListHistoryListener financialListHistoryListener) {
        mFinancialListHistoryListener = financialListHistoryListener;
    }

    public void setAddAndBindBankCardListenerNameAuthentication(AddAndBindBankCardListenerNameAuthentication addAndBindBankCardListenerNameAuthentication) {
        mAddAndBindBankCardListenerNameAuthentication = addAndBindBankCardListenerNameAuthentication;
    }

    public void setOrderSmsForAddAndBindBankCardNameAuthenticationListener(OrderSmsForAddAndBindBankCardNameAuthenticationListener orderSmsForAddAndBindBankCardNameAuthenticationListener) {
        mOrderSmsForAddAndBindBankCardNameAuthenticationListener = orderSmsForAddAndBindBankCardNameAuthenticationListener;
    }

    public void setAppCommentListener(AppCommentListener appCommentListener) {
        mAppCommentListener = appCommentListener;
    }

    public void setRegisterSuccessHDListener(RegisterSuccessHDListener registerSuccessHDListener) {
        mRegisterSuccessHDListener = registerSuccessHDListener;
    }

    /**
     * Nearly every callback below starts with a success flag and a message string, and any payload
     * follows those two arguments.
     */
    public interface VerifyPhoneAndUserListener {
        public void onVerifyPhoneAndUserListener(boolean success, String responseMsg);
    }

    public interface SetSessionTimeOutListener {
        public void onSetSessionTimeOutListener(boolean intExist, String responseMsg);
    }

    public interface SetGesturePasswordListener {
        public void onSetGesturePasswordListener(boolean intExist, String responseMsg);
    }

    public interface LoginListener {
        public void onLoginListener(boolean isLogin, String responseMsg);
    }
    
    public interface RegisterListener {
        public void onRegisterListener(boolean isRegister, String responseMsg);
    }
    
    public interface SMSAuthenticationListener {
        public void onSMSAuthenticationListener(boolean isSuccess, String responseMsg);
    }
    
    public interface GetSmsVerifiCodeListener {
        public void onGetSMSAuthenticationListener(boolean isSuccess, String responseMsg, String key,int remainderTime);
    }
    
    public interface GetRecommendListener {
    	/**
    	 * Most values arrive as strings. Only status, allowUserIncrease and productId are ints.
    	 * Compare or sort the string values only after converting them.
    	 */
    	public void onGetRecommendListener(boolean isSuccess, String responseMsg, int status, String expectedYieldRate,String title,String financingCashNeeded, 
    			String mprncipalDueTime, int allowUserIncrease,String sumOfProduct,int productId);
    }
    
    public interface GetProductsListListener{
    	public void onGetProductsListListener(boolean isSuccess, String responseMsg, ArrayList<ProductBean> productBeans);
    }

    public interface GetProductInfoListener{
    	public void onGetProductInfoListener(boolean isSuccess, String responseMsg, ProductBean productBean);
    }
    
    public interface ProductInfoTransactionRecordListener{
    	/**
    	 * Paged results share one shape: the page of beans followed by pageNumber, pageSize,
    	 * totalPages and totalCounts. InvestmentRecord, TransferListListener, MessageListListener
    	 * and FinancialListHistoryListener use the same order.
    	 */
    	public void onProductInfoTransactionRecordListener(boolean isSuccess, String responseMsg, ArrayList<ProductBean> productBeans, int pageNumber, int pageSize,int totalPages, int totalCounts);
    }
    
    public interface NameAuthenticationListener {
    	public void onNameAuthenticationListener(boolean isSuccess, String responseMsg);
    }
    
    public interface AssetsStatisticsListener {
    	/**
    	 * All eight amounts arrive as strings. Parse them, for example with BigDecimal, before
    	 * adding or comparing, because string comparison puts "9" after "10".
    	 */
    	public void onAssetsStatisticsListener(boolean isSuccess, String responseMsg, String totalAsset,String totalInUsed, String accountDeposits,String activeFinancialAssets, String availableGold,String frozenGold, String firstMemberIncomes,String memberIncomes);
    }
    
    public interface InvestmentRecord{
    	public void onInvestmentRecord(boolean isSuccess, String responseMsg, ArrayList<ProductBean> productBeans, int pageNumber, int pageSize,int totalPages, int totalCounts);
    }
    
    public interface TransferListListener {
		public void onTransferListListener(boolean isSuccess, String responseMsg,ArrayList<ProductBean> productBeans, int pageNumber, int pageSize,int totalPages, int totalCounts);
	}
	
	public interface ChangeLoginPasswordListener {
		public void onChangeLoginPasswordListener(boolean isSuccess, String responseMsg);
	}
	
	public interface ChangePayPasswordListener {
		public void onChangePayPasswordListener(boolean isSuccess, String responseMsg);
	}
	
	public interface CheckIdentNumListener {
		public void onCheckIdentNumListener(boolean isSuccess, String responseMsg);
	}
	
	public interface SetLoginPwdListener {
		public void onSetLoginPwdListener(boolean isSuccess, String responseMsg);
	}
	
	public interface GetSMSCodeListener {
		/**
		 * Besides the message, the result carries a key string that GetSmsVerifiCodeListener also
		 * passes. That interface adds remainderTime as a fourth argument.
		 */
		public void onGetSMSCodeListener(boolean isSuccess, String responseMsg, String key);
	}
	
	public interface MessageListListener {
		public void onMessageListListener(boolean isSuccess, String responseMsg,ArrayList<MsgBean> beans, int pageNumber, int pageSize,int totalPages, int totalCounts);
	}
	
	public interface ReSetLoginPwdListener {
        public void onReSetLoginPwdListener(boolean isReSet, String responseMsg);
    }
	
	public interface GetBannerListListener {
        public void onGetBannerListListener(boolean isSuccess, String responseMsg, ArrayList<AdBean> adBeans);
    }
	
	public interface CheckMsgReadedListener {
        public void onCheckMsgReadedListener(boolean isSuccess, String responseMsg);
    }
	
	public interface OnNetCallBack {
        /**
         * This callback passes no parsed data, only an int response code and the name of the
         * method that finished.
         */
        public void onFinish(int responseCode, String responseMethod);
    }

	public interface FinancialListHistoryListener{
		public void onFinancialListHistoryListener(boolean isSuccess, String responseMsg,ArrayList<ProductBean> productBeans, int pageNumber, int pageSize,int totalPages, int totalCounts);
	}

	public interface AddAndBindBankCardListenerNameAuthentication{
		/**
		 * The result carries its own status int and message string in addition to responseMsg, so
		 * check both when deciding what to show.
		 */
		public void onAddAndBindBankCardListenerNameAuthentication(boolean isSuccess, String responseMsg,int status, String message, String alert, String agreementList);
	}

	public interface OrderSmsForAddAndBindBankCardNameAuthenticationListener{
		/**
		 * The callback name leaves out "NameAuthentication", so it does not match the interface
		 * name. Search by the method name when tracing implementers.
		 */
		public void onOrderSmsForAddAndBindBankCardListener(boolean isSuccess, String responseMsg,int status, String message);
	}

	public interface FinancialListNewNewNewListener{
		/**
		 * The three groups pair by position, not by suffix: investId goes with productBeans1,
		 * investId1 with productBeans2, and investId2 with productBeans3.
		 */
		public void onFinancialListNewNewNewListener(boolean isSuccess, String responseMsg
				,String investId,int investType,ArrayList<ProductBean> productBeans1
				,String investId1,int investType1,ArrayList<ProductBean> productBeans2
				,String investId2,int investType2,ArrayList<ProductBean> productBeans3);
	}

	public interface BankPayNoticeListener{
		public void onBankPayNoticeListener(boolean isSuccess, String responseMsg,String title,String desc);
	}

	public interface CheckProductStutus{
		/**
		 * In the interfaces from here on, the callback is named set..., the same as the
		 * registration method on MZApplication. The implementer receives a result through it; it
		 * is not a setter on the application.
		 */
		public void setCheckProductStutus(boolean success, String msg,int status);
	}

	public interface UserLevelRecommenProduct{
		public void setUserLevelRecommenProduct(boolean success, String msg,ProductBean productBean);
	}

	public interface PublicTrustList{
		public void setPublicTrustList(boolean success, String msg,ArrayList<PublicTrustBean> publicTrustBeans);
	}

	public interface EarnCoupon{
		/**
		 * The status int is passed alongside the success flag, so a successful call can still
		 * carry a status that changes what is shown.
		 */
		public void setEarnCoupon(boolean success, String msg,int status,String title,String content,String url);
	}

	public interface HomePageProduct{
		public void setHomePageProduct(boolean success, String msg,ProductBean productBean);
	}

	public interface JbyProductInfo{
		public void setJbyProductInfo(boolean success, String msg,ProductBean productBean);
	}

	public interface QueryUserInfo{
		public void setQueryUserInfo(boolean success, String msg);
	}

	public interface EasemobAccount{
		/**
		 * The username and password are delivered as plain strings in the callback.
		 */
		public void setEasemobAccount(boolean success, String msg,String username,String password);
	}

	public interface GetDiscountCodeInfo{
		public void setGetDiscountCodeInfo(boolean success, String msg,String url);
	}

    public interface GetRegisterBannerInfo{
        public void setGetRegisterBannerInfo(boolean success, String msg,AdBean adBean);
    }

    /**
     * The user name and password are not stored in this class. Every accessor here delegates to
     * hxSDKHelper, so their values depend on that helper's state.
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
     * The outcome arrives through emCallBack's onSuccess or onError, not as a return value. Do not
     * assume the logout has finished when this method returns.
     */
    public void logout(EMCallBack emCallBack){
        hxSDKHelper.logout(emCallBack);
    }

	public interface AppCommentListener{
		public void onAppCommentListener(boolean isSuccess, String responseMsg,String url);
	}

	public interface RegisterSuccessHDListener{
		/**
		 * Two products arrive as separate arguments rather than a list, so productBean1 and
		 * productBean2 must each be handled by position.
		 */
		public void onRegisterSuccessHDListener(boolean isSuccess, String responseMsg,String title,String img,ProductBean productBean1,ProductBean productBean2);
	}

	public interface GetShareInfoListener{
		public void onGetShareInfoListener(boolean isSuccess, String responseMsg,ShareInfoBean shareInfoBean);
	}

	public interface GetMsgInfoListener{
		public void onGetMsgInfoListener(boolean isSuccess, String responseMsg,MsgBean msgBean);
	}
	//获取上传图片状态
	public interface UpLoadImgListener{
		public void onUpLoadImgListener(boolean isSuccess, String responseMsg,String fileid, String filePath, int res);
	}

	public interface GetPayBankInfoListener{
		public void onGetPayBankInfoListener(boolean isSuccess, String responseMsg,BankCardBean bankCardBean);
	}

	public interface CreatOrderByCouponListener {
		/**
		 * Two status values arrive: status as a String and statusld as an int.
		 */
		public void onCreatOrderByCouponListener(boolean isSuccess, String responseMsg,String status,int statusld,ArrayList<ProductBean> beans);
	}

	public interface CardSignPrepayByCouponListener {
		public void onCardSignPrepayByCouponListener(boolean isSuccess, String responseMsg);
	}

	public interface GetCouponListByProductListener {
		public void onGetCouponListByProductListener(boolean isSuccess, String responseMsg,ArrayList<CouponBean> beans);
	}

	public interface GetCouponListByUserListener {
		public void onGetCouponListByUserListener(boolean isSuccess, String responseMsg, ArrayList<CouponBean> beans);
	}

	public interface StartAdSetListener {
		public void onStartAdSetListener(boolean isSuccess,String responseMsg, AppConverBean appConverBean);
	}

	//图片加载完成
	public interface ImageLordingOver{
		/**
		 * The callback carries no arguments and signals only that loading finished. The
		 * implementer must already hold any state it needs.
		 */
		public void onImageLordingOver();
	}

}
