/*
 * Turns each battery broadcast into stored readings and rough time estimates in the private
 * "MyPref" preferences, which BatteryInfo and other screens read. onReceive first opens the editor
 * and may register a NotificationBroadCast. It then converts the health, voltage and temperature
 * extras and computes the present charge from the capacity saved under "batterypower". It calls
 * OtherValues to store talk and other hour figures, picks a discharge time from a level table with
 * a randomized minute part, and while charging replaces that with a fixed time from a second
 * table. The editor field is shared state: OtherValues writes through it, so it works only after
 * onReceive has set it.
 */
package belrinor.com.yellowbattery;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.widget.Button;
import android.widget.RemoteViews;

import java.util.Random;

public class BroadCastBatteryValues extends BroadcastReceiver{
    

    private String voltagebat = "";
    private String temp = "";
    private String tech = "";
    private String currentpower = "";


    private double batteryCapacity;
    private RemoteViews mRemoteViews;
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    private NotificationManager mNotificationManager;


    private Handler h;
    private int delay;
    private Button oneTap;
    private String stats;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private int level;
    private String technology, healthval;
    private int status;
    /**
     * hr and min are the hours and minutes saved under "hr" and "min"; minutes is the base value
     * from the discharge table that min is drawn from; CurrentPower is the present charge in the
     * same unit as "batterypower".
     */
    private int hr, min, minutes, CurrentPower;
    private String fullpower = "";
    private boolean tgpref;
    private static final int NOTIF_ID = 1234;
    private boolean timeflag = false;
    private int maxNo;
    private int minNo;
    /**
     * Set by OtherValues from the level and kept between calls on this instance, so a level
     * outside 0..100 reuses the last values.
     */
    private int talkTime = 0;
    private double otherTimes = 0;
    /**
     * Registered at most once per receiver instance, guarded by the null check in onReceive.
     */
    private NotificationBroadCast notificationBroadCast;


