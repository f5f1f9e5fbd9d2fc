/*
 * Models a review list response: a code and a flat list of reviews, with no data wrapper.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 商品评价列表 (apiGoos/GetDiscuss.jhtml)，列表直接在 conList 下。
 */
public class PingJiaBean {

    private String code;
    /**
     * Null when unset, so check it before iterating; each entry holds id, name, face, time and
     * message as strings.
     */
    private List<ConListBean> conList;

    public String getCode() {
        return code;
    }

    public List<ConListBean> getConList() {
        return conList;
    }

    public static class ConListBean {

        private String id;
        private String discussName;
        private String discussFace;
        private String discussTime;
        private String discussMsg;

        public String getId() {
            return id;
        }

        public String getDiscussName() {
            return discussName;
        }

        public String getDiscussFace() {
            return discussFace;
        }

        public String getDiscussTime() {
            return discussTime;
        }

        public String getDiscussMsg() {
            return discussMsg;
        }
    }
}
