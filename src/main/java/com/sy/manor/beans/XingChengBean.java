/*
 * Models a response whose data section is a list of trip entries, each with an id, status, name,
 * image path and time stored as strings. XingChengListAdapter reads the time, the name and the
 * image path of each entry. Accessors store and return values unchanged.
 */
package com.sy.manor.beans;

import java.util.List;

public class XingChengBean {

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

    public static class DataBean {
        /**
         * Returned by reference, so a list passed from here to XingChengListAdapter is shared with
         * it. If this list is null, the adapter shows zero rows.
         */
        private List<MytripBean> mytrip;

        public List<MytripBean> getMytrip() {
            return mytrip;
        }

        public void setMytrip(List<MytripBean> mytrip) {
            this.mytrip = mytrip;
        }

        public static class MytripBean {

            private String trip_id;
            /**
             * The status is stored as text, and no set of allowed values is enforced here.
             */
            private String trip_status;
            private String trip_name;
            /**
             * Holds only a path. The adapter prefixes a fixed base address to it when loading the
             * image.
             */
            private String trip_img;
            private String trip_time;

            public String getTrip_id() {
                return trip_id;
            }

            public void setTrip_id(String trip_id) {
                this.trip_id = trip_id;
            }

            public String getTrip_img() {
                return trip_img;
            }

            public void setTrip_img(String trip_img) {
                this.trip_img = trip_img;
            }

            public String getTrip_time() {
                return trip_time;
            }

            public void setTrip_time(String trip_time) {
                this.trip_time = trip_time;
            }

            public String getTrip_status() {
                return trip_status;
            }

            public void setTrip_status(String trip_status) {
                this.trip_status = trip_status;
            }

            public String getTrip_name() {
                return trip_name;
            }

            public void setTrip_name(String trip_name) {
                this.trip_name = trip_name;
            }
        }
    }
}
