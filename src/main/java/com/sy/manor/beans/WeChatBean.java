/*
 * Holds a response with a code, a message and a params section of order fields. These are partner,
 * app and merchant ids, a trade number, a callback URL and a fee. Each accessor stores or returns
 * its value unchanged, with no checks.
 */
package com.sy.manor.beans;

public class WeChatBean {

    private String code;
    private ParamsBean params;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ParamsBean {

        /**
         * The upper-case field names are mirrored by getPARTNER_ID, getAPP_ID and getMCH_ID. The
         * remaining fields use lower-case, underscored names.
         */
        private String PARTNER_ID;
        /**
         * The fee is a double, so it reads 0.0 when unset and keeps whatever fractional value was
         * set. No rounding or unit conversion happens here.
         */
        private double total_fee;
        private String callback_url;
        private String APP_ID;
        private String out_trade_no;
        private String MCH_ID;

        public String getPARTNER_ID() {
            return PARTNER_ID;
        }

        public void setPARTNER_ID(String PARTNER_ID) {
            this.PARTNER_ID = PARTNER_ID;
        }

        public String getMCH_ID() {
            return MCH_ID;
        }

        public void setMCH_ID(String MCH_ID) {
            this.MCH_ID = MCH_ID;
        }
        public double getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(double total_fee) {
            this.total_fee = total_fee;
        }

        public String getCallback_url() {
            return callback_url;
        }

        public void setCallback_url(String callback_url) {
            this.callback_url = callback_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getAPP_ID() {
            return APP_ID;
        }

        public void setAPP_ID(String APP_ID) {
            this.APP_ID = APP_ID;
        }
    }
}
