/*
 * Sends form-encoded HTTP POST requests for registration, login, verification codes, password
 * reset, password change and feedback, each on its own background thread. Every public method
 * follows the same path. It builds a Handler bound to the calling thread and starts a thread that
 * posts the fields as UTF-8 form data. Only on HTTP 200 does that thread pass the response body to
 * the handler, as a Message whose what is one of the static codes. The handler then calls the
 * matching callback interface on the caller's thread. Non-200 replies and exceptions are only
 * logged, so the callback is never invoked for them.
 */
package com.belretra.streetuser.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belretra.streetuser.tools.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPostTools {
	private static String TAG = "HttpPostTools";
	/**
	 * Message codes that tie each request to its handler; each handler ignores any what except its
	 * own, so the values must stay distinct.
	 */
	private static int REGISTER_SUCCESS_MSG = 1;
	private static int LOGIN_SUCCESS_MSG = 2;
	private static int CODE_SUCCESS_MSG = 3;
	private static int FORGET_SUCCESS_MSG = 4;
	private static int CHANGEPWD_SUCCESS_MSG = 5;
	private static int FEEDBACK_SUCCESS_MSG = 6;

	// 注冊
	public static void getRegisterData(Context context, final PostRegisterCallBack postregistercallback,
			String url_register, final String registername, final String registerpwd) {
		// new Handler() attaches to the Looper of the thread that calls this method, so the method
		// must be called from a thread with a Looper (normally the UI thread), and the callback
		// then runs there rather than on the network thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == REGISTER_SUCCESS_MSG) {
					String data = (String) msg.obj;
					postregistercallback.getRegisterPostData(data);
				}
			}
		};

		final String url = url_register;
		// Each request gets a fresh thread; there is no queue, limit or cancellation, so repeated
		// calls run concurrently and callbacks arrive in whatever order the responses come back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user_login_tel", registername));
				params.add(new BasicNameValuePair("user_login_pwd", registerpwd));
				// The log line shows the target URL and phone number but masks the password as
				// ***; the request itself carries the fields in the POST body, not in the query
				// string.
				L.i("\u05e2\ufffd\ufffd\u04ff\ufffd", url + "&user_login_tel=" + registername + "&user_login_pwd=***");
				try {
					// UTF-8 is given explicitly so non-ASCII values are form-encoded consistently;
					// a new DefaultHttpClient is created for every call and never shared.
					httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					// Only status 200 reaches the callback; the whole body is read as a UTF-8
					// string and handed over unparsed, so callers must interpret it themselves.
					if (statusCode == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						// obtainMessage takes a pooled Message already targeted at this handler,
						// and sendMessage queues it for delivery on the caller's thread.
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = REGISTER_SUCCESS_MSG;
						handler.sendMessage(msg);
					} else {
						// Any other status is only logged, so the caller gets no callback and
						// should not wait on one indefinitely.
						L.v(TAG, "--\u05e2\ufffd\ufffdhttp-code-", statusCode);
					}
				} catch (Exception e) {
					// Network, encoding and I/O failures all end here with a stack trace and no
					// callback.
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Receives the raw response body of a successful registration POST, on the thread that called
	 * getRegisterData.
	 */
	public interface PostRegisterCallBack {
		public void getRegisterPostData(String data);
	}

	// 登陆
	public static void getPostLoginData(Context context, final PostLoginCallBack logincallBack, String url_login,
			final String Loginname, final String Loginpw) {
		// Same flow as getRegisterData, with LOGIN_SUCCESS_MSG as the message code and the login
		// credentials as the posted fields.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LOGIN_SUCCESS_MSG) {
					String data = (String) msg.obj;
					logincallBack.getLoginPostData(data);
				}
			}
		};

		final String url = url_login;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user_login_tel", Loginname));
				params.add(new BasicNameValuePair("user_login_pwd", Loginpw));
				L.i("\ufffd\ufffd\u00bc\ufffd\u04ff\ufffd", url + "&user_login_tel=" + Loginname + "&user_login_pwd=***");
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = LOGIN_SUCCESS_MSG;
						handler.sendMessage(msg);
					} else {
						L.v(TAG, "---code-", statusCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Receives the raw body of a successful login response.
	 */
	public interface PostLoginCallBack {
		public void getLoginPostData(String data);
	}

	// 验证码
	public static void getPostCodeData(Context context, final PostCodeCallBack postcodecallback, String url_code,
			final String phone, final String smsText) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == CODE_SUCCESS_MSG) {
					String data = (String) msg.obj;
					postcodecallback.getCodePostData(data);
				}
			}
		};

		final String url = url_code;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// This request posts its two values under the field names m and c, not the
				// user_login_* names used by the other methods.
				params.add(new BasicNameValuePair("m", phone));
				params.add(new BasicNameValuePair("c", smsText));
				L.i("\ufffd\ufffd\u05a4\ufffd\ufffd\u04ff\ufffd", url + "&user_login_tel=" + phone + "&user_login_pwd=***");
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = CODE_SUCCESS_MSG;
						handler.sendMessage(msg);
					} else {
						L.v(TAG, "--\ufffd\ufffd\u05a4\ufffd\ufffdhttp-code-", statusCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Receives the raw body of a successful verification-code response.
	 */
	public interface PostCodeCallBack {
		public void getCodePostData(String data);
	}

	// 忘记密码
	public static void getPostForgetData(Context context, final PostForgetCallBack postforgetcallback,
			String url_forget, final String phone, final String newPwd) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FORGET_SUCCESS_MSG) {
					String data = (String) msg.obj;
					postforgetcallback.getForgetPostData(data);
				}
			}
		};

		final String url = url_forget;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The new password is sent under the same user_login_pwd field that the
				// registration and login requests use.
				params.add(new BasicNameValuePair("user_login_tel", phone));
				params.add(new BasicNameValuePair("user_login_pwd", newPwd));
				L.i("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04ff\ufffd", url + "&user_login_tel=" + phone + "&user_login_pwd=***");
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = FORGET_SUCCESS_MSG;
						handler.sendMessage(msg);
					} else {
						L.v(TAG, "--\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdhttp-code-", statusCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Receives the raw body of a successful password-reset response.
	 */
	public interface PostForgetCallBack {
		public void getForgetPostData(String data);
	}

	// 修改密码
	public static void getChangPwdData(Context context, final PostChangPwdCallBack postchangpwdcallback,
			String url_changePwd, final String oldpwd, final String newPwd, final String userId) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == CHANGEPWD_SUCCESS_MSG) {
					String data = (String) msg.obj;
					postchangpwdcallback.getChangPwdPostData(data);
				}
			}
		};

		final String url = url_changePwd;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Three fields are posted: the user id and both passwords, with the old one under
				// user_old_pwd and the new one under user_login_pwd.
				params.add(new BasicNameValuePair("user_id", userId));
				params.add(new BasicNameValuePair("user_old_pwd", oldpwd));
				params.add(new BasicNameValuePair("user_login_pwd", newPwd));
				L.i("\ufffd\u07b8\ufffd\ufffd\ufffd\ufffd\ufffd\u04ff\ufffd", url + "&user_id=" + userId + "&user_login_pwd=***" + "&user_old_pwd=***");
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = CHANGEPWD_SUCCESS_MSG;
						handler.sendMessage(msg);
					} else {
						L.v(TAG, "--\u05e2\ufffd\ufffdhttp-code-", statusCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Receives the raw body of a successful password-change response.
	 */
	public interface PostChangPwdCallBack {
		public void getChangPwdPostData(String data);
	}

	// 意见反馈
	public static void getFeedBackData(Context context, final PostFeedBackCallBack postfeedbackcallback,
			String url_feedback, final String userId, final String content) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// As in every handler here, casting msg.obj to String holds because only the
				// worker thread below sends on this handler, and it always puts a String there.
				if (msg.what == FEEDBACK_SUCCESS_MSG) {
					String data = (String) msg.obj;
					postfeedbackcallback.getFeedBackPostData(data);
				}
			}
		};

		final String url = url_feedback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPost httpRequest = new HttpPost(url);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id", userId));
				params.add(new BasicNameValuePair("", content));

				L.i("\ufffd\ufffd\ufffd\ufffd\u1f7b\ufffd\u04ff\ufffd", url + "&user_id=" + userId + "&=" + content);
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.what = FEEDBACK_SUCCESS_MSG;
						handler.sendMessage(msg);
					} else {
						L.v(TAG, "--http-code-", statusCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Receives the raw body of a successful feedback response.
	 */
	public interface PostFeedBackCallBack {
		public void getFeedBackPostData(String data);
	}
}
