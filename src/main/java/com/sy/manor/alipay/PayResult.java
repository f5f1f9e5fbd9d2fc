/*
 * Pulls the resultStatus and result entries out of a payment result map into two fields that are
 * read back through getters.
 */
package com.sy.manor.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus（9000 为支付成功）与 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        // Other keys are ignored. A null map or a missing key leaves the field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
