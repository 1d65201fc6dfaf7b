/*
 * A device-admin receiver with no callbacks overridden, holding one static boolean flag.
 */
package com.example.lock;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {

	public static boolean check;

}
