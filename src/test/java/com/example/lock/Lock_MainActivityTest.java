/*
 * Robolectric tests that drive Lock_MainActivity and check its views, the stored "key" preference
 * and the Lock_service calls it makes. Each test builds a fresh activity through start(),
 * sometimes after setDefault() has stored the preference. The tests then read the results back
 * through drawn() and identify(). The "key" preference is shared state, and the activity reads it
 * both at start-up and when the print is touched.
 */
package com.example.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.octaaps.lock.fingerprintScreenLock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.lock")
public class Lock_MainActivityTest {

	/**
	 * Gives the resource id a drawable was inflated from, so a view's current image can be
	 * compared with an R.drawable constant.
	 */
	private static int drawn(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * commit() writes at once, so the next start() or touch already sees the new value.
	 */
	private void setDefault(boolean isDefault) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("key", isDefault).commit();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its listeners are in place
	 * when this returns.
	 */
	private Lock_MainActivity start() {
		return Robolectric.buildActivity(Lock_MainActivity.class).setup().get();
	}

	/**
	 * Sends one event of the given action at (0, 0) to the print view, the same view whose
	 * background the first test checks against print1.
	 */
	private void touch(Lock_MainActivity activity, int action) {
		activity.findViewById(R.id.righttrans).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private String identify(Lock_MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.myTxt)).getText().toString();
	}

	@Test
	public void startShowsTheLockScreenAsTheSettingSays() {
		// No "key" value is stored yet, so this start shows what the activity does when the
		// setting is missing: a checked toggle and the default-lock images.
		Lock_MainActivity activity = start();
		ToggleButton toggle = activity.findViewById(R.id.toggleButton1);
		assertTrue(toggle.isChecked());
		assertEquals(R.drawable.button1, drawn(toggle.getBackground()));
		assertEquals(R.drawable.smiley1, drawn(((ImageView) activity.findViewById(R.id.smiley)).getDrawable()));
		assertEquals("  I am Your Defaul ScreenLock", ((TextView) activity.findViewById(R.id.smileyText)).getText().toString());
		assertEquals(R.drawable.print1, drawn(activity.findViewById(R.id.righttrans).getBackground()));
		assertNotNull(activity.face);
		assertEquals(activity.face, ((TextView) activity.findViewById(R.id.myTxt)).getTypeface());

		// The second start reads the stored false and shows button2 and smiley2 instead.
		setDefault(false);
		activity = start();
		toggle = activity.findViewById(R.id.toggleButton1);
		assertFalse(toggle.isChecked());
		assertEquals(R.drawable.button2, drawn(toggle.getBackground()));
		assertEquals(R.drawable.smiley2, drawn(((ImageView) activity.findViewById(R.id.smiley)).getDrawable()));

		// An intent with "kill" set to 1 makes the activity finish during setup.
		Intent kill = new Intent(RuntimeEnvironment.getApplication(), Lock_MainActivity.class).putExtra("kill", 1);
		assertTrue(Robolectric.buildActivity(Lock_MainActivity.class, kill).setup().get().isFinishing());
	}

	@Test
	public void toggleSwitchesTheDefaultLock() {
		Lock_MainActivity activity = start();
		ToggleButton toggle = activity.findViewById(R.id.toggleButton1);
		ImageView smiley = activity.findViewById(R.id.smiley);
		TextView smileyText = activity.findViewById(R.id.smileyText);

		// Changing the toggle by code still fires its listener, which stores the new value and
		// stops Lock_service.
		toggle.setChecked(false);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key", true));
		assertEquals(Lock_service.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.smiley2, drawn(smiley.getDrawable()));
		assertEquals("  I am Not Your Defaul ScreenLock", smileyText.getText().toString());

		// Checking it again stores true and starts the service, and the image and text switch
		// back.
		toggle.setChecked(true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key", false));
		assertEquals(Lock_service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.smiley1, drawn(smiley.getDrawable()));
		assertEquals("  I am Your Defaul ScreenLock", smileyText.getText().toString());
	}

	@Test
	public void heldPrintUnlocksOnlyTheDefaultLock() {
		// The touch is made on an activity whose setting is false.
		setDefault(false);
		Lock_MainActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		// Idling runs every posted task, so the hold has time to finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Rgistered", identify(activity));
		assertEquals("first make it Default LockScreen", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Only the preference changes here, and the same activity now unlocks, so the value is
		// read when the touch is handled, not when the activity starts.
		setDefault(true);
		touch(activity, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Lock_service.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void releasedPrintIsRefused() {
		Lock_MainActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		// Only one posted task runs before the release, which gives an early release and "Access
		// Denied".
		shadowOf(Looper.getMainLooper()).runOneTask();
		touch(activity, MotionEvent.ACTION_UP);
		assertEquals("Access Denied", identify(activity));

		touch(activity, MotionEvent.ACTION_DOWN);
		// Tasks run one at a time until "Wait..." shows, up to 100 of them, so the loop ends even
		// if that text never appears.
		for (int frame = 0; frame < 100 && !identify(activity).equals("Wait..."); frame++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// A release during "Wait..." gives "Registration Failed", and the activity stays open.
		touch(activity, MotionEvent.ACTION_UP);
		assertEquals("Registration Failed", identify(activity));
		assertFalse(activity.isFinishing());
	}
}
