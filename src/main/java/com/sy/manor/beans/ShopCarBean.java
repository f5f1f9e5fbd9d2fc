/*
 * Models a shopping cart response: code, msg and data holding a list of cart entries.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 购物车 (apiGoos/selectShopping.jhtml)。
 */
public class ShopCarBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ShoppingBean> shopping;

        public List<ShoppingBean> getShopping() {
            return shopping;
        }

        public static class ShoppingBean {

            private String card_id;
            private String goods_id;
            private String goodsName;
            private String goods_img;
            /**
             * The count is an int and the only field with a setter, so the quantity can be changed
             * on a held entry without rebuilding it.
             */
            private int goodsCount;
            private String specName;
            /**
             * Price is text while goodsCount is an int, so a subtotal needs parsing first; for
             * example, "9.90" times 3 is 29.70.
             */
            private String specPrice;

            public String getCard_id() {
                return card_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            public String getSpecName() {
                return specName;
            }

            public String getSpecPrice() {
                return specPrice;
            }
        }
    }
}
