/*
 * Models a registration response: code, msg and data whose user entry is a list rather than a
 * single object.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 注册返回 (apiUser/register.jhtml)，用户在 data.user 列表里。
 */
public class RegisterBackBean {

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

        /**
         * The registered user is held as list elements, so reading it means checking for null and
         * empty first, since get(0) on an empty list throws IndexOutOfBoundsException.
         */
        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        public static class UserBean {

            private String user_name;
            private String user_img;
            private String user_id;
            private String user_phonee;
            private String password;
            private String sex;
            private String birthday;
            private String email;
            /**
             * This is a primitive int, so a missing value reads 0; all other fields are Strings
             * and stay null.
             */
            private int integral;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_img() {
                return user_img;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_phonee() {
                return user_phonee;
            }

            public String getPassword() {
                return password;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getEmail() {
                return email;
            }

            public int getIntegral() {
                return integral;
            }
        }
    }
}
