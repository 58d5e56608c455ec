/*
 * Wraps the private tiaoweipin preferences file. saveBinding writes the binding flag with commit,
 * and ZhuCeTest reads it back after a phone registration.
 */
package com.example.tiaoweipin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户设置
 */
public class MySharedPreferences {

	private SharedPreferences preferences;

	public MySharedPreferences(Context context) {
		preferences = context.getSharedPreferences("tiaoweipin", Context.MODE_PRIVATE);
	}

	/** 保存是否已绑定手机 */
	public void saveBinding(boolean binding) {
		preferences.edit().putBoolean("binding", binding).commit();
	}
}
