/*
 * Drives an account screen: it inflates the layout, wires its rows and buttons to one click
 * handler, and shows either a nickname with an avatar or the login and register buttons, depending
 * on the isLogin flag in shared preferences. Most rows open an activity only when that flag is
 * true and show a toast otherwise. Login, register and settings are started for a result, and
 * onActivityResult either redraws the header from preferences or repeats the login with the cached
 * phone and password, stores the returned profile and redraws. Two popups are built on demand: one
 * with contact options and one for clearing the cache.
 */
package com.sy.manor.mainfragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.activity.AboutUsActivity;
import com.sy.manor.activity.AllDingDanActivity;
import com.sy.manor.activity.FeedBackActivity;
import com.sy.manor.activity.LoginActivity;
import com.sy.manor.activity.MyCardActivity;
import com.sy.manor.activity.MyJiFenActivity;
import com.sy.manor.activity.MyShouCangActivity;
import com.sy.manor.activity.MyXingChengActivity;
import com.sy.manor.activity.RegistActivity;
import com.sy.manor.activity.SetActivity;
import com.sy.manor.activity.ShouHuoDiZhiActivity;
import com.sy.manor.beans.LoginDataBean;
import com.sy.manor.utils.DataCleanManager;
import com.sy.manor.utils.SharePreferenceUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;

/**
 * 我的
 */
public class MineFragment extends Fragment implements View.OnClickListener {


    /**
     * Root inflated in onCreateView; initView looks up every plain view field from it, so it must
     * be set before initView runs.
     */
    private View mView;
    private Button mButton_Login;
    private Button mButton_Regist;
    private RelativeLayout mAbout_us;
    private RelativeLayout mCall_us;
    private RelativeLayout mCache_del;
    private RelativeLayout mAllDingDan;
    private ImageView mCircleImageView;
    private ImageView mImageViewset;
    private RelativeLayout mLayout_shoucang;
    private RelativeLayout mLayout_mytours;
    private RelativeLayout mLayout_mycard;
    private RelativeLayout mLayout_myjifen;
    private RelativeLayout mLayout_shouhuodizhi;

