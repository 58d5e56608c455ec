/*
 * Builds the request URL for each server call from a base address and URL-encodes every parameter
 * as UTF-8. url and picurl are public mutable statics. picurl is computed once from url when the
 * class loads, so a later change to url, as the tests make, leaves picurl pointing at the old
 * address.
 */
package com.example.tiaoweipin.mystatic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器接口地址
 */
public class HttpStatic {

	// 服务器地址：默认为本机的服务器，系统属性 tiaoweipin.url 可改指别处
	public static String url = System.getProperty("tiaoweipin.url", "http://127.0.0.1:8080/");
	// 图片地址
	public static String picurl = url + "pic/";

	// 获取手机验证码
	public static String sendMobileyzm(String mobile) throws UnsupportedEncodingException {
		// URLEncoder throws NullPointerException on a null value, for example when an intent extra
		// is missing.
		return url + "sendMobileyzm?mobile=" + bianma(mobile);
	}

	// 手机注册
	public static String sendMobilereg(String mobile, String password, String dianpu, String dizhi)
			throws UnsupportedEncodingException {
		return url + "sendMobilereg?mobile=" + bianma(mobile) + "&password=" + bianma(password)
				+ "&dianpu=" + bianma(dianpu) + "&dizhi=" + bianma(dizhi);
	}

	// 用户名注册
	public static String sendUnamereg(String uname, String password) throws UnsupportedEncodingException {
		return url + "sendUnamereg?uname=" + bianma(uname) + "&password=" + bianma(password);
	}

	// 特价商品
	public static String sendTejia(String tejia_id) throws UnsupportedEncodingException {
		return url + "sendTejia?tejia_id=" + bianma(tejia_id);
	}

	// 文章（35 为用户协议）
	public static String sendGuan(String guan_id) throws UnsupportedEncodingException {
		return url + "sendGuan?guan_id=" + bianma(guan_id);
	}

	/**
	 * Spaces become + and non-ASCII text, such as a Chinese shop name, becomes UTF-8 percent
	 * escapes.
	 */
	private static String bianma(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
