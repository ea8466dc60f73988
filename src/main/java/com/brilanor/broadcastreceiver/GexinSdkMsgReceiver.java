/*
 * Turns push broadcasts into system notifications and stores the push client ID. For a payload
 * broadcast it parses the JSON and picks the screen to open from type, and from modelId for
 * products. For message types it also raises an unread counter in app.sp and posts a MsgEvent. It
 * then posts a notification whose tap opens that screen. For a client-ID broadcast it saves the ID
 * in the "APP" preferences and announces it with a broadcast.
 */
package com.brilanor.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.event.MsgEvent;
import com.brilanor.ui.ActivityAdInfo;
import com.brilanor.ui.ActivityMain;
import com.brilanor.ui.ActivityMsgInfo;
import com.brilanor.ui.ActivityProductInfo;
import com.brilanor.ui.ActivityProductInforSeven;
import com.brilanor.util.LogUtil;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	private MZApplication app;

	@Override
	public void onReceive(Context context, Intent intent) {
		// app.sp is the shared preferences store that holds the unread counters raised for types 3
		// and 4.
		app = (MZApplication) context.getApplicationContext();
		Bundle bundle = intent.getExtras();
		// A missing "action" extra reads as 0, falls to default and does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			
			if (payload != null) {
				// Decoded with the platform default charset, which is UTF-8 on Android.
				String msg = new String(payload);
				LogUtil.mzlog("igetui:"+msg);
				
				try {
					// Malformed JSON throws JSONException here, and then no notification is
					// posted. Missing keys do not throw: optString gives "" and optInt gives 0, so
					// a payload without "type" matches none of the branches below.
					JSONObject parse = new JSONObject(msg);
					String title = parse.optString("title");
					String text = parse.optString("text");
					int type = parse.optInt("type");//1==》跳转到指定产品2：跳转H5页面    3==》跳到消息中心的私信  4==》消息中心的公告    5==》首页
					String value = parse.optString("value");
					
					parse.optInt("saleStatus");
					int modelId = parse.optInt("modelId");
					
						Intent intentFalg = new Intent();
						intentFalg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						// The target class and extras are filled per type, and the notification
						// built after the branches opens this intent.
						Intent intenGo = new Intent();
						if (type == 2) {//内容页
							intenGo.setClass(context, ActivityAdInfo.class);
							intenGo.putExtra("url", value);
						} else if (type == 1) {//1==》跳转到指定产品
							
							if (modelId == 7) {//7 普通
								intenGo.setClass(context, ActivityProductInfo.class);
								// value must be a decimal integer: "1024" gives id 1024, while ""
								// or "abc" throws NumberFormatException, which is caught below,
								// and the notification is skipped.
								intenGo.putExtra("id",Integer.valueOf(value));
							}else if (modelId == 9) {//9 定存
								intenGo.setClass(context, ActivityProductInforSeven.class);
								intenGo.putExtra("id", Integer.valueOf(value));
							}
							
						} else if (type == 3) {//3==》跳到消息中心的私信
							// The count is raised and committed before the event is built, so the
							// event carries the new total. Both counts live in app.sp, where the
							// badges read them.
							app.sp.edit().putInt("unreadUserMsgCount", app.sp.getInt("unreadUserMsgCount", 0)+1).commit();
							
							String messageId = parse.optString("messageId");
							
							intenGo.setClass(context, ActivityMsgInfo.class);
							intenGo.putExtra("messageId", messageId);
							intenGo.putExtra("messageType", 3);
							intenGo.putExtra("msg", value);
							intenGo.putExtra("isFromGetui", 1);
							
							MsgEvent mMsgEvent = new MsgEvent();
							mMsgEvent.setTotalMsg(app.sp.getInt("unreadUserMsgCount", 0));
							EventBus.getDefault().post(mMsgEvent);
							
						} else if (type == 4) {//4==》消息中心的公告
							// Same steps as type 3 but on a separate counter: with
							// unreadSystemMsgCount at 0 it becomes 1 and the event's totalMsg is
							// 1, whatever unreadUserMsgCount holds.
							app.sp.edit().putInt("unreadSystemMsgCount", app.sp.getInt("unreadSystemMsgCount", 0)+1).commit();
							
							String messageId = parse.optString("messageId");
							
							intenGo.setClass(context, ActivityMsgInfo.class);
							intenGo.putExtra("messageId", messageId);
							intenGo.putExtra("messageType", 4);
							intenGo.putExtra("msg", value);
							intenGo.putExtra("isFromGetui", 1);
							MsgEvent mMsgEvent = new MsgEvent();
							mMsgEvent.setTotalMsg(app.sp.getInt("unreadSystemMsgCount", 0));
							EventBus.getDefault().post(mMsgEvent);
						} else if (type == 5) {//5==》首页
							intenGo.setClass(context, ActivityMain.class);
						}
					
					// 构建通知
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// 接收个推通知的随机ID，避免在统一个页面的消息覆盖
					Random random = new Random();
					// Any int, negative ones included, is accepted as a notification ID here.
					int id = random.nextInt();
					// The ID is also the request code, so FLAG_CANCEL_CURRENT cancels no earlier
					// notification's PendingIntent.
					Notification _notification = new NotificationCompat.Builder(
							context)
							.setAutoCancel(true)
							.setContentText(text)
							.setContentTitle(title)
							.setContentIntent(
									PendingIntent.getActivity(context,
											id, intenGo,
											PendingIntent.FLAG_CANCEL_CURRENT))
							.setDefaults(Notification.DEFAULT_ALL)
							.setSmallIcon(R.drawable.icon_app)
							.setWhen(System.currentTimeMillis()).build();
					notificationManager.notify(id, _notification);// 发送通知
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// commit writes synchronously, so the ID is already stored when the broadcast below
			// tells listeners to read it.
			context.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("cid", cid).commit();
			
			Intent intent2 = new Intent("com.brilanor.getui.cid");
			context.sendBroadcast(intent2);
			break;
		default:
			break;
		}
	}
}
