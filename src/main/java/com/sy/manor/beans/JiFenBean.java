/*
 * Models a points history response as a code, a message and a list of entries, all with getters
 * and setters.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 积分明细：code、msg 和 data 列表
 */
public class JiFenBean {

    private String code;
    private String msg;
    /**
     * Null until set, so check it before iterating; an empty list means there are no entries.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条积分记录：数量、来源、时间
     */
    public static class DataBean {
        /**
         * Amount is kept as text rather than a number, so any arithmetic on it needs parsing
         * first.
         */
        private String amount;
        private String title;
        private String time;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
