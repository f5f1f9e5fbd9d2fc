/*
 * Shows the user's orders in a pull-to-refresh list filtered by status tabs, and lets each order
 * be cancelled, refunded, confirmed or paid. getData posts the current tab's status code and a
 * paging cursor (mId) to the order API, replaces or appends mOrders, and posts message 10 so
 * mHandler refreshes DingDanAdapter. Row buttons either call EditOrder, which changes an order's
 * state and reloads page one, or start payment. Payment goes to Alipay through startAlpay on a
 * worker thread, or to WeChat Pay through GetPrepayIdTask, genPayReq and sendPayReq; these share
 * the order fields, resultunifiedorder and req. Payment results return to mHandler as message 1 or
 * 2.
 */
package com.sy.manor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.manor.R;
import com.sy.manor.alipay.AuthResult;
import com.sy.manor.alipay.OrderInfoUtil2_0;
import com.sy.manor.alipay.PayResult;
import com.sy.manor.beans.DingDanBean;
import com.sy.manor.utils.MD5;
import com.sy.manor.utils.SharePreferenceUtils;
import com.sy.manor.utils.Util;
import com.sy.manor.viewtools.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 全部订单的界面
 */

public class AllDingDanActivity extends AppCompatActivity {

    @Bind(R.id.about_us_bar_name)
    TextView mAboutUsBarName;
    @Bind(R.id.about_us_bar)
    RelativeLayout mAboutUsBar;
    @Bind(R.id.button1)
    RadioButton mButton1;
    @Bind(R.id.button2)
    RadioButton mButton2;
    @Bind(R.id.button3)
    RadioButton mButton3;
    @Bind(R.id.button4)
    RadioButton mButton4;
    @Bind(R.id.button5)
    RadioButton mButton5;
    @Bind(R.id.radio2)
    RadioGroup mRadio2;
    /**
     * TAG is the tab key from the intent. currentTag starts equal to it, follows later tab
     * changes, and is the value getData reads.
     */
    private String TAG;
    @Bind(R.id.about_us_bar_back)
    ImageView mAboutUsBarBack;
    @Bind(R.id.radio1)
    RadioGroup mRadio1;
    @Bind(R.id.color1)
    RadioButton mColor1;
    @Bind(R.id.color2)
    RadioButton mColor2;
    @Bind(R.id.color3)
    RadioButton mColor3;
    @Bind(R.id.color4)
    RadioButton mColor4;
    @Bind(R.id.color5)
    RadioButton mColor5;
    @Bind(R.id.dingdan_list)
    PullToRefreshListView mDingdanList;
    private Dialog dialog;
    private String currentTag;
    private DingDanBean mDingDanBean;
    /**
     * Paging cursor sent as "id". "0" asks for the first page; otherwise it holds the id of the
     * last order loaded so far.
     */
    private String mId = "0";
    private DingDanAdapter mDingDanAdapter;
    /**
     * All orders loaded across pages. The adapter renders this list, and the detail screen
     * receives it.
     */
    private List<DingDanBean.DataBean.OrdersBean> mOrders = new ArrayList<>();

    /*
        订单中的参数
         */
    private String mAPP_id;
    /**
     * Copied from the tapped order's params just before payment. The signing and request helpers
     * read these fields instead of taking arguments, so they must be set before GetPrepayIdTask or
     * startAlpay runs.
     */
    private double mTotal_fee;
    private String mCallback_url;
    private String mOut_trade_no;
    private String mPid;
    private String mPrivateKey;
    private String mMCH_id;
    private String mPARTNER_id;

    /**
     * WeChat pay request: genPayReq fills it and sendPayReq sends it. onCreate replaces it with a
     * fresh instance.
     */
    PayReq req = new PayReq();
    /**
     * Debug text appended to by the WeChat signing steps; nothing reads it back here.
     */
    StringBuffer sb;

    /**
     * Fields parsed from the unified-order XML reply, set in GetPrepayIdTask.onPostExecute.
     * genPayReq reads prepay_id from it.
     */
    Map<String, String> resultunifiedorder;


