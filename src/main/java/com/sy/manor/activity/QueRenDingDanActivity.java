/*
 * Shows an order confirmation screen for the goods passed in the launching Intent, totals their
 * price, and lets the user pick an address, apply a coupon and pay through WeChat Pay or Alipay.
 * onCreate reads parallel lists of ids, quantities, specs and covers, then starts one goods-detail
 * request per item plus one coupon request. Each detail reply adds to the shared money total and
 * rewrites the amount label. The coupon popup rewrites only that label, and submitOrder later
 * reads the amount back from the label text. Paying posts the order to the server, whose reply
 * supplies the parameters for either the WeChat prepay task or the Alipay thread; both report back
 * on the main thread.
 */
package com.sy.manor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sy.manor.R;
import com.sy.manor.alipay.AuthResult;
import com.sy.manor.alipay.OrderInfoUtil2_0;
import com.sy.manor.alipay.PayResult;
import com.sy.manor.beans.Alipay;
import com.sy.manor.beans.CardBean;
import com.sy.manor.beans.Details;
import com.sy.manor.beans.ShopingDetailBean;
import com.sy.manor.beans.WeChatBean;
import com.sy.manor.utils.ImgUtil;
import com.sy.manor.utils.MD5;
import com.sy.manor.utils.SharePreferenceUtils;
import com.sy.manor.utils.Util;
import com.sy.manor.viewtools.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QueRenDingDanActivity extends AppCompatActivity {

    @Bind(R.id.queren_back)
    ImageView mQuerenBack;
    @Bind(R.id.querendingdan)
    RelativeLayout mQuerendingdan;
    @Bind(R.id.shouhuoren)
    TextView mShouhuoren;
    @Bind(R.id.dianhua)
    TextView mDianhua;
    @Bind(R.id.shouhuodizhi)
    TextView mShouhuodizhi;
    @Bind(R.id.card)
    ImageView mCard;
    @Bind(R.id.card_txt)
    TextView mCardTxt;
    @Bind(R.id.mine_xiangyou2)
    ImageView mMineXiangyou2;
    @Bind(R.id.mine_my_card)
    RelativeLayout mMineMyCard;
    @Bind(R.id.queren_money)
    TextView mQuerenMoney;
    @Bind(R.id.queren_pay)
    TextView mQuerenPay;
    @Bind(R.id.gotodizhi)
    LinearLayout mGotodizhi;
    @Bind(R.id.queren_list)
    MyListView mQuerenList;
    @Bind(R.id.yunfei_guize)
    TextView mYunfeiGuize;
    //---------------------------------------------
    //popupwindow
    private PopupWindow popupWindow;
    /**
     * The payment popup and its inflated view. showPopwindow recreates both on each pay click, and
     * closePopupWindow nulls the popup again.
     */
    private View contentView;

    private MyAdapter mMyAdapter;
    //---------------------------------------------
    //商品列表
    ArrayList<String> mStrings_id = new ArrayList<>();
    /**
     * mStrings_id, mStrings_num, mStrings_name and mStrings_price are parallel by index, one entry
     * per item. The name and price lists hold the chosen spec and are either empty, in which case
     * the server price is used, or as long as the id list.
     */
    ArrayList<Integer> mStrings_num = new ArrayList<>();
    ArrayList<String> mStrings_name = new ArrayList<>();
    ArrayList<String> mStrings_price = new ArrayList<>();
    /**
     * Indexed like mStrings_id and read only by MyAdapter to fill the row title and cover image.
     */
    private ArrayList<String> mCover;
    private ArrayList<String> mName;
    /**
     * The item list, serialized once in onCreate and sent unchanged as "details" in every
     * submitOrder call.
     */
    private String mDetailsJson;
    private List<Details> mDetailsList = new ArrayList<>();

    /**
     * Id of the accepted coupon; it stays null until one passes its checks. Choosing another
     * coupon replaces it, and submitOrder sends it as card_id only when it is non-empty.
     */
    private String mCash_id;
     /**
      * Free-shipping threshold taken from preferences. It stays 0 when the preference is unset, so
      * the check in getData never adds the fee, because money is never below 0.
      */
     private double mYf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_ding_dan);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        //获取运费值，初始化界面价格
        String freight = (String) SharePreferenceUtils.getParam(this, "yf", "0");
        if (freight!=null&&!freight.equals("0")){
            mYf = Double.valueOf(freight);
            mYunfeiGuize.setText("运费：10.00，满" + mYf + "包邮");
        }
        //------------------------------------------------------------------------------------
        //微信支付所用
        req = new PayReq();
        sb = new StringBuffer();
        api.registerApp("YOUR_WECHAT_APP_ID");
        //---------------------------------------------------------------------------------------------
        //商品id  num
        Intent intent = getIntent();
        // The "key" and "value" extras must be present and of equal length, because the loop below
        // indexes both by the same i.
        mStrings_id = intent.getStringArrayListExtra("key");
        mStrings_num = intent.getIntegerArrayListExtra("value");
        mStrings_name = intent.getStringArrayListExtra("specname");
        mStrings_price = intent.getStringArrayListExtra("specprice");
        mName = intent.getStringArrayListExtra("name");
        mCover = intent.getStringArrayListExtra("cover");
        //获取数据，计算价格
        for (int i = 0; i < mStrings_id.size(); i++) {
            getData(mStrings_id.get(i), i);
            Details details = new Details();
            details.setGoods_id(mStrings_id.get(i));
            details.setGoods_quantity(String.valueOf(mStrings_num.get(i)));
            if (mStrings_name.size() != 0 && mStrings_price.size() != 0) {
                details.setSpecName(mStrings_name.get(i));
                details.setSpecPrice(mStrings_price.get(i));
            }
            mDetailsList.add(details);
        }
        mDetailsJson = new Gson().toJson(mDetailsList);

        mMyAdapter = new MyAdapter();
        mQuerenList.setAdapter(mMyAdapter);
        // Fills the address block from saved preferences; onActivityResult calls it again after
        // the address screen returns.
        setAdress();
        //------------------------------------------------------------------------------------------
        //确认支付按钮监听
        mQuerenPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
                openPopWindow();
            }
        });
        //地址布局监听
        mGotodizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 pairs with the check in onActivityResult, which reloads the
                // address only when the result code is 101.
                Intent intent = new Intent(QueRenDingDanActivity.this, ShouHuoDiZhiActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        //------------------------------------------------------------------------------------------
        //后退按钮
        mQuerenBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //优惠券监听
        mMineMyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCashcouponBeanList is filled only by getCard's asynchronous reply. A tap before
                // that reply arrives, or when no coupon has status "0", shows the toast instead of
                // the popup.
                if (mCashcouponBeanList.size() != 0) {
                    showPopwindow2();
                    openPopWindow2();
                } else {
                    Toast.makeText(QueRenDingDanActivity.this, "缺少卡券", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //获取优惠券
        getCard();
    }

    /**
     * Posts the cached user id with pagesize 100 and id 0. On a reply whose code is "1", it
     * appends only coupons with coupon_status "0" to mCashcouponBeanList, the list the coupon
     * popup shows. Errors and other codes leave the list empty.
     */
    private void getCard() {
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiActivity/getMyCard.jhtml");
        String cacheId = (String) SharePreferenceUtils.getParam(this, "cacheId", "");
        requestParams.addBodyParameter("user_id", cacheId);
        requestParams.addBodyParameter("pagesize", "100");
        requestParams.addBodyParameter("id", "0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CardBean cardBean = gson.fromJson(result, CardBean.class);

                // The "1".equals(...) form keeps a null code from throwing.
                if ("1".equals(cardBean.getCode())) {
                    List<CardBean.DataBean.CashcouponBean> cashcoupon = cardBean.getData()
                            .getCashcoupon();
                    //控制卡卷
                    if (cashcoupon.size() != 0) {
                        for (int i = 0; i < cashcoupon.size(); i++) {
                            if (cashcoupon.get(i).getCoupon_status().equals("0")) {
                                mCashcouponBeanList.add(cashcoupon.get(i));

                            }
                        }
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

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 for request 100 triggers a reload. setAdress re-reads the saved
        // preferences and ignores the returned Intent.
        if (requestCode == 100 && resultCode == 101) {
            setAdress();
        }
    }

    /**
     * A saved phone number is taken as the sign that an address exists. Without one, all three
     * fields are reset and a prompt to set a default address is shown.
     */
    private void setAdress() {
        String shouhuo = (String) SharePreferenceUtils.getParam(this, "adressphone", "");
        if (!TextUtils.isEmpty(shouhuo)) {
            mShouhuodizhi.setText((String) SharePreferenceUtils.getParam(this, "adressadress", ""));
            mShouhuoren.setText((String) SharePreferenceUtils.getParam(this, "adressname", ""));
            mDianhua.setText((String) SharePreferenceUtils.getParam(this, "adressphone", ""));
        } else {
            mShouhuodizhi.setText("点击设置默认收获地址");
            mShouhuoren.setText("");
            mDianhua.setText("");
        }
    }

    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message.what codes that mHandler switches on. startAlpay posts SDK_PAY_FLAG together with
     * the SDK's result map.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus is checked. Every status other than "9000" shows the
                    // failure toast, and resultInfo is read but not shown.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(QueRenDingDanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QueRenDingDanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(QueRenDingDanActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(QueRenDingDanActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Goods details, appended in reply order. Its size counts the successful detail replies so
     * far, which getData uses to spot the last one, and the goods names build the payment body in
     * submitOrder.
     */
    private List<ShopingDetailBean.DataBean.GoodsBean> mGoodsBeans = new ArrayList<>();

    /**
     * Running total of item prices, plus any freight, built up by getData replies. Coupon
     * selection reads it but never changes it, so each coupon choice is computed from the
     * undiscounted total rather than stacked on an earlier one.
     */
    private double money;

    /**
     * Fetches one item's details and adds its line total to money. The line total is spec price ×
     * quantity when the spec lists are present, otherwise the server's goods_price × quantity.
     * Replies can arrive in any order, so i records which Intent entry this reply belongs to.
     */
    private void getData(String goosId, final int i) {
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiGoos/goodsDetail.jhtml");
        requestParams.addBodyParameter("goods_id", goosId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                ShopingDetailBean shopingDetailBean = gson.fromJson(result, ShopingDetailBean.class);
                if (shopingDetailBean.getCode().equals("1")) {
                    ShopingDetailBean.DataBean.GoodsBean goods = shopingDetailBean.getData().getGoods();
                    double goods_price = goods.getGoods_price();
                    if (mStrings_name.size() != 0 && mStrings_price.size() != 0) {
                        money += Double.valueOf(mStrings_price.get(i)) * mStrings_num.get(i);
                    } else {
                        money += mStrings_num.get(i) * goods_price;
                    }
                    // mGoodsBeans is appended after this check, so its size equals n−1 only on the
                    // n-th successful reply; the flat 10 fee is then added once if the full total
                    // is below mYf. Example: two items, mYf 99, replies adding 30 and 40 give 70,
                    // which is below 99, so 80.00 is shown.
                    if (mGoodsBeans.size() == mStrings_id.size() - 1 && money < mYf) {
                        money = money+10;
                    }


                    // The label is rewritten on every reply, so it shows a partial sum until all
                    // replies are in. submitOrder and the payment popup later read the amount back
                    // from this text.
                    mQuerenMoney.setText("需支付金额：¥" + new DecimalFormat("0.00").format(money));
                    mGoodsBeans.add(goods);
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

            }
        });
    }

    /**
     * Caches the row views for MyAdapter. mShangpinshuliang and mSahngpinshuliang are different
     * views: the first shows the total with its unit, the second the "X" count.
     */
    class ViewHolder {
        TextView mSahngpinxinxi;
        TextView mShangpinshuliang;
        TextView mShangpinjiage;
        TextView mSahngpinshuliang;
        TextView mHejijine;
        ImageView mShangpintupian;
    }

    /**
     * One row per item id, reading the parallel lists by position, so mName, mCover and
     * mStrings_num must be at least as long as mStrings_id.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (mStrings_id != null) ? mStrings_id.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mStrings_id.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(QueRenDingDanActivity.this).inflate(R.layout.queren_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mShangpintupian = (ImageView) convertView.findViewById(R.id.shangpintupian);
                viewHolder.mSahngpinxinxi = (TextView) convertView.findViewById(R.id.sahngpinxinxi);
                viewHolder.mShangpinjiage = (TextView) convertView.findViewById(R.id.shangpinjiage);
                viewHolder.mSahngpinshuliang = (TextView) convertView.findViewById(R.id.sahngpinshuliang);
                viewHolder.mHejijine = (TextView) convertView.findViewById(R.id.hejijine);
                viewHolder.mShangpinshuliang = (TextView) convertView.findViewById(R.id.shangpinshuliang);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //图片， 商品名，  数量 ，规格 ，规格名（单位）、价格 合计
            viewHolder.mShangpintupian.setImageBitmap(ImgUtil.readBitMap(QueRenDingDanActivity.this, R.mipmap.shoppong_cart_zhanwei));
            if (mName.get(position) != null) {
                viewHolder.mSahngpinxinxi.setText(mName.get(position));
            }
            if (mStrings_num.get(position) != null) {
                viewHolder.mSahngpinshuliang.setText("X" + String.valueOf(mStrings_num.get(position)));
            }
            // Price, unit and line-total lines are written only when both spec lists are
            // non-empty; otherwise these views are left as they are. Example: price "12.5",
            // quantity 2, unit "kg" give "¥12.5/kg", "共：2kg" and "合计：¥25.00元".
            if (mStrings_price != null && mStrings_price.size() != 0 && mStrings_name != null && mStrings_name.size() != 0) {
                viewHolder.mShangpinjiage.setText("¥" + mStrings_price.get(position) + "/" + mStrings_name.get(position));
                viewHolder.mShangpinshuliang.setText("共：" + String.valueOf(mStrings_num.get(position)) + mStrings_name.get(position));

                String format = new DecimalFormat("0.00").format(Double.valueOf(mStrings_price.get(position)) * mStrings_num.get(position));

                viewHolder.mHejijine.setText("合计：¥" + format + "元");
            }

            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                    .build();
            // The cover is a relative path appended to the server base. On failure the options
            // fall back to the same placeholder, scaled FIT_XY and kept in the memory cache.
            x.image().bind(viewHolder.mShangpintupian, "http://203.0.113.10/" + mCover.get(position), imageOptions);

            return convertView;
        }
    }


    /**
     * The WeChat API object is created during field initialization with the activity as context.
     * It is registered in onCreate and again with the server-supplied appId just before each send.
     */
    final IWXAPI api = WXAPIFactory.createWXAPI(QueRenDingDanActivity.this, null);
    PayReq req = new PayReq();
    /**
     * Parsed unified-order reply. onPostExecute stores it before genPayReq reads prepay_id from
     * it.
     */
    Map<String, String> resultunifiedorder;
    StringBuffer sb;
    /**
     * appId, mchId, callBackUrl, outTradNo, totalMoney and partnerId are filled from the server's
     * WeChat order reply in submitOrder, then read by genProductArgs and genPayReq. partnerId
     * serves as the "key" in both signatures.
     */
    String appId;
    String partnerId;
    String mchId;
    String outTradNo;
    String totalMoney;
    String callBackUrl;
    StringBuffer stringBuf;

    /********************************
     * 获取预支付识别符Id，生成订单信息
     *******************************/
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {


        /**
         * Runs off the main thread because Util.httpPost blocks. It builds the signed XML from the
         * fields that submitOrder set, posts it to the unified-order endpoint and parses the XML
         * reply into a map. It returns null when the post gives no bytes, or decodeXml's null
         * after a parse error; onPostExecute then skips the payment.
         */
        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");//微信获取预支付识别符Id地址
            String entity = genProductArgs();                           //根据获取订单参数，构造参数包
            Log.e("orion", "entity" + entity);
            byte[] buf = Util.httpPost(url, entity);                    //调用http post请求
            if (buf == null) return null;
            Log.e("orion", "buf-->" + new String(buf));
            String content = new String(buf);
            Log.e("orion", "content-->" + content);
            Map<String, String> xml = decodeXml(content);

            Log.e("orion", "xml-->" + xml);

            return xml;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            //prepay_id  预支付识别符、

            resultunifiedorder = result;

            // Runs on the main thread. The order matters: resultunifiedorder must be set before
            // genPayReq reads prepay_id, and genPayReq must fill req before sendPayReq hands it to
            // WeChat.
            if (resultunifiedorder != null) {
                sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
                Log.e("orion", "prepay_id" + result.get("prepay_id"));

                genPayReq();

                Log.e("orion", "genPayReq()执行完成了--------------------------------->");

                sendPayReq();

                Log.e("orion", "sendPayReq()执行完成了--------------------------------->");

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /****************************
     * 支付宝支付
     *
     * @param total_fee  ：总计
     * @param stringBuf  ：body
     * @param callback_url ：返回的地址
     * @param out_trade_no 　订单号
     ***************************/
    private void startAlpay(final String app_id, double total_fee, StringBuffer stringBuf, String callback_url, String out_trade_no, String privateKey) {
        // Builds the order parameters, signs them with the server-supplied key and joins them as
        // "params&sign" into the order string. payV2 blocks until the Alipay screen finishes, so
        // it runs on a new thread. Its result map goes to mHandler as SDK_PAY_FLAG, which shows
        // the toast.
        Map<String, String> stringMap = OrderInfoUtil2_0.buildOrderParamMap(app_id, total_fee, stringBuf, callback_url, out_trade_no);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(stringMap);
        String sign = OrderInfoUtil2_0.getSign(stringMap, privateKey);
        final String orderInfo = orderParam + "&" + sign;
        Log.e("=====", orderInfo);
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(QueRenDingDanActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*****************************************
     * 订单提交 Type=1:微信  Type = 2 :阿里
     * 商品详情用 gson.toJson 序列化
     ******************************************/
    public void submitOrder(final String type) {
        // type "1" or "2" decides both the pay_id sent and how the reply is parsed. The request
        // needs the amount label, the cached user id and the saved address id to be in place.
        RequestParams requestParams = new RequestParams("http://203.0.113.10/byzy/ctrl/apiOrder/submitOrder.jhtml");

        // card_id is sent only after a coupon has been accepted in the coupon popup.
        if (mCash_id != null && !mCash_id.equals("")) {
            requestParams.addBodyParameter("card_id", mCash_id);
        }
        // total_fee comes from the label: substring(7) drops the seven-character prefix, so
        // "需支付金额：¥60.00" becomes "60.00". The getData label uses "：" and the coupon label uses
        // ":", but both prefixes are seven characters long, so either one yields just the amount.
        requestParams.addBodyParameter("total_fee", mQuerenMoney.getText().toString().trim().substring(7));

        String cacheId = (String) SharePreferenceUtils.getParam(this, "cacheId", "");
        requestParams.addBodyParameter("userid", cacheId);
        // address_id is read from preferences, not from the address screen's result, so that
        // screen must have saved it.
        requestParams.addBodyParameter("address_id", (String) SharePreferenceUtils.getParam(this, "adressid", ""));
        requestParams.addBodyParameter("pay_id", type);
        //    支付类型 1=微信支付；2=阿里支付


        requestParams.addBodyParameter("details", mDetailsJson);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // The fields are stored before GetPrepayIdTask starts, because doInBackground
                // reads them on its own thread. totalMoney stays in yuan here and is converted to
                // fen in genProductArgs.
                if (type.equals("1")) {
                    WeChatBean weChatBean = gson.fromJson(result, WeChatBean.class);
                    if (weChatBean.getCode().equals("1")) {
                        appId = weChatBean.getParams().getAPP_ID();
                        mchId = weChatBean.getParams().getMCH_ID();
                        callBackUrl = weChatBean.getParams().getCallback_url();
                        outTradNo = weChatBean.getParams().getOut_trade_no();
                        totalMoney = String.valueOf(weChatBean.getParams().getTotal_fee());
                        partnerId = weChatBean.getParams().getPARTNER_ID();

                        //订单号
                        Log.e("订单号", outTradNo);
                        stringBuf = new StringBuffer();
                        for (int i = 0; i < mGoodsBeans.size(); i++) {
                            String goods_name = mGoodsBeans.get(i).getGoods_name();

                            stringBuf.append(goods_name);
                        }

                        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
                        getPrepayId.execute();

                    }
                    // The server's msg is shown whatever the code, so a failed order still gives
                    // feedback.
                    Toast.makeText(QueRenDingDanActivity.this, weChatBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Goods names from mGoodsBeans are joined without a separator ("A" and "B"
                    // give "AB") and passed to startAlpay as the body. A code other than "1" does
                    // nothing.
                    Alipay alipay = gson.fromJson(result, Alipay.class);
                    //                商品名
                    StringBuffer stringBuf = new StringBuffer();
                    if (alipay.getCode().equals("1")) {
                        for (int i = 0; i < mGoodsBeans.size(); i++) {
                            String goods_name = mGoodsBeans.get(i).getGoods_name();

                            stringBuf.append(goods_name);
                        }
                        String appId = alipay.getParams().getAPP_ID();           //支付宝支付
                        double totalFee = alipay.getParams().getTotal_fee();

                        startAlpay(appId, totalFee, stringBuf, alipay.getParams().getCallback_url(), alipay.getParams().getOut_trade_no(), alipay.getParams().getPrivateKey());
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

            }
        });
    }

    /**
     * 具体微信支付操作方法
     */


    private void sendPayReq() {
        // Registers with the appId from the server reply and launches WeChat with req. No payment
        // result is handled in this class.
        api.registerApp(appId);
        api.sendReq(req);
    }

    private long genTimeStamp() {
        // Unix time in seconds, the unit the WeChat timestamp field uses.
        return System.currentTimeMillis() / 1000;
    }

    private void genPayReq() {

        // req.partnerId takes mchId, the merchant id, and the signature below covers the six
        // fields that the app request sends.
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = resultunifiedorder.get("prepay_id");
        Log.e("orion", "prepayId-->" + req.prepayId);
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        // genAppSign does not sort, so this list must stay in ascending name order: appid,
        // noncestr, package, partnerid, prepayid, timestamp. Any new field has to be inserted in
        // that order.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);
        sb.append("sign\n" + req.sign + "\n\n");
        Log.e("orion", "请求参数的字段签名" + req.sign);
    }


    /**
     * Builds the unified-order request with a fresh nonce. It returns the XML string, or null when
     * any step throws, for example a totalMoney that Double.valueOf cannot parse.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();
            xml.append("</xml>");
            // The parameters are added in ascending name order because genPackageSign concatenates
            // in list order. "sign" is appended only after signing, so it is not part of its own
            // hash.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appId));
            packageParams.add(new BasicNameValuePair("body", "manor"));       //body
            packageParams.add(new BasicNameValuePair("mch_id", mchId));       //商家ID
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr)); //随机吗
            packageParams.add(new BasicNameValuePair("notify_url", callBackUrl)); //回调地址
            packageParams.add(new BasicNameValuePair("out_trade_no", outTradNo)); //订单号
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // WeChat expects fen. Example: "12.5" × 100 = 1250. Math.round matters because 0.29 ×
            // 100 is 28.999999999999996 in double, which a plain cast would truncate to 28.
            packageParams.add(new BasicNameValuePair("total_fee", "" + Math.round(Double.valueOf(totalMoney) * 100)));    //单位：分
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genPackageSign(packageParams);                    //生成签名
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlstring = toXml(packageParams);
            Log.e("orion", "genProductArgs()->xmlstring---->" + xmlstring);
            return xmlstring;

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Wraps each parameter as <name>value</name> inside <xml>, in list order. Values are written
     * as-is, with no escaping, so they must not contain XML special characters.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");


            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        Log.e("orion", sb.toString());
        return sb.toString();
    }


    /**
     * Walks the pull-parser events. For each start tag other than the root "xml", nextText reads
     * its text and moves to its end tag, producing a flat map: <xml><a>1</a><b>2</b></xml> gives
     * {a=1, b=2}. A repeated tag keeps its last value, and any exception, such as a nested
     * element, is logged and yields null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null for non-tag events, but nodeName is used only in the START_TAG
                // case.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;

    }

    /**
     * Appends "name=value&" for each parameter in list order, then "key=" plus partnerId, and
     * returns the upper-cased MD5 hex. Example: appid=A and body=B with key K hash
     * "appid=A&body=B&key=K". Empty values still appear as "name=&".
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(partnerId);


        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();

        return packageSign;
    }

    /**
     * Same scheme as genPackageSign, applied to the app-side fields. The string before hashing is
     * also appended to the sb log buffer.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(partnerId);

        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * MD5 of a random integer from 0 to 9999 written as decimal text, using a new Random on each
     * call.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * The coupon popup and its view, following the same create, show and close cycle as the
     * payment popup.
     */
    private PopupWindow popupWindow1;
    private View contentView1;


    /*************
     * Type =1
     * 弹出支付框
     **************/

    private void showPopwindow() {
        //1,创建一个contentView
        contentView =
                LayoutInflater.from(this).inflate(R.layout.pop_zhifu, null);
        //2,创建一个PopWindow

        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Each call builds a new popup and replaces the previous reference. Being focusable with a
        // background drawable lets a touch outside or the back key dismiss it.
        popupWindow.setFocusable(true);// 使其聚集

        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        //设置动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        //添加遮罩
        WindowManager.LayoutParams params = QueRenDingDanActivity.this.getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is up; closePopupWindow sets alpha back
        // to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        //设置按钮点击事件
        TextView zhifudeqian = (TextView) contentView.findViewById(R.id.zhifu_money);
        LinearLayout weixin = (LinearLayout) contentView.findViewById(R.id.weixin);
        LinearLayout zhifubao = (LinearLayout) contentView.findViewById(R.id.zhifubao);
        ImageView close = (ImageView) contentView.findViewById(R.id.pop_close);
        // Uses the same substring(7) as submitOrder, so the popup shows exactly the amount that
        // will be sent.
        zhifudeqian.setText("应支付金额：¥" + mQuerenMoney.getText().toString().trim().substring(7));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopupWindow();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right away while the order request is still in flight, and the
                // reply then drives the payment flow.
                submitOrder("1");
                closePopupWindow();
            }
        });
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder("2");
                closePopupWindow();
            }
        });


    }


    /**
     * Must follow showPopwindow, which sets popupWindow and contentView; the popup is shown at the
     * bottom of the screen.
     */
    public void openPopWindow() {
        popupWindow.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 0);


    }

    /**
     * Does nothing unless the popup is showing, which lets onKeyDown call it unconditionally. It
     * restores the window alpha and nulls the reference, so the next pay click rebuilds the popup.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = QueRenDingDanActivity.this.getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /*************
     * Type =2
     * 优惠券
     **************/
    List<CardBean.DataBean.CashcouponBean> mCashcouponBeanList = new ArrayList<>();

    /**
     * Builds the coupon popup over mCashcouponBeanList and dims the window like the payment popup.
     * A row tap checks that coupon's rules by cash_type and, when they pass, records mCash_id,
     * rewrites the amount label and closes the popup.
     */
    private void showPopwindow2() {
        //1,创建一个contentView
        contentView1 =
                LayoutInflater.from(this).inflate(R.layout.pop_card, null);
        //2,创建一个PopWindow
        popupWindow1 = new PopupWindow(contentView1,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow1.setFocusable(true);// 使其聚集

        popupWindow1.setBackgroundDrawable(new BitmapDrawable());// 设置允许在外点击消失
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setTouchable(true);

        //设置动画
        popupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);

        //添加遮罩
        WindowManager.LayoutParams params = QueRenDingDanActivity.this.getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        //设置按钮点击事件
        ListView listView = (ListView) contentView1.findViewById(R.id.pop_card_list);
        CardAdapter cardAdapter = new CardAdapter();
        listView.setAdapter(cardAdapter);

        //加载
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //1.券的类型
                String cash_type = mCashcouponBeanList.get(position).getCash_type();
                if (cash_type.equals("0")) {
                    if (money >= Double.valueOf(mCashcouponBeanList.get(position).getCash_limit())) {
                        mCash_id = mCashcouponBeanList.get(position).getCash_id();
                        mCardTxt.setText("已使用" + mCashcouponBeanList.get(position).getCash_price() + "元代金券");
                        if (money <= mCashcouponBeanList.get(position).getCash_price()) {
                            mQuerenMoney.setText("需支付金额:¥" + "0.01");
                        } else {
                            String format = new DecimalFormat("0.00").format(money - Double.valueOf(mCashcouponBeanList.get(position).getCash_price()));
                            mQuerenMoney.setText("需支付金额:¥" + format);
                        }
                        //隐藏
                        closePopupWindow2();
                    } else {
                        Toast.makeText(QueRenDingDanActivity.this, "不满足使用条件", Toast.LENGTH_SHORT).show();
                    }
                }
                // A gift coupon is recorded and the label shows the undiscounted money, so picking
                // it after a voucher removes that voucher's discount from the label.
                if (cash_type.equals("1")) {
                    mCash_id = mCashcouponBeanList.get(position).getCash_id();
                    mCardTxt.setText("已使用礼品券");
                    mQuerenMoney.setText("需支付金额:¥" + new DecimalFormat("0.00").format(money));
                    //隐藏
                    closePopupWindow2();
                }
                //-------------------------------------------------------------------------
                if (cash_type.equals("2")) {
                    //有没有过期
                    Date date = new Date();
                    // Zero-padded yyyy-MM-dd strings compare in calendar order, so the check
                    // accepts dates from start_time to end_time, both included, as long as the
                    // server uses the same format.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String nowTime = dateFormat.format(date);
                    String start_time = mCashcouponBeanList.get(position).getStart_time();
                    String end_time = mCashcouponBeanList.get(position).getEnd_time();

                    if (nowTime.compareTo(start_time) >= 0 && nowTime.compareTo(end_time) <= 0) {
                        //2.满足使用条件
                        if (money >= Double.valueOf(mCashcouponBeanList.get(position).getCash_limit())) {
                            mCash_id = mCashcouponBeanList.get(position).getCash_id();
                            //减多少
                            //买多少
                            if (money <= mCashcouponBeanList.get(position).getCash_price()) {
                                mCardTxt.setText("已使用" + mCashcouponBeanList.get(position).getCash_price() + "元活动券");
                                mQuerenMoney.setText("需支付金额:¥" + "0.01");
                            } else {
                                String format = new DecimalFormat("0.00").format(money - Double.valueOf(mCashcouponBeanList.get(position).getCash_price()));
                                mQuerenMoney.setText("需支付金额:¥" + format);
                                mCardTxt.setText("已使用" + mCashcouponBeanList.get(position).getCash_price() + "元活动券");
                            }
                            closePopupWindow2();
                        } else {
                            Toast.makeText(QueRenDingDanActivity.this, "不满足使用条件", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        //过期了
                        Toast.makeText(QueRenDingDanActivity.this, "不在活动期间", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        ImageView view = (ImageView) contentView1.findViewById(R.id.card_close);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopupWindow2();
            }
        });

    }

    public void openPopWindow2() {
        popupWindow1.showAtLocation(contentView1,
                Gravity.BOTTOM, 0, 0);


    }

    private void closePopupWindow2() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            WindowManager.LayoutParams params = QueRenDingDanActivity.this.getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, both popups are closed and their dimming cleared, and the item lists are
        // emptied before finish. super.onKeyDown still runs afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //收回popwindow
            closePopupWindow();
            closePopupWindow2();
            mStrings_id.clear();
            mStrings_name.clear();
            mStrings_num.clear();
            mStrings_price.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 卡券列表的adapter
     */
    public class CardAdapter extends BaseAdapter {


        /**
         * One row per usable coupon, in the order getCard appended them. The popup's click
         * position indexes the same list.
         */
        @Override
        public int getCount() {
            return (mCashcouponBeanList != null) ? mCashcouponBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mCashcouponBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mCashcouponBeanList.get(position) != null) {
                CardBean.DataBean.CashcouponBean cashcouponBean = mCashcouponBeanList.get(position);

                // Each known cash_type gets its own label, condition text and background. An
                // unknown type blanks both texts and leaves the row background unchanged.
                switch (cashcouponBean.getCash_type()) {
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
                // The validity line is shown only when both dates are present; otherwise it is
                // cleared so a recycled row does not keep stale text.
                if (cashcouponBean.getStart_time() != null && cashcouponBean.getEnd_time() != null) {
                    viewHolder.mCardTime.setText("有效期：" + cashcouponBean.getStart_time() + "至" + cashcouponBean.getEnd_time());
                } else {
                    viewHolder.mCardTime.setText("");
                }
                viewHolder.mCardMoney.setText("¥" + cashcouponBean.getCash_price());
            }
            return convertView;
        }

        /**
         * Bound through ButterKnife.bind(this, view) against one card_list_item row, so these ids
         * and types must match that row layout.
         */
        class ViewHolder {
            @Bind(R.id.card_name)
            TextView mCardName;
            @Bind(R.id.card_youhui)
            TextView mCardYouhui;
            @Bind(R.id.card_money)
            TextView mCardMoney;
            @Bind(R.id.card_time)
            TextView mCardTime;
            @Bind(R.id.card_card)
            RelativeLayout mCardCard;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
