/*
 * Static helpers for a network connectivity check and a short toast from a string resource.
 */
package com.torneDex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class MyUtil {

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetWorkConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * 普通提示
	 */
	public static void commonToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

}