    /**
     * Message codes shared by the Alipay flow and mHandler; the handler's case 1 has the same
     * value as SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Built while the activity object is constructed, with the activity as context. onCreate and
     * sendPayReq register an app id on it before any request is sent.
     */
    final IWXAPI api = WXAPIFactory.createWXAPI(this, null);

    /*
    支付宝支付结果刷新
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // what 1 carries an Alipay pay result map, 2 an auth result map, and 10 is the
            // list-refresh signal posted by getData.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AllDingDanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AllDingDanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Authorization counts as successful only when the status is 9000 and the
                    // result code is 200. If either differs, the failure toast is shown, and it
                    // still includes the auth code.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 显示授权结果
                        Toast.makeText(AllDingDanActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AllDingDanActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 10:{
                    // The no-argument Handler is tied to the looper of the thread that constructed
                    // the activity, the main thread, so the adapter is notified there.
                    mDingDanAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_ding_dan);
        getSupportActionBar().hide();//隐藏标题
        // Binding must follow setContentView, because the binder looks views up in the already
        // inflated layout and throws on a missing id.
        ButterKnife.bind(this);

        // The "tag" extra is required: the switch below on a null String throws
        // NullPointerException. An unrecognised value leaves both radio groups unchecked, and
        // getData then sends no status.
        TAG = getIntent().getStringExtra("tag");
        currentTag = TAG;

        req = new PayReq();
        sb = new StringBuffer();
        api.registerApp("YOUR_WECHAT_APP_ID");

        mDingDanAdapter = new DingDanAdapter();
        mDingdanList.setAdapter(mDingDanAdapter);
        // The labels are set only on the bottom loading layout, the one shown when pulling up to
        // load the next page.
        ILoadingLayout endLabels = mDingdanList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载");//上拉时的文本
        endLabels.setLastUpdatedLabel("正在加载");//刷新时的文本
        endLabels.setReleaseLabel("松开后加载");//松开时的文本

        mDingdanList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page. Resetting the cursor and passing a
                // pageType other than "1" makes getData replace mOrders.
                mId = "0";
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the cursor, so the request asks for orders after the last loaded
                // id, and getData appends them.
                getData("1");
            }
        });

        mDingdanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(AllDingDanActivity.this,DingDanDeatils.class);
                // mDingDanBean holds only the latest page, so the accumulated list is put back
                // into it before it is passed on. It is set only by a successful load, so a click
                // before that finds it null.
                mDingDanBean.getData().setOrders(mOrders);
                intent.putExtra("detail",mDingDanBean);
                // The detail screen receives the clicked position minus one as its index into the
                // passed orders; position 1 becomes index 0.
                intent.putExtra("pos",position-1);
                startActivity(intent);
            }
        });

        // The initial tab is checked before the change listener is installed below, so this does
        // not trigger a load. The explicit getData at the end of onCreate does that.
        switch (TAG) {
            case "quanbu":
                mRadio1.check(R.id.button1);
                mRadio2.check(R.id.color1);
                break;
            case "daifukuan":
                mRadio1.check(R.id.button2);
                mRadio2.check(R.id.color2);
                break;
            // The tab-to-button mapping is not sequential: daifahuo uses button4 and daishouhuo
            // uses button3, matching the listener below.
            case "daifahuo":
                mRadio1.check(R.id.button4);
                mRadio2.check(R.id.color4);
                break;
            case "daishouhuo":
                mRadio1.check(R.id.button3);
                mRadio2.check(R.id.color3);
                break;
            case "shouhou":
                mRadio1.check(R.id.button5);
                mRadio2.check(R.id.color5);
                break;

        }
        mRadio1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab change restarts paging and clears the visible list at once, so rows from
                // the previous filter are not shown while the new request runs.
                mId="0";
                if (mOrders.size() != 0) {
                    mOrders.clear();
                    mDingDanAdapter.notifyDataSetChanged();
                }
                switch (checkedId) {
                    case R.id.button1:
                        // Each tab also checks the colour indicator at the same position in
                        // mRadio2 and sets currentTag, which getData maps to a status code.
                        mRadio2.check(R.id.color1);
                        currentTag = "quanbu";
                        getData("");
                        break;
                    case R.id.button2:
                        mRadio2.check(R.id.color2);
                        currentTag = "daifukuan";
                        getData("");
                        break;
                    case R.id.button3:
                        mRadio2.check(R.id.color3);
                        currentTag = "daishouhuo";
                        getData("");
                        break;
                    case R.id.button4:
                        mRadio2.check(R.id.color4);
                        currentTag = "daifahuo";
                        getData("");
                        break;
                    case R.id.button5:
                        mRadio2.check(R.id.color5);
                        currentTag = "shouhou";
                        getData("");
                        break;
                    default:
                        break;
                }
            }
        });

        // Initial load for the tab chosen from the intent.
        getData("");
    }

    /**
     * 订单网络的数据的下载
     */
    private void getData(final String pageType) {
        // Requests one page of ten orders for currentTag, starting after mId. Status codes sent:
        // quanbu -1, daifukuan 0, daifahuo 2, daishouhuo 3, shouhou 5. Any other tag adds no
        // status parameter.
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiOrder/getOrder.jhtml");
        {
            if (currentTag.equals("quanbu")) {
                entity.addBodyParameter("status", "-1");
            }
            if (currentTag.equals("daifukuan")) {
                entity.addBodyParameter("status", "0");
            }
            if (currentTag.equals("daifahuo")) {
                entity.addBodyParameter("status", "2");
            }
            if (currentTag.equals("daishouhuo")) {
                entity.addBodyParameter("status", "3");
            }
            if (currentTag.equals("shouhou")) {
                entity.addBodyParameter("status", "5");
            }
            // The user id comes from shared preferences under "cacheId" and defaults to an empty
            // string when absent.
            entity.addBodyParameter("userid", (String) SharePreferenceUtils.getParam(this, "cacheId", ""));
            entity.addBodyParameter("pagesize", "10");
            entity.addBodyParameter("id", mId);

            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("订单数据", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code "1" counts as success. Any other code shows a toast and leaves
                        // mOrders and mId unchanged; invalid JSON is only printed.
                        if (jsonObject.getString("code").equals("1")) {
                            Gson gson = new Gson();
                            mDingDanBean = gson.fromJson(result, DingDanBean.class);
                            List<DingDanBean.DataBean.OrdersBean> orders = mDingDanBean.getData().getOrders();
                            // The cursor moves to the last order's id only when the page is
                            // non-empty, so an empty page leaves it where it was. For example, a
                            // page ending with order id 57 makes the next pull-up send id=57.
                            if (orders.size() != 0) {
                                mId = orders.get(orders.size() - 1).getId();
                            }
                            // pageType "1" means append (pull-up). Anything else, including the
                            // empty string used for first loads, replaces the list.
                            if (!"1".equals(pageType)) {
                                mOrders.clear();
                            }
                            mOrders.addAll(orders);
                            // The refresh goes through mHandler's case 10, so it runs on the
                            // handler's main-thread looper.
                            Message message=Message.obtain();
                            message.what=10;
                            mHandler.sendMessage(message);
                        } else {
                            Toast.makeText(AllDingDanActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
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
                    // onFinished runs after success, error and cancel alike, so the pull indicator
                    // always stops. Errors and cancels otherwise do nothing.
                    mDingdanList.onRefreshComplete();
                }
            });
        }
    }


