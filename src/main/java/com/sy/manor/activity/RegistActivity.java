/*
 * Runs the sign-up screen in two modes, chosen by the intent's "tag" extra: plain registration by
 * phone and password, or, when the tag is "绑定注册", registering a phone against a third-party id
 * passed in the "id" and "TAG" extras. The user first asks for a code, which getCode stores from
 * the server reply while initBack counts the button down. The register button then checks the
 * fields and that code before calling regist or BangdingZhuce. Both requests show the shared
 * loading dialog, cache the returned user in SharedPreferences on success, and close the screen
 * from onFinished according to the isSuccess flag.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.beans.BangDingUserBean;
import com.sy.manor.beans.RegisterBackBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegistActivity extends AppCompatActivity {


    private ImageView mBack;

    private Button mButton_regist;

    private Button mButton_GetCode;
    /**
     * Created with the activity on the main thread; initBack posts its one-second countdown steps
     * here so they can update the button directly.
     */
    private Handler mHandler = new Handler();
    /**
     * These four fields are filled by ButterKnife.bind in onCreate, not by initView.
     */
    @Bind(R.id.regist_phonenumber)
    EditText mRegistPhonenumber;
    @Bind(R.id.regist_code_txt)
    EditText mRegistCodeTxt;
    @Bind(R.id.regist_password)
    EditText mRegistPassword;
    @Bind(R.id.regist_txt)
    TextView mRegistTxt;
    /**
     * Authcode from the most recent successful getCode reply; the register button compares the
     * trimmed code field against it before any request is sent.
     */
    private String code = "";
    private Dialog dialog;
    /**
     * Set by either request's onSuccess and read in its onFinished, which the request library
     * calls afterwards, to decide whether to close the screen.
     */
    boolean isSuccess = false;
    /**
     * Seconds left in the code-button countdown; initBack lowers it once per second and resets it
     * to Const.COUNTDOWN when it reaches zero.
     */
    private int mStarTime = Const.COUNTDOWN;
    /**
     * Third-party id and type, read from the "id" and "TAG" extras in initView only in bind mode,
     * and sent by BangdingZhuce.
     */
    private String mOpenId;
    private String mOpenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Must run before initView, which writes to the bound mRegistTxt in bind mode.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        initView();
        // Must run before any click handler can fire, because both request methods use dialog
        // directly.
        initDialog();


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mButton_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order phone, code, password, and stop at the first empty
                // field with its own toast (phone, code or password cannot be empty).
                if (isEmpty(mRegistPhonenumber)) {
                    Toast.makeText(RegistActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (isEmpty(mRegistCodeTxt)) {
                        Toast.makeText(RegistActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isEmpty(mRegistPassword)) {
                            Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // A mismatch with the stored authcode shows a wrong-code toast and
                            // empties the code field so the user retypes it; a match picks the
                            // request by the tag extra.
                            if (!code.equals(mRegistCodeTxt.getText().toString().trim())) {
                                Toast.makeText(RegistActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                mRegistCodeTxt.setText("");
                            } else {

                                // With a tag extra present, only the value "绑定注册" sends the
                                // binding request; with no tag extra, the plain regist runs.
                                if (getIntent().getStringExtra("tag")!=null){
                                    if (getIntent().getStringExtra("tag").equals("绑定注册")){
                                        BangdingZhuce();
                                    }
                                }else {
                                    regist();
                                }

                            }
                        }
                    }
                }
            }
        });

        mButton_GetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request is sent even when the phone field is empty, but the countdown
                // starts only when a phone number is present, so an empty attempt leaves the
                // button usable.
                getCode();
                if (!isEmpty(mRegistPhonenumber)) {
                    initBack();
                }
            }
        });
    }

    /**
     * Posts the trimmed phone with mOpenId and mOpenType. A reply whose "code" is "1" counts as
     * success and its user object is cached; any other code shows the reply's "msg".
     */
    private void BangdingZhuce() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams params = new RequestParams("http://203.0.113.10/app/ctrl/apiUser/thirdpartyRegisterBinding.jhtml");
        params.addBodyParameter("openid", mOpenId);
        params.addBodyParameter("phone", mRegistPhonenumber.getText().toString().trim());
        params.addBodyParameter("openType", mOpenType);
        params.addBodyParameter("xing_ge_app","123456");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The same reply string is parsed a second time here, by Gson into
                    // BangDingUserBean, to read the user fields.
                    if (jsonObject.getString("code").equals("1")){
                        Log.e("绑定注册账号返回值",jsonObject.getString("code"));
                        isSuccess = true;

                        Gson gson = new Gson();
                        BangDingUserBean bangDingUserBean = gson.fromJson(result, BangDingUserBean.class);
                        BangDingUserBean.UserBean userBean = bangDingUserBean.getUser();

                        // Every cache key is written on each success, with an empty string
                        // whenever the server omits that field.
                        SharePreferenceUtils.setParam(RegistActivity.this, "isLogin", true);

                        if (userBean.getUser_name() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheName", userBean.getUser_name());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheName", "");
                        }

                        if (userBean.getUser_img() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheIcon", userBean.getUser_img());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheIcon", "");
                        }
                        //id
                        if (userBean.getUser_id() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheId", userBean.getUser_id());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheId", "");
                        }

                        if (userBean.getUser_phone() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePhone", userBean.getUser_phone());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePhone", "");
                        }

                        if (userBean.getPassword() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePwd", userBean.getPassword());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePwd", "");
                        }

                        if (userBean.getSex() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheSex", userBean.getSex());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheSex", "");
                        }

                        if (userBean.getBirthday() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheBir", userBean.getBirthday());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheBir", "");
                        }

                        if (userBean.getEmail() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheEmail", userBean.getEmail());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheEmail", "");
                        }

                        // The points value is stored as returned, with no empty-string fallback.
                        SharePreferenceUtils.setParam(RegistActivity.this, "cacheJifen", userBean.getIntegral());

                    }else {
                        // isSuccess stays false on this path, so onFinished keeps the screen open
                        // for another try.
                        Toast.makeText(RegistActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null exception message into the text "null" for the
                // toast.
                Toast.makeText(RegistActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the loading dialog closes
                // on every outcome.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (isSuccess) {
                    // Bind mode reports completion through the shared Const.JIANCE flag, whereas
                    // regist uses a result code.
                    Const.JIANCE=true;
                    finish();
                }
            }
        });
    }

    /**
     * Finds the remaining widgets by id. In bind mode it also relabels the title and reads the
     * third-party extras; in plain mode mOpenId and mOpenType stay null.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.regist_back);
        mButton_regist = (Button) findViewById(R.id.regist_regist);
        mButton_GetCode = (Button) findViewById(R.id.regist_getcode);
        if (getIntent().getStringExtra("tag")!=null){
            if (getIntent().getStringExtra("tag").equals("绑定注册")){
                mRegistTxt.setText("绑定注册");
                 mOpenId = getIntent().getStringExtra("id");
                 mOpenType = getIntent().getStringExtra("TAG");
            }
        }

    }


    /*
    注册
     */
    private void regist() {
        // Posts the trimmed phone and password and parses the reply with Gson. A "code" of "0"
        // shows the message and leaves the screen open; any other code is treated as success.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10/app/ctrl/apiUser/register.jhtml");
        requestParams.addBodyParameter("user_phone", mRegistPhonenumber.getText().toString().trim());
        requestParams.addBodyParameter("password", mRegistPassword.getText().toString().trim());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("请求成功", "数据");
                Gson gson = new Gson();
                RegisterBackBean registerBackBean = gson.fromJson(result, RegisterBackBean.class);
                if ("0".equals(registerBackBean.getCode())) {
                    Toast.makeText(RegistActivity.this, registerBackBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // isSuccess is set first, so onFinished closes the screen with REGISTTOMINE
                    // once this callback returns.
                    isSuccess = true;
                    SharePreferenceUtils.setParam(RegistActivity.this, "isLogin", true);
                    Toast.makeText(RegistActivity.this, registerBackBean.getMsg(), Toast.LENGTH_SHORT).show();

                    // Only the first user in the reply's list is cached. It uses the same keys as
                    // the bind path, with the phone read through getUser_phonee.
                    if (registerBackBean.getData().getUser().get(0) != null) {
                        List<RegisterBackBean.DataBean.UserBean> user = registerBackBean.getData().getUser();

                        RegisterBackBean.DataBean.UserBean userBean = user.get(0);


                        if (userBean.getUser_name() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheName", userBean.getUser_name());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheName", "");
                        }

                        if (userBean.getUser_img() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheIcon", userBean.getUser_img());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheIcon", "");
                        }
                        //id
                        if (userBean.getUser_id() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheId", userBean.getUser_id());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheId", "");
                        }

                        if (userBean.getUser_phonee() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePhone", userBean.getUser_phonee());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePhone", "");
                        }

                        if (userBean.getPassword() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePwd", userBean.getPassword());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cachePwd", "");
                        }

                        if (userBean.getSex() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheSex", userBean.getSex());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheSex", "");
                        }

                        if (userBean.getBirthday() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheBir", userBean.getBirthday());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheBir", "");
                        }

                        if (userBean.getEmail() != null) {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheEmail", userBean.getEmail());
                        } else {
                            SharePreferenceUtils.setParam(RegistActivity.this, "cacheEmail", "");
                        }

                        // The points value is stored as returned, with no empty-string fallback.
                        SharePreferenceUtils.setParam(RegistActivity.this, "cacheJifen", userBean.getIntegral());

                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegistActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (isSuccess) {
                    // Plain registration reports back to its caller through the result code
                    // Const.REGISTTOMINE before closing.
                    setResult(Const.REGISTTOMINE);
                    finish();
                }
            }
        });


    }

    /*
    获取验证码 type
     */
    private void getCode() {
        // Requests a verification code with type "1" for the trimmed phone. On a "code" of "1" it
        // stores data.authcode in code, and in every parsed case it shows the reply's msg.
        RequestParams requestParams = new RequestParams("http://203.0.113.10/app/ctrl/apiUser/usercode.jhtml");
        requestParams.addBodyParameter("type", "1");
        requestParams.addBodyParameter("phone", mRegistPhonenumber.getText().toString().trim());

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A later successful request replaces the stored value, so only the most
                        // recent code passes the register check.
                        code = data.getString("authcode");
                    }
                    Toast.makeText(RegistActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks a field read here, is only logged,
                    // and the stored code keeps its previous value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(RegistActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the progress dialog once, then sets its layout, back-cancelable flag, transparent
     * background and "Loading..." text. Because it is cancelable, the onFinished handlers check
     * isShowing before dismissing it.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }


    /**
     * Posts a runnable that reschedules itself every second while mStarTime is above zero. For
     * example, with a start of 3 the button shows (3), (2) and (1) a second apart while disabled,
     * and a second after that it is re-enabled, relabelled and mStarTime is reset.
     */
    public void initBack() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarTime > 0) {
                    mHandler.postDelayed(this, 1000);
                    mButton_GetCode.setEnabled(false);
                    // The post-decrement shows the current value before lowering it, so the last
                    // number shown is 1.
                    mButton_GetCode.setText("(" + mStarTime-- + ")");
                } else {
                    mStarTime = Const.COUNTDOWN;
                    mButton_GetCode.setEnabled(true);
                    mButton_GetCode.setText("获取验证码");
                }
            }
        });
    }


    /**
     * 是否为空
     */
    private Boolean isEmpty(EditText et) {
        // Tests the untrimmed text; the request methods trim separately before sending.
        return TextUtils.isEmpty(et.getText().toString());
    }
}
