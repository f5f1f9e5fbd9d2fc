/*
 * Models a goods detail response: code, msg and data. The data holds the latest review, a count,
 * cover image strings, the goods record, its parameter pairs and its specs. All fields are read
 * through getters only.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 商品详情 (apiGoos/goodsDetail.jhtml)。
 */
public class ShopingDetailBean {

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

        private LastDiscussBean lastDiscuss;
        /**
         * This is a primitive int, so a missing total reads 0 rather than null.
         */
        private int total;
        /**
         * Plain strings, one per cover; the list is null when unset.
         */
        private List<String> covers;
        private GoodsBean goods;
        private List<ParamsBean> params;
        private List<SpecBean> spec;

        public LastDiscussBean getLastDiscuss() {
            return lastDiscuss;
        }

        public int getTotal() {
            return total;
        }

        public List<String> getCovers() {
            return covers;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public List<ParamsBean> getParams() {
            return params;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        /**
         * A single review object rather than a list; it is null when none was filled.
         */
        public static class LastDiscussBean {

            private String discussName;
            private String discussTime;
            private String discussMsg;
            private String discussFace;

            public String getDiscussName() {
                return discussName;
            }

            public String getDiscussTime() {
                return discussTime;
            }

            public String getDiscussMsg() {
                return discussMsg;
            }

            public String getDiscussFace() {
                return discussFace;
            }
        }

        public static class GoodsBean {

            /**
             * Base price as a double; each entry in SpecBean carries its own double price.
             */
            private double goods_price;
            private String unitStr;
            private String goods_name;
            private String collect_type;
            private String goods_id;
            private String goods_img;

            public double getGoods_price() {
                return goods_price;
            }

            public String getUnitStr() {
                return unitStr;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getCollect_type() {
                return collect_type;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }

        /**
         * One name and value pair per entry, both strings.
         */
        public static class ParamsBean {

            private String goodsParamName;
            private String goodsParamValue;

            public String getGoodsParamName() {
                return goodsParamName;
            }

            public String getGoodsParamValue() {
                return goodsParamValue;
            }
        }

        public static class SpecBean {

            private String goodsSpecName;
            /**
             * This price is a double, unlike ShopCarBean's specPrice, which is text, so values
             * from the two beans need conversion to compare; for example, 9.9 against "9.90".
             */
            private double goodsSpecprice;
            /**
             * Stock count as an int; unset, it reads 0, the same as an item with no stock.
             */
            private int goodsInventory;

            public String getGoodsSpecName() {
                return goodsSpecName;
            }

            public double getGoodsSpecprice() {
                return goodsSpecprice;
            }

            public int getGoodsInventory() {
                return goodsInventory;
            }
        }
    }
}
