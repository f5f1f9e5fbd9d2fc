/*
 * Gson target for a tracking record: a State string and a Traces list of stops, each with its
 * station text and time. The capitalised field names mirror the JSON keys that Gson matches.
 */
package com.sy.manor.beans;

import java.util.List;

/**
 * 物流轨迹，由 WuLiuBean 中 logistics 字段里的 JSON 字符串再解析得到。
 */
public class WuLiuDeBean {

    private String State;
    private List<TracesBean> Traces;

    public String getState() {
        return State;
    }

    public List<TracesBean> getTraces() {
        return Traces;
    }

    public static class TracesBean {

        private String AcceptStation;
        private String AcceptTime;

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }
    }
}
