/*
 * Installs 30 fake apps before each test and opens OneTapActivity over them. One test checks how
 * packages are split across the five grids. The other lets the scan animation finish, presses the
 * kill button and checks its effects: the timer flag, the saved optimization time and the
 * 15-minute timer alarm. It also checks that the other package and its process are killed, the
 * issue notification is cleared, and the activity closes a few seconds later rather than at once.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OneTapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private OneTapActivity activity;

    @Before
    public void launch() {
        // Thirty packages are enough for all five grids, including the open-ended last one, to
        // have items.
        Phone.installApps(30);
        activity = Robolectric.buildActivity(OneTapActivity.class).setup().get();
    }

    /**
     * Reads the adapter data rather than views, so it works for cells that were never laid out.
     */
    private String label(int grid, int position) {
        GridView view = (GridView) activity.findViewById(grid);
        return ((Item) view.getAdapter().getItem(position)).label;
    }

    @Test
    public void theFiveGridsListTheInstalledApps() {
        // The first installed package is the app itself; the rows read packages 0-4, 6-10, 11-15,
        // 16-20 and from 21 on.
        assertEquals("App 1", label(R.id.gridView1, 1));
        assertEquals("App 6", label(R.id.gridView2, 0));
        assertEquals("App 11", label(R.id.gridView3, 0));
        assertEquals("App 16", label(R.id.gridView4, 0));
        assertEquals("App 21", label(R.id.gridView5, 0));
        // gridView4 starts at package 16, so its fifth cell, index 4, is package 20, "App 20".
        View cell = ((GridView) activity.findViewById(R.id.gridView4)).getChildAt(4);
        assertEquals("App 20", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
    }

    @Test
    public void killButtonShowsAfterTheRadarAndOptimizes() {
        // A running process under another package with pid 4242, so the kill can be seen on both
        // the package and the pid.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.app3", 4242, null);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Arrays.asList(other));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted beforehand under the issue notification's id 22 so the test can see it cleared.
        notifications.notify(22, new Notification());
        View kill = activity.findViewById(R.id.killApps);
        // One second of simulated time lets the scan animation end and reveal the kill button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, kill.getVisibility());
        String extend = ((TextView) activity.findViewById(R.id.extendedTime)).getText().toString();
        assertTrue(extend, extend.matches("You can extend 1 hour \\d+ mins"));

        long pressed = System.currentTimeMillis();
        kill.performClick();
        SharedPreferences pref = app.getSharedPreferences("MyPref", 0);
        assertTrue(pref.getBoolean("timer", false));
        assertTrue(pref.contains("minutesOnetap") && pref.contains("hoursOnetap") && pref.contains("AMPMOnetap"));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmReciever.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // 900000 ms is 15 minutes after the press, with 1000 ms of slack for the time the click
        // takes.
        assertEquals(900000, alarm.getTriggerAtMs() - pressed, 1000);
        assertEquals("com.example.app3", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(ShadowProcess.wasKilled(4242));
        assertEquals(0, shadowOf(notifications).size());

        assertTrue(!activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The activity is not finishing right after the click, but is after 4 more seconds.
        assertTrue(activity.isFinishing());
    }
}
