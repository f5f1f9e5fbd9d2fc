/*
 * Shows the shipping details of one order. onCreate reads the order id from the intent, shows a
 * loading dialog and posts the id to the logistics endpoint through xUtils. When the reply code is
 * "1" and the list is non-empty, onSuccess stores the first record in mLogisticsListBean and sends
 * message 1 to mHandler. The handler then loads the goods image, parses the record's embedded
 * logistics JSON into a reversed trace list for myAdapter, fills the carrier and waybill texts,
 * and closes the dialog. mLogisticsListBean is the only hand-off from the callback to the handler,
 * so it must be set before the message is sent.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.beans.WuLiuBean;
import com.sy.manor.beans.WuLiuDeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 物流详情界面
 */
public class WuLiuDetailActivity extends AppCompatActivity {
    private TextView mTextView_status, mTextView_carrier, mTextView_number, mTextView_phone;
    private ImageView mImageView;
    private ListView mListView;
    private ImageView mback;
    private String order_id;
    private myAdapter mMyAdapter;
    private String mGoods_img;
    private String mLogistics;
    private String mOrderNum;
    private String mLogisticsName;
    /**
     * Starts as an empty list and is replaced in JieXi by the traces parsed from the JSON.
     */
    private List<WuLiuDeBean.TracesBean> mTraces = new ArrayList<>();
    private WuLiuDeBean mWuLiuDeBean;
    /**
     * Created in initDialog, shown in onCreate and dismissed by the handler once a record has been
     * applied.
     */
    private Dialog dialog;//dialog对话框
    private WuLiuBean.DataBean.LogisticsListBean mLogisticsListBean;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs it. Field
     * initializers run while the activity is being built on the main thread, so handleMessage may
     * touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is only sent after mLogisticsListBean is set, so this check only
                    // guards against the field being null.
                    if (mLogisticsListBean != null) {
                        mGoods_img = mLogisticsListBean.getGoods_Img();
                        mLogistics = mLogisticsListBean.getLogistics();
                        mLogisticsName = mLogisticsListBean.getLogisticsName();
                        mOrderNum = mLogisticsListBean.getOrderNum();
                        setImg();
                        // If mLogistics is null, JieXi leaves the status text and list untouched,
                        // but the image and info texts are still filled.
                        JieXi();
                        setXinXi();

                        // No message is sent when the reply code is not "1" or the list is empty,
                        // so the dialog stays up. initDialog makes it cancelable, so the user can
                        // close it.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    break;
            }
        }
    };

    private void setImg() {
        // The record holds a relative path, which is appended to the fixed host prefix to form the
        // image URL.
        x.image().bind(mImageView, "http://203.0.113.10/" + mGoods_img);
    }

    /**
     * mLogistics is itself a JSON string inside the server reply, so it needs a second Gson pass
     * into WuLiuDeBean.
     */
    private void JieXi() {
        if (mLogistics != null) {
            Gson gson = new Gson();
            mWuLiuDeBean = gson.fromJson(mLogistics, WuLiuDeBean.class);

            //解析traces
            mTraces = mWuLiuDeBean.getTraces();
            //traces倒序
            Collections.reverse(mTraces);
            // A switch on a String needs a non-null state. "2" and "3" get their own status
            // labels, and any other value, such as "1", falls to the default station-sign text.
            switch (mWuLiuDeBean.getState()) {
                case "2":
                    mTextView_status.setText("物流状态：运输中");
                    break;
                case "3":
                    mTextView_status.setText("物流状态：已签收");
                    break;
                default:
                    mTextView_status.setText("站点签收");
                    break;
            }
            // The adapter gets the list reversed in place. Row 0, which getView marks with the
            // coloured icon, is therefore the last entry of the JSON traces array.
            mMyAdapter = new myAdapter(mTraces);
            mListView.setAdapter(mMyAdapter);
        }
    }

    /**
     * String concatenation turns a null carrier name or order number into the text "null".
     */
    private void setXinXi() {
        mTextView_carrier.setText("承运来源：" + mLogisticsName);
        mTextView_number.setText("运单编号：" + mOrderNum);
        mTextView_phone.setText("官方电话4000000000");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_detail);
        getSupportActionBar().hide();

        mTextView_status = (TextView) findViewById(R.id.wuliu_status);
        mTextView_carrier = (TextView) findViewById(R.id.wuliu_form);
        mTextView_number = (TextView) findViewById(R.id.wuliu_number);
        mTextView_phone = (TextView) findViewById(R.id.wuliu_phone);
        mImageView = (ImageView) findViewById(R.id.wuliu_icon);
        mListView = (ListView) findViewById(R.id.wuliu_list);
        mback = (ImageView) findViewById(R.id.wulidetail_back);

        //从intent获取订单orderid
        order_id = getIntent().getStringExtra("orderid");
        //显示Dialog
        initDialog();
        // initDialog must run first because dialog is null until then. The dialog is shown before
        // getData so it is visible for the whole request.
        dialog.show();
        getData();
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // order_id is sent as a form body field and is null when the intent has no "orderid"
        // extra.
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiOrder/logistics.jhtml");
        entity.addBodyParameter("order_id", order_id);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                WuLiuBean wuLiuBean = gson.fromJson(result, WuLiuBean.class);
                String code = wuLiuBean.getCode();
                // Compared as a string, so the reply must carry a non-null code. Any value other
                // than "1" shows the failure Toast.
                if (code.equals("1")) {
                    //获取集合
                    List<WuLiuBean.DataBean.LogisticsListBean> logisticsList = wuLiuBean.getData().getLogisticsList();
                    // Only the first record is used. An empty list sends no message and leaves the
                    // dialog showing.
                    if (logisticsList.size() != 0) {
                        //获取集合中的第一条
                        mLogisticsListBean = logisticsList.get(0);
                        //发送消息通知主线程
                        Message message = new Message();
                        // The handler only acts on what == 1.
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                } else {
                    Toast.makeText(WuLiuDetailActivity.this, "物流信息获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Network errors are not reported to the user and the dialog stays open.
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

    //设置dialog
    public void initDialog() {
        // The dialog object is reused across calls, but its content view and loading text are set
        // again each time.
        if (dialog == null) {
            dialog = new android.app.Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        // A transparent window background leaves only the loading layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }

    /**
     * Adapter over the reversed trace list. Each row shows the station text and time, with an icon
     * that marks the first row.
     */
    public class myAdapter extends BaseAdapter {
        private List<WuLiuDeBean.TracesBean> mTraces;

        public myAdapter(List<WuLiuDeBean.TracesBean> traces) {
            mTraces = traces;
        }

        @Override
        public int getCount() {
            return mTraces.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, and getItemId returns 0. Rows read mTraces directly
            // in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the root's layout parameters from the XML are not
                // applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wiliu_item, null);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.wuliu_yuan);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.kuaidixinxi);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.kuaidishijian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set an icon, so a recycled row never keeps the coloured marker from
            // row 0.
            if (position == 0) {
                holder.mImageView.setImageResource(R.mipmap.icon_kuaidi);
            } else {
                holder.mImageView.setImageResource(R.mipmap.icon_kuaidi_hui);
            }
            holder.mTextView1.setText(mTraces.get(position).getAcceptStation());
            holder.mTextView2.setText(mTraces.get(position).getAcceptTime());
            return convertView;
        }

        class ViewHolder {
            ImageView mImageView;
            TextView mTextView1;
            TextView mTextView2;
        }
    }
}
