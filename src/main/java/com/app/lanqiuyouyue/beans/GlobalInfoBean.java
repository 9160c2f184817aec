/*
 * Maps a three-level reply onto nested read-only classes. Callers walk
 * getResult().getData().getDataList() to reach the countries. No field has an initializer, so a
 * level the reply leaves out stays null and each step needs a null check.
 */
package com.app.lanqiuyouyue.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 世界各国资料的返回：{"result":{"data":{"total":总数,"dataList":[...]}}}。
 * 列表项作为 Intent extra 传给 InfoDetailActivity，所以 DataListBean 可序列化。
 */
public class GlobalInfoBean {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public static class DataBean {
			/**
			 * Stays 0 when the reply omits it, as an int field's default.
			 */
			private int total;
			/**
			 * Null rather than empty when the reply has no dataList, since nothing initialises it.
			 */
			private List<DataListBean> dataList;

			public int getTotal() {
				return total;
			}

			public List<DataListBean> getDataList() {
				return dataList;
			}

			/** 一个国家 */
			public static class DataListBean implements Serializable {
				private String name;//国名
				private String enname;//英文名
				private String area;//所属大洲
				private String flag;//国旗图片地址
				private String emblem;//国徽图片地址
				private String info;
				private String finfo;
				private String einfo;
				private String anthems;//国歌
				private String lyrics;//作词
				private String compose;//作曲
				private String lrc;//歌词
				private String otherlrc;

				public String getName() {
					return name;
				}

				public String getEnname() {
					return enname;
				}

				public String getArea() {
					return area;
				}

				public String getFlag() {
					return flag;
				}

				public String getEmblem() {
					return emblem;
				}

				public String getInfo() {
					return info;
				}

				public String getFinfo() {
					return finfo;
				}

				public String getEinfo() {
					return einfo;
				}

				public String getAnthems() {
					return anthems;
				}

				public String getLyrics() {
					return lyrics;
				}

				public String getCompose() {
					return compose;
				}

				public String getLrc() {
					return lrc;
				}

				public String getOtherlrc() {
					return otherlrc;
				}
			}
		}
	}
}
