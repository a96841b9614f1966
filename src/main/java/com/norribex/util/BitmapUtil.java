/*
 * Static helpers that resolve image paths and shrink bitmaps into byte arrays or Base64 text.
 * compressBitmap and byteToBitmap first read only the image bounds, then decode with a sample size
 * from calculateInSampleSize aimed at a quarter of the screen size. bitmapToBytes encodes a bitmap
 * and lowers JPEG quality toward a size limit; pathToBytes and compressBitmapByte chain these
 * steps.
 */
package com.norribex.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.util.Base64;

import com.tjy.Tools.log;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtil {
	// 选择本地照片作为头像
	public final static String SAVE_ICON_PATH = "seeAir/userIcon";
	public final static String USERICON = "userIcon.jpg";
	public static String SAVE_SDCARD = "/sdcard/";

	/**
	 * Reads the DATA column of the first row; with no rows the result stays null, and when the
	 * resolver returns no cursor, the URI's own path is used only if it ends in .jpg, .png or
	 * .gif.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		String path = null;
		String[] proj = { MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(proj[0]);
				path = cursor.getString(column_index);
			}
			cursor.close();
		} else {
			if (contentUri != null) {
				String uriPath = contentUri.getPath();
				if (uriPath == null || !(uriPath.endsWith(".jpg") || uriPath.endsWith(".png") || uriPath.endsWith(".gif"))) {
					uriPath = null;
				}
				path = uriPath;
			}
		}

		return path;
	}

	public static String getRealFilePath(Context context, String DIR, String FileName) {
		String cachePath = null;
		// Non-removable mounted storage gets a path under SAVE_SDCARD; otherwise the app's cache
		// directory is used, and the directory is created if it is missing.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !Environment.isExternalStorageRemovable()) {
			cachePath = SAVE_SDCARD + DIR;
		} else {
			cachePath = context.getApplicationContext().getCacheDir().getPath() + File.separator + DIR;
		}

		String path = null;
		if (cachePath != null) {
			File dirFile = new File(cachePath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			path = cachePath + File.separator + FileName;
		}
		return path;
	}

	/**
	 * size is in KB, compared by integer division. sampleSize is used only when resample is true.
	 */
	public static byte[] bitmapToBytes(Bitmap b, long size, boolean resample, int sampleSize) {
		// A null bitmap returns null. The first encoding is lossless PNG, so if it already fits
		// the limit and resample is false, PNG bytes are returned.
		if (b != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, baos);
			log.e("实景图片大小为" + baos.toByteArray().length);
			if (resample) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;

				// Decoding the PNG bytes again with inSampleSize shrinks the bitmap before it is
				// re-encoded as JPEG.
				b = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);

				baos.reset();
				b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				log.e("实景图片1111大小为" + baos.toByteArray().length);
			}

			int options = 100;
			// The size is compared in whole KB by integer division: with size 80, 82,943 bytes
			// gives 80 and stops the loop, while 82,944 gives 81 and runs it.
			while ((baos.toByteArray().length / 1024) > size) { // 循环判断压缩后图片是否大于size kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				b.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				log.e("实景图片ssss大小为" + baos.toByteArray().length);
				// Qualities 100, 95 and 90 are tried at most, so the result can still exceed the
				// limit.
				if (options <= 90) {
					break;
				}
				options -= 5;// 每次都减少5

			}
			byte[] buffer = baos.toByteArray();
			log.e("图片压缩大小" + "options=" + options + "  ;size=" + buffer.length);
			return buffer;
		}
		return null;
	}

	public static byte[] pathToBytes(String path) {
		Bitmap b = compressBitmap(path);
		// 80 KB limit. With resample false, the 0 sample size is never read.
		return bitmapToBytes(b, 80, false, 0);

	}

	public static Bitmap compressBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, ToolUtil.SCREENWIDTH / 4, ToolUtil.SCREENHEIGHT / 4);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static Bitmap byteToBitmap(byte[] data) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, ToolUtil.SCREENWIDTH / 4, ToolUtil.SCREENHEIGHT / 4);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static String compressBitmapByte(Bitmap bitmap) {
		// Two rounds: the second decodes the first result through byteToBitmap, which again
		// targets a quarter of the screen size, then samples by 4 once more. Base64.DEFAULT output
		// includes line breaks.
		byte[] cache = bitmapToBytes(bitmap, 100, true, 4);// 预压缩
		cache = bitmapToBytes(byteToBitmap(cache), 100, true, 4);
		return Base64.encodeToString(cache, Base64.DEFAULT);
	}

	// 该函数为了计算 inSampleSize即图片的缩放比例
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: a 4000x3000 image against a 270x480 target gives ratios round(14.8)=15 and
		// round(6.25)=6, so 15 is used; an image within both limits keeps 1.
		if (height > reqHeight || width > reqWidth) {
			final int widthRatio = Math.round((float) width / reqWidth);
			final int heightRatio = Math.round((float) height / reqHeight);

			// 取宽高比例中较大的一个
			inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
		}

		return inSampleSize;
	}

}
