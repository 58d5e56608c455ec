/*
 * Creates the two app-wide helpers once per process in onCreate and exposes them as static fields,
 * which activities and adapters read directly.
 */
package com.example.tiaoweipin.app;

import android.app.Application;

import com.example.tiaoweipin.utils.MySharedPreferences;
import com.example.tiaoweipin.utils.UtilAsyncBitmap;

/**
 * 应用入口：创建全局的设置和图片加载工具
 */
public class MyApplication extends Application {

	/**
	 * Null until onCreate runs. The field shares its type's name, so inside this class the name
	 * refers to the field.
	 */
	public static MySharedPreferences MySharedPreferences;
	public static UtilAsyncBitmap UtilAsyncBitmap;

	@Override
	public void onCreate() {
		super.onCreate();
		MySharedPreferences = new MySharedPreferences(this);
		UtilAsyncBitmap = new UtilAsyncBitmap();
		UtilAsyncBitmap.init(this);
	}
}
