/*
 * Gson maps the home-page reply onto these classes, matching field names to JSON keys. info.list
 * holds one ListBean per home column and each column's nlist holds its entries. NlistBean is
 * shared by every column, so fields that a column's JSON lacks simply stay null; text carries the
 * server message.
 */
package com.app.lanqiuyouyue.modle;

import java.util.List;

/**
 * 首页的返回（GetClassList，按省市）：{"text":"...","info":{"list":[{"classid","nlist":[...]}]}}。
 * list 依次是首页的五个栏目（约球、新闻…），nlist 是各栏目的条目；时间是 Unix 秒的字符串。
 */
public class HomeModle {

    private String text;
    private InfoBean info;

    public String getText() {
        return text;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** 首页的一个栏目 */
        public static class ListBean {
            private String classid;
            /**
             * Null when a column's JSON has no nlist, so check before iterating.
             */
            private List<NlistBean> nlist;

            public String getClassid() {
                return classid;
            }

            public List<NlistBean> getNlist() {
                return nlist;
            }

            /** 栏目下的一条（约球栏目带活动的各字段） */
            public static class NlistBean {
                private String classid;
                private String aid;
                private String title;
                /**
                 * Both times are second counts: multiply by 1000 for
                 * DateFormatUtils.formatWithYMDHms, e.g. "1500000000" gives 1500000000000.
                 */
                private String stime;//活动时间（秒）
                private String newstime;//创建时间（秒）
                private String place;
                private String truename;
                /**
                 * number and truenumber are strings; parse both before comparing them.
                 */
                private String number;
                private String truenumber;
                private String phone;
                /**
                 * Same four codes as SportModle.ListBean.status; compare with String.equals, since
                 * == on strings tests identity.
                 */
                private String status;//"0".."3"

                public String getClassid() {
                    return classid;
                }

                public String getAid() {
                    return aid;
                }

                public String getTitle() {
                    return title;
                }

                public String getStime() {
                    return stime;
                }

                public String getNewstime() {
                    return newstime;
                }

                public String getPlace() {
                    return place;
                }

                public String getTruename() {
                    return truename;
                }

                public String getNumber() {
                    return number;
                }

                public String getTruenumber() {
                    return truenumber;
                }

                public String getPhone() {
                    return phone;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
