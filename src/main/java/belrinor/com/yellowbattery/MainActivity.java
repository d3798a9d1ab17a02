/*
 * On each creation it stores the device's design capacity in MyPref and registers the battery
 * estimator once per application. It then re-arms the half-day issue alarm, wires the two-row
 * drawer and adds the dashboard fragment, but only on first creation. The capacity is committed
 * before the estimator is registered, so the estimator's first battery broadcast already finds
 * "batterypower". State that outlives one instance sits in static fields: the drawer layout, which
 * tests reach directly, and the context the estimator was registered on.
 */
package belrinor.com.yellowbattery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Hosts the dashboard fragment and the drawer that opens Battery Info and Settings. It also
 * starts the battery estimates and the twice-daily issue notification.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Static and reassigned on every onCreate, so it points at the drawer of the most recently
     * created activity.
     */
    public static DrawerLayout mDrawerLayout;
    // The application BroadCastBatteryValues is registered on, so a later MainActivity adds none.
    private static Context batteryValuesRegisteredOn;
    private ListView mDrawerList;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // The design capacity that BroadCastBatteryValues and OneTapActivityFake read.
        editor.putInt("batterypower", getBatteryCapacity());
        editor.commit();

        // The application context is the same object across activity recreations in one process,
        // so a relaunch skips registration. A new process starts with null and registers again.
        // Registering on the application keeps the receiver alive after this activity is
        // destroyed.
        if (batteryValuesRegisteredOn != getApplicationContext()) {
            batteryValuesRegisteredOn = getApplicationContext();
            getApplicationContext().registerReceiver(new BroadCastBatteryValues(),
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        notificationAlarm();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        DataModelOne[] drawerItem = {
                new DataModelOne(R.drawable.battery_ten, "Battery Info"),
                new DataModelOne(R.drawable.app_icon, "Settings")};
        mDrawerList.setAdapter(new ArrayAdapter<DataModelOne>(this, R.layout.drawer_row, drawerItem) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.drawer_row, parent, false);
                ((ImageView) row.findViewById(R.id.rowIcon)).setImageResource(getItem(position).icon);
                ((TextView) row.findViewById(R.id.rowName)).setText(getItem(position).name);
                return row;
            }
        });
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before the new screen starts, so it is shut when the user
                // comes back.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                // Position 0 opens BatteryInfo; any other position, here only 1, opens Setting.
                startActivity(new Intent(MainActivity.this, position == 0 ? BatteryInfo.class : Setting.class));
            }
        });

        // On recreation the fragment manager restores the existing FragmentMain, so a new one is
        // added only the first time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new FragmentMain()).commit();
        }
    }

    /**
     * Reads "battery.capacity" from the platform's power profile as BatteryInfo does; 0 if that
     * fails.
     */
    private int getBatteryCapacity() {
        try {
            // PowerProfile is reached by reflection. Any failure along the way, such as a missing
            // class, constructor or method, or a result that is not a Double, lands in the catch
            // below.
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(this);
            // intValue truncates, e.g. 3000.0 becomes 3000.
            return ((Double) powerProfile.getMethod("getAveragePower", String.class)
                    .invoke(profile, "battery.capacity")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void notificationAlarm() {
        // Repeats every 12 hours. FLAG_UPDATE_CURRENT reuses the PendingIntent, so each launch
        // replaces the alarm instead of adding one.
        Intent intentAlarm = new Intent(this, GeneralNotificationReceiver.class);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first alarm fires 12 hours after launch, not at once. RTC_WAKEUP wakes the device
        // for it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY,
                PendingIntent.getBroadcast(this, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
