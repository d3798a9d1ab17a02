/*
 * Shows a battery status screen inside an Android fragment. onCreateView inflates the layout, adds
 * a banner ad and schedules an interstitial, fills five donut rings with random percentages and
 * five app icons, and registers a receiver for battery broadcasts. Each broadcast picks a battery
 * image from the level and status and shows stored readings, while AnimateText and chargeText
 * count the stored hour and minute values up on screen. onResume branches on the boolean "timer"
 * preference: when false it runs a color fade, a scanning text timer, blinking dots and a radar
 * rotation whose end unlocks the two optimize buttons; when true it shows the other container at
 * once. All stored values come from the "MyPref" preferences, which this fragment only reads, and
 * the receiver and banner set up in onCreateView are released in onDestroyView.
 */
package belrinor.com.yellowbattery;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * A support-library fragment; getActivity() and getContext() are used throughout its callbacks, so
 * they assume the fragment is attached to its activity.
 */
public class FragmentMain extends Fragment {
    /**
     * Views looked up once in onCreateView; the five blinker views share one blink animation, and
     * rotator carries the radar rotation whose end unlocks the buttons.
     */
    private ImageView batteryImage, drawer_btn, icon1, icon2, icon3, icon4, icon5, blinkerOne, blinkerTwo, blinkerThree, blinkerFour, blinkerFive, rotator;
    private TextView btryPercentage, minM;
    private TextView showConsumingApps, hour, minstime, hourH, chareDischarge, hour2nd, minstime2nd, textscanning, detectingProblem_tv, temperature;
    /**
     * level and status hold the last values read from a battery broadcast; progress1 to progress5
     * are the random ring values chosen in onCreateView.
     */
    private int level, progress1 = 0, progress2 = 0, progress3 = 0, progress4 = 0, progress5 = 0, status;
    /**
     * Icons of installed apps, left null when a package is not found, in which case the launcher
     * icon is shown in that slot.
     */
    private Drawable iconsetting, iconYoutube, iconmsg, iconPlaystore, iconDialer;
    private DonutProgress dont1, dont2, dont3, dont4, dont5;
    /**
     * type is the thin face given to the four count views in showTime; type2 goes to hourH and
     * minM in onCreateView.
     */
    private Typeface type, type2;
    SharedPreferences.Editor editor;
    /**
     * Opened from the private "MyPref" file in onCreateView. This fragment only reads it, for the
     * keys timer, hr, min, age and temp, so onResume and the receiver depend on onCreateView
     * having set it first.
     */
    SharedPreferences pref;
    /**
     * Text form of status from getStatusString, matched against fixed strings in the receiver.
     */
    private String batteryStatus;
    private boolean timeflag = false, charging = false, dicharging = false;
    private Button oneTap, oneTap2;
    private Animation blink, animRotateRader;
    /**
     * Frame animation taken from batteryImage's background while the device charges.
     */
    private AnimationDrawable chargingAnimation;
    /**
     * False until the radar rotation started in onResume ends; once set, it stays true for this
     * fragment instance.
     */
    private boolean allowtap =false;
    /**
     * redContainer holds the scan view and upperconatnier the other layout; onResume shows exactly
     * one of them.
     */
    private LinearLayout redContainer,upperconatnier;
    /**
     * Target of the color fade when the scan runs, or given a static drawable otherwise.
     */
    private RelativeLayout mainBackground;
    /**
     * End values of the count-up, read from preferences by chargeText.
     */
    private int hr,min;
    // step of the scanning text; restarts on each resume
    private int index = 0;
    /**
     * Built anew in each onResume that takes the scan branch, and cancelled in onPause so its
     * ticks stop changing textscanning while the fragment is paused.
     */
    private CountDownTimer scanTimer;
    // runs the delayed interstitial; cleared when the view is destroyed
    private Handler adHandler = new Handler();

    /**
     * Labels the scan timer cycles through; onResume assigns them before starting the timer, since
     * onTick reads them.
     */
    private String two,three,one,four,five,six,seven,eight,nine,ten,eleven,twelve;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Starts loading the first interstitial so it may be ready when the delayed runnable below
        // tries to show it.
        ads();
        // The banner is built in code and added to the admob container; its unit id comes from
        // AD_UNIT_ID.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.admob);
        layout1.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // After 2000 ms the interstitial is shown only if its load has finished, then a new one is
        // requested; onDestroyView removes this runnable if the view goes first.
        adHandler.postDelayed(new Runnable() {
            public void run() {
                displayInterstitial();
                ads();
            }
        }, 2000);

