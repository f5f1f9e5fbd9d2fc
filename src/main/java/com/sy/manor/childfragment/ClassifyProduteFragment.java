/*
 * Shows a category list fetched from the server and opens the goods list for a tapped row.
 * onCreateView builds the list and its adapter, wires the click handler and then calls getData.
 * getData posts the list type, the page size and id "0" to Const.classify; on success the parsed
 * entries replace mList and the adapter is told to redraw. The click handler looks rows up in
 * mList by position, so mList must stay in the order the adapter shows.
 */
package com.sy.manor.childfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.activity.ProducteListActivity;
import com.sy.manor.adapter.ProductListAdapter;
import com.sy.manor.beans.ZhuanQuBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 分类页的分类列表（apiGoos/classify.jhtml, type 1），点击进入该分类的商品列表
 */
public class ClassifyProduteFragment extends Fragment {

    /** 列表的种类（1 分类，2 品牌）、布局和列表控件，品牌页改用自己的 */
    protected String type = "1";
    protected int layout = R.layout.fragment_classify_produte;
    protected int listId = R.id.classify_produte_list;

    private ListView mListView;
    private ProductListAdapter mAdapter;
    /**
     * Starts empty, so the list shows no rows until the first reply arrives; each refill clears it
     * first rather than appending.
     */
    private List<ZhuanQuBean.DataBean.ClassifyBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        mListView = (ListView) view.findViewById(listId);
        mAdapter = new ProductListAdapter(mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZhuanQuBean.DataBean.ClassifyBean classifyBean = mList.get(position);
                // A tap on an entry that lacks a name or an id starts nothing.
                if (classifyBean.getName() != null && classifyBean.getId() != null) {
                    Intent intent = new Intent(getActivity(), ProducteListActivity.class);
                    // The entry's name goes under the key "type", and this list's own type goes
                    // under "fromType".
                    intent.putExtra("type", classifyBean.getName());
                    intent.putExtra("fromType", type);
                    intent.putExtra("id", classifyBean.getId());
                    startActivity(intent);
                }
            }
        });
        // Runs each time the view is created, so returning to this fragment fetches the list
        // again.
        getData();
        return view;
    }

    private void getData() {
        RequestParams entity = new RequestParams(Const.classify);
        entity.addBodyParameter("type", type);
        entity.addBodyParameter("pagesize", Const.pagesize);
        entity.addBodyParameter("id", "0");
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ZhuanQuBean zhuanQuBean = gson.fromJson(result, ZhuanQuBean.class);
                // A code of "0" only shows msg and leaves the current rows in place.
                if ("0".equals(zhuanQuBean.getCode())) {
                    Toast.makeText(getActivity(), zhuanQuBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (zhuanQuBean.getData() != null && zhuanQuBean.getData().getClassify() != null) {
                    mList.clear();
                    mList.addAll(zhuanQuBean.getData().getClassify());
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Errors, cancellation and completion do nothing, so a failed fetch keeps whatever
            // rows were already shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
