/*
 * Gson maps the weather reply onto these read-only classes, each field matched to its JSON key. A
 * caller takes message for errors, then data.city and data.forecast, one ForecastBean per day in
 * the reply's order.
 */
package com.app.lanqiuyouyue.beans;

import java.util.List;

/**
 * 天气接口的返回：{"status":"200","message":"...","data":{"city","forecast":[{"date","type","high","low","fengxiang","fengli"}]}}。
 * status 由调用方直接从 JSON 读取；城市未知时 data 为 null。
 */
public class WeathModle {

	private String message;
	/**
	 * Check for null before calling getForecast, because the forecast can only be reached through
	 * this object.
	 */
	private DataBean data;

	public String getMessage() {
		return message;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String city;
		private List<ForecastBean> forecast;

		public String getCity() {
			return city;
		}

		public List<ForecastBean> getForecast() {
			return forecast;
		}

		/** 一天的预报 */
		public static class ForecastBean {
			private String date;//日期
			private String type;//天气情况
			/**
			 * high and low keep the server's text, so any numeric comparison needs parsing first.
			 */
			private String high;//最高温
			private String low;//最低温
			private String fengxiang;//风向
			private String fengli;//风力

			public String getDate() {
				return date;
			}

			public String getType() {
				return type;
			}

			public String getHigh() {
				return high;
			}

			public String getLow() {
				return low;
			}

			public String getFengxiang() {
				return fengxiang;
			}

			public String getFengli() {
				return fengli;
			}
		}
	}
}
