/*
 * Keeps the system keyguard disabled for as long as the service exists, and registers My_receiver
 * for screen-on and screen-off broadcasts so the lock window can be launched.
 */
package com.example.lock;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

public class Lock_service extends Service{
	boolean chck=true;

	My_receiver mrecv;
	KeyguardManager.KeyguardLock keyguardLock;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		KeyguardManager myKM = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = myKM.newKeyguardLock("IN");
		keyguardLock.disableKeyguard();
		IntentFilter intentfilter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
		mrecv = new My_receiver();
		// Screen on/off broadcasts reach only receivers registered at runtime, so the receiver is
		// registered here and unregistered in onDestroy.
		registerReceiver(mrecv, intentfilter);
		super.onCreate();
		Toast.makeText(this, "service started", 1000).show();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, which brings back
		// the disabled keyguard and the receiver.
		return START_STICKY;

	}

	@Override
	public void onDestroy() {
		Toast.makeText(this, "service destroyed", 1000).show();
		unregisterReceiver(mrecv);
		// Teardown undoes onCreate: the receiver is removed and the system keyguard comes back.
		keyguardLock.reenableKeyguard();

		super.onDestroy();
	}

}
