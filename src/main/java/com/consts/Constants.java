/*
 * Holds process-wide values shared by the device code: the server port, the device-list file path
 * built from external storage when the class loads, and the current device list.
 */
package com.consts;

import android.os.Environment;

import com.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	/** 视频平台服务器默认端口 */
	public static final int SYS_SERVER_PORT = 9901;

	/** 本地文件目录(设备列表文件存放处) */
	public static final String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/devServe/";

	/** 设备列表文件,由设备库NML_N_GetDevList写入,PullParseXML解析 */
	public static final String DEVICELIST_PASTH = SDCardRoot + "devList.xml";

	/** 当前设备列表(事件301时由设备列表文件重新加载) */
	public static List<DeviceInfo> DEV_INFOS = new ArrayList<DeviceInfo>();

}
