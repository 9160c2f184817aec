/*
 * Gson maps a page of community posts onto these classes: info holds the total count and the list
 * of posts, and each ListBean gives a post's ids, title, body, author, time and picture path.
 * Fields have no setters and are filled by JSON key, so each name must match its key exactly.
 */
package com.app.lanqiuyouyue.modle;

import java.util.List;

/**
 * 社区帖子列表的返回（GetList classid 3）：{"info":{"num":"总条数","list":[...]}}。
 * newstime 是 Unix 秒的字符串。
 */
public class BBModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /** 总条数（字符串） */
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** 一个帖子 */
        public static class ListBean {
            private String classid;
            private String aid;
            private String title;
            /**
             * Prefix with Constants.UU to get a loadable address before passing it to
             * ImageLoader.LoaderNet.
             */
            private String titlepic;//图片路径（相对 UU）
            private String newstext;//正文
            private String newstime;//发布时间（秒）
            private String username;

            public String getClassid() {
                return classid;
            }

            public String getAid() {
                return aid;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getNewstext() {
                return newstext;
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
