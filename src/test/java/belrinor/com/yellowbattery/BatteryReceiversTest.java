/*
 * Registers the estimator or the notification receiver for the battery broadcast and checks what
 * they leave behind. The estimator writes its results into MyPref; the notification receiver posts
 * notification 1234 built from what MyPref already holds. Each test seeds only the keys it needs
 * and relies on the fresh application Robolectric gives each test.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same MyPref file the receivers read and write, so seeds put here are what they see.
     */
    private final SharedPreferences pref = app.getSharedPreferences("MyPref", 0);

    /** Registers the receiver as the app does; the sticky battery broadcast reaches it at once. */
    private void receive(BroadcastReceiver receiver, int level, int status) {
        Phone.battery(level, status);
        app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void dischargingLevelGivesItsTableTimeTalkTimeAndCurrentPower() {
        // With a 3000 mah capacity, 57 % gives 3000 * 57 / 100 = 1710 mah of current power.
        pref.edit().putInt("batterypower", 3000).commit();
        receive(new BroadCastBatteryValues(), 57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(13, pref.getInt("hr", -1));
        int min = pref.getInt("min", -1);
        // Only the hour is fixed at 13 for 57 %; any minute count from 0 to 15 is accepted.
        assertTrue("min " + min, min >= 0 && min <= 15);
        assertEquals("6", pref.getString("talktime", null));
        assertEquals("4.0", pref.getString("otherTimes", null));
        assertEquals("1710", pref.getString("currentpower", null));
        assertEquals("GOOD", pref.getString("health", null));
        assertEquals("3.85", pref.getString("voltage", null));
        assertEquals("Li-ion", pref.getString("tech", null));
        assertEquals("Discharging", pref.getString("batterystatus", null));
    }

    @Test
    public void chargingLevelGivesTheTimeToFull() {
        receive(new BroadCastBatteryValues(), 10, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(1, pref.getInt("hr", -1));
        // At 10 % charging the stored estimate is 1 hour and 75 minutes, kept exactly as the
        // receiver writes it.
        assertEquals(75, pref.getInt("min", -1));
        assertEquals("Charging", pref.getString("batterystatus", null));
    }

    @Test
    public void fullStatusKeepsTheLastEstimate() {
        // An earlier estimate that a Full status must leave untouched, while age still takes the
        // new level of 100.
        pref.edit().putInt("hr", 7).putInt("min", 20).commit();
        receive(new BroadCastBatteryValues(), 100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(7, pref.getInt("hr", -1));
        assertEquals(20, pref.getInt("min", -1));
        assertEquals(100, pref.getInt("age", -1));
        assertEquals("Full", pref.getString("batterystatus", null));
    }

    @Test
    public void notificationCarriesTheSavedEstimateAndOpensTheDashboard() {
        // No estimator is registered here, so the notification shows these seeded values: hours as
        // title, minutes as text, age with "%" and temp with "C".
        pref.edit().putInt("hr", 1).putInt("min", 50).putInt("age", 15).putString("temp", "40.5")
                .putString("batterystatus", "Charging").commit();
        receive(new NotificationBroadCast(), 15, BatteryManager.BATTERY_STATUS_CHARGING);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1234);
        View content = notification.contentView.apply(app, null);
        assertEquals("1", text(content, R.id.title));
        assertEquals("50", text(content, R.id.text));
        assertEquals("15%", text(content, R.id.percent));
        assertEquals("40.5C", text(content, R.id.centigrade));
        // "Charge Time" follows from the seeded status "Charging".
        assertEquals("Charge Time", text(content, R.id.time));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNotificationWhileTheSwitchIsOff() {
        // The previous test stores no checkbox key and still gets a notification, so only an
        // explicit false turns it off.
        pref.edit().putBoolean("checkbox", false).commit();
        receive(new NotificationBroadCast(), 15, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
