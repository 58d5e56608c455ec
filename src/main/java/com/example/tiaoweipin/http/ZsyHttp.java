/*
 * Performs one GET per getZsyHttp call on a new background thread. The body or the error goes to a
 * Results callback on the main thread, through a Handler on the main looper. Any status other than
 * 200 becomes an IOException and so reaches Error. Each call starts its own thread, and a started
 * request cannot be cancelled.
 */
package com.example.tiaoweipin.http;

import android.content.Context;
import android.os.Handler;

import com.example.tiaoweipin.result.Results;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：在后台线程访问 url，结果回到主线程交给 Results
 */
public class ZsyHttp {

	private Handler handler;
	private String url;
	private Results results;

	public ZsyHttp(Context context, String url, Results results) {
		// Bound to the context's main looper, so callbacks run on the UI thread no matter which
		// thread built this object.
		this.handler = new Handler(context.getMainLooper());
		this.url = url;
		this.results = results;
	}

	public void getZsyHttp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// A 404, for example, reaches Error as the text java.io.IOException: HTTP 404.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					// The whole body is buffered and then decoded as UTF-8 before the callback
					// receives it.
					final String succ = out.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							results.Successful(succ);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							results.Error(e.toString());
						}
					});
				}
			}
		}).start();
	}
}
