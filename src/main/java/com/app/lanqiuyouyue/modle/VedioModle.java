/*
 * Gson maps a video-detail reply onto info, whose newstext is read as a web address to open, not
 * as article text.
 */
package com.app.lanqiuyouyue.modle;

/**
 * 视频详情的返回（GetInfo）：{"info":{"newstext":"视频网页地址"}}。
 */
public class VedioModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String newstext;//视频的网页地址

        public String getNewstext() {
            return newstext;
        }
    }
}
