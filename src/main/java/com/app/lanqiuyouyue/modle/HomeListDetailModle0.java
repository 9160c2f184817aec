/*
 * Gson maps the detail reply for one sport meetup onto these read-only classes, matching each
 * field to its JSON key. zt and text carry the outcome and message; info holds the meetup itself
 * and, in enterlist, one EnterlistBean per sign-up. Because zt is an int, a reply without it reads
 * as 0, while a missing string field stays null.
 */
package com.app.lanqiuyouyue.modle;

import java.util.List;

/**
 * 约球活动详情的返回（GetInfo classid 6）：{"zt":1,"text":"...","info":{活动各字段,"enterlist":[报名记录]}}。
 * 时间是 Unix 秒的字符串。
 */
public class HomeListDetailModle0 {

    private int zt;
    private String text;
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public String getText() {
        return text;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String stime;//活动时间（秒）
        private String newstime;//创建时间（秒）
        /**
         * Compare as strings, e.g. "1".equals(getStatus()), so a null status matches none of the
         * four codes instead of throwing.
         */
        private String status;//"0"报名中 "1"报名结束 "2"运动中 "3"已过期
        private String place;
        private String truename;
        /**
         * number and truenumber are digit strings; parse each with Integer.parseInt before any
         * arithmetic, e.g. "10" and "8" give a difference of 2.
         */
        private String number;
        private String truenumber;
        private String phone;
        private String smalltext;
        private String pname;
        private String cname;
        /**
         * Null when the reply has no enterlist key, so check before iterating.
         */
        private List<EnterlistBean> enterlist;

        public String getTitle() {
            return title;
        }

        public String getStime() {
            return stime;
        }

        public String getNewstime() {
            return newstime;
        }

        public String getStatus() {
            return status;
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

        public String getSmalltext() {
            return smalltext;
        }

        public String getPname() {
            return pname;
        }

        public String getCname() {
            return cname;
        }

        public List<EnterlistBean> getEnterlist() {
            return enterlist;
        }

        /** 一条报名记录 */
        public static class EnterlistBean {
            private String aid;//报名记录ID（取消/投诉时作为 id 发送）
            /**
             * Seconds, so "1500000000" becomes 1500000000000 ms for
             * DateFormatUtils.formatWithYMDHms.
             */
            private String time;//报名时间（秒）
            private String truename;
            private String phone;
            private String username;
            private String integral;

            public String getAid() {
                return aid;
            }

            public String getTime() {
                return time;
            }

            public String getTruename() {
                return truename;
            }

            public String getPhone() {
                return phone;
            }

            public String getUsername() {
                return username;
            }

            public String getIntegral() {
                return integral;
            }
        }
    }
}
