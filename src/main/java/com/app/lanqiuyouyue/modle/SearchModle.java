/*
 * Gson maps one search reply onto these classes: zt and text report the outcome, and info splits
 * the hits into enterlist for sport meetups and articlelist for articles, each with its own row
 * class. Both row classes carry classid, aid and classname. Each field is filled by its JSON key,
 * so an absent key leaves a string null and an int 0.
 */
package com.app.lanqiuyouyue.modle;

import java.util.List;

/**
 * 搜索的返回（GetSearchList）：{"zt":1,"text":"...","info":{"num":总条数,"enterlist":[活动],"articlelist":[文章]}}。
 * 这里 num 是数字；时间是 Unix 秒的字符串。
 */
public class SearchModle {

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
        /**
         * Unlike the string num in the list replies, this is an int, so a non-numeric value from
         * the server makes Gson throw instead of parsing.
         */
        private int num;
        /**
         * Either list is null when the reply lacks its key, so check each one before iterating.
         */
        private List<EnterlistBean> enterlist;
        private List<ArticlelistBean> articlelist;

        public int getNum() {
            return num;
        }

        public List<EnterlistBean> getEnterlist() {
            return enterlist;
        }

        public List<ArticlelistBean> getArticlelist() {
            return articlelist;
        }

        /** 搜到的一个约球活动 */
        public static class EnterlistBean {
            private String classid;
            private String aid;
            private String classname;
            private String title;
            private String stime;//活动时间（秒）
            private String newstime;//创建时间（秒）
            private String place;
            private String number;
            private String truenumber;
            /**
             * Same four codes as SportModle.ListBean.status; compare with equals.
             */
            private String status;//"0".."3"

            public String getClassid() {
                return classid;
            }

            public String getAid() {
                return aid;
            }

            public String getClassname() {
                return classname;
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

            public String getNumber() {
                return number;
            }

            public String getTruenumber() {
                return truenumber;
            }

            public String getStatus() {
                return status;
            }
        }

        /** 搜到的一篇文章（社区帖子、精彩视频或新闻，看 classname） */
        public static class ArticlelistBean {
            private String classid;
            private String aid;
            private String classname;
            private String title;
            private String titlepic;
            private String smalltext;//视频为播放地址
            /**
             * Second count: "1500000000" × 1000 = 1500000000000 ms for
             * DateFormatUtils.formatWithYMDHms.
             */
            private String newstime;//发布时间（秒）
            private String username;

            public String getClassid() {
                return classid;
            }

            public String getAid() {
                return aid;
            }

            public String getClassname() {
                return classname;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public String getNewstime() {
                return newstime;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
