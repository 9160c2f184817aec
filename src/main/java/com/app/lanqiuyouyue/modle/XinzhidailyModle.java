package com.app.lanqiuyouyue.modle;

/**
 * 每日天气的类型壳：WearthActivity 只用 ResultsBean.DailyBean 声明一个（未再使用的）列表，
 * 因此这里没有字段。
 */
public class XinzhidailyModle {

    public static class ResultsBean {

        /** 某一天的天气 */
        public static class DailyBean {
        }
    }
}
