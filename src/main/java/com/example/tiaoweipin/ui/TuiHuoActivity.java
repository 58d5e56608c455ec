/*
 * Shows one article whose id comes from the guan_id extra. It builds a scrolling text view in code
 * and requests the article from the server. On success it sets the title and the body from the
 * JSON fields title and content. A network failure shows a toast, while unparsable JSON is only
 * logged and leaves the page blank.
 */
package com.example.tiaoweipin.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tiaoweipin.http.ZsyHttp;
import com.example.tiaoweipin.mystatic.HttpStatic;
import com.example.tiaoweipin.result.Results;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章页：显示 "guan_id" 指定的文章（35 为用户协议），内容从服务器获取
 */
public class TuiHuoActivity extends BaseActivity implements Results {

	TextView tv_neirong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scrollView = new ScrollView(this);
		tv_neirong = new TextView(this);
		tv_neirong.setPadding(20, 20, 20, 20);
		scrollView.addView(tv_neirong);
		setContentView(scrollView);
		try {
			// The request starts before the first layout, and its answer comes back later on the
			// main thread through Successful or Error.
			ZsyHttp http = new ZsyHttp(this, HttpStatic.sendGuan(getIntent().getStringExtra("guan_id")), this);
			http.getZsyHttp();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Successful(String succ) {
		try {
			JSONObject object = new JSONObject(succ);
			setTitle(object.getString("title"));
			tv_neirong.setText(object.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Error(String error) {
		Toast.makeText(this, "请检测网络设置", 300).show();
	}
}
