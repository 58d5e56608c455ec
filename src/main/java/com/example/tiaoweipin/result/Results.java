package com.example.tiaoweipin.result;

/**
 * 网络请求的结果回调，在主线程调用
 */
public interface Results {

	/** 请求成功，succ 为服务器返回的内容 */
	void Successful(String succ);

	/** 请求失败（网络不通或服务器出错） */
	void Error(String error);
}
