/*
 * Receives push broadcasts and turns payload messages into a system notification. onReceive
 * switches on the integer "action" extra. For a payload message it first reports a receipt through
 * PushManager, then decodes the bytes, parses them as JSON into a PushMessageJson and passes the
 * result to showNotify. showNotify chooses the screen to open from the message type and from
 * whether MainActivity is running, then posts the notification. isInBackground is a separate check
 * of whether another app's activity is on top.
 */
package com.zenvalin.android.ui;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenvalin.android.R;
import com.zenvalin.android.entity.PushMessageJson;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.MyMessageListActivity;
import com.zenvalin.android.ui.activity.WebUrlActivity;
import com.igexin.sdk.PushManager;

import core.AppContext;

import java.util.List;

public class PushDemoReceiver extends BroadcastReceiver {


	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// The action extra selects the event, and any value other than the two handled codes is
		// ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据 
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			// The receipt result is only printed, so a failed receipt does not stop the payload
			// from being shown.
			System.out.println("第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			if (payload != null) {
				// The bytes are decoded with the platform default charset, so the JSON parses only
				// if the payload was encoded the same way.
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "receiver payload : " + data);

				// Any exception from parsing, or from building and posting the notification, is
				// caught here and only printed. A malformed payload therefore shows nothing.
				try {
					PushMessageJson pushMessageJson = JSON.parseObject(data,
							PushMessageJson.class);// 将字符转换为实体
					if (pushMessageJson != null) {
						showNotify(context, pushMessageJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("GetuiSdkDemo", bundle.toString());

			break;

		default:
			break;
		}
	}

	/**
	 * Every PendingIntent uses the title's hashCode as its request code with FLAG_UPDATE_CURRENT.
	 * Two messages with the same title therefore share one PendingIntent, and the later message's
	 * extras replace the earlier ones. A type other than 0 or 1 leaves pendingIntent null, so the
	 * notification then has no tap action.
	 */
	private void showNotify(Context context, PushMessageJson pushMessageJson) {

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent[] intents = new Intent[2];
		PendingIntent pendingIntent = null;
		if (AppContext.getInstance() != null
				&& AppContext.getInstance().isActivityRuning(MainActivity.class)) {// MainActivity 已在运行时直接打开目标页
			if (pushMessageJson.type == 0) {
				Intent intent = new Intent(context,
						MyMessageListActivity.class);
				pendingIntent = PendingIntent.getActivity(context,
						pushMessageJson.title.hashCode(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			if (pushMessageJson.type == 1) {
				Intent intent = new Intent(context,
						WebUrlActivity.class);
				intent.putExtra("title", pushMessageJson.title);
				intent.putExtra("url", pushMessageJson.url);
				pendingIntent = PendingIntent.getActivity(context,
						pushMessageJson.title.hashCode(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
		} else {
			// MainActivity sits under the target and opens on tab position 0, so pressing back
			// from the target lands on it. intents[1] is filled in below according to the type.
			intents[0] = new Intent(context, MainActivity.class).putExtra(
					"tabpos", 0);
			if (pushMessageJson.type == 0) {
				intents[1] = new Intent(context,
						MyMessageListActivity.class);
				pendingIntent = PendingIntent.getActivities(context,
						pushMessageJson.title.hashCode(), intents,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			if (pushMessageJson.type == 1) {
				intents[1] = new Intent(context,
						WebUrlActivity.class);
				intents[1].putExtra("title", pushMessageJson.title);
				intents[1].putExtra("url", pushMessageJson.url);
				pendingIntent = PendingIntent.getActivities(context,
						pushMessageJson.title.hashCode(), intents,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}
		NotificationCompat.Builder builder = new android.support.v7.app.NotificationCompat.Builder(
				context)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.app_icon))
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(pushMessageJson.title)
				.setContentText(pushMessageJson.content)
				.setWhen(System.currentTimeMillis())
				.setTicker(pushMessageJson.title).setAutoCancel(true)
				.setNumber(2).setContentIntent(pendingIntent);
		// Because the id is fixed at 121, each new push replaces the previous notification instead
		// of adding another one.
		notificationManager.notify(121, builder.build());
	}

	/**
	 * Asks for only the most recent task. It returns true when no task is reported or when that
	 * task's top activity belongs to another package, and false when this app is on top.
	 */
	protected boolean isInBackground(Context context) {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// 用来存储前台正在显示的activity
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = myManager.getRunningTasks(1);

		if (runningTaskInfos.size() <= 0
				|| !context.getPackageName().equals(
						runningTaskInfos.get(0).topActivity.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}
}
