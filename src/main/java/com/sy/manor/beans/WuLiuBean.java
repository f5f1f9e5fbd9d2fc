/*
 * Holds the parsed order logistics reply for Gson: a code string and a data object whose
 * logisticsList has one entry per shipment, with a goods image, the logistics text, a logistics
 * name and an order number.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 订单物流 (apiOrder/logistics.jhtml)。
 */
public class WuLiuBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<LogisticsListBean> logisticsList;

        public List<LogisticsListBean> getLogisticsList() {
            return logisticsList;
        }

        public static class LogisticsListBean {

            private String goods_Img;
            /**
             * Stays null when the key is absent, so check it before any further parsing.
             */
            private String logistics;
            private String logisticsName;
            private String orderNum;

            public String getGoods_Img() {
                return goods_Img;
            }

            public String getLogistics() {
                return logistics;
            }

            public String getLogisticsName() {
                return logisticsName;
            }

            public String getOrderNum() {
                return orderNum;
            }
        }
    }
}
