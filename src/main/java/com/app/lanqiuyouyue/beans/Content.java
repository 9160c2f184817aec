/*
 * Holds a detail reply as one nested info object. There are getters only, so its aid, title and
 * body text are read here, never set.
 */
package com.app.lanqiuyouyue.beans;

/**
 * 资料/帖子详情的返回（GetInfo）：{"info":{"aid","title","newstext"}}。
 */
public class Content {

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public static class InfoBean {
		private String aid;
		private String title;
		private String newstext;//正文

		public String getAid() {
			return aid;
		}

		public String getTitle() {
			return title;
		}

		public String getNewstext() {
			return newstext;
		}
	}
}
