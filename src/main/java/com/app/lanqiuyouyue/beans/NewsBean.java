package com.app.lanqiuyouyue.beans;

/**
 * 新闻列表项的容器；HomeDetailAdapter 只用它的 ListBean（标题和 Unix 秒的发布时间）。
 */
public class NewsBean {

	/** 一条新闻 */
	public static class ListBean {
		private String title;
		private String newstime;//发布时间（秒）

		public String getTitle() {
			return title;
		}

		public String getNewstime() {
			return newstime;
		}
	}
}
