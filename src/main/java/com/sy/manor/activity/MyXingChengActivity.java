/*
 * Lists the user's trips with pull-to-refresh paging. getBeans posts the user id, a page size of
 * 10 and the cursor mTrip_id, parses the reply into XingChengBean, and replaces or extends
 * mMytripBeans, which XingChengListAdapter displays. The guide_head layout stays visible until the
 * list first holds an item and is then hidden.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.R;
import com.sy.manor.adapter.XingChengListAdapter;
import com.sy.manor.beans.XingChengBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyXingChengActivity extends AppCompatActivity {

    private ImageView mImageView_back;
    private PullToRefreshListView mListView_xingcheng;
    private LinearLayout headview;
    /**
     * Cursor sent as "id": "0" for the first page, otherwise the trip_id of the last item
     * received.
     */
    private String mTrip_id = "0";
    private XingChengListAdapter madpter;

    private Dialog dialog;
    private List<XingChengBean.DataBean.MytripBean> mMytripBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xing_cheng);
        getSupportActionBar().hide();

        initView();
        getBeans("");
        madpter = new XingChengListAdapter(mMytripBeans);
        mListView_xingcheng.setAdapter(madpter);
        // These labels apply only to the bottom, pull-up loading layout.
        ILoadingLayout endLabelsr = mListView_xingcheng.getLoadingLayoutProxy(
                false, true);
        endLabelsr.setPullLabel("上拉可以加载");

        endLabelsr.setLastUpdatedLabel("正在加载");
        endLabelsr.setReleaseLabel("松开后加载");
        mListView_xingcheng.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the cursor, so the request asks for the first page and a
                // non-empty reply replaces the list.
                mTrip_id = "0";
                getBeans("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Type "1" keeps the current rows and appends the next page after mTrip_id.
                getBeans("1");
            }
        });
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getBeans(final String type) {

        RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiActivity/getMyTrip.jhtml");
        params.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("id", mTrip_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                XingChengBean xingChengBean = gson.fromJson(result, XingChengBean.class);
                // The list changes only when the code is "1" and the page is non-empty. An empty
                // page, even on a reload, leaves the previous rows and the cursor in place.
                // Example: with cursor "0", 10 trips ending at trip_id "18" set the cursor to "18"
                // and replace the rows.
                if (xingChengBean.getCode().equals("1") && xingChengBean.getData().getMytrip().size() != 0) {
                    List<XingChengBean.DataBean.MytripBean> mytrip = xingChengBean.getData().getMytrip();
                    mTrip_id = mytrip.get(mytrip.size() - 1).getTrip_id();
                    if (!"1".equals(type)) {
                        mMytripBeans.clear();
                    }
                    mMytripBeans.addAll(mytrip);
                    madpter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

                // The header is only ever hidden here, once rows exist. It is not shown again if a
                // later reply changes nothing.
                if (mMytripBeans.size() != 0) {
                    headview.setVisibility(View.GONE);
                }
                // Ends the refresh indicator after any outcome, so the list can be pulled again.
                mListView_xingcheng.onRefreshComplete();
            }
        });
    }

    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.xingcheng_bar_back);
        mListView_xingcheng = (PullToRefreshListView) findViewById(R.id.wodexingcheng_listview);
        headview = (LinearLayout) findViewById(R.id.guide_head);
    }

    /**
     * Creates the progress dialog only on the first call, then sets its layout, lets Back cancel
     * it, makes the window background transparent and sets the message text.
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
}
