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
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.util.FileUtils;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilanor.R;
import com.brilanor.aes.AES;
import com.brilanor.bean.AppConverBean;
import com.brilanor.bean.BankCardBean;
import com.brilanor.bean.MsgBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.event.CoverImgEvent;
import com.brilanor.event.PaySuccessEvent;
import com.brilanor.http.RequestManager;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.ui.ActivityMain;
import com.brilanor.util.LogUtil;
import com.brilanor.util.ObjectUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socom.Log;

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

/**
 * This Application subclass owns the shared HTTP client, the image cache, the preference stores
 * and the list of open Activities. MultiDexApplication is the base so the app can run with more
 * than one dex file.
 */
public class MZApplication extends MultiDexApplication{
	/**异步HTTP连接对象**/
	private static final AsyncHttpClient asyncClient = new AsyncHttpClient();
	
	/** 图片内存缓存对象 **/
	public static final ImageCache IMAGE_CACHE = new ImageCache(128, 512);
	/** 默认图片缓存路径 **/
	public final static String DEFAULT_CACHE_FOLDER = Environment
		.getExternalStorageDirectory().getAbsolutePath()
		+ File.separator + "image" + File.separator
		+ "brilanor" + File.separator + "ImageCache";
	
	/**保存登陆用户信息的本地存储对象**/
	public static String USER_SharedPreferences = "USER";
	
	/**保存应用配置信息的本地存储对象**/
	public static String APP_SharedPreferences = "APP";
	
	/**保存应用的cid**/
	public static String cid = "";
	
	public SharedPreferences sp;
	
	public SharedPreferences sp_app;
	
	/**
     * 环信SDK辅助对象
     */
	public static MZHXSDKHelper hxSDKHelper = new MZHXSDKHelper();
	
