package com.xw.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * 根据文件路径以及大小获取bitmap图片
	 * 
	 * @param filePath
	 * @param reqSize
	 * @return Bitmap
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqSize) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 根据options 与获取的图片大小计算加载图片缩放之后的大小
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return int
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// The smaller rounded ratio is kept. For example, 4000x3000 with reqSize 1000 gives
			// round(3.0)=3 and round(4.0)=4, so 3.
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 将bitmap转换为inputStream
	 * 
	 * @param bitmap
	 * @return InputStream
	 */
	public static InputStream bitmapToStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality =90;
		// Integer division, so the loop continues while the output is 101 KB or more (103,424
		// bytes). Each retry lowers quality by 10, starting at 90 and ending after quality 0.
		while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 按480x800的阀值缩放图片并转换为InputStream
	 * 
	 * @param imagePath
	 * @return InputStream
	 */
	public static InputStream loadScaledStream(String imagePath) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// 调整这个值可以改变图片的清晰度
		float reqHeight = 800f;
		float reqWidth = 480f;
		option.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
		option.inJustDecodeBounds = false;
		int be = 1;
		// Only the longer side is compared. 1920x1080 gives 1920/480 = 4 and 1080x1920 gives
		// 1920/800 = 2; square images stay at 1.
		if (option.outWidth > option.outHeight && option.outWidth > reqWidth) {
			be = (int) (option.outWidth / reqWidth);
		} else if (option.outWidth < option.outHeight
				&& option.outHeight > reqHeight) {
			be = (int) (option.outHeight / reqHeight);
		}
		option.inSampleSize = be > 0 ? be : 1;
		bitmap = BitmapFactory.decodeFile(imagePath, option);
		return bitmapToStream(bitmap);
	}

}
