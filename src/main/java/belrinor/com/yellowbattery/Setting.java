/*
 * Settings screen with one switch whose state is saved under "checkbox" in "MyPref", with a
 * default of true. Turning the switch on saves true and registers a NotificationBroadCast receiver
 * for battery-change broadcasts. Turning it off saves false and cancels all of this app's
 * notifications. The receiver is tied to this activity and is unregistered in onDestroy, and
 * tapping the image closes the screen.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Switch;

public class Setting extends Activity {

    private Switch notificationSwitch;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private boolean cb;
    private ImageView imageView1;
    private int hr,min;
    private RemoteViews remoteViews;
    private NotificationBroadCast notificationBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        notificationSwitch = (Switch) findViewById(R.id.switch1);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        hr = pref.getInt("hr", 0);
        min = pref.getInt("min", 0);

        imageView1 = (ImageView)findViewById(R.id.imageView1);
        cb = pref.getBoolean("checkbox", true);


        // The change listener is attached after this, so restoring the saved state here neither
        // writes preferences nor registers a receiver.
        if(cb){
            notificationSwitch.setChecked(true);
        }else{
            notificationSwitch.setChecked(false);
        }


        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // compoundButton.isChecked() holds the same value as the parameter b here.
                if(compoundButton.isChecked()){
                    editor.putBoolean("checkbox",true);
                    // commit writes synchronously, so the saved state is on disk before the
                    // receiver is registered.
                    editor.commit();
                    // Each switch-on replaces this activity's receiver with a new one.
                    // ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current
                    // battery state at once.
                    if (notificationBroadCast != null) {
                        unregisterReceiver(notificationBroadCast);
                    }
                    notificationBroadCast = new NotificationBroadCast();
                    registerReceiver(notificationBroadCast, new IntentFilter(
                            Intent.ACTION_BATTERY_CHANGED));


                }else{
                    editor.putBoolean("checkbox",false);
                    editor.commit();

                    NotificationManager notificationManager = (NotificationManager)     getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancelAll removes every notification this app has posted, not only one from
                    // the receiver. The receiver registered earlier stays registered until the
                    // next switch-on or onDestroy.
                    notificationManager.cancelAll();

                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips the call when the switch was never turned on during this activity's
        // life. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (notificationBroadCast != null) {
            unregisterReceiver(notificationBroadCast);
        }
    }
}
