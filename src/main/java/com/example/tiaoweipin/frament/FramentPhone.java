/*
 * Builds the phone-number registration form: onCreateView inflates and scales the layout, then
 * routes the clear icons, the code button, the register button and the agreement tick to the one
 * onClick switch. Asking for a code stores the target number in yzmPhone and clears yzm.
 * yzmResults fills yzm from the reply's "yzd" field when the message is "1". Registering checks
 * the fields in a fixed order and sends only when the typed code and number equal yzm and
 * yzmPhone, so a code must be requested first. phoneResults reads the server's message and, on
 * success, saves the binding flag and closes the hosting activity.
 */
package com.example.tiaoweipin.frament;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tiaoweipin.R;
import com.example.tiaoweipin.app.MyApplication;
import com.example.tiaoweipin.http.ZsyHttp;
import com.example.tiaoweipin.mystatic.HttpStatic;
import com.example.tiaoweipin.result.Results;
import com.example.tiaoweipin.ui.TuiHuoActivity;
import com.fenrilio.helper.scale.ScaleHeightHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//手机注册
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FramentPhone  extends Fragment implements OnClickListener
{
	private ImageView imageView1,imageView01,imageView_cha;
	Button bt_phone_yanchengma,bt_phone_zhuce;
	EditText et_phone_username,et_phone_password,et_phone_yzm,et_dianpu,et_dizhi;
	/**
	 * yzm stays empty until a successful code reply, and an empty code field is rejected before
	 * the comparison, so registration cannot pass while yzm is still empty.
	 */
	String yzm="",yzmPhone="";//验证码和它发往的手机号
	TextView tv_sichubao;
	ImageView im_phone;
	/**
	 * Starts false, so the user must tap im_phone once before the register check lets a request
	 * through.
	 */
	boolean  phoneGou=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{		
		View phoneView=inflater.inflate(R.layout.activity_frament_phone, null);
		new ScaleHeightHelper(1080, 220).loadView(phoneView.findViewById(R.id.one_rel));
		new ScaleHeightHelper(1080, 220).loadView(phoneView.findViewById(R.id.two_rel));
		new ScaleHeightHelper(1080, 220).loadView(phoneView.findViewById(R.id.three_rel));
		new ScaleHeightHelper(300, 90).loadView(phoneView.findViewById(R.id.bt_phone_yanchengma));
		tv_sichubao=(TextView)phoneView.findViewById(R.id.tv_sichubao);
		// setFlags replaces every paint flag with the underline flag, which drops antialiasing, so
		// the next line turns it back on.
		tv_sichubao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_sichubao.getPaint().setAntiAlias(true);
		bt_phone_yanchengma=(Button)phoneView.findViewById(R.id.bt_phone_yanchengma);
		bt_phone_yanchengma.setOnClickListener(this);
		et_phone_username=(EditText)phoneView.findViewById(R.id.et_phone_username);
		et_phone_password=(EditText)phoneView.findViewById(R.id.et_phone_password);
		im_phone=(ImageView)phoneView.findViewById(R.id.im_phone);
		im_phone.setOnClickListener(this);
		et_phone_yzm=(EditText)phoneView.findViewById(R.id.et_phone_yzm);
		bt_phone_zhuce=(Button)phoneView.findViewById(R.id.bt_phone_zhuce);
		bt_phone_zhuce.setOnClickListener(this);
		et_dianpu=(EditText)phoneView.findViewById(R.id.et_dianpu);
		et_dizhi=(EditText)phoneView.findViewById(R.id.et_dizhi);
		tv_sichubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tuihuointent = new Intent(getActivity(),TuiHuoActivity.class);
				tuihuointent.putExtra("guan_id", "35");
				startActivity(tuihuointent);
			}
		});
		
		imageView1=(ImageView)phoneView.findViewById(R.id.imageView1);//手机号删除图片
		imageView01=(ImageView)phoneView.findViewById(R.id.imageView01);//密码删除个图片
		imageView_cha=(ImageView)phoneView.findViewById(R.id.imageView_cha);//验证码删除个图片
		imageView1.setOnClickListener(this);
		imageView01.setOnClickListener(this);
		imageView_cha.setOnClickListener(this);
		
		
		return phoneView;
	}
	@Override
	public void onClick(View v) {
		// Every view registered with this listener lands here and is told apart only by its id.
		switch (v.getId()) {
		case R.id.imageView1:
			//只要一点击按钮就是清空里面的信息
			et_phone_username.setText("");
			break;
		case R.id.imageView01:
			//只要一点击按钮就是清空里面的信息
			et_phone_password.setText("");
			break;
		case R.id.imageView_cha:
			//只要一点击按钮就是清空里面的信息
			et_phone_yzm.setText("");
			break;
			
		
		// 手机验证接口
		case R.id.bt_phone_yanchengma:
			if (!et_phone_username.getText().toString().equals(""))
			{
				try
				{
					// Clearing yzm first means a code from an earlier request cannot satisfy the
					// later check while the new request is pending.
					yzm="";
					// The number is captured at request time, so editing the field afterwards
					// makes the register check fail.
					yzmPhone=et_phone_username.getText().toString();
					ZsyHttp http = new ZsyHttp(getActivity(),
							HttpStatic.sendMobileyzm(yzmPhone),yzmResults);
					http.getZsyHttp();
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			} else
			{
				Toast.makeText(getActivity(), "请输入手机号码", 300).show();
			}
			break;
		// 手机注册接口
		case R.id.bt_phone_zhuce:
			// Checks run in order and only the first failure shows a toast; the password must be 6
			// to 20 characters inclusive, so 5 characters are rejected and 20 are accepted.
			if (et_dianpu.getText().toString().equals("")){
				Toast.makeText(getActivity(), "请输入店铺名称", 300).show();
			}else if(et_dizhi.getText().toString().equals("")){
				Toast.makeText(getActivity(), "请输入地址", 300).show();
			}else if (et_phone_username.getText().toString().equals(""))
			{					
				Toast.makeText(getActivity(), "请输入手机号码", 300).show();
			} else if (et_phone_password.getText().toString().equals(""))
			{
				Toast.makeText(getActivity(), "请输入密码", 300).show();
			} else if (et_phone_password.getText().toString().length() < 6) {
				Toast.makeText(getActivity(), "密码不能少于6位数", 300).show();
			} else if (et_phone_password.getText().toString().length() > 20) {
				Toast.makeText(getActivity(), "密码不能超过20位数", 300).show();
			} else if (et_phone_yzm.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请输入验证码", 300).show();
			} else if (!phoneGou) {
				Toast.makeText(getActivity(), "请先阅读用户协议", 300).show();
			} else if (!yzm.equals(et_phone_yzm.getText().toString()) || !yzmPhone.equals(et_phone_username.getText().toString())) {
				Toast.makeText(getActivity(), "验证码输入不正确", 300).show();
			} else {
				try {
					// Store name and address are trimmed before sending, while username and
					// password are sent as typed.
					ZsyHttp http = new ZsyHttp(getActivity(),HttpStatic.sendMobilereg(et_phone_username.getText().toString(),et_phone_password.getText().toString(),
							et_dianpu.getText().toString().trim(),et_dizhi.getText().toString().trim()), phoneResults);
					http.getZsyHttp();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
				break;
		// 同意协议
		case R.id.im_phone:
			// Each tap flips the flag and swaps the background between the two tick drawables.
			phoneGou = !phoneGou;
			if (phoneGou) {
				im_phone.setBackgroundResource(R.drawable.dui);
			} else {
				im_phone.setBackgroundResource(R.drawable.dui2);
			}
			break;
		}
	}

	


	Results phoneResults = new Results() {
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);				
				
				// Only "1" counts as success: it records the binding as true and finishes the
				// activity; "2" and "3" show their own toasts, and any other message shows
				// nothing.
				if (object.getString("message").equals("1")) {
					MyApplication.MySharedPreferences.saveBinding(true);
					Toast.makeText(getActivity(), "注册成功", 300).show();
					getActivity().finish();
				} else if (object.getString("message").equals("2")) {
					Toast.makeText(getActivity(), "手机号码已存在", 300).show();
				} else if (object.getString("message").equals("3")) {
					Toast.makeText(getActivity(), "注册失败", 300).show();
				}
				object.getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void Error(String error) {
			Toast.makeText(getActivity(), "请检测网络设置", 300).show();
		}
	};
	
	Results yzmResults = new Results() {
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);				
				
				// "2" means the number already exists and any other value besides "1" is a send
				// failure; only on "1" is yzm set, enabling the register comparison.
				if (object.getString("message").equals("2")) {
					Toast.makeText(getActivity(), "手机号码已存在", 300).show();
				} else if (!object.getString("message").equals("1")) {
					Toast.makeText(getActivity(), "发送失败", 300).show();
				} else {
					Toast.makeText(getActivity(), "获取验证码成功", 300).show();
					yzm=object.getString("yzd");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Any transport failure shows the same network hint and leaves yzm unchanged.
		public void Error(String error) {
			Toast.makeText(getActivity(), "请检测网络设置", 300).show();
		}
	};

	}
