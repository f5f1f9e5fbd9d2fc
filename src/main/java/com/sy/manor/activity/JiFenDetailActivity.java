/*
 * Shows the user's points history: onCreate wires an adapter to mList and starts one POST with the
 * cached user id, and the reply is parsed with Gson into a JiFenBean. mList is the single store
 * that the inner adapter reads, so the callback replaces its contents in place and notifies,
 * rather than handing over a new list. When the request ends, whether it succeeded or not,
 * onFinished switches between the list and the empty-state label.
 */
package com.sy.manor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sy.manor.Const.Const;
import com.sy.manor.R;
import com.sy.manor.beans.JiFenBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 历史积分明细
 */
public class JiFenDetailActivity extends AppCompatActivity {

    private TextView mBack;
    private ListView mListView;
    private TextView mKongbai;
    /**
     * Created once and never reassigned, because JiFenAdapter reads this exact field on every
     * call.
     */
    private List<JiFenBean.DataBean> mList = new ArrayList<>();
    private JiFenAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_detail);
        getSupportActionBar().hide();
        mBack = (TextView) findViewById(R.id.jifen_detail_back);
        mListView = (ListView) findViewById(R.id.jifen_detail_list);
        mKongbai = (TextView) findViewById(R.id.jifen_detail_kongbai);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new JiFenAdapter();
        mListView.setAdapter(mAdapter);
        // The adapter is attached first, so the refresh in onSuccess has a list to update.
        getData();
    }

    private void getData() {
        RequestParams entity = new RequestParams(Const.getMyIntegral);
        entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(this, Const.CACHE_ID, ""));
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                JiFenBean jiFenBean = gson.fromJson(result, JiFenBean.class);
                // Only a "1" code with a non-null data array replaces the rows; any other reply
                // leaves the previous rows untouched.
                if ("1".equals(jiFenBean.getCode()) && jiFenBean.getData() != null) {
                    // Clearing before adding keeps entries from an earlier load from being
                    // duplicated.
                    mList.clear();
                    mList.addAll(jiFenBean.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so a failed first load also shows
                // the empty label, because mList starts empty.
                if (mList.size() == 0) {
                    mKongbai.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mKongbai.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A non-static inner class, so it can read the activity's mList directly.
     */
    public class JiFenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated once per new row; the holder stored in the tag lets recycled rows skip
                // the view lookups.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jifen_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.jifen_item_title);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.jifen_item_time);
                viewHolder.mAmount = (TextView) convertView.findViewById(R.id.jifen_item_amount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the title, time and amount of the bean at that position.
            JiFenBean.DataBean bean = mList.get(position);
            viewHolder.mTitle.setText(bean.getTitle());
            viewHolder.mTime.setText(bean.getTime());
            viewHolder.mAmount.setText(bean.getAmount());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mAmount;
    }
}
