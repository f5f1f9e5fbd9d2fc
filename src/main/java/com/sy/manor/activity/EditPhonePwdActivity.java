/*
 * Runs one screen for several flows, chosen by the "tag" intent extra: "editPho" for changing the
 * phone number, "editPwd" for the password, and "已有" for binding a third-party login to an
 * existing account. initView sets the title and, for binding, hides the verification-code row. The
 * get-code button starts a countdown and requests a code, whose reply is kept in the code field.
 * The confirm button validates the inputs and compares the typed code with that stored value
 * before calling starthttp, or skips the code and calls thirdpartyAlreadyBinding. Both submit
 * paths share one loading dialog built by initdialog and closed in onFinished.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.beans.BangDingUserBean;
import com.sy.manor.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditPhonePwdActivity extends AppCompatActivity {


    @Bind(R.id.edit_back)
    ImageView mEditBack;
    @Bind(R.id.edit_phonenumber)
    EditText mEditPhonenumber;
    @Bind(R.id.regist_getcode)
    Button mRegistGetcode;
    @Bind(R.id.edit_code_txt)
    EditText mEditCodeTxt;
    @Bind(R.id.edit_password)
    EditText mEditPassword;
    @Bind(R.id.edit_yes)
    Button mEditYes;
    /**
     * Set only when the intent carries a "tag" extra; onClick branches on the same literals that
     * initView checks.
     */
    private String tag;
    private TextView mTextView;
    /**
     * Created with the activity on the main thread, so the countdown runnable in initBack updates
     * the button on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left in the get-code countdown; initBack lowers it by one each tick and resets it to
     * Const.COUNTDOWN when it reaches zero.
     */
    private int mStarTime = Const.COUNTDOWN;
    /**
     * Code returned by the server in getCode; it stays null until a get-code reply with code "1"
     * arrives, and edit_yes compares the typed code against it.
     */
    private String code;
    /**
     * The third-party login type and id read from extras in the binding flow;
     * thirdpartyAlreadyBinding sends both.
     */
    private String mOpenType;
    private String mOpenId;
    /**
     * Created lazily by initdialog and reused by every request on this screen.
     */
    private Dialog dialog;
    @Bind(R.id.regist_code)
    LinearLayout mRegistCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eidt_pwd);
        // Binding must follow setContentView so the ids resolve, and precede initView, which reads
        // mRegistCode.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        initView();

    }

    private void initView() {
        // forget_edit has no binding annotation, so it is looked up by hand; it holds the screen
        // title.
        mTextView = (TextView) findViewById(R.id.forget_edit);
        if (getIntent().getStringExtra("tag") != null) {
            tag = getIntent().getStringExtra("tag");
            String forget = getIntent().getStringExtra("forget");
            if (tag.equals("editPho")) {//修改手机号
                mTextView.setText("修改手机号");

            } else if (tag.equals("editPwd")) {//修改密码
                // A "forget" extra equal to "forget" picks the forgot-password title, any other
                // non-null value leaves the title unchanged, and a missing extra gives the
                // change-password title.
                if (forget != null) {
                    if (forget.equals("forget")) {
                        mTextView.setText("忘记密码");
                    }
                } else {
                    mTextView.setText("修改密码");
                }

            }
            // Checked apart from the chain above; the binding flow takes the id and type from
            // extras and hides the code row because this path submits only phone and password.
            if (tag.equals("已有")) {
                mOpenId = getIntent().getStringExtra("id");

                mOpenType = getIntent().getStringExtra("TAG");
                mTextView.setText("绑定账号");
                mRegistCode.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Does not trim, so a field holding only spaces counts as filled here, while the request
     * bodies send trimmed text.
     */
    private Boolean isEmpty(EditText et) {

        return TextUtils.isEmpty(et.getText().toString());
    }

    @OnClick({R.id.edit_back, R.id.regist_getcode, R.id.edit_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_back:
                finish();
                break;
            // The countdown starts before the request, so the button is disabled even if the
            // request fails; "3" goes with the phone flow and "2" with the password flow, and any
            // other tag requests no code but still counts down.
            case R.id.regist_getcode:
                //实现60s倒计时
                initBack();
                //获取验证码
                if (tag.equals("editPho")) {//修改手机号
                    getCode("3");
                } else if (tag.equals("editPwd")) {
                    getCode("2");
                }
                break;
            case R.id.edit_yes:
                // The binding flow checks only phone and password, since its code row is hidden.
                if (tag.equals("已有")) {
                    if (isEmpty(mEditPhonenumber)) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (isEmpty(mEditPassword)) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        thirdpartyAlreadyBinding();
                    }

                } else {
                    if (isEmpty(mEditPhonenumber)) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (isEmpty(mEditCodeTxt)) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (isEmpty(mEditPassword)) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // code is null until getCode succeeds, so confirming before a code arrives
                        // shows the wrong-code toast; the typed code is trimmed before the
                        // comparison.
                        if (code == null || !code.equals(mEditCodeTxt.getText().toString().trim())) {
                            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                        } else {
                            //提交
                            starthttp();
                        }
                    }
                }

                break;
        }
    }


    /**
     * Logs into an existing account with the third-party identity. On code "1" it parses the reply
     * as BangDingUserBean, caches the user profile in preferences, sets Const.JIANCE and closes
     * the screen; any other code shows the server's msg.
     */
    private void thirdpartyAlreadyBinding() {
        // initdialog must come first because dialog is null until it has run once.
        initdialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiUser/thirdpartyAlreadyBinding.jhtml");
        requestParams.addBodyParameter("openid", mOpenId);
        requestParams.addBodyParameter("phone", mEditPhonenumber.getText().toString().trim());
        requestParams.addBodyParameter("password", mEditPassword.getText().toString().trim());
        requestParams.addBodyParameter("openType", mOpenType);
        requestParams.addBodyParameter("xing_ge_app", "123456");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.getString("code");
                    if (resultCode.equals("1")) {
                        Gson gson = new Gson();
                        BangDingUserBean userBean1 = gson.fromJson(result, BangDingUserBean.class);


                        BangDingUserBean.UserBean user = userBean1.getUser();
                        SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "isLogin", true);
                        // Each nullable profile field falls back to an empty string, so every
                        // cache key is written on a successful bind.
                        if (user.getUser_name() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheName", user.getUser_name());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheName", "");
                        }
                        if (user.getUser_img() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheIcon", user.getUser_img());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheIcon", "");
                        }
                        if (user.getUser_id() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheId", user.getUser_id());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheId", "");
                        }

                        if (user.getUser_phone() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cachePhone", user.getUser_phone());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cachePhone", "");
                        }
                        if (user.getPassword() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cachePwd", user.getPassword());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cachePwd", "");
                        }
                        if (user.getSex() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheSex", user.getSex());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheSex", "");
                        }
                        if (user.getBirthday() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheBir", user.getBirthday());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheBir", "");
                        }
                        if (user.getEmail() != null) {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheEmail", user.getEmail());
                        } else {
                            SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheEmail", "");
                        }
                        // Unlike the fields above, the integral value is written without a null
                        // fallback.
                        SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cacheJifen", user.getIntegral());

                        // A shared static flag raised only after a successful bind; finish then
                        // closes this screen.
                        Const.JIANCE = true;
                        finish();

                    } else {
                        Toast.makeText(EditPhonePwdActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors show no message on this path, unlike getCode and starthttp.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog closes on every
                // outcome; the check covers a user who already dismissed the cancelable dialog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Requests a code for the trimmed phone number, with type telling the server which flow asks.
     * On code "1" the value at data.authcode is stored in code for the later comparison; otherwise
     * the server's msg is shown.
     */
    private void getCode(String type) {
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiUser/usercode.jhtml");
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("phone", mEditPhonenumber.getText().toString().trim());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code1 = jsonObject.getString("code");
                    if (code1.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        code = data.getString("authcode");
                        Toast.makeText(EditPhonePwdActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(EditPhonePwdActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to the toast.
                Toast.makeText(EditPhonePwdActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reached from both the phone and the password flows. Sends the trimmed phone and password; on
     * code "1" it caches both under the keys the bind path also uses, shows the server's msg and
     * finishes, otherwise it shows only the msg and stays open.
     */
    private void starthttp() {
        initdialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiUser/changPassword.jhtml");
        requestParams.addBodyParameter("user_phonee", mEditPhonenumber.getText().toString().trim());
        requestParams.addBodyParameter("password", mEditPassword.getText().toString().trim());

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String s = jsonObject.getString("code");
                    if (s.equals("1")) {
                        SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cachePhone",
                                mEditPhonenumber.getText().toString().trim());
                        SharePreferenceUtils.setParam(EditPhonePwdActivity.this, "cachePwd",
                                mEditPassword.getText().toString().trim());
                        Toast.makeText(EditPhonePwdActivity.this, jsonObject.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {

                        Toast.makeText(EditPhonePwdActivity.this, jsonObject.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(EditPhonePwdActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


    }


    /**
     * The runnable runs at once, then re-posts itself every 1000 ms while mStarTime is above zero.
     * Post-decrement shows the count before lowering it: starting from 3, it shows (3), (2), (1),
     * and on the fourth tick resets the count and re-enables the button. A second call while a
     * count is running would start another chain on the same counter.
     */
    public void initBack() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarTime > 0) {
                    mHandler.postDelayed(this, 1000);
                    mRegistGetcode.setEnabled(false);
                    mRegistGetcode.setText("(" + mStarTime-- + ")");
                } else {
                    mStarTime = Const.COUNTDOWN;
                    mRegistGetcode.setText("获取验证码");
                    mRegistGetcode.setEnabled(true);
                }

            }
        });
    }
    /**
     * Keeps one Dialog instance but reapplies its content view, cancelable flag and transparent
     * background on every call; being cancelable, it can be dismissed by back while the request
     * keeps running.
     */
    public void initdialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");

    }

}
