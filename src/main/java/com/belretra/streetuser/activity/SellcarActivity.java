/*
 * Trade-in form. It checks that a current model is entered and that the phone passes CheckIsPhone,
 * then hands phone, model and wanted model to RequestManager together with substitutionHandler.
 * The handler receives the outcome as a Message: it closes the screen on code "1" and otherwise
 * shows a failure toast, leaving the form filled for another try.
 */
package com.belretra.streetuser.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.request.RequestManager;
import com.belretra.streetuser.utils.ToastUtils;
import com.common.util.StringUtils;

import org.json.JSONException;

/**
 * 置换：填现有车型、想置换的车型和手机号，经 Order/ex_order 提交
 */
public class SellcarActivity extends BaseActivity {

	private EditText edit_phone;
	private EditText edit_car;
	private EditText edit_zhihuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellcar);
		initView();
		initData();
	}

	@Override
	public void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_car = (EditText) findViewById(R.id.edit_car);
		edit_zhihuan = (EditText) findViewById(R.id.edit_zhihuan);
		findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_text)).setText("置换");
	}

	/**
	 * Checks run in screen order, model before phone, and the first failure stops submission; the
	 * wanted model may be empty.
	 */
	private void submit() {
		String car = edit_car.getText().toString().trim();
		if (TextUtils.isEmpty(car)) {
			ToastUtils.showToast("请输入车型!");
			return;
		}
		String phone = edit_phone.getText().toString().trim();
		if (!StringUtils.CheckIsPhone(phone)) {
			ToastUtils.showToast("请输入正确的手机号!");
			return;
		}
		RequestManager.getInstance().sendsubstitutionBeansRequest(false, phone, car,
				edit_zhihuan.getText().toString().trim(), substitutionHandler);
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the activity, and its toasts and finish run on that thread.
	 */
	private Handler substitutionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// For 300 the reply arrives in msg.obj; a JSONException leaves code null, which
				// falls into the failure toast.
				case 300:
					String code = null;
					try {
						code = RequestManager.getInstance().analysubstitutionBeansData(msg.obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("1".equals(code)) {
						ToastUtils.showToast("提交成功！");
						finish();
					} else {
						ToastUtils.showToast("提交失败！");
					}
					break;
				// 500 and 520 share the network-failure message; any other what value is ignored.
				case 500:
				case 520:
					ToastUtils.showToast("提交失败，请检查网络！");
					break;
			}
		}
	};
}
