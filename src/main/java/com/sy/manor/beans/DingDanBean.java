/*
 * Models an order list response as data, then orders, with each order holding payment params and a
 * goods list. Every nested class also implements Serializable, because Java serialization walks
 * the whole object graph and a non-serializable member would make it throw
 * NotSerializableException. Apart from setOrders, fields are only read through getters.
 */
package com.sy.manor.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表 (apiOrder/getOrder.jhtml)。整个对象经 Intent 传给 DingDanDeatils，所以可序列化。
 */
public class DingDanBean implements Serializable {

    /**
     * Null until filled; reaching the orders needs both getData() and getOrders() checked for
     * null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        /**
         * This is the only setter, so a held DataBean can have its order list replaced in place.
         */
        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public static class OrdersBean implements Serializable {

            private String id;
            private String status;
            private String out_trade_no;
            /**
             * Order total as a double; an unset value reads 0.0.
             */
            private double total_fee;
            private String merber_name;
            private String merber_phone;
            private String order_address;
            /**
             * Declared as Object, so the order stays serializable only if the value stored here is
             * itself Serializable.
             */
            private Object logistics_name;
            private String orderType;
            private String created_at;
            private String pay_id;
            /**
             * Payment parameters carried with each order. They hold both an APP_ID and privateKey
             * set and MCH_ID and PARTNER_ID fields.
             */
            private ParamsBean params;
            private List<GoodslistBean> goodslist;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public double getTotal_fee() {
                return total_fee;
            }

            public String getMerber_name() {
                return merber_name;
            }

            public String getMerber_phone() {
                return merber_phone;
            }

            public String getOrder_address() {
                return order_address;
            }

            public Object getLogistics_name() {
                return logistics_name;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getPay_id() {
                return pay_id;
            }

            public ParamsBean getParams() {
                return params;
            }

            public List<GoodslistBean> getGoodslist() {
                return goodslist;
            }

            /**
             * APP_ID, total_fee, callback_url, out_trade_no and privateKey line up in type with
             * the parameters of OrderInfoUtil2_0.buildOrderParamMap and getSign, as in
             * Alipay.ParamsBean.
             */
            public static class ParamsBean implements Serializable {

                private String APP_ID;
                private String callback_url;
                private String out_trade_no;
                private String pid;
                private String privateKey;
                private double total_fee;
                private String MCH_ID;
                private String PARTNER_ID;

                public String getAPP_ID() {
                    return APP_ID;
                }

                public String getCallback_url() {
                    return callback_url;
                }

                public String getOut_trade_no() {
                    return out_trade_no;
                }

                public String getPid() {
                    return pid;
                }

                public String getPrivateKey() {
                    return privateKey;
                }

                public double getTotal_fee() {
                    return total_fee;
                }

                public String getMCH_ID() {
                    return MCH_ID;
                }

                public String getPARTNER_ID() {
                    return PARTNER_ID;
                }
            }

            public static class GoodslistBean implements Serializable {

                private String goods_image;
                /**
                 * Spec price is text while the quantity below is an int, so a line total needs the
                 * price parsed first; for example, "9.90" and 2 give 19.80.
                 */
                private String specPrice;
                private String specName;
                private int goods_quantity;
                private String goods_name;

                public String getGoods_image() {
                    return goods_image;
                }

                public String getSpecPrice() {
                    return specPrice;
                }

                public String getSpecName() {
                    return specName;
                }

                public int getGoods_quantity() {
                    return goods_quantity;
                }

                public String getGoods_name() {
                    return goods_name;
                }
            }
        }
    }
}