    /**
     * Steps run in a fixed order: preferences and editor first, then readings and OtherValues,
     * then the level tables, then the writes. The status string decides whether hr and min are
     * saved at all.
     */
    public void onReceive(Context context, Intent intent) {

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The editor must exist before OtherValues runs, because that method writes and commits
        // through this field.
        editor = pref.edit();

        // The checkbox defaults to true. The first onReceive with it on registers the one
        // NotificationBroadCast on the application context.
        boolean cb = pref.getBoolean("checkbox", true);
        // The guard reads an instance field, so it only blocks a second registration on this same
        // receiver object.
        if (cb == true && notificationBroadCast == null) {
            notificationBroadCast = new NotificationBroadCast();
            context.registerReceiver(notificationBroadCast,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        // Absent int extras read as 0, so a broadcast without EXTRA_LEVEL takes the level 0 paths
        // below.
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        boolean present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int chargingintent = intent.getIntExtra(BatteryManager.ACTION_CHARGING, 0);
        int disploatingintent = intent.getIntExtra(BatteryManager.ACTION_DISCHARGING, 0);

        // Reset on every call so an unlisted health code saves an empty string rather than the
        // previous reading.
        healthval = "";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthval =  "HEALTH_COLD";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthval =  "HEALTH_DEAD";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthval ="GOOD";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthval =  "OVERHEAT";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthval =  "OVER_VOLTAGE";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthval =  "HEALTH_UNKNOWN";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthval = "UNSPECIFIED_FAILURE";
                break;
            default:
                break;
        }

        // Millivolts to volts: 4123 is saved as "4.123".
        double v = voltage;
        double volts = v / 1000;
        voltagebat = String.valueOf(volts);

        // Tenths of a degree Celsius: 285 is saved as "28.5".
        double t = temperature;
        double tempt = t / 10;
        temp = String.valueOf(tempt);
        tech = technology;
        // hr is cleared so a level outside 0..100, which matches no case, saves 0 hours.
        hr = 0;

        // Capacity saved under "batterypower"; when the key is missing it is 0, which makes
        // CurrentPower 0.
        int TotalPower = pref.getInt("batterypower", 0);


        // Integer math with the multiply first: TotalPower 3000 at level 45 gives 135000 / 100 =
        // 1350; dividing first would truncate 45 / 100 to 0.
        CurrentPower = (level * TotalPower) / 100;
        // The guard avoids division by zero. The division is on ints, so 3000 / 1350 gives 2
        // before widening to 2.0.
        double d = CurrentPower != 0 ? TotalPower / CurrentPower : 0;

        // Runs before the hour tables and commits its own two keys, using the level just read.
        OtherValues(level);

        // Discharge table: each band of levels gives a fixed hour count and base minutes; for
        // example, level 52 gives hr 12 and minutes 30. Level 0 sets min, not minutes, so minutes
        // keeps any earlier value; the random step below still forces min to 0 for that level.
        switch (level) {

            case 0:
                hr = 0;
                min = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                hr = 1;
                minutes = 30;
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                hr = 2;
                minutes = 30;
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                hr = 4;
                minutes = 30;
                break;

            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                hr = 4;
                minutes = 0;
                break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                hr = 5;
                minutes = 30;
                break;

            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                hr = 6;
                minutes = 40;
                break;

            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                hr = 7;
                minutes = 30;
                break;

            case 35:
            case 36:
            case 37:
            case 38:
                hr = 8;
                minutes = 30;
                break;

            case 39:
                hr = 9;
                minutes = 0;
                break;

            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                hr = 10;
                minutes = 30;
                break;

            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                hr = 11;
                minutes = 30;
                break;

            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                hr = 12;
                minutes = 30;
                break;

            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                hr = 13;
                minutes = 0;
                break;

            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                hr = 14;
                minutes = 30;
                break;

            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
                hr = 15;
                minutes = 0;
                break;

            case 70:
            case 71:
            case 72:
                hr = 16;
                minutes = 0;
                break;

            case 73:
            case 74:
                hr = 17;
                minutes = 0;
                break;

            case 75:
            case 76:
            case 77:
                hr = 18;
                minutes = 0;
                break;

            case 78:
            case 79:
                hr = 19;
                minutes = 0;
                break;

            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
                hr = 20;
                minutes = 0;
                break;

            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
                hr = 21;
                minutes = 0;
                break;

            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
                hr = 22;
                minutes = 30;
                break;

            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
                hr = 23;
                minutes = 30;
                break;

            case 100:
                hr = 24;
                minutes = 0;
                break;

            default:
                break;
        }

        // The minutes shown are random in [0, minutes + 15]. For base minutes 30, that is 0..45
        // inclusive, so min can exceed 59. Level 0 keeps its min of 0.
        minNo = 0;
        maxNo = minutes + 15;
        Random r = new Random();
        // The bound maxNo - minNo + 1 is at least 16, since minutes starts at 0 and every table
        // value is 0 or more, so nextInt always gets a positive bound.
        min = level == 0 ? 0 : r.nextInt(maxNo - minNo + 1) + minNo;

        // This snapshot is saved for every status, before the status decides what happens to hr
        // and min.
        editor.putString("health", healthval);
        editor.putString("temp", String.valueOf(tempt));
        // Saved as an integer string, e.g. "1350".
        editor.putString("currentpower", String.valueOf(CurrentPower));
        // A missing technology extra is null, and String.valueOf turns it into the text "null".
        editor.putString("tech", String.valueOf(technology));
        editor.putString("voltage", String.valueOf(voltagebat));
        // The level percent is saved under the key "age".
        editor.putInt("age", level);
        editor.commit();

        stats = getStatusString(status);
        // While charging, the fixed charge table replaces both hr and the random min. For example,
        // level 15 gives 1 h 50 min, and levels 1 to 10 give 1 h 75 min, stored as 75 without
        // carrying into hours. Level 0 gives 2 h 0 min, and levels outside 0..100 keep hr 0 with
        // the random min.
        if(stats.equalsIgnoreCase("Charging")){
            switch(level){
                case 0:
                    hr = 2;
                    min=0;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    hr=1;min=75;
                    break;

                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    hr=1;min=50;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    hr=1;min=25;
                    break;

                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                    hr=1;min=10;
                    break;

                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                    hr=1;min=0;
                    break;

                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    hr=0;min=50;
                    break;

                case 61:
                case 62:

                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                    hr=0;min=25;
                    break;
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                    hr=0;min=20;
                    break;
                case 81:
                case 82:

                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                    hr=0;min=10;
                    break;
                case 91:
                case 92:
                case 93:
                    hr=0;min=8;
                    break;
                case 94:
                case 95:
                case 96:
                    hr=0;min=5;
                    break;
                case 97:
                case 98:
                case 99:
                    hr=0;min=2;
                    break;
                case 100:
                    hr=0;min=1;
                    break;
                default:
                    break;
            }
            // Committed at once so readers see the charge estimate pair together.
            editor.putInt("hr", hr);
            editor.putInt("min", min);
            editor.commit();
        }

        else if(stats.equalsIgnoreCase("Discharging")){
            // Discharging saves the table hours and random minutes. For Full, Not Charging or
            // Unknown neither branch runs, so "hr" and "min" keep whatever an earlier call wrote.
            editor.putInt("hr", hr);
            editor.putInt("min", min);
            editor.commit();
        }


        // The status label is saved on every call, after any hr and min writes.
        editor.putString("batterystatus", stats);
        editor.commit();


    }

    /**
     * Same mapping as in BatteryInfo: BATTERY_STATUS_UNKNOWN and unlisted codes give "Unknown";
     * onReceive compares the returned text case-insensitively.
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

    /**
     * Maps level bands to a whole-hour talk figure and a fractional figure saved as "otherTimes",
     * then commits both as strings. For example, level 55 saves "6" and "4.0", and level 0 saves
     * "0" and "0.0". It writes through the editor field, so it must run after onReceive has set
     * it.
     */
    private void OtherValues(int level) {
        switch (level) {
            case 0:
                otherTimes = 0;
                talkTime = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                otherTimes = 1.0;
                talkTime = 1;
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                otherTimes = 1.5;
                talkTime = 2;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                otherTimes = 2.0;
                talkTime = 3;
                break;

            case 31:
            case 32:

            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                otherTimes = 2.5;
                talkTime = 4;
                break;

            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                otherTimes = 3.0;
                talkTime = 5;
                break;

            case 51:
            case 52:

            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
                otherTimes = 4.0;
                talkTime = 6;
                break;
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                otherTimes = 5.0;
                talkTime = 7;
                break;

            case 71:
            case 72:

            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                otherTimes = 6.0;
                talkTime = 8;
                break;
            case 81:
            case 82:

            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
                otherTimes = 7.0;
                talkTime = 9;
                break;

            // talkTime stays 9 here, the same as for 81–90. Only otherTimes rises.
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
                otherTimes = 8.0;
                talkTime = 9;
                break;

            // Levels outside 0..100 keep the values from the previous call, or 0 and 0.0 on a
            // fresh instance.
            default:
                break;
        }

        // Saved as text because BatteryInfo reads them with getString and appends " h"; 1.5
        // becomes "1.5".
        editor.putString("talktime", String.valueOf(talkTime));
        editor.putString("otherTimes", String.valueOf(otherTimes));
        editor.commit();



    }


}
