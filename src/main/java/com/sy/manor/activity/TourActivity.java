/*
 * Shows the detail page for one trip. onCreate reads the list of trip ads passed under the "tours"
 * extra. When the first entry has a trip id, getToursDetail posts that id to the server and fills
 * the text views and the embedded web view from the JSON reply. The reply also sets mTrip_img and
 * shareurl and appends to mBeans, and showShare and the sign-up click read those fields later.
 * Sharing or signing up before the reply arrives therefore sees null links or an empty list.
 * initDialog has to run before getToursDetail, because the request code shows and dismisses that
 * dialog.
 */
package com.sy.manor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.beans.HomeBean;
import com.sy.manor.beans.TravelBean;
import com.sy.manor.utils.SharePreferenceUtils;
import com.sy.manor.viewtools.MyWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener, so the back, share and sign-up views all go through one onClick
 * that switches on the view id.
 */
public class TourActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView_back;
    private TextView mTextView_share;
    private RelativeLayout mLayout_baoming;
    /**
     * This empty list is replaced in onCreate by the intent extra, which is null when the extra is
     * absent, so onCreate checks for null before using it.
     */
    private List<HomeBean.DataBean.TripAdsBean> mTripAdsBeans = new ArrayList<HomeBean.DataBean.TripAdsBean>();
    private Dialog dialog;

    private MyWebView mMyWebView;
    private TextView mTextView_name,mTextView_time,mTextView_number,mTextView_money,mTextView_plan,mTextView_endtime,mTextView_say;
    /**
     * Holds trip detail records from successful replies; addAll appends rather than replaces, and
     * onClick only ever reads index 0.
     */
    private List<TravelBean.DataBean.TripDetialBean> mBeans = new ArrayList<>();//保存旅游信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        getSupportActionBar().hide();
        // Unchecked cast: the extra has to be a serializable List of TripAdsBean, or the cast
        // fails here.
        mTripAdsBeans = (List<HomeBean.DataBean.TripAdsBean>) getIntent().getSerializableExtra("tours");
        initView();
        // Has to come before getToursDetail, which calls dialog.isShowing() on the field this
        // creates.
        initDialog();
        // Only the first ad's trip is requested; a missing or empty list, or a null trip id,
        // leaves the page blank and sends no request.
        if (mTripAdsBeans != null && mTripAdsBeans.size() != 0) {
            if (mTripAdsBeans.get(0).getTrip_id() != null) {
                getToursDetail();//请求网络，把信息展示吧
            }
        }

    }

    /**
     * 获取旅游详情
     */
    private void getToursDetail() {
        // The guard stops a second show() if a request starts while the loading dialog is already
        // up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiActivity/trip.jhtml");
        // The server receives only the first ad's trip id, as the form field trip_id.
        entity.addBodyParameter("trip_id",mTripAdsBeans.get(0).getTrip_id());
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of "0" is treated as "no data": every field is cleared and the
                    // server's msg is toasted. Any other code is parsed as a TravelBean.
                    if ("0".equals(jsonObject.getString("code"))) {
                        mTextView_name.setText("");
                        mTextView_endtime.setText("");
                        mTextView_money.setText("");
                        mTextView_number.setText("");
                        mTextView_plan.setText("");
                        mTextView_time.setText("");
                        mTextView_say.setText("");
                        Toast.makeText(TourActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        // Gson maps the whole reply text; getData() is dereferenced without a null
                        // check on the next line.
                        TravelBean travelBean = gson.fromJson(result, TravelBean.class);
                        List<TravelBean.DataBean.TripDetialBean> trip_detial = travelBean.getData().getTrip_detial();
                        // Only the first detail record drives the screen, the share image and the
                        // share link.
                        if (trip_detial != null && trip_detial.size() != 0) {
                            // The reply carries a relative image path, which is prefixed with the
                            // server root here; showShare uses the result as the share image URL.
                            mTrip_img = "http://203.0.113.10/" + trip_detial.get(0).getTrip_img();
                            mBeans.addAll(trip_detial);
                            // Builds the link from the first detail's trip id; showShare shares it
                            // and its copy-link entry puts it on the clipboard.
                            shareurl = "http://203.0.113.10/ctrl/junApi/partakeOf?xing_id=" + trip_detial.get(0).getTrip_id() ;
                            if (trip_detial.get(0) != null) {
                                mTextView_name.setText(trip_detial.get(0).getTrip_name());
                                mTextView_endtime.setText("" + trip_detial.get(0).getEnroll_end_date());
                                mTextView_money.setText("" + trip_detial.get(0).getTrip_vip_price());
                                mTextView_number.setText("" + trip_detial.get(0).getTrip_person());
                                mTextView_plan.setText(trip_detial.get(0).getJourney_plan());
                                mTextView_time.setText(trip_detial.get(0).getStartTime() + "-" + trip_detial.get(0).getTrip_date());
                                mTextView_say.setText(trip_detial.get(0).getTrip_explain());
                                // web_url is relative and is appended to a fixed base path before
                                // loading.
                                mMyWebView.loadUrl("http://app.example/byzy/ctrl/" + trip_detial.get(0).getWeb_url());
                                // The client loads every followed link in the same view and
                                // returns true, so navigation stays inside the embedded page and
                                // does not open an external browser.
                                mMyWebView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        view.loadUrl(url);
                                        return true;
                                    }
                                });
                            }
                        } else  {
                            // An empty or missing detail list clears every field, the same as a
                            // "0" code.
                            mTextView_name.setText("");
                            mTextView_endtime.setText("");
                            mTextView_money.setText("");
                            mTextView_number.setText("");
                            mTextView_plan.setText("");
                            mTextView_time.setText("");
                            mTextView_say.setText("");
                        }
                        // The server's msg is toasted whether or not detail records came back.
                        Toast.makeText(TourActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A parse error is only logged and leaves the fields as they were; the dialog
                    // is still dismissed below because the dismissal sits outside the try.
                    e.printStackTrace();
                }

                // Each callback dismisses the dialog itself (here, onError and onCancelled)
                // because onFinished does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (dialog.isShowing()) {
                    dialog.dismiss();

                }
            }

            // Left empty, so any cleanup added here would be in addition to the per-callback
            // dismissals above.
            @Override
            public void onFinished() {

            }
        });
    }


    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.tour_detail_bar_back);
        mLayout_baoming = (RelativeLayout) findViewById(R.id.tour_baoming);
        mTextView_share = (TextView) findViewById(R.id.tour_detail_bar_share);
        mTextView_name = (TextView) findViewById(R.id.tour_detail_name);
        mTextView_time = (TextView) findViewById(R.id.tour_detail_time);
        mTextView_endtime = (TextView) findViewById(R.id.tour_detail_endtime);
        mTextView_number = (TextView) findViewById(R.id.tour_detail_number);
        mTextView_plan = (TextView) findViewById(R.id.tour_detail_plan);
        mTextView_money = (TextView) findViewById(R.id.tour_detail_money);
        mTextView_say = (TextView) findViewById(R.id.tour_detail_say);
        mMyWebView = (MyWebView) findViewById(R.id.tour_web);
        // JavaScript is enabled for the pages loaded from the reply's web_url.
        mMyWebView.getSettings().setJavaScriptEnabled(true);//启用JavaScript
        mLayout_baoming.setOnClickListener(this);
        mImageView_back.setOnClickListener(this);
        mTextView_share.setOnClickListener(this);
    }

    /**
     * Set only by a successful reply with detail records; until then it is null and is passed to
     * the share panel as null.
     */
    private String mTrip_img;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tour_detail_bar_back://返回
               finish();
                break;
            case R.id.tour_detail_bar_share://分享
                showShare();//分享
                break;
            case R.id.tour_baoming://报名
                //判断是否登录
                Boolean isLogin = (Boolean) SharePreferenceUtils
                        .getParam(this, "isLogin", false);
                // The flag is read from preferences under "isLogin" with a default of false, then
                // unboxed in this test.
                if (isLogin) {
                    Intent intent = new Intent(this, FillPersonDataActivity.class);
                    // Sign-up needs a loaded trip: with mBeans empty, a toast asks the user to go
                    // back and retry; with a null first entry or trip id, nothing happens at all.
                    if (mBeans.size() != 0) {
                        if (mBeans.get(0) != null && mBeans.get(0).getTrip_id() != null) {
                            // FillPersonDataActivity receives the trip id as the "trip_id" extra.
                            intent.putExtra("trip_id", mBeans.get(0).getTrip_id());
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(this,"旅游信息异常，请返回重试",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,"您还未登录，请登录",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private View mDialogView;
    private Dialog setHeadDialog;

    /**
     * Builds a share-target dialog from layout_dialog. show() is called before the window content
     * is replaced, because AlertDialog sets up its own layout when first shown. bindDialogEvent
     * relies on mDialogView being assigned first.
     */
    public void showDialog() {
        setHeadDialog = new AlertDialog.Builder(this).create();
        setHeadDialog.show();
        mDialogView = View.inflate(getApplicationContext(), R.layout.layout_dialog, null);
        setHeadDialog.getWindow().setContentView(mDialogView);
        //设置宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = setHeadDialog.getWindow().getAttributes();
        // Makes the dialog as wide as the default display, measured in pixels.
        lp.width = display.getWidth(); //设置宽度
        setHeadDialog.getWindow().setAttributes(lp);
        bindDialogEvent();
    }

    /**
     * 对话框的点击事件
     */
    private void bindDialogEvent() {
        // Every share option and the close icon has a listener whose only action is to dismiss
        // setHeadDialog; no share call is made from this dialog.
        LinearLayout weixin = (LinearLayout) mDialogView.findViewById(R.id.weixin);
        LinearLayout pengyouquan = (LinearLayout) mDialogView.findViewById(R.id.pengyouquan);
        LinearLayout weibo = (LinearLayout) mDialogView.findViewById(R.id.weibo);
        LinearLayout qqhaoyou = (LinearLayout) mDialogView.findViewById(R.id.qqhaoyou);
        LinearLayout qqkongjian = (LinearLayout) mDialogView.findViewById(R.id.qqkongjian);
        LinearLayout fuzhilianjie = (LinearLayout) mDialogView.findViewById(R.id.fuzhilianjie);

        ImageView imageView = (ImageView) mDialogView.findViewById(R.id.dialog_guanbi);//关闭按钮
        //点击关闭按钮
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });

        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });

        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });

        qqhaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });

        qqkongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });

        fuzhilianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadDialog.dismiss();
            }
        });
    }

    /**
     * Reuses an existing dialog but resets its content view and label on every call. It is
     * cancelable, so the back key can close it mid-request, and its window background is
     * transparent so only the layout shows.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }

    /**
     * Null until a reply with detail records arrives; showShare and its copy-link listener both
     * read it.
     */
    private String shareurl;

    /**
     * 分享
     */
    private void showShare() {
        // Initialises the share library on every share tap, just before the panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("");
        // titleUrl标题跳转链接
        oks.setTitleUrl(shareurl);
        // text是分享文本
        oks.setText(mTextView_name.getText().toString().trim());
        // url是分享链接
        oks.setUrl(shareurl);
        // imageUrl是图片的网络路径
        oks.setImageUrl(mTrip_img);
        // comment是对这条分享的评论
        oks.setComment("示例农场");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareurl);
        //自定义平台
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.copy_link);
        // Adds a custom copy-link entry to the share panel, using a logo and label from resources;
        // its listener puts shareurl on the clipboard as plain text and toasts the copied link.
        String label = getResources().getString(R.string.copy_link);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", shareurl);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(TourActivity.this, "复制链接到剪切板" + shareurl, Toast.LENGTH_SHORT).show();
            }
        };
        // Registers the custom entry before show(), so it appears alongside the built-in
        // platforms.
        oks.setCustomerLogo(logo, label, listener);

        // 启动分享GUI
        oks.show(this);
    }
}