    /**
     * Only the back arrow is routed here; the binder wraps it in a debouncing listener.
     */
    @OnClick({ R.id.about_us_bar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_us_bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending message, so a late list refresh or payment result
            // is not handled after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //  支付宝支付接口     app_id
    private void startAlpay(String app_id,double total_fee, StringBuffer stringBuffer, String callback_url, String ordernum, String key) {
        // 订单
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(app_id, total_fee, stringBuffer, callback_url, ordernum);
        // buildOrderParamMap collects the order fields, buildOrderParam serialises them, and
        // getSign signs the map with key. The final string is the unsigned parameter string, then
        // "&", then the sign part.
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, key);
        final String orderInfo = orderParam + "&" + sign;
        Log.e("=====", orderInfo);
        // payV2 blocks until the Alipay flow returns, which is why it runs on a new thread. Its
        // result map is posted to mHandler as SDK_PAY_FLAG for display on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AllDingDanActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 调用微信支付
     */

    private void sendPayReq() {
        // Registers the order's own app id before sending. req must already have been filled by
        // genPayReq.
        api.registerApp(mAPP_id);
        api.sendReq(req);
    }

    /*
    * 生产签名
    * */

    private void genPayReq() {

        // Requires resultunifiedorder to be non-null, which onPostExecute checks before calling.
        // prepay_id is still null if the reply lacked that element.
        req.appId = mAPP_id;
        req.partnerId = mMCH_id;
        req.prepayId = resultunifiedorder.get("prepay_id");
        Log.e("orion", "prepayId-->" + req.prepayId);
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // The sign fields are added in ascending name order, and genAppSign hashes them in list
        // order, so a new field must be placed by its name.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The signature covers the six fields above; changing any of them on req after this line
        // would make it stale.
        req.sign = genAppSign(signParams);

        // Adds the sign to the debug buffer only; req already carries it.
        sb.append("sign\n" + req.sign + "\n\n");

        Log.e("orion", "请求参数的字段签名" + req.sign);
    }

    /**
     * 生成订单
     */

    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();

            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

            packageParams.add(new BasicNameValuePair("appid", mAPP_id));
            packageParams.add(new BasicNameValuePair("body", "manor"));
            packageParams.add(new BasicNameValuePair("mch_id", mMCH_id));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", mCallback_url));
            packageParams.add(new BasicNameValuePair("out_trade_no", mOut_trade_no));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // total_fee is sent as a whole number of cents: Math.round(12.34 * 100) gives 1234.
            // Rounding instead of truncating turns 0.29 * 100, which is 28.999999999999996 in
            // double arithmetic, into 29 rather than 28.
            packageParams.add(new BasicNameValuePair("total_fee", Math.round(mTotal_fee * 100) + ""));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            // The sign covers the nine fields added so far. It is then appended last, and the full
            // list is serialised.
            String sign = genPackageSign(packageParams);

            packageParams.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXml(packageParams);
            Log.e("orion", "genProductArgs()->xmlstring---->" + xmlstring);

            return xmlstring;


        } catch (Exception e) {

            // Any exception yields null, which doInBackground passes on as the request body.
            return null;

        }


    }

