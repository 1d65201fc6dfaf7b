/*
 * Robolectric tests of the lock's background parts. While Lock_service lives, it disables the
 * keyguard and listens for screen on and off through My_receiver. Screen-off and boot broadcasts
 * start the service and the lock activity, but only while the "key" preference allows it. The
 * manifest declares MyAdmin as the one device-admin receiver.
 */
package com.example.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Service;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Lock_serviceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A receiver counts only if it is a My_receiver whose filter holds both screen actions.
	 */
	private boolean receiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof My_receiver
					&& wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)
					&& wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)) {
				return true;
			}
		}
		return false;
	}

	private void send(String action) {
		// sendBroadcast only queues the delivery, and idling the main looper runs the receivers.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertLockStarted() {
		// getNextStartedService and getNextStartedActivity each take the next item off the queue,
		// so a later call sees only newer starts.
		assertEquals(Lock_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(Lock_MainActivity.class.getName(), lock.getComponent().getClassName());
		// A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void serviceWatchesTheScreenWhileItRuns() {
		ServiceController<Lock_service> controller = Robolectric.buildService(Lock_service.class).create();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// After create, the keyguard is already disabled, the receiver is registered and the start
		// toast has been shown.
		assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		assertTrue(receiverRegistered());
		assertEquals("service started", ShadowToast.getTextOfLatestToast());
		// onStartCommand is called directly, and START_STICKY means the system may restart the
		// service after killing it.
		assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(app, Lock_service.class), 0, 2));

		// Destroying the service undoes all three: it unregisters the receiver and enables the
		// keyguard again.
		controller.destroy();
		assertEquals("service destroyed", ShadowToast.getTextOfLatestToast());
		assertFalse(receiverRegistered());
		assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
	}

	@Test
	public void screenOffBringsBackTheDefaultLock() {
		// The service has to be created so that its screen receiver is registered.
		Robolectric.buildService(Lock_service.class).create();
		send(Intent.ACTION_SCREEN_OFF);
		assertLockStarted();

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key", false).commit();
		send(Intent.ACTION_SCREEN_OFF);
		// The earlier start was already taken off the queue, so null means this screen-off started
		// no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheDefaultLock() {
		// No service is created first, so the boot broadcast alone leads to the service and
		// activity starts.
		send(Intent.ACTION_BOOT_COMPLETED);
		assertLockStarted();
	}

	@Test
	public void myAdminIsTheDeviceAdmin() throws Exception {
		List<ResolveInfo> admins = app.getPackageManager().queryBroadcastReceivers(
				new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED), PackageManager.GET_META_DATA);
		// Exactly one receiver must handle DEVICE_ADMIN_ENABLED.
		assertEquals(1, admins.size());
		// DeviceAdminInfo reads the receiver's admin meta-data and throws if it is missing or
		// invalid.
		DeviceAdminInfo info = new DeviceAdminInfo(app, admins.get(0));
		assertEquals(MyAdmin.class.getName(), info.getReceiverName());
		assertEquals(android.Manifest.permission.BIND_DEVICE_ADMIN, admins.get(0).activityInfo.permission);
	}
}
