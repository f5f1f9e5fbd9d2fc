// 替身（stand-in）：支付宝 SDK 的支付任务，本地实现，不连支付宝。
// payV2 不付款，立即答“用户中途取消”：resultStatus "6001"，result ""，memo 说明。
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * orderInfo is ignored and no payment screen opens. The real payV2 launches the Alipay payment
     * flow and blocks until the user finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
