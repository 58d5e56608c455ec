/*
 * Loads remote images into views through an SD-card file cache and downsamples each decoded file
 * to the screen size. init must run first: it records the display size, creates the cache folder,
 * restores cache records under TAG_CACHE and wires the listener, eviction and naming rules. get
 * tags the view with its URL, shows a placeholder at once and hands the request to the cache. The
 * listener then decodes the file only if the view still carries that URL, and saveDataToDb
 * persists the records under the same tag.
 */
package com.example.tiaoweipin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.example.tiaoweipin.R;

import java.io.File;

public class UtilAsyncBitmap {

	/**
	 * These defaults only apply until init, when initDisplayPixels overwrites both with the
	 * screen's pixel size.
	 */
	private int IMAGE_MAX_WIDTH = 480; // 最大宽度 可忽略
	private int IMAGE_MAX_HEIGHT = 800; // 最大高度 可忽略

	/**
	 * 5120 is passed to the cache constructor together with the pool size of 10.
	 */
	private final int MAX_SIZE = 1024 * 5;
	private final int THREAD_POOL_SIZE = 10;

	private String TAG_CACHE = "TiaoWeiPin_image_cache";// 缓存名称 必须
	private String DEFAULT_CACHE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "TiaoWeiPin_cache"; // 保存路径 必须
	// 图片缓存实例化 必须
	private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(MAX_SIZE,
			THREAD_POOL_SIZE);
	// 设置加载显示的图片 可忽略
	private Drawable drawable;

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// Screen size is read first so later decodes are limited to it.
		initDisplayPixels(context);
		createFilePath(DEFAULT_CACHE_FOLDER + File.separator);
		createFilePath(DEFAULT_CACHE_FOLDER + File.separator + ".nomedia");
		IMAGE_SD_CACHE.initData(context, TAG_CACHE);
		IMAGE_SD_CACHE.setContext(context);
		IMAGE_SD_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
		IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
		// When the cache is full, the least recently used files are removed first.
		IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<File>()); // 以时间先后顺序删除
		IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl()); // 按照图片名称存图片
		// 600000 ms is a ten-minute read timeout.
		IMAGE_SD_CACHE.setHttpReadTimeOut(600000); // 设置图片读取超时
		IMAGE_SD_CACHE.setOpenWaitingQueue(true); // 以队列方式读取图片
		IMAGE_SD_CACHE.setValidTime(-1L); // (单位：毫秒)缓存在SD卡上的图片文件有效期,-1则表示一直有效
		// 设置默认图片
		drawable = context.getResources().getDrawable(R.drawable.iic_launcher);
	}

	/**
	 * 设置最大宽度和高度
	 * 
	 * @param context
	 */
	private void initDisplayPixels(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		IMAGE_MAX_WIDTH = displayMetrics.widthPixels;
		IMAGE_MAX_HEIGHT = displayMetrics.heightPixels;
	}

	/**
	 * 图片加载回调监听
	 */
	private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {

		private static final long serialVersionUID = 1L;

		@Override
		public void onPreGet(String imageUrl, View view) {
		}

		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			if (view != null && view instanceof ImageView) {
				ImageView image = (ImageView) view;
				// The three-argument get stores a resource id under default_id. Without it, the
				// drawable loaded in init is shown. The tag stays on the view, so a later
				// two-argument get on the same view still uses that id.
				Object o = image.getTag(R.id.default_id);
				if (o != null) {
					Log.v("onGetNotInCache", "0 != null");
					image.setImageResource((Integer) o);
				} else {
					Log.v("onGetNotInCache", "0 == null");
					image.setImageDrawable(drawable);
				}
			}
		}

		@Override
		public void onGetSuccess(String imageUrl, String imagePath, View view,
				boolean isInCache) {
			// The plain tag holds the last URL passed to get. If a reused view has since been
			// bound to another URL, the older result is dropped.
			if (view.getTag().equals(imageUrl)) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = getImageScale(imagePath);
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
				// decodeFile returns null for an unreadable file; the placeholder then stays
				// shown.
				if (bitmap != null) {
					((ImageView) view).setImageBitmap(bitmap);
				}
			}
		}

		@Override
		public void onGetFailed(String imageUrl, String imagePath, View view,
				FailedReason failedReason) {
			// Drops the cache entry for the failed URL; the placeholder set by get remains.
			IMAGE_SD_CACHE.remove(imageUrl);
		}
	};

	/**
	 * 加载图片
	 * 
	 * @param defaultID
	 *            默认图片
	 */
	public void get(String imageUrl, View view, int defaultID) {
		// Stored under its own key so it does not collide with the URL tag set next.
		view.setTag(R.id.default_id, defaultID);
		get(imageUrl, view);
	}

	/**
	 * 加载图片
	 */
	public void get(String imageUrl, View view) {
		view.setTag(imageUrl);
		// Shows the placeholder before the lookup; the URL argument is unused by that callback.
		imageCallBack.onGetNotInCache("", view);
		IMAGE_SD_CACHE.get(imageUrl, view);
	}

	/**
	 * 向存储数据库中保存信息
	 */
	public void saveDataToDb(Context context) {
		// Uses the same tag as initData, so the records saved here are the ones init restores.
		IMAGE_SD_CACHE.saveDataToDb(context, TAG_CACHE);
	}

	/**
	 * 清除缓存
	 */
	public void clear() {
		IMAGE_SD_CACHE.clear();
	}

	/**
	 * 创建文件夹路径
	 * 
	 * @param filePath
	 */
	private void createFilePath(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 获取图片的缩放比
	 * 
	 * @param filePath
	 */
	private int getImageScale(String filePath) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, option);
		int widthScale = 1;
		int heightScale = 1;
		int scale = 1;
		// Doubles the factor until both sides fall below the limits. Example with a 1080x1920
		// screen and a 3000x4000 image: at 2 the width is 1500, which is still at least 1080; at 4
		// the sides are 750 and 1000, so 4 is returned. Because the test is >=, an image exactly
		// screen-wide is halved.
		while (option.outWidth / widthScale >= IMAGE_MAX_WIDTH
				|| option.outHeight / heightScale >= IMAGE_MAX_HEIGHT) {
			widthScale *= 2;
			heightScale *= 2;
			scale = widthScale;
		}
		return scale;
	}

	/**
	 * 获取渐入动画效果
	 * 
	 * @param duration
	 */
	private AlphaAnimation getInAlphaAnimation(long duration) {
		// Fades from fully transparent to opaque over duration milliseconds.
		AlphaAnimation aniIn = new AlphaAnimation(0.0f, 1.0f);
		aniIn.setDuration(duration);
		return aniIn;
	}

}
