/*
 * Launches AppManager over a fixed set of installed apps and checks that a row shows the right
 * name and version. It then checks that clicking that row starts the system details screen for its
 * package.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void rowsShowTheInstalledAppsAndOpenTheirDetails() {
        Phone.installApps(3);
        AppManager activity = Robolectric.buildActivity(AppManager.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.appList);
        // Row 0 is the app itself.
        View row = list.getChildAt(2);
        assertEquals("App 2", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        assertEquals("1.2", ((TextView) row.findViewById(R.id.appVersion)).getText().toString());

        // Position 2 and id 2 name the third app, whose package, com.example.app2, must appear in
        // the started intent.
        list.performItemClick(row, 2, 2);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.app2", details.getDataString());
    }
}
