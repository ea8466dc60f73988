/*
 * Runs as a started service that downloads the current user's bank-card list and replaces that
 * user's locally stored cards with it, then stops itself. onStart builds an encrypted POST request
 * with device and session headers and a retry policy. executeRequest queues the request under a
 * tag that onDestroy later uses to cancel it. On success, responseListener decrypts the JSON,
 * copies each card into a bean and rewrites the BankCardModel rows inside one transaction. Both
 * listeners call stopSelf, so each start ends after one round trip.
 */
package com.brilanor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.db.BankCardModel;
import com.brilanor.http.RequestManager;
import com.brilanor.http.VolleyParams;
import com.brilanor.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 获取用户银行卡列表并保存到本地数据库
 */
public class GetUserDataService extends Service{
	/**
	 * Tag under which the request is queued and later cancelled.
	 */
	private static String name="GetUserDataService";
	/**
	 * Set in onCreate and read by the request callbacks for the device id, preferences and
	 * timeout.
	 */
	private MZApplication app;
	 
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}
	
	/**
	 * 启动Service后回调
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// The lifecycle runs onCreate before onStart, so app is ready before the request reads it.
		app=(MZApplication)getApplication();
	}
	
	/**
	 * Service启动
	 */
	@Override
	public void onStart(Intent intent,int startId){
		// Builds the query "type=1", URL-encoding each name and value.
		StringBuilder sb_params=new StringBuilder();
		String real_url="";
		try {
			sb_params.append(URLEncoder.encode("type", "UTF-8"))
			.append("=")
			.append(URLEncoder.encode("1", "UTF-8"));
			// The whole query is AES-encrypted and URL-encoded again, so the URL is the base, then
			// "?", then one encoded cipher text. If encoding throws, real_url stays empty.
			real_url=MZApplication.APP_MyBankList+"?"+URLEncoder.encode(AES.getInstance().encrypt(sb_params.toString().getBytes()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		StringRequest mMyStringRequest=new StringRequest(Request.Method.POST, real_url,responseListener(),errorListener()){
			@Override
			protected Map<String, String> getParams() {
				// The type parameter travels in the URL; the form body comes only from
				// VolleyParams.
				VolleyParams volley_map = new VolleyParams();
				return volley_map;
			}

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				String parsed;
				try {
					// Cuts Set-Cookie to its first pair, e.g. "sid=abc; Path=/" becomes "sid=abc".
					String cookies=response.headers.get("Set-Cookie");
					if(cookies!=null&&cookies.indexOf("=")>0&&cookies.indexOf(";")>0){
						cookies=cookies.substring(0, cookies.indexOf(";"));
					}
					
					// The body is decoded as UTF-8 whatever the charset header says; it is still
					// cipher text at this point.
					parsed = new String(response.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					return Response.error(new VolleyError(e));
				}
				return Response.success(parsed,
						HttpHeaderParser.parseCacheHeaders(response));
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String DEVICEID="";
				try {
					// The device id is sent encrypted and URL-encoded; if encoding fails, the
					// plain id is sent.
					DEVICEID=URLEncoder.encode(AES.getInstance().encrypt(app.getDeviceId_2().getBytes()), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					DEVICEID=app.getDeviceId_2();
				}
				headers.put("DEVICEID",DEVICEID);
				headers.put("DEVICETYPE","ANDROID");
				// A missing token is sent as "0".
				headers.put("token",app.sp.getString("token", "0"));
				headers.put("SYSTEMVERSION",app.getOSVerson());
				headers.put("APPVERSION",app.getAppVersionName());
				headers.put("SOURCECHANNEL", MZApplication.getMetaValue(app, "UMENG_CHANNEL"));
				headers.put("cid", app.sp_app.getString("cid", "0"));
				
				LogUtil.mzlog("request_cookie");
				String Cookie="";
				try {
					// The stored cookie is encrypted even when empty; if encoding fails, an empty
					// Cookie header is sent.
					Cookie = URLEncoder.encode(AES.getInstance().encrypt(app.sp.getString("cookie", "").getBytes()), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				headers.put("Cookie",Cookie);
				return headers;
			}
		};
		
		// Volley timeouts are in milliseconds. One retry is allowed, and Volley adds timeout times
		// multiplier after each failure, so with 10000 the retry waits 20000.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(app.http_quest_timeout, 1, 1.0f);
		mMyStringRequest.setRetryPolicy(retryPolicy);
		
		executeRequest(mMyStringRequest, GetUserDataService.name);
    }
	
	/**
	 * Service启动后回调
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default onStartCommand calls onStart, so each start sends a new request.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 销毁Service
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        
        // Cancelling by tag stops the listeners from firing after the service is gone.
        RequestManager.cancelAll(volley_request_tag);
    }
	
	/**
	 * Empty until executeRequest stores a tag.
	 */
	public String volley_request_tag="";
	
	/**
	 * volley请求
	 */
	protected  void executeRequest(Request<?> request, String tag) {
		// Each call overwrites the tag, so onDestroy cancels only under the latest one.
		volley_request_tag=tag;
		RequestManager.addRequest(request, volley_request_tag);
	}
	
	/**
	 * volley请求失败
	 */
	protected Response.ErrorListener errorListener(){
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
				// On failure the stored cards are left unchanged.
				stopSelf();
			}
		};
	}
	
	/**
	 * volley请求成功
	 */
	public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("volley response(banklist):",response);
                try {
					// The body is AES cipher text and must be decrypted before JSON parsing.
					String decode_response=AES.getInstance().decrypt(response);
	                JSONObject jsonObject = new JSONObject(decode_response);
	                // messageCode and statusMsg are read, but only statusCode decides what
	                // happens.
	                int messageCode=jsonObject.optInt("messageCode");
	                String statusCode=jsonObject.optString("statusCode");
	                String statusMsg=jsonObject.optString("statusMsg");
	                
	                // Any status other than "200" leaves the database untouched.
	                if(statusCode.equals("200")){	
	                	JSONArray bankcards = jsonObject.optJSONArray("bankCards");
		                ArrayList<BankCardBean> al=new ArrayList<BankCardBean>();
		        		
		        		if(bankcards!=null){
		        			for (int i = 0; i < bankcards.length(); i++) {
		        				// Missing keys become 0 or "" through the opt getters.
		        				JSONObject mbjosn = bankcards.optJSONObject(i);
		        				BankCardBean bb=new BankCardBean();
		        				int bankId = mbjosn.optInt("bankCardId");
		        				bb.setBankId(bankId);
		        				String bankCardNo = mbjosn.optString("bankCardNo");
		        				bb.setBankCardNo(bankCardNo);
		        				String bankName = mbjosn.optString("bankName");
		        				bb.setBankName(bankName);
		        				String bankLogo = mbjosn.optString("bankLogo");//银行Logo
		        				bb.setBankLogo(bankLogo);
		        				//交易资料保存
		        				String userName = mbjosn.optString("userName");
		        				bb.setUserName(userName);
		        				String identNum  = mbjosn.optString("identNum");
		        				bb.setIdentNum(identNum);
		        				int isBinding  = mbjosn.optInt("isBinding");//0未绑，1已绑
		        				bb.setIsBinding(isBinding);
		        				String phone = mbjosn.optString("phone");
		        				bb.setPhone(phone);
		        				int provinceId = mbjosn.optInt("provinceId");
		        				bb.setProvinceId(provinceId);
		        				int cityId = mbjosn.optInt("cityId");
		        				bb.setCityId(cityId);
		        				String bankBranch = mbjosn.optString("bankBranch");
		        				bb.setBankBranch(bankBranch);
		        				String bankBranchId = mbjosn.optString("branchId");
		        				bb.setBankBranchId(bankBranchId);
		        				int enable  = mbjosn.optInt("enable");
		        				bb.setEnable(enable);
		        				int branchFlag  = mbjosn.optInt("branchFlag");//分行or支行
		        				bb.setBranchFlag(branchFlag);
		        				
		        				// optDouble returns NaN for a missing key, and NaN > 0 is false,
		        				// so the value becomes "0". Positive values keep one decimal:
		        				// 1234.56 becomes "1234.6".
		        				if(mbjosn.optDouble("paymentDayLimit")>0){
									DecimalFormat decimalFormat=new DecimalFormat("0.0");
									bb.setPaymentDayLimit(decimalFormat.format(mbjosn.optDouble("paymentDayLimit")));
								}else{
									bb.setPaymentDayLimit("0");
								}

								// No decimals here: 2999.7 becomes "3000".
								if(mbjosn.optDouble("paymentSingleLimit")>0){
									DecimalFormat decimalFormat=new DecimalFormat("0");
									bb.setPaymentSingleLimit(decimalFormat.format(mbjosn.optDouble("paymentSingleLimit")));
								}else{
									bb.setPaymentSingleLimit("0");
								}

								if(mbjosn.optDouble("sumDayAmount")>0){
									DecimalFormat decimalFormat=new DecimalFormat("0");
									bb.setSumDayAmount(decimalFormat.format(mbjosn.optDouble("sumDayAmount")));
								}else {
									bb.setSumDayAmount("0");
								}
		        				
		        				al.add(bb);
		        			}

		        		}

		        		// al is never null, so the real gate is bankcards: an empty array clears
		        		// the user's cards, while a missing array keeps them.
		        		if(al!=null){
		        			if(bankcards!=null){
		        				// The delete and the inserts share one transaction, so readers see
		        				// either the old set or the new set.
		        				ActiveAndroid.beginTransaction();
		        				// Only rows of the stored userId are removed; that id is 0 if none
		        				// is saved.
		        				new Delete().from(BankCardModel.class).where("userId = ?",app.sp.getInt("userId", 0)).execute(); 
		        				
		        				try {
		        					for (int i = 0; i < al.size(); i++) {
		        						BankCardModel mBankCardModel = new BankCardModel();
		        						mBankCardModel.userId=app.sp.getInt("userId", 0); 
		        						mBankCardModel.bankId=al.get(i).getBankId();
		        						mBankCardModel.bankCardNo=al.get(i).getBankCardNo();
		        						mBankCardModel.bankName=al.get(i).getBankName();
		        						mBankCardModel.userName=al.get(i).getUserName();
		        						mBankCardModel.identNum=al.get(i).getIdentNum();
		        						mBankCardModel.phone=al.get(i).getPhone();
		        						mBankCardModel.isBinding=al.get(i).getIsBinding();
		        						mBankCardModel.provinceId=al.get(i).getProvinceId();
		        						mBankCardModel.cityId=al.get(i).getCityId();
		        						mBankCardModel.bankBranch=al.get(i).getBankBranch();
		        						// bankTel and discript are not filled from the JSON above,
		        						// so they carry the bean's defaults.
		        						mBankCardModel.bankTel=al.get(i).getBankTel();
		        						mBankCardModel.enable=al.get(i).getEnable();
		        						mBankCardModel.discript=al.get(i).getDiscript();
		        						mBankCardModel.bankBranchId=al.get(i).getBankBranchId();
		        						mBankCardModel.branchFlag=al.get(i).getBranchFlag();
		        						mBankCardModel.paymentDayLimit=al.get(i).getPaymentDayLimit();
		        						mBankCardModel.paymentSingleLimit=al.get(i).getPaymentSingleLimit();
		        						mBankCardModel.sumDayAmount=al.get(i).getSumDayAmount();
										
		        						mBankCardModel.save();
		        					}
		        					// endTransaction commits only when this line was reached; if a
		        					// save throws, the whole change rolls back.
		        					ActiveAndroid.setTransactionSuccessful();
		        				} finally {
		        					ActiveAndroid.endTransaction();
		        				}
		        			}
		        		}
	                }
				}catch (JSONException e1) {
					e1.printStackTrace();
				}finally{

					// Stops the service after success, a non-200 status or a JSON error.
					stopSelf();
				}
            }
        };
    }
}
