/*
 * Holds the parsed shipping address list reply for Gson: code and msg strings plus a data object
 * whose adress list has one entry per address. Gson matches fields by name, so the field names,
 * including the spelling adress, must match the JSON keys.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 收货地址列表 (apiAdress/getAdress.jhtml)。
 */
public class ShouHuoDiZhiBean {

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

        private List<AdressBean> adress;

        public List<AdressBean> getAdress() {
            return adress;
        }

        public static class AdressBean {

            private String address_id;
            private String consignee_name;
            private String mobile;
            private String address;
            /**
             * Kept as the raw string from the reply; nothing here gives its values a meaning.
             */
            private String is_default;

            public String getAddress_id() {
                return address_id;
            }

            public String getConsignee_name() {
                return consignee_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_default() {
                return is_default;
            }
        }
    }
}
