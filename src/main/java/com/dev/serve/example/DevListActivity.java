/*
 * Shows the devices known to the native library and opens video for a logged-in one. onCreate
 * makes sure the directory at Constants.SDCardRoot exists, asks JNMLib_JNI for the device list,
 * shows a spinner and fills the ListView from Constants.DEV_INFOS. After that, broadcasts with
 * action "ACTION_NAME" drive updates: event type 301 closes the spinner and rebuilds the list,
 * while 400 and 401 only redraw it. The receiver is active between onResume and onStop, and Back
 * shuts the native library down and ends the process.
 */
package com.dev.serve.example;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.JNMLib.JNMLib_JNI;
import com.adapter.DevManageAdapter;
import com.consts.Constants;
import com.model.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DevListActivity extends Activity{

	private static String TAG = "LocalDevListActivity";
	private List<DeviceInfo> devList;
	private DevManageAdapter devAdapter;
	private ListView devListView;
	private ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_list);

		// File.mkdir creates only the last element of the path, so this relies on its parent
		// already existing.
		File mFile =new File(Constants.SDCardRoot);
		if(!mFile.exists())
		{
			mFile.mkdir();			
		}		
		JNMLib_JNI.NML_N_GetDevList(Constants.DEVICELIST_PASTH);
		
		devListView=(ListView) findViewById(R.id.devManageView);
		showLoadingDialog();  //数据显示前显示进度条
		
		devListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location,long arg3) {
				// location indexes devList directly, which holds because the adapter is built over
				// that same list; a device whose getIsLogin() is 0 ignores the tap.
				DeviceInfo deviceInfo = devList.get(location);				
				if (deviceInfo.getIsLogin() != 0){
					Intent intent=new Intent();
					intent.putExtra("videoData", deviceInfo);
					intent.setClass(DevListActivity.this,VideoActivity.class);
					startActivity(intent);
				}
			}
			
		});		
		// Runs once now with whatever Constants.DEV_INFOS holds, and again on event 301; it must
		// run before onResume, which calls devAdapter.
		loadDeviceInfoList();
	}

	/**
	 * 加载设备信息
	 */
	public void loadDeviceInfoList(){
		// Each call makes a new list and a new adapter, but the DeviceInfo objects added are the
		// same references held in Constants.DEV_INFOS.
		devList=new ArrayList<DeviceInfo>();		
		for(int i = 0;i < Constants.DEV_INFOS.size();i++){
			DeviceInfo devInfo = Constants.DEV_INFOS.get(i);
			devList.add(devInfo);
		}
		devAdapter=new DevManageAdapter(this,devList,devListView);
		devListView.setAdapter(devAdapter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_NAME")) {
                int eventType = intent.getIntExtra("eventType", 0);               
                if(eventType == 301){
                	m_pDialog.dismiss();
                	loadDeviceInfoList();
                }else if(eventType == 400) {
                	devAdapter.notifyDataSetChanged();
                }else if(eventType == 401) {
                	devAdapter.notifyDataSetChanged();
                }
            }
        }
    };	
	
	private void showLoadingDialog() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在获取数据...");
		m_pDialog.setIndeterminate(false);
		m_pDialog.show();
	}
	
	@Override
	public void onResume() {
		Log.i(TAG, "+++++++++++DevListActivity===>onResume");
		devAdapter.notifyDataSetChanged();	
		registerBoradcastReceiver();
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		Log.i(TAG, "++++++++++返回事件");
		JNMLib_JNI.NML_N_Logout();
		JNMLib_JNI.NML_UnInit();
		// Logout and UnInit run first, then the process is killed at once, so none of this
		// activity's later lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onStop() {
		Log.i(TAG, "+++++++++++DevListActivity===>onStop");	
		unregisterReceiver(mBroadcastReceiver);
		super.onStop();
	}	

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_NAME");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }
}
