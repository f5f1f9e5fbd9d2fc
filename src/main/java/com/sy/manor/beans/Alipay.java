/*
 * Holds a code and a params block whose fields match the inputs of the order and signing methods
 * in OrderInfoUtil2_0.
 */
package com.sy.manor.beans;

/**
 * 提交订单 pay_id=2 (支付宝) 的返回 (apiOrder/submitOrder.jhtml)，参数在 params 下。
 */
public class Alipay {

    private String code;
    private ParamsBean params;

    public String getCode() {
        return code;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        private String APP_ID;
        /**
         * Amount in yuan as a double; if unset it reads 0.0 rather than null.
         */
        private double total_fee;
        private String callback_url;
        private String out_trade_no;
        private String privateKey;

        public String getAPP_ID() {
            return APP_ID;
        }

        public double getTotal_fee() {
            return total_fee;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPrivateKey() {
            return privateKey;
        }
    }
}
