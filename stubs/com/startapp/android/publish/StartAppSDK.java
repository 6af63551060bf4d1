/*
 * Stand-in for the StartApp SDK, which no registry serves: it shows no ad and logs each call.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String devId, String appId) {
		Log.i("StartApp", "init " + devId + " " + appId);
	}
}
