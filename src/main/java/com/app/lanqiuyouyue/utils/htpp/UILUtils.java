/*
 * Loads network images into ImageViews through ImageLoader.LoaderNet2, using a Context saved by
 * initOptions.
 */
package com.app.lanqiuyouyue.utils.htpp;

import android.content.Context;
import android.widget.ImageView;

import com.app.lanqiuyouyue.utils.ImageLoader;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载
 */
public class UILUtils {
	private static RequestManager with;
	private static Context context;
	/**
	 * 图片加载初始化配置
	 * @param context
	 */
	public static void initOptions(Context context) {
		UILUtils.context = context;
	}

	public static void clearCache(){

	}


	public static void displayImage(String imageUrls, ImageView mImageView) {
		// Until initOptions has stored a context, display requests are silently dropped.
		if (null != context) {
			ImageLoader.LoaderNet2(context, imageUrls, mImageView);
		}
	}

}
