package com.app.lanqiuyouyue.modle;

/**
 * 首页列表的类型壳：首页碎片只用它的 InfoBean.ListBean 声明一个（未再使用的）列表，
 * 因此这里没有字段。
 */
public class HomeList {

    public static class InfoBean {

        /** 首页列表的一项 */
        public static class ListBean {
        }
    }
}