    /**
     * Content view and window of the contact popup. showPopwindow rebuilds both on each click of
     * the contact row, and openPopWindow relies on both being set.
     */
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Cache popup window, rebuilt by showPopwindow2; DelCache and its delayed dismiss read it, so
     * showPopwindow2 has to run first.
     */
    private PopupWindow popupWindow2;
    private AlertDialog.Builder builder;
    private View del;
    private TextView nickname;
    /**
     * These four are filled by the generated view binder during ButterKnife.bind in onCreateView
     * and cleared in onDestroyView; initView attaches the click handler to them.
     */
    @Bind(R.id.mine_daifukuan)
    LinearLayout mMineDaifukuan;
    @Bind(R.id.mine_daishouhuo)
    LinearLayout mMineDaishouhuo;
    @Bind(R.id.mine_daifahuo)
    LinearLayout mMineDaifahuo;
    @Bind(R.id.mine_shouhou)
    LinearLayout mMineShouhou;
    private RelativeLayout mfeedback;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Icon and text inside the cache popup, looked up by showPopwindow2 and changed by DelCache;
     * they stay null until the cache row is first clicked.
     */
    private ImageView mImageView_dialog_icon;
    private TextView mTextView_dialog_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.mine_fragment_item, container, false);
        // Binding has to come before initView, which calls setOnClickListener on the @Bind fields
        // and would hit null fields otherwise.
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        // When Const.JIANCE is true, the header is redrawn from preferences every time the
        // fragment starts, so a login stored while another screen was open shows on return.
        if (Const.JIANCE){
            loginSet();
        }
        super.onStart();
    }

    /**
     * Looks up the views ButterKnife does not handle and makes this fragment their click listener,
     * so onClick can dispatch by id. It then draws the header once.
     */
    private void initView() {
        mButton_Login = (Button) mView.findViewById(R.id.mine_login);
        mButton_Regist = (Button) mView.findViewById(R.id.mine_regist);
        mButton_Regist.setOnClickListener(this);
        mButton_Login.setOnClickListener(this);
        nickname = (TextView) mView.findViewById(R.id.nickname);
        mCircleImageView = (ImageView) mView.findViewById(R.id.mine_head_icon);
        mImageViewset = (ImageView) mView.findViewById(R.id.mine_set);
        mLayout_shoucang = (RelativeLayout) mView.findViewById(R.id.mine_my_shoucang);
        mLayout_mytours = (RelativeLayout) mView.findViewById(R.id.mine_my_xingcheng);
        mLayout_mycard = (RelativeLayout) mView.findViewById(R.id.mine_my_card);
        mLayout_myjifen = (RelativeLayout) mView.findViewById(R.id.mine_my_jifen);
        mLayout_shouhuodizhi = (RelativeLayout) mView.findViewById(R.id.mine_my_shouhuo);
        mAbout_us = (RelativeLayout) mView.findViewById(R.id.mine_myself);
        mCall_us = (RelativeLayout) mView.findViewById(R.id.mine_my_call);
        mCache_del = (RelativeLayout) mView.findViewById(R.id.mine_my_del);
        mfeedback = (RelativeLayout) mView.findViewById(R.id.mine_my_fankui);
        mfeedback.setOnClickListener(this);
        mCache_del.setOnClickListener(this);
        mCall_us.setOnClickListener(this);
        mAbout_us.setOnClickListener(this);
        mLayout_shoucang.setOnClickListener(this);
        mLayout_shouhuodizhi.setOnClickListener(this);
        mLayout_myjifen.setOnClickListener(this);
        mLayout_mycard.setOnClickListener(this);
        mLayout_mytours.setOnClickListener(this);
        mAllDingDan = (RelativeLayout) mView.findViewById(R.id.mine_dingdanlan);
        mAllDingDan.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
        mImageViewset.setOnClickListener(this);
        mMineDaifahuo.setOnClickListener(this);
        mMineDaifukuan.setOnClickListener(this);
        mMineDaishouhuo.setOnClickListener(this);
        mMineShouhou.setOnClickListener(this);

        loginSet();
    }

    /**
     * Redraws the header from preferences alone, with no request. When logged in, it shows the
     * cached name, hides both buttons, and loads the avatar from the server path in cacheIcon, or
     * uses the default icon when that path is empty. When logged out, it shows the default icon,
     * hides the nickname and shows both buttons. The getParam defaults (false and empty strings)
     * cover a first run with nothing stored.
     */
    private void loginSet() {
        //读取sharepreference中的登录标识
        Boolean islogin = (Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false);
        //读取sharepreference中缓存的昵称和头像
        String name = (String) SharePreferenceUtils.getParam(getActivity(), "cacheName", "");
        String headurl = (String) SharePreferenceUtils.getParam(getActivity(), "cacheIcon", "");
        if (islogin) {
            nickname.setVisibility(View.VISIBLE);
            mButton_Login.setVisibility(View.GONE);
            mButton_Regist.setVisibility(View.GONE);
            nickname.setText(name);
            if (!TextUtils.isEmpty(headurl)) {
                // Circular, center-cropped avatar with the default icon both while loading and on
                // failure, so the view is never blank; the memory cache spares a refetch on every
                // onStart.
                ImageOptions options = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setCircular(true)
                        .setUseMemCache(true)
                        .setLoadingDrawableId(R.mipmap.icon_people)
                        .setFailureDrawableId(R.mipmap.icon_people)
                        .build();
                // cacheIcon holds a path relative to the server root, so it is appended to the
                // fixed base URL.
                org.xutils.x.image().bind(mCircleImageView, "http://203.0.113.10/" + headurl, options);
            } else {
                mCircleImageView.setImageResource(R.mipmap.icon_people);
            }
        } else {
            mCircleImageView.setImageResource(R.mipmap.icon_people);
            nickname.setVisibility(View.GONE);
            mButton_Login.setVisibility(View.VISIBLE);
            mButton_Regist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches clicks by view id. Each account-only entry rereads isLogin at click time rather
     * than trusting the header, so a header left stale cannot open those screens. An id not listed
     * here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mine_my_card:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), MyCardActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_set:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    // Started for a result so onActivityResult can react to the settings screen:
                    // EXITTOMINE redraws the header and 1234 repeats the login.
                    startActivityForResult(new Intent(getActivity(), SetActivity.class), Const.MINETOEXIT);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // The avatar leads to the same settings screen, with the same login check, as the
            // settings icon.
            case R.id.mine_head_icon:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    startActivityForResult(new Intent(getActivity(), SetActivity.class), Const.MINETOEXIT);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_login:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // The reply is handled in onActivityResult under the MINETOLOG and LOGTOMINE pair.
                startActivityForResult(loginIntent, Const.MINETOLOG);
                break;
            case R.id.mine_regist:
                Intent registIntent = new Intent(getActivity(), RegistActivity.class);
                startActivityForResult(registIntent, Const.MINETOREGIST);
                break;
            // The order header and the four order shortcuts below all open AllDingDanActivity and
            // differ only in the tag extra: QUANBU here, then FUKUAN, SHOUHUO, FAHUO and SHOUHOU.
            case R.id.mine_dingdanlan:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    Intent intent_all = new Intent(getActivity(), AllDingDanActivity.class);
                    intent_all.putExtra("tag", Const.QUANBU);
                    startActivity(intent_all);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，不能查看订单", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_daifukuan:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    Intent daifukuanIntent = new Intent(getActivity(), AllDingDanActivity.class);
                    daifukuanIntent.putExtra("tag", Const.FUKUAN);
                    startActivity(daifukuanIntent);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_daishouhuo:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    Intent daishouhuoIntent = new Intent(getActivity(), AllDingDanActivity.class);
                    daishouhuoIntent.putExtra("tag", Const.SHOUHUO);
                    startActivity(daishouhuoIntent);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_daifahuo:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    Intent daifahuoIntent = new Intent(getActivity(), AllDingDanActivity.class);
                    daifahuoIntent.putExtra("tag", Const.FAHUO);
                    startActivity(daifahuoIntent);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_shouhou:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    Intent shouhouIntent = new Intent(getActivity(), AllDingDanActivity.class);
                    shouhouIntent.putExtra("tag", Const.SHOUHOU);
                    startActivity(shouhouIntent);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_my_shoucang:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_my_xingcheng:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), MyXingChengActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_my_jifen:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    // The cached points value, or 0 when none is stored, is passed on as the jifen
                    // extra; the cast expects cacheJifen to have been stored as an Integer.
                    int jifen = (Integer) SharePreferenceUtils.getParam(getActivity(), "cacheJifen", 0);
                    Intent jifenIntent = new Intent(getActivity(), MyJiFenActivity.class);
                    jifenIntent.putExtra("jifen", jifen);
                    startActivity(jifenIntent);
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_my_shouhuo:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), ShouHuoDiZhiActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // About-us has no login check and opens for everyone.
            case R.id.mine_myself:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // The contact popup is built anew and then shown; openPopWindow needs the fields that
            // showPopwindow sets.
            case R.id.mine_my_call:
                showPopwindow();
                openPopWindow();
                break;
            // Builds and shows the cache popup, then clears the cache. DelCache changes the
            // popup's icon and text, so both popup calls must come before it.
            case R.id.mine_my_del:
                showPopwindow2();
                openPopWindow2();
                DelCache();
                break;
            case R.id.mine_my_fankui:
                if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还未登录，请登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reacts to the three screens started for a result. Each pair of request and result code is
     * tested on its own, so only the matching branch runs, and any other pair leaves the header as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录返回
        if (requestCode == Const.MINETOLOG && resultCode == Const.LOGTOMINE) {
            //读取sharepreference中的登录标识
            Boolean islogin = (Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false);
            // Draws like loginSet, except that the avatar options drop center-crop and the loading
            // icon, an empty path leaves the current image in place, and the avatar's clickability
            // follows the login state.
            if (islogin) {
                String name = (String) SharePreferenceUtils.getParam(getActivity(), "cacheName", "");
                String headurl = (String) SharePreferenceUtils.getParam(getActivity(), "cacheIcon", "");
                nickname.setVisibility(View.VISIBLE);
                mButton_Login.setVisibility(View.GONE);
                mButton_Regist.setVisibility(View.GONE);
                nickname.setText(name);
                if (!TextUtils.isEmpty(headurl)) {
                    ImageOptions options = new ImageOptions.Builder()
                            .setCircular(true)
                            .setUseMemCache(true)
                            .setFailureDrawableId(R.mipmap.icon_people)
                            .build();
                    org.xutils.x.image().bind(mCircleImageView, "http://203.0.113.10/" + headurl, options);
                }
                // Clickable only while logged in, so a logged-out avatar ignores taps.
                mCircleImageView.setClickable(true);
            } else {
                mCircleImageView.setClickable(false);
                mCircleImageView.setImageResource(R.mipmap.icon_people);
                nickname.setVisibility(View.GONE);
                mButton_Login.setVisibility(View.VISIBLE);
                mButton_Regist.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == Const.MINETOEXIT && resultCode == Const.EXITTOMINE) {
            loginSet();
        }
        // Result code 1234 from the settings screen triggers a fresh login with the cached
        // credentials.
        if (requestCode == Const.MINETOEXIT && resultCode == 1234) {
            reLogin();
        }
        // Registration returns through the same redraw as login, so a registration that set
        // isLogin shows the account at once.
        if (requestCode == Const.MINETOREGIST && resultCode == Const.REGISTTOMINE) {
            if ((Boolean) SharePreferenceUtils.getParam(getActivity(), "isLogin", false)) {
                String name = (String) SharePreferenceUtils.getParam(getActivity(), "cacheName", "");
                String headurl = (String) SharePreferenceUtils.getParam(getActivity(), "cacheIcon", "");
                nickname.setVisibility(View.VISIBLE);
                mButton_Login.setVisibility(View.GONE);
                mButton_Regist.setVisibility(View.GONE);
                nickname.setText(name);
                if (!TextUtils.isEmpty(headurl)) {
                    ImageOptions options = new ImageOptions.Builder()
                            .setCircular(true)
                            .setUseMemCache(true)
                            .setFailureDrawableId(R.mipmap.icon_people)
                            .build();
                    org.xutils.x.image().bind(mCircleImageView, "http://203.0.113.10/" + headurl, options);
                }
                mCircleImageView.setClickable(true);
            } else {
                mCircleImageView.setClickable(false);
                mCircleImageView.setImageResource(R.mipmap.icon_people);
                nickname.setVisibility(View.GONE);
                mButton_Login.setVisibility(View.VISIBLE);
                mButton_Regist.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the cached phone and password as userName and password to the login endpoint, and on
     * success stores the returned profile and redraws the header.
     */
    private void reLogin() {
        String url = "http://203.0.113.10/byzy/ctrl/apiUser/login.jhtml";
        RequestParams entity = new RequestParams(url);
        entity.addBodyParameter("userName", (String) SharePreferenceUtils.getParam(getActivity(), "cachePhone", ""));
        entity.addBodyParameter("password", (String) SharePreferenceUtils.getParam(getActivity(), "cachePwd", ""));
        org.xutils.x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A code of "1" means success. Any other code shows the server's msg in a toast
                // and leaves preferences untouched.
                Gson gson = new Gson();
                LoginDataBean loginDataBean = gson.fromJson(result, LoginDataBean.class);
                String code = loginDataBean.getCode();
                if ("1".equals(code)) {
                    LoginDataBean.DataBean userBean = loginDataBean.getData();
                    // Each profile field is written back with an empty string in place of null, so
                    // every key holds a string; loginSet then redraws from these values.
                    SharePreferenceUtils.setParam(getActivity(), "isLogin", true);
                    if (userBean.getUser_name() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cacheName", userBean.getUser_name());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cacheName", "");
                    }
                    if (userBean.getUser_img() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cacheIcon", userBean.getUser_img());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cacheIcon", "");
                    }
                    if (userBean.getUser_id() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cacheId", userBean.getUser_id());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cacheId", "");
                    }
                    if (userBean.getUser_phone() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cachePhone", userBean.getUser_phone());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cachePhone", "");
                    }
                    if (userBean.getPassword() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cachePwd", userBean.getPassword());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cachePwd", "");
                    }
                    if (userBean.getSex() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cacheSex", userBean.getSex());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cacheSex", "");
                    }
                    if (userBean.getBirthday() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cacheBir", userBean.getBirthday());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cacheBir", "");
                    }
                    if (userBean.getEmail() != null) {
                        SharePreferenceUtils.setParam(getActivity(), "cacheEmail", userBean.getEmail());
                    } else {
                        SharePreferenceUtils.setParam(getActivity(), "cacheEmail", "");
                    }
                    loginSet();
                } else {
                    Toast.makeText(getActivity(), loginDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed or cancelled request changes nothing: preferences and header stay as they
            // were.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Clears the app caches through DataCleanManager, then switches the popup to its done icon and
     * text and closes it after 1000 ms.
     */
    private void DelCache() {
        DataCleanManager.clearAllCache(getActivity());
        try {
            mImageView_dialog_icon.setImageResource(R.mipmap.icon_sel_pre);
            mTextView_dialog_txt.setText("清理完成");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This check skips dismiss when the popup was already closed by a tap outside
                    // within that second.
                    if (popupWindow2.isShowing()) {
                        popupWindow2.dismiss();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a full-screen popup from R.layout.pop with three rows: call dials Const.PHONE, while
     * email and cancel only close it. The BitmapDrawable background with outside touch enabled
     * lets a tap outside close it.
     */
    private void showPopwindow() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);


        RelativeLayout phone = (RelativeLayout) contentView.findViewById(R.id.phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + Const.PHONE));
                startActivity(intent);
            }
        });


        RelativeLayout email = (RelativeLayout) contentView.findViewById(R.id.email);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        RelativeLayout quxiao = (RelativeLayout) contentView.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds the small cache popup from R.layout.pop_del and keeps its icon and text views for
     * DelCache to change.
     */
    private void showPopwindow2() {
        del = LayoutInflater.from(getActivity()).inflate(R.layout.pop_del, null);
        popupWindow2 = new PopupWindow(del, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setTouchable(true);
        popupWindow2.setAnimationStyle(R.style.mypopwindow_anim_style);

        mImageView_dialog_icon = (ImageView) del.findViewById(R.id.popdel_icon);
        mTextView_dialog_txt = (TextView) del.findViewById(R.id.popdel_txt);

    }

    /**
     * Shows the contact popup at the bottom of the screen with no offset; showPopwindow must have
     * run first.
     */
    public void openPopWindow() {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the cache popup centred on the screen; showPopwindow2 must have run first.
     */
    public void openPopWindow2() {
        popupWindow2.showAtLocation(del, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
