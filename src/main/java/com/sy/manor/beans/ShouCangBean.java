/*
 * Holds the parsed collection list reply for Gson: a code string and a data object whose
 * collectionList has one entry per collected goods item, with its id, name, image, price and unit
 * text. Gson fills the private fields by name, so each field name must match its JSON key exactly.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 我的收藏 (apiGoos/getCollection.jhtml)。
 */
public class ShouCangBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CollectionListBean> collectionList;

        public List<CollectionListBean> getCollectionList() {
            return collectionList;
        }

        public static class CollectionListBean {

            private String good_id;
            private String good_name;
            private String good_img;
            /**
             * Stays 0.0 when the key is missing, because Gson leaves absent fields at their
             * defaults.
             */
            private double good_price;
            private String goods_unitStr;

            public String getGood_id() {
                return good_id;
            }

            public String getGood_name() {
                return good_name;
            }

            public String getGood_img() {
                return good_img;
            }

            public double getGood_price() {
                return good_price;
            }

            public String getGoods_unitStr() {
                return goods_unitStr;
            }
        }
    }
}
