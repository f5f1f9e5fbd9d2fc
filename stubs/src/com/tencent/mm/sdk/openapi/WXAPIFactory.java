// 替身（stand-in）：旧版微信 SDK 的工厂，本地实现，不连微信客户端。
// 给出的 IWXAPI：registerApp 返回 true；sendReq 收下支付请求（返回 true），此后什么也不发生——
// 未付款，永远没有支付成功的回调。
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The context and checkSignature are ignored here. The real factory uses them to check the
     * installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return true;
            }
        };
    }
}
