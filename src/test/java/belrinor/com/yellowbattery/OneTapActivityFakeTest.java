/*
 * Seeds every MyPref key the results screen reads, opens OneTapActivityFake and checks each field.
 * The checked fields are the battery details, the usage times, the remaining-time label and value,
 * the extension message and the time of the last optimization.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneTapActivityFakeTest {
    private Activity results;

    private String text(int id) {
        return ((TextView) results.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedValuesAndWhenItWasLastOptimized() {
        // batterystatus "Charging" is what makes the remaining-time label read "Charge Time".
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("health", "GOOD").putString("temp", "31.2").putString("currentpower", "1710")
                .putString("tech", "Li-ion").putString("voltage", "3.85").putInt("batterypower", 3000)
                .putString("talktime", "6").putString("otherTimes", "4.0").putInt("hr", 13).putInt("min", 5)
                .putString("batterystatus", "Charging")
                .putInt("hoursOnetap", 9).putInt("minutesOnetap", 7).putInt("AMPMOnetap", 1).commit();
        results = Robolectric.buildActivity(OneTapActivityFake.class).setup().get();
        assertEquals("GOOD", text(R.id.healthfake));
        assertEquals("31.2 C", text(R.id.tempfake));
        // batterypower is stored as an int, so 3000 shows without a decimal, unlike BatteryInfo's
        // "1000.0 mah".
        assertEquals("3000 mah", text(R.id.fullpowerfake));
        assertEquals("1710 mah", text(R.id.currentpowerfake));
        assertEquals("Li-ion", text(R.id.techfake));
        assertEquals("3.85 V", text(R.id.voltagefake));
        assertEquals("Charge Time", text(R.id.timerem));
        assertEquals("6 h", text(R.id.Ttime));
        assertEquals("4.0 h", text(R.id.VideoSB));
        assertEquals("13", text(R.id.hoursfragmentmainOnetapfake));
        assertEquals("5", text(R.id.minsOnetapfake));
        // The extension is always 1 hour; any minute count is accepted.
        assertTrue(text(R.id.optimisetime).matches("Battery Time Extended 1 hour \\d+ Minutes"));
        // Hours 9, minutes 7 and AMPM 1, which is Calendar.PM, give "9:7 PM"; minutes are not
        // zero-padded.
        assertEquals("Last Optimized at 9:7 PM", text(R.id.lastOptimized));
    }
}
