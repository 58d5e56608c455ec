/*
 * Shows a special-offer screen built from one server request keyed by the "tejia_id" intent extra.
 * onCreate reads the display width and calls init, which sizes the header views, wires the cart
 * and back buttons, and starts a ZsyHttp request that reports back to this activity through
 * Results. Successful parses the JSON reply into two TeJiaDTO lists, loads three header images and
 * binds each list to its grid through TeJiaAdaper. It then uses a Handler to scroll to the top
 * before making the scroll view visible. Error shows a fixed network toast.
 */
package com.example.tiaoweipin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tiaoweipin.Dto.Manjian;
import com.example.tiaoweipin.Dto.TeJiaDTO;
import com.example.tiaoweipin.R;
import com.example.tiaoweipin.adapter.TeJiaAdaper;
import com.example.tiaoweipin.app.AppManager;
import com.example.tiaoweipin.app.MyApplication;
import com.example.tiaoweipin.http.ZsyHttp;
import com.example.tiaoweipin.mystatic.HttpStatic;
import com.example.tiaoweipin.result.Results;
import com.example.tiaoweipin.view.MyGridView;
import com.fenrilio.helper.scale.ScaleHeightHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Results lets ZsyHttp hand the response to Successful or Error on this instance.
 */
public class TeJiaActivity extends BaseActivity implements Results {

	TextView tv_title;
	MyGridView gridView1;
	MyGridView gridView2;
	ImageView im_tejia_ac, im_tejia_title, im_gl_title;
	ImageView im_right, im_left;
	/**
	 * miaoshaList is filled from "tejiamiaosha" and bound to gridView1, and geiliList from
	 * "zuigeili" to gridView2. Both start empty, so the adapters always get a list even when
	 * parsing stops early.
	 */
	List<TeJiaDTO> miaoshaList = new ArrayList<TeJiaDTO>();
	List<TeJiaDTO> geiliList = new ArrayList<TeJiaDTO>();
	private int screenWidth = 0;
	private View titleLayout;
	private RelativeLayout gouwuche_rel;

	@Override
	protected void onDestroy() {
		// All teardown sits in one try block, so if any step throws, the steps after it are
		// skipped but super.onDestroy still runs.
		try {
			this.miaoshaList.clear();
			this.miaoshaList = null;

			this.geiliList.clear();
			this.geiliList = null;

			this.gridView1.removeAllViews();
			this.gridView1 = null;

			this.gridView2.removeAllViews();
			this.gridView2 = null;

			this.gouwuche_rel.removeAllViews();
			this.gouwuche_rel = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tejia);

		// The width is read in pixels before init runs.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		init();
	}

