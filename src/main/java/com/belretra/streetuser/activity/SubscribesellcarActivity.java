/*
 * Sell-appointment form. The model comes back from SellCarCarModelActivity through
 * onActivityResult, which also stores its model_year and liter. The year picker gets model_year,
 * and liter goes back into the next model pick to preselect its displacement filter. sellCar
 * validates the model text and the phone and submits through RequestManager. sellcarHandler then
 * reads the outcome: code "1" closes the screen, "2" reports a repeat booking, and anything else
 * reports failure.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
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
import com.belretra.streetuser.view.datepicker.DatePicker;
import com.common.util.StringUtils;

import org.json.JSONException;

/**
 * 预约卖车：选车型（SellCarCarModelActivity）、上牌年月和手机号，经 Order/sale_order 提交。
 * 上牌年份不能早于所选车型的年款，所以先选车型才能选年份。
 */
public class SubscribesellcarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the model picker; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	private static final int REQUEST_MODEL = 1;

	private TextView tv_choose_car_type;
	private TextView tv_choose_year;
	private TextView tv_choose_month;
	private EditText et_tel;
	/** 所选车型的年款和排量 */
	private String model_year;
	/**
	 * Null until a model is chosen.
	 */
	private String liter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribesellcar);
		initView();
		initData();
	}

	@Override
	public void initView() {
		tv_choose_car_type = (TextView) findViewById(R.id.tv_choose_car_type);
		tv_choose_year = (TextView) findViewById(R.id.tv_choose_year);
		tv_choose_month = (TextView) findViewById(R.id.tv_choose_month);
		et_tel = (EditText) findViewById(R.id.et_tel);
		tv_choose_car_type.setOnClickListener(this);
		tv_choose_year.setOnClickListener(this);
		tv_choose_month.setOnClickListener(this);
		findViewById(R.id.tv_sell_car).setOnClickListener(this);
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.title_text)).setText("预约卖车");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_choose_car_type:
				Intent intent = new Intent(this, SellCarCarModelActivity.class);
				// On the first pick liter is null, so the picker opens without a displacement
				// filter.
				intent.putExtra("liter", liter);
				startActivityForResult(intent, REQUEST_MODEL);
				break;
			case R.id.tv_choose_year:
				// model_year stays null until a model returns, and the year dialog is built from
				// it.
				if (model_year == null) {
					ToastUtils.showToast("请先选择车型!");
					return;
				}
				new DatePicker(this, model_year).selectYearDialog(tv_choose_year, tv_choose_year.getText().toString());
				break;
			case R.id.tv_choose_month:
				new DatePicker(this, model_year).selectMonthDialog(tv_choose_month, tv_choose_month.getText().toString());
				break;
			case R.id.tv_sell_car:
				sellCar();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press from the picker returns RESULT_CANCELED and keeps the earlier model, year
		// and liter.
		if (requestCode == REQUEST_MODEL && resultCode == RESULT_OK) {
			tv_choose_car_type.setText(data.getStringExtra("model_name"));
			model_year = data.getStringExtra("model_year");
			liter = data.getStringExtra("liter");
			// 换了车型，原来的上牌年份可能早于新车型的年款
			tv_choose_year.setText("");
		}
	}

	private void sellCar() {
		// The model is read from the label text, which stays empty until the first successful
		// pick.
		String model = tv_choose_car_type.getText().toString();
		if (TextUtils.isEmpty(model)) {
			ToastUtils.showToast("请选择车型!");
			return;
		}
		String tel = et_tel.getText().toString().trim();
		if (!StringUtils.CheckIsPhone(tel)) {
			ToastUtils.showToast("请输入正确的手机号!");
			return;
		}
		// Only the phone and model name go into the request.
		RequestManager.getInstance().sendSellcarBeansRequest(false, tel, model, sellcarHandler);
	}

	private Handler sellcarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 300:
					String code = null;
					try {
						// Parsed with the same RequestManager method as the trade-in form; a
						// JSONException leaves code null, which falls into the failure toast.
						code = RequestManager.getInstance().analysubstitutionBeansData(msg.obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("1".equals(code)) {
						ToastUtils.showToast("预约成功！");
						finish();
					} else if ("2".equals(code)) {
						ToastUtils.showToast("请勿重复预约！");
					} else {
						ToastUtils.showToast("预约失败！");
					}
					break;
				// 500 and 520 share the network-failure message; any other what value is ignored.
				case 500:
				case 520:
					ToastUtils.showToast("预约失败，请检查网络！");
					break;
			}
		}
	};
}
