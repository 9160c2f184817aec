/*
 * String constants used as keys in two groups: request parameter names sent to the server APIs,
 * and extras passed between screens. Senders and readers share these constants, so a value changed
 * here changes both sides at once.
 */
package com.app.lanqiuyouyue.utils;

/**
 * 接口传递的参数key
 * 
 */
public class ParamsKey {
	public static final String KEY_MAX_RESULT = "maxResult";
	public static final String KEY_CLASSID = "classid";
	public static final String KEY_NEWSTIME = "newstime";
	public static final String KEY_TITLE = "title";
	public static final String KEY_NEWSTEXT = "newstext";
	public static final String KEY_NAME = "name";
	public static final String KEY_AREA = "area";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_NEED_ALLLIST = "needAllList";
	public static final String KEY_ENEWS = "enews";
	public static final String KEY_SHOWAPI_APPID = "showapi_appid";
	public static final String KEY_SHOWAPI_SIGN = "showapi_sign";
	public static final String KEY_PN = "pn";// 分页num
	public static final String KEY_RN = "rn";
	/**
	 * KEY_PN, KEY_PAGENUM and KEY_PAGE are separate paging keys, so each request must use the name
	 * its endpoint reads.
	 */
	public static final String KEY_PAGENUM = "pagenum";
	public static final String KEY_PAGE = "page";
	public static final String KEY_NEED_HTML = "needHtml";
	public static final String KEY_NEED_CONTENT = "needContent";
	public static final String KEY_APIID = "apiId";
	public static final String KEY_PARTNERID = "partnerId";
	public static final String KEY_FIELDS = "fields";
	public static final String KEY_SID = "sid";
	
	//页面间的传参
	public static final String EXTRA_SZBEAN = "SzBean";
	/**
	 * EXTRA_TITLE holds the same string as KEY_TITLE but is a separate constant, so changing one
	 * leaves the other as it is.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_VALUE1 = "value1";
	public static final String EXTRA_VALUE2 = "value2";
	public static final String EXTRA_TYPE = "type";
	

}
