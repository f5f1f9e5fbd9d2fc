/*
 * Shows one of two category lists, chosen by the "tag" extra, and opens the product list for a
 * tapped category. onCreate binds the views and starts a single server request, then attaches an
 * adapter over mList. The reply arrives asynchronously, after the adapter exists; onSuccess fills
 * mList and refreshes the adapter. A loading dialog is shown before the request and dismissed in
 * onFinished, whatever the outcome. Item taps read the category from mClassify and pass its name,
 * its id and a fromType code to ProducteListActivity.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.adapter.ProductListAdapter;
import com.sy.manor.beans.ZhuanQuBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProducteActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView_back;
    private ImageView mImageView_seach;
    private ListView mListView;
    private TextView mView_name;
    private Dialog dialog;
    /**
     * The category list from the latest reply; null until a reply with data arrives, which is how
     * a tap before loading is detected.
     */
    private List<ZhuanQuBean.DataBean.ClassifyBean> mClassify;
    /**
     * Sent as the "id" parameter; it stays 0 here, so the request always asks for the first 20
     * categories.
     */
    private int startid = 0;
    private ProductListAdapter productListAdapter;
    /**
     * Backing list owned by productListAdapter; it is filled in place so the adapter keeps the
     * same reference.
     */
    private List<ZhuanQuBean.DataBean.ClassifyBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producte);
        getSupportActionBar().hide();
        initView();
        // getData runs before the adapter is created; this works only because onSuccess, which
        // uses productListAdapter, runs after onCreate returns.
        getData();
        productListAdapter = new ProductListAdapter(mList);
        mListView.setAdapter(productListAdapter);
        //跳转页面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mClassify rather than mList; they hold the same items because
                // getData runs once.
                if (mClassify != null) {
                    // A category without a name or id is ignored silently, since both are needed
                    // by the next screen.
                    if (mClassify.get(position).getName() != null && mClassify.get(position).getId() != null) {
                        Intent intent = new Intent(ProducteActivity.this, ProducteListActivity.class);
                        intent.putExtra("type", mClassify.get(position).getName());
                        // The tag maps to fromType: "tag1" gives "3", any other tag gives "4";
                        // this matches the type sent to the server in getData for "tag1" and
                        // "tag2".
                        if (getIntent().getStringExtra("tag").equals("tag1")) {
                            intent.putExtra("fromType", "3");
                        } else {
                            intent.putExtra("fromType", "4");
                        }
                        intent.putExtra("id", mClassify.get(position).getId());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ProducteActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();

                }

            }
        });


    }


    private void getData() {
        initDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/classify.jhtml");
        //判断标记
        if (getIntent().getStringExtra("tag").equals("tag1")) {
            entity.addBodyParameter("type", "3");
        } else if (getIntent().getStringExtra("tag").equals("tag2")) {
            entity.addBodyParameter("type", "4");
        }
        entity.addBodyParameter("pagesize", "20");
        entity.addBodyParameter("id", startid + "");
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ZhuanQuBean zhuanQuBean = gson.fromJson(result, ZhuanQuBean.class);
                // A code of "0" marks a server-side failure, and its msg is shown; mList is left
                // unchanged.
                if ("0".equals(zhuanQuBean.getCode())) {
                    Toast.makeText(ProducteActivity.this, zhuanQuBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    if (zhuanQuBean.getData() != null) {
                        mClassify = zhuanQuBean.getData().getClassify();
                        // Appended rather than replaced; with a single request per screen, the
                        // list starts empty.
                        mList.addAll(mClassify);
                        productListAdapter.notifyDataSetChanged();

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ProducteActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dialog may already be gone, because initDialog makes it cancelable and the
                // user can dismiss it first.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.produte_bar_back);
        mImageView_seach = (ImageView) findViewById(R.id.produte_bar_seach);
        mListView = (ListView) findViewById(R.id.produte_listview);
        mImageView_seach.setOnClickListener(this);
        mImageView_back.setOnClickListener(this);

        mView_name = (TextView) findViewById(R.id.produte_bar_name);
        String tag = getIntent().getStringExtra("tag");
        // Any tag other than "tag2" keeps the title set in the layout.
        if (tag.equals("tag2")) {
            mView_name.setText("地方特产");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.produte_bar_back:
                finish();
                break;
            case R.id.produte_bar_seach:
                startActivity(new Intent(ProducteActivity.this, SeachActivity.class));
                break;
        }
    }


    /**
     * 初始化加载对话框
     */
    public void initDialog() {
        // Reuses one Dialog across calls; the content view and the loading text are reset on every
        // call.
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
