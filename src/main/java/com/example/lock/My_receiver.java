/*
 * Reacts to screen-off, screen-on and boot broadcasts. It reads the "key" preference (default
 * true) that Lock_MainActivity's toggle writes. When the preference is set, it starts Lock_service
 * and opens Lock_MainActivity in a new task, and when the preference is stored false on
 * screen-off, it stops the service instead.
 */
package com.example.lock;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class My_receiver extends BroadcastReceiver {
	DevicePolicyManager mDPM;
	Lock_service service_obj;
	private SharedPreferences pref;
	ComponentName comp;
	private boolean checkbox;
	private boolean checkbox2;
	public static final String LOCK = "lock";
	MyAdmin admin_status;
	boolean lock;

	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// On screen-off the lock window is launched at once, so it is already showing when the
		// screen next turns on. Starting an already-running service does not create a second one.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			
			comp = new ComponentName(context, MyAdmin.class);
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			checkbox = pref.getBoolean("key", true);
			// The same key is read with two defaults, and the values differ only when the key is
			// absent. The else branch runs only when "key" is stored as false, which makes
			// checkbox2 false too, so the service is stopped.
			checkbox2 = pref.getBoolean("key", false);
			if (checkbox) {

				context.startService(new Intent(context, Lock_service.class));
				Intent lockIntent = new Intent(context,Lock_MainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
				// receiver's context rather than from an activity.
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockIntent);
				
			}else if (!checkbox2) {
				Intent lockIntent = new Intent(context,Lock_service.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.stopService(lockIntent);
			}
			

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			comp = new ComponentName(context, MyAdmin.class);
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			checkbox = pref.getBoolean("key", true);
			
			if (checkbox) {
				
				Intent lockIntent = new Intent(context,
						Lock_MainActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
			}
			

		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			comp = new ComponentName(context, MyAdmin.class);
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			checkbox = pref.getBoolean("key", true);
			if (checkbox) {
				context.startService(new Intent(context, Lock_service.class));
				Intent lockIntent = new Intent(context,
						Lock_MainActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockIntent);
			}
		}
	}
}
