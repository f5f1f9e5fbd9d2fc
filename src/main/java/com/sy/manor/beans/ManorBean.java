/*
 * Models a farm listing response: a code plus data holding the farm items and banners, with each
 * farm item carrying its own video list. Every nested type implements Serializable, so the data
 * object and everything under it can be serialized as one graph.
 */
package com.sy.manor.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 农场列表 (apiGoos/farmDetail.jhtml)。DataBean 经 Intent 传给 ManorFarmActivity，所以可序列化。
 */
public class ManorBean implements Serializable {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<FarmBean> farm;
        private List<FarmBannerBean> farm_banner;

        public List<FarmBean> getFarm() {
            return farm;
        }

        public List<FarmBannerBean> getFarm_banner() {
            return farm_banner;
        }

        public static class FarmBean implements Serializable {

            private String goods_id;
            private String goods_name;
            /**
             * Price as a double, so an unset price reads 0.0; the sales count, by contrast, is
             * kept as text in goods_sales.
             */
            private double goods_price;
            private String unitStr;
            private String goods_img;
            private String goods_sales;
            private String manorName;
            private String manor_logo_img;
            private String manorIntroduce;
            private String adoptIntroduce;
            private String cultivationIntroduce;
            /**
             * This is a nested list, so a FarmBean serializes only if each VedioListBean does;
             * that is why that class is Serializable too.
             */
            private List<VedioListBean> vedioList;

            public String getGoods_id() {
                return goods_id;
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

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_sales() {
                return goods_sales;
            }

            public String getManorName() {
                return manorName;
            }

            public String getManor_logo_img() {
                return manor_logo_img;
            }

            public String getManorIntroduce() {
                return manorIntroduce;
            }

            public String getAdoptIntroduce() {
                return adoptIntroduce;
            }

            public String getCultivationIntroduce() {
                return cultivationIntroduce;
            }

            public List<VedioListBean> getVedioList() {
                return vedioList;
            }

            /**
             * Two string fields per video entry; both stay null when unset.
             */
            public static class VedioListBean implements Serializable {

                private String vedioArea;
                private String vedioDevchn;

                public String getVedioArea() {
                    return vedioArea;
                }

                public String getVedioDevchn() {
                    return vedioDevchn;
                }
            }
        }

        /**
         * Identical in shape to HomeBean.DataBean.FarmBannerBean but a different class, so banner
         * lists from the two responses are not interchangeable.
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
    }
}
