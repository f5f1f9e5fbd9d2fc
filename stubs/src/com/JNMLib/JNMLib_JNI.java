/*
 * STAND-IN for the native device SDK (libJNMLib_jni with libJNetSDK_jni, libJSocket_jni, libt2u).
 * Plain Java, no native code, no network: it plays the video platform and its devices for the
 * video client (com.dev.serve.example). Not the vendor's library.
 *
 * What it does:
 *  - Accounts: a small in-memory table of its own (ACCOUNTS below):
 *        admin / 123456      guest / 888888
 *    NML_N_Login accepts a user from that table with its password, at any server address and
 *    port (the platform answers wherever it is asked; the connect-mode flag makes no difference).
 *    An unknown user fails with reason 1, a wrong password with reason 2.
 *  - Events reach the app through the one listener set with NML_SetEventCallBack
 *    (com.control.LoginEventControl, which broadcasts them as Intent "ACTION_NAME" with int extra
 *    "eventType"). Every event is posted to the main looper, never sent from the caller's thread:
 *        1    login ok
 *        2    login failed (param = reason: 1 unknown user, 2 wrong password)
 *        301  device list file written (after NML_N_GetDevList)
 *        400  a device is online  (devId), sent for each online device after 301
 *        401  a device is offline (devId), sent for each offline device after 301
 *  - NML_N_GetDevList(path), once logged in, writes the platform's device list (DEVICES below:
 *    three online, one offline) to path as
 *        <devList><devInfo type=".." id=".." name=".." subChn=".." chnIndex=".." chnName=".."
 *                 guid=".." opRight=".."/>...</devList>
 *    (attribute order is what com.torneDex.PullParseXML reads by index), then sends 301, 400/401.
 *  - NML_N_OpenStream opens an online device's channel while logged in and hands the listener
 *    one 160x120 ARGB frame every 40 ms on the main looper (a solid colour per device with a bar
 *    that moves, so the picture is seen to be live) until NML_N_CloseStream / logout. An unknown
 *    or offline device, or no login, gives -1.
 */
