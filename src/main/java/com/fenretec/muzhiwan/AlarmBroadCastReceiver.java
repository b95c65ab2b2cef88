/*
 * Turns an alarm broadcast into a status-bar notification that shows the "info" extra and opens
 * FenreTec when tapped; the "id" extra keys both the notification and its PendingIntent.
 */
package com.fenretec.muzhiwan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
	
	private int id;

	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		String info = bundle.getString("info");
		// Without an "id" extra this falls back to 1, so a later alarm with the same id replaces
		// the earlier notification.
		id = bundle.getInt("id", 1);
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, info, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		Intent intentTarget = new Intent(context, FenreTec.class);
		// NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP reuses an
		// existing FenreTec instead of stacking another.
		intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using id as request code keeps one PendingIntent per id, refreshed with the newest
		// extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intentTarget, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, "拯救女神", info, contentIntent);
		notiManager.notify(id, notification);
	}
}
