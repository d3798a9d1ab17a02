/*
 * Checks the splash screen's two launch paths, chosen by "startbuttoncheck" in "MyPref". On a
 * first launch the start view is visible, nothing opens even after five seconds, and a click saves
 * the flag and starts MainActivity. When the flag is already saved, start and mostadvance are
 * invisible, and MainActivity starts by itself once the main looper's clock moves on five seconds.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);

    @Test
    public void firstLaunchWaitsForStartWhichIsSavedAndOpensMainActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View start = splash.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        // Moves the clock five seconds, showing that on a first launch nothing opens by time
        // alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        start.performClick();
        assertTrue(pref.getBoolean("startbuttoncheck", false));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchHidesTheIntroAndOpensMainActivityByItself() {
        // commit writes synchronously, so the flag is stored before the screen is built and reads
        // it.
        pref.edit().putBoolean("startbuttoncheck", true).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.start).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.mostadvance).getVisibility());
        // Nothing starts at once; the start comes only after the clock is advanced below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
