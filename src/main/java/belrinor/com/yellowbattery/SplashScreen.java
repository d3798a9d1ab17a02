/*
 * Splash screen: the icon and two labels start invisible, and after a 2-second timer they fade in
 * one after another, each animation started from the end of the previous one. The
 * "startbuttoncheck" preference picks the path. When it is false (first run), the intro texts and
 * a start area stay visible, and tapping start saves true and opens MainActivity. When it is true,
 * those views are hidden and MainActivity opens by itself 100 ms after the second fade ends.
 * onStop finishes the activity, so it does not stay in the back stack.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashScreen extends Activity {
    private ImageView splashIcon;
    private TextView appName, powered, mostadvance,mostadvancecentent;
    private Animation animFadein,animFadein2,animFadein3;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    boolean flag;
    private LinearLayout start;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        start = (LinearLayout)findViewById(R.id.start);
        pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // A missing key reads as false, which selects the first-run path with the visible start
        // area.
        flag = pref.getBoolean("startbuttoncheck", false);


        splashIcon = (ImageView) findViewById(R.id.splashIcon);
        splashIcon.setVisibility(View.INVISIBLE);

        mostadvance = (TextView) findViewById(R.id.mostadvance);
        mostadvancecentent = (TextView) findViewById(R.id.mostadvancecentent);

        appName = (TextView) findViewById(R.id.appName);
        powered = (TextView) findViewById(R.id.powered);

        appName.setVisibility(View.INVISIBLE);
        powered.setVisibility(View.INVISIBLE);

        // Only later runs hide the intro texts and the start area.
        if(flag==true){
            mostadvance.setVisibility(View.INVISIBLE);
            mostadvancecentent.setVisibility(View.INVISIBLE);
            start.setVisibility(View.INVISIBLE);
        }

        // Both branches of onFinish call startanimations, so the flag does not change what happens
        // here. It only matters later, in the second animation's listener.
        new CountDownTimer(2000, 2000){
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                if(flag==true) {
                    startanimations();
                }
                else if(flag == false){
                    startanimations();
                }
            }


        }.start();

    }


    private void startanimations() {
        splashIcon.setVisibility(View.VISIBLE);
        // Each view gets its own Animation instance from the same resource, so every listener
        // reacts only to the end of its own view's fade.
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_splash);
        animFadein2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_splash);
        animFadein3 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_splash);


        splashIcon.startAnimation(animFadein);

        animFadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining from onAnimationEnd makes the fades run one after another: icon, then
                // app name, then powered.
                appName.startAnimation(animFadein2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animFadein2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                powered.startAnimation(animFadein3);
                // Only later runs continue on their own. On the first run the screen waits for a
                // tap on start.
                if(flag==true) {
                    goAhead();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The click listener is set inside startanimations, so the start area does nothing until
        // the 2-second timer has finished.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is committed before MainActivity starts, so the next launch takes the
                // automatic path.
                editor.putBoolean("startbuttoncheck", true);
                editor.commit();

                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
            }
        });

    }



    private void goAhead(){

        // Waits 100 ms after the powered fade has started before opening MainActivity.
        new CountDownTimer(100, 100) {

            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
                // Called right after startActivity, it replaces the default window transition with
                // the fadein and fadeout animations.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

        }.start();

    }




    /**
     * Finishing on stop means that once MainActivity covers this screen, or the user leaves the
     * app, the splash is destroyed. Pressing back from MainActivity therefore does not return
     * here.
     */
    protected void onStop() {
        super.onStop();
        finish();
    }
}