	public void init() {

		// These helpers and the title-bar helper below all use width 1080, with heights 360, 130,
		// 130 and 160. The result of loadView is cast back to the view's own type.
		im_tejia_ac = (ImageView) new ScaleHeightHelper(1080, 360)
				.loadView(this.findViewById(R.id.im_tejia_ac));

		im_tejia_title = (ImageView) new ScaleHeightHelper(1080, 130)
				.loadView(this.findViewById(R.id.im_tejia_title));

		im_gl_title = (ImageView) new ScaleHeightHelper(1080, 130)
				.loadView(this.findViewById(R.id.im_gl_title));

		gouwuche_rel = (RelativeLayout) this.findViewById(R.id.gouwuche_rel);
		gouwuche_rel.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText("特价商品");

		im_right = (ImageView) findViewById(R.id.im_right);
		im_left = (ImageView) findViewById(R.id.im_left);

		im_right.setVisibility(View.INVISIBLE);
		im_left.setVisibility(View.VISIBLE);

		gridView1 = (MyGridView) this.findViewById(R.id.gridview1);
		gridView2 = (MyGridView) this.findViewById(R.id.gridview2);

		// The cart area sends a broadcast with the action "HomeActivity" and then asks AppManager
		// to finish an activity, whereas the back arrow only finishes this one.
		findViewById(R.id.gouwuche_rel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendBroadcast(new Intent("HomeActivity"));
						AppManager.getAppManager().finishActivity();
					}
				});

		// The request URL is built twice from the same extra, once to log it and once to send it.
		// If sendTejia throws, no request is made, Successful never runs and the grids get no
		// adapter.
		try {
			Log.e("dfdf", HttpStatic.sendTejia(this.getIntent()
					.getStringExtra("tejia_id")));
			ZsyHttp http = new ZsyHttp(this, HttpStatic.sendTejia(this
					.getIntent().getStringExtra("tejia_id")), this);
			http.getZsyHttp();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		im_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout = this.findViewById(R.id.titleLayout);

		new ScaleHeightHelper(1080, 160).loadView(titleLayout);

	}

	/**
	 * A JSONException at any point ends parsing, but the adapters below still bind whatever was
	 * added. For example, if the third "zuigeili" item lacks "p_name", all miaosha items and the
	 * first two geili items are shown.
	 */
	@Override
	public void Successful(String succ) {
		try {
			JSONObject object = new JSONObject(succ);
			String message = object.getString("message");
			// Every message value except "2" takes the parsing path; "2" shows a toast and leaves
			// both lists empty.
			if (!message.equals("2")) {

				// Each image URL is HttpStatic.picurl joined with the path from the reply, with
				// iic_launcher passed as the fallback drawable.
				MyApplication.UtilAsyncBitmap.get(HttpStatic.picurl
						+ object.getString("pics"), im_tejia_ac,
						R.drawable.iic_launcher);

				MyApplication.UtilAsyncBitmap.get(HttpStatic.picurl
						+ object.getString("tjpic"), im_tejia_title,
						R.drawable.iic_launcher);

				MyApplication.UtilAsyncBitmap.get(HttpStatic.picurl
						+ object.getString("glpic"), im_gl_title,
						R.drawable.iic_launcher);

				JSONArray miaoshaArray = object
						.getJSONArray("tejiamiaosha");

				for (int i = 0; i < miaoshaArray.length(); i++) {
					JSONObject miaoshaObject = miaoshaArray.getJSONObject(i);
					TeJiaDTO teJiaDTO = new TeJiaDTO();
					teJiaDTO.setId(miaoshaObject.getString("p_id"));

					// "p_manjian" is looked up again on each pass. Each element becomes a Manjian
					// appended to the DTO's list, and an absent array throws and stops parsing.
					for (int j = 0; j < miaoshaObject.getJSONArray("p_manjian")
							.length(); j++) {
						JSONObject manjianObject = miaoshaObject.getJSONArray(
								"p_manjian").getJSONObject(j);

						Manjian manjian= new Manjian();
						manjian.setManjian(manjianObject.getString("manjian"));
						manjian.setJian(manjianObject.getString("jian"));
						manjian.setMan(manjianObject.getString("man"));

						teJiaDTO.getManjianlist().add(manjian);

					}

					teJiaDTO.setP_manzeng(miaoshaObject
							.getString("p_manzeng"));
					teJiaDTO.setMprice(miaoshaObject.getString("p_mark_price"));

					teJiaDTO.setName(miaoshaObject.getString("p_name"));
					teJiaDTO.setPicurl(miaoshaObject.getString("p_picurl"));
					teJiaDTO.setPrice(miaoshaObject.getString("p_price"));
					teJiaDTO.setUnit(miaoshaObject.getString("unit"));
					teJiaDTO.setRe_title(miaoshaObject
							.getString("re_title"));

					// optInt yields 0 when "housenum" is missing or not numeric, while the
					// getString fields above throw instead.
					teJiaDTO.setHousenum(miaoshaObject.optInt("housenum"));
					

					miaoshaList.add(teJiaDTO);
				}

				JSONArray geiliArray = object.getJSONArray("zuigeili");

				// Each item is mapped field for field as in the loop above.
				for (int i = 0; i < geiliArray.length(); i++) {
					JSONObject geiliObject = geiliArray.getJSONObject(i);
					TeJiaDTO geiliDTO = new TeJiaDTO();
					geiliDTO.setId(geiliObject.getString("p_id"));

					for (int j = 0; j < geiliObject.getJSONArray("p_manjian")
							.length(); j++) {
						JSONObject manjianObject = geiliObject.getJSONArray(
								"p_manjian").getJSONObject(j);

						Manjian manjian= new Manjian();
						manjian.setManjian(manjianObject.getString("manjian"));
						manjian.setJian(manjianObject.getString("jian"));
						manjian.setMan(manjianObject.getString("man"));

						geiliDTO.getManjianlist().add(manjian);

					}

					geiliDTO.setP_manzeng(geiliObject
							.getString("p_manzeng"));
					geiliDTO.setMprice(geiliObject.getString("p_mark_price"));

					geiliDTO.setName(geiliObject.getString("p_name"));
					geiliDTO.setPicurl(geiliObject.getString("p_picurl"));
					geiliDTO.setPrice(geiliObject.getString("p_price"));
					geiliDTO.setUnit(geiliObject.getString("unit"));
					geiliDTO.setRe_title(geiliObject
							.getString("re_title"));

					geiliDTO.setHousenum(geiliObject.optInt("housenum"));
					

					geiliList.add(geiliDTO);
				}

			} else {
				Toast.makeText(this, "获取列表失败", 300).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		gridView1.setAdapter(new TeJiaAdaper(this, miaoshaList));

		gridView2.setAdapter(new TeJiaAdaper(this, geiliList));

		// Scroll back to the top a few times while the grids lay out, then show the content
		new Handler() {
			private ScrollView scrollView = (ScrollView) TeJiaActivity.this
					.findViewById(R.id.scrollView);

			@Override
			public void handleMessage(Message msg) {
				// msg.what counts the passes. Messages 0, 1 and 2 each scroll up and queue the
				// next one 100 ms later, and message 3 shows the view, about 400 ms after the
				// first post.
				if (msg.what < 3) {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
					scrollView.smoothScrollTo(0, 0);
					sendEmptyMessageDelayed(msg.what + 1, 100);

				} else {

					scrollView.setVisibility(View.VISIBLE);
				}

			}
		}.sendEmptyMessageDelayed(0, 100);

	}

	@Override
	public void Error(String error) {
		// The error text is ignored.
		Toast.makeText(this, "请检测网络设置", 300).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any started activity returning result code 273 closes this screen, whatever the request
		// code.
		if (resultCode == 273) {
			this.finish();
			Log.e("zzz", "111");
		}
	}

}
