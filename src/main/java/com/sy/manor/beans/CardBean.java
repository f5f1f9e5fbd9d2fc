/*
 * Holds a response with a status code, a message and a data section whose only content is a list
 * of cash coupon records. Each record keeps its id, times, limit, type and coupon status as
 * strings, its price as a double and its state as an untyped Object. Every accessor is a plain get
 * or set with no checks. Unset references stay null, and an unset price reads 0.0.
 */
package com.sy.manor.beans;

import java.util.List;

public class CardBean {

    private DataBean data;
    private String code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * Stored and returned by reference, so the getter hands back the same list that was set.
         * It stays null until the setter runs, so readers must check before iterating.
         */
        private List<CashcouponBean> Cashcoupon;

        public List<CashcouponBean> getCashcoupon() {
            return Cashcoupon;
        }

        public void setCashcoupon(List<CashcouponBean> Cashcoupon) {
            this.Cashcoupon = Cashcoupon;
        }

        public static class CashcouponBean {

            private String cash_id;
            /**
             * Typed as Object, so whatever value was stored comes back unchanged. Callers must
             * check its runtime type before casting.
             */
            private Object cash_state;
            private String end_time;
            /**
             * A primitive double, so an unset price reads 0.0 rather than null, and a zero cannot
             * be told apart from a missing value.
             */
            private double cash_price;
            /**
             * Kept apart from cash_state; nothing here keeps the two fields consistent with each
             * other.
             */
            private String coupon_status;
            /**
             * The limit is a String, not a number, so comparing it with cash_price needs parsing
             * first.
             */
            private String cash_limit;
            private String start_time;
            private String cash_type;

            public String getCoupon_status() {
                return coupon_status;
            }

            public void setCoupon_status(String coupon_status) {
                this.coupon_status = coupon_status;
            }

            public String getCash_id() {
                return cash_id;
            }

            public void setCash_id(String cash_id) {
                this.cash_id = cash_id;
            }

            public Object getCash_state() {
                return cash_state;
            }

            public void setCash_state(Object cash_state) {
                this.cash_state = cash_state;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public double getCash_price() {
                return cash_price;
            }

            public void setCash_price(double cash_price) {
                this.cash_price = cash_price;
            }

            public String getCash_limit() {
                return cash_limit;
            }

            public void setCash_limit(String cash_limit) {
                this.cash_limit = cash_limit;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getCash_type() {
                return cash_type;
            }

            public void setCash_type(String cash_type) {
                this.cash_type = cash_type;
            }
        }
    }
}
