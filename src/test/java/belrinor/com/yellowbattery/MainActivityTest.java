/*
 * Launches MainActivity under a fixed discharging battery and checks what onCreate leaves behind.
 * This covers the estimates and design capacity in MyPref, exactly one estimator and one
 * notification receiver after relaunching, the drawer and its two destinations, and the repeating
 * issue alarm.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Phone.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchSavesTheBatteryEstimatesAndTheDesignCapacity() {
        launch();
        SharedPreferences pref = app.getSharedPreferences("MyPref", 0);
        assertEquals(57, pref.getInt("age", 0));
        assertEquals(13, pref.getInt("hr", 0));
        assertEquals("Discharging", pref.getString("batterystatus", null));
        assertEquals("31.2", pref.getString("temp", null));
        // 1000 is the capacity the reflective power-profile read yields under this test runner.
        assertEquals(1000, pref.getInt("batterypower", 0));
    }

    @Test
    public void relaunchAndBatteryChangesKeepOneEstimateAndOneNotificationReceiver() {
        launch();
        // The second launch runs in the same application, so the static guard in MainActivity
        // skips registering a second estimator.
        launch();
        // A level change after both launches delivers a fresh battery broadcast, checking that
        // handling it adds no receivers.
        Phone.battery(56, BatteryManager.BATTERY_STATUS_DISCHARGING);
        shadowOf(Looper.getMainLooper()).idle();
        int estimates = 0, notifications = 0;
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            estimates += registered.broadcastReceiver instanceof BroadCastBatteryValues ? 1 : 0;
            notifications += registered.broadcastReceiver instanceof NotificationBroadCast ? 1 : 0;
        }
        assertEquals(1, estimates);
        assertEquals(1, notifications);
    }

    @Test
    public void drawerButtonOpensTheDrawerWhoseRowsOpenBatteryInfoAndSettings() {
        MainActivity activity = launch();
        activity.findViewById(R.id.imageView1).performClick();
        // The drawer slides in computeScroll, which the screen's frames call.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            MainActivity.mDrawerLayout.computeScroll();
        }
        assertTrue(MainActivity.mDrawerLayout.isDrawerVisible(Gravity.LEFT));

        ListView rows = (ListView) activity.findViewById(R.id.left_drawer);
        // A null row view is enough because the listener uses only the position.
        rows.performItemClick(null, 0, 0);
        assertEquals(BatteryInfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        rows.performItemClick(null, 1, 1);
        assertEquals(Setting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void schedulesTheIssueNotificationEveryHalfDay() {
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The half-day alarm is the next scheduled one, since nothing else has been set at this
        // point.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        assertEquals(GeneralNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
