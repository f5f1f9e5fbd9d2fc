/*
 * Runs the app's main screen: a bottom bar of five tabs over one fragment container. On a fresh
 * start the four page fragments are created and added at once with only home visible; after
 * recreation the same fragments are found again by tag. Each tab click first recolors the tab
 * icons and labels from bitmaps decoded once in onCreate, then swaps the visible fragment, with
 * currentFragment tracking which one is shown. The shop tab instead starts a cart screen for a
 * result, and a freight value fetched at startup is stored in shared preferences.
 */
package com.sy.manor.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.manor.R;
import com.sy.manor.mainfragment.ClassifyFragment;
import com.sy.manor.mainfragment.HomeFagment;
import com.sy.manor.mainfragment.ManorFragment;
import com.sy.manor.mainfragment.MineFragment;
import com.sy.manor.utils.ImgUtil;
import com.sy.manor.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Main screen with a bottom tab bar. The home, class, manor and mine fragments are stacked in
 * R.id.centent and switched by showing and hiding them. The shop tab opens ShopCarActivity
 * instead.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    //当前显示的Fragment
    private Fragment currentFragment = null;
    //Fragment管理器
    private FragmentManager mFragmentManager;
    //布局
    private LinearLayout mLinearLayout_First;
    private LinearLayout mLinearLayout_Class;
    private LinearLayout mLinearLayout_Manor;
    private LinearLayout mLinearLayout_Shop;
    private LinearLayout mLinearLayout_Mine;
    private TextView mTextView_first;
    private TextView mTextView_class;
    private TextView mTextView_shop;
    private TextView mTextView_mine;
    private ImageView mImageView_First;
    private ImageView mImageView_Class;
    private ImageView mImageView_manor;
    private ImageView mImageView_Shop;
    private ImageView mImageView_Mine;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it stays 0 until
     * the first press, so that press always shows the toast.
     */
    private long exitTime;
    private HomeFagment mHomeFagment;
    private ClassifyFragment mClassifyFragment;
    private ManorFragment mManorFragment;
    private MineFragment mMineFragment;
    /**
     * Cart flag from the launching intent; it is 1 when the extra is absent.
     */
    private int code;
    /**
     * Tab icons in selected (pre) and unselected (nopre) form, decoded once in onCreate so a tab
     * switch only swaps bitmaps instead of decoding resources again.
     */
    private Bitmap home_pre;
    private Bitmap home_nopre;
    private Bitmap fenlei_pre;
    private Bitmap fenlei_nopre;
    private Bitmap mine_pre;
    private Bitmap mine_nopre;
    private Bitmap shop_pre;
    private Bitmap shop_nopre;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //隐藏标题栏
        getSupportActionBar().hide();

        //加载tab栏图标
        home_pre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_home_pre);
        home_nopre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_home);
        fenlei_pre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_fenlei_pre);
        fenlei_nopre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_fenlei);
        mine_pre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_mine_pre);
        mine_nopre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_mine);
        shop_pre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_gouwuche_pre);
        shop_nopre = ImgUtil.readBitMap(this, R.mipmap.tab_icon_gouwuche);

        //接收打开购物车的标记
        code = getIntent().getIntExtra("打开购物车", 1);

        //初始化控件，添加监听事件
        initView();
        //初始化Fragement
        mFragmentManager = getFragmentManager();
        //从FragmentManager中恢复Fragment
        if (savedInstanceState != null) {
            // These tags must match the ones addFragment uses; the recreated manager still holds
            // the fragments, so no new instances are made on this path.
            mHomeFagment = (HomeFagment) mFragmentManager.findFragmentByTag("home");

            mClassifyFragment = (ClassifyFragment) mFragmentManager.findFragmentByTag("class");
            mManorFragment = (ManorFragment) mFragmentManager.findFragmentByTag("manor");
            mMineFragment = (MineFragment) mFragmentManager.findFragmentByTag("mine");
            // They are added already: home is shown again, as the tab bar starts on it.
            mFragmentManager.beginTransaction().show(mHomeFagment).hide(mClassifyFragment)
                    .hide(mManorFragment).hide(mMineFragment).commit();
            // currentFragment is not saved across recreation, so it is reset here to match the
            // fragment just shown.
            currentFragment = mHomeFagment;
        } else {
            // The instances must exist before addFragment puts them in the container.
            initFragment();
            addFragment();
        }
        // Runs on every creation, recreation included, so the stored freight is refreshed each
        // time the screen is built.
        getYunFei();

    }

    /**
     * All four fragments sit in the same container. Switching tabs only toggles visibility, so
     * each fragment keeps its views and state. Home starts visible.
     */
    private void addFragment() {
        mFragmentManager.beginTransaction()
                .add(R.id.centent, mHomeFagment, "home")
                .show(mHomeFagment)
                .add(R.id.centent, mClassifyFragment, "class")
                .hide(mClassifyFragment)
                .add(R.id.centent, mManorFragment, "manor")
                .hide(mManorFragment)
                .add(R.id.centent, mMineFragment, "mine")
                .hide(mMineFragment)
                .commit();
        // StartFragment hides whatever this points to, so it must name the visible fragment from
        // the first transaction on.
        currentFragment = mHomeFagment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
        mHomeFagment = new HomeFagment();
        mClassifyFragment = new ClassifyFragment();
        mManorFragment = new ManorFragment();
        mMineFragment = new MineFragment();
    }

    /**
     * Must run before any tab click can arrive, since every tab handler writes to these views; the
     * manor tab has no label view here.
     */
    private void initView() {
        mLinearLayout_First = (LinearLayout) findViewById(R.id.table_first);
        mLinearLayout_Class = (LinearLayout) findViewById(R.id.table_class);
        mLinearLayout_Manor = (LinearLayout) findViewById(R.id.table_manor);
        mLinearLayout_Shop = (LinearLayout) findViewById(R.id.table_shop);
        mLinearLayout_Mine = (LinearLayout) findViewById(R.id.table_mine);

        mTextView_first = (TextView) findViewById(R.id.table_first_txt);
        mTextView_class = (TextView) findViewById(R.id.table_class_txt);
        mTextView_shop = (TextView) findViewById(R.id.table_shop_txt);
        mTextView_mine = (TextView) findViewById(R.id.table_mine_txt);

        mImageView_First = (ImageView) findViewById(R.id.table_first_icon);
        mImageView_Class = (ImageView) findViewById(R.id.table_class_icon);
        mImageView_manor = (ImageView) findViewById(R.id.table_manor_icon);
        mImageView_Shop = (ImageView) findViewById(R.id.table_shop_icon);
        mImageView_Mine = (ImageView) findViewById(R.id.table_mine_icon);

        mLinearLayout_First.setOnClickListener(this);
        mLinearLayout_Class.setOnClickListener(this);
        mLinearLayout_Manor.setOnClickListener(this);
        mLinearLayout_Shop.setOnClickListener(this);
        mLinearLayout_Mine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shop does not switch fragments; the visible fragment stays under ShopCarActivity.
        switch (v.getId()) {
            // Each case recolors the tab bar first and then swaps the page; tapping the tab
            // already shown repaints the same colors and StartFragment leaves the page alone.
            case R.id.table_first:
                ChengeFirst();
                StartFragment("home");
                break;
            case R.id.table_class:
                ChengeClass();
                StartFragment("class");
                break;
            case R.id.table_manor:
                ChengManor();
                StartFragment("manor");
                break;
            case R.id.table_shop:
                ChengeShop();
                break;
            case R.id.table_mine:
                ChengeMine();
                StartFragment("mine");
                break;

        }
    }


    /**
     * 获取运费
     */
    private void getYunFei() {
        // Posts with no body parameters; only onSuccess acts, so a network error or cancellation
        // leaves any freight stored earlier in place.
        RequestParams params = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/freight.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This local code shadows the intent flag field, which stays unchanged.
                    String  code = jsonObject.getString("code");
                    // Only a reply whose code is the string "1" is stored; for example
                    // {"code":"1","freight":"10"} saves "10" under key "yf", while any other code
                    // saves nothing.
                    if (code.equals("1")) {
                      String freight = jsonObject.getString("freight");
                        SharePreferenceUtils.setParam(MainActivity.this, "yf", freight);
                    }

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

            }
        });
    }


    //fragment跳转
    private void StartFragment(String tag) {

        // Each case shows the target and hides currentFragment in one transaction, then records
        // the target. The identity check matters: show then hide on the same fragment would leave
        // it hidden and the container blank. A tag other than the four listed does nothing.
        switch (tag) {
            case "home":
                if (currentFragment != mHomeFagment) {
                    mFragmentManager.beginTransaction()
                            .show(mHomeFagment)
                            .hide(currentFragment)
                            .commit();
                    currentFragment = mHomeFagment;
                }
                break;

            case "class":

                if (currentFragment != mClassifyFragment) {
                    mFragmentManager.beginTransaction()
                            .show(mClassifyFragment)
                            .hide(currentFragment)
                            .commit();
                    currentFragment = mClassifyFragment;

                }
                break;
            case "manor":

                if (currentFragment != mManorFragment) {
                    mFragmentManager.beginTransaction()
                            .show(mManorFragment)
                            .hide(currentFragment)
                            .commit();
                    currentFragment = mManorFragment;
                }
                break;
            case "mine":
                if (currentFragment != mMineFragment) {
                    mFragmentManager.beginTransaction()
                            .show(mMineFragment)
                            .hide(currentFragment)
                            .commit();
                    currentFragment = mMineFragment;
                }
                break;
        }

    }


    /**
     * Greys the home, class and mine tabs; the manor icon and the shop tab are not touched.
     */
    private void ChengManor() {
        //将原来的图标变灰
        mTextView_class.setTextColor(Color.GRAY);
        mImageView_Class.setImageBitmap(fenlei_nopre);
        mTextView_first.setTextColor(Color.GRAY);
        mImageView_First.setImageBitmap(home_nopre);
        mTextView_mine.setTextColor(Color.GRAY);
        mImageView_Mine.setImageBitmap(mine_nopre);
    }


    /**
     * Highlights mine in the qianlv color and greys home and class; the shop tab keeps whatever
     * state it has.
     */
    private void ChengeMine() {
        //将原来的图标变灰
        mTextView_class.setTextColor(Color.GRAY);
        mImageView_Class.setImageBitmap(fenlei_nopre);
        mTextView_first.setTextColor(Color.GRAY);
        mImageView_First.setImageBitmap(home_nopre);


        mTextView_mine.setTextColor(getResources().getColor(R.color.qianlv));
        mImageView_Mine.setImageBitmap(mine_pre);
    }

    /**
     * The cart tab turns highlighted as the cart opens and stays so until onActivityResult sees
     * request 100 with result 131; no other tab handler greys it.
     */
    private void ChengeShop() {
        Intent intent = new Intent(MainActivity.this, ShopCarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mImageView_Shop.setImageBitmap(shop_pre);
        mTextView_shop.setTextColor(getResources().getColor(R.color.qianlv));

        // Request code 100 is the value onActivityResult checks before restoring the cart icon.
        startActivityForResult(intent, 100);
    }

    /**
     * Highlights home and greys class and mine; the shop tab keeps its state.
     */
    private void ChengeFirst() {

        mTextView_first.setTextColor(getResources().getColor(R.color.qianlv));
        mImageView_First.setImageBitmap(home_pre);

        mTextView_class.setTextColor(Color.GRAY);
        mImageView_Class.setImageBitmap(fenlei_nopre);
        mTextView_mine.setTextColor(Color.GRAY);
        mImageView_Mine.setImageBitmap(mine_nopre);
    }

    private void ChengeClass() {
        mTextView_first.setTextColor(Color.GRAY);
        mImageView_First.setImageBitmap(home_nopre);

        mTextView_class.setTextColor(getResources().getColor(R.color.qianlv));
        mImageView_Class.setImageBitmap(fenlei_pre);
        mTextView_mine.setTextColor(Color.GRAY);
        mImageView_Mine.setImageBitmap(mine_nopre);
    }


    //两秒内连按两次返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed. With exitTime 0 the first press always shows the
        // toast; a press at t then one at t+1500 ms exits, while one at t+2500 ms shows the toast
        // again and restarts the two-second window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // finish alone would close only this screen; System.exit ends the whole process,
                // including any other screens running in it.
                System.exit(0);
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    //从购物车返回时恢复购物车图标
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the cart tab highlighted.
        if (requestCode == 100 && resultCode == 131) {
            mTextView_shop.setTextColor(Color.GRAY);
            mImageView_Shop.setImageBitmap(shop_nopre);
        }
    }

}
