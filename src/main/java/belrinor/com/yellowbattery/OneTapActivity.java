/*
 * Screen that lists installed apps in five grid rows, plays a timed scanning text and a radar
 * rotation, and, once the rotation ends, offers a button that ends other processes. onCreate fills
 * the grids from the package list and wires the button; onResume starts the scan text timer and
 * onPause stops it. Pressing the button records the time of day, schedules an alarm 15 minutes
 * ahead, kills processes, cancels notification 22 and slides the five grids out in turn before
 * finishing. An interstitial ad is loaded at creation and shown after a two second delay if it has
 * loaded.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class OneTapActivity extends Activity{
	private GridView gridView1,gridView2,gridView3,gridView4,gridView5;
	private GridViewAdapter gridviewAdapter;
	private GridViewAdapterTwo gridviewAdapterTwo;
	private GridViewAdapterThree gridviewAdapterThree;
	private GridViewAdapterFour gridviewAdapterFour;
	private GridViewAdapterFive gridviewAdapterFive;
	/**
	 * Backing lists for the five grid rows, filled once in onCreate from the installed package
	 * list.
	 */
	private ArrayList<Item> data = new ArrayList<Item> ();
	private ArrayList<ItemTwo> data2 = new ArrayList<ItemTwo> ();
	private ArrayList<Itemthree> data3 = new ArrayList<Itemthree> ();
	private ArrayList<ItemFour> data4 = new ArrayList<ItemFour> ();
	private ArrayList<ItemFive> data5 = new ArrayList<ItemFive> ();
	private Animation anim1,anim2,anim3,anim4,anim5;
	private Integer next;
	private Animation blink;
	ImageView blinkerOne;
	int hr,min;
	ImageView blinkerTwo;
	ImageView blinkerThree;
	ImageView blinkerFour;
	ImageView blinkerFive;
	private int onetapAppSize;
	private TextView extendedTime;
	private Button killApps;
	private String baterystatus;
	private Drawable drawable;
	private TextView hour,minstime, timeRem;
	private Typeface type;
	private TextView textscanningOnetap ;
	private ImageView rotator;
	private Animation animRotateRader;
	int i;
	private int pos;
	private ImageView backBtn;
	/**
	 * Tick counter for the scan text; reset to 0 in onResume.
	 */
	private int index=0;
	private CountDownTimer scanTimer;
	// runs the delayed interstitial; cleared when the screen is destroyed
	private Handler handler = new Handler();
	private Typeface type2;
	
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private AdView adView;
	/**
	 * Replaced by a new instance on each ads() call.
	 */
	InterstitialAd interstitial;
	
	SharedPreferences pref ;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_tap);
		// This first load supplies the ad that the delayed runnable below tries to show.
		ads();
		
		
	      // After 2 s the ad is shown only if loading has finished. Then a new ad object is
	      // requested, replacing the field.
	      handler.postDelayed(new Runnable() { 
	           public void run() { 
	            displayInterstitial();
	            ads();
	           } 
	      }, 2000); 
		
		
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();
		
		// Hidden until the radar rotation started in initViews ends, so the button cannot be
		// pressed during the scan.
		killApps = (Button)findViewById(R.id.killApps);
		killApps.setVisibility(View.INVISIBLE);
		initViews();
		timeRem = (TextView) findViewById(R.id.timeRem);
		baterystatus = pref.getString("batterystatus", "Time Remaining");
		if(baterystatus.equalsIgnoreCase("Charging")){
			timeRem.setText("Charge Time");
		}else{
			timeRem.setText("Time Remaining");
		}
		
		backBtn = (ImageView)findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The order of this list decides which app lands in which grid slot.
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
         List<PackageInfo> newList = new ArrayList<PackageInfo>();
         
         int startOnetap = 15;
     	int endOnetap = packs.size();
     	Random rndOnetap = new Random();
		// Draws from 15 to the package count inclusive. With 40 packages, nextInt(26)+15 gives 15
		// to 40. With fewer than 14 packages the bound is not positive and nextInt throws
		// IllegalArgumentException.
		int randomNumAppsOnetap = rndOnetap .nextInt(endOnetap - startOnetap + 1) + startOnetap;
		
		int startAppsize = packs.size() - 5;
     	int endAppsize = packs.size();
     	Random randomAppsize = new Random();
     	// Draws within the top five of the count. With 40 packages, nextInt(6)+35 gives 35 to 40,
     	// which is saved under "onetapAppsize".
     	onetapAppSize = randomAppsize .nextInt(endAppsize - startAppsize + 1) + startAppsize;
     	
     	editor.putInt("onetapAppsize", onetapAppSize);
     	editor.commit();
		
		
		// Reads indexes up to 20, so fewer than 21 installed packages throws
		// IndexOutOfBoundsException. Index 5, between rows one and two, is skipped.
		for (int i = 0; i < 5; i++ ) {
    		// Rows one to four take indexes 0-4, 6-10, 11-15 and 16-20.
    		PackageInfo p1 = packs.get(i);
    		
    		PackageInfo p2 = packs.get(i+6);
    		
    		PackageInfo p3= packs.get(i+11);
    		
    		PackageInfo p4 = packs.get(i+16);
    		data.add(new Item(p1.applicationInfo.loadLabel(this.getPackageManager()).toString(), p1.applicationInfo.loadIcon(getPackageManager())));
    		data2.add(new ItemTwo(p2.applicationInfo.loadLabel(this.getPackageManager()).toString(), p2.applicationInfo.loadIcon(getPackageManager())));
    		data3.add(new Itemthree(p3.applicationInfo.loadLabel(this.getPackageManager()).toString(), p3.applicationInfo.loadIcon(getPackageManager())));
    		data4.add(new ItemFour(p4.applicationInfo.loadLabel(this.getPackageManager()).toString(), p4.applicationInfo.loadIcon(getPackageManager())));
    	}
		Random rndOnetap5 = new Random();
		// The fifth row gets 1 to 4 apps from index 21 onward, so depending on the draw it needs
		// 22 to 25 packages.
		int randoms5 = rndOnetap5.nextInt(4) + 1;
		for (int i = 0; i < randoms5; i++ ) {
    		PackageInfo p5 = packs.get(i+21);
    		data5.add(new ItemFive(p5.applicationInfo.loadLabel(this.getPackageManager()).toString(), p5.applicationInfo.loadIcon(getPackageManager())));
		}
		
		
		// Each row has its own adapter type, but all use the same item layout and the application
		// context.
		gridviewAdapter = new GridViewAdapter(getApplicationContext(), 
				R.layout.gridview_item, data);
		gridView1.setAdapter(gridviewAdapter);
		
		gridviewAdapterTwo = new GridViewAdapterTwo(getApplicationContext(), 
				R.layout.gridview_item, data2);
		gridView2.setAdapter(gridviewAdapterTwo);
		
		gridviewAdapterThree = new GridViewAdapterThree(getApplicationContext(), 
				R.layout.gridview_item, data3);
		gridView3.setAdapter(gridviewAdapterThree);
		
		gridviewAdapterFour = new GridViewAdapterFour(getApplicationContext(), 
				R.layout.gridview_item, data4);
		gridView4.setAdapter(gridviewAdapterFour);
		
		gridviewAdapterFive = new GridViewAdapterFive(getApplicationContext(), 
				R.layout.gridview_item, data5);
		gridView5.setAdapter(gridviewAdapterFive);
		
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				pos = position;
					
				
			}
		});
		
		killApps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Five separate animation objects are needed because each one has its own end
				// listener that chains to the next row. At 700 ms each, the slide-out takes about
				// 3.5 s before finish().
				anim1=AnimationUtils.loadAnimation(OneTapActivity.this,R.anim.slideout_right);
				anim2=AnimationUtils.loadAnimation(OneTapActivity.this,R.anim.slideout_right);
				anim3=AnimationUtils.loadAnimation(OneTapActivity.this,R.anim.slideout_right);
				anim4=AnimationUtils.loadAnimation(OneTapActivity.this,R.anim.slideout_right);
				anim5=AnimationUtils.loadAnimation(OneTapActivity.this,R.anim.slideout_right);
				
				anim1.setDuration(700);
				anim2.setDuration(700);
				anim3.setDuration(700);
				anim4.setDuration(700);
				anim5.setDuration(700);
				
				Calendar c = Calendar.getInstance();
				int minutesOnetap = c.get(Calendar.MINUTE);
				// Calendar.HOUR runs from 0 to 11, so AM_PM is saved with it to tell morning from
				// afternoon. For example, 3:20 pm stores 3, 20 and 1.
				int hoursOnetap = c.get(Calendar.HOUR);
				int AMPMOnetap = c.get(Calendar.AM_PM);
				// The alarm is set and the time saved before processes are killed and the
				// animation starts.
				timer();
				editor.putInt("minutesOnetap", minutesOnetap);
				editor.putInt("hoursOnetap", hoursOnetap);
				editor.putInt("AMPMOnetap", AMPMOnetap);
				editor.commit();
				killFunction();
				gridView1.startAnimation(anim1);
				
				// Each end listener hides its own row and starts the next row's slide, so the rows
				// leave one after another and the fifth closes the screen.
				anim1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						gridView1.setVisibility(View.GONE);
						gridView2.startAnimation(anim2);
					}
				});
				
				anim2.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							gridView2.setVisibility(View.GONE);
							gridView3.startAnimation(anim3);
						}
				});
				
				anim3.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						gridView3.setVisibility(View.GONE);
						gridView4.startAnimation(anim4);
					}
				});
				anim4.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						gridView4.setVisibility(View.GONE);
						gridView5.startAnimation(anim5);
					}
				});
				anim5.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						gridView5.setVisibility(View.GONE);
						
						finish();
					}
				});
				// Runs at once on the click, not after the animations finish.
				OneTapActivity.cancelNotification(OneTapActivity.this, 22);
			}
		});
		
	}
	
	/**
	 * Looks up the views, applies the thin Roboto face from assets to the time fields, and starts
	 * the rotation and blink animations.
	 */
	private void initViews() {
		gridView1 = (GridView)findViewById(R.id.gridView1);
		gridView2 = (GridView)findViewById(R.id.gridView2);
		gridView3 = (GridView)findViewById(R.id.gridView3);
		gridView4 = (GridView)findViewById(R.id.gridView4);
		gridView5 = (GridView)findViewById(R.id.gridView5);
		blinkerOne = (ImageView)findViewById(R.id.blinkerOneOnetap);
		blinkerTwo = (ImageView)findViewById(R.id.blinkerTwoOnetap);
		blinkerThree = (ImageView)findViewById(R.id.blinkerThreeOnetapOnetap);
		blinkerFour = (ImageView)findViewById(R.id.blinkerFourOnetapOnetap);
		blinkerFive = (ImageView)findViewById(R.id.blinkerFiveOnetapOnetap);
		textscanningOnetap = (TextView)findViewById(R.id.textscanningOnetap);
		hour = (TextView)findViewById(R.id.hoursfragmentmainOnetap);
		extendedTime = (TextView) findViewById(R.id.extendedTime);
		
		hour = (TextView)findViewById(R.id.hoursfragmentmainOnetap);
		minstime = (TextView)findViewById(R.id.minsOnetap);
		
		type = Typeface.createFromAsset(getApplicationContext().getAssets(),"Roboto-Thin.ttf");
		hour.setTypeface(type);
		minstime.setTypeface(type);
		rotator = (ImageView)findViewById(R.id.rotatorOnetap);
		// A 900 ms rotation whose end writes the extension text and reveals the kill button.
		animRotateRader = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
		animRotateRader.setDuration(900);
		rotator.startAnimation(animRotateRader);
		
		animRotateRader.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				Random rndonetap = new Random();
				// nextInt(60) gives 0 to 59, so the text reads from "1 hour 0 mins" to "1 hour 59
				// mins".
				int randomextendminsOnetap = rndonetap.nextInt(60);
				extendedTime.setTextSize(12);
				extendedTime.setText("You can extend 1 hour " + randomextendminsOnetap + " mins");
				killApps.setVisibility(View.VISIBLE);
			}
		});
		// One Animation instance is shared by all five blinkers, so they blink in step.
		blink = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink );
		blinkerOne.startAnimation(blink );
		blinkerTwo.startAnimation(blink );
		blinkerThree.startAnimation(blink );
		blinkerFour.startAnimation(blink );
		blinkerFive.startAnimation(blink );
	}
	
	/**
	 * Walks the running processes reported by ActivityManager and skips this app's own pid. For
	 * each other process it calls killProcess on the pid and killBackgroundProcesses on the
	 * process name.
	 */
	public void killFunction() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		 // getRunningAppProcesses can return null, in which case nothing is done.
		 if(pids != null) {    
		      int i = pids.size();
		      for (int i1 = 0; i1 < i; i1++) {              
		           if(pids.get(i1).pid != android.os.Process.myPid()){
		                android.os.Process.killProcess(pids.get(i1).pid);
		                am.killBackgroundProcesses(pids.get(i1).processName);
		           } 
		      }
		 }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and returns true, so the event counts as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Hours and minutes are read again on every resume, so values written while paused are
		// shown; missing keys show 0.
		hr = pref.getInt("hr", 0);
		min = pref.getInt("min", 0);
		hour.setText(String.valueOf(hr));
		minstime.setText(String.valueOf(min));
		// A 4 s timer ticking every 100 ms gives about 40 ticks, but only index values 0 to 20
		// have text. Later ticks leave the last text in place until onFinish. Each resume starts
		// the list again, and a pause cancels the timer.
		index = 0;
		scanTimer = new CountDownTimer(4000, 100) {

			@Override
	         public void onTick(long millisUntilFinished) {
	        	 // Indexes 12 to 20 reuse labels from the first part of the list, so most texts
	        	 // appear twice during one scan.
	        	 switch(index) {	 
	        	 		case 0:
	        	    		textscanningOnetap.setText("Scanning: power");
	        	    		break;
	        	    	case 1:
	        	    		textscanningOnetap.setText("Scanning: capacity");
	        	    		break;
	        	    	case 2:
	        	    		textscanningOnetap.setText("Scanning:  curent power");
	        	    		break;
	        	    	case 3:
	        	    		textscanningOnetap.setText("Scanning: searching");
	        	    		break;
	        	    	case 4:
	        	    		textscanningOnetap.setText("Scanning: analysis");
	        	    		break;
	        	    	case 5:
	        	    		textscanningOnetap.setText("Scanning: Volts");
	        	    		break;
	        	    	case 6:
	        	    		textscanningOnetap.setText("Scanning: rescanning");
	        	    		break;
	        	    	case 7:
	        	    		textscanningOnetap.setText("Scanning: calibrating");
	        	    		break;
	        	    	case 8:
	        	    		textscanningOnetap.setText("Scanning: checking heat");
	        	    		break;
	        	    	case 9:
	        	    		textscanningOnetap.setText("Scanning: asdfasdf");
	        	    		break;
	        	    	case 10:
	        	    		textscanningOnetap.setText("Scanning: battery info");
	        	    		break;
	        	    	case 11:
		        	    	textscanningOnetap.setText("Scanning: Done");
		        	    	break;
	        	    	case 12:
		        	    	textscanningOnetap.setText("Scanning: power");
		        	    	break;
	        	    	case 13:
		        	    	textscanningOnetap.setText("Scanning: capacity");
		        	    	break;
	        	    	case 14:
		        	    	textscanningOnetap.setText("Scanning:  curent power");
		        	    	break;
	        	    	case 15:
		        	    	textscanningOnetap.setText("Scanning: Volts");
		        	    	break;
	        	    	case 16:
		        	    	textscanningOnetap.setText("Scanning: rescanning");
		        	    	break;
	        	    	case 17:
		        	    	textscanningOnetap.setText("Scanning: calibrating");
		        	    	break;
	        	    	case 18:
		        	    	textscanningOnetap.setText("Scanning: checking heat");
		        	    	break;
	        	    	case 19:
		        	    	textscanningOnetap.setText("Scanning: asdfasdf");
		        	    	break;
	        	    	case 20:
		        	    	textscanningOnetap.setText("Scanning: battery info");
		        	    	break;
	        	 }
	        	 index++;
	         }
	         
	         
	         @Override
	         public void onFinish() {
	        	 // Replaces whatever label the last tick left, once the full 4 s have passed.
	        	 textscanningOnetap.setText("Scanning Complete");
	         }
		}.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onResume always runs before onPause, so scanTimer is set by now. Cancelling it stops
		// ticks while the screen is hidden, and the next onResume starts a new timer.
		scanTimer.cancel();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReciever and saves "timer" as true.
	 * Request code 1 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each tap, so a later
	 * tap moves the alarm rather than adding a second one.
	 */
	private void timer() {
		// fires the alarm receiver 15 minutes from now
		long alarmstarttimer = new GregorianCalendar().getTimeInMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES;
		Intent intentAlarm = new Intent(this, AlarmReciever.class);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmstarttimer, PendingIntent.getBroadcast(this, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
		editor.putBoolean("timer", true);
		editor.commit();	
	}
	
	/**
	 * Cancels by id through the system notification service; cancelling an id that is not shown
	 * has no effect.
	 */
	public static void cancelNotification(Context context, int notifyId) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
	    nMgr.cancel(notifyId);
	}
	/**
	 * Shows the ad only when loading has finished; otherwise the call does nothing and the show is
	 * not retried here.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	/**
	 * Creates a new InterstitialAd on each call and starts loading it, replacing any earlier
	 * instance in the field.
	 */
	public void ads(){
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	}
	

}
