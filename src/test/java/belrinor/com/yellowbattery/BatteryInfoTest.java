/*
 * Seeds the saved usage times and a battery state, opens BatteryInfo and checks every text field.
 * It then checks that the back image finishes the screen.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {
    private BatteryInfo screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBatteryAndTheSavedTimesAndClosesOnBack() {
        // The screen appends " h" to the stored strings as they are, so "6" shows as "6 h" and
        // "4.0" as "4.0 h". The video and game rows both use otherTimes.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("talktime", "6").putString("otherTimes", "4.0").commit();
        // Temperature in tenths of a degree and voltage in millivolts give 312 / 10 = "31.2 C" and
        // 3850 / 1000 = "3.85 V".
        Phone.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 312, 3850, "Li-ion");
        screen = Robolectric.buildActivity(BatteryInfo.class).setup().get();
        assertEquals("Discharging", text(R.id.status));
        assertEquals("GOOD", text(R.id.health));
        assertEquals("31.2 C", text(R.id.temp));
        assertEquals("3.85 V", text(R.id.voltage));
        assertEquals("Li-ion", text(R.id.tech));
        assertEquals("1000.0 mah", text(R.id.fullpower));
        // At 57 % of a 1000.0 mah capacity the current charge is 570.0 mah.
        assertEquals("570.0 mah", text(R.id.currentpower));
        assertEquals("6 h", text(R.id.tlaktime));
        assertEquals("4.0 h", text(R.id.VideoStandby));
        assertEquals("4.0 h", text(R.id.GameStandby));

        screen.findViewById(R.id.imageView1).performClick();
        assertTrue(screen.isFinishing());
    }
}
