package com.brilanor.android.brilanor.broadCastReceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brilanor.R;
import com.brilanor.android.brilanor.model.MessageCountChangedEvent;
import com.brilanor.android.brilanor.model.PushMessage;
import com.brilanor.android.brilanor.service.CidUploadService;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.ActivityMsgDetails;
import com.brilanor.android.brilanor.view.ActivityProductInfo;
import com.brilanor.android.brilanor.view.ActivityWebView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles push SDK broadcasts: action 10001 carries a JSON payload shown as a notification, and
 * action 10002 carries the client id.
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			int pushType = 0;
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null && payload.length > 0) {
				// Decoded with the platform default charset, which is UTF-8 on Android.
				String data = new String(payload);
				LogUtils.log("igetui:" + data);
				Gson gson = new Gson();
				PushMessage message;
				try {
					// A malformed payload is dropped silently, with no notification and no counter
					// change.
					message = gson.fromJson(data, PushMessage.class);
				} catch (JsonSyntaxException e){
					return;
				}
				// Messages with no text are ignored entirely, so their unread counters are not
				// bumped either.
				if (message != null && !TextUtils.isEmpty(message.text)) {
					Intent in = new Intent();
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Unknown push types leave pushType at 0, so no notification is posted.
					switch (message.pushType) {
					case 1:
						pushType = 1;
						in.setClass(context, ActivityProductInfo.class);
						in.putExtra("productId", message.productId);
						break;
					case 2:
						pushType = 1;
						in.setClass(context, ActivityWebView.class);
						in.putExtra("title", message.title);
						in.putExtra("url", message.url);
						break;
					case 3: // 个人消息
						pushType = 1;
						in.setClass(context, ActivityMsgDetails.class);
						in.putExtra("id", message.msgId);
						in.putExtra("read", 0);
						in.putExtra("msgType", 1);

						// 统计未读消息
						int privateCount = SpUtils
								.getInt(context, "privateCount");
						// Restart at 1 if the stored count is negative or would overflow. For
						// example, 5 becomes 6, -3 becomes 1, and Integer.MAX_VALUE wraps negative
						// and becomes 1.
						if (privateCount + 1 <= 0) {
							privateCount = 1;
						} else {
							privateCount++;
						}
						SpUtils.putInt(
								context, "privateCount", privateCount);
						EventBus.getDefault().post(new MessageCountChangedEvent());
						break;
					case 4: // 公共消息
						pushType = 1;
						in.setClass(context, ActivityMsgDetails.class);
						in.putExtra("id", "" + message.msgId);
						in.putExtra("read", 0);
						in.putExtra("msgType", 2);

						// 统计未读公共消息
						int noticeCount = SpUtils
								.getInt(context, "noticeCount");
						// Same guard as privateCount: a negative or overflowing count resets to 1.
						if (noticeCount + 1 <= 0) {
							noticeCount = 1;
						} else {
							noticeCount++;
						}
						SpUtils.putInt(
								context, "noticeCount", noticeCount);
						EventBus.getDefault().post(new MessageCountChangedEvent());
						break;

					}
					if (pushType == 1) {
						// Every push uses the same request code, so FLAG_CANCEL_CURRENT cancels
						// the PendingIntent held by earlier notifications.
						PendingIntent pending_intent = PendingIntent
								.getActivity(context, R.string.app_name, in,
										PendingIntent.FLAG_CANCEL_CURRENT);
						NotificationManager manager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						NotificationCompat.Builder build = new NotificationCompat.Builder(
								context);
						// setDefaults(-1) sets every default bit: sound, vibration and lights.
						build.setSmallIcon(R.drawable.icon_app)
								.setWhen(System.currentTimeMillis())
								.setDefaults(-1)
								.setAutoCancel(true)
								.setContentTitle(message.title)
								.setContentText(message.text).setContentIntent(pending_intent);
						// A random id keeps notifications from replacing one another, though two
						// ids can collide.
						manager.notify(new Random().nextInt(), build.build());
					}
				}
			}
			break;
		case 10002:
			String cid = bundle.getString("clientid");
			// The id reaches CidUploadService only through SpUtils, not through the intent.
			SpUtils.putString(context, "cid", cid);
			LogUtils.logTag("cid", cid);
			context.startService(new Intent(context, CidUploadService.class));
			break;
		default:
			break;
		}

	}
}
