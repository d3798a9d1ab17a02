/*
 * Reads the last battery readings saved in the "MyPref" preferences and, unless the "checkbox"
 * preference is false, posts them as an ongoing custom notification. onReceive loads the values
 * into fields. setUpNotification builds the RemoteViews layout and either a plain Notification
 * (before Honeycomb) or a NotificationCompat builder. updateNotification refills the views and
 * posts them. The two helpers share the view, manager and notification fields, so
 * setUpNotification must run before updateNotification on each broadcast.
 */
package belrinor.com.yellowbattery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

public class NotificationBroadCast extends BroadcastReceiver {
	private RemoteViews mRemoteViews;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * Fixed id, so each broadcast replaces the same notification instead of adding a new one.
	 */
	private static final int NOTIF_ID = 1234;
	private NotificationCompat.Builder mBuilder;
	SharedPreferences pref;
	private String baterystatus;
	private int hr,min;
	private int percent;
	private String temp;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every value is read again on each broadcast. Missing keys give 0 for hours, minutes and
		// percent, null for temp and "Time Remaining" for the status.
		pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		hr = pref.getInt("hr", 0);
		min = pref.getInt("min", 0);
		percent = pref.getInt("age", 0);
		temp = pref.getString("temp", null);
		baterystatus = pref.getString("batterystatus", "Time Remaining");
		// A missing "checkbox" key counts as true, so the notification shows until the preference
		// is written as false.
		boolean checkbox = pref.getBoolean("checkbox", true);
		if(checkbox) {
			setUpNotification(context);
			updateNotification();
		}
	}
	
	/**
	 * Builds fresh RemoteViews and notification objects on each call and stores them in fields for
	 * updateNotification. The intent reopens MainActivity, and the two flags bring an existing
	 * instance to the top instead of stacking a new one.
	 */
	private void setUpNotification(Context context) {
		mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intentNotif = new Intent(context, MainActivity.class);
		intentNotif.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP 
		        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendIntent = PendingIntent.getActivity(context, 0, 
		        intentNotif, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.customnotification);
		mRemoteViews.setImageViewResource(R.id.imagenotiright,
				R.drawable.cancelbtn);
		mRemoteViews.setTextViewText(R.id.title, 
				String.valueOf(hr));
		mRemoteViews.setTextViewText(R.id.text, 
				String.valueOf(min));
		mRemoteViews.setTextViewText(R.id.percent, 
				percent+"%");
		mRemoteViews.setTextViewText(R.id.centigrade, 
				temp+"C");
		// Only a status equal to "Charging", ignoring case, switches the label. Any other string,
		// including the default, shows "Time Remaining".
		if(baterystatus.equalsIgnoreCase("Charging")){
			mRemoteViews.setTextViewText(R.id.time,
					"Charge Time");
		}else{
			mRemoteViews.setTextViewText(R.id.time,
					"Time Remaining");
		}
		mBuilder = new NotificationCompat.Builder(context);
		CharSequence ticker =context.getResources().getString(
				R.string.ticker_text);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		// Before Honeycomb the notification is built by hand, and FLAG_NO_CLEAR keeps it from
		// being removed by a clear-all. From Honeycomb on the builder is used, and
		// setOngoing(true) keeps the notification in place.
		if (currentApiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			mNotification = new Notification(R.drawable.cancelbtn, ticker,
					System.currentTimeMillis());
			// The field points at the same RemoteViews object, so the changes made in
			// updateNotification are part of what gets posted.
			mNotification.contentView = mRemoteViews;
			mNotification.contentIntent = pendIntent;
			mNotification.flags |= Notification.FLAG_NO_CLEAR;
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;
		} else if (currentApiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mBuilder.setSmallIcon(R.drawable.app_icon)
			.setAutoCancel(false).setOngoing(true)
			.setContentIntent(pendIntent).setContent(mRemoteViews)
			.setTicker(ticker);
		}
	}
	
	/**
	 * Sets the views again from the same field values, swapping the right image to the app icon.
	 * It then posts under NOTIF_ID using whichever object setUpNotification built for this API
	 * level.
	 */
	private void updateNotification() {
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		mRemoteViews.setImageViewResource(R.id.imagenotiright,
				R.drawable.app_icon);
		if(baterystatus.equalsIgnoreCase("Charging")){
			mRemoteViews.setTextViewText(R.id.time,
					"Charge Time");
		}else{
			mRemoteViews.setTextViewText(R.id.time,
					"Time Remaining");
		}
		mRemoteViews.setTextViewText(R.id.title, 
				String.valueOf(hr));
		mRemoteViews.setTextViewText(R.id.text, 
				String.valueOf(min));
		mRemoteViews.setTextViewText(R.id.percent, 
				percent+"%");
		mRemoteViews.setTextViewText(R.id.centigrade, 
				temp+"C");
		if (currentApiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			mNotificationManager.notify(NOTIF_ID, mNotification);
		} else if (currentApiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mNotificationManager.notify(NOTIF_ID, mBuilder.build());
		}
	}
};