        // Must be assigned before the receiver is registered below, because each broadcast reads
        // preferences through showTime and chargeText.
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        drawer_btn = (ImageView) view.findViewById(R.id.imageView1);
        btryPercentage = (TextView) view.findViewById(R.id.btryPercentage);
        showConsumingApps = (TextView) view.findViewById(R.id.showConsumingApps);
        hour = (TextView) view.findViewById(R.id.hoursfragmentmain);
        minstime = (TextView) view.findViewById(R.id.mins);
        oneTap = (Button) view.findViewById(R.id.oneTap);
        // Both buttons are turned on only when the radar rotation in onResume ends. Setting a click
        // listener makes a view clickable again, so both handlers also check allowtap.
        oneTap.setClickable(false);
        batteryImage = (ImageView) view.findViewById(R.id.batteryImage);
        hourH = (TextView) view.findViewById(R.id.hourH);
        minM = (TextView) view.findViewById(R.id.minM);
        hour2nd = (TextView) view.findViewById(R.id.hoursfragmentmain2nd);
        minstime2nd = (TextView) view.findViewById(R.id.mins2nd);
        textscanning = (TextView) view.findViewById(R.id.textscanning);
        chareDischarge = (TextView) view.findViewById(R.id.chareDischarge);
        blinkerOne = (ImageView) view.findViewById(R.id.blinkerOne);
        blinkerTwo = (ImageView) view.findViewById(R.id.blinkerTwo);
        blinkerThree = (ImageView) view.findViewById(R.id.blinkerThree);
        blinkerFour = (ImageView) view.findViewById(R.id.blinkerFour);
        blinkerFive = (ImageView) view.findViewById(R.id.blinkerFive);
        redContainer = (LinearLayout) view.findViewById(R.id.redContainer);
        mainBackground = (RelativeLayout) view.findViewById(R.id.mainBackground);
        upperconatnier = (LinearLayout) view.findViewById(R.id.uppercontainer);
        rotator = (ImageView) view.findViewById(R.id.rotator);
        temperature = (TextView) view.findViewById(R.id.temperature);

