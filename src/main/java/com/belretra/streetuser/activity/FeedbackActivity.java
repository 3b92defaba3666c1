/*
 * Screen that sends free-text feedback for the logged-in user and closes itself once the server
 * accepts it. onCreate runs initView, which builds the loading dialog and finds the text field. It
 * then runs initData, which sets the endpoint that sure later passes to HttpPostTools. sure checks
 * connectivity and non-empty input before showing the dialog and posting, and every path through
 * the callback dismisses that dialog.
 */
package com.belretra.streetuser.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.networks.NetUtils;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.utils.HttpPostTools;
import com.belretra.streetuser.view.LoadingDialog;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	private EditText et_feedback;
	private TextView title;
	private String FEEDBACK_URL;
	private Dialog mdialog;
	private String feedbackStr;
	private SharedPreferencesUtil preferencesUtil;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_feedback);
		initView();
		initData();
	}

	@Override
	public void initView() {
		mdialog = LoadingDialog.createLoadingDialog(this, "正在提交...");
		preferencesUtil = SharedPreferencesUtil.GetSharedPreferences(this);
		et_feedback = (EditText) findViewById(R.id.edit);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("意见反馈");
	}

	@Override
	public void initData() {
		FEEDBACK_URL = "http://app.example/index.php/App/User/feedback";
	}

	/*
	 * 确定
	 */
	public void sure(View v) {
		// When offline, it stops before reading the text, so neither the dialog nor a request is
		// started.
		boolean net = NetUtils.isNetworkConnected(this);
		if (!net) {
			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);
		} else {
			feedbackStr = et_feedback.getText().toString().trim();
			if (TextUtils.isEmpty(feedbackStr)) {
				ToastTool.getToast(this).showLengthShort("意见不能为空！");
			} else {
				mdialog.show();
				// The user id is read from MyApplication.userLoginInfoBean at submit time, along
				// with the trimmed text stored in feedbackStr.
				HttpPostTools
						.getFeedBackData(this,
								new HttpPostTools.PostFeedBackCallBack() {
									@Override
									public void getFeedBackPostData(String data) {
										// The reply is JSON. Only a "code" of "1" finishes the
										// screen, and any other code opens an error dialog. A
										// parse error or a missing code only dismisses the loading
										// dialog and logs the exception.
										try {
											JSONObject object = new JSONObject(
													data);
											String status = object
													.getString("code");
											if (status.equals("1")) {
												ToastTool
														.getToast(mContext)
														.showLengthShort(
																"提交成功！");
												mdialog.dismiss();
												FeedbackActivity.this.finish();
											} else {
												mdialog.dismiss();
												Dialog dialog = LoadingDialog
														.createBtnDialog(
																FeedbackActivity.this,
																"提交反馈失败！",
																"提示");
												dialog.show();
											}
										} catch (Exception e) {
											mdialog.dismiss();
											e.printStackTrace();
										}
									}
								}, FEEDBACK_URL, MyApplication.userLoginInfoBean.getUser_id(),
								feedbackStr);
			}
		}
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

	@Override
	public void back(View v) {
		ActFinder.finishActivity(this);
	}

}
