/*
 * Runs phone-number sign-up: the user fills in phone, SMS code, password and confirmation, asks
 * for a code, then submits. code() checks the phone field, makes a six-digit number and asks
 * HttpPostTools to text it, remembering both the number and the phone it went to. register() only
 * posts to REGISTER_URL once the typed code and phone match those remembered values. After a code
 * is sent, a Timer thread counts down and posts ticks to limitSendValidateCodeHandler, which keeps
 * the resend button disabled until the count reaches zero.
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
import com.belretra.streetuser.tools.L;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.util.MD5Utils;
import com.belretra.streetuser.utils.HttpPostTools;
import com.belretra.streetuser.view.LoadingDialog;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity {

	private EditText user, phonecode, pwd, againpwd;

	private Button getcode;

	/**
	 * userstr is written by both isNullRegPhone and register, so sendValidateCode sends to
	 * whatever the phone field held when validatePhone last ran.
	 */
	private String userstr, codestr, pwdstr, againpwdstr;

	private String REGISTER_URL;

	private TextView title_text;

	private SharedPreferencesUtil sUtil;

	private Dialog mdialog;

	private String URL_CODE;

//	 定期器
	private Timer mTimer;
	private TimerTask mTimerTask;
	// 计时器
	private int limitSeconds = 60;
	/**
	 * Stays 0 until a code has been requested, and register treats 0 as "no code yet".
	 */
	private int random;
	private String codephone; // 验证码发往的手机号

	/**
	 * 重新发送验证码
	 */
	Handler limitSendValidateCodeHandler = new Handler() {
		// Runs on the thread that created the handler, the activity's main thread, so ticks posted
		// from the Timer thread can safely update the button; at 0 it stops the timer and
		// re-enables resending.
		@Override
		public void handleMessage(Message msg) {
			if (limitSeconds <= 0) {
				stopTimer();
				getcode.setEnabled(true);
				getcode.setText("重新发送");
			} else {
				getcode.setText("(" + limitSeconds + ")" + "剩余");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		// initView must run first because register's callback uses sUtil and mdialog, which are
		// created there.
		initView();
		initData();
	}

	@Override
	public void initView() {
		sUtil = SharedPreferencesUtil.GetSharedPreferences(this);

		mdialog = LoadingDialog.createLoadingDialog(this, "加载中...");

		user = (EditText) findViewById(R.id.register_user);
		phonecode = (EditText) findViewById(R.id.register_phonecode);
		pwd = (EditText) findViewById(R.id.register_pwd);
		againpwd = (EditText) findViewById(R.id.register_againpwd);

		getcode = (Button) findViewById(R.id.getcode);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("注册");

	}

	@Override
	public void initData() {
		REGISTER_URL = "http://app.example/index.php/App/User/register";

		// 随机输入验证码获取发送验证码地址
		String pass = MD5Utils.md5("YOUR_SMS_PASSWORD");
		// The SMS endpoint carries the account name and the MD5 hash of its password in the query
		// string; it is handed to getPostCodeData with the phone and message text.
		URL_CODE = "http://api.smsbao.com/sms?u=YOUR_SMS_USER&p=" + pass;

	}

	// 注册
	public void register(View view) {

		// With no network nothing is read or validated, only a toast is shown.
		boolean connected = NetUtils.isNetworkConnected(this);

		if (!connected) {

			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);

		} else {
			userstr = user.getText().toString().trim();
			codestr = phonecode.getText().toString().trim();
			pwdstr = pwd.getText().toString().trim();
			againpwdstr = againpwd.getText().toString().trim();

			// Checks run in order and stop at the first failure: empty phone, phone pattern, empty
			// code, password mismatch, then the code check.
			if (TextUtils.isEmpty(userstr)) {
				ToastTool.getToast(this).showLengthShort(R.string.User_name_cannot_be_empty);
			} else if (!isTelValid(userstr)) {
				ToastTool.getToast(mContext).showLengthShort("输入的手机号不合法！");
			} else if (TextUtils.isEmpty(codestr)) {
				ToastTool.getToast(this).showLengthShort(R.string.Code_cannot_be_empty);
			} else if (!pwdstr.equals(againpwdstr)) {
				ToastTool.getToast(this).showLengthShort(R.string.Password_not_is_same);
			} else if (random == 0 || !String.valueOf(random).equals(codestr) || !userstr.equals(codephone)) {
				// 未获取验证码时 random 为 0，不能通过校验；验证码只对收到它的手机号有效
				ToastTool.getToast(this).showLengthShort(R.string.Code_not_is_same);
			} else {

				// Every local check passed; the loading dialog stays up until the callback below
				// parses the reply.
				mdialog.show();
				HttpPostTools.getRegisterData(RegisterActivity.this,
						new HttpPostTools.PostRegisterCallBack() {

							@Override
							public void getRegisterPostData(String registerString) {

								try {
									JSONObject jsonObject = new JSONObject(registerString);
									String code = jsonObject.getString("code");

									// Reply codes: 1 success, 2 generic failure dialog, 3 phone
									// already registered, 4 incomplete data.
									if (code.equals("1")) {
										// 注册成功
										sUtil.putString("name", userstr);
										// Only the MD5 hash of the password is saved, next to the
										// phone number under "name".
										sUtil.putString("pw", MD5Utils.md5(pwdstr));
										mdialog.dismiss();
										showShortToast("注册成功");
										finish();
									} else if (code.equals("2")) {
										// 注册失败
										mdialog.dismiss();
										Dialog dialog = LoadingDialog.createBtnDialog(
												RegisterActivity.this, "注册失败","注册结果");
										dialog.show();
									} else if (code.equals("3")) {
										// 手机号已注册
										mdialog.dismiss();
										showShortToast("手机号已注册");
									} else if (code.equals("4")) {
										// 注册信息不完整
										mdialog.dismiss();
										showShortToast("注册信息不完整");
									} 
									
								} catch (Exception e) {
									// A reply that is not JSON or lacks "code" ends up here, so
									// the dialog is still dismissed.
									mdialog.dismiss();
									e.printStackTrace();
								}

							}
						}, REGISTER_URL, userstr, pwdstr);

			}

		}

	}

	/**
	 * 验证手机格式
	 */
	private boolean isTelValid(String tel) {
		// 判断手机号码是否正确
		String format = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
		// Accepts 11 digits starting 13, 14, 15 (not 154), 17 or 18; "13812345678" passes,
		// "15412345678" and "+8613812345678" fail.
		Pattern p = Pattern.compile(format);
		Matcher m = p.matcher(tel);
		return m.matches();
	}

	// 获取验证码
	public void code(View v) {
		// 验证用输入的手机号 ，在根据手机号生成的验证码发送到手机
		{
			// The phone field is read and checked before any code is made or sent.
			if (validatePhone()) {
				sendValidateCode();
			}
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendValidateCode() {
		boolean connected = NetUtils.isNetworkConnected(this);
		// 随机生成六位随机数
		random = 100000 + new SecureRandom().nextInt(900000);
		// random above spans 100000 to 999999 because nextInt(900000) yields 0 to 899999, so the
		// code is always six digits; codephone ties it to this number, and a new request replaces
		// both.
		codephone = userstr;
		
		if (!connected) {

			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);

		} else {

			HttpPostTools.getPostCodeData(this, new HttpPostTools.PostCodeCallBack() {

				@Override
				public void getCodePostData(String codeString) {

					try {
						// Integer.valueOf throws on a non-numeric reply; the catch below swallows
						// it, so no branch runs then.
						L.i("result", "", "===>"
								+ (Integer.valueOf(codeString) == 0));
						if (codeString.equals("0")) {

							showShortToast(R.string.sending_validate_code_success);
							// 发送验证码成功的处理
							startTimer();
							// The button stays disabled until the handler sees limitSeconds reach
							// 0.
							getcode.setEnabled(false);

						} else if (codeString.equals("101")) {

							showShortToast("验证码获取失败");

						} else {
							
							// Any numeric reply other than 0 or 101 lands here.
							Dialog dialog = LoadingDialog.createBtnDialog(
									RegisterActivity.this, "手机号已被注册","请登录");
							dialog.show();

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}, URL_CODE, userstr, "【示例】你的注册验证码为:" + random);
		}

	}
/**
 * 验证手机号正则表达式
 * @return
 */
	private boolean validatePhone() {
		if (isNullRegPhone()) {
			showShortToast(R.string.input_phone);
			user.requestFocus();
		} else if (!matchPhone()) {
			showShortToast(R.string.invalidate_phone);
			user.requestFocus();
		} else {
			return true;
		}
		return false;
	}

	private boolean isNullRegPhone() {
		userstr = user.getText().toString().trim();
		if (userstr == null || userstr.length() <= 0)
			return true;
		else
			return false;
	}

	private boolean matchPhone() {
		// Looser than isTelValid: 11 digits, or "+" and at least three digits, so "+8612" gets a
		// code but fails register's check.
		Pattern p = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
		Matcher m = p.matcher(userstr);
		return m.matches();
	}

	/**
	 * 开始计时
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Resets the countdown on each start, so a new code always gives a full 60 seconds.
		limitSeconds = 60;
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {

					limitSeconds--;
					limitSendValidateCodeHandler.sendEmptyMessage(0);
				}
			};
		}
		// First tick runs at once, so the button shows 59 right away and reaches 0 after 60 ticks,
		// about a minute.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * 停止计时
	 */
	private void stopTimer() {
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled to make
		// startTimer build fresh ones.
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
		// Stops the timer thread so no ticks are posted to the handler after the activity is gone.
		stopTimer();
		super.onDestroy();
	}

	@Override
	public void back(View v) {
		ActFinder.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActFinder.finishActivity(this);
		}

		// Returns false for every key, after finishing the activity on back.
		return false;
	}
}
