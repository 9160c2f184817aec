/*
 * Gson fills these nested classes from a column-list reply by matching each field name to its JSON
 * key, so a renamed field silently stays null. Callers walk info, then list, then one ListBean per
 * item, reading values only through getters.
 */
package com.app.lanqiuyouyue.beans;

import java.util.List;

/**
 * 栏目列表的返回（GetList）：{"info":{"num":"总条数","list":[{"classid","aid","title","titlepic","smalltext","newstime"}]}}。
 * newstime 是 Unix 秒的字符串。
 */
public class HomeListModle {

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public static class InfoBean {
		/**
		 * Kept as a string, so callers must parse it before any arithmetic such as working out
		 * page counts.
		 */
		private String num;//总条数
		private List<ListBean> list;

		public String getNum() {
			return num;
		}

		public List<ListBean> getList() {
			return list;
		}

		/** 栏目中的一条 */
		public static class ListBean {
			private String classid;
			private String aid;
			private String title;
			private String titlepic;//图片地址
			private String smalltext;//视频栏目为播放地址
			private String newstime;//发布时间（秒）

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

			public String getSmalltext() {
				return smalltext;
			}

			public String getNewstime() {
				return newstime;
			}
		}
	}
}
