/*
 * Lists the user's collection page by page with pull-to-refresh. getData posts the user id, a page
 * size of 10 and the cursor mGood_id, parses the reply into ShouCangBean, and then replaces or
 * extends mCollectionListBeans. ShouCangListAdapter shares that list, and through the
 * delcollection interface it can ask this screen to reload from the first page. Tapping a row
 * opens ShopDetailActivity for that good.
 */
package com.sy.manor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.R;
import com.sy.manor.adapter.ShouCangListAdapter;
import com.sy.manor.beans.ShouCangBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyShouCangActivity extends AppCompatActivity {

    private ImageView mImageView_back;
    private PullToRefreshListView mListView;
    /**
     * Passed by reference to ShouCangListAdapter and read by the click handler, so it is changed
     * in place to keep both in step.
     */
    private List<ShouCangBean.DataBean.CollectionListBean> mCollectionListBeans = new ArrayList<>();
    private ShouCangListAdapter mShouCangListAdapter;
    /**
     * Cursor sent as "id": "0" asks for the first page; otherwise it holds the good_id of the last
     * item received.
     */
    private String mGood_id = "0";
    private TextView mShoucangKongbai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_cang);
        getSupportActionBar().hide();
        initView();
        mShouCangListAdapter = new ShouCangListAdapter(mCollectionListBeans, this);
        mListView.setAdapter(mShouCangListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyShouCangActivity.this, ShopDetailActivity.class);
                // The click position is reduced by one before indexing, so position 1 opens the
                // first item. The raw row id goes along as "my_id".
                intent.putExtra("goosId", mCollectionListBeans.get(position - 1).getGood_id());
                intent.putExtra("my_id", id);
                startActivity(intent);

            }
        });
        ILoadingLayout endLabelsr = mListView.getLoadingLayoutProxy(
                false, true);
        endLabelsr.setPullLabel("上拉可以加载");

        endLabelsr.setLastUpdatedLabel("正在加载");
        endLabelsr.setReleaseLabel("松开后加载");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the cursor before the request, so the server returns the first
                // page and the reply replaces the list.
                mGood_id = "0";
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the type "refresh" appends, so this is the pull-up path despite its name.
                getData("refresh");
            }
        });
        // When the adapter calls refresh, the cursor is reset and the first page is fetched again,
        // replacing the whole list.
        mShouCangListAdapter.setDelcollection(new delcollection() {
            @Override
            public void refresh() {
                mGood_id = "0";
                getData("");
            }

        });

        getData("");
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getData(final String type) {
        RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/getCollection.jhtml");
        params.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("id", mGood_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ShouCangBean shouCangBean = gson.fromJson(result, ShouCangBean.class);
                // Only code "1" touches the list. A non-empty page moves the cursor. A reload
                // clears the list first, so an empty first page leaves it empty and onFinished
                // shows mShoucangKongbai. Example: with cursor "0", a reply of 10 items whose last
                // good_id is "31" sets the cursor to "31" for the next pull-up.
                if (shouCangBean.getCode().equals("1")) {
                    List<ShouCangBean.DataBean.CollectionListBean> collectionList = shouCangBean.getData().getCollectionList();
                    if (collectionList.size() != 0)
                        mGood_id = collectionList.get(collectionList.size() - 1).getGood_id();
                    if (!"refresh".equals(type)) {
                        mCollectionListBeans.clear();
                    }
                    mCollectionListBeans.addAll(collectionList);
                    mShouCangListAdapter.notifyDataSetChanged();
                }
            }

            // Errors are not reported on screen, but onFinished still ends the refresh and sets
            // visibility.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Ends the refresh indicator, then chooses between the list and the empty view
                // from the list's size after this reply.
                mListView.onRefreshComplete();
                if (mCollectionListBeans.size() == 0) {
                    mShoucangKongbai.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mShoucangKongbai.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Must run before onCreate sets the adapter and listeners, because those steps use these
     * fields.
     */
    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.shoucang_bar_back);
        mListView = (PullToRefreshListView) findViewById(R.id.shoucang_listview);
        mShoucangKongbai = (TextView) findViewById(R.id.shoucang_kongbai);
    }

    /**
     * Callback that the adapter uses to ask this screen for a full reload from the first page.
     */
    public interface delcollection {
        public void refresh();
    }
}
