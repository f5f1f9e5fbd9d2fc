/*
 * Shows the detail screen for one farm item chosen by a serialized data bean and an index passed
 * in the launching intent, with live video, price and three expandable text sections. onCreate
 * resolves the farm entry, looks up the views, fills the texts and sorts the item's video list
 * into five channel slots. It then plays slot 0 and switches streams when a tab in the radio group
 * is checked. The adopt button reads a login flag from shared preferences and, when the goods name
 * and unit are both present, builds and shows a bottom popup with a quantity stepper. Confirming
 * closes the popup and starts the order-confirmation activity with the item's data packed as
 * single-element lists.
 */
package com.sy.manor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.model.DeviceInfo;
import com.sy.manor.R;
import com.sy.manor.beans.ManorBean;
import com.sy.manor.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ManorFarmActivity extends AppCompatActivity implements View.OnClickListener {

    private RadioGroup mRadioGroup;
    private ImageView mImageView1,mImageView2,mImageView3,mView_back;
    private RelativeLayout mLayout_adopt,mLayout_farm,mLayout_ervir,mLayout_want_adopt;
    private TextView  mTextView_detail_adopt,mTextView_detail_farm,mTextView_detail_envir,
            mTextView_money;
    private VideoView mVideoView;
    Context mContext;
    private RelativeLayout manor_bar;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Click counters for the adopt, farm and environment sections. Each value's parity tells
     * setXialaAndTxt whether the next click expands or collapses its section.
     */
    private int number1 = 0,number2 = 0,number3=0;
    private ManorBean.DataBean mDataBean;
    private int mPosition;
    private ManorBean.DataBean.FarmBean mFarmBean;
    private DeviceInfo currentDeviceInfo;
    private boolean denglu =false;
    private String mVedioPort0 = "",mVedioPort1 = "",mVedioPort2 = "";
    private String mVedioPort3 = "",mVedioPort4 = "";
    private String videoUrl0 = "";
    private String videoUrl1 = "";
    private String videoUrl2 = "";
    private String videoUrl3 = "";
    private String videoUrl4 = "";
    private String mCurrentChannel = "";
    private FragmentManager mFragmentManager;
    private List<DeviceInfo> devList;
    private List<DeviceInfo> alldev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manor_detail);
        getSupportActionBar().hide();
        Bundle extras = this.getIntent().getExtras();
        // Callers must pass a valid index in "position" and a serialized DataBean under "farmkey".
        // The -1 default is not a valid index into the farm list, so the get call below needs a
        // real position.
        mPosition = this.getIntent().getIntExtra("position",-1);
        mDataBean = (ManorBean.DataBean) extras.getSerializable("farmkey");
            mFarmBean = mDataBean.getFarm().get(mPosition);
        // May be null, which the slot-filling block below checks before looping.
        List<ManorBean.DataBean.FarmBean.VedioListBean> vedioList = mFarmBean.getVedioList();
        mFragmentManager = getSupportFragmentManager();
        // Must run before setDetail, the listener registration and play, because all of them use
        // the views that initView looks up.
        initView();
        setDetail();

        // Each tab plays one slot by adding its channel string to the fixed upload prefix. The
        // listener reads the videoUrl fields only when a tab changes, and that happens after
        // onCreate has filled them.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.video_site:
                        play("http://203.0.113.10//upload/" + videoUrl0);
                        // mCurrentChannel keeps the channel of the tab last played.
                        mCurrentChannel = videoUrl0;
                        break;
                    case R.id.video_a:
                        play("http://203.0.113.10//upload/" + videoUrl1);
                        mCurrentChannel = videoUrl1;
                        break;
                    case R.id.video_b:
                        play("http://203.0.113.10//upload/" + videoUrl2);
                        mCurrentChannel = videoUrl2;
                        break;
                    case R.id.video_c:
                        play("http://203.0.113.10//upload/" + videoUrl3);
                        mCurrentChannel = videoUrl3;
                        break;
                    case R.id.video_d:
                        play("http://203.0.113.10//upload/" + videoUrl4);
                        mCurrentChannel = videoUrl4;
                        break;
                }
            }
        });
        // Fills the five video slots by area code "0" to "4". Entries with a null or empty channel
        // are skipped, other area codes are ignored, and a later entry with the same area
        // overwrites an earlier one. Entries without an area are skipped too.
        if (vedioList != null){
            for (int i = 0; i < vedioList.size(); i++) {
                String vedioArea = vedioList.get(i).getVedioArea();
                // An entry counts only if it has an area and a non-empty channel. For example,
                // area "2" with channel "ch7" sets videoUrl2 to "ch7", while area "5" matches none
                // of the checks below.
                if (vedioArea != null && vedioList.get(i).getVedioDevchn() != null && !vedioList.get(i).getVedioDevchn().equals("")) {
                    if (vedioArea.equals("0")) {
                        videoUrl0 = vedioList.get(i).getVedioDevchn();
                    }
                    if (vedioArea.equals("1")) {
                        videoUrl1 = vedioList.get(i).getVedioDevchn();
                    }
                    if (vedioArea.equals("2")){
                        videoUrl2 = vedioList.get(i).getVedioDevchn();
                    }
                    if (vedioArea.equals("3")){
                        videoUrl3 = vedioList.get(i).getVedioDevchn();
                    }
                    if (vedioArea.equals("4")){
                        videoUrl4 = vedioList.get(i).getVedioDevchn();
                    }
                }
            }
        }

        // Starts the area 0 stream as soon as the screen opens, without waiting for a tab change.
        play("http://203.0.113.10//upload/" + videoUrl0);
        mCurrentChannel = videoUrl0;

    }

    /**
     * 视频播放
     * */
    private void play(String s) {
        //创建控制器
        MediaController mc = new MediaController(this);
        //设置视频控制器
        mc.setMediaPlayer(mVideoView);
        //隐藏控制条
        mc.setVisibility(View.GONE);
        //将控制条绑定给VideoView
        mVideoView.setMediaController(mc);
        //设置需要播放的视频路径
        mVideoView.setVideoURI(Uri.parse(s));
        //播放视频文件
        mVideoView.start();
        // Each call builds a new MediaController that is attached but hidden, so the stream plays
        // with no visible controls. setVideoURI replaces any stream that was playing before start
        // is called.
        mVideoView.requestFocus();
    }

    /*展示农场详情*/
    private void setDetail() {
        // The price is a number and is shown with the unit as a suffix when there is one. For
        // example, price 12.5 with unit "kg" shows "12.5/kg", and price 12 with no unit shows
        // "12.0".
        if (mFarmBean.getUnitStr()!= null){
            mTextView_money.setText(mFarmBean.getGoods_price() + "/" + mFarmBean.getUnitStr());
        }else {
            mTextView_money.setText("" + mFarmBean.getGoods_price());
        }

        // Each introduction is set only when non-null; otherwise the text from the layout stays.
        if (mFarmBean.getManorIntroduce() != null){
            mTextView_detail_farm.setText(mFarmBean.getManorIntroduce());
        }
        if (mFarmBean.getAdoptIntroduce() != null) {
            mTextView_detail_adopt.setText(mFarmBean.getAdoptIntroduce());
        }
        if (mFarmBean.getCultivationIntroduce() != null) {
            mTextView_detail_envir.setText(mFarmBean.getCultivationIntroduce());
        }
    }

    private void initView() {
        // Stores the activity as mContext; the adopt flow below uses this instead.
        mContext = this;
        mView_back = findViewById(R.id.manor_detail_bar_back);
        // The activity itself handles clicks for back, the three sections and the adopt button;
        // onClick tells them apart by view id.
        mView_back.setOnClickListener(this);

        mRadioGroup = findViewById(R.id.video_tab);

        mLayout_adopt = findViewById(R.id.video_adopt);
        mLayout_farm = findViewById(R.id.video_farm);
        mLayout_ervir = findViewById(R.id.video_environment);
        mLayout_adopt.setOnClickListener(this);
        mLayout_farm.setOnClickListener(this);
        mLayout_ervir.setOnClickListener(this);

        mTextView_money = findViewById(R.id.video_money);
        mTextView_detail_adopt = findViewById(R.id.video_adopt_detail);
        mTextView_detail_farm = findViewById(R.id.video_farm_detail);
        mTextView_detail_envir = findViewById(R.id.video_environment_detail);

        mImageView1 = findViewById(R.id.video_adopt_icon);
        mImageView2 = findViewById(R.id.video_farm_icon);
        mImageView3 = findViewById(R.id.video_environment_icon);

        mLayout_want_adopt = findViewById(R.id.video_want_adopt);
        mLayout_want_adopt.setOnClickListener(this);

        mVideoView = findViewById(R.id.xiaoping_shipin);

        manor_bar = findViewById(R.id.manor_detail_bar);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manor_detail_bar_back:
                this.finish();
                break;
            case R.id.video_adopt:
                // The current count is passed first and only then increased, so each click sees
                // the opposite parity to the last. The first click passes 0 and expands, the
                // second passes 1 and collapses.
                setXialaAndTxt(mImageView1, mTextView_detail_adopt,number1);
                number1++;
                break;

            case R.id.video_farm:
                setXialaAndTxt(mImageView2, mTextView_detail_farm,number2);
                number2++;
                break;

            case R.id.video_environment:
                setXialaAndTxt(mImageView3, mTextView_detail_envir,number3);
                number3++;
                break;

            case R.id.video_want_adopt:
                // The stored value is read with a default of false and cast to Boolean, so a
                // missing key counts as logged out.
                Boolean isLogin = (Boolean) SharePreferenceUtils.getParam(this, "isLogin", false);
                if (isLogin){
                    // Both goods name and unit are required, because the popup shows the name and
                    // the order extras carry the unit. showPopwindow must come before
                    // openPopWindow, since it creates popupWindow and contentView.
                    if (mFarmBean.getGoods_name() != null &&mFarmBean.getUnitStr() !=null){
                        showPopwindow();
                        openPopWindow();
                    }else {
                        Toast.makeText(this, "农场商品为空", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(this, "您还未登录，不能领养", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setXialaAndTxt(ImageView imageView, TextView textView, int number) {
        // Even counts show the pressed arrow icon and the text; odd counts show the plain icon and
        // hide it. The counters only ever go up from 0, so exactly one branch runs.
        if (number % 2 == 0) {
            imageView.setImageResource(R.mipmap.icon_xiala_pre);
            textView.setVisibility(View.VISIBLE);
        }
        if (number % 2 == 1){
            imageView.setImageResource(R.mipmap.icon_xiala);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 领养提示
     */

    private void showPopwindow() {

        // Inflated with no parent, so the popup owns this view tree; a new one is built each time
        // the adopt button passes its checks.
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_shop, null);

        // The popup takes the full window width and only the height its content needs.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity while the popup is open. Any dismissal (close button, outside touch,
        // back key) sets alpha back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        TextView title = ((TextView) contentView.findViewById(R.id.pop_shop_txt));
        title.setText("立即领养");

        ImageView icon = ((ImageView) contentView.findViewById(R.id.pop_shop_icon));
        TextView money = ((TextView) contentView.findViewById(R.id.pop_shop_money));
        TextView kuncun = ((TextView) contentView.findViewById(R.id.pop_shop_kucun));
        TextView yixuan = ((TextView) contentView.findViewById(R.id.pop_shop_yixuan));

        // Loads the image through xUtils, using the memory cache, from the fixed host plus the
        // item's relative image path; the placeholder drawable is shown if loading fails.
        if (mFarmBean.getGoods_img() != null) {
            String goodsLogo = mFarmBean.getGoods_img();
            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                    .build();
            x.image().bind(icon, "http://203.0.113.10/" + goodsLogo, options);
        }
        if (mFarmBean.getGoods_name() != null) {
            yixuan.setText(mFarmBean.getGoods_name());
        }
        // A zero price leaves the price text from the layout in place rather than showing "¥0.0".
        if (mFarmBean.getGoods_price() != 0.0) {
            money.setText("¥" + String.valueOf(mFarmBean.getGoods_price()));
        }

        // A null sales value is shown as 0 sales.
        if (mFarmBean.getGoods_sales() == null) {
            kuncun.setText("销量：0");
        }else {
            kuncun.setText("销量：" + mFarmBean.getGoods_sales());
        }

        RelativeLayout relativeLayout = ((RelativeLayout) contentView.findViewById(R.id.pop_lijigoumai));
        ImageView close = ((ImageView) contentView.findViewById(R.id.pop_close));

        ImageView jia = ((ImageView) contentView.findViewById(R.id.pop_jia));
        ImageView jian = ((ImageView) contentView.findViewById(R.id.pop_jian));
        // The stepper has no separate counter: its value lives in this TextView's text and is
        // parsed again on every click. The text must hold an integer, starting from whatever the
        // layout puts there.
        final TextView shuliang = ((TextView) contentView.findViewById(R.id.pop_shangpinshu));

        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit: each tap adds one, for example 3 becomes 4.
                int i = Integer.valueOf(shuliang.getText().toString().trim());
                i = i + 1;
                shuliang.setText("" + i);
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1: 2 becomes 1, and a tap at 1 does nothing.
                if (Integer.valueOf(shuliang.getText().toString().trim()) >= 2) {
                    int i = Integer.valueOf(shuliang.getText().toString().trim());
                    i = i - 1;
                    shuliang.setText("" + i);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the order screen starts. The lists are parallel, and
                // index 0 of each list describes this one farm item.
                closePopupWindow();
                ArrayList<String> mStrings_id = new ArrayList<>();
                ArrayList<Integer> mStrings_num = new ArrayList<>();
                ArrayList<String> mStrings_specname = new ArrayList<>();
                ArrayList<String> mStrings_specprice = new ArrayList<>();


                ArrayList<String> mString_cover = new ArrayList<>();
                ArrayList<String> mString_goodName = new ArrayList<>();
                Intent intent = new Intent(ManorFarmActivity.this, QueRenDingDanActivity.class);
                mStrings_specname.add(mFarmBean.getUnitStr());

                mString_cover.add(mFarmBean.getGoods_img());
                mStrings_id.add(mFarmBean.getGoods_id());
                mString_goodName.add(mFarmBean.getGoods_name());
                mString_cover.add(mFarmBean.getGoods_img());
                mStrings_specprice.add(mFarmBean.getGoods_price() +"");
                // The quantity is taken from the stepper text at confirm time, so it reflects
                // every + and − tap made since the popup opened.
                mStrings_num.add(Integer.valueOf(shuliang.getText().toString().trim()));
                // Extra keys that the order-confirmation activity reads: ids under "key" and
                // quantities under "value", alongside unit names, prices, goods names and images.
                intent.putStringArrayListExtra("key", mStrings_id);
                intent.putIntegerArrayListExtra("value", mStrings_num);
                intent.putStringArrayListExtra("specname", mStrings_specname);
                intent.putStringArrayListExtra("specprice", mStrings_specprice);
                intent.putStringArrayListExtra("name", mString_goodName);
                intent.putStringArrayListExtra("cover", mString_cover);
                startActivity(intent);
            }
        });
    }

    /**
     * 打开弹出窗口
     */
    public void openPopWindow() {
        // Shows the popup at the bottom edge with no offset; the animation style set in
        // showPopwindow applies when it appears.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void closePopupWindow() {
        // Does nothing when there is no popup or it is already hidden, so repeated calls do no
        // harm. Clearing popupWindow means the next adopt click always builds a new popup, and
        // alpha is set back to 1 here as well.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }
}
