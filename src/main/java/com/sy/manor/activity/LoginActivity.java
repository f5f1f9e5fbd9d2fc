/*
 * Login screen with two paths: phone and password posted to the server's login endpoint, or
 * QQ/WeChat authorization through ShareSDK followed by a binding request carrying the platform
 * user id. Either path that succeeds writes the returned profile into SharedPreferences under the
 * same cache keys and then finishes. A binding reply with code "2" opens a dialog that hands the
 * open id and mOpenType to EditPhonePwdActivity or RegistActivity. ShareSDK callbacks turn into
 * Toasts through a Handler message. onCreate has to bind views, build the loading dialog and start
 * ShareSDK before any click can use them.
 */
package com.sy.manor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.beans.BangDingUserBean;
import com.sy.manor.beans.LoginDataBean;
import com.sy.manor.utils.SharePreferenceUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity registers itself as the platform listener in authorize(), so onComplete, onError
 * and onCancel below receive ShareSDK's results.
 */
public class LoginActivity extends AppCompatActivity implements
        org.xutils.common.Callback, PlatformActionListener {
    /**
     * These three views are not annotated, so initView() looks them up with findViewById.
     */
    private ImageView mBack;
    private Button mToRedist;
    private LinearLayout mLinearLayout;
    /**
     * Package-private so the generated LoginActivity$$ViewBinder can assign these bound fields
     * directly.
     */
    @Bind(R.id.login_login)
    Button mLoginLogin;
    @Bind(R.id.login_phonenumber)
    EditText mLoginPhonenumber;
    @Bind(R.id.login_password)
    EditText mLoginPassword;
    @Bind(R.id.qq_login)
    ImageView mQqLogin;
    @Bind(R.id.wechat_login)
    ImageView mWechatLogin;
    /**
     * "1" for QQ and "2" for WeChat, set in onClick before authorization. It is sent as openType
     * and forwarded as the "TAG" extra from openDialog.
     */
    private String mOpenType;//绑定的类型

    private Dialog msgLoginDlg;
    /**
     * Loading dialog created in initDialog(). Each callback checks isShowing() before dismissing
     * it, so dismissal is harmless when it was never shown.
     */
    private Dialog dialog;

    private static final int MSG_SMSSDK_CALLBACK = 1;
    /**
     * Codes that the ShareSDK callbacks post to the handler, one per authorization outcome.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    public static IWXAPI api;

    /**
     * Created with the activity's thread's Looper, so a callback posting a message from another
     * thread still gets its Toast shown on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_AUTH_CANCEL: {
                    Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                }
                break;

                case MSG_AUTH_ERROR: {
                    Toast.makeText(LoginActivity.this, "授权失败,如微信登录，需要微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView because the binder searches the inflated layout. It also
        // attaches the QQ and WeChat click handlers.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // Fills mBack, mToRedist and mLinearLayout, which must happen before the listeners below
        // are attached to them.
        initView();

        // 通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);

        // 将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // Builds the loading dialog before any request can start, so the network callbacks never
        // see a null dialog.
        initDialog();
        // ShareSDK must be initialised before onClick calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToRedist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
            }
        });

        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EditPhonePwdActivity.class);
                // Opens the password screen with tag "editPwd" plus a "forget" extra; openDialog
                // opens the same screen with tag "已有" instead.
                intent.putExtra("tag", "editPwd");
                intent.putExtra("forget", "forget");
                startActivity(intent);
            }
        });
        mLoginLogin.setClickable(true);
        mLoginLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so "  " becomes "" and counts as empty. The phone number is
                // checked first, so only one Toast appears per tap.
                if ("".equals(mLoginPhonenumber.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mLoginPassword.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });


    }

    /**
     * Posts the trimmed phone number as userName and the trimmed password as form body parameters.
     * The reply is parsed with Gson into LoginDataBean.
     */
    private void login() {
        String url = "http://203.0.113.10/byzy/ctrl/apiUser/login.jhtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userName", mLoginPhonenumber.getText().toString().trim());
        params.addBodyParameter("password", mLoginPassword.getText().toString().trim());
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("登录请求成功", "数据");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Gson gson = new Gson();
                // A code of "1" as a string means success. Any other code shows the server's msg
                // text instead.
                LoginDataBean loginDataBean = gson.fromJson(result, LoginDataBean.class);
                if ("1".equals(loginDataBean.getCode())) {
                    LoginDataBean.DataBean userBean = loginDataBean.getData();
                    Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                    //保存到本地
                    SharePreferenceUtils.setParam(LoginActivity.this, "isLogin", true);
                    // Each field is null-checked so the preference receives "" instead of null.
                    // thirdpartyBinding writes the same set of keys the same way.
                    if (userBean.getUser_name() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheName", userBean.getUser_name());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheName", "");
                    }
                    if (userBean.getUser_img() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheIcon", userBean.getUser_img());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheIcon", "");
                    }
                    if (userBean.getUser_id() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheId", userBean.getUser_id());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheId", "");
                    }
                    if (userBean.getUser_phone() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cachePhone", userBean.getUser_phone());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cachePhone", "");
                    }
                    if (userBean.getPassword() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cachePwd", userBean.getPassword());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cachePwd", "");
                    }
                    if (userBean.getSex() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheSex", userBean.getSex());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheSex", "");
                    }
                    if (userBean.getBirthday() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheBir", userBean.getBirthday());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheBir", "");
                    }
                    if (userBean.getEmail() != null) {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheEmail", userBean.getEmail());
                    } else {
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheEmail", "");
                    }
                    // Unlike the fields above, the integral value is written without a null check.
                    SharePreferenceUtils.setParam(LoginActivity.this, "cacheJifen", userBean.getIntegral());

                    // The result code is set before finish(), so an activity that started this one
                    // for a result receives Const.LOGTOMINE.
                    setResult(Const.LOGTOMINE);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, loginDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // String.valueOf turns a null exception message into the text "null", so the Toast
                // always gets a string.
                Toast.makeText(LoginActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The casts must match the widget types in activity_login, or they throw ClassCastException.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.login_back);
        mToRedist = (Button) findViewById(R.id.login_to_regist);
        mLinearLayout = (LinearLayout) findViewById(R.id.login_why);
    }

    /**
     * 初始化dialog
     */
    public void initDialog() {
        // Reuses an existing dialog, so calling this again only resets its content view and text.
        if (dialog == null) {//第一个dialog 为空
            dialog = new Dialog(this, R.style.progress_dialog);//主题
        }
        dialog.setContentView(R.layout.dialog);
        // Cancelable, so the back key can close the loading dialog.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading...");
    }

    /**
     * Butter Knife wires this method through the ViewBinder. mOpenType is set here because
     * thirdpartyBinding reads it later, from inside the onComplete callback.
     */
    @OnClick({R.id.qq_login, R.id.wechat_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qq_login:
                mOpenType = "1";
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                authorize(qq);
                break;
            case R.id.wechat_login:
                mOpenType = "2";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                break;
        }
    }

    /**
     * A null platform is skipped silently. showUser(null) asks for the current user's own profile,
     * and the outcome arrives in onComplete, onError or onCancel with ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat != null) {
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(true);
            // 获取用户资料
            plat.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action is acted on; results for any other action are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            //授权成功的handler
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            handler.sendMessage(msg);
            // The platform's user id read from its local DB becomes the openid sent in the binding
            // request.
            PlatformDb platDB = platform.getDb();//获取平台数据DB
            //通过DB获取用户id
            String userId = platDB.getUserId();

            //客户端绑定接口
            thirdpartyBinding(userId);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, while the error Toast appears only for the
        // user-info action.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Posts the platform user id as openid, mOpenType as openType and a fixed xing_ge_app value.
     * The reply's code decides the outcome: "1" stores the returned profile and finishes, "2"
     * offers the binding dialog, and anything else is only logged.
     */
    private void thirdpartyBinding(final String id) {
        String url = "http://203.0.113.10/byzy/ctrl/apiUser/thirdpartyBinding.jhtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("openid", id);
        params.addBodyParameter("openType", mOpenType);
        params.addBodyParameter("xing_ge_app", "123456");
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                /*
                * 1. json解析 获取code
                * 2. code = 1  将获取的信息保存到本地 为登录信息 并finish
                * 3. code = 2  弹出对话框 选择绑定已有账号或注册账号
                * 4. else Log.e
                * */
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException if the reply is not JSON or has no "code".
                    // That is caught below and only printed, so the user sees nothing.
                    String code = jsonObject.getString("code");

                    if (code.equals("1")) {
                        //登录成功 保存数据
                        Log.e("用户信息", "code=" + code);
                        //2. gson
                        Gson gson = new Gson();
                        // The profile sits under "user" in BangDingUserBean, whereas login() reads
                        // it from LoginDataBean's data field.
                        BangDingUserBean bangDingUserBean = gson.fromJson(result, BangDingUserBean.class);
                        BangDingUserBean.UserBean userBean = bangDingUserBean.getUser();
                        //保存到本地
                        SharePreferenceUtils.setParam(LoginActivity.this, "isLogin", true);
                        //将登录信息保存到本地 判断是否判空
                        if (userBean.getUser_name() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheName", userBean.getUser_name());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheName", "");
                        }
                        if (userBean.getUser_img() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheIcon", userBean.getUser_img());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheIcon", "");
                        }
                        if (userBean.getUser_id() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheId", userBean.getUser_id());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheId", "");
                        }
                        if (userBean.getUser_phone() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cachePhone", userBean.getUser_phone());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cachePhone", "");
                        }
                        if (userBean.getPassword() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cachePwd", userBean.getPassword());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cachePwd", "");
                        }
                        if (userBean.getSex() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheSex", userBean.getSex());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheSex", "");
                        }
                        if (userBean.getBirthday() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheBir", userBean.getBirthday());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheBir", "");
                        }
                        if (userBean.getEmail() != null) {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheEmail", userBean.getEmail());
                        } else {
                            SharePreferenceUtils.setParam(LoginActivity.this, "cacheEmail", "");
                        }
                        SharePreferenceUtils.setParam(LoginActivity.this, "cacheJifen", userBean.getIntegral());
                        // This path raises the static Const.JIANCE flag instead of calling
                        // setResult as login() does.
                        Const.JIANCE = true;
                        finish();

                    } else if (code.equals("2")) {
                        // Code "2" carries the openid into the dialog so the chosen screen can
                        // link it to an account.
                        openDialog(id);
                    } else {
                        Log.e("+++++++++", "绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(LoginActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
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
     * Each button opens its screen with the openid as "id" and mOpenType as "TAG", then finishes
     * this activity so binding continues there. Cancelling the dialog leaves the user on the login
     * screen.
     */
    private void openDialog(final String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("未绑定账号");
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches it.
        View login = getLayoutInflater().inflate(R.layout.custom_view, null);
        TextView textView = (TextView) login.findViewById(R.id.ttttt);
        textView.setText("选择绑定方式");
        builder.setView(login);
        builder.setCancelable(true);
        builder.setPositiveButton("绑定已有账号",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mIntent = new Intent(LoginActivity.this, EditPhonePwdActivity.class);
                        mIntent.putExtra("tag", "已有");
                        mIntent.putExtra("id",id);
                        mIntent.putExtra("TAG",mOpenType);
                        startActivity(mIntent);
                        // Finishing here takes the login screen off the back stack once the user
                        // moves on to binding an existing account.
                        finish();
                    }
                });
        builder.setNegativeButton("绑定注册账号",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mIntent = new Intent(LoginActivity.this, RegistActivity.class);
                        mIntent.putExtra("tag", "绑定注册");
                        mIntent.putExtra("id",id);
                        mIntent.putExtra("TAG",mOpenType);
                        startActivity(mIntent);
                        // Same hand-off as the positive button, but to registration, with tag
                        // "绑定注册" so the target screen can tell it is binding a new account.
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the handler before the superclass destroy runs.
        handler = null;
        super.onDestroy();
    }
}
