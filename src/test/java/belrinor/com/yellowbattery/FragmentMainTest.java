/*
 * Opens MainActivity with a given battery level, status and stored timer flag, then lets the
 * dashboard fragment's animations run. It checks the labels, the battery image and which container
 * is shown. It also checks where One Tap leads: OneTapActivity normally, OneTapActivityFake once
 * the timer is set. A separate test destroys the activity before it is shown and checks that the
 * fragment's delayed ad task and battery receivers do not outlive it.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest {
    private Activity dashboard;

    private void launch(int level, int status, boolean timer) {
        // The timer flag is written before launch because the fragment reads it while building its
        // first screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("timer", timer).commit();
        Phone.battery(level, status);
        dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hour and minute labels count up for up to 2.3 s + 150 ms per minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private String clickOneTap() {
        dashboard.findViewById(R.id.oneTap).performClick();
        // The click only queues the intent; getNextStartedActivity returns it without running the
        // new activity.
        return shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dischargingShowsTheLevelTemperatureTimeLeftAndScanning() {
        launch(57, BatteryManager.BATTERY_STATUS_DISCHARGING, false);
        assertEquals("57 %", text(R.id.btryPercentage));
        assertEquals("31.2 C", text(R.id.temperature));
        assertEquals("Time Remaining", text(R.id.chareDischarge));
        assertEquals("13", text(R.id.hoursfragmentmain));
        ImageView battery = (ImageView) dashboard.findViewById(R.id.batteryImage);
        // At 57 % the fragment picks the battery_six picture.
        assertEquals(R.drawable.battery_six, shadowOf(battery.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.redContainer).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.uppercontainer).getVisibility());
        assertEquals(OneTapActivity.class.getName(), clickOneTap());
    }

    @Test
    public void closingTheDashboardAtOnceReleasesItsBatteryReceiverAndAdTask() {
        Phone.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Closed before it is shown: setup()'s visible() moves the clock past the 2 s ad delay.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        FragmentMain fragment = (FragmentMain) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Kept before destroy to compare after the ad delay has passed.
        Object interstitial = fragment.interstitial;
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same object after 3 s shows the 2 s ad task did not run once the fragment was
        // destroyed.
        assertSame(interstitial, fragment.interstitial);
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Receivers declared inside FragmentMain have it as their enclosing class, so none of
            // them may still be registered.
            assertNotSame(FragmentMain.class, registered.broadcastReceiver.getClass().getEnclosingClass());
        }
    }

    @Test
    public void chargingShowsTheChargeTimeAndTheChargingAnimation() {
        launch(15, BatteryManager.BATTERY_STATUS_CHARGING, false);
        assertEquals("Charge Time", text(R.id.chareDischarge));
        // Charging at 15 % gives a time to full of 1 hour and 50 minutes.
        assertEquals("1", text(R.id.hoursfragmentmain));
        assertEquals("50", text(R.id.mins));
        assertTrue(dashboard.findViewById(R.id.batteryImage).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void withTheTimerSetTheCalmScreenShowsAndOneTapOpensTheResults() {
        launch(57, BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        assertEquals(View.GONE, dashboard.findViewById(R.id.redContainer).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.uppercontainer).getVisibility());
        assertEquals(OneTapActivityFake.class.getName(), clickOneTap());
        // With the timer set, One Tap skips the scan, shows the results screen and toasts
        // "Optimized".
        assertEquals("Optimized", ShadowToast.getTextOfLatestToast());
    }
}
