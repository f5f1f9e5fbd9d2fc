/*
 * Plays the stream for the device carried in the launching intent: onCreate hands that intent and
 * the MyVideoView to a VideoPlayControl, and onDestroy stops the stream through the same object.
 */
package com.dev.serve.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.control.VideoPlayControl;
import com.myView.MyVideoView;

public class VideoActivity extends Activity { 
	   
    private static String TAG = "VideoActivity";
    private VideoPlayControl playControl;
	private MyVideoView myVideoView;
	private Intent intent;
    String recordFilePath=null;
    String times="";

    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_stream);
        
        intent=getIntent();
        myVideoView= ((MyVideoView) findViewById(R.id.myVideoView));
        playControl= new VideoPlayControl(VideoActivity.this,myVideoView);
        playControl.initVideoPlay(intent);
    }  

    /**
     * Starts a fresh DevListActivity and finishes this one, which leads to onDestroy stopping the
     * stream.
     */
    public void goDeviceListActivity(View view){
    	Intent intent = new Intent();
		intent.setClass(VideoActivity.this,DevListActivity.class);
		startActivity(intent);
		finish();    	
    }

    @Override
    public void onBackPressed(){
       super.onBackPressed();
    }
    
    public boolean isNormalPlay(){
    	// Playback counts as normal only while is_drawblack is false and flag is not -1.
    	if (myVideoView.is_drawblack || myVideoView.flag == -1){
    		return false;
    	}
    	return true;
    }
    
    @Override
    protected void onDestroy() {
    	playControl.stopStream();
		Log.i(TAG,"++++++++++onDestroy！");
		super.onDestroy();
    }
}
