package com.brilanor.app;
import android.support.multidex.MultiDexApplication;
import com.brilanor.bean.AdBean;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.MsgBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.util.sortlist.SortModel;
import java.util.ArrayList;

/**
 * 全局变量类
 */
public class MZApplication extends MultiDexApplication {

    /**
     * 网络请求回调
     */
    public interface OnNetCallBack {
        void onFinish(int code, String result);
    }

    /**
     * 注册监听
     */
    public interface RegisterListener {
        void onRegisterListener(boolean success, String message);
    }

    /**
     * 短信验证码监听
     */
    public interface SMSAuthenticationListener {
        void onSMSAuthenticationListener(boolean success, String message);
    }

    /**
     * 获取短信验证码监听
     */
    public interface GetSmsVerifiCodeListener {
        void onGetSMSAuthenticationListener(boolean success, String message, String timeadd, int smsnum);
    }

    /**
     * 获取推荐产品监听
     */
    public interface GetRecommendListener {
        void onGetRecommendListener(boolean success, String message, int futureyears, String title, String productname, String companyname, String avg_income, int cycle, String presale_at, int monthpayamout);
    }

    /**
     * 登录
     */
    public interface LoginListener {
        void onLoginListener(boolean success, String message);
    }

    /**
     * 设置手势密码
     */
    public interface SetGesturePasswordListener {
        void onSetGesturePasswordListener(boolean success, String message);
    }

    /**
     * 设置后台保持时间监听
     */
    public interface SetSessionTimeOutListener {
        void onSetSessionTimeOutListener(boolean success, String message);
    }


    /**
     * 获取产品列表
     */
    public interface GetProductsListListener {
        void onGetProductsListListener(boolean success, String message, ArrayList<ProductBean> productList);
    }

    /**
     * 获取产品详情
     */
    public interface GetProductInfoListener {
        void onGetProductInfoListener(boolean success, String message, ProductBean product);
    }


