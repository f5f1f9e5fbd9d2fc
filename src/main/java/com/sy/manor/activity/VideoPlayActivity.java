/*
 * Plays a video full screen in landscape from the URI string passed as the "play" extra, with a
 * standard MediaController and the screen kept on during playback.
 */
package com.sy.manor.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sy.manor.R;

public class VideoPlayActivity extends AppCompatActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);
        getSupportActionBar().hide();
        // The extra is handed to Uri.parse unchanged, so it has to be a complete URI string.
        String play = getIntent().getStringExtra("play");
        mVideoView = (VideoView) findViewById(R.id.video_play);

        //设置视频控制器
        MediaController mc=new MediaController(this);
        // The controller is attached before start(), so playback controls are available as soon as
        // the video begins.
        mVideoView.setMediaController(mc);

        //设置视频路径
        mVideoView.setVideoURI(Uri.parse(play));

        //开始播放视频
        mVideoView.start();

        //获取焦点
        mVideoView.requestFocus();
    }
}
