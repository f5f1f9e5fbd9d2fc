/*
 * Lists the comments for the goods item named by the "goods_id" extra and lets a logged-in user
 * post a new one. getData posts the goods id, a page size of 20 and the paging cursor mId. On a
 * "1" reply it either replaces mConList or appends to it, moves mId to the last item's id, and
 * posts message 1 so handler refreshes the adapter. Pull-down and a successful addPingJia both
 * reset mId to "0" and reload. Pull-up sends the current cursor to fetch the next page. mConList
 * is the list given to MyAdapter, so every load changes it in place before notifying.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sy.manor.R;
import com.sy.manor.adapter.MyAdapter;
import com.sy.manor.beans.PingJiaBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AllPingJiaActivity extends AppCompatActivity {

    private ImageView mView_back;
    private PullToRefreshListView mListView;
    private MyAdapter myAdapter;
    private Button mButton;
    private EditText mEditText;
    private String goods_id;
    private Dialog dialog;
    /**
     * Paging cursor sent as "id". "0" asks for the first page; otherwise it holds the id of the
     * last comment received. For example, after a page whose last item has id "57", the next
     * pull-up sends "57".
     */
    private String mId = "0";
    /**
     * Filled and cleared in place by getData and never reassigned, so the adapter built over it in
     * onCreate only needs notifyDataSetChanged.
     */
    private List<PingJiaBean.ConListBean> mConList = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it handles messages on the main thread. Only
     * what == 1 does anything: it refreshes the list.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setapter();//加载数据
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Only reached from message 1, which getData sends after adding a non-empty page, so the list
     * holds at least one item here.
     */
    private void setapter() {
        Log.e("======>>",""+mConList.size());
        Log.e("问题在哪？",mConList.get(0).getDiscussMsg());
        myAdapter.notifyDataSetChanged();
    }
    //改变系统状态栏
    public void tintStatusBar() {
        // Applies to API 19 and above. Both bars are made translucent and the tint manager paints
        // the status bar with R.color.qianlv.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            Window window = this.getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
            // set a custom tint color for status bar
            tintManager.setTintColor(getResources().getColor(R.color.qianlv));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_ping_jia);
        tintStatusBar();
        ButterKnife.bind(AllPingJiaActivity.this);
        mView_back = (ImageView) findViewById(R.id.pingjia_back);
        mListView = (PullToRefreshListView) findViewById(R.id.pingjia_list);
        // The adapter is attached before any data arrives, so the list starts empty until the
        // first getData reply.
        myAdapter = new MyAdapter(mConList);
        mListView.setAdapter(myAdapter);
        mButton = (Button) findViewById(R.id.pingjia_tijiao);
        mEditText = (EditText) findViewById(R.id.pingjia_bianji);
        // goods_id is sent by both the list request and the post request.
        goods_id = getIntent().getStringExtra("goods_id");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "isLogin" preference defaults to false, so a user who has never logged in
                // gets the login toast instead of a request.
                if ((boolean)SharePreferenceUtils.getParam(AllPingJiaActivity.this,"isLogin",false)){
                    // Only zero-length text is rejected here; the text that is sent is trimmed in
                    // addPingJia.
                    if (TextUtils.isEmpty(mEditText.getText())){
                        Toast.makeText(AllPingJiaActivity.this, "评价内容不能为空!",Toast.LENGTH_SHORT).show();
                    }else {
                        addPingJia();
                    }
                }else {
                    Toast.makeText(AllPingJiaActivity.this, "请登录后再进行评价",Toast.LENGTH_SHORT).show();
                }

            }
        });
        //返回按钮
        mView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.e("======>>",""+mConList.size());


        //为listview配置上拉刷新事件
        ILoadingLayout endLabelsr = mListView.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以加载");// 刚上拉时，显示的提示
        endLabelsr.setLastUpdatedLabel("正在加载");
        endLabelsr.setReleaseLabel("松开后加载");
        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up, which lets each
        // set its own cursor and load type.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the cursor before the call makes this a first-page reload, and the
                // empty loadType makes getData replace the list.
                mId = "0";
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadType "1" keeps the current items and appends the next page, fetched from the
                // cursor left by the previous load.
                getData("1");
            }
        });

        // The first load uses mId's initial value "0" and replaces the empty list.
        getData("");

    }
    /**
     * Shows the loading dialog and posts the goods id, the user id cached under "cacheId" and the
     * trimmed text. On code "1" it clears the input and reloads the first page; any other code
     * only shows the server's msg.
     */
    private void addPingJia() {
        initDialog();
        if (!dialog.isShowing()){
            dialog.show();
        }
        RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/feedback.jhtml");
        params.addBodyParameter("goods_id",goods_id);
        params.addBodyParameter("userid",(String)SharePreferenceUtils.getParam(this,"cacheId",""));
        params.addBodyParameter("content",mEditText.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException if "code" or "msg" is missing. That case only
                    // prints the stack trace, and onFinished still closes the dialog.
                    if (jsonObject.getString("code").equals("1")){
                        Toast.makeText(AllPingJiaActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        mEditText.setText("");
                        // The cursor is reset before reloading so the refreshed first page
                        // replaces the list.
                        mId = "0";
                        getData("");
                    } else {
                        Toast.makeText(AllPingJiaActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AllPingJiaActivity.this, "评价失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog is closed on every
                // outcome from this one place.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * loadType "1" appends a page; any other value replaces the list. Replies whose code is not
     * "1" change nothing.
     */
    private void getData(final String loadType) {
        RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/GetDiscuss.jhtml");
        params.addBodyParameter("goodsId",goods_id);
        params.addBodyParameter("pagesize","20");
        params.addBodyParameter("id",mId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                PingJiaBean pingJiaBean = gson.fromJson(result, PingJiaBean.class);
                if (pingJiaBean.getCode().equals("1")) {
                    // If the page is empty, a refresh clears the list and notifies the adapter
                    // directly. A load-more leaves both the list and mId unchanged, so a later
                    // pull-up repeats the same cursor.
                    if (pingJiaBean.getConList().size()!=0){
                        List<PingJiaBean.ConListBean> conList = pingJiaBean.getConList();
                        // The cursor becomes the id of the last item just received, e.g. a 20-item
                        // page ending in id "57" sets mId to "57".
                        mId = conList.get(conList.size()-1).getId();
                        if (!"1".equals(loadType)){
                            mConList.clear();
                        }
                        mConList.addAll(conList);
                        Log.e("=>>>>=====>>", "" + mConList.size());
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else if (!"1".equals(loadType)) {
                        mConList.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AllPingJiaActivity.this, "加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the pull-to-refresh indicator whatever the outcome, including replies
                // whose code is not "1" and replies with no items.
                mListView.onRefreshComplete();
            }
        });
    }
    /**
     * The dialog is created only on the first call. Later calls reapply the layout, cancelability,
     * transparent background and "Loading..." text to the same instance.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);

        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg1 = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg1.setText("Loading...");
    }
}
