/*
 * Shows a full-screen lock window above the keyguard, where holding a finger on an image plays a
 * simulated scan and, on success, starts Lock_service and closes. A toggle button stores a boolean
 * under "key" in the default shared preferences. checkdefButton reads that preference at startup,
 * the scan's success path reads it, and My_receiver reads it, and it decides whether Lock_service
 * runs. onCreate sets up the window flags, layout, ads, toggle state, font, screen size and the
 * touch listener, in that order. The static startTime is set when the upward bar animation starts
 * and is compared with the clock when the finger lifts or the downward animation ends.
 */
package com.example.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.octaaps.lock.fingerprintScreenLock.R;

public class Lock_MainActivity extends Activity {
	KeyguardManager.KeyguardLock keyguardLock;
	TextView MissedCall;
	Button animbutton;
	RelativeLayout notificationLayout;
	Display display;
	int screenH, screenW;
	Point size;
	TextView text;
	Vibrator vibe;
	ImageView smileyImage;
	TextView smileyText;
	MediaPlayer mp;

	private Vibrator vb;
	int windowwidth, windowheight;
	PublisherInterstitialAd interstitialAd;
	Button unlck;
	TextView slideToUnlock;
	ImageView bar, image;
	private boolean checked;
	int scanner1, scanner2;
	ImageView lock_image;
	ImageView imageView;
	TextView identify, Message;
	TextView tvDate, tvTime, tvformate;
	ToggleButton defButton;
	Typeface custom_font;
	Typeface face;
	boolean check;
	static long startTime;
	Switch swtch;
	SharedPreferences prefs;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // The window is typed as a keyguard dialog and flagged to show while locked and to dismiss
	    // the keyguard, so the activity can appear over the lock screen.
	    getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		@SuppressWarnings("deprecation")
		KeyguardManager.KeyguardLock keyguardLock = myKM
				.newKeyguardLock("MyKeyguardLock");
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wakeLock = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
		
		setContentView(R.layout.activity_lock__main);
		smileyImage = (ImageView) findViewById(R.id.smiley);
		smileyText = (TextView) findViewById(R.id.smileyText);
		BannerAdmob();
		InterstitialAdmob();
		defButton = (ToggleButton) findViewById(R.id.toggleButton1);
		// checkdefButton calls setChecked before the listener below is attached, so restoring the
		// saved state does not write the preference or start or stop the service.
		checkdefButton();
		if (check == true) {
		defButton.setBackgroundResource(R.drawable.button1);
		} else if (check == false) {
		defButton.setBackgroundResource(R.drawable.button2);
		}
		SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(this);
		// The editor is final so the anonymous listener can reuse it, and commit() writes
		// synchronously, so My_receiver reads the new value on its next broadcast.
		final SharedPreferences.Editor editor = preferences.edit();
		final Intent serviceIntent = new Intent(Lock_MainActivity.this,
		Lock_service.class);
		
		defButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
		// Checking stores true and starts Lock_service, and unchecking stores false and stops it,
		// so the preference and the running service change together.
		if (isChecked) {
		editor.putBoolean("key", true);
		editor.commit();
		checked = true;
		defButton.setBackgroundResource(R.drawable.button1);
		smileyImage.setImageResource(R.drawable.smiley1);
		smileyText.setText("  I am Your Defaul ScreenLock");
		smileyText.setTypeface(face);
		startService(serviceIntent);
		} else {
		editor.putBoolean("key", false);
		editor.commit();
		checked = false;
		defButton.setBackgroundResource(R.drawable.button2);
		stopService(serviceIntent);
		smileyImage.setImageResource(R.drawable.smiley2);
		smileyText.setText("  I am Not Your Defaul ScreenLock");
		}
		}
		});
		identify=(TextView)findViewById(R.id.myTxt);
		face = Typeface.createFromAsset(getAssets(), "BLKCHCRY.TTF");

		identify.setTypeface(face);
		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		screenW = size.x;
		screenH = size.y;
		// face is still null when checkdefButton runs above, so the font is applied to smileyText
		// again here, once it is loaded.
		smileyText.setTypeface(face);
		vibe = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		// The countdown lasts 1000 ms with a tick every 60 ms, and the scan callbacks below cancel
		// it on both success and failure.
		final MyCounter counter = new MyCounter(1000, 60);
		Intent i = getIntent();
		if (i != null) {
			// The extra "kill" with value 1 closes the activity. finish() only schedules the
			// close, so the rest of onCreate still runs.
			if (i.hasExtra("kill")) {
				if (i.getExtras().getInt("kill") == 1) {
					finish();
				}
			}
		}
		bar = (ImageView) findViewById(R.id.bar);
		// These two drawables are swapped as the finger goes down (print2) and up (print1).
		scanner1 = R.drawable.print1;
		scanner2 = R.drawable.print2;
		bar.setVisibility(ImageView.INVISIBLE);
		lock_image = (ImageView) findViewById(R.id.imageView1);
		imageView = (ImageView) findViewById(R.id.righttrans);
		imageView.setBackgroundResource(R.drawable.print1);

		imageView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Each touch event builds its own pair of animations, so the listeners attached on
				// ACTION_DOWN belong only to the pair created for that event.
				final int barX = (int) bar.getX();

				// The bar moves vertically only, from an offset equal to bar.getX() to screenH /
				// 2.7. With screenH = 1920, the end offset is about 711 px.
				final TranslateAnimation upAnimation = new TranslateAnimation(0,
						0, barX, (float) (screenH / 2.7));
				final TranslateAnimation downAnimation = new TranslateAnimation(
						0, 0, (float) (screenH / 2.7), barX);

				upAnimation.setDuration(1000);

				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageView.setBackgroundResource(scanner2);
					bar.setVisibility(ImageView.VISIBLE);
					bar.setAnimation(upAnimation);
					bar.startAnimation(upAnimation);
					// The vibration is requested for 2000 ms and is cut short by vibe.cancel()
					// when the finger lifts.
					vibe.vibrate(2000);

					upAnimation.setAnimationListener(new Animation.AnimationListener() {

						public void onAnimationStart(Animation arg0) {
							
							identify.setTextColor(getResources().getColor(R.color.white));
							identify.setText("Gettin Your Print");
							startTime = System.currentTimeMillis();
							lock_image.setBackgroundResource(R.drawable.lock1);

						}

						public void onAnimationRepeat(Animation arg0) {
							identify.setTextColor(getResources().getColor(R.color.red));

						}

						// When the 1000 ms upward pass ends, the bar runs a 1000 ms downward pass,
						// so an uninterrupted scan finishes about 2000 ms after startTime.
						public void onAnimationEnd(Animation arg0) {
							lock_image.setBackgroundResource(R.drawable.lock2);
							identify.setTextColor(getResources().getColor(R.color.white));
							identify.setText("Wait...");
							downAnimation.setDuration(1000);
							bar.setAnimation(downAnimation);
							bar.startAnimation(downAnimation);
						}
					});

					downAnimation.setAnimationListener(new Animation.AnimationListener() {

						public void onAnimationStart(Animation arg0) {

						}

						public void onAnimationRepeat(Animation arg0) {

						}

						public void onAnimationEnd(Animation arg0) {
							// Success needs more than 1000 ms since startTime. At about 2000 ms
							// the scan counts as registered, and an elapsed time of exactly 1000
							// ms matches neither branch, which leaves the text at "Wait...".
							if (System.currentTimeMillis() - Lock_MainActivity.startTime > 1000) {
								identify.setTextColor(getResources().getColor(R.color.green));
								identify.setText("Rgistered");
								counter.cancel();
								serviceOption();

							} else if (System.currentTimeMillis() - Lock_MainActivity.startTime < 1000) {
								identify.setTextColor(getResources().getColor(R.color.red));
								lock_image.setBackgroundResource(R.drawable.lock2);
								identify.setText("Regestration not Successfull");

							}

						}

						// Reads "key" with default true. When it is true, the method starts the
						// service and closes the lock window; when it is false, the window stays
						// open and a toast asks the user to enable the lock first.
						private void serviceOption() {
							SharedPreferences prefs2 = PreferenceManager
									.getDefaultSharedPreferences(Lock_MainActivity.this);
							boolean chck = prefs2.getBoolean("key", true);
							if (chck) {
								startService(serviceIntent);
								finish();
							} else if (!chck) {
								 Toast.makeText(Lock_MainActivity.this,
								 "first make it Default LockScreen", 1000)
								 .show();
							}
						}
					});
					// Returning true consumes ACTION_DOWN, which is what makes the view deliver
					// the following ACTION_UP to this listener.
					return true;

				case MotionEvent.ACTION_UP:
					bar.setVisibility(ImageView.INVISIBLE);
					imageView.setBackgroundResource(scanner1);
					bar.setAnimation(downAnimation);
					bar.startAnimation(downAnimation);
					vibe.cancel();
					upAnimation.cancel();
					// The lift time decides the message. Lifting 400 ms after the upward pass
					// starts gives "Access Denied", and lifting at 1500 ms gives "Registration
					// Failed". If the lift comes before the pass starts, startTime still holds its
					// earlier value, or zero on first use, so the difference is large.
					if (System.currentTimeMillis() - Lock_MainActivity.startTime >= 1000) {
						identify.setTextColor(getResources().getColor(R.color.red));
						identify.setText("Registration Failed");
						counter.cancel();

					} else if (System.currentTimeMillis() - Lock_MainActivity.startTime < 1000) {
						identify.setTextColor(getResources().getColor(R.color.red));
						identify.setText("Access Denied");
						lock_image.setBackgroundResource(R.drawable.lock3);
					}
					break;
				}

				// ACTION_UP and every other action fall through to false, so the view's own touch
				// handling also sees them.
				return false;

			}

		});

	}

	/**
	 * The default of true means that on first launch, before anything is stored, the app acts as
	 * the default lock and the toggle shows checked.
	 */
	private void checkdefButton() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean chck = prefs.getBoolean("key", true);
		if (chck) {
			defButton.setChecked(true);
			check = true;
			smileyImage.setImageResource(R.drawable.smiley1);
			smileyText.setText("  I am Your Defaul ScreenLock");
			smileyText.setTypeface(face);
		} else if (!chck) {
			defButton.setChecked(false);
			check = false;
			smileyImage.setImageResource(R.drawable.smiley2);
			smileyText.setText("  I am Not Your  Defaul ScreenLock");
			smileyText.setTypeface(face);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Home key is consumed.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public class MyCounter extends CountDownTimer {

		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			vb.cancel();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mp is checked for null before isPlaying, so pausing is harmless when no player was
		// created.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
	}

	private static final String TEST_DEVICE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Loads a banner into the adView declared in the layout.
	 */
	public void BannerAdmob() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}

	/**
	 * The listener shows the interstitial as soon as it finishes loading, so it appears over the
	 * lock window without any user action.
	 */
	public void InterstitialAdmob() {
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}
}