    /**判断是否第一次启动应用显示启动动画的标致**/
    public boolean show_guide;
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private StartAdSetListener mStartAdSetListener;
	public interface StartAdSetListener {
		public void onStartAdSetListener(boolean OptSuccess, String OptMessage,AppConverBean convertBean);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SelectBankBinListener mSelectBankBinListener;
	public interface SelectBankBinListener {
		public void onSelectBankBinListener(boolean OptSuccess, String OptMessage,BankCardBean bankCard);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UpLoadImgListener mUpLoadImgListener;
	/**
	 * On failure identNum and realName are empty strings and verifyStatus is 0, so a status of 0
	 * alone does not tell a failure apart.
	 */
	public interface UpLoadImgListener {
		public void onUpLoadImgListener(boolean OptSuccess, String OptMessage,String identNum,String realName,int verifyStatus);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UpdateBankCardListener mUpdateBankCardListener;
	public interface UpdateBankCardListener {
		public void onUpdateBankCardListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SetSessionTimeOutListener mSetSessionTimeOutListener;
	public interface SetSessionTimeOutListener {
		public void onSetSessionTimeOutListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SetGesturePasswordListener mSetGesturePasswordListener;
	public interface SetGesturePasswordListener {
		public void onSetGesturePasswordListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RegisterSuccessHDListener mRegisterSuccessHDListener;
	public interface RegisterSuccessHDListener {
		public void onRegisterSuccessHDListener(boolean OptSuccess, String OptMessage,String moneyNum,String beginTime,
				ProductBean product,ProductBean recommendProduct);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RecommendListListener mRecommendListListener;
	public interface RecommendListListener {
		public void onRecommendListListener(boolean OptSuccess, String OptMessage,ArrayList<ProductBean> dataList2);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UserActivationListener mUserActivationListener;
	public interface UserActivationListener {
		public void onUserActivationListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RedeemFlowQueryListener mRedeemFlowQueryListener;
	public interface RedeemFlowQueryListener {
		public void onRedeemFlowQueryListener(boolean OptSuccess, String OptMessage,
				String userName,int userLevel,long caedAmount,String phone,String qq);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RedeemFlowListener mRedeemFlowListener;
	public interface RedeemFlowListener {
		public void onRedeemFlowListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RedeemFlowNewListener mRedeemFlowNewListener;
	public interface RedeemFlowNewListener {
		public void onRedeemFlowNewListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UserLevelRecommenProduct mUserLevelRecommenProduct;
	public interface UserLevelRecommenProduct {
		public void setUserLevelRecommenProduct(boolean OptSuccess, String OptMessage,ProductBean productBean);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private TransferListListener mTransferListListener;
	public interface TransferListListener {
		public void onTransferListListener(boolean OptSuccess, String OptMessage,
				ArrayList<ProductBean> dataList,int page, 
    			int pageSize,int totalCount,int totalPages);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private UncollectedRevenueListListener mUncollectedRevenueListListener;
	public interface UncollectedRevenueListListener {
		public void onUncollectedRevenueListListener(boolean OptSuccess, String OptMessage,
				ArrayList<ProductBean> dataList,int page, 
    			int pageSize,int totalCount,int totalPages);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SystemMessageListListener mSystemMessageListListener;
	public interface SystemMessageListListener {
		public void onSystemMessageListListener(boolean OptSuccess, String OptMessage,
				ArrayList<MsgBean> msgList,int page, 
    			int pageSize,int totalCount,int totalPages);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SystemAnnouncementActListener mSystemAnnouncementActListener;
	public interface SystemAnnouncementActListener {
		public void onSystemAnnouncementActListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private ReplacePhoneActListener mReplacePhoneActListener;
	public interface ReplacePhoneActListener {
		public void onReplacePhoneActListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private ReplacePhoneActChangeListener mReplacePhoneActChangeListener;
	public interface ReplacePhoneActChangeListener {
		public void onReplacePhoneActChangeListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private VerifyPhoneAndUserListener mVerifyPhoneAndUserListener;
	public interface VerifyPhoneAndUserListener {
		public void onVerifyPhoneAndUserListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SetLoginPwdListener mSetLoginPwdListener;
	public interface SetLoginPwdListener {
		public void onSetLoginPwdListener(boolean OptSuccess, String OptMessage);
	}

	/**
	 * 应用包名
	 */
	public String APPPACKAGE="com.brilanor";
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private GetProductsListListener mGetProductsListListener;
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private SMSAuthenticationListener mSMSAuthenticationListener;
	public interface SMSAuthenticationListener {
		public void onSMSAuthenticationListener(boolean OptSuccess, String OptMessage);
	}
	
