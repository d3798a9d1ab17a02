/*
 * Shows a results screen built from values read from the "MyPref" shared preferences file: battery
 * health, temperature, capacity, technology, voltage, talk and other times, a stored hour and
 * minute, and a "Last Optimized" time. A random number of extra minutes is added to an "extended
 * by 1 hour" line. The screen also carries a banner ad and an interstitial: ads() loads a new
 * interstitial into a shared field, and a handler shows it two seconds after creation, then loads
 * a fresh one. The lifecycle methods pass pause, resume and destroy on to the banner, and
 * onDestroy drops the pending handler callback.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

public class OneTapActivityFake extends Activity {

    private AdView adView;
    private TextView healthbatFake;
    private TextView tempFake;
    private TextView fullpowerFake;
    private TextView currentpowerFake;
    private TextView techFake;
    private TextView voltagebatFake;
    private Typeface type;
    private TextView timerem;
    private TextView Ttime;
    private TextView VideoSB;
    private TextView gamesSB;
    private TextView hoursfragmentmainOnetapfake;
    private TextView minsOnetapfake;
    private String amPmText;
    private TextView lastOptimized;
    InterstitialAd interstitial;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    SharedPreferences pref;
    private String baterystatus;
    private TextView optimisetime;
    // runs the delayed interstitial; cleared when the screen is destroyed
    private Handler adHandler = new Handler();


    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_tap_activity_fake);


        // ads() must run before the delayed runnable is posted, because displayInterstitial calls
        // isLoaded on the interstitial field and needs it set.
        ads();  // loading interstitial ad
        adView = new AdView(this); //creating new ad
        adView.setAdSize(AdSize.BANNER); //setting ad size
        adView.setAdUnitId(AD_UNIT_ID);

        LinearLayout layout = (LinearLayout) findViewById(R.id.admob);
        layout.addView(adView); //adding ad to layout

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // After 2000 ms the interstitial is shown only if its load has finished by then; otherwise
        // nothing appears. In both cases ads() then replaces the field with a newly loading ad.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayInterstitial();
                ads();
            }
        } , 2000);

        optimisetime = (TextView)findViewById(R.id.optimisetime);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        pref.getInt("onetapAppsize", 0);

        // Defaults to "Time Remaining" when the key is absent. The value only picks the label text
        // further down.
        baterystatus =  pref.getString("batterystatus", "Time Remaining");

        Random r = new Random();
        // nextInt(60) gives 0..59, so the text reads from "1 hour 0 Minutes" to "1 hour 59
        // Minutes". The number is random and not read from any stored value.
        int extendedMinutes = r.nextInt(60);
        optimisetime.setText("Battery Time Extended 1 hour "+ extendedMinutes+ " Minutes");

        type = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");

        healthbatFake = (TextView)findViewById(R.id.healthfake);
        tempFake = (TextView)findViewById(R.id.tempfake);
        fullpowerFake = (TextView)findViewById(R.id.fullpowerfake);
        currentpowerFake = (TextView)findViewById(R.id.currentpowerfake);
        techFake = (TextView)findViewById(R.id.techfake);
        voltagebatFake = (TextView)findViewById(R.id.voltagefake);

        timerem = (TextView)findViewById(R.id.timerem);
        Ttime = (TextView)findViewById(R.id.Ttime);
        VideoSB = (TextView)findViewById(R.id.VideoSB);
        gamesSB = (TextView)findViewById(R.id.gamesSB);

        // Both are read as strings. The single otherTimes value fills both the video row and the
        // games row.
        String talkTime = pref.getString("talktime", null);
        String otherTimes = pref.getString("otherTimes", null);

        Ttime.setText(talkTime+" h");
        VideoSB.setText(otherTimes+" h");
        gamesSB.setText(otherTimes+" h");

        hoursfragmentmainOnetapfake = (TextView)findViewById(R.id.hoursfragmentmainOnetapfake);
        minsOnetapfake = (TextView)findViewById(R.id.minsOnetapfake);

        // Each value defaults to 0 when its key is absent, so the view then shows "0".
        int hr = pref.getInt("hr", 0);
        int min = pref.getInt("min", 0);

        hoursfragmentmainOnetapfake.setTypeface(type);
        minsOnetapfake.setTypeface(type);

        hoursfragmentmainOnetapfake.setText(String.valueOf(hr));
        minsOnetapfake.setText(String.valueOf(min));

        String health = pref.getString("health", null);
        String temp = pref.getString("temp", null);
        String currentPower = pref.getString("currentpower", null);
        String tech = pref.getString("tech", null);
        String voltage = pref.getString("voltage", null);
        // Capacity is stored as an int, unlike the other battery values, and defaults to 0, which
        // would show "0 mah".
        int batteryPower = pref.getInt("batterypower",0);

        healthbatFake.setText(health);
        tempFake.setText(temp + " C");

        fullpowerFake.setText(batteryPower + " mah");
        currentpowerFake.setText(currentPower + " mah");

        techFake.setText(tech);
        voltagebatFake.setText(voltage + " V");


        // Only "Charging", in any letter case, selects "Charge Time". For example "charging" gives
        // "Charge Time", while "Discharging" or the default gives "Time Remaining".
        if(baterystatus.equalsIgnoreCase("Charging")){
            timerem.setText("Charge Time");

        }else{
            timerem.setText("Time Remaining");
        }



        // The time is joined as plain numbers with no zero padding. For example, hours 3, minutes
        // 5 and PM give "Last Optimized at 3:5 PM".
        int minutes = pref.getInt("minutesOnetap", 0);
        int hours = pref.getInt("hoursOnetap", 0);

        // Only Calendar.PM means PM. Calendar.AM, a missing key or any other number shows AM.
        int AMPM = pref.getInt("AMPMOnetap", 0);

        if(AMPM==Calendar.PM){
            amPmText = "PM";
        }else{
            amPmText = "AM";
        }

        lastOptimized = (TextView)findViewById(R.id.lastOptimized);
        lastOptimized.setText("Last Optimized at "+ hours+":"+minutes+" "+amPmText);

    }


    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing a null token removes every pending callback and message on this handler. This
        // includes the two-second interstitial runnable if it has not run yet.
        adHandler.removeCallbacksAndMessages(null);
        adView.destroy();
    }

    /**
     * Shows the ad only if it has finished loading; otherwise it returns without doing anything.
     * It depends on ads() having set the field first.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Each call creates a new InterstitialAd, replaces the previous one in the field and starts an
     * asynchronous load. The ad is ready only once that load completes.
     */
    public void ads(){

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitial.loadAd(interstitialRequest);

    }

}
