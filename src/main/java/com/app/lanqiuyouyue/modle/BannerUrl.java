package com.app.lanqiuyouyue.modle;

/**
 * 广告轮播的一项（banner 接口 info 数组的元素）：pic 是图片路径（相对 UU），url 是点击打开的地址。
 */
public class BannerUrl {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
