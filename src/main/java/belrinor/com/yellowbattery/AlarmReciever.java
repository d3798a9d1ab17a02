/*
 * Clears the boolean "timer" entry in the private "MyPref" preferences each time this receiver
 * gets a broadcast, whatever the intent holds.
 */
package belrinor.com.yellowbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AlarmReciever extends BroadcastReceiver {
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean("timer", false);
        // commit writes synchronously, so the flag is already false on disk when onReceive
        // returns.
        editor.commit();
    }
}
