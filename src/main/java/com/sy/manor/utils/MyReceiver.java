/*
 * Handles "ACTION_NAME" broadcasts: event type 1 requests the device list through the native
 * library, and type 301 is only logged.
 */
package com.sy.manor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.JNMLib.JNMLib_JNI;
import com.consts.Constants;

public class MyReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("ACTION_NAME")) {
			// A missing extra reads as 0, which matches neither branch.
			int eventType = intent.getIntExtra("eventType", 0);
			if (eventType == 1) {
				JNMLib_JNI.NML_N_GetDevList(Constants.DEVICELIST_PASTH);
				Log.e("登陆成功", "==================");
			}
			if (eventType == 301) {
				Log.e("获取设备成功", "==================");
			}
		}

	}
}
