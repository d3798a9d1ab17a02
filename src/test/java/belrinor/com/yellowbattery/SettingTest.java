/*
 * Checks, under Robolectric, that the Setting screen's switch1 controls the battery notification:
 * turning it off saves "checkbox" as false in "MyPref" and leaves no notification, and turning it
 * on saves true and brings back notification 1234. A second test toggles the switch several times,
 * destroys the screen, and checks that no NotificationBroadCast receiver stays registered. Both
 * tests post a battery state first through Phone.battery.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void switchTurnsTheBatteryNotificationOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences pref = app.getSharedPreferences("MyPref", 0);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Makes a battery state sticky before the screen is set up.
        Phone.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Switch notificationSwitch = (Switch) Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.switch1);
        assertTrue(notificationSwitch.isChecked());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1234, new Notification());

        // With a notification posted just above, a size of 0 afterwards shows that turning the
        // switch off cancels it rather than passing on an empty manager.
        notificationSwitch.setChecked(false);
        // The default of true means only a stored false passes here; 301 uses false for the same
        // reason.
        assertFalse(pref.getBoolean("checkbox", true));
        assertEquals(0, notifications.size());

        notificationSwitch.setChecked(true);
        assertTrue(pref.getBoolean("checkbox", false));
        // Notification 1234 was cancelled by the switch-off above, so finding it again means
        // turning the switch on posts it anew.
        assertNotNull(notifications.getNotification(1234));
    }

    @Test
    public void leavingTheScreenAfterTogglingLeavesNoNotificationReceiver() {
        Phone.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Switch notificationSwitch = (Switch) controller.get().findViewById(R.id.switch1);
        // Several off and on rounds, so a leftover from any one toggle would show.
        for (int i = 0; i < 3; i++) {
            notificationSwitch.setChecked(false);
            notificationSwitch.setChecked(true);
        }
        controller.pause().stop().destroy();
        // Looks at every receiver still registered on the application once the screen is
        // destroyed.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.broadcastReceiver instanceof NotificationBroadCast);
        }
    }
}
