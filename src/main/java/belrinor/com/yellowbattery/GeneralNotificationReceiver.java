/*
 * Posts one of three custom battery or CPU warning notifications, chosen at random with equal odds
 * on each broadcast received. Each variant inflates the general_notification layout into
 * RemoteViews, sets its own ticker and button text, and opens OneTapActivity with title and text
 * extras when tapped. All three post under the same id 22, so a new one replaces any still showing
 * rather than stacking.
 */
package belrinor.com.yellowbattery;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Random;

public class GeneralNotificationReceiver extends BroadcastReceiver {
    /**
     * Holds the last random pick; it is reset on every broadcast.
     */
    int no;

    @Override
    public void onReceive(Context context, Intent intent) {
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so each switch case is reachable and no default is needed.
        no = random.nextInt(3);

        switch (no) {
            case 0:
                CustomNotification1(context);
                break;

            case 1:
                CustomNotification2(context);
                break;

            case 2:
                CustomNotification3(context);
                break;
        }

    }


    /**
     * Variant 0: "Battery Issues Found" ticker with "Optimize Battery" text.
     */
    public void CustomNotification1(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.general_notification);

        String strtitle = context.getString(R.string.customnotificationtitle);
        String strtext = context.getString(R.string.customnotificationtext);

        Intent intent = new Intent(context, OneTapActivity.class);
        intent.putExtra("title", strtitle);
        intent.putExtra("text", strtext);
        // Request code 0 and the same target class make all three variants share one
        // PendingIntent; FLAG_UPDATE_CURRENT replaces its extras with these.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The support builder's chained setters return the parent builder type, hence the cast
        // back.
        NotificationCompat.Builder builder = (NotificationCompat.Builder)new NotificationCompat.Builder(context)

                .setSmallIcon(R.drawable.app_icon)
                .setTicker("Battery Issues Found")
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(remoteViews);


        // The text is added to the same RemoteViews object before build() runs, so it still shows
        // even though setContent came first.
        remoteViews.setTextViewText(R.id.optimize,"Optimize Battery");

        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With auto-cancel set, tapping opens OneTapActivity and removes the notification.
        notificationmanager.notify(22, builder.build());


    }


    /**
     * Variant 1: same ticker as variant 0, with "Battery Over Heat" text.
     */
    public void CustomNotification2(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.general_notification);

        String strtitle = context.getString(R.string.customnotificationtitle);
        String strtext = context.getString(R.string.customnotificationtext);

        Intent intent = new Intent(context, OneTapActivity.class);
        intent.putExtra("title", strtitle);
        intent.putExtra("text", strtext);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = (NotificationCompat.Builder)new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("Battery Issues Found")
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(remoteViews);


        remoteViews.setTextViewText(R.id.optimize,"Battery Over Heat");

        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationmanager.notify(22, builder.build());


    }

    /**
     * Variant 2: "CPU Issues Found" ticker with "CPU OverHeat" text.
     */
    public void CustomNotification3(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.general_notification);

        String strtitle = context.getString(R.string.customnotificationtitle);
        String strtext = context.getString(R.string.customnotificationtext);

        Intent intent = new Intent(context, OneTapActivity.class);
        intent.putExtra("title", strtitle);
        intent.putExtra("text", strtext);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = (NotificationCompat.Builder)new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("CPU Issues Found")
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(remoteViews);


        remoteViews.setTextViewText(R.id.optimize,"CPU OverHeat");

        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationmanager.notify(22, builder.build());


    }

}
