/*
 * Shows the battery's health, status, voltage, temperature, technology and charge on one screen,
 * plus hour figures that BroadCastBatteryValues stored in "MyPref". onCreate binds the labels,
 * fills the hour labels once from preferences and then registers batteryInfoReceiver for
 * ACTION_BATTERY_CHANGED. onDestroy unregisters it, so the two calls must stay paired. Each
 * battery broadcast rewrites the labels and calls getBatteryCapacity, which reads the rated
 * capacity by reflection into the batteryCapacity field that the receiver then uses to compute the
 * present charge.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BatteryInfo extends Activity {
    private TextView healthbat;
    private TextView temp;
    private TextView voltagebat;
    private TextView stats;
    private TextView tech;
    private TextView tlaktime;
    private TextView GameStandby;
    private TextView VideoStandby;
    private ImageView exitbtn;
    private TextView fullpower, currentpower;
    /**
     * Written by getBatteryCapacity and read by the receiver straight after, so the two share this
     * field rather than passing the value.
     */
    private double batteryCapacity;
    Activity context;

    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        exitbtn = (ImageView) findViewById(R.id.imageView1);
        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        healthbat = (TextView) findViewById(R.id.health);
        temp = (TextView) findViewById(R.id.temp);
        fullpower = (TextView) findViewById(R.id.fullpower);
        currentpower = (TextView) findViewById(R.id.currentpower);
        tech = (TextView) findViewById(R.id.tech);
        voltagebat = (TextView) findViewById(R.id.voltage);
        stats = (TextView) findViewById(R.id.status);
        tlaktime = (TextView) findViewById(R.id.tlaktime);
        VideoStandby = (TextView) findViewById(R.id.VideoStandby);
        GameStandby = (TextView) findViewById(R.id.GameStandby);

        // These strings are written by BroadCastBatteryValues.OtherValues; if a key is missing,
        // the null default is concatenated as the text "null". They are read only here, so the
        // hour labels stay fixed while this screen is open.
        String talkTime = pref.getString("talktime", null);
        String otherTimes = pref.getString("otherTimes", null);
        tlaktime.setText(talkTime + " h");
        // The video and game labels both show the same otherTimes value.
        VideoStandby.setText(otherTimes + " h");
        GameStandby.setText(otherTimes + " h");


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state to the receiver at once and the labels fill without waiting for a change.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(batteryInfoReceiver, iFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(batteryInfoReceiver);
    }

    /**
     * Reads the rated capacity by reflection on the hidden PowerProfile class: it builds an
     * instance with this activity as Context and calls getAveragePower("battery.capacity"). Any
     * failure is printed and leaves the value at 0; if the constructor fails, invoking on the null
     * instance throws inside the second try and is caught there too. It also writes the
     * full-capacity label, so it must run after onCreate has bound fullpower.
     */
    public Double getBatteryCapacity() {
        // Reset first so a failed lookup shows 0 rather than the value from an earlier broadcast.
        batteryCapacity = 0;
        Object mPowerProfile_ = null;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            batteryCapacity = (Double)
                    Class.forName(POWER_PROFILE_CLASS)
                            .getMethod("getAveragePower", java.lang.String.class)
                            .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a reported 3000.0 the label reads "3000.0 mah".
        fullpower.setText(batteryCapacity + " mah");

        return batteryCapacity;
    }

    /**
     * Refreshes the labels on every battery change until the activity is destroyed.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            boolean present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int chargingintent = intent.getIntExtra(BatteryManager.ACTION_CHARGING, 0);
            int disploatingintent = intent.getIntExtra(BatteryManager.ACTION_DISCHARGING, 0);

            stats.setText(getStatusString(status));

            // Codes not listed leave the label with its previous text.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    healthbat.setText("HEALTH_COLD");
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthbat.setText("HEALTH_DEAD");
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthbat.setText("GOOD");
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthbat.setText("OVERHEAT");
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthbat.setText("OVER_VOLTAGE");
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    healthbat.setText("HEALTH_UNKNOWN");
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthbat.setText("UNSPECIFIED_FAILURE");
                    break;
                default:
                    break;
            }

            // The voltage extra is in millivolts: 4123 becomes 4.123 V.
            double v = voltage;
            double volts = v / 1000;
            voltagebat.setText(volts + " V");

            // The temperature extra is in tenths of a degree Celsius: 285 becomes 28.5 C.
            double t = temperature;
            double tempt = t / 10;
            temp.setText(tempt + " C");
            tech.setText(technology);

            // Called for its side effect: it refreshes batteryCapacity, which the next line needs.
            getBatteryCapacity();
            // Treats level as a percentage: capacity 3000.0 at level 45 gives 3000.0 * 45 / 100 =
            // 1350.0 mah; with a capacity of 0 the result is 0.
            double currentCharge = batteryCapacity * level / 100;
            currentpower.setText(currentCharge + " mah");


        }
    };


    /**
     * Maps a BatteryManager status code to a label; BATTERY_STATUS_UNKNOWN and any unlisted code
     * fall back to "Unknown".
     */
    private String getStatusString(int status) {
        String statusString = "Unknown";

        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "Not Charging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "Full";
                break;
        }

        return statusString;
    }
}
