// 替身（stand-in）：旧版微信 SDK 的支付请求，只是调用方填写的字段，交给 IWXAPI.sendReq。
package com.tencent.mm.sdk.modelpay;

/**
 * Unlike the WeChat SDK class, this stub does not extend BaseReq.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
