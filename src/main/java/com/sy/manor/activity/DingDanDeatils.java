/*
 * Shows the details of one order. onCreate reads a serialized DingDanBean and an index from the
 * launching intent, picks that order, and writes its status, amount, buyer, address, logistics,
 * number, payment type and creation time into views bound by ButterKnife. The order's goods list
 * is kept in a field that the inner IntoAdapter reads to build one ListView row per item. Tapping
 * the back image finishes the activity.
 */
package com.sy.manor.activity;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sy.manor.R;
import com.sy.manor.beans.DingDanBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DingDanDeatils extends AppCompatActivity {

    @Bind(R.id.about_usdetail_bar_back)
    ImageView mAboutUsdetailBarBack;
    @Bind(R.id.about_us_bar_name)
    TextView mAboutUsBarName;
    @Bind(R.id.about_us_bar)
    RelativeLayout mAboutUsBar;
    @Bind(R.id.order_status)
    TextView mOrderStatus;
    @Bind(R.id.order_allmoney)
    TextView mOrderAllmoney;
    @Bind(R.id.order_money)
    TextView mOrderMoney;
    @Bind(R.id.order_people)
    TextView mOrderPeople;
    @Bind(R.id.order_phone)
    TextView mOrderPhone;
    @Bind(R.id.order_adress)
    TextView mOrderAdress;
    @Bind(R.id.order_wuliu)
    TextView mOrderWuliu;
    @Bind(R.id.order_wuliudetail)
    TextView mOrderWuliudetail;
    @Bind(R.id.order_detail_list)
    ListView mOrderDetailList;
    @Bind(R.id.orderdetail_number)
    TextView mOrderdetailNumber;
    @Bind(R.id.orderdetail_type)
    TextView mOrderdetailType;
    @Bind(R.id.orderdetail_time)
    TextView mOrderdetailTime;
    @Bind(R.id.orderdetail_auto_time)
    TextView mOrderdetailAutoTime;
    /**
     * Goods of the selected order. It is set only when that order is non-null and is shared with
     * IntoAdapter, which reads it for every count and row.
     */
    private List<DingDanBean.DataBean.OrdersBean.GoodslistBean> mGoodslist;
    private List<DingDanBean.DataBean.OrdersBean> mOrders;
    private DingDanBean mDingDanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_deatils);
        // Must come after setContentView so the bound ids exist in the inflated layout; otherwise
        // the required-view lookups fail.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // The "detail" extra must hold a DingDanBean; without it mDingDanBean is null and getData
        // on the next step throws.
        mDingDanBean = (DingDanBean) getIntent().getSerializableExtra("detail");
        // Defaults to 0, the first order, when the extra is missing. The value must be a valid
        // index into the orders list, or get throws IndexOutOfBoundsException.
        int pos = getIntent().getIntExtra("pos", 0);

        mOrders = mDingDanBean.getData().getOrders();
        DingDanBean.DataBean.OrdersBean ordersBean = mOrders.get(pos);
        // A null entry skips all the view filling and the adapter, leaving the views with their
        // layout text; only the back listener below is still set.
        if (ordersBean != null) {
            mGoodslist = ordersBean.getGoodslist();
            String status = ordersBean.getStatus();
            // A switch on a String needs a non-null status. Codes 0, 2, 3, 4 and 5 each set a
            // label, while any other code, such as "1", leaves mOrderStatus unchanged.
            switch (status) {
                case "0":
                    mOrderStatus.setText("待付款");
                    break;
                case "2":
                    mOrderStatus.setText("待发货");
                    break;
                case "3":
                    mOrderStatus.setText("待收货");
                    break;
                case "4":
                    mOrderStatus.setText("已完成");
                    break;
                case "5":
                    mOrderStatus.setText("待退款");
                    break;
            }

            mOrderAllmoney.setText("订单金额（含运费）:¥" + ordersBean.getTotal_fee());
            // The shipping text is a fixed label and is not read from the order.
            mOrderMoney.setText("运费金额：包邮");
            mOrderPeople.setText(ordersBean.getMerber_name());
            mOrderPhone.setText(ordersBean.getMerber_phone());
            mOrderAdress.setText("收货地址:" + ordersBean.getOrder_address());
            if (ordersBean.getLogistics_name() != null) {
                // The logistics name is cast to String, so a non-null value of another type would
                // throw ClassCastException.
                mOrderWuliudetail.setText((String) ordersBean.getLogistics_name());
            }
            if (ordersBean.getOut_trade_no() != null) {
                mOrderdetailNumber.setText("订单编号:" + ordersBean.getOut_trade_no());
            }

            // OrderType "1" selects the first label and every other value selects the second; a
            // null type throws on equals.
            if (ordersBean.getOrderType().equals("1")) {
                mOrderdetailType.setText("微信订单");
            } else {
                mOrderdetailType.setText("支付宝订单");
            }

            mOrderdetailTime.setText("订单创建时间" + ordersBean.getCreated_at());
            mOrderdetailAutoTime.setText("自动确认收货时间");
            // The auto-confirm view is given a label and then hidden, so it never appears.
            mOrderdetailAutoTime.setVisibility(View.GONE);
            // Created after mGoodslist is assigned, because getCount reads that list as soon as
            // the ListView lays out.
            IntoAdapter intoAdapter = new IntoAdapter();
            mOrderDetailList.setAdapter(intoAdapter);
        }
        mAboutUsdetailBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * An inner, non-static class, so it reads the activity's mGoodslist directly and keeps no list
     * of its own.
     */
    public class IntoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null goods list throws here when the ListView asks for its count.
            return mGoodslist.size();
        }

        @Override
        public Object getItem(int position) {
            return mGoodslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new dingdan_item row on every call; because the root is null, the row's
            // top-level layout_ attributes are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dingdan_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.dingdan_list_icon);
            TextView textView_title = (TextView) view.findViewById(R.id.dingdan_mianshu);
            TextView textView_money = (TextView) view.findViewById(R.id.dingdan_money);
            TextView textView_jige = (TextView) view.findViewById(R.id.dingdan_number);

            // getView is only called for positions below getCount, so this check always passes
            // when reached.
            if (mGoodslist.size() != 0) {
                DingDanBean.DataBean.OrdersBean.GoodslistBean goodslistBean = mGoodslist.get(position);
                if (goodslistBean != null) {
                    if (goodslistBean.getGoods_image() != null) {
                        ImageOptions options = new ImageOptions.Builder()
                                .setUseMemCache(true)
                                .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                .build();
                        // The URL is a fixed server prefix plus the item's image path. The memory
                        // cache is used, a failed load shows the placeholder mipmap, and FIT_XY
                        // stretches the image to the view.
                        x.image().bind(imageView, "http://203.0.113.7/" + goodslistBean.getGoods_image(), options);
                    }
                    textView_money.setText(goodslistBean.getSpecPrice() + "元");
                    // A quantity of 0 leaves the count view empty; a quantity of 3 shows "X3".
                    if (goodslistBean.getGoods_quantity() != 0) {
                        textView_jige.setText("X" + goodslistBean.getGoods_quantity());
                    }

                    if (goodslistBean.getGoods_name() != null) {
                        textView_title.setText(goodslistBean.getGoods_name());
                    }
                }
            }
            return view;
        }
    }
}
