/*
 * Car detail screen. The CarDetailsBean passed as "carDetails" supplies p_id, which keys the
 * detail request, the browse record, the favourite toggle, the booking and the two follow-on
 * screens. loadDetails fills the views through showDetails and sets isCollected and isLoaded.
 * collect does nothing until isLoaded is true, so the toggle never acts on the initial false
 * state. For a guest, collect opens LoginActivity for a result, and onActivityResult then repeats
 * loadDetails and addRecord so the favourite state and browse history reflect the new user.
 */
package com.belretra.streetuser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.streetuser.adapter.BuyDetailsAdapter;
import com.belretra.streetuser.bean.Buy_order_Bean;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.util.StringUtils;
import com.belretra.streetuser.utils.ToastUtils;
import com.belretra.streetuser.vo.BaseResult;
import com.belretra.streetuser.vo.HomepageBuyCarDetailResult;
import com.common.http.HttpGet;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.http.RequestParams;

/**
 * 车辆详情：由列表传入的 carDetails（CarDetailsBean）取 p_id，从 Car/view/<p_id> 加载整车信息和实拍图片。
 * 登录用户打开时记入浏览记录；底部可收藏/取消收藏和预约看车；可进入详细检查报告和配置参数。
 */
public class BuyDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that lets onActivityResult recognise a return from LoginActivity.
	 */
	private static final int REQUEST_LOGIN = 1;

	private CarDetailsBean carDetails;
	private ImageView buydetail_tu;
	private TextView buydetail_biaoti, buydetail_price, tv_new_car, buydetail_fenqi, fuwufei,
			tv_check_date, tv_kilometre, tv_output, tv_gearbox, tv_out_standard, tv_descs,
			tv_checker, tv_details, btn_treasure;
	private BuyDetailsAdapter buyDetailsAdapter;
	/** 当前用户是否已收藏此车，以 Car/view 返回的 is_collection 为准 */
	private boolean isCollected;
	/**
	 * Becomes true only after a detail reply with code "1" is shown; until then collect ignores
	 * taps because isCollected has not yet been read from the server.
	 */
	private boolean isLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buydetail);
		initView();
		initData();
	}

	@Override
	public void initView() {
		TextView title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("车辆详情");
		buydetail_tu = (ImageView) findViewById(R.id.buydetail_tu);
		buydetail_biaoti = (TextView) findViewById(R.id.buydetail_biaoti);
		buydetail_price = (TextView) findViewById(R.id.buydetail_price);
		tv_new_car = (TextView) findViewById(R.id.tv_new_car);
		buydetail_fenqi = (TextView) findViewById(R.id.buydetail_fenqi);
		fuwufei = (TextView) findViewById(R.id.fuwufei);
		tv_check_date = (TextView) findViewById(R.id.tv_check_date);
		tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);
		tv_output = (TextView) findViewById(R.id.tv_output);
		tv_gearbox = (TextView) findViewById(R.id.tv_gearbox);
		tv_out_standard = (TextView) findViewById(R.id.tv_out_standard);
		tv_descs = (TextView) findViewById(R.id.tv_descs);
		tv_checker = (TextView) findViewById(R.id.tv_checker);
		tv_details = (TextView) findViewById(R.id.tv_details);
		btn_treasure = (TextView) findViewById(R.id.btn_treasure);
		buyDetailsAdapter = new BuyDetailsAdapter(this);
		((ListView) findViewById(R.id.lv_car_photos)).setAdapter(buyDetailsAdapter);
		btn_treasure.setOnClickListener(this);
		findViewById(R.id.bt_yuyue).setOnClickListener(this);
		findViewById(R.id.tv_report).setOnClickListener(this);
		findViewById(R.id.gengduo).setOnClickListener(this);
		// Draws the button in its not-collected state before any data arrives, since isCollected
		// starts false.
		showCollection();
	}

	@Override
	public void initData() {
		// Must be read before loadDetails and addRecord, because both take p_id from it; onCreate
		// runs initView first, so the views already exist.
		carDetails = (CarDetailsBean) getIntent().getSerializableExtra("carDetails");
		loadDetails();
		addRecord();
	}

	private String loginUserId() {
		// Null means no user is logged in; every server call below branches on this value.
		return MyApplication.userLoginInfoBean == null ? null : MyApplication.userLoginInfoBean.getUser_id();
	}

	/**
	 * 车辆详情；登录时带上 user_id，返回的 is_collection 才是该用户的收藏状态
	 */
	private void loadDetails() {
		RequestParams params = new RequestParams();
		if (loginUserId() != null) {
			params.addQueryStringParameter("user_id", loginUserId());
		}
		// p_id is appended to the path, not sent as a parameter; for example, p_id "25" requests
		// CARVIEW + "25".
		new HttpGet<HomepageBuyCarDetailResult>(ServerConfig.CARVIEW + carDetails.getP_id(), params, this) {
			@Override
			public void onParseSuccess(HomepageBuyCarDetailResult response, String rawJson) {
				// Any other code leaves the screen unfilled and isLoaded false, so the favourite
				// button stays inert.
				if ("1".equals(response.getCode())) {
					showDetails(response);
				}
			}
		};
	}

	private void showDetails(HomepageBuyCarDetailResult response) {
		HomepageBuyCarDetailResult.HomepageBuyCarDetailBean car = response.getList();
		String cover = car.getCover();
		if (!StringUtils.isEmpty(cover)) {
			// Relative cover paths get Constants.BASE_PIC in front, and paths starting with http
			// are used as is. An empty cover leaves the layout's image in place.
			BitmapHelp.displayOnImageView(this, buydetail_tu,
					cover.startsWith("http") ? cover : Constants.BASE_PIC + cover, R.drawable.cheyong_logo);
		}
		buydetail_biaoti.setText(car.getP_name());
		// Prices and mileage are the server's strings with a unit appended; no number parsing
		// happens here.
		buydetail_price.setText(car.getP_price() + "万");
		tv_new_car.setText("新车价" + car.getP_new_price() + "万");
		buydetail_fenqi.setText("首付" + car.getShoufu() + "　月供" + car.getYuegong());
		fuwufei.setText("服务费" + car.getService_price() + "万");
		tv_check_date.setText(car.getP_year() + "年" + car.getP_month() + "月");
		tv_kilometre.setText(car.getP_kilometre() + "万公里");
		tv_output.setText(car.getP_output());
		tv_gearbox.setText(car.getP_gearbox());
		tv_out_standard.setText(car.getOut_standard());
		tv_descs.setText(car.getP_descs());
		tv_checker.setText("检测结果：" + car.getCheckresult());
		tv_details.setText("评测：" + car.getCheck());
		// Only the exact string "1" counts as collected; null or any other value shows the plain
		// button.
		isCollected = "1".equals(car.getIs_collection());
		isLoaded = true;
		showCollection();
		// The photo list comes from the reply's chedata, not from the car bean.
		buyDetailsAdapter.setItemData(response.getChedata());
	}

	private void showCollection() {
		btn_treasure.setText(isCollected ? "已收藏" : "收藏");
		btn_treasure.setCompoundDrawablesWithIntrinsicBounds(0,
				isCollected ? R.drawable.xiangqing_shoucang : R.drawable.xiangqing_shoucang0, 0, 0);
	}

	/**
	 * 登录用户的浏览记录，结果不提示
	 */
	private void addRecord() {
		// Guests leave no browse record; onActivityResult calls this again after a successful
		// login.
		if (loginUserId() == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", loginUserId());
		params.addQueryStringParameter("p_id", carDetails.getP_id());
		// The reply is ignored, so the user never sees whether recording worked.
		new HttpGet<BaseResult>(ServerConfig.ADDRECORD, params, this) {
			@Override
			public void onParseSuccess(BaseResult response, String rawJson) {
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_treasure:
				collect();
				break;
			case R.id.bt_yuyue:
				showOrderDialog();
				break;
			case R.id.tv_report:
				// The report and parameter screens are fed from the list bean, not from the detail
				// reply, so they open even before loadDetails returns.
				Intent report = new Intent(this, DetectionCarActivity.class);
				report.putExtra("carid", carDetails.getP_id());
				report.putExtra("check", carDetails.getCheck());
				report.putExtra("checktime", carDetails.getChecktime());
				report.putExtra("name", carDetails.getCheckname());
				startActivity(report);
				break;
			case R.id.gengduo:
				Intent more = new Intent(this, CarMoreParameterActivity.class);
				more.putExtra("carid", carDetails.getP_id());
				more.putExtra("name", carDetails.getP_name());
				startActivity(more);
				break;
		}
	}

	/**
	 * 收藏/取消收藏；未登录先去登录，登录回来后重新加载以取得该用户的收藏状态
	 */
	private void collect() {
		if (loginUserId() == null) {
			// Returns at once; the tap is not replayed after login, so the user taps again once
			// the details reload.
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			return;
		}
		if (!isLoaded) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", loginUserId());
		// The two endpoints name the car differently: removal sends it as list, adding sends it as
		// p_id.
		if (isCollected) {
			params.addQueryStringParameter("list", carDetails.getP_id());
			new HttpGet<BaseResult>(ServerConfig.DEL_COLLECTION, params, this) {
				@Override
				public void onParseSuccess(BaseResult response, String rawJson) {
					if ("1".equals(response.getCode())) {
						// State and button change only on code "1"; any other reply leaves both as
						// they were, without a message.
						isCollected = false;
						showCollection();
						ToastUtils.showToast("已取消收藏");
					}
				}
			};
		} else {
			params.addQueryStringParameter("p_id", carDetails.getP_id());
			new HttpGet<BaseResult>(ServerConfig.ADDCOLLECT, params, this) {
				@Override
				public void onParseSuccess(BaseResult response, String rawJson) {
					if ("1".equals(response.getCode())) {
						isCollected = true;
						showCollection();
						ToastUtils.showToast("收藏成功");
					}
				}
			};
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed login, meaning any result other than RESULT_OK, leaves the screen
		// as it was.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			loadDetails();
			addRecord();
		}
	}

	/**
	 * 预约看车：填期望价格和手机号
	 */
	private void showOrderDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.loading_dialogedit_twobtn, null);
		final EditText et_hope_price = (EditText) v.findViewById(R.id.et_hope_price);
		final EditText et_order_tel = (EditText) v.findViewById(R.id.et_order_tel);
		// A new dialog is built on each tap, so earlier entries are not kept.
		final Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(v);
		v.findViewById(R.id.dialog_twobtn_negBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.dialog_twobtn_posBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String tel = et_order_tel.getText().toString().trim();
				// Only the phone is validated; the hoped-for price may be empty and is sent as
				// typed.
				if (!com.common.util.StringUtils.CheckIsPhone(tel)) {
					ToastUtils.showToast("请输入正确的手机号!");
					return;
				}
				buyOrder(et_hope_price.getText().toString().trim(), tel);
				// The dialog closes as soon as the request is sent; a toast reports success or
				// failure later.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends p_id, phone and price as query parameters; the reply's code field decides between the
	 * success and failure toasts.
	 */
	private void buyOrder(String hopePrice, String tel) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("p_id", carDetails.getP_id());
		params.addQueryStringParameter("order_tel", tel);
		params.addQueryStringParameter("order_price", hopePrice);
		new HttpGet<Buy_order_Bean>(ServerConfig.BUY_ORDER, params, this) {
			@Override
			public void onParseSuccess(Buy_order_Bean response, String rawJson) {
				if ("1".equals(response.code)) {
					Toast.makeText(BuyDetailsActivity.this, "预约成功！", Toast.LENGTH_LONG).show();
				} else {
					ToastUtils.showToast("预约失败！");
				}
			}
		};
	}
}
