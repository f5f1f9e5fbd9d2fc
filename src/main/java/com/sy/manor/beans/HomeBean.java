/*
 * Models the home page response as one data object holding five lists, each of a small nested
 * type. All nested classes implement Serializable, so any part, such as the trip ad list, can be
 * serialized without NotSerializableException.
 */
package com.sy.manor.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据 (home.jhtml)。TripAdsBean 的列表经 Intent 传给 TourActivity，所以可序列化。
 */
public class HomeBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Each list is null until filled, so check it before iterating.
         */
        private List<ProductAreaBean> product_area;
        private List<LocAreaBean> loc_area;
        private List<GoodslistBean> goodslist;
        private List<FarmBannerBean> farm_banner;
        private List<TripAdsBean> trip_ads;

        public List<ProductAreaBean> getProduct_area() {
            return product_area;
        }

        public List<LocAreaBean> getLoc_area() {
            return loc_area;
        }

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public List<FarmBannerBean> getFarm_banner() {
            return farm_banner;
        }

        public List<TripAdsBean> getTrip_ads() {
            return trip_ads;
        }

        /**
         * Same shape as LocAreaBean but a separate type, so a list of one cannot be assigned to a
         * list of the other.
         */
        public static class ProductAreaBean implements Serializable {

            private String id;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        public static class LocAreaBean implements Serializable {

            private String id;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Price is a double and quantity an int, so missing values read as 0.0 and 0 instead of
         * null.
         */
        public static class GoodslistBean implements Serializable {

            private String goods_id;
            private String goods_img;
            private String goods_place;
            private String goods_name;
            private double goods_price;
            private String unitStr;
            private int goods_quantity;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_place() {
                return goods_place;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public String getUnitStr() {
                return unitStr;
            }

            public int getGoods_quantity() {
                return goods_quantity;
            }
        }

        /**
         * Mirrors ManorBean.DataBean.FarmBannerBean field for field, yet the classes are distinct
         * and an object of one is not an instance of the other.
         */
        public static class FarmBannerBean implements Serializable {

            private String banner_url;
            private String banner_name;
            private String banner_id;
            private String banner_addr;

            public String getBanner_url() {
                return banner_url;
            }

            public String getBanner_name() {
                return banner_name;
            }

            public String getBanner_id() {
                return banner_id;
            }

            public String getBanner_addr() {
                return banner_addr;
            }
        }

        public static class TripAdsBean implements Serializable {

            private String trip_id;
            private String trip_img;

            public String getTrip_id() {
                return trip_id;
            }

            public String getTrip_img() {
                return trip_img;
            }
        }
    }
}
