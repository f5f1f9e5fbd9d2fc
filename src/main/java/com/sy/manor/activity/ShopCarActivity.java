/*
 * Shows the signed-in user's shopping cart as a paged pull-to-refresh list, lets the user tick
 * items and keeps a running total of the ticked ones. It deletes one ticked item at a time and
 * sends ticked items to an order-confirmation screen. getData posts to a cart endpoint and fills
 * mShopCarBeans, which the adapter shares along with the static isSelected map keyed by goods id.
 * The adapter's two callbacks and the select-all toggle recompute the total from those two
 * structures. Every request ends by switching between the list and the empty-cart label according
 * to the list size.
 */
package com.sy.manor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.R;
import com.sy.manor.adapter.ShopCarListAdapter;
import com.sy.manor.beans.ShopCarBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopCarActivity extends AppCompatActivity {
    @Bind(R.id.shop_bar_back)
    ImageView mShopBarBack;
    @Bind(R.id.shop_bar_name)
    TextView mShopBarName;
    @Bind(R.id.shop_bar_seach)
    ImageView mShopBarSeach;
    @Bind(R.id.shop_bar)
    RelativeLayout mShopBar;
    @Bind(R.id.shop_list)
    PullToRefreshListView mShopList;
    @Bind(R.id.shop_kexuan)
    ToggleButton mShopKexuan;
    @Bind(R.id.all_money)
    TextView mAllMoney;
    @Bind(R.id.sjop_jiezhang)
    Button mSjopJiezhang;
    @Bind(R.id.show_hide)
    RelativeLayout mShowHide;

    /**
     * This map is static and shared with the adapter, so it outlives one activity instance. It is
     * keyed by goods id, so rows with the same goods id share one tick. Code that calls get and
     * unboxes the result needs an entry for every listed row; getData adds each new row as false.
     */
    private static HashMap<String, Boolean> isSelected = new HashMap<>();
    @Bind(R.id.shopcar_kongbai)
    TextView mShopcarKongbai;

    private Dialog dialog;

    /**
     * Paging cursor sent as the id parameter. "0" asks for the first page, and after each
     * non-empty load it becomes the goods id of the last item received.
     */
    private String mId = "0";


    private List<ShopCarBean.DataBean.ShoppingBean> mShopCarBeans = new ArrayList<>();
    private ShopCarListAdapter mShopCarListAdapter;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        getSupportActionBar().hide();
        // Binding must come before any use of the annotated fields below. The adapter gets the
        // same list and map objects, so in-place changes appear after notifyDataSetChanged.
        ButterKnife.bind(this);

        mShopCarListAdapter = new ShopCarListAdapter(mShopCarBeans, isSelected);
        mShopList.setAdapter(mShopCarListAdapter);
        // Only the bottom (pull-up) loading layout gets these labels; the top layout keeps the
        // library's defaults.
        ILoadingLayout endLabelsr = mShopList.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉可以加载");// 刚上拉时，显示的提示
        endLabelsr.setLastUpdatedLabel("正在加载");// 刷新时
        endLabelsr.setReleaseLabel("松开后加载");// 上拉达到一定距离时，显示的提示
        mShopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down resets the cursor and reloads with an empty flag, so getData replaces the
            // list. Pull-up passes "1", so getData appends the page that follows mId.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mId = "0";
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData("1");

            }
        });
        getData("");

        // This replaces the debounced listener the view binder attached. Back clicks therefore set
        // result code 131 and finish instead of reaching onClick.
        mShopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(131);
                finish();
            }
        });
        mShopKexuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the tick of every listed goods id to the toggle's state, then redraws the
                // rows.
                if (isChecked) {
                    for (int j = 0; j < mShopCarBeans.size(); j++) {
                        isSelected.put(mShopCarBeans.get(j).getGoods_id(), true);
                    }

                } else {
                    for (int i = 0; i < mShopCarBeans.size(); i++) {
                        isSelected.put(mShopCarBeans.get(i).getGoods_id(), false);
                    }
                }


                mShopCarListAdapter.notifyDataSetChanged();
                // Totals only ticked rows that have a non-empty spec name and spec price. Example:
                // ticked rows priced "12.5" x2 and "3" x1 give 25.0 + 3.0 = 28.0, shown as
                // "28.00"; unticking everything shows "0.00".
                double mon = 0;
                for (int i = 0; i < mShopCarBeans.size(); i++) {
                    if (isSelected.get(mShopCarBeans.get(i).getGoods_id()) && (mShopCarBeans.get(i).getSpecName() != null && !TextUtils.isEmpty(mShopCarBeans.get(i).getSpecName()) && mShopCarBeans.get(i).getSpecPrice() != null && !TextUtils.isEmpty(mShopCarBeans.get(i).getSpecPrice()))) {
                        mon += Double.valueOf(mShopCarBeans.get(i).getSpecPrice()) * mShopCarBeans.get(i).getGoodsCount();
                    }
                }


                mAllMoney.setText("" + new DecimalFormat("0.00").format(mon));


            }
        });


        //监听点击checkbox  实时显示总金额的操作
        mShopCarListAdapter.setMyOnClickListener(new MyOnClickListener() {
            // The adapter calls this after a row's checkbox changes. It recomputes the total with
            // the same rule as select-all, reading the ticks from the shared map.
            @Override
            public void onClick() {
                double mon = 0;
                for (int i = 0; i < mShopCarBeans.size(); i++) {
                    if (isSelected.get(mShopCarBeans.get(i).getGoods_id()) && (mShopCarBeans.get(i).getSpecName() != null && !TextUtils.isEmpty(mShopCarBeans.get(i).getSpecName()) && mShopCarBeans.get(i).getSpecPrice() != null && !TextUtils.isEmpty(mShopCarBeans.get(i).getSpecPrice()))) {
                        mon += Double.valueOf(mShopCarBeans.get(i).getSpecPrice()) * mShopCarBeans.get(i).getGoodsCount();
                    }
                }
                mAllMoney.setText(new DecimalFormat("0.00").format(mon));
            }
        });

        //监听点击加减按钮时，改变总金额操作
        mShopCarListAdapter.setChangeClickListener(new changeClickListener() {
            @Override
            public void onClick(int number, int position) {
                // The adapter reports the new quantity and the row index. The count is stored on
                // the bean first so the sum below uses it. The total is recomputed only when the
                // label does not read exactly "00.00".
                mShopCarBeans.get(position).setGoodsCount(number);
                if (!mAllMoney.getText().toString().trim().equals("00.00")) {
                    double mon = 00.00;
                    for (int i = 0; i < mShopCarBeans.size(); i++) {
                        if (isSelected.get(mShopCarBeans.get(i).getGoods_id()) && (mShopCarBeans.get(i).getSpecName() != null && !TextUtils.isEmpty(mShopCarBeans.get(i).getSpecName()) && mShopCarBeans.get(i).getSpecPrice() != null && !TextUtils.isEmpty(mShopCarBeans.get(i).getSpecPrice()))) {
                            mon += Double.valueOf(mShopCarBeans.get(i).getSpecPrice()) * mShopCarBeans.get(i).getGoodsCount();
                        }
                    }
                    mAllMoney.setText(new DecimalFormat("0.00").format(mon));
                }

            }
        });

    }

    /**
     * With no login, no request is made: this only shows the empty label or the list, depending on
     * whether mShopCarBeans is empty. With a login, a loadMore of "1" appends a page, and any
     * other value replaces the list and resets the toggle and the total.
     */
    private void getData(final String loadMore) {
        boolean login = (boolean) SharePreferenceUtils.getParam(ShopCarActivity.this, "isLogin", false);
        if (!login) {
            if (mShopCarBeans.size() == 0) {
                mShopcarKongbai.setVisibility(View.VISIBLE);
                mShopList.setVisibility(View.INVISIBLE);
            } else {
                mShopcarKongbai.setVisibility(View.GONE);
                mShopList.setVisibility(View.VISIBLE);
            }
        } else {
            RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/selectShopping.jhtml");
            // user_id comes from the cached preference cacheId, or an empty string when it is
            // absent. pagesize is fixed at 10, and id carries the mId cursor.
            entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(ShopCarActivity.this, "cacheId", ""));
            entity.addBodyParameter("pagesize", "10");
            entity.addBodyParameter("id", mId);
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // Parses the whole body into ShopCarBean. A code of "1" means the data is
                    // applied; the server's msg is shown in a toast whatever the code.
                    ShopCarBean shopCarBean = gson.fromJson(result, ShopCarBean.class);
                    if (shopCarBean.getCode().equals("1")) {
                        ShopCarBean.DataBean data = shopCarBean.getData();
                        List<ShopCarBean.DataBean.ShoppingBean> shopping = data.getShopping();
                        // The cursor moves only on a non-empty page, so an empty page leaves mId
                        // unchanged and the next pull-up asks from the same point.
                        if (!shopping.isEmpty()) {
                            mId = shopping.get(shopping.size() - 1).getGoods_id();
                        }

                        // New rows start unticked. This also clears the tick of any goods id
                        // already in the map.
                        for (int i = 0; i < shopping.size(); i++) {
                            isSelected.put(shopping.get(i).getGoods_id(), false);
                        }

                        // On refresh the list is cleared before setChecked(false). If the toggle
                        // was on, its listener then loops over an empty list and writes "0.00",
                        // and the line below writes the same value.
                        if (!"1".equals(loadMore)) {
                            mShopCarBeans.clear();
                            mShopKexuan.setChecked(false);
                            mAllMoney.setText("0.00");
                        }

                        // Rows are appended after any clearing, so a refresh shows only the fresh
                        // page. With 10 rows per page, a refresh followed by two pull-ups holds up
                        // to 30 rows.
                        mShopCarBeans.addAll(shopping);
                        mShopCarListAdapter.notifyDataSetChanged();

                    }
                    Toast.makeText(ShopCarActivity.this, shopCarBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancellation, so the refresh indicator always
                    // stops and the empty label always follows the list size.
                    mShopList.onRefreshComplete();
                    if (mShopCarBeans.size() == 0) {
                        mShopcarKongbai.setVisibility(View.VISIBLE);
                        mShopList.setVisibility(View.INVISIBLE);
                    } else {
                        mShopcarKongbai.setVisibility(View.GONE);
                        mShopList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }


    /**
     * Handles the search-bar view, which acts as delete here, and checkout. The back id is listed
     * but has no case, and its listener is replaced in onCreate.
     */
    @OnClick({R.id.shop_bar_back, R.id.shop_bar_seach, R.id.sjop_jiezhang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_bar_seach:
                boolean login = (boolean) SharePreferenceUtils.getParam(ShopCarActivity.this, "isLogin", false);
                if (!login) {
                    Toast.makeText(this, "您未登陆", Toast.LENGTH_SHORT).show();
                } else {
                    // Counts ticked rows. Exactly one opens the delete confirmation; more than
                    // one, or none, shows a toast instead.
                    int xuanzhong = 0;
                    for (int i = 0; i < mShopCarBeans.size(); i++) {
                        if (isSelected.get(mShopCarBeans.get(i).getGoods_id())) {
                            xuanzhong++;
                        }
                    }
                    if (xuanzhong > 1) {
                        Toast.makeText(this, "暂不支持批量删除", Toast.LENGTH_SHORT).show();
                    } else if (xuanzhong == 1) {
                        showDeleteDialog();
                    } else {
                        Toast.makeText(this, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.sjop_jiezhang:
                int xuanzhong = 0;
                for (int i = 0; i < mShopCarBeans.size(); i++) {
                    if (isSelected.get(mShopCarBeans.get(i).getGoods_id())) {
                        xuanzhong++;
                    }
                }
                // Six parallel lists, one entry per ticked row with a non-null goods name and spec
                // price, so index i in each list describes the same item. A row missing either
                // value is left out of all six.
                ArrayList<String> mStrings_id = new ArrayList<>();
                ArrayList<String> mStrings_name = new ArrayList<>();
                ArrayList<String> mStrings_price = new ArrayList<>();
                ArrayList<String> mStrings_goodsName = new ArrayList<>();
                ArrayList<String> mStrings_cover = new ArrayList<>();
                ArrayList<Integer> mStrings_num = new ArrayList<>();

                if (xuanzhong > 0) {
                    for (int i = 0; i < mShopCarBeans.size(); i++) {
                        if (isSelected.get(mShopCarBeans.get(i).getGoods_id())) {
                            if (mShopCarBeans.get(i).getGoodsName() != null && mShopCarBeans.get(i).getSpecPrice() != null) {
                                mStrings_id.add(mShopCarBeans.get(i).getGoods_id());
                                mStrings_num.add(mShopCarBeans.get(i).getGoodsCount());
                                mStrings_name.add(mShopCarBeans.get(i).getSpecName());
                                mStrings_price.add(mShopCarBeans.get(i).getSpecPrice());
                                mStrings_cover.add(mShopCarBeans.get(i).getGoods_img());
                                mStrings_goodsName.add(mShopCarBeans.get(i).getGoodsName());
                            }

                        }
                    }
                    if (mShopCarBeans.size() == 0) {
                        Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ShopCarActivity.this, QueRenDingDanActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Extras the next screen reads: key holds goods ids, value holds
                        // quantities, specname and specprice hold the spec, name holds the goods
                        // name and cover holds the image.
                        intent.putStringArrayListExtra("key", mStrings_id);
                        intent.putIntegerArrayListExtra("value", mStrings_num);
                        intent.putStringArrayListExtra("specname", mStrings_name);
                        intent.putStringArrayListExtra("specprice", mStrings_price);
                        intent.putStringArrayListExtra("name", mStrings_goodsName);
                        intent.putStringArrayListExtra("cover", mStrings_cover);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");

        LayoutInflater inflater = LayoutInflater.from(this);
        View login = inflater.inflate(R.layout.custom_view, null);

        builder.setView(login);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Takes the index of the last ticked row. The dialog opens only with exactly one
                // tick, so that is the selected row.
                int selectedPosition = 0;
                for (int i = 0; i < mShopCarBeans.size(); i++) {
                    if (isSelected.get(mShopCarBeans.get(i).getGoods_id())) {
                        selectedPosition = i;
                    }
                }
                deleteShopping(selectedPosition);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * Shows the loading dialog and posts the row's card id. On code "1" it removes that index and
     * recomputes the total over the remaining ticked rows. The list is read by this index both
     * when the request is built and on success, so position must still point at the same row when
     * the reply arrives.
     */
    private void deleteShopping(final int position) {
        initDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }

        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/deleteShopping.jhtml");
        entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(ShopCarActivity.this, "cacheId", ""));
        entity.addBodyParameter("card_id", mShopCarBeans.get(position).getCard_id());
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        mShopCarBeans.remove(position);
                        mShopCarListAdapter.notifyDataSetChanged();
                        double mon = 0;
                        for (int i = 0; i < mShopCarBeans.size(); i++) {
                            if (isSelected.get(mShopCarBeans.get(i).getGoods_id())) {
                                mon += Double.valueOf(mShopCarBeans.get(i).getSpecPrice()) * mShopCarBeans.get(i).getGoodsCount();
                            }
                        }
                        mAllMoney.setText(new DecimalFormat("0.00").format(mon));
                    }
                    Toast.makeText(ShopCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Whatever the outcome, this dismisses the dialog and updates the empty-cart
                // display; a delete that empties the cart shows the empty label.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mShopCarBeans.size() == 0) {
                    mShopcarKongbai.setVisibility(View.VISIBLE);
                    mShopList.setVisibility(View.INVISIBLE);
                } else {
                    mShopcarKongbai.setVisibility(View.GONE);
                    mShopList.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public interface MyOnClickListener {
        void onClick();
    }

    public interface changeClickListener {
        void onClick(int number, int position);
    }

    /**
     * Creates the dialog once and reuses it. Each call reapplies the layout, transparent
     * background and loading text, and it must run before deleteShopping uses dialog.
     */
    public void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back-key down, sets the same result code 131 as the back button and finishes. The
        // event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(131);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
