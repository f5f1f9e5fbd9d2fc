/*
 * Bridges the native device library to the app: constructing it registers it as the library's
 * event callback, login requests go out through userTextPswLogin, and each event comes back into
 * onEvent. onEvent first updates shared state, either reloading Constants.DEV_INFOS from the
 * device-list file or flipping one device's online flag, and only then broadcasts the event, so
 * receivers read the updated list.
 */
package com.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.JNMLib.JNMLib_JNI;
import com.consts.Constants;
import com.dev.serve.example.R;
import com.model.DeviceInfo;
import com.torneDex.MyUtil;
import com.torneDex.PullParseXML;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 登录及设备库事件处理: 设备库的事件都以广播"ACTION_NAME"(int extra "eventType")发出。
 * 1 登录成功, 2 登录失败, 301 设备列表已写入文件, 400 设备上线, 401 设备离线
 */
public class LoginEventControl implements JNMLib_JNI.EventCallBack {

	private static String TAG = "LoginEventControl";
	private Context mContext;

	public LoginEventControl(Context context) {
		mContext = context.getApplicationContext();
		// 设备库的事件回调到这里
		JNMLib_JNI.NML_SetEventCallBack(this);
	}

	/**
	 * 用户名密码登录,结果以事件1或2返回
	 */
	public void userTextPswLogin(String serverIp, int serverPort, String user, String psw,
			boolean useT2u) {
		int ret = JNMLib_JNI.NML_N_Login(serverIp, serverPort, user, psw, useT2u);
		Log.i(TAG, "NML_N_Login ret=" + ret);
	}

	@Override
	public void onEvent(int eventType, int param, String devId) {
		if (eventType == 2) {
			// 1 用户名错误, 2 密码错误
			if (param == 1) {
				MyUtil.commonToast(mContext, R.string.err_user);
			} else if (param == 2) {
				MyUtil.commonToast(mContext, R.string.err_psw);
			} else {
				MyUtil.commonToast(mContext, R.string.loginFailed);
			}
		} else if (eventType == 301) {
			loadDevList();
		} else if (eventType == 400 || eventType == 401) {
			for (DeviceInfo devInfo : Constants.DEV_INFOS) {
				if (devId.equals(devInfo.getId())) {
					// 400 sets the flag to 1 and 401 sets it to 0; DevManageAdapter shows the
					// online icon for any non-zero value. Every entry with a matching id is
					// updated, not just the first.
					devInfo.setIsLogin(eventType == 400 ? 1 : 0);
				}
			}
		}
		// Every event type is broadcast, including 1 and the types handled above, and only after
		// that handling has finished.
		Intent intent = new Intent("ACTION_NAME");
		// 指定本应用包名,清单中注册的MyReceiver也能收到
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("eventType", eventType);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 解析设备列表文件到Constants.DEV_INFOS
	 */
	private void loadDevList() {
		InputStream in = null;
		try {
			in = new FileInputStream(Constants.DEVICELIST_PASTH);
			List<DeviceInfo> devices = PullParseXML.getServerDevices(in);
			if (devices != null) {
				// The list is replaced only by a non-null parse result; a null result or any
				// exception keeps the previous list.
				Constants.DEV_INFOS = devices;
			}
		} catch (Exception e) {
			Log.e(TAG, "解析设备列表失败", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
