// 替身（stand-in）：旧版微信 SDK 的接口，只含调用方用到的注册应用和发送请求。实现见 WXAPIFactory。
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * This method takes only PayReq, whereas the real IWXAPI.sendReq accepts any BaseReq.
     */
    boolean sendReq(PayReq req);
}
