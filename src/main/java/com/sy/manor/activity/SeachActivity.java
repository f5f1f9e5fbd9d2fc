/*
 * Runs the product search screen. Search history stored through SqlHelper fills a list, and either
 * tapping a history entry or pressing the search icon with typed text posts the keyword to the
 * search endpoint. A reply with a non-empty goods list opens ProducteListActivity with the result
 * data attached; an empty one shows a toast. Typed keywords are added to the history and the list
 * is refreshed, while the delete label clears both the stored history and the shown list.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.adapter.SeachListAdapter;
import com.sy.manor.beans.ProducteListBean;
import com.sy.manor.utils.SeachHistoryData;
import com.sy.manor.utils.SqlHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SeachActivity extends AppCompatActivity {

    private ImageView mImageView_back;
    private ImageView mImageView_seach;
    private EditText mEditText_seachString;
    private TextView mTextView_del;
    private ListView mListView;
    private SqlHelper mSqlHelper = new SqlHelper();
    /**
     * After onCreate this list is only cleared and refilled in place, never reassigned, so the
     * object handed to the adapter is the one each change reaches.
     */
    private List<String> mStrings = new ArrayList<>();
    private SeachListAdapter mSeachListAdapter;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        getSupportActionBar().hide();
        initView();//初始化控件
        mStrings = mSqlHelper.query();//数据库搜索记录赋值进listview控件

        mSeachListAdapter = new SeachListAdapter(mStrings);
        mListView.setAdapter(mSeachListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                // A history tap searches the stored text as it is, without adding it to the
                // history again.
                if (itemAtPosition!=null){
                    openSearch(itemAtPosition);

                }

            }
        });

        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mImageView_seach.setOnClickListener(new View.OnClickListener() {
            // Holds the text read at the start of each click, so the history step below can still
            // use it.
            private String mString;

            @Override
            public void onClick(View v) {

                mString = mEditText_seachString.getText().toString();
                if (TextUtils.isEmpty(mEditText_seachString.getText())) {
                    Toast.makeText(SeachActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
                } else {
                    openSearch(mString);
                    //经过网络请求得到商品列表  然后弹出，跳转


                }
                // The keyword is saved to history as soon as the search is sent, whatever the
                // search later returns; an empty field skips this step, just as it skipped the
                // search above.
                if (!mString.isEmpty()) {
                    SeachHistoryData seachHistoryData = new SeachHistoryData();
                    seachHistoryData.setHistory(mString);
                    mSqlHelper.insert(seachHistoryData);
                    // The list is read again after the insert, so it shows this search too.
                    mStrings.clear();
                    mStrings.addAll(mSqlHelper.query());
                    mSeachListAdapter.notifyDataSetChanged();
                }
                // The field is cleared after every click, whether or not a search was sent.
                mEditText_seachString.setText("");
            }
        });


        mTextView_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history first and then the shown list, so the two stay in
                // step.
                mSqlHelper.delete();
                mStrings.clear();
                mSeachListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows the loading dialog and posts the keyword with a fixed page size of 20 and fixed id and
     * listType values.
     */
    private void openSearch(final String keyword) {
        // Runs on every search; the dialog object is created only once, but its layout and
        // "加载中..." text are set again each time.
        initDialog();
        if (!dialog.isShowing()){
            dialog.show();
        }
        //请求数据
        RequestParams requestParams = new RequestParams("http://203.0.113.10/app/ctrl/apiGoos/home/search.jhtml");
        requestParams.addBodyParameter("keyword",keyword);
        requestParams.addBodyParameter("pagesize","20");
        requestParams.addBodyParameter("id","0");
        requestParams.addBodyParameter("listType","0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProducteListBean producteListBean = gson.fromJson(result, ProducteListBean.class);
                // Opens the results only when data is present and has at least one goods item. The
                // keyword goes along as an extra, and the whole data object goes under "search".
                if (producteListBean.getData()!=null && producteListBean.getData().getGoodList().size()!=0){
                    Intent intent = new Intent(SeachActivity.this,ProducteListActivity.class);
                    intent.putExtra("type","搜索结果");
                    intent.putExtra("keyword",keyword);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("search",producteListBean.getData());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Toast.makeText(SeachActivity.this,"搜索内容为空",Toast.LENGTH_SHORT).show();
                }
                Log.e("搜索数据",result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are logged with their message and shown to the user as a generic
                // search-failed toast.
                Log.e("搜索失败", String.valueOf(ex.getMessage()));
                Toast.makeText(SeachActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog closes on every outcome; the
                // isShowing check covers a dialog the user already dismissed.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

    }

    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow()
                .setBackgroundDrawableResource(
                        android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中...");
    }

    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.seach_bar_back);
        mImageView_seach = (ImageView) findViewById(R.id.seach_seach);
        mEditText_seachString = (EditText) findViewById(R.id.seach_seach_txt);
        mTextView_del = (TextView) findViewById(R.id.seach_del);
        mListView = (ListView) findViewById(R.id.seach_history);
    }
}
