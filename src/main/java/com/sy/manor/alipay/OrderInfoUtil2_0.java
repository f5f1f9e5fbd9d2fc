/*
 * Builds the parameters of an Alipay app-pay order and signs them with an RSA private key.
 * buildOrderParamMap assembles a flat map whose biz_content entry is a JSON object describing the
 * order itself. buildOrderParam joins that map into a URL-encoded query string. getSign sorts the
 * same keys, joins them without encoding, signs the text through sign and returns a URL-encoded
 * sign pair. Both joiners read whatever map they are given, so passing them the same map keeps the
 * sent text and the signed text in agreement.
 */
package com.sy.manor.alipay;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 2.0 订单串：构造参数、拼接、RSA 签名
 */
public class OrderInfoUtil2_0 {

    private static final String ALGORITHM = "RSA";

    /**
     * Signature algorithm used by sign; the map declares sign_type RSA alongside it.
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * 构造支付订单参数
     *
     * @param app_id       支付宝分配的 APPID
     * @param total_fee    总金额（元）
     * @param stringBuf    商品名（作为 subject 与 body）
     * @param callback_url 异步通知地址
     * @param out_trade_no 订单号
     */
    public static Map<String, String> buildOrderParamMap(String app_id, double total_fee, StringBuffer stringBuf, String callback_url, String out_trade_no) {
        // HashMap gives no key order, so buildOrderParam emits pairs in hash order, while getSign
        // sorts the keys itself.
        Map<String, String> keyValues = new HashMap<String, String>();

        keyValues.put("app_id", app_id);

        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // Fixed to two decimals: 12.5 becomes 12.50 and 3 becomes 3.00, with extra digits
            // rounded.
            biz.put("total_amount", new DecimalFormat("0.00").format(total_fee));
            // stringBuf must not be null; its text is used as both subject and body.
            biz.put("subject", stringBuf.toString());
            biz.put("body", stringBuf.toString());
            biz.put("out_trade_no", out_trade_no);
        } catch (JSONException e) {
            // If a put fails, biz keeps the entries added before it and is still stored below.
            e.printStackTrace();
        }
        keyValues.put("biz_content", biz.toString());

        keyValues.put("charset", "utf-8");

        keyValues.put("method", "alipay.trade.app.pay");

        keyValues.put("notify_url", callback_url);

        keyValues.put("sign_type", "RSA");

        // Device-local time, taken once here, so any string built later from this map carries the
        // same timestamp.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));

        keyValues.put("version", "1.0");

        return keyValues;
    }

    /**
     * 构造支付订单参数信息（值经 URL 编码）
     *
     * @param map 支付订单参数
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());

        StringBuilder sb = new StringBuilder();
        // Every pair but the last gets a trailing ampersand. An empty map skips the loop and then
        // makes keys.get(-1) below throw IndexOutOfBoundsException.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * 拼接键值对
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                // UTF-8 form encoding turns spaces into + and escapes reserved characters, so a
                // b&c becomes a+b%26c. A null value throws NullPointerException, which this catch
                // does not handle.
                sb.append(URLEncoder.encode(value, DEFAULT_CHARSET));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this raw fallback is not expected to run.
                sb.append(value);
            }
        } else {
            // This is the branch getSign uses; a null value appears as the text null.
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 对支付参数信息进行签名：按键排序、不编码拼接后做 RSA 签名，返回 "sign=..."（已 URL 编码）
     *
     * @param map    待签名授权信息
     * @param rsaKey PKCS#8 私钥（Base64）
     */
    public static String getSign(Map<String, String> map, String rsaKey) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // key排序
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();
        // The joining is the same as in buildOrderParam but with raw values. For the map from
        // buildOrderParamMap, the sorted order is app_id, biz_content, charset, method,
        // notify_url, sign_type, timestamp, version.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            authInfo.append(buildKeyValue(key, value, false));
            authInfo.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        authInfo.append(buildKeyValue(tailKey, tailValue, false));

        // sign returns null on any failure. URLEncoder then throws NullPointerException, the catch
        // swallows it, and the method returns sign= with an empty value.
        String oriSign = sign(authInfo.toString(), rsaKey);
        String encodedSign = "";

        try {
            // Base64 output contains +, / and =, which become %2B, %2F and %3D so the signature
            // survives inside a query string.
            encodedSign = URLEncoder.encode(oriSign, DEFAULT_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + encodedSign;
    }

    /**
     * SHA1WithRSA 签名，结果 Base64
     */
    private static String sign(String content, String privateKey) {
        try {
            // The key string is Base64 of PKCS#8 bytes. Malformed Base64 or a non-RSA key throws
            // and ends in the null return.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // The signature covers the UTF-8 bytes of content, so any change in key order,
            // encoding or a value yields a different signature.
            signature.update(content.getBytes(DEFAULT_CHARSET));

            byte[] signed = signature.sign();

            // NO_WRAP keeps the Base64 on one line; otherwise line breaks would end up encoded
            // into the sign value.
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
