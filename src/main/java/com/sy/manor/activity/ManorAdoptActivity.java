/*
 * Shows one adopted farm plot: a live stream in a video view, an introduction that folds open and
 * shut, two recorded video thumbnails and an ad banner. onCreate reads the farm and banner objects
 * from the launching intent, finds the views, picks the two stream channels from the farm's video
 * list by area, fills the page in setZhi, then plays the area 0 stream. A radio group switches
 * between the two streams, and the thumbnails and the banner each open their own screen with a URL
 * or ids passed as intent extras.
 */
package com.sy.manor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.model.DeviceInfo;
import com.sy.manor.R;
import com.sy.manor.beans.MyFarmBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ManorAdoptActivity extends AppCompatActivity {


    @Bind(R.id.xiaoping_shipin)
    VideoView mXiaopingShipin;
    @Bind(R.id.manor_detail_bar)
    RelativeLayout mManorDetailBar;
    private ImageView mImageView_back;
    private FragmentManager mFragmentManager;
    private MyFarmBean.DataBean.FarmBean mFarmBean;
    private RadioGroup mRadioGroup;
    private RelativeLayout mLayout_say;
    private ImageView mView_xiangxia;
    private TextView mTextView_detail;
    /**
     * Count of taps on the introduction header; even means the next tap opens it, odd means the
     * next tap closes it.
     */
    private int number = 0;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private TextView mTextView_shifei1;
    private TextView mTextView_shifei2;
    private TextView mTextView_time1;
    private TextView mTextView_time2;
    private List<MyFarmBean.DataBean.VedioListBean> mVedioList;
    private String vediourl0;
    private String vediourl1;
    private MyFarmBean.DataBean.farm_bannerBean mData;
    private String port1;
    private String port2;
    private List<DeviceInfo> devList;
    private ImageView live_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manor_adopt);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // Empty defaults make a missing area build a URL that ends at the upload folder instead of
        // ending in "null".
        port1 = "";
        port2 = "";
        vediourl0 = "";
        vediourl1 = "";
        mFragmentManager = getSupportFragmentManager();
        mFarmBean = (MyFarmBean.DataBean.FarmBean) getIntent().getSerializableExtra("myFarm");
        mData = (MyFarmBean.DataBean.farm_bannerBean)getIntent().getSerializableExtra("data");
        // The views must be found before setZhi and the listeners below use them.
        initView();
        //获取监控的连接
        mVedioList = mFarmBean.getVedioList();
        if (mVedioList != null && mVedioList.size() != 0) {
            // Entries with an area other than "0" or "1" are skipped, and a later entry for the
            // same area replaces an earlier one: areas ["0","1","0"] end with vediourl0 taken from
            // the third entry.
            for (int i = 0; i < mVedioList.size(); i++) {
                String vedioArea = mVedioList.get(i).getVedioArea();
                if (vedioArea != null && !vedioArea.equals("")) {
                    if (vedioArea.equals("0")) {
                        vediourl0 = mVedioList.get(i).getVedioDevchn();
                    }
                    if (vedioArea.equals("1")) {
                        vediourl1 = mVedioList.get(i).getVedioDevchn();

                    }
                }
            }
        }

        setZhi();
        //切换播放源
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the video_site_adopt button selects area 0; any other checked id plays area
                // 1.
                if (checkedId == R.id.video_site_adopt) {
                    play("http://203.0.113.10//upload/" + vediourl0);
                } else {
                    play("http://203.0.113.10//upload/" + vediourl1);
                }
            }
        });

        // The area 0 stream starts on entry without waiting for a radio change.
        play("http://203.0.113.10//upload/" + vediourl0);

        //点击领养简介
        mLayout_say.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setXialaAndTxt(mView_xiangxia, mTextView_detail);
            }
        });

        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManorAdoptActivity.this.finish();
            }
        });
    }


    /**
     * Each call attaches a new MediaController that is set to GONE, so no playback controls
     * appear; setting a new URI replaces whatever stream was playing.
     */
    private void play(String url) {
        MediaController mc = new MediaController(this);
        mc.setMediaPlayer(mXiaopingShipin);
        mc.setVisibility(View.GONE);
        mXiaopingShipin.setMediaController(mc);
        mXiaopingShipin.setVideoURI(Uri.parse(url));
        mXiaopingShipin.start();
        mXiaopingShipin.requestFocus();
    }



    /**
     * Fills the introduction, the two recorded video thumbnails with their titles and the banner,
     * then wires their clicks. Images load through xUtils with memory caching and a FIT_XY crop,
     * and farm_z_shipin is shown when a load fails.
     */
    private void setZhi() {
        if (mFarmBean != null && mFarmBean.getAdoptIntroduce() != null) {
            mTextView_detail.setText(mFarmBean.getAdoptIntroduce());
        }else {
            mTextView_detail.setText("暂无任何介绍");
        }

        if (mFarmBean != null && mFarmBean.getAdVedioList().get(0).getVedio_url() != null) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.farm_z_shipin)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setCrop(true)
                    .build();
            x.image().bind(mImageView1, "http://203.0.113.10/" + mFarmBean.getAdVedioList().get(0).getVedio_url(), imageOptions);
            if (mFarmBean.getAdVedioList().get(0).getVedio_title() != null) {
                mTextView_shifei1.setText(mFarmBean.getAdVedioList().get(0).getVedio_title());
            }


        }


        if (mFarmBean != null && mFarmBean.getAdVedioList().get(1).getVedio_url() != null) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.farm_z_shipin)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setCrop(true)
                    .build();
            x.image().bind(mImageView2, "http://203.0.113.10/" + mFarmBean.getAdVedioList().get(1).getVedio_url(), imageOptions);
            if (mFarmBean.getAdVedioList().get(1).getVedio_title() != null) {
                mTextView_shifei2.setText(mFarmBean.getAdVedioList().get(1).getVedio_title());
            }

        }

        //广告
        if (mData != null && mData.getBanner_addr()!=null){
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.farm_z_shipin)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setCrop(true)
                    .build();
            x.image().bind(live_banner, "http://203.0.113.10/" +mData.getBanner_addr(), imageOptions);

        }

        //跳转到对应视频界面
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ManorAdoptActivity.this, VideoPlayActivity.class);
                // The thumbnail comes from the video's url field, but the file played is its
                // location field under the upload folder.
                intent1.putExtra("play", "http://203.0.113.10//upload/" + mFarmBean.getAdVedioList().get(0).getVedio_location());
                startActivity(intent1);
            }
        });

        //跳转到对应视频界面
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(ManorAdoptActivity.this, VideoPlayActivity.class);
                intent1.putExtra("play", "http://203.0.113.10//upload/" + mFarmBean.getAdVedioList().get(1).getVedio_location());
                startActivity(intent1);
            }
        });

        //广告
        live_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is concatenated with "", so it always arrives as a String; a null
                // value becomes "null". Without "data" the banner opens nothing.
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(ManorAdoptActivity.this, com.sy.manor.activity.BannerDetailsActivity.class);
                intent.putExtra("banner_url", ""+mData.getBanner_url());
                intent.putExtra("banner_name", ""+mData.getBanner_name());
                intent.putExtra("banner_id", ""+mData.getBanner_id());
                startActivity(intent);
            }
        });

    }

    private void initView() {
        mImageView_back = (ImageView) findViewById(R.id.adopt_back);
        mRadioGroup = (RadioGroup) findViewById(R.id.video_tab);
        mLayout_say = (RelativeLayout) findViewById(R.id.video_adopt);
        mView_xiangxia = (ImageView) findViewById(R.id.video_adopt_icon);
        mTextView_detail = (TextView) findViewById(R.id.video_adopt_detail);

        mImageView1 = (ImageView) findViewById(R.id.live_video1);
        mImageView2 = (ImageView) findViewById(R.id.live_video2);
        mTextView_shifei1 = (TextView) findViewById(R.id.live_video1_shifei);
        mTextView_shifei2 = (TextView) findViewById(R.id.live_video2_shifei);
        mTextView_time1 = (TextView) findViewById(R.id.live_video1_time);
        mTextView_time2 = (TextView) findViewById(R.id.live_video2_time);

        live_banner = (ImageView) findViewById(R.id.live_guanggao);
    }

    //交替展开、收起简介
    private void setXialaAndTxt(ImageView imageView, TextView textView) {
        // Both checks read the same number before the increment, so exactly one branch runs per
        // tap: tap one (number 0) opens the text, tap two (number 1) closes it.
        if (number % 2 == 0) {
            imageView.setImageResource(R.mipmap.icon_xiala_pre);
            textView.setVisibility(View.VISIBLE);
        }
        if (number % 2 == 1) {
            imageView.setImageResource(R.mipmap.icon_xiala);
            textView.setVisibility(View.GONE);
        }
        number++;
    }


}
