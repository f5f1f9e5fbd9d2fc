/*
 * Shows one product's details, fetched by the id passed in the launching Intent, and lets the user
 * favourite, share, add to cart or buy it. onCreate binds views, wires the tab group, banner pager
 * and dot row, then calls getData, whose POST response is parsed into shopingDetailBean. That bean
 * is the shared state that later steps read, from the banner pages and price text to the spec
 * popup and share sheet. The latest review is filled in through mHandler, and the two tabs swap a
 * picture-and-text fragment or a parameter-list fragment into one container. Cart and purchase go
 * through showPopwindow then openPopWindow, in that order.
 */
package com.sy.manor.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.adapter.HomePagerFragment;
import com.sy.manor.beans.ShopingDetailBean;
import com.sy.manor.childfragment.CanShuFragment;
import com.sy.manor.childfragment.PicAndTxtFragment;
import com.sy.manor.utils.ImgUtil;
import com.sy.manor.utils.SharePreferenceUtils;
import com.sy.manor.viewtools.RadioGroupEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Fields marked with Bind are package-visible because the generated binder assigns them directly;
 * the remaining views are looked up by hand in initView and onCreate.
 */
public class ShopDetailActivity extends AppCompatActivity {

    @Bind(R.id.detail_back)
    ImageView mDetailBack;
    @Bind(R.id.scroll_content)
    FrameLayout mScrollContent;
    @Bind(R.id.shop_scroll)
    ScrollView mShopScroll;
    @Bind(R.id.scroll_toshopcar)
    RelativeLayout mScrollToshopcar;
    @Bind(R.id.scroll_toshare)
    RelativeLayout mScrollToshare;
    @Bind(R.id.scroll_shoucang)
    RelativeLayout mScrollShoucang;
    @Bind(R.id.scroll_jiarushopcar)
    RelativeLayout mScrollJiarushopcar;
    @Bind(R.id.scroll_lijigoumai)
    RelativeLayout mScrollLijigoumai;
    @Bind(R.id.shoucang_star)
    ImageView mShoucangStar;
    @Bind(R.id.shop_scroll_img)
    ViewPager mShopScrollImg;
    /**
     * Backing list shared by reference with the banner adapter; page i here pairs with dot child i
     * of mLinearLayout in onPageSelected.
     */
    private List<ImageView> mViews = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private HomePagerFragment mHomePagerFragment;
    private RadioGroup mRadioGroup;
    private RadioButton mButton1_;
    private RadioButton mButton2_;
    private FragmentManager mFragmentManager;
    private LinearLayout realay;
    @Bind(R.id.shop_chakanpingjia)
    Button mShopChakanpingjia;
    @Bind(R.id.shop_title)
    TextView mShopTitle;
    @Bind(R.id.shop_money)
    TextView mShopMoney;
    @Bind(R.id.shop_youhui)
    TextView mShopYouhui;
    @Bind(R.id.scroll_pingjia)
    TextView mScrollPingjia;
    @Bind(R.id.user_icon)
    ImageView mUserIcon;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.user_time)
    TextView mUserTime;
    @Bind(R.id.user_pingjia)
    TextView mUserPingjia;
    /**
     * Filled from the "goosId" Intent extra in getData, then reused for the review screen and the
     * purchase screen.
     */
    private String goosId;
    /**
     * Layout params shared by every dot added in addDotView; the horizontal margins are set in
     * onCreate.
     */
    private LinearLayout.LayoutParams params;
    private Dialog dialog;
    private ShopingDetailBean shopingDetailBean;
    /**
     * Mirrors the favourite state shown by the star; onClick uses it to pick between delCollection
     * and setCollection, and it only changes when the server answers with code "1".
     */
    private boolean select = false;
    Bitmap shoucang_nopre;
    Bitmap shoucang_pre;
    /**
     * Built in getData from the goods id; the share sheet and its copy-link entry both read it.
     */
    private String shareurl;
    /**
     * Handler created on the main thread in the field initializer; message what 1 runs
     * setFirstPingjia, and any other what is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setFirstPingjia();
                    break;
            }
        }
    };

    /*显示最新一条评价*/
    private void setFirstPingjia() {
        // Both the data block and the last review must be present; otherwise the review area keeps
        // its layout defaults.
        if (shopingDetailBean.getData() != null && shopingDetailBean.getData().getLastDiscuss() != null) {
            // A total of 0 leaves the review header untouched, so it never shows a count of zero.
            if (shopingDetailBean.getData().getTotal() != 0) {
                int total = shopingDetailBean.getData().getTotal();
                mScrollPingjia.setText("商品评价(" + total + ")");
            }

            ShopingDetailBean.DataBean.LastDiscussBean lastDiscuss = shopingDetailBean.getData().getLastDiscuss();
            if (lastDiscuss.getDiscussName() != null) {
                mUserName.setText(lastDiscuss.getDiscussName());
            }
            // An empty time string is skipped as well as null, so the layout's default time text
            // stays.
            if (lastDiscuss.getDiscussTime() != null && !lastDiscuss.getDiscussTime().equals("")) {
                mUserTime.setText(lastDiscuss.getDiscussTime() + "");
            }
            if (lastDiscuss.getDiscussMsg() != null) {
                mUserPingjia.setText(lastDiscuss.getDiscussMsg());
            }
            if (lastDiscuss.getDiscussFace() != null) {
                // The placeholder is shown both while loading and on failure; FIT_XY with crop
                // stretches the face to the icon bounds.
                ImageOptions options = new ImageOptions.Builder()
                        .setUseMemCache(true)
                        .setLoadingDrawableId(R.mipmap.shoppong_cart_zhanwei)
                        .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setCrop(true)
                        .build();
                // The server sends a relative path, so it is appended to the fixed host prefix
                // before loading.
                x.image().bind(mUserIcon, "http://203.0.113.10/" + lastDiscuss.getDiscussFace(), options);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because bind looks every field up in
        // the inflated layout.
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        getSupportActionBar().hide();


        // Both star bitmaps are decoded once here and swapped onto mShoucangStar as the favourite
        // state changes.
        shoucang_nopre = ImgUtil.readBitMap(this, R.mipmap.icon_shoucang);
        shoucang_pre = ImgUtil.readBitMap(this, R.mipmap.icon_shoucang_pre);

        mFragmentManager = getSupportFragmentManager();
        // initView touches bound fields (mScrollContent, mShopTitle), so it has to run after
        // ButterKnife.bind.
        initView();

        // The dot row must be found here, before getData, because addDotView adds children to it
        // when the response arrives.
        mLinearLayout = (LinearLayout) findViewById(R.id.bottom_id);
        float density = getResources().getDisplayMetrics().density;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are converted from 10dp to pixels; at density 2.0 each dot gets 20px on its left
        // and right.
        params.setMargins((int) (10 * density), 0, (int) (10 * density), 0);

        
        // Tab switch: the first tab rebuilds the picture-and-text fragment from pic, the other
        // rebuilds the parameter fragment from list, and each also checks its paired button.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.scroll_group1) {
                    initFragment(pic, list, 1);
                    mButton1_.setChecked(true);

                } else {
                    initFragment(pic, list, 2);
                    mButton2_.setChecked(true);
                }
            }
        });
        // The adapter receives mViews itself, so pages added later in getData appear once
        // notifyDataSetChanged is called.
        mHomePagerFragment = new HomePagerFragment(mViews);
        mShopScrollImg.setAdapter(mHomePagerFragment);

        mShopScrollImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Paints dot i full only when i is the selected page; with 4 pages and position 2,
                // dots 0, 1 and 3 are empty and dot 2 is full.
                for (int i = 0; i < mViews.size(); i++) {
                    ImageView dotImageView = (ImageView) mLinearLayout.getChildAt(i);
                    if (i == position)
                        dotImageView.setImageResource(R.mipmap.point_full);
                    else
                        dotImageView.setImageResource(R.mipmap.point_empty);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The request is started last, after the pager, dot row and tab listener exist, because
        // its callback fills all of them.
        getData();
    }

    @Override
    protected void onDestroy() {

        // Drops the activity's references to the two star bitmaps before teardown.
        shoucang_nopre = null;
        shoucang_pre = null;
        super.onDestroy();
    }

    /**
     * Loads the goods detail and drives every view fill from its response; the loading dialog
     * opens here and closes in onFinished whatever the outcome.
     */
    private void getData() {
        // initDialog must run first because dialog stays null until it is created there.
        initDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }

        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/goodsDetail.jhtml");
        goosId = getIntent().getStringExtra("goosId");

        /*分享地址*/
        shareurl = "http://203.0.113.10/ctrl/junApi/partakeOf?goods_id=" + goosId;

        // Only logged-in sessions send user_id; otherwise the request carries just goods_id.
        if ((Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
            String myid = (String) SharePreferenceUtils.getParam(ShopDetailActivity.this, "cacheId", "");
            entity.addBodyParameter("user_id", myid);
        }
        entity.addBodyParameter("goods_id", goosId);

        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The whole response replaces shopingDetailBean; later clicks read this instance,
                // so before it arrives hasGoods returns false.
                shopingDetailBean = gson.fromJson(result, ShopingDetailBean.class);
                Log.e("商品详情返回", result);
                // Code "1" marks success; any other code shows the server's msg and leaves the
                // screen unfilled.
                if (shopingDetailBean.getCode().equals("1")) {
                    /*评价显示*/
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);


                    if (shopingDetailBean.getData().getCovers() != null) { //走马灯
                        List<String> covers = shopingDetailBean.getData().getCovers();

                        // Dots are added before the pages, one per cover, so dot i matches page i.
                        addDotView(covers.size());

                        if (covers.size() != 0) {
                            for (int i = 0; i < covers.size(); i++) {

                                // Each page is inflated without a parent and inserted at index i;
                                // loadingBanner then binds every page added so far to the cover
                                // with the same index.
                                ImageView inflate = (ImageView) getLayoutInflater().inflate(R.layout.pagerview, null);
                                mViews.add(i, inflate);
                                loadingBanner(mViews, covers);
                            }
                            mHomePagerFragment.notifyDataSetChanged();
                        } else {
                            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.pagerview, null);
                            mViews.add(imageView);
                            mHomePagerFragment.notifyDataSetChanged();
                        }

                    }
                    if (shopingDetailBean.getData() != null && shopingDetailBean.getData().getGoods() != null) {
                        ShopingDetailBean.DataBean.GoodsBean goods = shopingDetailBean.getData().getGoods();
                        // A price of 0 leaves the price text as it is; price 12.5 with unit "kg"
                        // shows "¥12.5/kg", and with no unit just "¥12.5".
                        if (goods.getGoods_price() != 0) {
                            if (goods.getUnitStr() != null) {
                                mShopMoney.setText("¥" + String.valueOf(goods.getGoods_price()) + "/" + goods.getUnitStr());

                            } else {
                                mShopMoney.setText("¥" + String.valueOf(goods.getGoods_price()));

                            }
                        }
                        if (goods.getGoods_name() != null) {
                            mShopTitle.setText(goods.getGoods_name());
                        }

                        // The promotion line is a fixed text, not taken from the response.
                        mShopYouhui.setText("优惠活动：包邮");
                    }

                    if (shopingDetailBean.getData() != null && shopingDetailBean.getData().getGoods() != null) {
                        // pic becomes a page address built from the goods id and is handed to
                        // PicAndTxtFragment; with no goods it stays empty.
                        pic = "http://shop.example/byzy/ctrl/junApi/titleTo.jhtml?goods_id=" + shopingDetailBean.getData().getGoods().getGoods_id();
                    } else {
                        pic = "";
                    }


                    // Each parameter becomes a "name:   value" string inserted at its index; when
                    // params is null, list gets a single fallback entry instead.
                    if (shopingDetailBean.getData() != null && shopingDetailBean.getData().getParams() != null) {
                        List<ShopingDetailBean.DataBean.ParamsBean> params = shopingDetailBean.getData().getParams();
                        if (params.size() != 0) {
                            for (int i = 0; i < params.size(); i++) {
                                String parm = params.get(i).getGoodsParamName() + ":   " + params.get(i).getGoodsParamValue();
                                list.add(i, parm);
                            }
                        }

                    } else {
                        list.add("参数无");
                    }

                    // The first tab's fragment is shown by default once pic and list are ready.
                    initFragment(pic, list, 1);

                    // collect_type "1" shows the filled star and sets select; any other value
                    // shows the empty star, and null leaves both unchanged.
                    if (shopingDetailBean.getData().getGoods() != null && shopingDetailBean.getData().getGoods().getCollect_type() != null) {
                        if (shopingDetailBean.getData().getGoods().getCollect_type().equals("1")) {
                            mShoucangStar.setImageBitmap(shoucang_pre);
                            select = true;
                        } else {
                            mShoucangStar.setImageBitmap(shoucang_nopre);
                            select = false;
                        }
                    }
                } else {
                    Toast.makeText(ShopDetailActivity.this, shopingDetailBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            // Errors and cancellation have no handling of their own; the user only sees the dialog
            // close in onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Called after success, error or cancel, so the loading dialog is closed on every
            // path.
            @Override
            public void onFinished() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds page i to cover i for every page in views, so views must not be longer than covers.
     */
    private void loadingBanner(List<ImageView> views, List<String> covers) {
        ImageOptions options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setFailureDrawableId(R.mipmap.home_zhanwei)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        for (int i = 0; i < views.size(); i++) {
            x.image().bind(views.get(i), "http://203.0.113.10/" + covers.get(i), options);
        }
    }

    /**
     * Gives the title focus and makes the fragment frame non-focusable, so the ScrollView does not
     * scroll to a focused child inside the fragment container when the content loads.
     */
    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.scroll_group);
        mButton1_ = (RadioButton) findViewById(R.id.scroll_group1_);
        mButton2_ = (RadioButton) findViewById(R.id.scroll_group2_);
        realay = (LinearLayout) findViewById(R.id.pingjiapingjia);
        mScrollContent.setFocusable(false);
        mShopTitle.setFocusable(true);
        mShopTitle.setFocusableInTouchMode(true);
        mShopTitle.requestFocus();
    }

    private PicAndTxtFragment mPicAndTxtFragment;
    private CanShuFragment mCanShuFragment;
    /**
     * pic and list are filled in getData and read whenever the tabs switch.
     */
    String pic = "";
    ArrayList<String> list = new ArrayList<>();

    /**
     * Builds a new fragment on each call and replaces whatever is in the scroll_content container;
     * type 1 selects the picture-and-text fragment, and any other value selects the parameter
     * fragment.
     */
    private void initFragment(String pic, ArrayList<String> list, int type) {
        if (type == 1) {
            mPicAndTxtFragment = PicAndTxtFragment.newInstance(pic);
            mFragmentManager.beginTransaction().replace(R.id.scroll_content, mPicAndTxtFragment).commit();
        } else {
            mCanShuFragment = CanShuFragment.newInstance(list);
            mFragmentManager.beginTransaction().replace(R.id.scroll_content, mCanShuFragment).commit();
        }

    }

    /**
     * One handler for every clickable view bound with OnClick; the view id picks the action.
     */
    @OnClick({R.id.detail_back, R.id.shop_chakanpingjia, R.id.scroll_toshopcar, R.id.scroll_toshare, R.id.scroll_shoucang, R.id.scroll_jiarushopcar, R.id.scroll_lijigoumai})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_back://返回
                finish();
                break;
            case R.id.shop_chakanpingjia://点击了查看评价
                Intent intent1 = new Intent(ShopDetailActivity.this, AllPingJiaActivity.class);
                intent1.putExtra("goods_id", goosId);
                startActivity(intent1);
                break;
            case R.id.scroll_toshopcar://点击了购物车图标
                Intent intent = new Intent(ShopDetailActivity.this, ShopCarActivity.class);
                // CLEAR_TOP reuses an existing cart activity in the task and finishes the ones
                // above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.scroll_toshare:
                // Sharing needs the goods name and image, so it is skipped until the detail has
                // loaded with goods.
                if (hasGoods()) {
                    showShare();
                }
                break;
            case R.id.scroll_shoucang:
                // A logged-in user toggles the favourite: select true removes it, select false
                // adds it.
                if ((Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
                    if (select) {
                        delCollection();
                    } else {
                        setCollection();
                    }
                } else {
                    Toast.makeText(ShopDetailActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.scroll_jiarushopcar://点击了加入购物车
                // The popup reads spec and goods data, so the click does nothing until the detail
                // has goods.
                if (!hasGoods()) {
                    break;
                }
                if ((Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
                    // showPopwindow creates popupWindow, which openPopWindow then displays; the
                    // "add" action makes the popup add to cart.
                    showPopwindow("add");
                    openPopWindow();
                } else {
                    Toast.makeText(ShopDetailActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.scroll_lijigoumai://点击了立即购买
                if (!hasGoods()) {
                    break;
                }
                if ((Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
                    // Any action other than "add" makes the popup's confirm button open order
                    // confirmation instead.
                    showPopwindow("");
                    openPopWindow();
                } else {
                    Toast.makeText(ShopDetailActivity.this, "您还未登录，不能购买", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /** The goods detail is in: not while its request runs, nor after it failed or came without goods. */
    private boolean hasGoods() {
        return shopingDetailBean != null && shopingDetailBean.getData() != null && shopingDetailBean.getData().getGoods() != null;
    }

    /**
     * Removes the favourite for this goods id and user; the star and select flip only when the
     * server returns code "1", while its msg is shown either way.
     */
    private void delCollection() {
        if (!(Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
            Toast.makeText(ShopDetailActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();

        } else {
            initDialog();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/delCollection.jhtml");
            // Re-reads the id from the Intent into a local, so this request does not depend on
            // getData having set the field.
            String goosId = getIntent().getStringExtra("goosId");
            entity.addBodyParameter("goods_id", goosId);
            entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(ShopDetailActivity.this, "cacheId", ""));
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        if ("1".equals(jsonObject.getString("code"))) {
                            //取消收藏星星处理
                            select = false;
                            mShoucangStar.setImageBitmap(shoucang_nopre);
                        }
                        Toast.makeText(ShopDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Adds the favourite; mirrors delCollection, setting select true and the filled star only on
     * code "1".
     */
    private void setCollection() {
        if (!(Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
            Toast.makeText(ShopDetailActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();

        } else {
            initDialog();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/setCollection.jhtml");

            String goosId = getIntent().getStringExtra("goosId");
            entity.addBodyParameter("goods_id", goosId);
            entity.addBodyParameter("user_id", (String) SharePreferenceUtils.getParam(ShopDetailActivity.this, "cacheId", ""));
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        if ("1".equals(jsonObject.getString("code"))) {
                            //设置收藏星星处理
                            select = true;
                            mShoucangStar.setImageBitmap(shoucang_pre);
                        }
                        Toast.makeText(ShopDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        }
    }


    /**
     * Adds one clickable dot per banner page; each dot's tag holds its index, so tapping dot 2
     * moves the pager to page 2, and only dot 0 starts full.
     */
    private void addDotView(int size) {

        for (int i = 0; i < size; i++) {
            ImageView dotImageView = new ImageView(ShopDetailActivity.this);
            dotImageView.setTag(Integer.valueOf(i));
            dotImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShopScrollImg.setCurrentItem(((Integer) v.getTag()).intValue());
                }
            });
            if (i == 0)
                dotImageView.setImageResource(R.mipmap.point_full);
            else
                dotImageView.setImageResource(R.mipmap.point_empty);
            mLinearLayout.addView(dotImageView, params);
        }
    }

    /**
     * Rebuilt on each showPopwindow call; closePopupWindow sets popupWindow to null after
     * dismissing.
     */
    private View contentView;
    private PopupWindow popupWindow;

    /**
     * Builds the spec, quantity and confirm popup from shopingDetailBean and dims the activity
     * window; it must run before openPopWindow, which shows the window created here.
     */
    private void showPopwindow(final String action) {
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_shop, null);
        popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 取得焦点
        // A background drawable is set so outside touches can dismiss the popup, which PopupWindow
        // needs on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Restores full window opacity however the popup is dismissed, including by a touch
        // outside it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);

            }
        });
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 70% opacity while the popup is open.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        /*标题*/
        TextView txt = (TextView) contentView.findViewById(R.id.pop_shop_txt);
        if (action.equals("add")) {
            txt.setText("加入购物车");
        } else {
            txt.setText("立即购买");
        }
        /*库存*/
        final TextView kuncun = (TextView) contentView.findViewById(R.id.pop_shop_kucun);
        /*价格*/
        final TextView money = (TextView) contentView.findViewById(R.id.pop_shop_money);
        /*规格*/
        final RadioGroupEx radioGroupEx = (RadioGroupEx) contentView.findViewById(R.id.pop_guige);
        if (shopingDetailBean.getData().getSpec() != null) {
            int size = shopingDetailBean.getData().getSpec().size();
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.nav_radiobutton, null);
                // Each button's id equals its index, and the group gets children only in this
                // loop, so getChildAt(checkedId) in the listener returns the checked button.
                radioButton.setId(i);
                radioButton.setText(shopingDetailBean.getData().getSpec().get(i).getGoodsSpecName());

                radioButton.setCompoundDrawables(null, null, null, getResources().getDrawable(R.drawable.select_guige_bg));
                radioButton.setButtonDrawable(null);
                // The first spec starts checked, and the lines below load its name, price and
                // stock as the default selection.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioGroupEx.addView(radioButton);
            }
            // With no specs, mGoodsSpecName and mGoodsSpecprice keep the values from their
            // declarations or from an earlier popup.
            if (shopingDetailBean.getData().getSpec().size() != 0) {
                mGoodsSpecName = shopingDetailBean.getData().getSpec().get(0).getGoodsSpecName();
                mGoodsSpecprice = shopingDetailBean.getData().getSpec().get(0).getGoodsSpecprice();
                kuncun.setText("库存" + shopingDetailBean.getData().getSpec().get(0).getGoodsInventory());
                money.setText("¥" + mGoodsSpecprice + "/" + mGoodsSpecName);
            }
        }


        radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks the checked button up by index and matches its label to a spec by name;
                // with duplicate names the last match sets the name, price and texts.
                RadioButton radioButton = (RadioButton) radioGroupEx.getChildAt(checkedId);
                String checkedName = radioButton.getText().toString();

                for (int i = 0; i < shopingDetailBean.getData().getSpec().size(); i++) {
                    String goodsSpecName = shopingDetailBean.getData().getSpec().get(i).getGoodsSpecName();
                    if (goodsSpecName.equals(checkedName)) {
                        mGoodsSpecName = checkedName;
                        mGoodsSpecprice = shopingDetailBean.getData().getSpec().get(i).getGoodsSpecprice();

                        kuncun.setText("库存" + shopingDetailBean.getData().getSpec().get(i).getGoodsInventory());
                        money.setText("¥" + shopingDetailBean.getData().getSpec().get(i).getGoodsSpecprice() + "/" + shopingDetailBean.getData().getSpec().get(i).getGoodsSpecName());
                    }
                }
            }
        });

        /*商品图标*/
        ImageView icon = (ImageView) contentView.findViewById(R.id.pop_shop_icon);
        /*选中*/
        TextView yixuan = (TextView) contentView.findViewById(R.id.pop_shop_yixuan);
        if (shopingDetailBean.getData().getGoods() != null && shopingDetailBean.getData().getGoods().getGoods_img() != null) {
            String goodsLogoImg = shopingDetailBean.getData().getGoods().getGoods_img();
            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setCrop(true)
                    .build();
            x.image().bind(icon, "http://203.0.113.10/" + goodsLogoImg, options);
        }
        if (shopingDetailBean.getData().getGoods() != null && shopingDetailBean.getData().getGoods().getGoods_name() != null) {
            yixuan.setText(shopingDetailBean.getData().getGoods().getGoods_name());
        }

        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.pop_lijigoumai);
        /*关闭*/
        ImageView close = (ImageView) contentView.findViewById(R.id.pop_close);
        /*加减*/
        ImageView jia = (ImageView) contentView.findViewById(R.id.pop_jia);
        ImageView jian = (ImageView) contentView.findViewById(R.id.pop_jian);
        final TextView shuliang = (TextView) contentView.findViewById(R.id.pop_shangpinshu);
        /*点击加*/
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity goes up by one per tap, for example "3" becomes "4".
                shuliang.setText(Integer.valueOf(shuliang.getText().toString().trim()) + 1 + "");
            }
        });

        /*点击减*/
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never drops below 1: "2" becomes "1", and at "1" the tap does nothing.
                if (Integer.valueOf(shuliang.getText().toString().trim()) >= 2) {
                    shuliang.setText(Integer.valueOf(shuliang.getText().toString().trim()) - 1 + "");
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        // Confirm closes the popup, then adds to cart or opens order confirmation depending on the
        // action string captured at creation.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closePopupWindow();
                if (action.equals("add")) {
                    // Adding needs a spec with a nonzero price and a non-empty name; goods without
                    // specs keep the defaults 0.0 and "", so a toast is shown instead.
                    if (!(mGoodsSpecprice == 0) && !mGoodsSpecName.equals("")) {
                        addShopping(shuliang.getText().toString().trim(), mGoodsSpecName, mGoodsSpecprice);
                    }else {
                        Toast.makeText(ShopDetailActivity.this,"产品规格参数异常，无法添加购物车",Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Order confirmation receives parallel single-element lists for id, quantity,
                    // name and cover; spec name and price are only added when the goods has specs.
                    ArrayList<String> mStrings_id = new ArrayList<>();
                    ArrayList<String> mStrings_specname = new ArrayList<>();

                    ArrayList<String> mStrings_specprice = new ArrayList<>();

                    ArrayList<Integer> mStrings_num = new ArrayList<>();

                    ArrayList<String> mString_cover = new ArrayList<>();
                    ArrayList<String> mString_goodName = new ArrayList<>();

                    Intent intent = new Intent(ShopDetailActivity.this, QueRenDingDanActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mString_goodName.add(shopingDetailBean.getData().getGoods().getGoods_name());
                    mString_cover.add(shopingDetailBean.getData().getGoods().getGoods_img());
                    mStrings_id.add(goosId);
                    mStrings_num.add(Integer.valueOf(shuliang.getText().toString().trim()));
                    if (shopingDetailBean.getData().getSpec() != null && shopingDetailBean.getData().getSpec().size() != 0) {

                        mStrings_specname.add(mGoodsSpecName);
                        mStrings_specprice.add(String.valueOf(mGoodsSpecprice));
                    }
                    intent.putStringArrayListExtra("key", mStrings_id);
                    intent.putIntegerArrayListExtra("value", mStrings_num);
                    intent.putExtra("specname", mStrings_specname);
                    intent.putExtra("specprice", mStrings_specprice);
                    intent.putExtra("name", mString_goodName);
                    intent.putExtra("cover", mString_cover);

                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Spec selected in the popup: set to spec 0 when the popup opens, updated by the radio
     * listener, and read on confirm.
     */
    private String mGoodsSpecName = "";
    private Double mGoodsSpecprice = 0.0;
    private int specposition = 0;

    /**
     * Posts the chosen count, spec name and spec price for this goods id and user; only the
     * server's msg is shown, and the dialog closes in onFinished.
     */
    private void addShopping(String count, String name, Double price) {
        if (!(Boolean) SharePreferenceUtils.getParam(ShopDetailActivity.this, "isLogin", false)) {
            Toast.makeText(ShopDetailActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();

        } else {
            initDialog();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            Log.e(name, price + "");
            RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/addShopping.jhtml");
            String goosId = getIntent().getStringExtra("goosId");
            entity.addBodyParameter("goodsCount", count);
            entity.addBodyParameter("specName", name);
            // This endpoint takes its own key names ("goodsId", "userid", "sepcPrice"), unlike the
            // other requests, which use goods_id and user_id.
            entity.addBodyParameter("sepcPrice", String.valueOf(price));
            entity.addBodyParameter("goodsId", goosId);
            entity.addBodyParameter("userid", (String) SharePreferenceUtils.getParam(ShopDetailActivity.this, "cacheId", ""));
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);

                        Toast.makeText(ShopDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the popup anchored to the bottom edge; popupWindow must already have been built by
     * showPopwindow.
     */
    public void openPopWindow() {
        popupWindow.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 0);

    }

    /**
     * Dismisses the popup, sets popupWindow to null so another call does nothing, and restores
     * full window opacity.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Opens the share sheet with the goods name, image and shareurl; callers must check hasGoods
     * first because goods is read without a null check.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(shopingDetailBean.getData().getGoods().getGoods_name());
        // 标题跳转链接
        oks.setTitleUrl(shareurl);
        // 分享文本
        oks.setText(shopingDetailBean.getData().getGoods().getGoods_name());
        // 分享图片地址
        oks.setImageUrl("http://203.0.113.10/" + shopingDetailBean.getData().getGoods().getGoods_img());
        // 分享链接
        oks.setUrl(shareurl);
        // 评论
        oks.setComment("示例商城");
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl(shareurl);

        // Adds a custom copy-link entry to the share sheet that puts shareurl on the clipboard and
        // shows it in a toast.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.copy_link);
        String label = getResources().getString(R.string.copy_link);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) ShopDetailActivity.this
                        .getSystemService(CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("text", shareurl);
                clipboardManager.setPrimaryClip(data);
                Toast.makeText(ShopDetailActivity.this, "复制链接到剪切板" + shareurl, Toast.LENGTH_SHORT).show();
            }
        };

        oks.setCustomerLogo(logo, label, listener);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Creates the dialog on first use only, then resets its layout, cancelable flag, transparent
     * background and loading text on every call before the caller shows it.
     */
    public void initDialog() {
        if (dialog == null) dialog = new Dialog(ShopDetailActivity.this, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }
}
