/*
 * Models a response with a code, a message and a data section holding two lists, one of farm
 * entries and one of banner entries. Each farm entry carries goods, manor and adoption details
 * plus two video lists. One list holds per-farm records with a title, location and URL. The other
 * holds records with port, area, channel and device id strings. Every class in the tree implements
 * Serializable, so the whole graph can go through Java serialization as long as each list object
 * it holds is serializable too.
 */
package com.sy.manor.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization reaches every nested class through these fields, which is why each nested type
 * below also implements Serializable. Writing the object throws NotSerializableException if any
 * non-null field holds a value that is not serializable.
 */
public class MyFarmBean implements Serializable{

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

    public static class DataBean implements Serializable{
        /**
         * Both lists are stored and returned by reference, with no copy. They stay null until set,
         * so readers must check for null before iterating.
         */
        private List<FarmBean> farm;
        /**
         * The element type keeps its lowercase, underscored name, farm_bannerBean, unlike
         * FarmBean. Any reference to it must use that exact spelling.
         */
        private List<farm_bannerBean> farm_banner;

        public List<FarmBean> getFarm() {
            return farm;
        }

        public void setFarm(List<FarmBean> farm) {
            this.farm = farm;
        }

        public List<farm_bannerBean> getFarm_banner() {
            return farm_banner;
        }

        public void setFarm_banner(List<farm_bannerBean> farm_banner) {
            this.farm_banner = farm_banner;
        }

        /**
         * The fields are listed in one order and the accessors in another. getGoods_name and
         * setGoods_name are split apart by the video list accessors, so search by name rather than
         * by position when editing.
         */
        public static class FarmBean implements Serializable{

            /**
             * Price is a double and sales an int, so unset values read 0.0 and 0 instead of null.
             * Every other scalar in this class is a String and reads null when unset.
             */
            private double goods_price;
            private String cultivationIntroduce;
            private String goods_id;
            private String manorIntroduce;
            private String unitStr;
            private String goods_name;
            private String adoptIntroduce;
            /**
             * The foster date, creation time and status are plain strings with no parsing or
             * checks, so their format is whatever was set.
             */
            private String foster_date_str;
            private String goods_img;
            private String status;
            private String id;
            private String orderNum;
            private String manorName;
            private String manor_logo_img;
            private int goods_sales;
            private String cr_time;
            /**
             * AdVedioListBean is nested inside FarmBean, so code outside names it
             * MyFarmBean.DataBean.FarmBean.AdVedioListBean.
             */
            private List<AdVedioListBean> adVedioList;
            /**
             * VedioListBean is declared one level up, in DataBean, not in FarmBean. The
             * unqualified name resolves because FarmBean is itself nested in DataBean.
             */
            private List<VedioListBean> vedioList;

            public String getManorName() {
                return manorName;
            }

            public void setManorName(String manorName) {
                this.manorName = manorName;
            }

            public String getCr_time() {
                return cr_time;
            }

            public void setCr_time(String cr_time) {
                this.cr_time = cr_time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUnitStr() {
                return unitStr;
            }

            public void setUnitStr(String unitStr) {
                this.unitStr = unitStr;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public int getGoods_sales() {
                return goods_sales;
            }

            public void setGoods_sales(int goods_sales) {
                this.goods_sales = goods_sales;
            }

            public String getGoods_name() {
                return goods_name;
            }

            /**
             * Returns the stored list itself, so changes made through it alter this bean.
             */
            public List<VedioListBean> getVedioList() {
                return vedioList;
            }

            public void setVedioList(List<VedioListBean> vedioList) {
                this.vedioList = vedioList;
            }

            public List<AdVedioListBean> getAdVedioList() {
                return adVedioList;
            }

            public void setAdVedioList(List<AdVedioListBean> adVedioList) {
                this.adVedioList = adVedioList;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getAdoptIntroduce() {
                return adoptIntroduce;
            }

            public void setAdoptIntroduce(String adoptIntroduce) {
                this.adoptIntroduce = adoptIntroduce;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCultivationIntroduce() {
                return cultivationIntroduce;
            }

            public void setCultivationIntroduce(String cultivationIntroduce) {
                this.cultivationIntroduce = cultivationIntroduce;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getFoster_date_str() {
                return foster_date_str;
            }

            public void setFoster_date_str(String foster_date_str) {
                this.foster_date_str = foster_date_str;
            }

            public String getManorIntroduce() {
                return manorIntroduce;
            }

            public void setManorIntroduce(String manorIntroduce) {
                this.manorIntroduce = manorIntroduce;
            }

            public String getManor_logo_img() {
                return manor_logo_img;
            }

            public void setManor_logo_img(String manor_logo_img) {
                this.manor_logo_img = manor_logo_img;
            }

            /**
             * Nested in FarmBean and Serializable like its owner. The URL, title and location are
             * strings with no checks and stay null until set.
             */
            public static class AdVedioListBean implements Serializable{

                private String vedio_location;
                private String vedio_title;
                private String vedio_url;

                public String getVedio_url() {
                    return vedio_url;
                }

                public void setVedio_url(String vedio_url) {
                    this.vedio_url = vedio_url;
                }

                public String getVedio_location() {
                    return vedio_location;
                }

                public void setVedio_location(String vedio_location) {
                    this.vedio_location = vedio_location;
                }

                public String getVedio_title() {
                    return vedio_title;
                }

                public void setVedio_title(String vedio_title) {
                    this.vedio_title = vedio_title;
                }
            }
        }

        /**
         * Declared at DataBean level, though in this file only FarmBean's vedioList refers to it.
         * Port, area, channel and device id are all strings, so a caller that needs a numeric port
         * must parse it.
         */
        public static class VedioListBean  implements Serializable{

            private String vedioPort;
            private String vedioArea;
            private String vedioDevchn;
            private String vedioDeviceid;

            public String getVedioPort() {
                return vedioPort;
            }

            public void setVedioPort(String vedioPort) {
                this.vedioPort = vedioPort;
            }

            public String getVedioArea() {
                return vedioArea;
            }

            public void setVedioArea(String vedioArea) {
                this.vedioArea = vedioArea;
            }

            public String getVedioDevchn() {
                return vedioDevchn;
            }

            public void setVedioDevchn(String vedioDevchn) {
                this.vedioDevchn = vedioDevchn;
            }

            public String getVedioDeviceid() {
                return vedioDeviceid;
            }

            public void setVedioDeviceid(String vedioDeviceid) {
                this.vedioDeviceid = vedioDeviceid;
            }
        }

        /**
         * Banner records sit beside the farm list in DataBean. The id, URL, address and name are
         * strings and stay null until set.
         */
        public static class farm_bannerBean  implements Serializable{

            private String banner_id;
            private String banner_url;
            private String banner_addr;
            private String banner_name;

            public String getBanner_id() {
                return banner_id;
            }

            public void setBanner_id(String banner_id) {
                this.banner_id = banner_id;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
            }

            public String getBanner_addr() {
                return banner_addr;
            }

            public void setBanner_addr(String banner_addr) {
                this.banner_addr = banner_addr;
            }

            public String getBanner_name() {
                return banner_name;
            }

            public void setBanner_name(String banner_name) {
                this.banner_name = banner_name;
            }
        }
    }
}
