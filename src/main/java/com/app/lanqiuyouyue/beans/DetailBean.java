/*
 * Nests the content-list record three classes deep to mirror the reply's levels. The outer classes
 * hold no fields, so only ContentlistBean carries data, read through its four getters.
 */
package com.app.lanqiuyouyue.beans;

/**
 * 新闻内容列表的容器（showapi_res_body.pagebean.contentlist 的层次）；NewsAdapter 只用最内层的
 * ContentlistBean：标题、发布日期（原样显示的字符串）、频道名和摘要。
 */
public class DetailBean {

	public static class ShowapiResBodyBean {

		public static class PagebeanBean {

			/** 一条新闻内容 */
			public static class ContentlistBean {
				private String title;
				private String pubDate;
				private String channelName;
				private String desc;

				public String getTitle() {
					return title;
				}

				public String getPubDate() {
					return pubDate;
				}

				public String getChannelName() {
					return channelName;
				}

				public String getDesc() {
					return desc;
				}
			}
		}
	}
}
