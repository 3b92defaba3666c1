/*
 * Password-reset screen. The user requests a six-digit code, which is generated on the device and
 * sent by text message through the gateway URL, then enters it with a new password. The password
 * is passed through MD5Utils.md5 and posted to the reset endpoint. code validates the phone field
 * and calls sendValidateCode, which stores the code in random and the target number in codephone;
 * register later compares both before posting. A Timer counts down from 60 on a background thread
 * while limitSendValidateCodeHandler updates the button on the main thread. stopTimer tears both
 * down at zero or in onDestroy.
 */
package com.belretra.streetuser.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.networks.NetUtils;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.util.MD5Utils;
import com.belretra.streetuser.utils.HttpPostTools;
import com.belretra.streetuser.view.LoadingDialog;
import com.common.util.StringUtils;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity {

	private EditText user;
	private TextView title_text;
	private EditText phonecode;
	private EditText pwd;
	private String userstr;
	private String codestr;
	private String pwdstr;
	private Button getcode;
	private Dialog mdialog;
	/**
	 * Last generated code. It stays 0 until a code is first requested; generated values run from
	 * 100000 to 999999.
	 */
	private int random;
	private String codephone; // 验证码发往的手机号
	private String FORGET_URL;
	private String URL_CODE;
	private SharedPreferencesUtil preferencesUtil;
	// ******************获取验证码限时********************//
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Seconds left before another code may be requested. The timer task decrements it and the
	 * handler reads it.
	 */
	private int limitSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget);
		initView();
		initData();
	}

	@Override
	public void initView() {

		mdialog = LoadingDialog.createLoadingDialog(this, "加载中...");
		preferencesUtil = SharedPreferencesUtil.GetSharedPreferences(this);

		user = (EditText) findViewById(R.id.forget_user);
		phonecode = (EditText) findViewById(R.id.forget_phonecode);
		pwd = (EditText) findViewById(R.id.forget_pwd);
		getcode = (Button) findViewById(R.id.getcode);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("忘记密码");

	}

	@Override
	public void initData() {
		FORGET_URL = "http://app.example/index.php/App/User/forget_pwd";
		String md5 = MD5Utils.md5("YOUR_SMS_PASSWORD");
		// The gateway URL is built once here and reused by every code request.
		URL_CODE = "http://api.smsbao.com/sms?u=YOUR_SMS_USER&p=" + md5;
	}

	/*
	 * 重置密码
	 */
	public void register(View v) {
		// Checks run in order and stop at the first failure: network, phone format, non-empty
		// code, code match, then non-empty password.
		boolean net = NetUtils.isNetworkConnected(this);
		if (!net) {
			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);
		} else {
			userstr = user.getText().toString().trim();
			codestr = phonecode.getText().toString().trim();
			pwdstr = pwd.getText().toString().trim();
			if (!StringUtils.CheckIsPhone(userstr)) {
				ToastTool.getToast(this).showLengthShort(
						R.string.User_name_cannot_be_empty);
			} else if (TextUtils.isEmpty(codestr)) {
				ToastTool.getToast(this).showLengthShort(
						R.string.Code_cannot_be_empty);
			} else if (random == 0 || !String.valueOf(random).equals(codestr) || !userstr.equals(codephone)) {
				// 未获取验证码时 random 为 0，不能通过校验；验证码只对收到它的手机号有效
				ToastTool.getToast(this).showLengthShort(
						R.string.Code_not_is_same);
			} else if (TextUtils.isEmpty(pwdstr)) {
				ToastTool.getToast(this).showLengthShort(
						R.string.Password_cannot_be_empty);
			} else {
				// Only the result of MD5Utils.md5 on the new password is sent, together with the
				// phone number.
				String md5pwdstr = MD5Utils.md5(pwdstr);
				mdialog.show();
				// 修改密码的网络请求
				HttpPostTools.getPostForgetData(this,
						new HttpPostTools.PostForgetCallBack() {
							@Override
							public void getForgetPostData(String data) {
								try {
									JSONObject object = new JSONObject(data);
									String status = object.getString("code");
									// Code "1" closes the screen, "0" opens an error dialog and
									// "2" shows a toast.
									if (status.equals("1")) {
										mdialog.dismiss();
										showShortToast("修改成功！");
										finish();
									} else if (status.equals("0")) {
										mdialog.dismiss();
										Dialog dialog = LoadingDialog
												.createBtnDialog(
														ForgetActivity.this,
														"密码修改失败！", "提示信息");
										dialog.show();
									} else if (status.equals("2")) {
										mdialog.dismiss();
										showShortToast("密码修改失败！");
									}
								} catch (Exception e) {
									mdialog.dismiss();
									e.printStackTrace();
								}
							}
						}, FORGET_URL, userstr, md5pwdstr);
			}
		}
	}

	/*
	 * 获取验证码
	 */
	public void code(View v) {
		// validatePhone also refreshes userstr from the field, and sendValidateCode then uses it
		// as the destination number.
		if (validatePhone()) {
			sendValidateCode();
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendValidateCode() {
		boolean net = NetUtils.isNetworkConnected(this);
		// 生成六位验证码
		random = 100000 + new SecureRandom().nextInt(900000);
		// Binds the code to the number it is sent to, so register rejects a code entered with any
		// other number.
		codephone = userstr;
		if (!net) {
			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);
		} else {
			HttpPostTools.getPostCodeData(this,
					new HttpPostTools.PostCodeCallBack() {
						@Override
						public void getCodePostData(String data) {
							try {
								// The gateway reply is a plain status string. "0" starts the
								// 60-second lockout and disables the button, "101" gives a toast,
								// and anything else opens a dialog.
								if (data.equals("0")) {
									showShortToast(R.string.sending_validate_code_success);
									startTimer();
									getcode.setEnabled(false);
								} else if (data.equals("101")) {
									showShortToast("获取失败");
								} else {
									Dialog dialog = LoadingDialog
											.createBtnDialog(
													ForgetActivity.this,
													"获取失败", "获取失败");
									dialog.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, URL_CODE, userstr, "【示例车行】你的找回密码验证码为" + random);
		}
	}

	/**
	 * 验证手机号合法性
	 * 
	 * @return
	 */
	private boolean validatePhone() {
		boolean flag = false;
		if (isNullRegPhone()) {
			showShortToast(R.string.input_phone);
			user.requestFocus();
		} else if (!matchPhone()) {
			showShortToast(R.string.invalidate_phone);
			user.requestFocus();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 是否为空：true表示为空
	 * 
	 * @return
	 */
	private boolean isNullRegPhone() {
		userstr = user.getText().toString().trim();
		if (userstr == null || userstr.length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为合法手机号
	 * 
	 * @return
	 */
	private boolean matchPhone() {
		// Accepts exactly 11 digits, or a plus sign followed by three or more digits. matches()
		// requires the whole string to fit, so spaces or dashes make it fail.
		Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher matcher = pattern.matcher(userstr);
		return matcher.matches();
	}

	/**
	 * 开始倒计时
	 */
	private void startTimer() {
		// The timer and task are created lazily and nulled by stopTimer, so each countdown that
		// starts after the previous one stopped gets fresh objects.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		limitSeconds = 60;
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					limitSeconds--;
					limitSendValidateCodeHandler.sendEmptyMessage(0);
				}
			};
		}
		// The task runs immediately and then every second. The first tick shows 59, and the 60th
		// tick reaches 0, stops the timer and re-enables the button.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * 更新倒计时显示
	 */
	Handler limitSendValidateCodeHandler = new Handler() {
		// The handler is created during construction on the main thread, so ticks sent from the
		// Timer thread are handled here, where the Button can be changed.
		public void handleMessage(Message msg) {
			if (limitSeconds <= 0) {
				stopTimer();
				getcode.setEnabled(true);
				getcode.setText("发送验证码");
			} else {
				getcode.setText("剩余(" + limitSeconds + ")");
			}
		}
	};

	/**
	 * 停止倒计时
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown before the activity goes away, so no later tick tries to update
		// its views.
		stopTimer();
		super.onDestroy();
	}

	/*
	 * 返回
	 */
	@Override
	public void back(View v) {
		ActFinder.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through ActFinder. Returning false for every key leaves the
		// event marked as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActFinder.finishActivity(this);
		}
		return false;
	}

}
