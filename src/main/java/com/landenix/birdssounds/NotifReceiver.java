/*
 * Posts a reminder notification when its broadcast arrives, using one of three text resources
 * chosen at random, and logs the event to Flurry analytics. Tapping the notification opens Splash
 * with a not_id extra, and the fixed notification id means each new one replaces the last.
 */
package com.landenix.birdssounds;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.flurry.android.FlurryAgent;

import java.util.Random;

public class NotifReceiver extends BroadcastReceiver {
	private Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext=context;
		Random rand=new Random();
		// nextInt(3) gives 0 to 2, so rn is 1 to 3 and the default branch is never taken.
		int rn=rand.nextInt(3)+1;

		String not1=context.getResources().getString(R.string.not1);
		String not2=context.getResources().getString(R.string.not2);
		String not3=context.getResources().getString(R.string.not3);
		String notify=not1;
		
		switch(rn){
		case 1: notify=not1; break;
		case 2: notify=not2; break;
		case 3: notify=not3; break;
		
		default:
			notify=not1;
			break;
		}
		
		Intent notifintent = new Intent(context, Splash.class);
		notifintent.putExtra("not_id", 1);
		notifintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier
		// PendingIntent, and FLAG_ONE_SHOT lets it be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setAutoCancel(true)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker( notify)
		.setContentTitle(context.getResources().getString(R.string.app_name))
		.setContentText(notify)
		.setContentIntent(pendingIntent)
		.setLights(0xffff0000, 500, 500);

		// Uses the user's current default notification sound, while the setLights call above
		// blinks red 500 ms on and 500 ms off.
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		// Gets an instance of the NotificationManager service
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// id allows you to update the notification later on.
		notificationManager.notify(777777, mBuilder.build());
		

		String flurryAnalyticsID = mContext.getResources().getString(R.string.Analytics);

		// The session is opened and closed within this call because onReceive is the receiver's
		// whole lifetime.
		FlurryAgent.init(mContext, flurryAnalyticsID);
		FlurryAgent.onStartSession(context, flurryAnalyticsID);
		FlurryAgent.logEvent("Show Notification0:1");
		FlurryAgent.onEndSession(context);
		
	}
	
	
}