	/**
	 * 注册接收服务器返回信息捕捉事件
	 */
	private RegisterListener mRegisterListener;
	public interface RegisterListener {
		public void onRegisterListener(boolean OptSuccess, String OptMessage);
	}

	
	/**
	 * 显示货币的格式化对象
	 */
	public NumberFormat currencyFormat = NumberFormat.getNumberInstance();
	/**
	 * The pattern groups thousands and always shows two decimals, so 1234.5 gives "1,234.50" and
	 * 0.5 gives "0.50".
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
	
	public String changeToNumberFormat(String num){
		try {
			// Input that cannot be parsed, including null, is returned unchanged. DecimalFormat
			// rounds half-even, so "2.345" gives "2.34".
			num = mDecimalFormat.format(Double.valueOf(num));
		} catch (Exception e) {
		}
		return num;
	}
	
	public String changeToNumberFormat(double num){
		String s;
		try {
			s = mDecimalFormat.format(num);
		} catch (Exception e) {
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
    
	public void setShareInit() {
		 //移除人人和豆瓣分享 
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		// This turns on logging in the Umeng social library.
		Log.LOG = true;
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
	
	@Override
	public void onCreate() {
		super.onCreate();
		// ActiveAndroid is initialised first so that database models are ready before any later
		// step or screen uses them.
		ActiveAndroid.initialize(this);
		ActiveAndroid.setLoggingEnabled(false);
		
		//初始化环信
		hxSDKHelper.onInit(this);
		RequestManager.init(this);
		// Mode 0 is MODE_PRIVATE.
		sp = getApplicationContext().getSharedPreferences(USER_SharedPreferences, 0);
		sp_app = getApplicationContext().getSharedPreferences(APP_SharedPreferences, 0);
		// A missing key means first launch, so the guide is shown by default.
		show_guide=sp_app.getBoolean("show_guide", true);
		cid=sp_app.getString("cid", "");
		
		// The timeout is read once here. Changing http_quest_timeout after onCreate has no effect
		// on the client.
		asyncClient.setTimeout(http_quest_timeout);
		asyncClient.setMaxConnections(20);

		setShareInit();
		
		// 初始化图片缓存
		IMAGE_CACHE.initData(this, "image_cache");
		IMAGE_CACHE.setContext(this);
		IMAGE_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
		IMAGE_CACHE.setHttpReadTimeOut(img_http_quest_timeout);
		IMAGE_CACHE.setOpenWaitingQueue(false);
		IMAGE_CACHE.setValidTime(-1);
		
		// 定义回调对象，以便增加特殊回调
		ImageMemoryCache.OnImageCallbackListener imageCallBack = new ImageMemoryCache.OnImageCallbackListener() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public void onPreGet(String imageUrl, View view) {
				// These callbacks cast to ImageView, so any other view type given to the image
				// cache throws ClassCastException.
				if (view != null) {
						((ImageView) view).setImageLevel(1);
				}
			}
			
			@Override
			public void onGetNotInCache(String imageUrl, View view) {
				
			}
			
			@Override
			public void onGetSuccess(String imageUrl, Bitmap loadedImage,
					View view, boolean isInCache) {
				if (view != null && loadedImage != null) {
					ImageView imageView = (ImageView) view;
					String imageUrlTag = (String) imageView.getTag();
					// A recycled view may now belong to a different URL, so the bitmap is set only
					// when the view's tag still equals this URL. The cover event below is posted
					// even when the tags differ.
					if (ObjectUtils.isEquals(imageUrlTag, imageUrl)) {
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
					view.setBackgroundResource(R.drawable.load_image_erro);
				}
			}
			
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
				  // Only the banner image gets its level reset and the error background on
				  // failure. Other views keep whatever they showed.
				  if (imageView.getId() == R.id.banner_image){ //首页轮播图
					  imageView.setImageLevel(0);
					  imageView.setBackgroundResource(R.drawable.load_image_erro);
				  }
				}
			}
		};
		IMAGE_CACHE.setOnImageCallbackListener(imageCallBack);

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
					// The size is divided by 10,000, and compression starts only above 100 units,
					// about 1,000,000 bytes. The result is units/1000 + 1, so 2,500,000 bytes
					// gives 250 units and a factor of 1, while 15,000,000 bytes gives 1,500 units
					// and a factor of 2. A missing file always returns 1.
					long mFileSize = FileUtils.getFileSize(imagePath)/10000;
					if (mFileSize>100) 
					{
						mSize = (int)(mFileSize/1000)+1;
					}
				}
				return mSize;
			}
		});
		APP_DEVICE_ID = getDeviceId_2();//设置设备ID标识
		MobclickAgent.setDebugMode(false);
	}
	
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
			
			try {
				// Only this upload path sends the device id AES-encrypted and URL-encoded. The
				// other request methods send APP_DEVICE_ID as it is.
				DEVICEID = URLEncoder.encode(AES.getInstance().encrypt(getDeviceId_2().getBytes()), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				// Java requires every platform to support UTF-8, so in practice this fallback to
				// the raw id is not reached.
				DEVICEID = getDeviceId_2();
			}
			
			// The client is static and shared, so headers added here stay on it for later
			// requests. asyncHttpPost later overwrites DEVICEID with the plain APP_DEVICE_ID, but
			// the Cookie header set here is never set by the other request methods.
			asyncClient.addHeader("DEVICEID", DEVICEID);
			asyncClient.addHeader("DEVICETYPE", "ANDROID");
			asyncClient.addHeader("SYSTEMVERSION", getOSVerson());
			asyncClient.addHeader("APPVERSION", getAppVersionName());
			asyncClient.addHeader("SOURCECHANNEL", getMetaValue(MZApplication.this, "UMENG_CHANNEL"));
			// "0" stands in for the token and cid when none is stored.
			asyncClient.addHeader("token", MZApplication.this.sp.getString("token", "0"));
			asyncClient.addHeader("cid", MZApplication.this.sp_app.getString("cid", "0"));
			String Cookie;
			
			try {
				Cookie = URLEncoder.encode(AES.getInstance().encrypt(this.sp.getString("cookie", "").getBytes()), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				Cookie = this.sp.getString("cookie", "");
			}
			asyncClient.addHeader("Cookie", Cookie);
			
			asyncClient.post(url,params,new  AsyncHttpResponseHandler(){	
			    
			    @Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
			    	try {
			        	// The upload response body is decrypted before it is parsed. A body that
			        	// is not valid JSON after decryption reaches the JSONException branch
			        	// below.
			        	String decode_response = AES.getInstance().decrypt(arg1);
			    		JSONObject result = new JSONObject(decode_response);
						int messageCode = result.optInt("messageCode");
						String statusCode = result.optString("statusCode");
						String statusMsg = result.optString("statusMsg");
						// Only messageCode 77 reaches the upload listener. Any other code produces
						// no callback at all.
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
		// The IMEI is preferred. A null or blank IMEI falls back to the Wi-Fi MAC address from the
		// current connection info.
		TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
		String deviceId = "";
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
		// Returns 0 when the package lookup fails.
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
		// Falls back to "V1.00" when the package lookup fails.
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
		String osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}
	
	/**
	 * 获取Application 参数
	 *
	 * @return
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Returns null when the context or key is null, the package lookup fails, or the key is
		// absent. SOURCECHANNEL may then be sent as null.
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
     * This list holds strong references to Activities. Callers must call removeActivity when an
     * Activity is destroyed, or it stays referenced.
     */
    private ArrayList<Activity> histroyActivity=new ArrayList<Activity>();
    
