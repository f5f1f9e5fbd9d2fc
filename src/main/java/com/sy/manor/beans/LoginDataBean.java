/*
 * Models a password login response: code, msg and one user object whose fields are read through
 * getters only.
 */
package com.sy.manor.beans;

/**
 * 密码登录返回 (apiUser/login.jhtml)。
 */
public class LoginDataBean {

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

    /**
     * Has the same nine fields as BangDingUserBean.UserBean but is a separate class, so one cannot
     * be passed where the other is expected without copying.
     */
    public static class DataBean {

        private String user_name;
        private String user_img;
        private String user_id;
        private String user_phone;
        private String password;
        private String sex;
        private String birthday;
        private String email;
        /**
         * This is a primitive int, so a missing value reads as 0, while the String fields stay
         * null.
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

        public String getUser_phone() {
            return user_phone;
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
