package com.app.lanqiuyouyue.utils;

/**
 * 常量：服务器地址、页面类型（XQType）、传参与偏好设置的 key。
 * The server base comes from the system property
 * "app.baseUrl" (default http://localhost:8080/) so that runs and tests can point it at their server.
 */
public class Constants {

	/** 服务器根地址（以 "/" 结尾），图片等相对路径拼在其后 */
	public static final String UU = baseUrl();

	/** 列表、详情、搜索、报名等 */
	public static final String SearchUrl = UU + "api/list";
	/** 详情、论坛、收藏 */
	public static final String GetInfo = UU + "api/info";
	/** 注册、登录、签到、退出 */
	public static final String LOGINURL = UU + "api/member";
	/** 发帖、修改帖子 */
	public static final String Fatie = UU + "api/post";
	/** 首页同城列表 */
	public static final String HomeUrl = UU + "api/home";
	/** 天气 */
	public static final String WeathUrl = UU + "api/weather";
	/** 广告 */
	public static final String banner = UU + "api/banner";
	/** 版本更新 */
	public static final String upData = UU + "api/version";

	/** 页面类型（XQType）：社区帖子详情 */
	public static final String SQ = "社区";
	/** 页面类型（XQType）：发起运动 */
	public static final String CJ = "发起运动";
	/** 页面类型（XQType）：修改帖子 */
	public static final String FTIE = "修改帖子";
	/** 页面类型（XQType）：运动详情（查看、修改已发起的运动） */
	public static final String SPORT = "运动详情";

	/** 传递 SportModle.InfoBean.ListBean 的 extra key */
	public static final String SportModleListBean = "SportModleListBean";

	/** 偏好设置：记住的密码 */
	public static final String SHARE_PWD = "share_pwd";
	/** 偏好设置：登录账号 */
	public static final String SHARE_USER_ID = "share_user_id";

	/** 下载的新版本安装包文件名 */
	public static final String DownloadAPPName = "upgrade.apk";

	private static String baseUrl() {
		String url = System.getProperty("app.baseUrl", "http://localhost:8080/");
		return url.endsWith("/") ? url : url + "/";
	}
}
