/*
 * Gson maps a page of sport meetups onto these classes: zt and text report the outcome, and info
 * carries the total as a string plus the list of rows. Only ListBean implements Serializable, so a
 * single row can travel in an Intent but the enclosing SportModle or InfoBean cannot; serializing
 * them would throw NotSerializableException. Row fields are filled by JSON key, so reid stays null
 * on rows from the plain list call.
 */
package com.app.lanqiuyouyue.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 运动（约球）列表的返回：{"zt":1,"text":"...","info":{"num":"总条数","list":[...]}}。
 * GetList/GetEnterList（classid 6）的 Gson 目标；列表项作为 Intent extra 传给 AddXiangyueActivity，
 * 所以 ListBean 可序列化。时间字段是 Unix 秒的字符串。
 */
public class SportModle {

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
        /** 总条数（字符串） */
        private String num;
        /**
         * Null when the reply has no list key.
         */
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** 一个运动活动；GetEnterList 的行另带报名记录的 reid。 */
        public static class ListBean implements Serializable {
            private String classid;
            private String aid;
            private String reid;//报名记录ID（取消报名时作为 id 发送）
            private String title;
            /**
             * Multiply by 1000 for DateFormatUtils.formatWithYMDHms, e.g. "1500000000" gives
             * 1500000000000 ms.
             */
            private String stime;//活动时间（秒）
            private String newstime;//创建时间（秒）
            private String place;
            private String truename;//创建人
            /**
             * number and truenumber are digit strings: parse "10" and "8" with Integer.parseInt
             * before subtracting to get 2.
             */
            private String number;//人数
            private String truenumber;//报名数
            private String phone;
            /**
             * Compare with "0".equals(status) and similar calls, so a null status matches no code
             * instead of throwing.
             */
            private String status;//"0"报名中 "1"报名结束 "2"运动中 "3"已过期
            private String smalltext;//简介
            private String pname;//省份
            private String cname;//市区

            public String getClassid() {
                return classid;
            }

            public String getAid() {
                return aid;
            }

            public String getReid() {
                return reid;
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

            public String getSmalltext() {
                return smalltext;
            }

            public String getPname() {
                return pname;
            }

            public String getCname() {
                return cname;
            }
        }
    }
}
