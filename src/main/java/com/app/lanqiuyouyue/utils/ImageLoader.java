/*
 * Wraps Glide requests for four image cases, each showing an error resource when loading fails:
 * plain network images, banner images, in-memory bytes and circular avatars. CircleTransform crops
 * the centre square of the source and paints it into a circle.
 */
package com.app.lanqiuyouyue.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.app.lanqiuyouyue.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载（Glide 3.x）：网络图片、广告图、本地字节图、圆形头像。
 */
public class ImageLoader {

	/** 加载网络图片（列表、详情） */
	public static void LoaderNet(Context context, String url, ImageView imageView) {
		// crossFade fades the image in over the placeholder; caching stays at Glide's default.
		Glide.with(context)
				.load(url)
				.error(R.mipmap.errorimage)
				.crossFade()
				.into(imageView);
	}

	/** 加载网络图片并缓存原图（广告轮播） */
	public static void LoaderNet2(Context context, String url, ImageView imageView) {
		// DiskCacheStrategy.ALL keeps the downloaded original as well as the cropped result on
		// disk, so a banner shown again at another size is cropped from disk without being fetched
		// again.
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop()
				.error(R.mipmap.errorimage)
				.into(imageView);
	}

	/** 加载内存中的图片（裁剪后的 PNG 字节） */
	public static void LoaderByteNet(Context context, byte[] bytes, ImageView imageView) {
		Glide.with(context)
				.load(bytes)
				.error(R.mipmap.errorimage)
				.into(imageView);
	}

	/** 加载圆形头像，失败时显示默认头像 */
	public static void LoaderCircleNetHead(Context context, String url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.transform(new CircleTransform(context))
				.error(R.mipmap.icon_tx)
				.into(imageView);
	}

	/** 把图片裁成居中的圆形 */
	private static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			// Worked case: a 300×200 image gives size 200, x 50 and y 0, so the middle 200×200
			// square is cut out and painted as a circle of radius 100. The output size ignores
			// outWidth and outHeight.
			int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
			int x = (toTransform.getWidth() - size) / 2;
			int y = (toTransform.getHeight() - size) / 2;
			Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
			// Reuses a pooled bitmap when one fits, else allocates a new one; ARGB_8888 keeps the
			// alpha channel so the corners outside the circle can be transparent.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// Drawing a circle with this shader paints only source pixels inside the circle; CLAMP
			// repeats edge pixels if the circle ever reaches past the square.
			paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			// Glide puts this id in its cache key, so change it whenever the drawing changes, or
			// old cached circles keep being served.
			return "ImageLoader.CircleTransform";
		}
	}
}
