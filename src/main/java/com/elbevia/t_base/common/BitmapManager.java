package com.elbevia.t_base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：内存缓存（软引用）+ 磁盘缓存，下载在线程池中进行，结果在主线程显示
 */
public class BitmapManager {

	/** 磁盘缓存目录 */
	private static final String CACHE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TeacherCome/imageCache/";

	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static ExecutorService pool = Executors.newFixedThreadPool(5);
	/** 每个ImageView最后请求的地址，复用的列表行只显示最后一次请求的图片 */
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static Handler handler = new Handler(Looper.getMainLooper());

	private Bitmap defaultBmp;

	/**
	 * 下载结果回调
	 */
	public interface ImageDownload {
		public void imageDownloadCallback(Boolean isSuccess);
	}

	public BitmapManager() {
	}

	/**
	 * @param def
	 *            加载完成前显示的默认图片
	 */
	public BitmapManager(Bitmap def) {
		this.defaultBmp = def;
	}

	/**
	 * 设置默认图片，null 表示加载前不改动ImageView
	 */
	public void setDefaultBmp(Bitmap bmp) {
		defaultBmp = bmp;
	}

	public void loadBitmap(String url, ImageView imageView) {
		load(url, imageView, 0, 0, null, null);
	}

	/**
	 * @param isCache
	 *            是否同时存入磁盘缓存
	 */
	public void loadBitmap(String url, ImageView imageView, boolean isCache) {
		load(url, imageView, 0, 0, isCache ? FileUtils.getFileName(url) : null,
				null);
	}

	/**
	 * 按宽高缩放后显示
	 */
	public void loadBitmap(String url, ImageView imageView, int width,
			int height, boolean isCache) {
		load(url, imageView, width, height,
				isCache ? FileUtils.getFileName(url) : null, null);
	}

	/**
	 * 按宽高缩放后显示，并以 fileName 存入磁盘缓存
	 */
	public void loadBitmap(String url, ImageView imageView, int width,
			int height, String fileName) {
		load(url, imageView, width, height, fileName, null);
	}

	/**
	 * 以 fileName 存入磁盘缓存，完成后回调是否成功
	 */
	public void loadBitmap(String url, ImageView imageView, String fileName,
			ImageDownload callback) {
		load(url, imageView, 0, 0, fileName, callback);
	}

	private void load(final String url, final ImageView imageView,
			final int width, final int height, final String fileName,
			final ImageDownload callback) {
		imageViews.put(imageView, url);
		final String key = (width > 0 && height > 0) ? url + " " + width + "x"
				+ height : url;
		Bitmap bitmap = getBitmapFromCache(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (callback != null)
				callback.imageDownloadCallback(true);
			return;
		}
		if (defaultBmp != null) {
			imageView.setImageBitmap(defaultBmp);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				String path = StringUtils.isEmpty(fileName) ? null : CACHE_PATH
						+ fileName;
				if (path != null && FileUtils.checkFilePathExists(path)) {
					bmp = BitmapFactory.decodeFile(path);
				}
				if (bmp == null) {
					bmp = downloadBitmap(url);
					if (bmp != null && path != null) {
						saveBitmap(bmp, path);
					}
				}
				if (bmp != null && width > 0 && height > 0) {
					bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
				}
				if (bmp != null) {
					synchronized (cache) {
						cache.put(key, new SoftReference<Bitmap>(bmp));
					}
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						String last = imageViews.get(imageView);
						if (result != null && url.equals(last)) {
							imageView.setImageBitmap(result);
						}
						if (callback != null)
							callback.imageDownloadCallback(result != null);
					}
				});
			}
		});
	}

	private Bitmap getBitmapFromCache(String url) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			return ref == null ? null : ref.get();
		}
	}

	/**
	 * 下载图片，失败返回null
	 */
	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 存入磁盘缓存
	 */
	private static void saveBitmap(Bitmap bmp, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
