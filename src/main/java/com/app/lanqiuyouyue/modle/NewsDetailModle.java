/*
 * Gson maps the news-detail reply onto info, whose title, HTML body and second-count time a screen
 * shows; the body needs an HTML-capable view rather than plain text.
 */
package com.app.lanqiuyouyue.modle;

/**
 * 新闻详情的返回（GetInfo）：{"info":{"title","newstext":"<html>","newstime":"秒"}}。
 */
public class NewsDetailModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String newstext;//HTML 正文
        private String newstime;//发布时间（秒）

        public String getTitle() {
            return title;
        }

        public String getNewstext() {
            return newstext;
        }

        public String getNewstime() {
            return newstime;
        }
    }
}
