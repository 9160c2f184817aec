package com.app.lanqiuyouyue.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（毫秒 -> "yyyy-MM-dd HH:mm:ss"）。
 */
public class DateFormatUtils {

	/**
	 * Uses the device time zone, e.g. 0 gives "1970-01-01 08:00:00" in UTC+8. A fresh formatter on
	 * each call means no formatter is shared across threads.
	 */
	public static String formatWithYMDHms(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}
}
