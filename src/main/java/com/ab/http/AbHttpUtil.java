package com.ab.http;

import android.content.Context;

/**
 * 功能描述：网络请求工具类 .
 * 
 */
public class AbHttpUtil {

	/** 当前实例. */
	private static AbHttpUtil mAbHttpUtil = null;

	/** 网络请求客户端. */
	private AbHttpClient mClient = null;

	/**
	 * 得到一个AbHttpUtil实例对象.
	 * 
	 * @param context 上下文
	 * @return AbHttpUtil ab网络处理工具类
	 */
	public static AbHttpUtil getInstance(Context context){
		// The instance is built on the first call and kept for the life of the process. Only that
		// first call's context is used; later calls return the same object and ignore their
		// context argument.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = new AbHttpUtil(context);
		}
		return mAbHttpUtil;
	}

	/**
	 * 构造函数.
	 * 
	 * @param context 上下文
	 */
	private AbHttpUtil(Context context) {
		// Timeout, encoding, user agent and SSL settings all live on this one client. A setting
		// changed by any caller applies to every later request from every caller.
		mClient = new AbHttpClient(context);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param responseListener 回调
	 * @return void
	 */
	public void get(String url, AbHttpResponseListener responseListener) {
		get(url, responseListener, true);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param responseListener 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void get(String url, AbHttpResponseListener responseListener,boolean async) {
		// Which client overload runs depends on the listener type. AbHttpResponseListener,
		// AbBinaryHttpResponseListener and AbFileHttpResponseListener each have their own path.
		mClient.get(url, responseListener,async);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param responseListener 回调
	 * @return void
	 */
	public void get(String url, AbRequestParams params,AbHttpResponseListener responseListener) {
		get(url, params,responseListener,true);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param responseListener 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void get(String url, AbRequestParams params,AbHttpResponseListener responseListener,boolean async) {
		mClient.get(url, params,responseListener,async);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param binaryHttpResponseHandler 回调
	 * @return void
	 */
	public void get(String url, AbBinaryHttpResponseListener binaryHttpResponseHandler) {
		get(url, binaryHttpResponseHandler, true);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param binaryHttpResponseHandler 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void get(String url, AbBinaryHttpResponseListener binaryHttpResponseHandler,boolean async) {
		// This binary variant takes no request parameters.
		mClient.get(url, binaryHttpResponseHandler,async);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param fileHttpResponseHandler 回调
	 * @return void
	 */
	public void get(String url, AbRequestParams params,AbFileHttpResponseListener fileHttpResponseHandler) {
		get(url, params,fileHttpResponseHandler, true);
	}

	/**
	 * 功能描述：get请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param fileHttpResponseHandler 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void get(String url, AbRequestParams params,AbFileHttpResponseListener fileHttpResponseHandler,boolean async) {
		mClient.get(url, params,fileHttpResponseHandler,async);
	}

	/**
	 * 功能描述：post请求.
	 * @param url 请求地址
	 * @param responseListener 回调
	 * @return void
	 */
	public void post(String url, AbHttpResponseListener responseListener) {
		// The overloads without an async flag always pass true.
		post(url, responseListener, true);
	}

	/**
	 * 功能描述：post请求.
	 * @param url 请求地址
	 * @param responseListener 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void post(String url, AbHttpResponseListener responseListener,boolean async) {
		mClient.post(url, responseListener,async);
	}

	/**
	 * 功能描述：post请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param responseListener 回调
	 * @return void
	 */
	public void post(String url, AbRequestParams params,AbHttpResponseListener responseListener) {
		post(url, params,responseListener, true);
	}

	/**
	 * 功能描述：post请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param responseListener 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void post(String url, AbRequestParams params,AbHttpResponseListener responseListener,boolean async) {
		mClient.post(url, params,responseListener,async);
	}

	/**
	 * 功能描述：post请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param fileHttpResponseHandler 回调
	 * @return void
	 */
	public void post(String url, AbRequestParams params,AbFileHttpResponseListener fileHttpResponseHandler) {
		post(url, params,fileHttpResponseHandler, true);
	}

	/**
	 * 功能描述：post请求.
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param fileHttpResponseHandler 回调
	 * @param async 是否异步
	 * @return void
	 */
	public void post(String url, AbRequestParams params,AbFileHttpResponseListener fileHttpResponseHandler,boolean async) {
		mClient.post(url, params,fileHttpResponseHandler,async);
	}

	/**
	 * 功能描述：设置连接超时和响应超时.
	 * @param timeout 超时时间
	 * @return void
	 */
	public void setTimeout(int timeout) {
		mClient.setTimeout(timeout);
	}
	
	/**
	 * 功能描述：设置EasySSLEnabled.
	 * @param openEasySSL 是否开启
	 * @return void
	 */
	public void setEasySSLEnabled(boolean openEasySSL) {
		// The client-side setter is named setOpenEasySSL; it is the same flag.
		mClient.setOpenEasySSL(openEasySSL);
	}
	
	/**
	 * 功能描述：设置编码.
	 * @param encode 编码
	 * @return void
	 */
	public void setEncode(String encode) {
		mClient.setEncode(encode);
	}
	
	/**
	 * 功能描述：设置UserAgent.
	 * @param userAgent 浏览器类型
	 * @return void
	 */
	public void setUserAgent(String userAgent) {
		mClient.setUserAgent(userAgent);
	}

	/**
	 * 功能描述：关闭连接.
	 * @return void
	 */
	@SuppressWarnings("unused")
	private void shutdownHttpClient() {
		if (mClient != null) {
			mClient.shutdown();
		}
	}
}
