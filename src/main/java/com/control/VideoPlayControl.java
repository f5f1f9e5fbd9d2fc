/*
 * Plays one device channel: initVideoPlay reads the DeviceInfo passed under "videoData", titles
 * the screen and opens a stream with this object as the frame callback. onFrame turns each RGB
 * frame into a Bitmap for MyVideoView, and stopStream closes the stream and blanks the view.
 */
package com.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;

import com.JNMLib.JNMLib_JNI;
import com.dev.serve.example.R;
import com.model.DeviceInfo;
import com.myView.MyVideoView;
import com.torneDex.MyUtil;

/**
 * 视频播放: 打开所选设备通道的视频流, 把设备库送来的每帧画到MyVideoView上
 */
public class VideoPlayControl implements JNMLib_JNI.FrameCallBack {

	private static String TAG = "VideoPlayControl";
	private Activity mActivity;
	private MyVideoView myVideoView;
	/**
	 * -1 means no stream is open; stopStream checks it, so a second call does not close the stream
	 * again.
	 */
	private int streamHandle = -1;

	public VideoPlayControl(Activity activity, MyVideoView videoView) {
		mActivity = activity;
		myVideoView = videoView;
	}

	public void initVideoPlay(Intent intent) {
		DeviceInfo deviceInfo = (DeviceInfo) intent.getSerializableExtra("videoData");
		TextView title = (TextView) mActivity.findViewById(R.id.tilte_name);
		title.setText(deviceInfo.getDeviceName() + " " + deviceInfo.getChnName());

		myVideoView.is_drawblack = true;
		streamHandle = JNMLib_JNI.NML_N_OpenStream(deviceInfo.getId(),
				deviceInfo.getChnIndex(), this);
		if (streamHandle < 0) {
			Log.e(TAG, "打开视频流失败: " + deviceInfo);
			myVideoView.flag = -1;
			MyUtil.commonToast(mActivity, R.string.open_stream_error);
		} else {
			myVideoView.flag = 1;
		}
	}

	@Override
	public void onFrame(int[] rgb, int width, int height) {
		// One int per pixel in ARGB_8888 form, so a 640x480 frame needs 307200 entries.
		Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
		myVideoView.setVideoBitmap(bitmap);
	}

	public void stopStream() {
		if (streamHandle >= 0) {
			JNMLib_JNI.NML_N_CloseStream(streamHandle);
			streamHandle = -1;
		}
		myVideoView.setVideoBitmap(null);
	}
}
