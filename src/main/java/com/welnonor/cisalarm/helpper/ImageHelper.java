/*
 * Helpers that decode, resize, timestamp, compress and store JPEG images on external storage, plus
 * a few time-string helpers. Base64 image data is cached as files under ROOT_PATH plus
 * IMG_CACHE_PATH by saveCacheBitmap and read back by getImgCacheImage. Local photos go through
 * scalBitmap, then drawTextAtBitmap, which stamps two time strings, then JPEG compression to a
 * Base64 string or a sibling "_tmp" file. mInitSDCardDir is static state shared by every caller,
 * so the cache folder check runs once per process when it succeeds. Every bitmap made along the
 * way is recycled by the method that made it, once it has been copied or encoded.
 */
package com.welnonor.cisalarm.helpper;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper {
	private static String ROOT_PATH = "/mnt/sdcard";
	private static String IMG_CACHE_PATH = "/welnonor/pro/imgCache";

	/**
	 * Only 0 and 2 are ever assigned here; a failed createDir leaves it at 0, so the next call
	 * tries to create the folder again.
	 */
	private static int mInitSDCardDir = 0; // 0-初始状态，1、创建不成功，2创建成功,
											// 一台手机会调用多次，所以每次内存，减少读写次数，提高效率

	public static boolean saveCacheBitmap(String data, String fileName) {
		if (mInitSDCardDir == 0) // 初始状态
		{
			// createDir builds each level under ROOT_PATH, so a success here means the save path
			// below exists.
			if (createDir(IMG_CACHE_PATH)) {
				mInitSDCardDir = 2;
			}
		}
		// 不存在
		if (mInitSDCardDir == 1) {

			return false;
		}

		String path = ROOT_PATH + IMG_CACHE_PATH;

		// 一、将二进制数据解析成图片
		byte[] bitmapArray;

		// Base64.DEFAULT decoding accepts the line breaks that Base64.DEFAULT encoding inserts, as
		// in getCompressedLocalImage's output.
		bitmapArray = Base64.decode(data, Base64.DEFAULT);
		Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0,
				bitmapArray.length);

		// 二、保存文件到相应路径
		File file = new File(path, fileName);
		// An existing file counts as cached: it is kept as it is and the call reports success
		// without writing again.
		if (file.exists()) {
			bmp.recycle();
			return true;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);

			// The decoded image is stored as JPEG at quality 100 whatever format the Base64 data
			// held.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bmp.recycle();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			bmp.recycle();
			return false;
		}
		bmp.recycle();
		return true;
	}

	/**
	 * 文件夹路径，相对路径，相对于rootPath之后路径
	 * 
	 * @param dirPath
	 *            相对于rootPath的文件夹路径
	 * @return 是否创建成功
	 */
	private static boolean createDir(String dirPath) {
		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			String path = ROOT_PATH;

			// A leading slash makes the first split element empty; that element is skipped, so
			// "/welnonor/pro/imgCache" makes three levels in order.
			String[] dirArray = dirPath.split("/");
			for (int i = 0; i < dirArray.length; i++) {
				if (dirArray[i].trim().length() <= 0) {
					continue;
				}

				path = path + "/" + dirArray[i];

				File fileDir = new File(path);
				if (!fileDir.exists()) {
					fileDir.mkdir();
				}

				// Checked again after mkdir, so a level that could not be created stops the walk
				// and returns false before deeper levels are tried.
				if (!fileDir.exists()) {
					return false;
				}
			}

			return true;
		} else
			return false;
	}

	public static String formatTime2Local(String strTime) {
		String strNewTime = strTime;
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Only strings with a '.' after the first character are converted; any other string is
		// returned unchanged.
		if (strTime.indexOf(".") > 0) {
			// The pattern's Z field needs a numeric offset such as +0000, so a trailing UTC 'Z' is
			// rewritten before parsing.
			strTime = strTime.replace("Z", " +0000");
			SimpleDateFormat sdfISO = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS Z");

			try {
				Date isoDate = sdfISO.parse(strTime);
				sdfISO.getTimeZone();
				sdfISO.getCalendar();

				// sdfDate has the default time zone, so the UTC instant is printed as local
				// wall-clock time.
				strNewTime = sdfDate.format(isoDate);
			} catch (ParseException e) {
				e.printStackTrace();
				// On a parse failure the caller gets the input with 'Z' already replaced, not the
				// original string.
				strNewTime = strTime; // 转换出错，返回替换时区后的字符串
			}
		}

		return strNewTime;
	}

	public static Bitmap getImgCacheImage(String fileName) {
		/* 读取缓存目录中的图片 */
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		// 这个是判断是否存在SD卡 需要在AndroidManifest.xml文件里添加写SD卡的权限
		{
			// Same folder that saveCacheBitmap writes to, so fileName must match the name used
			// there.
			String path = ROOT_PATH + IMG_CACHE_PATH;
			File file = new File(path, fileName);
			if (!file.exists()) {
				return null;
			}
			try {
				FileInputStream fis = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// BitmapFactory.decodeStream returns null for data it cannot decode, so a caller
				// can get null even when the file exists.
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	public static String getStorgePath() {
		String path = "";
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		// 这个是判断是否存在SD卡 需要在AndroidManifest.xml文件里添加写SD卡的权限
		{
			// An empty string, not null, tells the caller that no mounted external storage was
			// found.
			return path;
		}

		// The returned path ends with a slash, so callers can append a file name directly.
		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/welnonor/pro/";
		File fpath = new File(path);
		if (!fpath.exists())
			fpath.mkdirs();

		return path;
	}

	public static String getCurrentDatatime() {
		// Underscores replace spaces and colons, giving a string with no spaces or colons.
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");// 设置日期格式
		Date date = new Date(System.currentTimeMillis());

		return df.format(date);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);

			// The smaller ratio is chosen, so the decoded image stays at least near the requested
			// size; e.g. 2304x1408 against 576x704 gives widthRatio 4 and heightRatio 2, so 2.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap getSmallBitmap(String path) {
		// 获取这个图片的宽和高
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds true, the first decode fills outWidth and outHeight without
		// loading pixels, which calculateInSampleSize reads next.
		options.inJustDecodeBounds = true; // 设置了此属性一定要记得将值设置为false
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 576, 704);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// Second decode with the same options loads pixels subsampled by inSampleSize.
		bitmap = BitmapFactory.decodeFile(path, options);

		return bitmap;
	}

	static int getBitmapStorySize(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);

		// Integer division rounds down, so 307199 bytes reports 299 KB.
		return baos.toByteArray().length / 1024;
	}

	public static String getCompressedLocalImage(String imgPath, int width,
			int height, int quality) {
		Bitmap bitmap = scalBitmap(imgPath, width, height);
		if (bitmap == null)
			return null;
		// The width passed is the requested width, not the bitmap's, and it picks the text size
		// tier in drawTextAtBitmap.
		Bitmap bitmapWithTime = drawTextAtBitmap(bitmap,
				CisHelper.GetCurrentTime(0), CisHelper.getCreateTime(imgPath),
				width);
		// Safe to recycle here because drawTextAtBitmap has drawn these pixels onto its own new
		// bitmap.
		bitmap.recycle();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmapWithTime.compress(CompressFormat.JPEG, quality, baos);

		// Base64.DEFAULT inserts line breaks into long output.
		String imgBase64 = Base64.encodeToString(baos.toByteArray(),
				Base64.DEFAULT);

		bitmapWithTime.recycle();

		return imgBase64;
	}

	public static File getCompressedLocalImageFile(String imgPath, int width,
			int height, int quality) {
		Bitmap bitmap = scalBitmap(imgPath, width, height);
		if (bitmap == null)
			return null;
		Bitmap bitmapWithTime = drawTextAtBitmap(bitmap,
				CisHelper.GetCurrentTime(0), CisHelper.getCreateTime(imgPath),
				width);
		bitmap.recycle();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmapWithTime.compress(CompressFormat.JPEG, quality, baos);
		bitmapWithTime.recycle();
		// 在扩展名前插入 "_tmp" 作为输出文件名
		StringBuffer strBuf = new StringBuffer(imgPath);
		// The suffix goes before the last dot, so "photo.jpg" becomes "photo_tmp.jpg" in the same
		// folder; an existing file of that name is overwritten.
		imgPath = strBuf.insert(imgPath.lastIndexOf("."), "_tmp").toString();
		File fileCompressed = new File(imgPath);
		FileOutputStream outStream = null;
	    try {
		    outStream = new FileOutputStream(fileCompressed);
			outStream.write(baos.toByteArray());
		    outStream.flush();	  
	    } catch (Exception e) {
			e.printStackTrace();	    	
			// On a failed write null is returned, after the finally block has closed both streams.
			return null;
	    } finally {
	    	try {
	    		if(outStream != null)
	    			outStream.close();			
				baos.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
	    }
	    
		return fileCompressed;
	}

	public static File getRawLocalImageFile(String imgPath) {
		Bitmap mBitmap = BitmapFactory.decodeFile(imgPath);

		// The fixed 600 selects the middle text tier whatever the image's real width.
		Bitmap bitmapWithTime = drawTextAtBitmap(mBitmap,
				CisHelper.GetCurrentTime(0), CisHelper.getCreateTime(imgPath),
				600);
		mBitmap.recycle();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmapWithTime.compress(CompressFormat.JPEG, 100, baos);
		bitmapWithTime.recycle();
		// 在扩展名前插入 "_tmp" 作为输出文件名
		StringBuffer strBuf = new StringBuffer(imgPath);
		imgPath = strBuf.insert(imgPath.lastIndexOf("."), "_tmp").toString();
		File fileCompressed = new File(imgPath);
		FileOutputStream outStream = null;
	    try {
		    outStream = new FileOutputStream(fileCompressed);
			outStream.write(baos.toByteArray());
		    outStream.flush();	  
	    } catch (Exception e) {
			e.printStackTrace();	    	
			return null;
	    } finally {
	    	try {
	    		if(outStream != null)
	    			outStream.close();			
				baos.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
	    }
	    
		return fileCompressed;
	}

	public static Bitmap drawTextAtBitmap(Bitmap bitmap, String EventTime,
			String DeviceTime, int imagewidth) {
		// Pixels are copied to a new RGB_565 bitmap, so the caller keeps ownership of the input
		// and must recycle it.
		Bitmap icon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(icon);
		Paint photoPaint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, photoPaint);

		// Three tiers: wider than 600 uses 26px text, exactly 600 uses 18px, narrower uses 14px;
		// the event time is drawn in red above the device time in blue.
		if (imagewidth > 600) {
			photoPaint.setColor(Color.parseColor("#ff0000"));
			photoPaint.setTextSize(26);
			canvas.drawText(EventTime, 35, 45, photoPaint);

			photoPaint.setColor(Color.parseColor("#0000ff"));
			photoPaint.setTextSize(26);
			canvas.drawText(DeviceTime, 35, 90, photoPaint);
		} else if (imagewidth == 600) {
			photoPaint.setColor(Color.parseColor("#ff0000"));
			photoPaint.setTextSize(18);
			canvas.drawText(EventTime, 20, 30, photoPaint);

			photoPaint.setColor(Color.parseColor("#0000ff"));
			photoPaint.setTextSize(18);
			canvas.drawText(DeviceTime, 20, 60, photoPaint);
		} else
		{
			photoPaint.setColor(Color.parseColor("#ff0000"));
			photoPaint.setTextSize(14);
			canvas.drawText(EventTime, 5, 15, photoPaint);

			photoPaint.setColor(Color.parseColor("#0000ff"));
			photoPaint.setTextSize(14);
			canvas.drawText(DeviceTime, 5, 30, photoPaint);
		}

		canvas.save();
		canvas.restore();

		return icon;
	}

	public static void saveBitmap(String path, String bitName, Bitmap mBitmap) {

		Environment.getExternalStorageDirectory().getPath();
		File f = new File(path, bitName);
		// An existing file is deleted first; write errors are only printed and the method returns
		// nothing.
		if (f.exists()) {
			f.delete();
		}

		try {
			FileOutputStream fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Quality drops by 20 each pass, 100, 80, 60 and so on, until the encoded size is at most
		// 300 KB.
		while (baos.toByteArray().length / 1024 > 300) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
			baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
			options -= 20;// 图片质量每次减少20
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream
																					// 中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null); // 把ByteArrayInputStream数据生成图片

		return bitmap;
	}

	public static Bitmap compressImage(String filePath) {

		BitmapFactory.Options opts = new BitmapFactory.Options(); // 此对象用来保存图片的相关信息

		opts.inJustDecodeBounds = false; // 数值为true只去获取图片属性信息，不会去加载图片到内容中

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(CompressFormat.JPEG, 100, baos);

		int options = 100;

		// Each pass encodes at the current quality before lowering it by 10, so the passes use 100
		// again, then 90, 80 and onward.
		while ((baos.toByteArray().length / 1024) > 300) {

			baos.reset();

			bitmap.compress(CompressFormat.JPEG, options, baos);

			options -= 10;

		}

		int scale = (int) ((opts.outWidth / 576 + opts.outHeight / 704) / 2.0);

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream
																					// 中

		bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;

	}

	/**
	 * 图片压缩
	 * 
	 * @param imagePath
	 * @param width
	 *            期望的宽
	 * @param height
	 *            期望的高
	 * @return 缩放后的图片
	 */
	public static Bitmap scalBitmap(String imagePath, int width, int height) {
		// The full-size image is decoded first; a file that cannot be decoded yields null.
		Bitmap sbitmap = BitmapFactory.decodeFile(imagePath);
		if (sbitmap == null)
			return null;
		float staticWidth = 0, staticHeight = 0;
		if (sbitmap != null) {
			staticWidth = sbitmap.getWidth();
			staticHeight = sbitmap.getHeight();

		}
		// 重新设置图片大小
		int length = calculateInSampleSize(staticWidth, staticHeight, width,
				height);
		// The same factor is used for both axes, so the aspect ratio is kept; a factor of 1 leaves
		// the size unchanged.
		float inSampleSize = (float) 1 / length;
		Matrix matrix = new Matrix();
		matrix.postScale(inSampleSize, inSampleSize); // 长和宽放大缩小的比例
		// Passing false turns off filtering, so pixels are sampled rather than smoothed.
		sbitmap = Bitmap.createBitmap(sbitmap, 0, 0, (int) staticWidth,
				(int) staticHeight, matrix, false);
		return sbitmap;
	}

	/**
	 * @param width
	 *            原图的宽
	 * @param height
	 *            原图的高
	 * @param reqWidth
	 *            期望的宽
	 * @param reqHeight
	 *            期望的高
	 * @return 缩小倍数
	 */
	public static int calculateInSampleSize(float width, float height,
			float reqWidth, float reqHeight) {
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = (int) Math.ceil(height / reqHeight);
			final int widthRatio = (int) Math.ceil(width / reqWidth);

			// The larger ratio is chosen so that both sides fit within the request; e.g. 1300x700
			// against 640x480 gives ceil(2.03)=3 and ceil(1.46)=2, so 3, and scalBitmap shrinks it
			// to about 433x233.
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