    public void addActivity(Activity a){
    	// Re-adding an Activity moves it to the end, so the list never holds duplicates and keeps
    	// the most recent order.
    	if(histroyActivity.contains(a)){
    		histroyActivity.remove(a);
    	}
    	histroyActivity.add(a);
    }
    public void removeActivity(Activity a){
    	if(histroyActivity.contains(a)){
    		histroyActivity.remove(a);
    	}
    }
    public void killAllActivity(){
    	// All Activities are finished before the process is killed. The list is not cleared, since
    	// the process ends right after.
    	for(Activity act:histroyActivity){
    		act.finish();
    	}
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void finshActivityWithoutLogin(){
    	for(Activity act:histroyActivity){
    		// Activities are matched by fully qualified class-name strings, so renaming or moving
    		// these classes silently changes which pages survive.
    		if(!act.getClass().getName().equals("com.brilanor.ui.ActivityLogin"))
    			act.finish();
    	}
    }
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
    	for(Activity act:histroyActivity){
    		act.finish();
    	}
    	// Here the default is false, so if the key is absent after a restart to the main page, the
    	// guide is not shown.
    	show_guide=sp_app.getBoolean("show_guide", false);
    	Intent toMain=new Intent(MZApplication.this,ActivityMain.class);
		// The start comes from the Application context rather than an Activity, and Android
		// requires FLAG_ACTIVITY_NEW_TASK for that.
		toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toMain.putExtra("switchToMain",true);
		startActivity(toMain);
    }
    /**
     * 普通用户 购买成功则结束其它页面
     */
    public void finshActivityStartNewMainToDisplayCommon(){
    	for(Activity act:histroyActivity){
    		if(!act.getClass().getName().equals("com.brilanor.ui.ActivityMain")){
    			LogUtil.mzlog(act.getClass().getName());
    			act.finish();
    		}
    	}
    	// The event is posted sticky so a subscriber that registers after this call still receives
    	// it. EventBus keeps sticky events until they are removed.
    	EventBus.getDefault().postSticky(new PaySuccessEvent());
    }
    public static boolean isNetworkAvailable(Context context) {  
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        // The check counts the device as online as soon as any network reports CONNECTED.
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
    	asyncClient.addHeader("DEVICEID", APP_DEVICE_ID);
    	asyncClient.addHeader("DEVICETYPE", "ANDROID");
    	asyncClient.addHeader("SYSTEMVERSION", getOSVerson());
    	asyncClient.addHeader("APPVERSION", getAppVersionName());
    	asyncClient.addHeader("SOURCECHANNEL", getMetaValue(MZApplication.this, "UMENG_CHANNEL"));
    	asyncClient.addHeader("token", MZApplication.this.sp.getString("token", "0"));
    	asyncClient.addHeader("cid", MZApplication.this.sp_app.getString("cid", "0"));
    	asyncClient.post(url, params, ahrh); 
    }
    
