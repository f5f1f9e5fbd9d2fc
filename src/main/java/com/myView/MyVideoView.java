/*
 * Draws the video: setVideoBitmap stores the latest frame and requests a redraw, and onDraw fills
 * the view black and then, if a frame is set and black mode is off, scales that frame to the
 * view's full size.
 */
package com.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频画面: 有帧时把帧图拉伸画满, 否则画黑
 */
public class MyVideoView extends View {

	/** 没有画面时画黑 */
	public boolean is_drawblack = true;
	/** 播放状态: 0 未开始, 1 播放中, -1 打开视频流失败 */
	public int flag = 0;

	private Bitmap mBitmap;
	private Rect mRect = new Rect();
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 画一帧, bitmap为null时画黑
	 */
	public void setVideoBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// A null bitmap switches to black mode, so the stale frame is not drawn again.
		is_drawblack = (bitmap == null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (!is_drawblack && mBitmap != null) {
			mRect.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(mBitmap, null, mRect, mPaint);
		}
	}
}
