/*
 * Stand-in for ImageSDCardCache of the cn.trinea android-common library, which no registry serves:
 * written from UtilAsyncBitmap's calls, with only the members it calls. Images are downloaded on a
 * thread pool into the cache folder; the listener hears of each on the main thread.
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSDCardCache {

	public interface OnImageSDCallbackListener extends Serializable {
		void onPreGet(String imageUrl, View view);

		void onGetNotInCache(String imageUrl, View view);

		void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

		void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
	}

	private final int maxSize;
	private final ExecutorService pool;
	/** The cached images: for each URL, when it was stored and when it was last used. */
	private final Map<String, long[]> entries = new HashMap<>();
	/** Views waiting for each download in progress, when the waiting queue is open. */
	private final Map<String, List<View>> waiting = new HashMap<>();
	private Handler handler;
	private String cacheFolder;
	private OnImageSDCallbackListener listener;
	private int httpReadTimeOut;
	private long validTime = -1;
	private boolean openWaitingQueue;
	private FileNameRuleImageUrl fileNameRule;
	private RemoveTypeLastUsedTimeFirst<File> removeType;

	public ImageSDCardCache(int maxSize, int threadPoolSize) {
		this.maxSize = maxSize;
		this.pool = Executors.newFixedThreadPool(threadPoolSize);
	}

	private File file(String imageUrl) {
		return new File(cacheFolder, fileNameRule.getFileName(imageUrl));
	}

	/** Answers from the cache at once, or downloads the image. */
	public void get(String imageUrl, View view) {
		listener.onPreGet(imageUrl, view);
		long now = System.currentTimeMillis();
		long[] times = entries.get(imageUrl);
		File file = file(imageUrl);
		if (times != null && file.exists() && (validTime == -1 || now - times[0] <= validTime)) {
			times[1] = now;
			listener.onGetSuccess(imageUrl, file.getPath(), view, true);
			return;
		}
		listener.onGetNotInCache(imageUrl, view);
		List<View> views = openWaitingQueue ? waiting.get(imageUrl) : null;
		if (views != null) {
			views.add(view);
			return;
		}
		List<View> newViews = new ArrayList<>();
		newViews.add(view);
		if (openWaitingQueue) {
			waiting.put(imageUrl, newViews);
		}
		pool.execute(() -> download(imageUrl, file, newViews));
	}

	private void download(String imageUrl, File file, List<View> views) {
		FailedReason failedReason = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setReadTimeout(httpReadTimeOut);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			file.delete();
			failedReason = new FailedReason(e);
		}
		FailedReason failed = failedReason;
		handler.post(() -> downloaded(imageUrl, file.getPath(), views, failed));
	}

	private void downloaded(String imageUrl, String path, List<View> views, FailedReason failedReason) {
		waiting.remove(imageUrl, views);
		if (failedReason == null) {
			long now = System.currentTimeMillis();
			entries.put(imageUrl, new long[] {now, now});
			while (entries.size() > maxSize) {
				String oldest = null;
				for (Map.Entry<String, long[]> e : entries.entrySet()) {
					if (oldest == null || removeType.compare(e.getValue()[1], entries.get(oldest)[1]) < 0) {
						oldest = e.getKey();
					}
				}
				remove(oldest);
			}
		}
		for (View view : views) {
			if (failedReason == null) {
				listener.onGetSuccess(imageUrl, path, view, false);
			} else {
				listener.onGetFailed(imageUrl, path, view, failedReason);
			}
		}
	}

	/** Drops the entry and its file. */
	public void remove(String imageUrl) {
		if (entries.remove(imageUrl) != null) {
			file(imageUrl).delete();
		}
	}

	/** Empties the cache and deletes its files. */
	public void clear() {
		for (String imageUrl : entries.keySet()) {
			file(imageUrl).delete();
		}
		entries.clear();
	}

	/** Keeps the index of entries under tag, for initData after a restart. */
	public void saveDataToDb(Context context, String tag) {
		SharedPreferences.Editor editor = context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().clear();
		for (Map.Entry<String, long[]> e : entries.entrySet()) {
			editor.putString(e.getKey(), e.getValue()[0] + " " + e.getValue()[1]);
		}
		editor.commit();
	}

	/** Reads back the index that saveDataToDb kept; get checks that each file is still there. */
	public void initData(Context context, String tag) {
		for (Map.Entry<String, ?> e : context.getSharedPreferences(tag, Context.MODE_PRIVATE).getAll().entrySet()) {
			String[] times = ((String) e.getValue()).split(" ");
			entries.put(e.getKey(), new long[] {Long.parseLong(times[0]), Long.parseLong(times[1])});
		}
	}

	public void setContext(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
		this.listener = listener;
	}

	public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst<File> removeType) {
		this.removeType = removeType;
	}

	public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	public void setHttpReadTimeOut(int httpReadTimeOut) {
		this.httpReadTimeOut = httpReadTimeOut;
	}

	public void setOpenWaitingQueue(boolean openWaitingQueue) {
		this.openWaitingQueue = openWaitingQueue;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}
}
