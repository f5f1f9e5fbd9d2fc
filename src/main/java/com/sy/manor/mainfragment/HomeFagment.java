/*
 * Builds the home page: an auto-scrolling banner pager with page dots, three grids (product areas,
 * local specialty areas and goods), a tour image and shortcut buttons. onCreateView wires views,
 * adapters and a loading dialog, then getHomeData posts one request. Its success callback refills
 * the lists behind the grids in place and rebuilds the banner pages and dots. It also sends
 * message 100 to mHandler1, whose first delivery starts a self-reposting runnable on mHandler that
 * advances the pager every 3 seconds. Pull-to-refresh repeats the same request. onDestroy stops
 * the loop and clears both handlers; a late response sees mHandler1 as null and returns early.
 */
package com.sy.manor.mainfragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.activity.BannerDetailsActivity;
import com.sy.manor.activity.ProducteActivity;
import com.sy.manor.activity.ProducteListActivity;
import com.sy.manor.activity.SeachActivity;
import com.sy.manor.activity.ShopDetailActivity;
import com.sy.manor.activity.TourActivity;
import com.sy.manor.adapter.GridViewLocalAdapter;
import com.sy.manor.adapter.GridViewProductAdapter;
import com.sy.manor.adapter.GridViewShopAdapter;
import com.sy.manor.adapter.HomePagerFragment;
import com.sy.manor.beans.HomeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeFagment extends Fragment implements View.OnClickListener {

    private HomePagerFragment mHomePagerFragment;
    private ViewPager mViewPager;
    /**
     * Banner page views shown by mHomePagerFragment. Before data arrives it holds one placeholder
     * image. Each successful load clears it and refills it with one view per banner.
     */
    private List<ImageView> mViews = new ArrayList<>();
    private RelativeLayout mRelativeLayout_produte, mRelativeLayout_local;
    private ImageView mImageView_tour, mImageView_seach;
    private GridView mGridView_Pro, mGridView_Loc, mGridView_shop;
    private View view;
    private GridViewProductAdapter mGridViewProductAdapter;
    private GridViewLocalAdapter mGridViewLocalAdapter;
    /**
     * These four lists are created once and only ever cleared and refilled, never reassigned,
     * before their adapter is notified.
     */
    private List<HomeBean.DataBean.ProductAreaBean> mProductAreaBeans = new ArrayList<>();
    private List<HomeBean.DataBean.LocAreaBean> mLocAreaBeans = new ArrayList<>();
    private List<HomeBean.DataBean.TripAdsBean> mTripAdsBeans = new ArrayList<>();
    private List<HomeBean.DataBean.GoodslistBean> mGoodslistBeans = new ArrayList<>();
    private GridViewShopAdapter gridViewShopAdapter;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLinearLayout;

    private LinearLayout.LayoutParams params;
    private Handler mHandler = new Handler();//延迟加载
    private Dialog dialog;
    /**
     * Unlike the grid lists, this field is replaced by the list parsed from each response.
     */
    private List<HomeBean.DataBean.FarmBannerBean> farm_banner = new ArrayList<>();
    /**
     * Cleared by the first message 100, so the scroll loop is posted once per fragment instance.
     */
    private boolean refreshBanner = true;
    /** The banner count of the latest message 100; the scroll loop reads it at each step. */
    private int bannerCount;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Handles message 100 from getHomeData. arg1 is stored in bannerCount on every message, so a
     * later load with a different number of banners changes how far the running loop goes.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bannerCount = msg.arg1;
            if (this == null) {
                Log.d("tag", "mHandler is null");
                return;
            }
            // If the hosting activity is finishing, the scroll loop is not started.
            if (HomeFagment.this.getActivity().isFinishing()) {
                Log.d("Tag", "mHandler activity is finishing");
                return;
            }
            // Only the first message 100 starts the loop; later messages only update bannerCount.
            if (msg.what == 100 && refreshBanner) {
                refreshBanner = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reposts itself before moving the page, so it runs every
                        // 3000 ms until its callbacks are removed from mHandler. Trace with
                        // bannerCount 3: item 0 goes to 1, 1 to 2, then 2 wraps to 0. With
                        // bannerCount 0, neither branch matches and the page stays put.
                        mHandler.postDelayed(this, 3000);
                        if (mViewPager.getCurrentItem() < bannerCount - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        } else if (mViewPager.getCurrentItem() == bannerCount - 1) {
                            mViewPager.setCurrentItem(0);
                        }
                    }
                });

            }

        }


    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.home_page_fragment, container, false);
        // initView must run first because setBinner, initAdapter and the listeners below use the
        // views it finds. initAdapter must precede getHomeData, whose callback notifies the
        // adapters.
        initView();
        setBinner();
        mLayoutInflater = LayoutInflater.from(getActivity());
        initAdapter();
        initDialog();
        // The dialog stays up until onFinished of the first request dismisses it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        getHomeData();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeData();
            }
        });
        // A single placeholder page so the pager has content before the first response replaces
        // mViews.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_pager_view, null).findViewById(R.id.banner_view);
        mViews.add(imageView);
        mHomePagerFragment = new HomePagerFragment(mViews);
        mViewPager.setAdapter(mHomePagerFragment);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks one dot per banner view: the dot at the selected position gets point_full
                // and the rest get point_empty. With 3 banners and position 1, dots 0 and 2 are
                // empty and dot 1 is full. This relies on the dot row having at least as many
                // children as mViews.
                for (int i = 0; i < mViews.size(); i++) {
                    ImageView dotImageView = (ImageView) mLinearLayout.getChildAt(i);
                    if (i == position) {
                        dotImageView.setImageResource(R.mipmap.point_full);
                    } else {
                        dotImageView.setImageResource(R.mipmap.point_empty);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //产品专区点击
        mGridView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An area without an id shows a toast and opens nothing. A missing name still
                // opens the list, using a fallback type label and a toast. fromType "3" marks a
                // product area here, while the specialty grid sends "4".
                if (mProductAreaBeans.get(position).getId() != null) {
                    Intent intent = new Intent(getActivity(), ProducteListActivity.class);
                    if (mProductAreaBeans.get(position).getName() != null) {
                        intent.putExtra("type", mProductAreaBeans.get(position).getName());
                    } else {
                        intent.putExtra("type", "XX产品");
                        Toast.makeText(getActivity(), "服务器异常，该类型未命名", Toast.LENGTH_SHORT).show();
                    }
                    intent.putExtra("id", mProductAreaBeans.get(position).getId());
                    intent.putExtra("fromType", "3");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "服务器异常，该类型没有ID", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //特产专区点击
        mGridView_Loc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLocAreaBeans.get(position).getId() != null) {
                    Intent intent = new Intent(getActivity(), ProducteListActivity.class);
                    if (mLocAreaBeans.get(position).getName() != null) {
                        intent.putExtra("type", mLocAreaBeans.get(position).getName());
                    } else {
                        intent.putExtra("type", "XX特产");
                        Toast.makeText(getActivity(), "服务器异常，该类型未命名", Toast.LENGTH_SHORT).show();
                    }
                    intent.putExtra("fromType", "4");
                    intent.putExtra("id", mLocAreaBeans.get(position).getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "服务器异常，该类型没有ID", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //商品点击
        mGridView_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The goods id is passed under the extra key "goosId", which ShopDetailActivity
                // must read under that same spelling.
                if (mGoodslistBeans.get(position).getGoods_id() != null) {
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("goosId", mGoodslistBeans.get(position).getGoods_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "服务器异常，商品缺少ID", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Redraws the whole root view once, 500 ms after the view is created.
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.postInvalidate();
            }
        }, 500);


        return view;
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // 停止轮播任务，避免其在置空后再次访问mHandler
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandler1 != null) {
            // Nulling mHandler1 is what the success callback checks, so a response arriving after
            // destruction touches no views.
            mHandler1.removeMessages(100);
            mHandler1 = null;
            Log.d("tag", "release Handler success");
        }
        super.onDestroy();
    }

    /**
     * 设置binner界面小点的布局参数
     */
    private void setBinner() {
        // Builds the shared layout params for banner dots. The 10 dp side margin is converted to
        // pixels with the screen density, for example density 2.0 gives 20 px on each side.
        mLinearLayout = (LinearLayout) view.findViewById(R.id.bottom_id);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float density = metrics.density;

        //创建子视图布局的时候使用
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        //设置控件与控件之间的间距;
        params.setMargins((int) (10 * density), 0, (int) (10 * density), 0);

    }

    /**
     * 请求首页数据
     */
    private void getHomeData() {

        RequestParams entity = new RequestParams("http://203.0.113.1/byzy/ctrl/apiGoos/home.jhtml");
        // One POST with no parameters. The body is first read as a JSONObject only to check
        // "code"; only the string "1" counts as success and leads to a full Gson parse into
        // HomeBean.
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onDestroy has run (the user left first): the views and handlers are gone.
                if (mHandler1 == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        Gson gson = new Gson();
                        HomeBean homeBean = gson.fromJson(result, HomeBean.class);
                        //产品专区
                        List<HomeBean.DataBean.ProductAreaBean> product_area = homeBean.getData().getProduct_area();
                        mProductAreaBeans.clear();
                        mProductAreaBeans.addAll(product_area);
                        mGridViewProductAdapter.notifyDataSetChanged();
                        //特产专区
                        List<HomeBean.DataBean.LocAreaBean> loc_area = homeBean.getData().getLoc_area();
                        mLocAreaBeans.clear();
                        mLocAreaBeans.addAll(loc_area);
                        mGridViewLocalAdapter.notifyDataSetChanged();
                        //商品！
                        List<HomeBean.DataBean.GoodslistBean> goodslist = homeBean.getData().getGoodslist();
                        mGoodslistBeans.clear();
                        mGoodslistBeans.addAll(goodslist);
                        gridViewShopAdapter.notifyDataSetChanged();
                        //Fram有机轮播图
                        if (farm_banner != null && farm_banner.size() != 0) {
                            farm_banner.clear();
                        }
                        // The old list is cleared first, then the field points at the new one; a
                        // null here skips the whole banner rebuild.
                        farm_banner = homeBean.getData().getFarm_banner();
                        if (farm_banner != null) {
                            //轮播图3秒刷新
                            Message message = new Message();
                            message.what = 100;
                            message.arg1 = farm_banner.size();
                            mHandler1.sendMessage(message);
                            //如果大小不等于0
                            if (mViews.size() != 0) {
                                mViews.clear();
                            }
                            // Dots are removed and re-added so the dot count always matches the
                            // new banner count. addDotView marks dot 0, matching the pager's first
                            // page.
                            if (mLinearLayout.getChildCount() != 0) {
                                mLinearLayout.removeAllViews();
                            }
                            addDotView(farm_banner.size());
                            for (int i = 0; i < farm_banner.size(); i++) {
                                //就是得到某一个子布局
                                final ImageView bannerView = (ImageView) mLayoutInflater.inflate(R.layout.pagerview, null);
                                // mViews was just cleared, so index i always appends in order.
                                mViews.add(i, bannerView);
                                final String banner_url = farm_banner.get(i).getBanner_url();
                                final String banner_name = farm_banner.get(i).getBanner_name();
                                final String banner_id = farm_banner.get(i).getBanner_id();
                                bannerView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), BannerDetailsActivity.class);
                                        intent.putExtra("banner_url", banner_url);
                                        intent.putExtra("banner_name", banner_name);
                                        intent.putExtra("banner_id", banner_id);
                                        startActivity(intent);
                                    }
                                });

                                loadingBanner(bannerView, farm_banner.get(i).getBanner_addr());
                            }
                            // Notified once, after all banner views are added, so the pager
                            // rebuilds its pages from the refilled mViews.
                            mHomePagerFragment.notifyDataSetChanged();
                        }
                        //旅游图
                        List<HomeBean.DataBean.TripAdsBean> trip_ads = homeBean.getData().getTrip_ads();
                        // Only the first trip ad's image is shown in the tour slot, prefixed with
                        // the server host. The whole list is kept for the tour click, which shows
                        // a toast instead while the list is empty.
                        if (trip_ads != null && !trip_ads.isEmpty()) {
                            if (trip_ads.get(0) != null) {
                                if (trip_ads.get(0).getTrip_img() != null) {
                                    ImageOptions options = new ImageOptions.Builder()
                                            .setUseMemCache(true)
                                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                            .setLoadingDrawableId(R.mipmap.home_zhanwei)
                                            .setFailureDrawableId(R.mipmap.home_zhanwei)
                                            .build();
                                    x.image().bind(mImageView_tour, "http://203.0.113.1/" + trip_ads.get(0).getTrip_img(), options);

                                }
                                if (mTripAdsBeans.size() != 0) {
                                    mTripAdsBeans.clear();
                                }
                                mTripAdsBeans.addAll(trip_ads);
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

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
                // Runs when the request ends on either path, so the refresh spinner stops and the
                // loading dialog closes even if the request fails.
                mRefreshLayout.setRefreshing(false);//刷新完毕
                /**dialog退出****/
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Fram有机轮播图加载
     *
     * @param bannerView
     * @param url
     */
    private void loadingBanner(final ImageView bannerView, String url) {
        Log.e("首页banner", url);
        ImageOptions options = new ImageOptions.Builder().setUseMemCache(true)
                .setFailureDrawableId(R.mipmap.home_zhanwei)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();

        // The banner address from the response is a relative path joined to the server host. A
        // failed load shows the home_zhanwei placeholder, and a successful one redraws the page
        // view.
        x.image().bind(bannerView, "http://203.0.113.1/" + url, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                bannerView.postInvalidate();
            }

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

    /**
     * 初始化控件，如果点击则注册点击事件！
     */
    private void initView() {
        mRelativeLayout_produte = (RelativeLayout) view.findViewById(R.id.home_product);
        mRelativeLayout_local = (RelativeLayout) view.findViewById(R.id.home_local);
        mImageView_tour = (ImageView) view.findViewById(R.id.home_tour);
        mImageView_seach = (ImageView) view.findViewById(R.id.home_bar_seach);
        mGridView_Pro = (GridView) view.findViewById(R.id.home_product_grid);
        mGridView_Pro.setFocusable(false);
        mGridView_Loc = (GridView) view.findViewById(R.id.home_local_grid);
        mGridView_Loc.setFocusable(false);
        mGridView_shop = (GridView) view.findViewById(R.id.home_grid_shop);
        mGridView_shop.setFocusable(false);
        mViewPager = (ViewPager) view.findViewById(R.id.home_pager);
        //刷新布局
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_refresh);


        // All four views route to onClick, which tells them apart by view id.
        mRelativeLayout_produte.setOnClickListener(this);
        mRelativeLayout_local.setOnClickListener(this);
        mImageView_tour.setOnClickListener(this);
        mImageView_seach.setOnClickListener(this);

    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        //产品专区
        mGridViewProductAdapter = new GridViewProductAdapter(mProductAreaBeans);
        //特产专区
        mGridViewLocalAdapter = new GridViewLocalAdapter(mLocAreaBeans);
        //商品
        gridViewShopAdapter = new GridViewShopAdapter(mGoodslistBeans);

        mGridView_shop.setAdapter(gridViewShopAdapter);
        mGridView_Pro.setAdapter(mGridViewProductAdapter);
        mGridView_Loc.setAdapter(mGridViewLocalAdapter);

    }

    /**
     * 根据轮播图个数动态显示点
     *
     * @param number
     */

    private void addDotView(int number) {
        for (int i = 0; i < number; i++) {
            ImageView dotImageView = new ImageView(getActivity());
            //给dot设置tag标记
            dotImageView.setTag(i);
            if (i == 0) {
                dotImageView.setImageResource(R.mipmap.point_full);
            } else {
                dotImageView.setImageResource(R.mipmap.point_empty);
            }
            mLinearLayout.addView(dotImageView, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_product:
                Intent intent1 = new Intent(getActivity(), ProducteActivity.class);
                // The same activity opens for both areas; the "tag" extra ("tag1" for products,
                // "tag2" for local specialties) tells it which one.
                intent1.putExtra("tag", "tag1");
                startActivity(intent1);

                break;
            case R.id.home_local:
                Intent intent2 = new Intent(getActivity(), ProducteActivity.class);
                intent2.putExtra("tag", "tag2");
                startActivity(intent2);
                break;
            case R.id.home_tour:
                if (mTripAdsBeans.size() != 0) {
                    Intent intent = new Intent(getActivity(), TourActivity.class);
                    // Passes the trip ads kept from the last successful load under the extra
                    // "tours".
                    intent.putExtra("tours", (Serializable) mTripAdsBeans);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.home_bar_seach:
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
        }
    }

    /**
     * 初始化dialog
     */
    public void initDialog() {
        // A dialog is created only on the first call, but its content, background and message are
        // set again on every call.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.progress_dialog);
        }
        dialog.setContentView(R.layout.dialog);
        // Cancelable, so the user can dismiss the loading dialog before the request finishes.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }
}
