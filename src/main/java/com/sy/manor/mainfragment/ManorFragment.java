/*
 * Shows the manor screen: an auto-rotating banner pager with dot indicators above one list that
 * switches between all farms and the logged-in user's adopted farms. getData and getMyFarmData
 * post form requests through xUtils and parse the JSON with Gson. They refill the shared lists
 * farms or myFarms and put a fresh adapter on the single ListView. getData also sends message 101
 * with the banner count to mHandler1, which starts one repeating runnable on mHandler;
 * onDestroyView removes that runnable and re-arms the start flag. The tab, pull-to-refresh and
 * item-click listeners all branch on the checked radio button, so the checked tab decides both
 * what is loaded and which screen a tap opens.
 */
package com.sy.manor.mainfragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.activity.BannerDetailsActivity;
import com.sy.manor.activity.ManorAdoptActivity;
import com.sy.manor.activity.ManorFarmActivity;
import com.sy.manor.adapter.ManorListViewAdapter;
import com.sy.manor.adapter.MaonrBannerAdapter;
import com.sy.manor.adapter.MyManorListAdapter;
import com.sy.manor.beans.ManorBean;
import com.sy.manor.beans.MyFarmBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/*
* 庄园
* */
public class ManorFragment extends Fragment {



    private ViewPager mViewPager;
    private RadioGroup mRadioGroup_tab;
    private ListView mListView;
    private View view;
    /**
     * Pages for the banner pager. It starts with one placeholder image, and getData rebuilds it so
     * its size equals the number of dots in mLinearLayout, which onPageSelected depends on.
     */
    private List<ImageView> mViews = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;
    private ManorListViewAdapter mManorListViewAdapter;
    private MaonrBannerAdapter mMaonrBannerAdapter;
    private MyManorListAdapter mMyManorListAdapter;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLinearLayout;
    private LinearLayout.LayoutParams params;
    /**
     * Runs the banner rotation runnable; onDestroyView clears every callback queued on it.
     */
    private Handler mHandler = new Handler();
    private List<ManorBean.DataBean.FarmBean> farms=new ArrayList<>();
    private List<MyFarmBean.DataBean.FarmBean> myFarms=new ArrayList<>();
    private List<ManorBean.DataBean.FarmBannerBean> mManorBannerBeanList=new ArrayList<>();
    /**
     * One Intent reused by every list tap. getData stores the farm data bundle on it under
     * "farmkey", so a farm-tab tap carries that data along with the tapped position.
     */
    public Intent mIntent=new Intent();
    private Dialog dialog;
    /**
     * Banner list from the last non-empty adopted-farms response; only its first entry is passed
     * on to ManorAdoptActivity.
     */
    private List<MyFarmBean.DataBean.farm_bannerBean> mFarm_banner;


    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    /**
     * True until rotation has been started once, so a later message 101 cannot post a second
     * self-rescheduling runnable; onDestroyView sets it back to true.
     */
    private boolean refreshBanner=true;
    /**
     * When true, the next successful getData rebuilds banner pages and dots. getData's onFinished
     * sets it to false, and a pull-to-refresh on the farm tab sets it to true, so plain tab
     * switches reload the list but keep the banners.
     */
    private boolean isresh=true;
    private Handler mHandler1 =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Banner count sent by getData in arg1; the runnable below keeps this value for as
            // long as it runs.
            final int bannerCount = msg.arg1;
            if (this == null) {
                Log.d("tag","mHandler is null");
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {//判断当前activity是否已经结束，如果结束了有可能出现异常
                Log.d("Tag","mHandler activity is finishing");
                return;
            }
            if (msg.what == 101) {//判断标志位
                if(refreshBanner) {
                    refreshBanner=false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reschedules itself before turning the page, so it fires
                            // every 3000 ms until mHandler's callbacks are removed.
                            mHandler.postDelayed(this, 3000);
                            // Advances one page and wraps at the end; with 3 banners the pages go
                            // 0, 1, 2, then back to 0.
                            if (mViewPager.getCurrentItem() < bannerCount - 1) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                            } else if (mViewPager.getCurrentItem() == bannerCount - 1) {
                                mViewPager.setCurrentItem(0);
                            }
                        }
                    });
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.manor_fragment_item, container, false);
        mLayoutInflater=LayoutInflater.from(getActivity());
        // Must run before anything below, because the listeners and adapters use the views it
        // looks up.
        initView();
        // The request is asynchronous, so its callback runs after this method has finished setting
        // mLinearLayout and the adapters that the callback touches.
        getData();
        // Both adapters wrap the shared lists, so refilling farms or myFarms in place changes what
        // they show.
        mManorListViewAdapter=new ManorListViewAdapter(farms);
        mMyManorListAdapter=new MyManorListAdapter(myFarms);

        mListView.setAdapter(mManorListViewAdapter);

        mLinearLayout=(LinearLayout)view.findViewById(R.id.bottom_id);
        //动态创建linearlayout.layoutparans,为imageview添加margins
        float mdensity = getResources().getDisplayMetrics().density;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels; at density 2.0 each dot gets 20 px on
        // the left and on the right.
        params.setMargins((int)(10*mdensity), 0, (int)(10*mdensity), 0);



        //取出轮播图默认的ImageView
        View bannerPage=inflater.inflate(R.layout.banner_pager_view,null);
        ImageView banner=(ImageView) bannerPage.findViewById(R.id.banner_view);
        // Placeholder page so the pager has something to show before banner data arrives.
        mViews.add(banner);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mRadioGroup_tab.getCheckedRadioButtonId()==R.id.farm){
                    // Asks getData to rebuild the banners as well, so a pull-down on this tab
                    // refreshes the banner images too.
                    isresh=true;
                    getData();
                }else {
                    // Resets the paging id so the adopted-farms request starts again from the
                    // first page.
                    goods_id="0";
                    getMyFarmData();
                }

            }
        });
        //初始化轮播图的数据
        mMaonrBannerAdapter=new MaonrBannerAdapter(mViews);
        mViewPager.setAdapter(mMaonrBannerAdapter);
        mRadioGroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(checkedId==R.id.farm){
                    // "aa" marks the tab change made by the not-logged-in branch below; that
                    // change skips the reload and the highlight, and the marker is then cleared.
                    if(!chongfu.equals("aa")) {
                        getData();
                        setCheck("1");
                    }
                    chongfu="";
                }else {

                    // Login state is read from preferences under "isLogin", defaulting to false.
                    if((Boolean)SharePreferenceUtils.getParam(getActivity(),"isLogin",false)) {
                        goods_id="0";
                        getMyFarmData();
                        setCheck("2");
                    }else{
                        Toast.makeText(getActivity(),"您还未登录，无法获得领养数据",Toast.LENGTH_SHORT).show();
                        chongfu="aa";
                        // Puts the selection back on the farm tab, which calls this listener again
                        // with the marker set.
                        mRadioGroup_tab.check(R.id.farm);
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mRadioGroup_tab.getCheckedRadioButtonId()==R.id.farm){
                    mIntent.setClass(getActivity(), ManorFarmActivity.class);
                    mIntent.putExtra("position",position);
                    startActivity(mIntent);
                }else {
                    mIntent.setClass(getActivity(),ManorAdoptActivity.class);
                    // The position indexes myFarms directly, since the adopted tab's adapter wraps
                    // that list.
                    mIntent.putExtra("myFarm",(Serializable) myFarms.get(position));
                    // Passes the first banner of the last adopted-farms response, or null when
                    // there was none.
                    mIntent.putExtra("data",mFarm_banner != null && mFarm_banner.size() != 0 ? (Serializable) mFarm_banner.get(0) : null);
                    startActivity(mIntent);

                }
            }
        });



        //设置轮播图的监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Lights the dot at the selected index and empties every other dot; it needs one
                // dot child per page.
                for(int i=0;i<mViews.size();i++){
                    ImageView imageView=(ImageView)mLinearLayout.getChildAt(i);
                    if(i==position){
                        imageView.setImageResource(R.mipmap.point_full);
                    }else {
                        imageView.setImageResource(R.mipmap.point_empty);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner rotation, since the runnable would otherwise keep rescheduling itself
        // after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Lets the next getData response start rotation again when the view is recreated.
        refreshBanner=true;
    }

    /**
     * Paging cursor for the adopted-farms request: "0" asks for the first page, and each non-empty
     * response stores the id of its last item here.
     */
    private String goods_id="0";
    private void getMyFarmData() {
        RequestParams params=new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/myfarm.jhtml");
        // The user id comes from the "cacheId" preference, or an empty string when nothing is
        // stored.
        params.addBodyParameter("user_id",(String)SharePreferenceUtils.getParam(getActivity(),"cacheId",""));
        params.addBodyParameter("pagesize","10");
        params.addBodyParameter("id",goods_id);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson=new Gson();
                    MyFarmBean myFarmBean = gson.fromJson(result, MyFarmBean.class);
                    // Only code "1" is handled; any other code leaves the list as it was.
                    if(myFarmBean.getCode().equals("1")) {
                        if(myFarmBean.getData().getFarm()!=null&&myFarmBean.getData().getFarm().size()!=0) {
                            // Remembers the id of the last returned farm, e.g. if the items have
                            // ids 7, 8 and 9, the cursor becomes 9.
                            goods_id = myFarmBean.getData().getFarm().get(myFarmBean.getData().getFarm().size() - 1).getId();
                            List<MyFarmBean.DataBean.FarmBean> farm = myFarmBean.getData().getFarm();
                            mFarm_banner = myFarmBean.getData().getFarm_banner();
                            if (myFarms.size() != 0) {
                                myFarms.clear();
                            }
                            // Replaces the old contents rather than appending, so the list shows
                            // only this response.
                            myFarms.addAll(farm);
                            mMyManorListAdapter = new MyManorListAdapter(myFarms);
                            // Switching adapters is what swaps the shared ListView from the farm
                            // list to the adopted list.
                            mListView.setAdapter(mMyManorListAdapter);
                            mManorListViewAdapter.notifyDataSetChanged();
                        }else{
                            // An empty or missing result clears the list, so the adopted tab shows
                            // no rows.
                            myFarms.clear();
                            mMyManorListAdapter = new MyManorListAdapter(myFarms);
                            mListView.setAdapter(mMyManorListAdapter);
                            mManorListViewAdapter.notifyDataSetChanged();
                        }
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
                    // Runs after success, error or cancellation, so the refresh spinner always
                    // stops.
                    mRefreshLayout.setRefreshing(false);
                }
            });
    }


    private void getData() {

        RequestParams params=new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/farmDetail.jhtml");
        // One message per request, filled in only when the response contains banners.
        final Message message=new Message();
        params.addBodyParameter("pagesize","10");
        // Always requests the first page of up to 10 farms.
        params.addBodyParameter("id","0");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The fragment is no longer attached to an activity, so the views and toasts below
                // are not used.
                if (getActivity() == null) {
                    return;
                }
                Gson gson=new Gson();
                ManorBean manorBean = gson.fromJson(result, ManorBean.class);
                if(manorBean.getCode().equals("1")){
                     List<ManorBean.DataBean.FarmBean> farm = manorBean.getData().getFarm();
                     final List<ManorBean.DataBean.FarmBannerBean> farm_banner=
                            manorBean.getData().getFarm_banner();

                    if(farms.size()!=0){
                        farms.clear();
                    }
                    // Replaces the old contents in place so that a farm-tab tap indexes the same
                    // data the list shows.
                    farms.addAll(farm);
                    mManorListViewAdapter=new ManorListViewAdapter(farms);
                    mListView.setAdapter(mManorListViewAdapter);
                    mManorListViewAdapter.notifyDataSetChanged();

                    //数据的传递
                    ManorBean.DataBean data = manorBean.getData();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("farmkey",data);
                    // Later farm-tab taps carry this data together with the tapped position.
                    mIntent.putExtras(bundle);

                    if(farm_banner!=null){

                        message.what=101;
                        message.arg1=farm_banner.size();
                        // Sent on every successful response; mHandler1 starts rotation only when
                        // refreshBanner is still true.
                        mHandler1.sendMessage(message);
                        if(isresh) {
                        // Banner pages and dots are cleared together so their counts stay equal.
                        if(mViews.size()!=0){
                            mViews.clear();
                        }
                        if(mLinearLayout.getChildCount()!=0){
                            mLinearLayout.removeAllViews();
                        }
                            addDotView(farm_banner.size());
                            for (int i = 0; i < farm_banner.size(); i++) {
                                final int finalI = i;
                                ImageView imageView= (ImageView) mLayoutInflater.inflate(R.layout.pagerview,null);
                                // After the clear, index i equals the current size, so each page
                                // is appended in order.
                                mViews.add(i,imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(getActivity(), BannerDetailsActivity.class);
                                        // finalI ties each page to its own banner entry when the
                                        // click runs later.
                                        intent.putExtra("banner_url",farm_banner.get(finalI).getBanner_url());
                                        intent.putExtra("banner_name",farm_banner.get(finalI).getBanner_name());
                                        intent.putExtra("banner_id",farm_banner.get(finalI).getBanner_id());
                                        startActivity(intent);
                                    }
                                });
                                // Loads the image for page i into the page that was just added.
                                loadingBanner(mViews.get(i),farm_banner.get(i).getBanner_addr());

                            }
                            mMaonrBannerAdapter.notifyDataSetChanged();
                        }



                    }

                }else {
                    // Any code other than "1" shows an error toast and leaves the list and banners
                    // as they were.
                    Toast.makeText(getActivity(),"农场数据异常",Toast.LENGTH_SHORT).show();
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
                mRefreshLayout.setRefreshing(false);
                // After the first response of any kind, later getData calls keep the current
                // banners unless a farm-tab refresh asks again.
                isresh=false;
            }
        });

    }
    /**
     * Set to "aa" only while the not-logged-in branch forces the farm tab back on.
     */
    private String chongfu="";

    private void loadingBanner(final ImageView view,String banner_addr) {
        // Cached in memory, stretched to fill the page, and replaced by a bundled banner image
        // when loading fails.
        ImageOptions options=new ImageOptions.Builder()
                .setUseMemCache(true)
                .setFailureDrawableId(R.mipmap.farm_z_banner)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setCrop(true)
                .build();
        // banner_addr is a path relative to the server, so the host prefix is put in front of it.
        x.image().bind(view, "http://203.0.113.10/"+banner_addr, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // Asks for the page to be redrawn once the image has been bound.
                view.postInvalidate();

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
     * Adds one dot per banner; the first starts filled to match page 0, and all the others start
     * empty.
     */
    private void addDotView(int size) {
        for(int i=0;i<size;i++){
            ImageView imageView=new ImageView(getActivity());
            // The tag holds the dot's index.
            imageView.setTag(i);
            if(i==0){
                imageView.setImageResource(R.mipmap.point_full);


            }else {
                imageView.setImageResource(R.mipmap.point_empty);
            }
            // Every dot shares the one params object built in onCreateView, so all dots get the
            // same margins.
            mLinearLayout.addView(imageView, params);

        }

    }

    /**
     * "1" highlights the first tab button, and any other value highlights the second, with the
     * other button set to the default color.
     */
    private void setCheck(String s) {
        if(s.equals("1")){
            mRadioButton1.setBackgroundColor(getResources().getColor(R.color.qianlv));
            mRadioButton2.setBackgroundColor(getResources().getColor(R.color.moRen));

        }else{
            mRadioButton2.setBackgroundColor(getResources().getColor(R.color.qianlv));
            mRadioButton1.setBackgroundColor(getResources().getColor(R.color.moRen));

        }
    }

    private void initView() {
        mRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.manor_refresh);
        mViewPager=(ViewPager) view.findViewById(R.id.manor_pager);
        mRadioGroup_tab=(RadioGroup)view.findViewById(R.id.manor_table);
        mRadioButton1=(RadioButton)view.findViewById(R.id.manor_color1);
        mRadioButton2=(RadioButton)view.findViewById(R.id.manor_color2);
        mListView=(ListView)view.findViewById(R.id.manor_list);
        // Keeps the list from taking focus.
        mListView.setFocusable(false);
    }
    /**
     * 初始化自定义加载Dialog
     */
    public void initDialog() {

        /**
         * 创建自定义样式dialog
         */
        if (dialog == null) {
            // The dialog is created only on the first call and reused after that.
            dialog = new Dialog(getActivity(), R.style.progress_dialog);
        }
        // Content, background and message text are set again on every call, including when the
        // dialog is reused.
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        // The transparent window background means only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }

}