package com.JNMLib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class JNMLib_JNI {

	private static final String TAG = "JNMLib_JNI";

	/** 平台事件监听 */
	public interface EventCallBack {
		void onEvent(int eventType, int param, String devId);
	}

	/** 视频帧监听(ARGB像素) */
	public interface FrameCallBack {
		void onFrame(int[] rgb, int width, int height);
	}

	/** 平台账号表: 用户名, 密码 */
	private static final String[][] ACCOUNTS = {
		{"admin", "123456"},
		{"guest", "888888"},
	};

	/** 平台设备: type, id, name, subChn, chnIndex, chnName, guid, opRight, 在线(1)/离线(0) */
	private static final String[][] DEVICES = {
		{"1", "10001", "庄园大门", "0", "0", "通道1", "A1B2C3D4-0001", "255", "1"},
		{"1", "10002", "果园东区", "0", "0", "通道1", "A1B2C3D4-0002", "255", "1"},
		{"1", "10002", "果园东区", "0", "1", "通道2", "A1B2C3D4-0002", "255", "1"},
		{"1", "10003", "鱼塘", "0", "0", "通道1", "A1B2C3D4-0003", "255", "0"},
	};

	private static final int FRAME_WIDTH = 160;
	private static final int FRAME_HEIGHT = 120;
	private static final int FRAME_INTERVAL = 40;

	private static EventCallBack eventCallBack;
	private static boolean inited;
	private static String loginUser;
	private static int nextHandle = 1;
	private static final Map<Integer, Runnable> streams = new HashMap<Integer, Runnable>();
	private static Handler streamHandler;

	public static synchronized int NML_Init(int maxConnNum, int threadNum) {
		inited = true;
		return 0;
	}

	public static synchronized int NML_UnInit() {
		closeAllStreams();
		loginUser = null;
		eventCallBack = null;
		inited = false;
		return 0;
	}

	public static synchronized void NML_SetEventCallBack(EventCallBack callBack) {
		eventCallBack = callBack;
	}

	/** 登录结果由事件1/2返回 */
	public static synchronized int NML_N_Login(String serverIp, int serverPort, String user,
			String psw, boolean useT2u) {
		if (!inited) {
			return -1;
		}
		int reason = 1;
		for (String[] account : ACCOUNTS) {
			if (account[0].equals(user)) {
				reason = account[1].equals(psw) ? 0 : 2;
			}
		}
		if (reason == 0) {
			loginUser = user;
			postEvent(1, 0, null);
		} else {
			loginUser = null;
			postEvent(2, reason, null);
		}
		return 0;
	}

	public static synchronized int NML_N_Logout() {
		closeAllStreams();
		loginUser = null;
		return 0;
	}

	/** 把设备列表写到path, 然后发事件301和各设备的400/401 */
	public static synchronized int NML_N_GetDevList(String path) {
		if (loginUser == null) {
			return -1;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<devList>\n");
		for (String[] d : DEVICES) {
			xml.append("  <devInfo type=\"").append(d[0]).append("\" id=\"").append(d[1])
					.append("\" name=\"").append(d[2]).append("\" subChn=\"").append(d[3])
					.append("\" chnIndex=\"").append(d[4]).append("\" chnName=\"").append(d[5])
					.append("\" guid=\"").append(d[6]).append("\" opRight=\"").append(d[7])
					.append("\"/>\n");
		}
		xml.append("</devList>\n");
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
			writer.write(xml.toString());
		} catch (IOException e) {
			Log.e(TAG, "write device list failed: " + path, e);
			return -1;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
		postEvent(301, 0, null);
		for (String[] d : DEVICES) {
			postEvent("1".equals(d[8]) ? 400 : 401, 0, d[1]);
		}
		return 0;
	}

	/** 打开设备通道的视频流, 返回句柄; 失败返回-1 */
	public static synchronized int NML_N_OpenStream(String devId, int chnIndex,
			final FrameCallBack callBack) {
		if (loginUser == null) {
			return -1;
		}
		String[] device = null;
		for (String[] d : DEVICES) {
			if (d[1].equals(devId) && Integer.parseInt(d[4]) == chnIndex) {
				device = d;
			}
		}
		if (device == null || !"1".equals(device[8])) {
			return -1;
		}
		if (streamHandler == null || streamHandler.getLooper() != Looper.getMainLooper()) {
			streamHandler = new Handler(Looper.getMainLooper());
		}
		final int handle = nextHandle++;
		final int color = 0xFF000000 | ((devId.hashCode() * 2654435 + chnIndex * 40503) & 0x7F7F7F);
		final int[] rgb = new int[FRAME_WIDTH * FRAME_HEIGHT];
		Runnable frameTask = new Runnable() {
			int frameNo = 0;

			@Override
			public void run() {
				synchronized (JNMLib_JNI.class) {
					if (streams.get(handle) != this) {
						return;
					}
				}
				int bar = frameNo % FRAME_WIDTH;
				for (int y = 0; y < FRAME_HEIGHT; y++) {
					for (int x = 0; x < FRAME_WIDTH; x++) {
						rgb[y * FRAME_WIDTH + x] = (x >= bar && x < bar + 8) ? 0xFFFFFFFF : color;
					}
				}
				frameNo += 2;
				callBack.onFrame(rgb, FRAME_WIDTH, FRAME_HEIGHT);
				streamHandler.postDelayed(this, FRAME_INTERVAL);
			}
		};
		streams.put(handle, frameTask);
		streamHandler.post(frameTask);
		return handle;
	}

	public static synchronized int NML_N_CloseStream(int handle) {
		Runnable frameTask = streams.remove(handle);
		if (frameTask == null) {
			return -1;
		}
		streamHandler.removeCallbacks(frameTask);
		return 0;
	}

	private static void closeAllStreams() {
		for (Runnable frameTask : streams.values()) {
			streamHandler.removeCallbacks(frameTask);
		}
		streams.clear();
	}

	private static void postEvent(final int eventType, final int param, final String devId) {
		final EventCallBack callBack = eventCallBack;
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onEvent(eventType, param, devId);
			}
		});
	}
}
