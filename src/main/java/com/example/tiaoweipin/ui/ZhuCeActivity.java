/*
 * Hosts the two registration forms in the fl_zhuce container and switches between them with
 * buttons. The phone button shows FramentPhone, and any other clicked view shows FramentPuTong.
 */
package com.example.tiaoweipin.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.tiaoweipin.R;
import com.example.tiaoweipin.frament.FramentPhone;
import com.example.tiaoweipin.frament.FramentPuTong;

/**
 * 注册页（启动页）：手机注册和普通注册，默认显示手机注册
 */
public class ZhuCeActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		findViewById(R.id.bt_shouji).setOnClickListener(this);
		findViewById(R.id.bt_putong).setOnClickListener(this);
		// Runs only on a fresh start. After recreation the fragment manager restores the fragment
		// that was shown, and replacing it would discard its state.
		if (savedInstanceState == null) {
			onClick(findViewById(R.id.bt_shouji));
		}
	}

	@Override
	public void onClick(View v) {
		// A new fragment is made on every click, so clicking the form already shown empties what
		// was typed.
		Fragment fragment = v.getId() == R.id.bt_shouji ? new FramentPhone() : new FramentPuTong();
		getFragmentManager().beginTransaction().replace(R.id.fl_zhuce, fragment).commit();
	}
}
