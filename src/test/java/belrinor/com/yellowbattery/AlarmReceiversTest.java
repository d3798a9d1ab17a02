/*
 * Sends each alarm receiver an explicit broadcast and drains the main looper, so onReceive has run
 * before the assertions. One test checks that the timer receiver resets the stored flag. The other
 * reads back the issue notification by its id, inflates its remote view and checks its text and
 * the activity it opens.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timerAlarmClearsTheTimer() {
        SharedPreferences pref = app.getSharedPreferences("MyPref", 0);
        pref.edit().putBoolean("timer", true).commit();
        app.sendBroadcast(new Intent(app, AlarmReciever.class));
        // Without draining the looper the broadcast would still be queued and the flag unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        // The default here is true, so a removed key would also fail: the receiver must store
        // false.
        assertFalse(pref.getBoolean("timer", true));
    }

    @Test
    public void issueAlarmPostsANotificationThatOpensTheOptimizer() {
        app.sendBroadcast(new Intent(app, GeneralNotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(22);
        String issue = ((TextView) notification.contentView.apply(app, null).findViewById(R.id.optimize)).getText().toString();
        // Any of the three issue texts passes, since the receiver may show any one of them.
        assertTrue(issue, Arrays.asList("Optimize Battery", "Battery Over Heat", "CPU OverHeat").contains(issue));
        assertEquals(OneTapActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