    /**
     * 交易记录列表
     */
    public interface ProductInfoTransactionRecordListener {
        void onProductInfoTransactionRecordListener(boolean success, String msg, ArrayList<ProductBean> productBeanlist, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 实名认证
     */
    public interface NameAuthenticationListener {
        void onNameAuthenticationListener(boolean b, String s);
    }

    /**
     * 资产统计
     */
    public interface AssetsStatisticsListener {
        void onAssetsStatisticsListener(boolean b, String msg, String assetsTotal, String capital, String interest, String bonus, String money, String balance,
                                        String particle, String cashBack);
    }

    /**
     * 投资记录列表
     */
    public interface InvestmentRecord {
        void onInvestmentRecord(boolean b, String msg, ArrayList<ProductBean> productBeanList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 转让记录列表
     */
    public interface TransferListListener {
        void onTransferListListener(boolean b, String msg, ArrayList<ProductBean> productBeanList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 登陆密码修改
     */
    public interface ChangeLoginPasswordListener {
        void onChangeLoginPasswordListener(boolean success, String message);
    }

    /**
     * 支付密码修改
     */
    public interface ChangePayPasswordListener {
        void onChangePayPasswordListener(boolean success, String message);
    }

    /**
     * 身份证验证
     */
    public interface CheckIdentNumListener {
        void onCheckIdentNumListener(boolean success, String message);
    }

    /**
     * 设置新的登陆密码
     */
    public interface SetLoginPwdListener {
        void onSetLoginPwdListener(boolean success, String message);
    }

    /**
     * 获取验证码
     */
    public interface GetSMSCodeListener {
        void onGetSMSCodeListener(boolean reset, String message, String verifiCode);
    }

    /**
     * 获取消息列表
     */
    public interface MessageListListener {
        void onMessageListListener(boolean success, String message, ArrayList<MsgBean> msgList, int total, int pageNo, int pageSize, int pageCount);
    }

    /**
     * 验证手机和用户信息
     */
    public interface VerifyPhoneAndUserListener {
        void onVerifyPhoneAndUserListener(boolean success, String message);
    }

    /**
     * 重置登录密码
     */
    public interface ReSetLoginPwdListener {
        void onReSetLoginPwdListener(boolean success, String message);
    }

    /**
     * 获取广告列表
     */
    public interface GetBannerListListener {
        void onGetBannerListListener(boolean success, String message, ArrayList<AdBean> arrayList);
    }

    /**
     * 查询消息已读未读
     */
    public interface CheckMsgReadedListener {
        void onCheckMsgReadedListener(boolean success, String message);
    }

    /**
     * 检查版本更新
     */
    public interface CheckAppVersionListener {
        void onCheckAppVersionListener(boolean success, String message, String version, String msg, String url, long apkSize, int state);
    }

    /**
     * 帮助中心列表
     */
    public interface HelpCenterListListener {
        void onHelpCenterListListener(boolean success, String message, ArrayList<MsgBean> msgList);
    }

    /**
     * 获取投资详情
     */
    public interface GetInvestsInfoListener {
        void onGetInvestsInfoListener(boolean success, String message, ProductBean productBean);
    }

    /**
     * 我的账户
     */
    public interface MyAccountListener {
        void onMyAccountListener(boolean success, String s, String realName, String cardNo, String mobile, String assetsTotal);
    }

    /**
     * 我的银行卡列表
     */
    public interface MyBankListListener {
        void onMyBankListener(boolean success, String message, ArrayList<BankCardBean> bankCardList);
    }

    /**
     * 解绑银行卡
     */
    public interface DeleteBankListListener {
        void onDeleteBankListListener(boolean success, String message);
    }

    /**
     * 绑定银行卡
     */
    public interface BindBankListListener {
        void onBindBankListListener(boolean success, String message);
    }

    /**
     * 推荐产品事件
     */
    public interface ProductRecommendForPaySuccessListener {
        void onProductRecommendForPaySuccessListener(boolean b, String s, ProductBean recommendProductBean);
    }

    /**
     * 生成订单
     */
    public interface CreatOrderListener {
        void onCreatOrderListenerListener(boolean b, String success, int orderId, String orderNo, int type, ArrayList<ProductBean> arrayList);
    }

    /**
     * 卡签约支付
     */
    public interface CardSignPrepayListener {
        void onCardSignPrepayListener(boolean success, String message, String orderNo);
    }

    /**
     * 订单短信
     */
    public interface OrderSmsListener {
        void onOrderSmsListener(boolean success, String message);
    }

    /**
     * 支付
     */
    public interface PayListener {
        void onPayListener(boolean success, String message, String orderNo, int orderId, int status, int type, boolean paid);
    }

    /**
     * 根据卡号 查询银行卡所属行
     */
    public interface SelectBankBinListener {
        void onSelectBankBinListener(boolean success, String msg, BankCardBean bankCardBean);
    }

    /**
     * 修改银行卡信息
     */
    public interface UpdateBankCardListener {
        void onUpdateBankCardListener(boolean success, String msg);
    }

    /**
     * 获取银行卡详情信息
     */
    public interface BankCardInfoListener {
        void onBankCardInfoListener(boolean success, String msg, BankCardBean bankCardBean);
    }

    /**
     * 消息详情
     */
    public interface MsgInfoListener {
        void onMsgInfoListener(boolean success, String msg, MsgBean msgBean);
    }

    /**
     * 退出
     */
    public interface LogoutListener {
        void onLogoutListener(boolean b, String s);
    }

    /**
     * 查询支行信息
     */
    public interface BranchInfoActListener {
        void onBranchInfoActListener(boolean success, String msg, ArrayList<SortModel> arrayList);
    }

    /**
     * 重置用户绑定手机号
     */
    public interface ReplacePhoneActListener {
        void onReplacePhoneActListener(boolean success, String msg);
    }

    /**
     * 手机号码变更
     */
    public interface ReplacePhoneActChangeListener {
        void onReplacePhoneActChangeListener(boolean success, String msg);
    }

    /**
     * 忘记登录密码
     */
    public interface ForgotPasswordActListener {
        void onForgotPasswordActListener(boolean success, String msg);
    }

    /**
     * 忘记支付密码
     */
    public interface ForgetTradingPasswordActListener {
        void onForgetTradingPasswordActListener(boolean success, String msg);
    }

    /**
     * 修改支付密码
     */
    public interface ChangeTradingPasswordListener {
        void onChangeTradingPasswordListener(boolean success, String msg);
    }

    /**
     * 账户查询
     */
    public interface MenmberAccountEnquiryActListener {
        void onMenmberAccountEnquiryActListener(boolean success, String msg, String memberNo
                , String realName, String identNo, String email, String mobile, String bankNo, String balance, String avabalance, int infostate, String bankName
                , int bankcardid, int cashtime);
    }

    /**
     * 投资详情
     */
    public interface InvestmentDetailsActListener {
        void onInvestmentDetailsActListener(boolean success, String msg, ProductBean productBean, ArrayList<ProductBean> arrayList);
    }

    /**
     * 已收款明细
     */
    public interface ReceivedIncomeListListener {
        void onReceivedIncomeListListener(boolean b, String msg, ArrayList<ProductBean> arrayList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 未收款明细
     */
    public interface UncollectedRevenueListListener {
        void onUncollectedRevenueListListener(boolean b, String msg, ArrayList<ProductBean> arrayList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 赎回新的接口
     */
    public interface ContentRedeemNewListener {
        void onContentRedeemNewListener(boolean b, String msg);
    }

    /**
     * 赎回流程新的接口
     */
    public interface RedeemFlowNewListener {
        void onRedeemFlowNewListener(boolean b, String msg);
    }

    /**
     * 修改绑定银行卡
     */
    public interface ModifyBankCardActListener {
        void onModifyBankCardActListener(boolean success, String msg);
    }

    /**
     * 修改绑定银行卡流程
     */
    public interface ModifyBankCardActForBankInfoListener {
        void onModifyBankCardActForBankInfoListener(boolean b, String s);
    }

    /**
     * 系统消息列表
     */
    public interface SystemMessageListListener {
        void onSystemMessageListListener(boolean success, String msg, ArrayList<MsgBean> arrayList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 系统公告列表
     */
    public interface SystemAnnouncementActListener {
        void onSystemAnnouncementActListener(boolean b, String s);
    }

    /**
     * 删除投资记录
     */
    public interface DeleteInvestsActListener {
        void onDeleteInvestsActListener(boolean success, String msg);
    }

    /**
     * 获取定期类产品列表
     */
    public interface GetNewProductsListListener {
        void onGetNewProductsListListener(boolean b, String s, long total, int pageno, long pagesize, long pagecount, String title, ArrayList<ProductBean> productBeanList);
    }

    /**
     * 荐购产品
     */
    public interface EveryDayContentListListener {
        void onEveryDayContentListListener(boolean b, String s, ProductBean recommendProduct);

    }


    /**
     * 更多理财列表
     */
    public interface FinancialListMoreListener {
        void onFinancialListMoreListener(boolean b, String s, ArrayList<ProductBean> productBeanList);
    }

    /**
     * 推荐产品列表
     */
    public interface RecommendListListener {
        void onRecommendListListener(boolean b, String s, ArrayList<ProductBean> productBeanList);
    }

    /**
     * 推荐产品历史列表
     */
    public interface RecommendListHistoryListener {
        void onRecommendListHistoryListener(boolean b, String s, ArrayList<ProductBean> productBeanList);
    }

    /**
     * 理财列表
     */
    public interface FinancialListNewListener {
        void onFinancialListNewListener(boolean b, String s, ArrayList<ProductBean> productBeanList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 反馈
     */
    public interface FeedBackCommentListener {
        void onFeedBackCommentListener(boolean b, String s);
    }

    /**
     * 赎回
     */
    public interface ContentRedeemListener {
        void onContentRedeemListener(boolean b, String s);
    }


    /**
     * 赎回详情
     */
    public interface ContentRedeemDetailsListener {

        void onContentRedeemDetailsListener(boolean b, String s, String orderNo, long addtime, String amount);

    }


    /**
     * 赎回流程查询
     */
    public interface RedeemFlowQueryListener {

        void onRedeemFlowQueryListener(boolean success, String msg, String orderNo, int status, long addTime, String paytype, String amount);

    }

    /**
     * 赎回流程
     */
    public interface RedeemFlowListener {
        void onRedeemFlowListener(boolean b, String s);
    }


    /**
     * 用户激活
     */
    public interface UserActivationListener {
        void onUserActivationListener(boolean success, String msg);
    }

    /**
     * 获取产品详情
     */
    public interface GetProductInfoNewListener {
        void onGetProductInfoListener(boolean success, String msg, ProductBean productBean);
    }

    /**
     * 荐购产品
     */
    public interface EveryDayContentListNewListener {
        void onEveryDayContentListNewListener(boolean success, String msg, ProductBean productBean);
    }

    /**
     * 理财列表
     */
    public interface FinancialListNewNewListener {

        void onFinancialListNewNewListener(boolean b, String msg, ArrayList<ProductBean> productBeanList, int total, int pageno, int pagesize, int pagecount);
    }

    /**
     * 绑定新的银行卡
     */
    public interface AddAndBindBankCardListener {
        void onAddAndBindBankCardListener(boolean success, String msg, int orderId, int status, String msgStr);
    }

    /**
     * 绑定新的银行卡短信
     */
    public interface OrderSmsForAddAndBindBankCardListener {

        void onOrderSmsForAddAndBindBankCardListener(boolean b, String success, int orderno, String orderno1);
    }

    /**
     * 认证申请时间
     */
    public interface NameAuthenticationApplyTimeListener {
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

        void onLoginAliasesActListener(boolean b, String msg);
    }

}
