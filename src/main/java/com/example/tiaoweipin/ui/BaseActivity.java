/*
 * Registers every activity with AppManager on create and unregisters it on destroy. On destroy it
 * also writes UtilAsyncBitmap's picture-cache index, so a later start can find pictures that were
 * already downloaded.
 */
package com.example.tiaoweipin.ui;

import android.app.Activity;
import android.os.Bundle;

import com.example.tiaoweipin.app.AppManager;
import com.example.tiaoweipin.app.MyApplication;

/**
 * 所有页面的父类：把页面登记到 AppManager，离开时保存图片缓存索引
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		MyApplication.UtilAsyncBitmap.saveDataToDb(this);
		super.onDestroy();
	}
}