    /**
     * 生成时间戳
     */

    private long genTimeStamp() {
        // Seconds since the epoch, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }


    /**
     * 将内容转换成XML
     */
    private String toXml(List<NameValuePair> params) {
        // Wraps each pair as <name>value</name> inside one <xml> root, in list order. For example,
        // appid=A becomes <xml><appid>A</appid></xml>.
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
     * 解析XML
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName returns null at START_DOCUMENT, which is ignored here.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // Every start tag except the root is read as a text-only leaf: nextText
                        // returns its content and moves to its end tag. A repeated tag overwrites
                        // the earlier value.
                        if (!"xml".equals(nodeName)) {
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
        // Null on any parse error; onPostExecute then skips payment.
        return null;

    }

    /**
     * 获得订单参数的签名
     */

    private String genPackageSign(List<NameValuePair> params) {
        // Appends name=value& for each pair in list order, then key= and mPARTNER_id, and returns
        // the upper-case MD5 of that string. For example, [a=1, b=2] hashes "a=1&b=2&key="
        // followed by the partner id.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(mPARTNER_id);


        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return packageSign;
    }


    /**
     * 生产二次签名
     */

    private String genAppSign(List<NameValuePair> params) {

        // Same scheme and key as genPackageSign; the only difference is that the signed input is
        // also copied into the debug buffer.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(mPARTNER_id);
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();

        Log.e("orion", appSign);

        return appSign;

    }


    /**
     * 生产随机数
     */
    private String genNonceStr() {
        // The nonce is the MD5 digest of a random integer from 0 to 9999 written in decimal, so at
        // most 10000 distinct nonces exist.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 异步形式 获取PrepayId
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {


        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // Runs off the main thread: it builds the signed XML from the order fields, posts it,
            // and parses the XML reply. A null body from Util.httpPost yields a null result.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            Log.e("orion", "entity" + entity);

            byte[] buf = Util.httpPost(url, entity);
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
            Log.e("结果===》》",""+result);
            // Runs on the main thread after doInBackground. The result is stored even when null.
            // Only a non-null map leads on to genPayReq and then sendPayReq, in that order, since
            // the second sends what the first fills in.
            resultunifiedorder = result;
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


    private void EditOrder(String order, String state) {
        // Posts the order id and its target state. On code "1" it shows a toast, resets the cursor
        // and reloads page one of the current tab, so the row shows its new status. Other codes,
        // errors and bad JSON produce nothing.
        RequestParams entity = new RequestParams("http://203.0.113.10/byzy/ctrl/apiOrder/changeOrder.jhtml");
        entity.addBodyParameter("orderid", order);
        entity.addBodyParameter("state", state);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        Toast.makeText(AllDingDanActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                        mId = "0";
                        getData("");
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

            }
        });

    }

    /*
   设置下载的dialog
    */
    public void initDialog() {
        // The dialog is created once and reused; each call re-applies its layout, cancel flag,
        // transparent background and loading text.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.progress_dialog);
        }

        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("Loading...");
    }

    /**
     * 本页面的订单的适配器
     */
    public class DingDanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty mOrders gives zero rows.
            return (mOrders != null) ? mOrders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Rows are recycled. A new row is inflated, and its holder stored in the view's tag,
            // only when convertView is null; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.dingdan_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mOrders != null) {
                final DingDanBean.DataBean.OrdersBean ordersBean = mOrders.get(position);

                holder.mNongzhaungName.setText(ordersBean.getOut_trade_no());
                // Status codes map to label text: 0 待付款, 2 待发货, 3 待收货, 4 已完成, 5 待退款, 6 已退款, 7
                // 拒绝退款. Code 1 and unlisted codes set no text.
                switch (ordersBean.getStatus()) {
                    case "0":
                        holder.mDingdanState.setText("待付款");
                        break;
                    case "1":
                        break;
                    case "2":
                        holder.mDingdanState.setText("待发货");
                        break;
                    case "3":
                        holder.mDingdanState.setText("待收货");
                        break;
                    case "4":
                        holder.mDingdanState.setText("已完成");
                        break;
                    case "5":
                        holder.mDingdanState.setText("待退款");
                        break;
                    case "6":
                        holder.mDingdanState.setText("已退款");
                        break;
                    case "7":
                        holder.mDingdanState.setText("拒绝退款");
                        break;
                }
                // The count is the number of goods entries, not the sum of their quantities: two
                // entries with total 30.5 read 共2件商品，合计30.5元.
                holder.mDingdanJijianshangpin.setText("共" + ordersBean.getGoodslist().size() + "件商品，合计" + ordersBean.getTotal_fee() + "元");


                // Each status branch sets the visibility of all three buttons, since a recycled
                // row may still show buttons from another status.
                if (ordersBean.getStatus().equals("0")) {
                    holder.mDingdanStatrBut1.setText("取消订单");
                    holder.mDingdanStatrBut1.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut2.setVisibility(View.GONE);
                    holder.mDingdanStatrBut3.setText("去支付");
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                }
                if (ordersBean.getStatus().equals("2")) {
                    holder.mDingdanStatrBut1.setText("申请退款");
                    holder.mDingdanStatrBut1.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut2.setVisibility(View.GONE);
                    holder.mDingdanStatrBut3.setText("提醒发货");
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                }
                if (ordersBean.getStatus().equals("3")) {
                    holder.mDingdanStatrBut1.setText("申请退款");
                    holder.mDingdanStatrBut2.setText("查看物流");
                    holder.mDingdanStatrBut3.setText("确认收货");
                    holder.mDingdanStatrBut1.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut2.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                }
                if (ordersBean.getStatus().equals("4")) {
                    holder.mDingdanStatrBut1.setText("删除订单");
                    holder.mDingdanStatrBut1.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut2.setVisibility(View.GONE);
                    holder.mDingdanStatrBut3.setText("申请退款");
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                }
                if (ordersBean.getStatus().equals("5")) {
                    holder.mDingdanStatrBut1.setVisibility(View.GONE);
                    holder.mDingdanStatrBut2.setText("查看物流");
                    holder.mDingdanStatrBut2.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut3.setText("已申请退款");
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut3.setClickable(false);
                }
                if (ordersBean.getStatus().equals("6")) {
                    holder.mDingdanStatrBut1.setText("删除订单");
                    holder.mDingdanStatrBut1.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut2.setVisibility(View.GONE);
                    holder.mDingdanStatrBut3.setText("已退款");
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut3.setClickable(false);
                }
                if (ordersBean.getStatus().equals("7")) {
                    holder.mDingdanStatrBut1.setText("删除订单");
                    holder.mDingdanStatrBut1.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut2.setVisibility(View.GONE);
                    holder.mDingdanStatrBut3.setText("拒绝退款");
                    holder.mDingdanStatrBut3.setVisibility(View.VISIBLE);
                    holder.mDingdanStatrBut3.setClickable(false);
                }


                // Listeners are replaced on every getView and capture this position's ordersBean,
                // so a recycled row acts on the order it now shows. Button 1 sends state 1 for
                // statuses 0, 4, 6 and 7, and state 5 for statuses 2 and 3.
                holder.mDingdanStatrBut1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ordersBean.getStatus().equals("0")) {
                            EditOrder(ordersBean.getId(), "1");
                        }
                        if (ordersBean.getStatus().equals("2")) {
                            EditOrder(ordersBean.getId(), "5");
                        }
                        if (ordersBean.getStatus().equals("3")) {
                            EditOrder(ordersBean.getId(), "5");
                        }
                        if (ordersBean.getStatus().equals("4")) {
                            EditOrder(ordersBean.getId(), "1");
                        }
                        if (ordersBean.getStatus().equals("6") || ordersBean.getStatus().equals("7")) {
                            EditOrder(ordersBean.getId(), "1");
                        }
                    }
                });
                // Button 2 opens the logistics screen, passing the order id, for statuses 3 and 5
                // only.
                holder.mDingdanStatrBut2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ordersBean.getStatus().equals("3") || ordersBean.getStatus().equals("5")) {
                            Intent intent = new Intent(AllDingDanActivity.this, WuLiuDetailActivity.class);
                            intent.putExtra("orderid", ordersBean.getId());
                            startActivity(intent);
                        }
                    }
                });
                holder.mDingdanStatrBut3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paying (status 0) first copies the order's payment params into the
                        // activity fields that the signing helpers read.
                        if (ordersBean.getStatus().equals("0")) {

                            mAPP_id = ordersBean.getParams().getAPP_ID();
                            mCallback_url = ordersBean.getParams().getCallback_url();
                            mOut_trade_no = ordersBean.getParams().getOut_trade_no();
                            mPid = ordersBean.getParams().getPid();
                            mPrivateKey = ordersBean.getParams().getPrivateKey();
                            mTotal_fee = ordersBean.getParams().getTotal_fee();
                            mMCH_id = ordersBean.getParams().getMCH_ID();
                            mPARTNER_id = ordersBean.getParams().getPARTNER_ID();


                            // pay_id "1" selects WeChat Pay through GetPrepayIdTask; any other
                            // value goes to Alipay.
                            if (ordersBean.getPay_id().equals("1")) {
                                GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
                                getPrepayId.execute();
                            } else {
                                // The Alipay subject is all goods names joined with no separator;
                                // 苹果 and 梨 give 苹果梨.
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < ordersBean.getGoodslist().size(); i++) {
                                    String goods_name = ordersBean.getGoodslist().get(i).getGoods_name();
                                    stringBuffer.append(goods_name);
                                }
                                String app_id=ordersBean.getParams().getAPP_ID();
                                double total_fee=ordersBean.getParams().getTotal_fee();

                                startAlpay(app_id, total_fee, stringBuffer, mCallback_url, mOut_trade_no, mPrivateKey);
                            }
                        }
                        // Status 2 only shows a toast; no request is sent.
                        if (ordersBean.getStatus().equals("2")) {
                            Toast.makeText(AllDingDanActivity.this, "已提醒发货，请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                        // Button 3 confirms receipt for status 3 (state 4) and requests a refund
                        // for status 4 (state 5).
                        if (ordersBean.getStatus().equals("3")) {
                            EditOrder(ordersBean.getId(), "4");
                        }
                        if (ordersBean.getStatus().equals("4")) {
                            EditOrder(ordersBean.getId(), "5");
                        }

                    }
                });


                // A new inner adapter is built on each bind from this order's goods list.
                IntoAdapter intoAdapter = new IntoAdapter(ordersBean.getGoodslist());
                holder.mMyListView.setEnabled(false);//放下上下两个listView之间的冲突
                holder.mMyListView.setClickable(false);
                holder.mMyListView.setPressed(false);
                holder.mMyListView.setAdapter(intoAdapter);
            }
            return convertView;
        }


        /**
         * Holds one order row's views, bound once at inflation and reused through the row's tag.
         */
        class ViewHolder {
            @Bind(R.id.nongzhaung_name)
            TextView mNongzhaungName;
            @Bind(R.id.dingdan_state)
            TextView mDingdanState;
            @Bind(R.id.dingdan_list_into)
            MyListView mMyListView;
            @Bind(R.id.dingdan_jijianshangpin)
            TextView mDingdanJijianshangpin;
            @Bind(R.id.dingdan_statr_but1)
            Button mDingdanStatrBut1;
            @Bind(R.id.dingdan_statr_but2)
            Button mDingdanStatrBut2;
            @Bind(R.id.dingdan_statr_but3)
            Button mDingdanStatrBut3;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 内层的适配器
     */
    public class IntoAdapter extends BaseAdapter {
        /**
         * Keeps the list passed in by reference; getCount reads it directly, so the order's goods
         * list must not be null.
         */
        private final List<DingDanBean.DataBean.OrdersBean.GoodslistBean> mGoodslist;

        IntoAdapter(List<DingDanBean.DataBean.OrdersBean.GoodslistBean> goodslist) {
            mGoodslist = goodslist;
        }

        @Override
        public int getCount() {
            return mGoodslist.size();
        }

        @Override
        public Object getItem(int position) {
            return mGoodslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent, then recycled through the view tag like the outer
                // rows.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dingdan_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DingDanBean.DataBean.OrdersBean.GoodslistBean goodslistBean = mGoodslist.get(position);
            final String goods_image = goodslistBean.getGoods_image();
            viewHolder.mDingdanListIcon.setTag(goods_image);
            if (goodslistBean != null) {
                if (goodslistBean.getGoods_image() != null && viewHolder.mDingdanListIcon.getTag().equals(goods_image)) {
                    // The image address is the server base followed by the goods_image path. A
                    // failed load shows the placeholder, and memory caching lets recycled rows
                    // reuse loaded bitmaps.
                    ImageOptions options = new ImageOptions.Builder()
                            .setUseMemCache(true)
                            .setFailureDrawableId(R.mipmap.shoppong_cart_zhanwei)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .build();
                    x.image().bind(viewHolder.mDingdanListIcon, "http://203.0.113.10/" + goodslistBean.getGoods_image(), options);
                }
                // Price text appears only for a non-empty spec price, written as price, 元/ and
                // spec name: 12.5 and 500g give 12.5元/500g.
                if (goodslistBean.getSpecPrice() != null && !goodslistBean.getSpecPrice().equals("")) {
                    viewHolder.mDingdanMoney.setText(goodslistBean.getSpecPrice() + "元/" + goodslistBean.getSpecName());
                }
                // Quantity shows as X followed by the count, e.g. X3, and is skipped when it is
                // zero.
                if (goodslistBean.getGoods_quantity() != 0) {
                    viewHolder.mDingdanNumber.setText("X" + goodslistBean.getGoods_quantity());
                }
                if (goodslistBean.getGoods_name() != null) {
                    viewHolder.mDingdanMianshu.setText(goodslistBean.getGoods_name());
                }
            }
            return convertView;
        }

        /**
         * Holds one goods row's icon and text views, bound once when the row is inflated.
         */
        class ViewHolder {
            @Bind(R.id.dingdan_list_icon)
            ImageView mDingdanListIcon;
            @Bind(R.id.dingdan_money)
            TextView mDingdanMoney;
            @Bind(R.id.dingdan_number)
            TextView mDingdanNumber;
            @Bind(R.id.dingdan_mianshu)
            TextView mDingdanMianshu;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
