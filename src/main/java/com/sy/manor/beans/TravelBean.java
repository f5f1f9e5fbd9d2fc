/*
 * Models a response whose data section is a list of trip detail records. Each record has string
 * fields for name, date, start time, enrollment end date, plan, explanation, web URL, image path,
 * status and id. It also holds an int person count and a double VIP price. Accessors store and
 * return values as given, with no checks, parsing or copying, so dates and times stay in whatever
 * string form was set.
 */
package com.sy.manor.beans;

import java.util.List;

public class TravelBean {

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
         * Null until setTrip_detial runs. The getter returns the same list that was stored, not a
         * copy.
         */
        private List<TripDetialBean> trip_detial;

        public List<TripDetialBean> getTrip_detial() {
            return trip_detial;
        }

        public void setTrip_detial(List<TripDetialBean> trip_detial) {
            this.trip_detial = trip_detial;
        }

        public static class TripDetialBean {

            /**
             * The status is a String, so callers compare text values, and no set of allowed values
             * is enforced here.
             */
            private String activity_status;
            /**
             * The enrollment end date, trip date and start time are three separate strings, and
             * nothing checks how they are ordered relative to each other.
             */
            private String enroll_end_date;
            private String journey_plan;
            private String trip_name;
            private String trip_date;

            private String trip_explain;
            /**
             * web_url and trip_img are stored as separate strings, and neither is validated.
             */
            private String web_url;
            /**
             * An int count and, below, a double price, so unset values read 0 and 0.0. A zero here
             * cannot be told apart from a missing value.
             */
            private int trip_person;
            private String trip_id;
            private double trip_vip_price;
            /**
             * Kept exactly as set; no base address is prefixed to it in this class.
             */
            private String trip_img;
            private String startTime;

            public String getTrip_img() {
                return trip_img;
            }

            public void setTrip_img(String trip_img) {
                this.trip_img = trip_img;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getTrip_id() {
                return trip_id;
            }

            public void setTrip_id(String trip_id) {
                this.trip_id = trip_id;
            }

            public double getTrip_vip_price() {
                return trip_vip_price;
            }

            public void setTrip_vip_price(double trip_vip_price) {
                this.trip_vip_price = trip_vip_price;
            }

            public String getJourney_plan() {
                return journey_plan;
            }

            public void setJourney_plan(String journey_plan) {
                this.journey_plan = journey_plan;
            }

            public String getEnroll_end_date() {
                return enroll_end_date;
            }

            public void setEnroll_end_date(String enroll_end_date) {
                this.enroll_end_date = enroll_end_date;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public int getTrip_person() {
                return trip_person;
            }

            public void setTrip_person(int trip_person) {
                this.trip_person = trip_person;
            }

            public String getActivity_status() {
                return activity_status;
            }

            public void setActivity_status(String activity_status) {
                this.activity_status = activity_status;
            }

            public String getTrip_date() {
                return trip_date;
            }

            public void setTrip_date(String trip_date) {
                this.trip_date = trip_date;
            }

            public String getTrip_name() {
                return trip_name;
            }

            public void setTrip_name(String trip_name) {
                this.trip_name = trip_name;
            }

            public String getTrip_explain() {
                return trip_explain;
            }

            public void setTrip_explain(String trip_explain) {
                this.trip_explain = trip_explain;
            }
        }
    }
}
