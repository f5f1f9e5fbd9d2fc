/*
 * Collects server address, port, user name and password, and starts a login through
 * LoginEventControl on a background thread. The static block loads the native libraries before any
 * instance exists, and onCreate calls JNMLib_JNI.NML_Init before the form can be used. Every field
 * except the password is kept in the "login_info" preferences and restored into the form on the
 * next start. The outcome comes back as an "ACTION_NAME" broadcast: event type 1 moves on to
 * DevListActivity, and type 2 only closes the progress dialog.
 */
package com.dev.serve.example;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.JNMLib.JNMLib_JNI;
import com.consts.Constants;
import com.control.LoginEventControl;
import com.torneDex.MyUtil;

public class LoginActivity extends Activity{

	private static String TAG = "LoginActivity";
	private EditText userName;
	private EditText textPassword;
	private EditText serverIp;
	private EditText serverPort;
	private LoginEventControl loginControl;
	private ProgressDialog m_pDialog;
	
	static{
		  
		try {
            // Libraries load in this order; if one fails, the rest of the block is skipped and
            // only a log line is written, so the error surfaces later as an UnsatisfiedLinkError
            // on the first native call.
            System.loadLibrary("t2u");
            System.loadLibrary("JSocket_jni");			
			System.loadLibrary("JNetSDK_jni");			
			System.loadLibrary("JNMLib_jni");			
		} catch (UnsatisfiedLinkError e) {    //确保能够捕捉到该异常
			Log.e(TAG,"load库文件异常");
		} 
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);		
		loginControl = new LoginEventControl(LoginActivity.this);
		JNMLib_JNI.NML_Init(128,3);
		userName = (EditText) findViewById(R.id.userName);
		textPassword = (EditText) findViewById(R.id.textPassword);
		serverIp = (EditText) findViewById(R.id.serverIp);
		serverPort = (EditText) findViewById(R.id.serverPort);
		initLoginView();
	}
	
	public void initLoginView(){
		SharedPreferences loginInfo = getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String u = loginInfo.getString("userName", "");
		String ipAdress = loginInfo.getString("adress", "");
		// The port defaults to Constants.SYS_SERVER_PORT turned into text, while user name and
		// address default to empty strings.
		String server_port = loginInfo.getString("server_port", Constants.SYS_SERVER_PORT+"");
		userName.setText(u);
		userName.requestFocus();
		serverIp.setText(ipAdress);
		serverPort.setText(server_port);
	}
	
	public void loginClient(View view){
		
		// Checks run in a fixed order (network, user name, password, address, then port), and only
		// the first failing one is shown as a toast.
		if(!MyUtil.isNetWorkConnect(this)){
			Log.e(TAG, "网络没有连接");
			MyUtil.commonToast(LoginActivity.this,
					R.string.network_error);
		} else {
		
			final String u = userName.getText().toString().trim();
			final String ipAdress = serverIp.getText().toString().trim();
			final String portText = serverPort.getText().toString().trim();
			// 用户名为空
			if ("".equals(u)) {
				MyUtil.commonToast(LoginActivity.this,
						R.string.login_username_validate);
	
			} else {
				
				final String p = textPassword.getText().toString().trim();
				// 用户密码为空
				if ("".equals(p)) {
					MyUtil.commonToast(LoginActivity.this,
							R.string.login_psw_validate);
				} else if(ipAdress.equals("")){
					MyUtil.commonToast(LoginActivity.this,
							R.string.login_server_validate);
					
				}else if("".equals(portText)){
					MyUtil.commonToast(LoginActivity.this,
							R.string.login_port_validate);
				} else {
					// Port text that is not a number, or is outside the int range, is refused like
					// an empty one, before anything is saved.
					final int server_port;
					try {
						server_port = Integer.parseInt(portText);
					} catch (NumberFormatException e) {
						MyUtil.commonToast(LoginActivity.this,
								R.string.login_port_validate);
						return;
					}

					// Preferences get the raw field text while the login uses trimmed values, so a
					// port typed as " 8000 " is stored with its spaces but sent as 8000.
					saveLoginInfo();					
					showLoginingDialog();
					
					// Nothing from the login call is read here; the dialog opened just above is
					// closed only by mBroadcastReceiver.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							loginControl.userTextPswLogin(
									ipAdress, server_port,u,p, false);
						
						}
					}).start();
					
				}
			}		
		}
		
	}

	private void showLoginingDialog() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在登录...");
		m_pDialog.setIndeterminate(false);
		m_pDialog.show();
	}	
	
	public void saveLoginInfo() {
		SharedPreferences loginInfo = getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = loginInfo.edit();
		editor.putString("userName", userName.getText().toString());
		editor.putString("adress", serverIp.getText().toString());
		editor.putString("server_port", serverPort.getText().toString());
		// commit writes the preferences synchronously on the calling thread, which here is the UI
		// thread.
		editor.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "-------------登陆Activity销毁!");
	}
	
	@Override
	public void onBackPressed() {
		// While the login dialog is showing, Back takes the default path; otherwise it logs out of
		// the native library and kills the process.
		if (m_pDialog != null && m_pDialog.isShowing()){
			super.onBackPressed();
		}else{
			JNMLib_JNI.NML_N_Logout();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	@Override
	protected void onResume() {	
		// Registered here and removed in onStop, so results broadcast while the activity is
		// stopped are not received.
		registerBoradcastReceiver();
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
		
		unregisterReceiver(mBroadcastReceiver);
		super.onStop();
	}		

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_NAME")) {
                int eventType = intent.getIntExtra("eventType", 0);               
                if (eventType == 1){
                	// Type 1 closes the dialog, opens the device list and finishes this activity
                	// so it leaves the back stack.
                	m_pDialog.dismiss();			
					Intent mIntent = new Intent();
		            mIntent.setClass(LoginActivity.this,DevListActivity.class);
		            startActivity(mIntent);
		            finish();			                               	
				} else if (eventType == 2){
					m_pDialog.dismiss();
				}
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_NAME");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }	
}
