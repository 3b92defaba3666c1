/*
 * Logs the user in with a phone number and password, then stores the returned account data.
 * initView builds the loading dialog and the forgot-password link, and initData clears the
 * password whenever the username changes. login validates the input, hashes the password and posts
 * it through HttpPostTools. Its callback decides success from the reply's "code" field. On success
 * it fills the static MyApplication.userLoginInfoBean, writes a cache file and several preference
 * keys, sets RESULT_OK and finishes. Every path after the dialog is shown dismisses it.
 */
package com.belretra.streetuser.activity;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.networks.NetUtils;
import com.belretra.streetuser.tools.CacheFileUtil;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.util.JsonUtil;
import com.belretra.streetuser.util.MD5Utils;
import com.belretra.streetuser.utils.HttpPostTools;
import com.belretra.streetuser.view.LoadingDialog;
import com.belretra.streetuser.vo.PerInfResult;
import com.common.util.StringUtils;

import java.io.IOException;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	MyApplication application;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private Button back;

	private TextView register;
	private TextView forget_pwd;
	private boolean isExit;
	private String currentUsername;
	private String currentPassword;
	private SharedPreferencesUtil preferencesUtil;
	private Dialog mdialog;

	private String LOGIN_URL;

	/**
	 * The path is built once per instance from MyApplication.sdPath. The login info is written to
	 * it only after a successful login.
	 */
	private String cachePath = MyApplication.sdPath + "/data/"
			+ "user_login_info.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("登录");
		// The dialog is created once here and shown in login. Each branch of the login callback
		// dismisses it.
		mdialog = LoadingDialog.createLoadingDialog(this, "正在登录...");
		preferencesUtil = SharedPreferencesUtil.GetSharedPreferences(this);
		usernameEditText = (EditText) findViewById(R.id.login_user);
		passwordEditText = (EditText) findViewById(R.id.login_pwd);
		forget_pwd = (TextView) findViewById(R.id.login_forget);
		forget_pwd.setOnClickListener(click);
		forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		forget_pwd.getPaint().setAntiAlias(true);// 抗锯齿
		isExit = getIntent().getBooleanExtra("isExit", false);
	}

	@Override
	public void initData() {
		application = (MyApplication) getApplication();
		// 如果用户名改变，清空密码
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the username wipes the password, so typing one more digit means the
				// password must be entered again. This listener does not fire again, because it
				// watches only the username field.
				passwordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 登录
	 * 
	 * @param view
	 */
	public void login(View view) {
		boolean connected = NetUtils.isNetworkConnected(this);
		if (!connected) {
			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);
			return;
		}
		// Both values are trimmed, so spaces around the password are not part of the hash.
		currentUsername = usernameEditText.getText().toString().trim();
		currentPassword = passwordEditText.getText().toString().trim();
		// The checks run in the order network, phone format, empty password. The first one that
		// fails shows a toast and returns before the dialog appears.
		if (!StringUtils.CheckIsPhone(currentUsername)) {
			ToastTool.getToast(this).showLengthShort(R.string.invalidate_phone);
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			ToastTool.getToast(this).showLengthShort(
					R.string.Password_cannot_be_empty);
			return;
		}
		mdialog.show();

		// Only this MD5 value is sent and later saved under "pw". The plain password is not
		// written to preferences.
		String md5Password = MD5Utils.md5(currentPassword);

		LOGIN_URL = "http://carapp.example/index.php/App/User/login";
		HttpPostTools.getPostLoginData(LoginActivity.this,
				new HttpPostTools.PostLoginCallBack() {

					@Override
					public void getLoginPostData(String postData) {
						try {
							// If the reply is not JSON or has no "code" field, an exception is
							// thrown and the catch block below handles it.
							JSONObject jsonObject = new JSONObject(postData);
							String code = jsonObject.getString("code");
							// Only the exact string "1" counts as success. Any other code shows a
							// "login failed" dialog.
							if (code.equals("1")) {

								/**
								 * 登录成功后获取数据
								 */

								PerInfResult perInfResult = JsonUtil
										.jsonObjToJava(postData,
												PerInfResult.class);
								// The user info is kept in a static field so other screens can
								// read it. LookActivity, for example, takes the user id from it.
								MyApplication.userLoginInfoBean = perInfResult
										.getUser_info();

								// If writing the cache file fails, the error is only logged and
								// the login still completes.
								try {
									CacheFileUtil.getInstance().saveData(
											cachePath,
											MyApplication.userLoginInfoBean);
								} catch (IOException e) {
									e.printStackTrace();
								}

								// The raw reply JSON is stored next to the username, the hashed
								// password, the user id and the avatar.
								preferencesUtil.putString("login", postData);
								preferencesUtil.putString("name",
										currentUsername);
								preferencesUtil.putString("pw", md5Password);
								preferencesUtil.putString("userid",
										perInfResult.getUser_info()
												.getUser_id());
								preferencesUtil.putString("user_avatar",
										perInfResult.getUser_info()
												.getUser_head_img());
								mdialog.dismiss();
								showShortToast("登录成功！");
								// Both flags go through a freshly fetched SharedPreferencesUtil
								// for mContext, not through the preferencesUtil field.
								SharedPreferencesUtil
										.GetSharedPreferences(mContext)
										.putBoolean(Constants.AUTO_LOGIN, true);
								SharedPreferencesUtil
										.GetSharedPreferences(mContext)
										.putBoolean(Constants.IS_LOGINED, true);
								// The result is set before finish so that a caller that started
								// this screen for a result receives RESULT_OK.
								LoginActivity.this.setResult(RESULT_OK);
								finish();
								// 登录成功
							} else {
								mdialog.dismiss();

								Dialog dialog = LoadingDialog.createBtnDialog(
										LoginActivity.this, "请重新登录！", "登录失败");
								dialog.show();
								// 登录失败

							}

						} catch (Exception e) {
							// Parsing or storage errors only dismiss the dialog. No message is
							// shown.
							mdialog.dismiss();
							e.printStackTrace();
						}

					}
				}, LOGIN_URL, currentUsername, md5Password);
	}

	/**
	 * 去注册
	 * 
	 */
	public void register(View v) {

		ActFinder.startRegisterActivity(this);
	}

	/**
	 * 忘记密码
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This listener is attached to the forgot-password text in initView.
			ActFinder.startForgetActivity(LoginActivity.this);
		}
	};

	@Override
	public void back(View v) {
		ActFinder.finishActivity(this);
	}

	// 为了在Activity按回退键时，退回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through ActFinder, but the method still returns false, so the
		// event is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActFinder.finishActivity(this);
		}
		return false;
	}

}