    /**
     * 请求商品列表，结果通过GetProductsListListener回调
     */
    public void asyncHttpGet(String url,RequestParams params){
    	asyncClient.addHeader("DEVICEID", APP_DEVICE_ID);
    	asyncClient.addHeader("DEVICETYPE", "ANDROID");
    	asyncClient.addHeader("SYSTEMVERSION", getOSVerson());
    	asyncClient.addHeader("APPVERSION", getAppVersionName());
    	asyncClient.addHeader("SOURCECHANNEL", getMetaValue(MZApplication.this, "UMENG_CHANNEL"));
    	asyncClient.addHeader("token", MZApplication.this.sp.getString("token", "0"));
    	asyncClient.addHeader("cid", MZApplication.this.sp_app.getString("cid", "0"));
    	// Unlike the upload path, this body is parsed as plain JSON without decryption.
    	asyncClient.post(url, params, new AsyncHttpResponseHandler(){
        	@Override
        	public void onSuccess(String result) {
        		try {
						JSONObject optJSONObject = new JSONObject(result);
						int messageCode = optJSONObject.optInt("messageCode");
						String statusCode = optJSONObject.optString("statusCode");
						String statusMsg = optJSONObject.optString("statusMsg");
						if (messageCode == 6) {
							if (mGetProductsListListener!=null) {
								if (statusCode.equals("200")) {
									JSONObject data = optJSONObject.optJSONObject("data");
									// A 200 response without a "data" object produces no callback.
									// JSON errors are also swallowed without one.
									if (data!=null) {
										JSONObject pages = data.optJSONObject("pages");
										JSONArray list = data.optJSONArray("list");
										ArrayList<ProductBean> productsList = new ArrayList<ProductBean>();
										if (list!=null&&list.length()>0) {
											for (int i = 0; i < list.length(); i++) {
												ProductBean pb = new ProductBean();
												JSONObject item = list.optJSONObject(i);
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
										// A missing or empty "list" is reported as success with an
										// empty list, never null. Null is passed only on a non-200
										// status.
										mGetProductsListListener.onGetProductsListListener(true, statusMsg,productsList);
									}
								}else {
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
     * These GET helpers add no headers of their own, so they carry whatever headers the shared
     * client last received.
     */
    public void asyncHttpGet(String urlString,JsonHttpResponseHandler res){
    	asyncClient.get(urlString, res);
    }
    
    public void asyncHttpGet(String urlString,RequestParams params,JsonHttpResponseHandler res){
    	asyncClient.get(urlString, params, res);
    }
	
}
