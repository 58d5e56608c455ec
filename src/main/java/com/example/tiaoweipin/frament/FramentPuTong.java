/*
 * Builds the username-and-password registration form, with no verification code. onCreateView
 * inflates the layout, scales the three rows, and wires the clear icons, the agreement tick and
 * the agreement link. The register button goes through listener, which checks the fields and sends
 * them with ZsyHttp. The reply comes back to results. The only state shared between these steps is
 * the phoneGou flag and the field views.
 */
package com.example.tiaoweipin.frament;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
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
import com.example.tiaoweipin.http.ZsyHttp;
import com.example.tiaoweipin.mystatic.HttpStatic;
import com.example.tiaoweipin.result.Results;
import com.example.tiaoweipin.ui.TuiHuoActivity;
import com.fenrilio.helper.scale.ScaleHeightHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FramentPuTong  extends Fragment
{
	EditText et_putong_password,et_putong_username,et_putong_password_ok;
	Button bt_putong_zhuce;
	ImageView ck_putong;
	/**
	 * Agreement flag, false until the tick is tapped; listener refuses to send while it is false.
	 */
	boolean phoneGou=false;
	TextView tv_sichubao;
	// 定义小图片
	private ImageView image_shan1,image_shan2,image_shan3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{		
		View putongView=inflater.inflate(R.layout.activity_framentputong, null);
		new ScaleHeightHelper(1080, 220).loadView(putongView.findViewById(R.id.one_rel));
		new ScaleHeightHelper(1080, 220).loadView(putongView.findViewById(R.id.two_rel));
		new ScaleHeightHelper(1080, 220).loadView(putongView.findViewById(R.id.three_rel));
		bt_putong_zhuce=(Button)putongView.findViewById(R.id.bt_putong_zhuce);
		bt_putong_zhuce.setOnClickListener(listener);
		et_putong_username=(EditText)putongView.findViewById(R.id.et_putong_username);
		et_putong_password=(EditText)putongView.findViewById(R.id.et_putong_password);
		et_putong_password_ok=(EditText)putongView.findViewById(R.id.et_putong_password_ok);
		// The tick image is looked up under the im_phone id, which this layout shares with the
		// phone form.
		ck_putong=(ImageView)putongView.findViewById(R.id.im_phone);
		tv_sichubao=(TextView)putongView.findViewById(R.id.tv_sichubao);
		
		// 接收删除小图片
		image_shan1=(ImageView)putongView.findViewById(R.id.image_shan1);
		image_shan2=(ImageView)putongView.findViewById(R.id.image_shan2);
		image_shan3=(ImageView)putongView.findViewById(R.id.image_shan3);
		
		// Each small image clears exactly one field: image_shan1 the username, image_shan2 the
		// password, image_shan3 the confirmation.
		image_shan1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 只要点击按钮就清空里面信息
				et_putong_username.setText("");

			}
		});
		
		image_shan2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 只要点击按钮就清空里面信息
				et_putong_password.setText("");

			}
		});
		
		image_shan3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 只要点击按钮就清空里面信息
				et_putong_password_ok.setText("");

			}
		});
		
		
		
		
		// Each tap flips phoneGou and swaps between the two tick drawables, so the image always
		// mirrors the flag.
		ck_putong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneGou=!phoneGou;
				if(phoneGou){
					ck_putong.setBackgroundResource(R.drawable.dui);
				}else{
					ck_putong.setBackgroundResource(R.drawable.dui2);
				}
			}
		});
		// Opens TuiHuoActivity with the same fixed guan_id extra that the phone form uses for its
		// agreement link.
		tv_sichubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tuihuointent = new Intent(getActivity(),TuiHuoActivity.class);
				tuihuointent.putExtra("guan_id", "35");
				startActivity(tuihuointent);
			}
		});
		return putongView;
	}
	
	/**
	 * Checks run in order and stop at the first failure; username and password need at least 6
	 * characters, so "abcde" is rejected and "abcdef" passes; no upper bound applies here, unlike
	 * the phone form's 20.
	 */
	OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			if(et_putong_username.getText().toString().equals("")){
				Toast.makeText(getActivity(), "用户名不可为空", 300).show();
			}else if(et_putong_password.getText().toString().equals("")){
				Toast.makeText(getActivity(), "密码不可为空", 300).show();
			}else if(et_putong_password_ok.getText().toString().equals("")){
				Toast.makeText(getActivity(), "确认不可为空", 300).show();
			}else if(et_putong_username.getText().toString().length()<6){
				Toast.makeText(getActivity(), "用户名不能小于6位", 300).show();
			}else if(et_putong_password.getText().toString().length()<6){
				Toast.makeText(getActivity(), "密码不能小于6位", 300).show();
			}else if(!et_putong_password.getText().toString().equals(et_putong_password_ok.getText().toString())){
				Toast.makeText(getActivity(), "两次输入密码不一致", 300).show();
			}else if(!phoneGou){
				Toast.makeText(getActivity(), "请先阅读协议", 300).show();
			}else{
				try {
					// Username and password are sent exactly as typed, with no trimming.
					ZsyHttp http = new ZsyHttp(getActivity(),HttpStatic.sendUnamereg(et_putong_username.getText().toString(),et_putong_password.getText().toString()), results);
					http.getZsyHttp();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	Results results = new Results() {
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);				
				// Success closes the activity but, unlike the phone form, saves no binding flag; a
				// message other than "1", "2" or "3" shows no toast.
				if (object.getString("message").equals("1")) {
					Toast.makeText(getActivity(), "注册成功", 300).show();
					getActivity().finish();
				} else if (object.getString("message").equals("2")) {
					Toast.makeText(getActivity(), "用户名已存在", 300).show();
				} else if (object.getString("message").equals("3")) {
					Toast.makeText(getActivity(), "注册失败", 300).show();
				}
				object.getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Network failures only show a toast, so the form keeps its input for a retry.
		public void Error(String error) {
			Toast.makeText(getActivity(), "请检测网络设置", 300).show();
		}
	};
}
