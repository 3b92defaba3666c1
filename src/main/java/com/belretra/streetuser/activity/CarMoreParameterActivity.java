/*
 * Shows a car's configuration, loaded from the server using a car id passed in the launching
 * Intent, as one list split into sections. onCreate sets up the window and layout, then initView
 * finds the views and initData reads the extras, sets the title and name label, and sends the
 * request. A reply with code 1 goes to handleData. handleData turns seven position-indexed groups
 * of entries into header and value beans for CarMoreAdapter, dropping entries whose value is
 * empty. onResume and onPause report the screen's visible time to the analytics library.
 */
package com.belretra.streetuser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.adapter.CarMoreAdapter;
import com.belretra.streetuser.bean.Moer_bean;
import com.belretra.streetuser.bean.More_info_bean;
import com.belretra.streetuser.bean.More_info_bean.DataEntity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.utils.ToastUtils;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the car id and name from the launching Intent, plus the list view that receives an adapter
 * built from the server reply; mtv_name and the list are filled only after initView has run.
 */
public class CarMoreParameterActivity extends Activity {

	private TextView mtv_yaokong;
	private TextView mtv_leida;
	private TextView mtv_mp3;
	private TextView mtv_name;
	private TextView mtitle_text;

	/**
	 * Read from the "carid" extra and sent as the "id" query parameter; getStringExtra gives null
	 * when the extra is missing.
	 */
	private String _carid;
	/**
	 * Read from the "name" extra and shown in the name label above the list.
	 */
	private String _name;
	/**
	 * Gets its adapter only after a successful reply; until then it has no adapter and shows
	 * nothing.
	 */
	private ListView mlv_moer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android accepts window feature requests only
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_more_parameter);
		// initView must run before initData, since initData calls setText on mtv_name and would
		// fail with a null view if the order were reversed.
		initView();
		initData();

	}

	public void initView() {
		mtv_yaokong = (TextView) findViewById(R.id.tv_yaokong);
		mtv_name = (TextView) findViewById(R.id.tv_name);
		// _name has not been read from the Intent yet at this point, so the visible name comes
		// from the second setText call in initData.
		mtv_name.setText(_name);
		mlv_moer = (ListView) findViewById(R.id.lv_moer);
	}

	public void initData() {
		Intent intent = getIntent();
		// Both values are read once here and are not refreshed if the activity is later given a
		// new Intent.
		_carid = intent.getStringExtra("carid");
		_name = intent.getStringExtra("name");
		mtitle_text = (TextView) findViewById(R.id.title_text);
		// The title is fixed text, the same for every car.
		mtitle_text.setText("配置参数");
		mtv_name.setText(_name);

		// The request carries a single query parameter: the car id under the key "id".
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", _carid);
		// The HttpPost object is not kept in a field, so its two callbacks are the only path from
		// the server reply to the list on screen.
		new HttpPost<More_info_bean>(ServerConfig.MORE_INFO, params, this) {

			@Override
			public void onParseSuccess(More_info_bean response, String result) {
				// The list is built only when the code is 1; any other code leaves the list empty
				// and shows no message from this class.
				if (response.getCode() == 1) {
					handleData(response);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {

				// Parse failures are handled entirely by the base class; this override adds
				// nothing.
				super.onParseError(response, result);
			}

		};
	}

	// 处理 车的详细参数
	private void handleData(More_info_bean response) {
		// The reply is a list of groups, each a list of entries read by fixed position. Groups 0
		// to 6 match, in order, the seven section headers added below, and within a group each
		// index has a fixed label.
		List<List<DataEntity>> data = response.getData();
		// Only a wholly empty outer list is caught here. The code after this needs at least seven
		// groups, each as long as the highest index read from it, or List.get throws
		// IndexOutOfBoundsException.
		if (data.isEmpty()) {
			ToastUtils.showToast("后台数据非法");
		} else {
			// A flat list for the adapter. Beans built with true and an empty value are section
			// headers, and beans built with false pair a fixed label with a server value, so list
			// order alone sets which rows fall under which header.
			List<Moer_bean> beans = new ArrayList<Moer_bean>();
			beans.add(new Moer_bean(true, "亮点配置", ""));// 头部名称
			// Group 0 must hold at least 26 entries: indices 0 to 25 each map to one highlight
			// label, ending with the catch-all "其他".
			List<DataEntity> list = data.get(0);
			DataEntity dataEntity = list.get(0);
			// An entry with an empty value adds no row, so each section lists only filled-in
			// fields. For example, if entry 0 is empty and entry 1 has a value, the highlight
			// header is followed directly by the "车载雷达" row.
			if (!dataEntity.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "遥控钥匙", dataEntity.getValue()));
			}
			DataEntity dataEntity2 = list.get(1);
			if (!dataEntity2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车载雷达", dataEntity2.getValue()));
			}
			DataEntity dataEntity3 = list.get(2);
			if (!dataEntity3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "CD支持MP3/WMA", dataEntity3
						.getValue()));
			}
			DataEntity dataEntity4 = list.get(3);
			if (!dataEntity4.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电子制动力分配系统", dataEntity4
						.getValue()));
			}

			DataEntity dataEntity5 = list.get(4);
			if (!dataEntity5.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电动车窗", dataEntity5.getValue()));
			}
			DataEntity dataEntity6 = list.get(5);
			if (!dataEntity6.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "天窗", dataEntity6.getValue()));
			}
			DataEntity dataEntity7 = list.get(6);
			if (!dataEntity7.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "真皮座椅", dataEntity7.getValue()));
			}
			DataEntity dataEntity8 = list.get(7);
			if (!dataEntity8.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电子辅助", dataEntity8.getValue()));
			}

			DataEntity dataEntity9 = list.get(8);
			if (!dataEntity9.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "上坡辅助", dataEntity9.getValue()));
			}
			DataEntity dataEntity10 = list.get(9);
			if (!dataEntity10.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "自动泊车", dataEntity10.getValue()));
			}
			DataEntity dataEntity11 = list.get(10);
			if (!dataEntity11.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "自动驻车", dataEntity11.getValue()));
			}
			DataEntity dataEntity12 = list.get(11);
			if (!dataEntity12.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "主动安全", dataEntity12.getValue()));
			}

			DataEntity dataEntity13 = list.get(12);
			if (!dataEntity13.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "并线辅助", dataEntity13.getValue()));
			}
			DataEntity dataEntity14 = list.get(13);
			if (!dataEntity14.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "夜视系统", dataEntity14.getValue()));
			}
			DataEntity dataEntity15 = list.get(14);
			if (!dataEntity15.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "定速巡航", dataEntity15.getValue()));
			}
			DataEntity dataEntity16 = list.get(15);
			if (!dataEntity16.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "全景摄像头", dataEntity16.getValue()));
			}

			DataEntity dataEntity17 = list.get(16);
			if (!dataEntity17.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "GPS导航", dataEntity17.getValue()));
			}
			DataEntity dataEntity18 = list.get(17);
			if (!dataEntity18.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "自适应巡航", dataEntity18
						.getValue()));
			}
			DataEntity dataEntity19 = list.get(18);
			if (!dataEntity19.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "启停系统", dataEntity19.getValue()));
			}
			DataEntity dataEntity20 = list.get(19);
			if (!dataEntity20.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "倒车雷达", dataEntity20.getValue()));
			}

			DataEntity dataEntity21 = list.get(20);
			if (!dataEntity21.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "倒车影像", dataEntity21.getValue()));
			}
			DataEntity dataEntity22 = list.get(21);
			if (!dataEntity22.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "陡坡缓降", dataEntity22.getValue()));
			}
			DataEntity dataEntity23 = list.get(22);
			if (!dataEntity23.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车前泊车雷达", dataEntity23
						.getValue()));
			}
			DataEntity dataEntity24 = list.get(23);
			if (!dataEntity24.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "HUD抬头数字", dataEntity24
						.getValue()));
			}

			DataEntity dataEntity25 = list.get(24);
			if (!dataEntity25.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电子限速", dataEntity25.getValue()));
			}
			DataEntity dataEntity26 = list.get(25);
			if (!dataEntity26.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "其他", dataEntity26.getValue()));
			}

			// Headers are added whether or not any of their rows survive, so a group of all-empty
			// values still shows its title with nothing under it. Group 1 needs at least 8
			// entries, indices 0 to 7.
			beans.add(new Moer_bean(true, "基本参数", ""));// 头部名称
			// The positions in this group are fixed: index 3 is shown as length*width*height and
			// index 4 as wheelbase, both in millimetres, so the server must keep this order.
			List<DataEntity> bblist = data.get(1);
			DataEntity bbdata0 = bblist.get(0);
			if (!bbdata0.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车型", bbdata0.getValue()));
			}
			DataEntity bbdata1 = bblist.get(1);
			if (!bbdata1.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "发动机", bbdata1.getValue()));
			}
			DataEntity bbdata2 = bblist.get(2);
			if (!bbdata2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "变速箱", bbdata2.getValue()));
			}
			DataEntity bbdata3 = bblist.get(3);
			if (!bbdata3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "长*宽*高(mm)", bbdata3.getValue()));
			}
			DataEntity bbdata4 = bblist.get(4);
			if (!bbdata4.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "轴距(mm)", bbdata4.getValue()));
			}
			DataEntity bbdata5 = bblist.get(5);
			if (!bbdata5.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车门数", bbdata5.getValue()));
			}
			DataEntity bbdata6 = bblist.get(6);
			if (!bbdata6.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车座位数", bbdata6.getValue()));
			}
			DataEntity bbdata7 = bblist.get(7);
			if (!bbdata7.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "整备质量(kg)", bbdata7.getValue()));
			}

			// Group 2 needs at least 7 entries, indices 0 to 6. The units in the labels, such as
			// mL, Ps and rpm, are only shown as text; the values are displayed unchanged.
			beans.add(new Moer_bean(true, "发动机参数", ""));// 头部名称
			List<DataEntity> cclist = data.get(2);
			DataEntity ccdata0 = cclist.get(0);
			if (!ccdata0.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "发动机型号", ccdata0.getValue()));
			}
			DataEntity ccdata1 = cclist.get(1);
			if (!ccdata1.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "排量(mL)", ccdata1.getValue()));
			}
			DataEntity ccdata2 = cclist.get(2);
			if (!ccdata2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "进气形式", ccdata2.getValue()));
			}
			DataEntity ccdata3 = cclist.get(3);
			if (!ccdata3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "最大马力(Ps)", ccdata3.getValue()));
			}

			DataEntity ccdata4 = cclist.get(4);
			if (!ccdata4.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "最大功率转速(rpm)", ccdata4
						.getValue()));
			}
			DataEntity ccdata5 = cclist.get(5);
			if (!ccdata5.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "燃油标号", ccdata5.getValue()));
			}
			DataEntity ccdata6 = cclist.get(6);
			if (!ccdata6.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "气缸数", ccdata6.getValue()));
			}
			// Group 3 needs at least 4 entries, indices 0 to 3, and is the shortest group read
			// here.
			beans.add(new Moer_bean(true, "底盘参数", ""));// 头部名称
			List<DataEntity> ddlist = data.get(3);
			DataEntity dddata0 = ddlist.get(0);
			if (!dddata0.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "助力类型", dddata0.getValue()));
			}
			DataEntity dddata1 = ddlist.get(1);
			if (!dddata1.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "悬架结构", dddata1.getValue()));
			}
			DataEntity dddata2 = ddlist.get(2);
			if (!dddata2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车体结构", dddata2.getValue()));
			}
			DataEntity dddata3 = ddlist.get(3);
			if (!dddata3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "驱动方式", dddata3.getValue()));
			}
			// Group 4 needs at least 18 entries, indices 0 to 17, and is the second longest after
			// the highlight group.
			beans.add(new Moer_bean(true, "安全配置", ""));// 头部名称
			List<DataEntity> eelist = data.get(4);
			DataEntity eedata0 = eelist.get(0);
			if (!eedata0.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "驾驶位气囊", eedata0.getValue()));
			}
			DataEntity eedata1 = eelist.get(1);
			if (!eedata1.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "副驾驶位气囊", eedata1.getValue()));
			}
			DataEntity eedata2 = eelist.get(2);
			if (!eedata2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "前排头部气囊", eedata2.getValue()));
			}
			DataEntity eedata3 = eelist.get(3);
			if (!eedata3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "前排侧气囊", eedata3.getValue()));
			}
			DataEntity eedata4 = eelist.get(4);
			if (!eedata4.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后排头部气囊", eedata4.getValue()));
			}
			DataEntity eedata5 = eelist.get(5);
			if (!eedata5.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后排侧气囊", eedata5.getValue()));
			}
			DataEntity eedata6 = eelist.get(6);
			if (!eedata6.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "胎压监测", eedata6.getValue()));
			}
			DataEntity eedata7 = eelist.get(7);
			if (!eedata7.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "零压续行", eedata7.getValue()));
			}

			DataEntity eedata8 = eelist.get(8);
			if (!eedata8.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "无钥匙启动", eedata8.getValue()));
			}
			DataEntity eedata9 = eelist.get(9);
			if (!eedata9.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "儿童锁", eedata9.getValue()));
			}
			DataEntity eedata10 = eelist.get(10);
			if (!eedata10.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "儿童座椅固定", eedata10.getValue()));
			}
			DataEntity eedata11 = eelist.get(11);
			if (!eedata11.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "刹车防抱死(ABS)", eedata11
						.getValue()));
			}

			DataEntity eedata12 = eelist.get(12);
			if (!eedata12.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "刹车辅助(EBA/BAS/BA/EVA等)",
						eedata12.getValue()));
			}
			DataEntity eedata13 = eelist.get(13);
			if (!eedata13.getValue().isEmpty()) {
				beans.add(new Moer_bean(false,
						"动态稳定控制系统(ESP/DSC/VSC/ESC)", eedata13.getValue()));
			}
			DataEntity eedata14 = eelist.get(14);
			if (!eedata14.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "弯道制动控制系统(CBC)", eedata14
						.getValue()));
			}
			DataEntity eedata15 = eelist.get(15);
			if (!eedata15.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "随速助力转向调节(EPS)", eedata15
						.getValue()));
			}

			DataEntity eedata16 = eelist.get(16);
			if (!eedata16.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电子制动力分配系统(EBD/CBC/EBV)",
						eedata16.getValue()));
			}
			DataEntity eedata17 = eelist.get(17);
			if (!eedata17.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车窗防夹", eedata17.getValue()));
			}
			// Group 5 needs at least 15 entries, indices 0 to 14.
			beans.add(new Moer_bean(true, "内部配置", ""));// 头部名称
			List<DataEntity> fflist = data.get(5);
			DataEntity ffdata0 = fflist.get(0);
			if (!ffdata0.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "方向盘", ffdata0.getValue()));
			}
			DataEntity ffdata1 = fflist.get(1);
			if (!ffdata1.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "空气调节", ffdata1.getValue()));
			}
			DataEntity ffdata2 = fflist.get(2);
			if (!ffdata2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "座椅材料", ffdata2.getValue()));
			}
			DataEntity ffdata3 = fflist.get(3);
			if (!ffdata3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "座椅加热", ffdata3.getValue()));
			}
			DataEntity ffdata4 = fflist.get(4);
			if (!ffdata4.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "座椅按摩功能", ffdata4.getValue()));
			}
			DataEntity ffdata5 = fflist.get(5);
			if (!ffdata5.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电动座椅记忆", ffdata5.getValue()));
			}
			DataEntity ffdata6 = fflist.get(6);
			if (!ffdata6.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "电动座椅调节", ffdata6.getValue()));
			}
			DataEntity ffdata7 = fflist.get(7);
			if (!ffdata7.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "驾驶座椅通风", ffdata7.getValue()));
			}

			DataEntity ffdata8 = fflist.get(8);
			if (!ffdata8.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "前排座椅通风", ffdata8.getValue()));
			}
			DataEntity ffdata9 = fflist.get(9);
			if (!ffdata9.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后排座椅通风", ffdata9.getValue()));
			}
			DataEntity ffdata10 = fflist.get(10);
			if (!ffdata10.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "蓝牙系统", ffdata10.getValue()));
			}
			DataEntity ffdata11 = fflist.get(11);
			if (!ffdata11.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "AUX音源接口", ffdata11.getValue()));
			}
			DataEntity ffdata12 = fflist.get(12);
			if (!ffdata12.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "USB音源接口", ffdata12.getValue()));
			}
			DataEntity ffdata13 = fflist.get(13);
			if (!ffdata13.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "中控液晶屏", ffdata13.getValue()));
			}
			DataEntity ffdata14 = fflist.get(14);
			if (!ffdata14.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "220V电压电源", ffdata14.getValue()));
			}

			// Group 6 needs at least 10 entries, indices 0 to 9. It is the last group read, and
			// any entries past index 9 or any groups after index 6 are ignored.
			beans.add(new Moer_bean(true, "外部配置", ""));// 头部名称
			List<DataEntity> jjlist = data.get(6);
			DataEntity jjdata0 = jjlist.get(0);
			if (!jjdata0.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "前照灯类型", jjdata0.getValue()));
			}
			DataEntity jjdata1 = jjlist.get(1);
			if (!jjdata1.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "前大灯", jjdata1.getValue()));
			}
			DataEntity jjdata2 = jjlist.get(2);
			if (!jjdata2.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "车内氛围灯", jjdata2.getValue()));
			}
			DataEntity jjdata3 = jjlist.get(3);
			if (!jjdata3.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "日间行车灯", jjdata3.getValue()));
			}
			DataEntity jjdata4 = jjlist.get(4);
			if (!jjdata4.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后视镜记忆功能", jjdata4.getValue()));
			}
			DataEntity jjdata5 = jjlist.get(5);
			if (!jjdata5.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后视镜加热功能", jjdata5.getValue()));
			}
			DataEntity jjdata6 = jjlist.get(6);
			if (!jjdata6.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后视镜电动折叠", jjdata6.getValue()));
			}
			DataEntity jjdata7 = jjlist.get(7);
			if (!jjdata7.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "后视镜电动调节", jjdata7.getValue()));
			}
			DataEntity jjdata8 = jjlist.get(8);
			if (!jjdata8.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "内后视镜防眩目", jjdata8.getValue()));
			}
			DataEntity jjdata9 = jjlist.get(9);
			if (!jjdata9.getValue().isEmpty()) {
				beans.add(new Moer_bean(false, "感应雨刷", jjdata9.getValue()));
			}

			// The adapter gets the application context rather than the activity. A new adapter is
			// set on each successful reply, replacing any earlier one.
			CarMoreAdapter adapter = new CarMoreAdapter(beans,
					getApplicationContext());
			mlv_moer.setAdapter(adapter);
		}

	}

	/**
	 * Closes this screen and returns to the previous one. The View parameter matches the signature
	 * of a click handler; the view itself is not used.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics library can measure each visit to this
		// screen. Both calls pass this activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session that onResume started. super.onPause runs first, which
		// matches the order used in onResume.
		MobclickAgent.onPause(this);
	}
}
