/*
 * Shows the user's cards as a pull-to-refresh list that is fetched page by page from a server,
 * using the user id stored under cacheId. onCreate binds the views, prepares the loading dialog
 * and the refresh listeners, and then calls getData for the first page. Pull-down reloads and
 * pull-up appends, both through getData. Each reply is parsed with Gson into CardBean and its
 * items go into mCashcouponBeans, which CardAdapter reads to draw rows. onFinished then shows
 * either the list or mKajuanKongbai, depending on whether that list is empty.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.R;
import com.sy.manor.beans.CardBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCardActivity extends AppCompatActivity {

    private ImageView mImageView_back;
    private PullToRefreshListView mListView;
    /**
     * Built by initDialog and shown once in onCreate. Any getData call that finishes dismisses it
     * if it is still showing.
     */
    private Dialog dialog;
    /**
     * Paging cursor that pull-up sends as "id" (a reload sends "0", the first page). After each
     * non-empty page it holds the last item's cash_id.
     */
    private String mCash_id = "0";

    /**
     * Filled by ButterKnife.bind in onCreate. It replaces the list on screen whenever
     * mCashcouponBeans is empty after a request.
     */
    @Bind(R.id.kajuan_kongbai)
    TextView mKajuanKongbai;

    /**
     * CardAdapter reads this list directly, so every change made in getData is followed by
     * notifyDataSetChanged.
     */
    List<CardBean.DataBean.CashcouponBean> mCashcouponBeans = new ArrayList<>();
    private CardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setContentView comes before ButterKnife.bind and the findViewById
        // calls, and initDialog runs before dialog.show. getData is called last, so its callback
        // finds mAdapter and mListView already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);

        ButterKnife.bind(this);
        getSupportActionBar().hide();
        initDialog();
        mImageView_back = (ImageView) findViewById(R.id.card_bar_back);
        mListView = (PullToRefreshListView) findViewById(R.id.card_list);
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The proxy for (false, true) covers only the bottom loading layout, so these labels
        // appear on pull-up and not on pull-down.
        ILoadingLayout endLabelsr = mListView.getLoadingLayoutProxy(
                false, true);
        endLabelsr.setPullLabel("上拉可以加载");
        endLabelsr.setLastUpdatedLabel("正在加载");
        endLabelsr.setReleaseLabel("松开后加载");

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A reload asks for the first page ("0"); the cursor moves only when its answer
                // arrives, so a failed reload leaves pull-up where it was.
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: if the last non-empty page ended with cash_id "57", this request sends
                // id "57" and the reply is appended below the current rows.
                getData("1");
            }
        });
        mAdapter = new CardAdapter();
        mListView.setAdapter(mAdapter);
        dialog.show();


        getData("");
    }

    // type "1" appends the next page after mCash_id; anything else reloads the list from "0"
    private void getData(final String type) {
        // Each request posts the user id from preferences (an empty string if none is stored), a
        // page size of 10 and the paging id.
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiActivity/getMyCard.jhtml");
        entity.addBodyParameter("user_id", (String)SharePreferenceUtils.getParam(this, "cacheId", ""));
        entity.addBodyParameter("pagesize","10");
        entity.addBodyParameter("id", "1".equals(type) ? mCash_id : "0");
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CardBean cardBean = gson.fromJson(result, CardBean.class);
                // Only code "1" changes the list. Any other code leaves mCashcouponBeans as it
                // was, and onFinished still runs.
                if ("1".equals(cardBean.getCode())){
                    List<CardBean.DataBean.CashcouponBean> cashcoupon = cardBean.getData().getCashcoupon();
                    if (cashcoupon.size() != 0)
                        mCash_id = cashcoupon.get(cashcoupon.size()-1).getCash_id();
                    // A reload clears the list first, so the new first page replaces the rows; an
                    // append keeps them. An empty reply to a reload therefore empties the list,
                    // while an empty reply to an append changes neither the rows nor the cursor.
                    if (!"1".equals(type)){
                        mCashcouponBeans.clear();
                    }
                    mCashcouponBeans.addAll(cashcoupon);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                Toast.makeText(MyCardActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                mListView.onRefreshComplete();
                if (dialog.isShowing())
                    dialog.dismiss();

                if (mCashcouponBeans.size() == 0){
                    mKajuanKongbai.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mKajuanKongbai.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Row ids are simply positions, so an id refers to whatever item sits at that position after
     * the latest reload.
     */
    public class CardAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mCashcouponBeans != null ? mCashcouponBeans.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mCashcouponBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is given. Otherwise the ViewHolder
            // stored in the view's tag is reused, which is why each text field is set on every
            // branch below: this overwrites the previous row's values.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mCashcouponBeans.get(position) != null){
                CardBean.DataBean.CashcouponBean cashcouponBean = mCashcouponBeans.get(position);
                // Types "0" and "2" show the spending threshold from cash_limit, and "1" shows
                // none. Any other value empties the name and the threshold.
                switch (cashcouponBean.getCash_type()){
                    case "0":
                        viewHolder.mCardName.setText("代金券");
                        viewHolder.mCardYouhui.setText("满" + cashcouponBean.getCash_limit() + "元可以使用");
                        viewHolder.mCardCard.setBackgroundResource(R.mipmap.button_quan_1);
                        break;
                    case "1":
                        viewHolder.mCardName.setText("礼品券");
                        viewHolder.mCardYouhui.setText("免费选购礼品");
                        viewHolder.mCardCard.setBackgroundResource(R.mipmap.button_quan_2);
                        break;
                    case "2":
                        viewHolder.mCardName.setText("活动券");
                        viewHolder.mCardYouhui.setText("满" + cashcouponBean.getCash_limit() + "元可以使用");
                        viewHolder.mCardCard.setBackgroundResource(R.mipmap.button_quan_3);
                        break;
                    default:
                        viewHolder.mCardName.setText("");
                        viewHolder.mCardYouhui.setText("");
                        break;
                }
                // The validity line needs both times. If either is null the line is cleared rather
                // than showing half a range.
                if (cashcouponBean.getStart_time() != null && cashcouponBean.getEnd_time() != null)
                    viewHolder.mCardTime.setText("有效期：" + cashcouponBean.getStart_time() + "至" + cashcouponBean.getEnd_time());
                else
                    viewHolder.mCardTime.setText("");
                viewHolder.mCardMoney.setText("¥" + cashcouponBean.getCash_price());
                // Only statuses "0" and "1" set a label; any other value empties it.
                if (cashcouponBean.getCoupon_status().equals("0")){
                    viewHolder.mCardUsed.setText("未使用");
                } else if(cashcouponBean.getCoupon_status().equals("1")){
                    viewHolder.mCardUsed.setText("已使用");
                } else {
                    viewHolder.mCardUsed.setText("");
                }
                // This runs after the type switch, so cash_state "1" replaces the type's
                // background with button_quan_4, whatever the type.
                if (cashcouponBean.getCash_state() != null && cashcouponBean.getCash_state().equals("1") ){
                    viewHolder.mCardCard.setBackgroundResource(R.mipmap.button_quan_4);
                }
            }
            return convertView;
        }
    }

    /**
     * Keeps one row's six views so getView does not look them up again. The constructor binds all
     * of them from the inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.card_name)
        TextView mCardName;
        @Bind(R.id.card_youhui)
        TextView mCardYouhui;
        @Bind(R.id.card_money)
        TextView mCardMoney;
        @Bind(R.id.card_used)
        TextView mCardUsed;
        @Bind(R.id.card_time)
        TextView mCardTime;
        @Bind(R.id.card_card)
        RelativeLayout mCardCard;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Creates the dialog only on the first call, then sets its layout, lets Back cancel it, makes
     * the window background transparent so only the layout shows, and sets the message text. The
     * message lookup depends on R.layout.dialog having just been set.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(MyCardActivity.this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");

    }
}
