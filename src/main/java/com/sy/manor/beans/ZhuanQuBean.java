/*
 * Gson target for the category reply: code and msg strings and a data object whose classify list
 * gives an id, name and image per entry. ClassifyProduteFragment treats code "0" as a failure and
 * shows msg; for any other code with a non-null list, the list replaces its rows.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 产品 / 特产专区分类 (apiGoos/classify.jhtml, type 3 / 4)。
 */
public class ZhuanQuBean {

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

        private List<ClassifyBean> classify;

        public List<ClassifyBean> getClassify() {
            return classify;
        }

        public static class ClassifyBean {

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
    }
}
