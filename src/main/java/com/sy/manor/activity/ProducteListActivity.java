/*
 * Shows a pull-to-refresh grid of goods, either for one category or for search results handed over
 * by the caller, with sort buttons and cursor-based paging. getData posts to the search endpoint
 * or to the category endpoint, depending on the "type" extra. Each success moves mGoods_id to the
 * last received item's id. It replaces mList, or appends to it when pageFlag is "1". Pull-down and
 * every sort change reset the cursor to "0" and reload, while pull-up fetches the page after the
 * cursor. Tapping an item opens ShopDetailActivity with that item's goods id.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sy.manor.R;
import com.sy.manor.adapter.ProDetailAdapter;
import com.sy.manor.beans.ProducteListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProducteListActivity extends AppCompatActivity {

    private RadioGroup mLayout_paixu;
    /**
     * Backing list shared with proDetailAdapter; it is cleared or extended in place so the adapter
     * keeps the same reference.
     */
    private List<ProducteListBean.DataBean.GoodListBean> mList = new ArrayList<>();
    private PullToRefreshGridView mGridView;
    private ProDetailAdapter proDetailAdapter;
    private ImageView mImageView_back;
    private Dialog dialog;
    private String mGoods_id = "0";
    private TextView mTextView_tatle;
    /**
     * The search keyword from the caller, resent with every later search request so that paging
     * and sorting stay within the same search.
     */
    private String mKeyword;
    /**
     * mListType is the listType sort code sent to the server. mGoods_id is the paging cursor: it
     * holds the goods id of the last loaded item, and "0" means start from the first page.
     */
    private String mListType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producte_detail);
        getSupportActionBar().hide();
        initView();
        setTitleTxt();
        // In search mode the first page comes from the intent instead of the network. The cursor
        // is set to its last goods id, so the first pull-up requests the following page.
        if (getIntent().getStringExtra("type").equals("搜索结果")) {
            mDataBean = (ProducteListBean.DataBean) getIntent().getSerializableExtra("search");
            mKeyword = getIntent().getStringExtra("keyword");
            List<ProducteListBean.DataBean.GoodListBean> goodList = mDataBean.getGoodList();
            mGoods_id = goodList.get(goodList.size() - 1).getGoods_id();
            mList.addAll(goodList);
        } else {
            getData("");
        }

        // Each sort choice sets the listType code, resets the cursor and reloads with pageFlag ""
        // so the grid is replaced. The two quantity sorts use "4" for numup_list and "3" for
        // numlist_down.
        mLayout_paixu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.default_list://默认排列：0、 按默认排序    1、 升序    2、 降序
                        mListType = "0";
                        mGoods_id="0";
                        getData("");
                        break;
                    case R.id.priceup_list:
                        mListType = "1";
                        mGoods_id="0";
                        getData("");
                        break;
                    case R.id.pricedown_list:
                        mListType = "2";
                        mGoods_id="0";
                        getData("");
                        break;
                    case R.id.numup_list:
                        mListType = "4";
                        mGoods_id="0";
                        getData("");
                        break;
                    case R.id.numlist_down:
                        mListType = "3";
                        mGoods_id="0";
                        getData("");
                        break;
                }
            }
        });

        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        proDetailAdapter = new ProDetailAdapter(mList);
        mGridView.setAdapter(proDetailAdapter);
        // Only the pull-up (end) loading layout gets these labels; the pull-down labels keep their
        // defaults.
        final ILoadingLayout endLabelsr = mGridView.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以加载");// 刚上拉时，显示的提示
        endLabelsr.setLastUpdatedLabel("正在加载");
        endLabelsr.setReleaseLabel("松开后加载");// 上拉达到一定距离时，显示的提示
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down restarts from the first page, so the reply replaces the grid rather
                // than extending it.
                mGoods_id = "0";
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Keeps the current cursor; pageFlag "1" makes the reply append below the items
                // already shown.
                getData("1");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList, the same list the adapter displays, so the tapped cell
                // and the goods id match.
                if (mList.get(position).getGoods_id() != null) {
                    Intent intent = new Intent(ProducteListActivity.this, ShopDetailActivity.class);
                    intent.putExtra("goosId", mList.get(position).getGoods_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(ProducteListActivity.this, "服务器异常，商品缺少ID", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * pageFlag "1" means append the next page; any other value means replace the list. The request
     * reads the mode from the "type" extra, so it must stay the same for the life of the activity.
     */
    private void getData(final String pageFlag) {
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("搜索结果")) {
            RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/home/search.jhtml");
            entity.addBodyParameter("keyword", mKeyword);
            entity.addBodyParameter("pagesize", "20");
            // The search endpoint takes the cursor as "id", while the category endpoint below
            // takes it as "pageid".
            entity.addBodyParameter("id", mGoods_id);
            entity.addBodyParameter("listType", mListType);
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Code "0" is a server-reported failure; its msg is shown and neither the
                        // list nor the cursor changes.
                        if ("0".equals(jsonObject.getString("code"))) {
                            Toast.makeText(ProducteListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            ProducteListBean producteListBean = gson.fromJson(result, ProducteListBean.class);
                            List<ProducteListBean.DataBean.GoodListBean> goodList = producteListBean.getData().getGoodList();
                            if (goodList.size() > 0) {
                                // An empty page leaves the cursor where it was, so a later pull-up
                                // asks for the same position again.
                                mGoods_id = goodList.get(goodList.size() - 1).getGoods_id();
                            }
                            // For example, after a sort change the reply of up to 20 goods
                            // replaces the grid. A pull-up then sends the last of those ids and
                            // adds up to 20 more below them.
                            if (!"1".equals(pageFlag)) {
                                mList.clear();
                            }
                            mList.addAll(goodList);
                            proDetailAdapter.notifyDataSetChanged();
                            // On a replacing load an empty reply leaves the grid empty, and this
                            // toast explains why.
                            if (goodList.size() == 0) {
                                Toast.makeText(ProducteListActivity.this, "商品暂无", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The shown items stay, so the cursor goes back to the last of them.
                    if (!mList.isEmpty()) {
                        mGoods_id = mList.get(mList.size() - 1).getGoods_id();
                    }
                    Toast.makeText(ProducteListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success and failure alike, so the pull indicator always stops,
                    // including after the initial load from onCreate.
                    mGridView.onRefreshComplete();
                }
            });
        } else {
            RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/goodslist.jhtml");
            // The category id and fromType come from ProducteActivity's extras; fromType is "3" or
            // "4" depending on which section the category came from.
            String id = getIntent().getStringExtra("id");
            entity.addBodyParameter("id", id);
            // Same cursor semantics as the search branch, but sent under the name "pageid" along
            // with the category id.
            entity.addBodyParameter("pageid", mGoods_id);
            entity.addBodyParameter("pagesize", "20");
            String type = getIntent().getStringExtra("fromType");
            entity.addBodyParameter("type", type);
            entity.addBodyParameter("listType", mListType);
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.getString("code"))) {
                            Toast.makeText(ProducteListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            ProducteListBean producteListBean = gson.fromJson(result, ProducteListBean.class);
                            List<ProducteListBean.DataBean.GoodListBean> goodList = producteListBean.getData().getGoodList();
                            // The cursor advances only when the page is non-empty; a repeat
                            // pull-up at the end of the list therefore resends the same cursor.
                            if (goodList.size() > 0) {
                                mGoods_id = goodList.get(goodList.size() - 1).getGoods_id();
                            }
                            // A pull-down or sort reload clears the old items first; a pull-up
                            // keeps them and appends.
                            if (!"1".equals(pageFlag)) {
                                mList.clear();
                            }
                            mList.addAll(goodList);
                            proDetailAdapter.notifyDataSetChanged();
                            if (goodList.size() == 0) {
                                Toast.makeText(ProducteListActivity.this, "商品暂无", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The shown items stay, so the cursor goes back to the last of them.
                    if (!mList.isEmpty()) {
                        mGoods_id = mList.get(mList.size() - 1).getGoods_id();
                    }
                    Toast.makeText(ProducteListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Stops the pull-to-refresh animation started by the gesture; without it the
                    // header or footer stays in its loading state.
                    mGridView.onRefreshComplete();
                }
            });
        }

    }

    /**
     * The first page of search results, passed in by the caller under "search"; it is set only in
     * search mode and read once in onCreate.
     */
    private ProducteListBean.DataBean mDataBean;


    private void setTitleTxt() {
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            // The title is the "type" extra: a category name from ProducteActivity, or the
            // search-result label in search mode.
            mTextView_tatle.setText(getIntent().getStringExtra("type"));

        }
    }

    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.pro_detail_bar_back);
        mGridView = (PullToRefreshGridView) findViewById(R.id.pro_detail_grid);
        mTextView_tatle = (TextView) findViewById(R.id.pro_detail_bar_name);
        mLayout_paixu = (RadioGroup) findViewById(R.id.paixu);
    }


    /**
     * 初始化加载对话框
     */
    public void initDialog() {

        // Creates the Dialog once and reuses it; the content view and loading text are reapplied
        // on each call.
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
