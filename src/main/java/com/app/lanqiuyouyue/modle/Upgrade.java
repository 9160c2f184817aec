/*
 * Holds the latest version-check reply in one process-wide instance, so code that runs the check
 * and code that shows the result share it through getInstanst without passing values. setUpgrade
 * overwrites all eight server values at once, and the getters expose the new version number,
 * release notes and download address.
 */
package com.app.lanqiuyouyue.modle;

/**
 * 版本信息（upData 接口）的进程内单例。setUpgrade 记下服务器返回的各值；
 * seting 表示是用户在设置里手动检查（为 true 时 UpgradeUtils 会提示“已是最新版本”等）。
 */
public class Upgrade {

    private static Upgrade upgrade = null;

    /**
     * Stays as last set for the life of the process, so a caller that sets it true must set it
     * back to false before an automatic check.
     */
    private boolean seting;//是否由设置界面手动检查

    private String qrcode;//二维码
    private String qrurl;//新版本下载地址
    private int ioson;
    private String feature;//更新说明
    private int filelen;//安装包大小
    private String sharetext;
    private String sharelink;
    private int vo;//新版本的版本号

    public static Upgrade getInstanst() {
        if (upgrade == null) {
            upgrade = new Upgrade();
        }
        return upgrade;
    }

    public boolean isSeting() {
        return seting;
    }

    public void setSeting(boolean seting) {
        this.seting = seting;
    }

    public void setUpgrade(String qrcode, String qrurl, int ioson, String feature, int filelen,
                           String sharetext, String sharelink, int vo) {
        this.qrcode = qrcode;
        this.qrurl = qrurl;
        this.ioson = ioson;
        this.feature = feature;
        this.filelen = filelen;
        this.sharetext = sharetext;
        this.sharelink = sharelink;
        this.vo = vo;
    }

    public int getVo() {
        return vo;
    }

    public String getFeature() {
        return feature;
    }

    public String getQrurl() {
        return qrurl;
    }
}