        drawer_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the activity's drawer through its static layout field, from the left edge.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);

            }
        });

        pref.getString("batterystatus", "Time Remaining");
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // soon after registering and again on every change; onDestroyView undoes this
        // registration, one pair for each created view.
        getActivity().registerReceiver(batteryInfoReceiver, iFilter);
        showConsumingApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AppManager.class);
                startActivity(i);

            }
        });

        // Fonts are loaded from the app's assets folder by file name; createFromAsset throws if a
        // file is missing.
        type = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf"); //path to asset
        type2 = Typeface.createFromAsset(getActivity().getAssets(), "roboto.light.ttf");
        minM.setTypeface(type2);
        hourH.setTypeface(type2);

        dont1 = (DonutProgress) view.findViewById(R.id.donut_progress1);
        dont2 = (DonutProgress) view.findViewById(R.id.donut_progress2);
        dont3 = (DonutProgress) view.findViewById(R.id.donut_progress3);
        dont4 = (DonutProgress) view.findViewById(R.id.donut_progress4);
        dont5 = (DonutProgress) view.findViewById(R.id.donut_progress5);

        // Each pass draws 0 to 25 and adds 25 + i, then the branch for i adds i again and
        // subtracts 10, 15, 20, 25 or 30, so the rings get 0 to 25 plus 15, 12, 9, 6 and 3 in
        // turn. For example, i = 1 with a draw of 10 gives randomno 36 and progress2 = 36 + 1 - 15
        // = 22.
        for (int i = 0; i <= 4; i++) {
            int min = 25;
            Random r = new Random();
            int randomno = r.nextInt(26) + min + i;
            if (i == 0) {
                progress1 = randomno + i - 10;
            }
            if (i == 1) {
                progress2 = randomno + i - 15;
            }
            if (i == 2) {
                progress3 = randomno + i - 20;
            }
            if (i == 3) {
                progress4 = randomno + i - 25;
            }

            if (i == 4) {
                progress5 = randomno + i - 30;
            }
        }

        // All five rings share one style: size-30 white text, 10-wide strokes, and green as the
        // finished color until the checks below.
        dont1.setTextSize(30);
        dont1.setTextColor(Color.WHITE);
        dont1.setProgress(progress1);
        dont1.setFinishedStrokeColor(Color.GREEN);
        dont1.setFinishedStrokeWidth(10);
        dont1.setUnfinishedStrokeWidth(10);

        dont2.setTextSize(30);
        dont2.setTextColor(Color.WHITE);
        dont2.setProgress(progress2);
        dont2.setFinishedStrokeColor(Color.GREEN);
        dont2.setFinishedStrokeWidth(10);
        dont2.setUnfinishedStrokeWidth(10);

        dont3.setTextSize(30);
        dont3.setTextColor(Color.WHITE);
        dont3.setProgress(progress3);
        dont3.setFinishedStrokeColor(Color.GREEN);
        dont3.setFinishedStrokeWidth(10);
        dont3.setUnfinishedStrokeWidth(10);

        dont4.setTextSize(30);
        dont4.setTextColor(Color.WHITE);
        dont4.setProgress(progress4);
        dont4.setFinishedStrokeColor(Color.GREEN);
        dont4.setFinishedStrokeWidth(10);
        dont4.setUnfinishedStrokeWidth(10);

        dont5.setTextSize(30);
        dont5.setTextColor(Color.WHITE);
        dont5.setProgress(progress5);
        dont5.setFinishedStrokeColor(Color.GREEN);
        dont5.setFinishedStrokeWidth(10);
        dont5.setUnfinishedStrokeWidth(10);

        // A ring turns red only when its value is above 40; at 40 or below it stays green.
        if (progress1 > 40) {
            dont1.setFinishedStrokeColor(Color.RED);
        }
        if (progress2 > 40) {
            dont2.setFinishedStrokeColor(Color.RED);
        }
        if (progress3 > 40) {
            dont3.setFinishedStrokeColor(Color.RED);
        }
        if (progress4 > 40) {
            dont4.setFinishedStrokeColor(Color.RED);
        }
        if (progress5 > 40) {
            dont5.setFinishedStrokeColor(Color.RED);
        }

        icon1 = (ImageView) view.findViewById(R.id.icon1);
        icon2 = (ImageView) view.findViewById(R.id.icon2);
        icon3 = (ImageView) view.findViewById(R.id.icon3);
        icon4 = (ImageView) view.findViewById(R.id.icon4);
        icon5 = (ImageView) view.findViewById(R.id.icon5);

        // Looked up one by one below; the icons go into icon1 to icon5 in the order pkgsetting,
        // pkgYoutube, pkgmsg, pkgPlaystore, pkgDialer.
        String pkgsetting = "com.android.settings";
        String pkgYoutube = "com.google.android.youtube";
        String pkgmsg = "com.android.mms";
        String pkgDialer = "com.google.android.dailer";
        String pkgPlaystore = "com.android.vending";

        // getApplicationIcon throws NameNotFoundException for a package that is not installed.
        // Each lookup has its own try so one missing app does not skip the others, and a failed
        // lookup leaves the field as it was, null on first creation.
        try {
            iconsetting = getContext().getPackageManager().getApplicationIcon(pkgsetting);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconYoutube = getContext().getPackageManager().getApplicationIcon(pkgYoutube);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconmsg = getContext().getPackageManager().getApplicationIcon(pkgmsg);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconPlaystore = getContext().getPackageManager().getApplicationIcon(pkgPlaystore);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            iconDialer = getContext().getPackageManager().getApplicationIcon(pkgDialer);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A null drawable clears the view; the checks below then put the launcher icon in any slot
        // whose lookup failed.
        icon1.setImageDrawable(iconsetting);
        icon2.setImageDrawable(iconYoutube);
        icon3.setImageDrawable(iconmsg);
        icon4.setImageDrawable(iconPlaystore);
        icon5.setImageDrawable(iconDialer);

        if (iconsetting == null) {
            icon1.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconYoutube == null) {
            icon2.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconmsg == null) {
            icon3.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconPlaystore == null) {
            icon4.setImageResource(R.mipmap.ic_launcher);
        }
        if (iconDialer == null) {
            icon5.setImageResource(R.mipmap.ic_launcher);
        }

        oneTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When "timer" is set, the fake activity opens and the "Optimized" toast is shown.
                // Otherwise the real optimizer opens, once the radar has ended.
                boolean val = pref.getBoolean("timer", false);
                // With timer off, a tap before the radar ends does nothing; with timer on,
                // allowtap is not checked at all.
                if (!val && allowtap) {
                    Intent intent = new Intent(getActivity(), OneTapActivity.class);
                    startActivity(intent);
                } else if (val){
                    Intent intent = new Intent(getActivity(), OneTapActivityFake.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "Optimized", Toast.LENGTH_SHORT).show();
                }
            }
        });

        oneTap2 =(Button)view.findViewById(R.id.oneTap2);
        oneTap2.setClickable(false);
        // Unlike oneTap, this handler ignores the timer setting and opens OneTapActivity only once
        // allowtap is true.
        oneTap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allowtap) {
                    Intent intent = new Intent(getActivity(), OneTapActivity.class);
                    startActivity(intent);
                }
            }
        });

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner paused in onPause.
        adView.resume();
        // The timer preference picks the screen: false replays the full scan sequence on each
        // resume, true shows the upper container with a static background and no radar, so
        // allowtap changes only if an earlier resume finished the rotation.
        boolean val =pref.getBoolean("timer",false);
        if(!val) {
            int colorFrom = getResources().getColor(R.color.colorPrimaryDark);
            int colorTo = getResources().getColor(R.color.redback);
            int duration =3000;
            // ObjectAnimator calls setBackgroundColor on mainBackground each frame with a color
            // that ArgbEvaluator blends channel by channel from colorFrom to colorTo over 3000 ms.
            ObjectAnimator.ofObject(mainBackground, "backgroundColor", new ArgbEvaluator(), colorFrom,colorTo).setDuration(duration).start();

            one = "power";
            two = "capacity";
            three = " curent power";
            four = "searching";
            five ="analysis";
            six = "Volts";
            seven = "rescanning";
            eight = "calibrating";
            nine = "checking heat";
            ten = "asdfasdf";
            eleven = "battery info";
            twelve = "Done";
            // Reset so each resume starts the labels from the first one.
            index = 0;
            // Ticks every 100 ms for 4000 ms, about 40 ticks. Indexes 0 to 11 show the twelve
            // labels in order, 12 to 20 repeat them without four and five, and higher indexes
            // match no case, so the text keeps the label shown at index 20 until onFinish.
            scanTimer = new CountDownTimer(4000, 100) {

                @Override
                public void onTick(long millisUntilFinished) {
                    switch (index) {
                        case 0:
                            textscanning.setText("Scanning: "+one);
                            break;
                        case 1:
                            textscanning.setText("Scanning: "+two);
                            break;
                        case 2:
                            textscanning.setText("Scanning: "+three);
                            break;
                        case 3:
                            textscanning.setText("Scanning: "+four);
                            break;
                        case 4:
                            textscanning.setText("Scanning: "+five);
                            break;
                        case 5:
                            textscanning.setText("Scanning: "+six);
                            break;
                        case 6:
                            textscanning.setText("Scanning: "+seven);
                            break;
                        case 7:
                            textscanning.setText("Scanning: "+eight);
                            break;
                        case 8:
                            textscanning.setText("Scanning: "+nine);
                            break;
                        case 9:
                            textscanning.setText("Scanning: "+ten);
                            break;
                        case 10:
                            textscanning.setText("Scanning: "+eleven);
                            break;
                        case 11:
                            textscanning.setText("Scanning: "+twelve);
                            break;
                        case 12:
                            textscanning.setText("Scanning: "+one);
                            break;
                        case 13:
                            textscanning.setText("Scanning: "+two);
                            break;
                        case 14:
                            textscanning.setText("Scanning: "+three);
                            break;
                        case 15:
                            textscanning.setText("Scanning: "+six);
                            break;
                        case 16:
                            textscanning.setText("Scanning: "+seven);
                            break;
                        case 17:
                            textscanning.setText("Scanning: "+eight);
                            break;
                        case 18:
                            textscanning.setText("Scanning: "+nine);
                            break;
                        case 19:
                            textscanning.setText("Scanning: "+ten);
                            break;
                        case 20:
                            textscanning.setText("Scanning: "+eleven);
                            break;
                    }
                    // Incremented after the switch so the next tick shows the next label; it keeps
                    // growing past 20 until the timer ends.
                    index++;
                }

                @Override
                public void onFinish() {
                    // Runs when the 4000 ms elapse, unless onPause cancelled the timer first.
                    textscanning.setText("Scanning Complete");
                }
            }.start();

            // The rotate resource defines the radar spin; its end, not its start, unlocks the
            // buttons, so its duration sets how long they stay disabled.
            animRotateRader = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
            rotator.startAnimation(animRotateRader);
            animRotateRader.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Makes both buttons clickable and sets allowtap, which both click handlers
                    // check.
                    oneTap.setClickable(true);
                    oneTap2.setClickable(true);
                    allowtap=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            //blink animation
            blink = AnimationUtils.loadAnimation(getActivity(),R.anim.blink);
            // One Animation object drives all five blinkers, so they blink in step.
            blinkerOne.startAnimation(blink);
            blinkerTwo.startAnimation(blink);
            blinkerThree.startAnimation(blink);
            blinkerFour.startAnimation(blink);
            blinkerFive.startAnimation(blink);
            // The red container shows during the scan while the upper container is hidden.
            redContainer.setVisibility(View.VISIBLE);
            upperconatnier.setVisibility(View.GONE);
        }
        else if (val){
            redContainer.setVisibility(View.GONE);
            upperconatnier.setVisibility(View.VISIBLE);
            // No color animation runs in this branch; the background drawable is set directly.
            mainBackground.setBackgroundResource(R.drawable.background);
        }
        // Both branches schedule the hour and minute count-up.
        AnimateText();
    }

    /**
     * Delays chargeText by 2300 ms on a Handler bound to the calling thread's looper, so each
     * call, from onResume or the receiver, queues its own count-up; calls close together run their
     * count-ups over each other with the same values.
     */
    private void AnimateText() {
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                chargeText();
            }
        }, 2300);
    }

    /**
     * Reads hr and min afresh on each run, so a newly stored value shows on the next run.
     */
    private void chargeText() {
        hr = pref.getInt("hr",0);
        min = pref.getInt("min", 0);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(.8f);
        int start = 0;
        int end = hr;
        int difference = Math.abs(hr);
        Handler handler = new Handler();
        // For each step from 0 up to hr a runnable is posted that writes that number into both
        // hour views; the delay grows with count, so the numbers appear in order and the last
        // lands at 150 times hr milliseconds.
        for (int count = start; count <= end; count++) {
            // Delay is round(interpolation(count / |hr|) * 150) * count, where the 0.8 factor
            // gives 1 - (1 - t)^1.6. For hr = 4 the steps land at 0, 55, 202, 402 and 600 ms. With
            // hr = 0 the division is 0 / 0, NaN rounds to 0, and the single step shows 0 at once.
            int time = Math.round(decelerateInterpolator.getInterpolation((float) count / (float) difference) * 150) * count;
            final int finalCount;
            if (hr < 0) {
                finalCount = -count;
            } else
                finalCount = count;

            handler.postDelayed(new Runnable() {
                public void run() {
                    hour.setText(String.valueOf(finalCount));
                    hour2nd.setText(String.valueOf(finalCount));
                }
            }, time);
        }
        DecelerateInterpolator decelerateInterpolatorMin = new DecelerateInterpolator(1f);
        int startmin = 0;
        int endmin = min;
        int differencemin = Math.abs(min);
        Handler handlermin = new Handler();
        for (int count = startmin; count <= endmin; count++) {
            // The minute count uses factor 1, which gives 1 - (1 - t)^2: for min = 2 the steps
            // land at 0, 113 and 300 ms.
            int time = Math.round(decelerateInterpolatorMin.getInterpolation((float) count / (float) differencemin) * 150) * count;
            final int finalCount;
            if (min < 0) {
                finalCount = -count;
            } else
                finalCount = count;

            handlermin.postDelayed(new Runnable() {
                public void run() {
                    minstime.setText(String.valueOf(finalCount));
                    minstime2nd.setText(String.valueOf(finalCount));
                }
            }, time);
        }
    }


    /**
     * Runs on the main thread for each battery broadcast: it stores status and level, picks the
     * image and charge label from the status, then shows stored readings through showTime.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so status maps to "Unknown" and level, when batteryfill
            // runs, to the empty image.
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryStatus = getStatusString(status);

            // While charging, the foreground image is cleared and the animated background plays;
            // batteryfill then sets the level image, which is drawn over that background.
            if (batteryStatus.equals("Charging")) {
                batteryImage.setImageResource(0);
                batteryImage.setImageResource(android.R.color.transparent);
                chargingAnimation = (AnimationDrawable) batteryImage.getBackground();
                // Replacing the background and reading it back gives the AnimationDrawable for
                // batterycharging, which must be started for its frames to play.
                batteryImage.setBackgroundResource(R.drawable.batterycharging);
                chargingAnimation = (AnimationDrawable) batteryImage.getBackground();
                chargingAnimation.start();
                chareDischarge.setText("Charge Time");
                AnimateText();
                batteryfill();
            } else {
                if (batteryStatus.equals("Discharging")) {
                    AnimateText();
                    // Removing the background takes the charging animation off the image when the
                    // device discharges.
                    batteryImage.setBackgroundResource(0);
                    chareDischarge.setText("Time Remaining");
                    batteryfill();
                } else {
                    // Full shows the top image without batteryfill; Not Charging and Unknown leave
                    // the image and label as they were.
                    if (batteryStatus == "Full") {
                        AnimateText();
                        batteryImage.setImageResource(R.drawable.battery_ten);
                    }
                }
            }


            // showTime runs for every status; the AnimateText calls here and in the branches above
            // each queue a separate count-up.
            AnimateText();
            showTime(level);
            AnimateText();
        }

        // Maps level in steps of ten to one of eleven images: 0 is empty, 1 to 10 is battery_one,
        // and so on up to 91 to 100 for battery_ten; 47, for example, gives battery_five. Values
        // outside 0 to 100 fall to default and leave the image unchanged.
        private void batteryfill() {
            switch (level) {
                case 0:
                    batteryImage.setImageResource(R.drawable.battery_empty);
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
                    batteryImage.setImageResource(R.drawable.battery_one);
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
                    batteryImage.setImageResource(R.drawable.battery_two);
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
                    batteryImage.setImageResource(R.drawable.battery_three);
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
                    batteryImage.setImageResource(R.drawable.battery_four);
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
                    batteryImage.setImageResource(R.drawable.battery_five);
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
                    batteryImage.setImageResource(R.drawable.battery_six);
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
                    batteryImage.setImageResource(R.drawable.battery_seven);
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
                    batteryImage.setImageResource(R.drawable.battery_eight);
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
                    batteryImage.setImageResource(R.drawable.battery_nine);
                    break;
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
                    batteryImage.setImageResource(R.drawable.battery_ten);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Shows values read from preferences: the percentage text comes from the age key and the
     * temperature from temp with " C" appended, and an absent temp key makes string concatenation
     * produce the text null C. It also applies the thin face to the four count views on each call.
     */
    private void showTime(int level) {

        int percent = pref.getInt("age",0);
        String temp =pref.getString("temp",null);
        temperature.setText(temp + " C");

        timeflag = true;
        btryPercentage.setText(percent + " %");

        hour.setTypeface(type);
        minstime.setTypeface(type);
        hour2nd.setTypeface(type);
        minstime2nd.setTypeface(type);

    }

    /**
     * Maps a BatteryManager status constant to the fixed text the receiver compares against; any
     * other value, including the 0 default, stays "Unknown".
     */
    private String getStatusString(int status) {
        String statusString = "Unknown";

        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusString = "Unknown";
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

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner and stops the scan timer; scanTimer is null when no resume has taken
        // the scan branch yet.
        adView.pause();
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so each created view registers and
        // unregisters once and the receiver stops writing to this layout's views.
        getActivity().unregisterReceiver(batteryInfoReceiver);
        // Removes the pending interstitial runnable so it cannot show an ad after the view is
        // gone.
        adHandler.removeCallbacksAndMessages(null);
        // Releases the banner built in onCreateView; the next onCreateView builds a new one.
        adView.destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the battery image's foreground when the fragment leaves its activity.
        batteryImage.setImageResource(0);

    }

    //*****************************ads*
    private AdView adView;
    /**
     * Replaced on each ads() call, so displayInterstitial checks the most recent request.
     */
    InterstitialAd interstitial;

    /**
     * Banner unit id given to the AdView in onCreateView.
     */
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Shows the interstitial only once its load has finished; while it is still loading, the call
     * does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Creates a fresh interstitial and starts an asynchronous load; onCreateView calls it once up
     * front and again right after the delayed show attempt.
     */
    public void ads() {
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        interstitial.loadAd(interstitialRequest);
    }

}
