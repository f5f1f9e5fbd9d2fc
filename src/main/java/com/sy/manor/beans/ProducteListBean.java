/*
 * Models a goods list or search response as data holding one list of goods entries; every class is
 * Serializable, so the whole graph can be serialized.
 */
package com.sy.manor.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 / 搜索结果 (goodslist.jhtml, home/search.jhtml)。
 * DataBean 经 Intent 传给 ProducteListActivity，所以可序列化。
 */
public class ProducteListBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null when unset; an empty list and a null list both give nothing to show, but only null
         * throws on iteration.
         */
        private List<GoodListBean> goodList;

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public static class GoodListBean implements Serializable {

            private String goods_id;
            private String goods_name;
            private String goods_place;
            /**
             * This is the only non-string field, so unset it reads 0.0; the sales count stays text
             * in goods_sales.
             */
            private double goods_price;
            private String unitStr;
            private String goods_sales;
            private String goods_img;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_place() {
                return goods_place;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public String getUnitStr() {
                return unitStr;
            }

            public String getGoods_sales() {
                return goods_sales;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
