/*
 * Settings screen: shows the nickname and email cached in shared preferences, opens editors for
 * them and for the password, and logs the user out. Nickname and email both open
 * ChangeNickAndEmail, told apart by the "tag" extra and by separate request codes. An edit that
 * comes back with Const.EDITTOSET updates its label and sets this screen's result to 1234. Logging
 * out posts the user id, and on a "1" code clears every cached login value before returning
 * Const.EXITTOMINE and closing.
 */
package com.sy.manor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置：昵称、邮箱、修改密码、退出登录
 */
public class SetActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mBack;
    private RelativeLayout mLayout_nickname;
    private RelativeLayout mLayout_email;
    private RelativeLayout mLayout_pwd;
    private TextView mNickname;
    private TextView mEmail;
    private Button mExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        mBack = (TextView) findViewById(R.id.setting_back);
        mLayout_nickname = (RelativeLayout) findViewById(R.id.setting_nickname);
        mLayout_email = (RelativeLayout) findViewById(R.id.setting_email);
        mLayout_pwd = (RelativeLayout) findViewById(R.id.setting_pwd);
        mNickname = (TextView) findViewById(R.id.setting_nickname_txt);
        mEmail = (TextView) findViewById(R.id.setting_email_txt);
        mExit = (Button) findViewById(R.id.setting_exit);
        // One listener, this activity, serves all five clickable views; onClick tells them apart
        // by view id.
        mBack.setOnClickListener(this);
        mLayout_nickname.setOnClickListener(this);
        mLayout_email.setOnClickListener(this);
        mLayout_pwd.setOnClickListener(this);
        mExit.setOnClickListener(this);
        //读取缓存的昵称和邮箱
        mNickname.setText((String) SharePreferenceUtils.getParam(this, Const.CACHE_NAME, ""));
        mEmail.setText((String) SharePreferenceUtils.getParam(this, Const.CACHE_EMAIL, ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_nickname:
                Intent nickIntent = new Intent(SetActivity.this, ChangeNickAndEmail.class);
                nickIntent.putExtra("tag", "nickname");
                // The two request codes, SETTOEDIT and SETTOEDIT_, are what let onActivityResult
                // know which label to update.
                startActivityForResult(nickIntent, Const.SETTOEDIT);
                break;
            case R.id.setting_email:
                Intent emailIntent = new Intent(SetActivity.this, ChangeNickAndEmail.class);
                emailIntent.putExtra("tag", "email");
                startActivityForResult(emailIntent, Const.SETTOEDIT_);
                break;
            case R.id.setting_pwd:
                Intent pwdIntent = new Intent(SetActivity.this, EditPhonePwdActivity.class);
                pwdIntent.putExtra("tag", "editPwd");
                // Started without a result, so a password change does not touch this screen's
                // labels or its result.
                startActivity(pwdIntent);
                break;
            case R.id.setting_exit:
                loginOut();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改昵称返回
        if (requestCode == Const.SETTOEDIT && resultCode == Const.EDITTOSET) {
            mNickname.setText(data.getStringExtra("txt"));
            // Each setResult replaces the earlier one and only the latest reaches the caller, so a
            // later logout's EXITTOMINE overrides this 1234.
            setResult(1234);
        }
        //修改邮箱返回
        if (requestCode == Const.SETTOEDIT_ && resultCode == Const.EDITTOSET) {
            mEmail.setText(data.getStringExtra("txt"));
            setResult(1234);
        }
    }

    //退出登录
    private void loginOut() {
        RequestParams params = new RequestParams(Const.loginOut);
        // Uses the cached id, which is an empty string if none is stored.
        params.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, Const.CACHE_ID, ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("code"))) {
                        //清除登录缓存
                        SharePreferenceUtils.setParam(SetActivity.this, Const.LOGIN, false);
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_NAME, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_HEAD_ICON, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_ID, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_PHONE, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_PWD, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_SEX, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_BIR, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_EMAIL, "");
                        SharePreferenceUtils.setParam(SetActivity.this, Const.CACHE_JIFEN, 0);
                        Toast.makeText(SetActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                        // Set before finish, so the caller receives EXITTOMINE as this screen's
                        // result.
                        setResult(Const.EXITTOMINE);
                        finish();
                    } else {
                        // A reply whose code is not "1" leaves every cached value in place and the
                        // screen open.
                        Toast.makeText(SetActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing "code" or "msg" key lands here and is only logged, so nothing is
                    // shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SetActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
