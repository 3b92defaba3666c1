/*
 * Opens BuyDetailsActivity for a car fetched from BackendServer and checks the detail screen,
 * browsing history, favourites, booking, the inspection report and the configuration list. open
 * reads the car's view response, builds a CarDetailsBean from its list field and passes it as the
 * carDetails extra, as a car list would. Login is done by setting the static
 * MyApplication.userLoginInfoBean, and what the server stored is checked through
 * BackendServer.records. reset clears the user and the server after each test, so no state carries
 * over.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.activity.BuyDetailsActivity;
import com.belretra.streetuser.activity.CarMoreParameterActivity;
import com.belretra.streetuser.activity.DetectionCarActivity;
import com.belretra.streetuser.activity.LoginActivity;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.bean.Moer_bean;
import com.belretra.streetuser.bean.UserLoginInfoBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.BackendServer;
import testutil.Screens;
import testutil.Wait;

/** The car detail screen, its inspection report and its configuration list. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {

	@BeforeClass
	public static void startBackend() {
		// The server is started once for the class and is reset after each test.
		BackendServer.ensureStarted();
	}

	@After
	public void reset() {
		// userLoginInfoBean is static, so a user left logged in would change the next test's
		// screens.
		MyApplication.userLoginInfoBean = null;
		BackendServer.reset();
	}

	/** The row a car list hands over as "carDetails": the car's own fields as the server serves them. */
	private static BuyDetailsActivity open(String pId) throws Exception {
		JsonObject view;
		try (InputStreamReader in = new InputStreamReader(
				new URL("http://api.example/index.php/App/Car/view/" + pId).openStream(), StandardCharsets.UTF_8)) {
			view = new Gson().fromJson(in, JsonObject.class);
		}
		// Only the list object of the response becomes the bean; the rest of the response is not
		// used.
		CarDetailsBean car = new Gson().fromJson(view.get("list"), CarDetailsBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyDetailsActivity.class).putExtra("carDetails", car);
		BuyDetailsActivity activity = Robolectric.buildActivity(BuyDetailsActivity.class, intent).setup().get();
		// The title shows once the screen has bound the car, so callers get filled fields.
		Wait.until(() -> text(activity, R.id.buydetail_biaoti).equals(car.getP_name()));
		return activity;
	}

	private static void logIn(String userId) {
		// Only user_id is set, and it is the only user field the history and favourite checks
		// match on.
		UserLoginInfoBean user = new UserLoginInfoBean();
		user.setUser_id(userId);
		MyApplication.userLoginInfoBean = user;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean hasRow(String table, String userId, String pId) {
		// Scans every row of the table; a row counts only if both user_id and p_id match.
		for (Map<String, String> r : BackendServer.records(table)) {
			if (userId.equals(r.get("user_id")) && pId.equals(r.get("p_id"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsTheCarAndItsPhotos() throws Exception {
		BuyDetailsActivity a = open("1");
		// Car 1's fields are shown with units: the price in 万, the mileage in 万公里, the date as
		// year and month.
		assertEquals("8.5万", text(a, R.id.buydetail_price));
		assertEquals("2015年06月", text(a, R.id.tv_check_date));
		assertEquals("3.2万公里", text(a, R.id.tv_kilometre));
		assertEquals("1.6L", text(a, R.id.tv_output));
		assertEquals("自动", text(a, R.id.tv_gearbox));
		assertEquals("国五", text(a, R.id.tv_out_standard));
		assertTrue(text(a, R.id.tv_descs).startsWith("大众朗逸 2015款 1.6L 自动舒适版，2015年06月上牌"));
		assertEquals("评测：车况良好，无重大事故", text(a, R.id.tv_details));
		ListView photos = (ListView) a.findViewById(R.id.lv_car_photos);
		ListAdapter adapter = photos.getAdapter();
		// Rows are built straight from the adapter, so none of them needs to be laid out on
		// screen.
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, photos);
		// Row 1 shows its name and its description in separate fields.
		assertEquals("内饰", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("中控台", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
		row = adapter.getView(2, null, photos); // no "|" in the description, no size
		assertEquals("发动机无渗漏，工作平稳", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
	}

	@Test
	public void openingItLoggedInAddsToHistory() throws Exception {
		logIn("1");
		// The history row is absent at first, so its later appearance shows that opening the
		// screen wrote it.
		assertFalse(hasRow("records", "1", "1"));
		open("1");
		Wait.until(() -> hasRow("records", "1", "1"));
	}

	@Test
	public void collectNeedsLoginThenRemovesAndAddsTheFavourite() throws Exception {
		BuyDetailsActivity a = open("3");
		View collect = a.findViewById(R.id.btn_treasure);
		collect.performClick();
		// With no user, collecting starts LoginActivity instead of calling the server.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		logIn("1");
		// Returning RESULT_OK from login makes the screen load again for the user.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		// reloaded for the user, who has this car among the favourites already
		Wait.until(() -> text(a, R.id.btn_treasure).equals("已收藏"));
		// Each tap toggles: the first removes the stored favourite, the second adds it back, and
		// the label follows each change.
		collect.performClick();
		Wait.until(() -> !hasRow("collections", "1", "3") && text(a, R.id.btn_treasure).equals("收藏"));
		collect.performClick();
		Wait.until(() -> hasRow("collections", "1", "3") && text(a, R.id.btn_treasure).equals("已收藏"));
	}

	@Test
	public void bookingRefusesABadPhoneAndStoresTheOrder() throws Exception {
		BuyDetailsActivity a = open("4");
		a.findViewById(R.id.bt_yuyue).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_hope_price)).setText("6.8");
		((EditText) dialog.findViewById(R.id.et_order_tel)).setText("1380013");
		dialog.findViewById(R.id.dialog_twobtn_posBtnId).performClick();
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.et_order_tel)).setText("13912345678");
		dialog.findViewById(R.id.dialog_twobtn_posBtnId).performClick();
		Wait.until(() -> "预约成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The first stored order must carry the phone number, car and price typed into the dialog.
		Map<String, String> order = BackendServer.records("buy_orders").get(0);
		assertEquals("13912345678", order.get("order_tel"));
		assertEquals("4", order.get("p_id"));
		assertEquals("6.8", order.get("order_price"));
	}

	@Test
	public void reportShowsInfoSafetyMarksAndPartPictures() throws Exception {
		BuyDetailsActivity details = open("7");
		details.findViewById(R.id.tv_report).performClick();
		DetectionCarActivity a = Screens.follow(details, DetectionCarActivity.class);
		// A filled colour field shows that the report has been bound to the screen.
		Wait.until(() -> !text(a, R.id.tv_yanse).isEmpty());
		assertEquals("车况良好，无重大事故", text(a, R.id.tv_pingce));
		assertEquals("丰田RAV4 2016款 2.0L 两驱都市版", text(a, R.id.tv_duixiang));
		assertEquals("个人", text(a, R.id.tv_guishu));
		assertEquals("0次", text(a, R.id.tv_guohu));
		// iv_aq18 shows the warning mark and iv_aq1 the pass mark, following the car's safety
		// items.
		assertEquals(R.drawable.tanhao, imageOf(a, R.id.iv_aq18));
		assertEquals(R.drawable.xiangqing_hege, imageOf(a, R.id.iv_aq1));
		// report "wg":"00000000010110": parts 10, 12 and 13 marked, part 1 hidden
		assertEquals(R.drawable.crb_10, imageOf(a, R.id.iv_cr10));
		assertEquals(R.drawable.crb_12, imageOf(a, R.id.iv_cr12));
		assertEquals(R.drawable.crb_13, imageOf(a, R.id.iv_cr13));
		// Unmarked parts are hidden rather than left out of the layout.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_cr1).getVisibility());
	}

	private static int imageOf(Activity a, int id) {
		// Reads the resource id the ImageView's drawable was made from, so images compare as ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void moreParametersShowsTheSevenGroups() throws Exception {
		BuyDetailsActivity details = open("5");
		details.findViewById(R.id.gengduo).performClick();
		CarMoreParameterActivity a = Screens.follow(details, CarMoreParameterActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_moer);
		Wait.until(() -> list.getAdapter() != null);
		assertEquals("丰田卡罗拉 2013款 1.6L 手动GL", text(a, R.id.tv_name));
		int titles = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Title rows head the groups, so counting them gives the seven groups, with 亮点配置
			// heading the first.
			titles += ((Moer_bean) list.getAdapter().getItem(i)).isTitle ? 1 : 0;
		}
		assertEquals(7, titles);
		assertEquals("亮点配置", ((Moer_bean) list.getAdapter().getItem(0)).name);
	}
}
