/*
 * Exercises the sell tab of MainActivity, the trade-in screen and the sale-booking screen against
 * BackendServer. Each form's input checks are judged by the toast they show and its submissions by
 * the records the backend stored. clickAndExpectToast clicks, waits for one exact toast, then
 * clears the toast record so the next expectation cannot match an old one. The model chooser is
 * driven through a captured activity result, and the year and month wheels through synthetic taps.
 * The backend is started once per class and reset after each test.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.activity.SellCarCarModelActivity;
import com.belretra.streetuser.activity.SellcarActivity;
import com.belretra.streetuser.activity.SubscribesellcarActivity;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.vo.SellCarCarModelResult.SellCarCarModelBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import testutil.Screens;
import testutil.Wait;

/** The sell tab, the trade-in screen and the sale-booking screen. */
@RunWith(RobolectricTestRunner.class)
public class SellTabTest {

	@BeforeClass
	public static void startBackend() {
		// Started once for the class. Unlike HomeTabTest, no test here stops it, so reset alone
		// follows each test.
		BackendServer.ensureStarted();
	}

	@After
	public void reset() {
		BackendServer.reset();
	}

	private static MainActivity sellTab() {
		// Clicking the radio button selects the sell tab, and Wait.settle lets the tab switch and
		// its loads run before the tab is used.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_sell_car).performClick();
		Wait.settle();
		return main;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static void clickAndExpectToast(View root, int id, String toast) {
		root.findViewById(id).performClick();
		Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// Without this reset, the same toast shown by an earlier click would satisfy the next wait
		// at once.
		ShadowToast.reset();
	}

	@Test
	public void sellTabBookingChecksInputAndRefusesARepeat() {
		// The root view of the booking button lets every field of the tab be found from one view.
		View tab = sellTab().findViewById(R.id.sellcar).getRootView();
		// An empty model is refused first. With a model set, the 5-digit phone is refused next.
		clickAndExpectToast(tab, R.id.sellcar, "请输入车型!");
		type(tab, R.id.carx, "大众朗逸");
		type(tab, R.id.carp, "12345");
		clickAndExpectToast(tab, R.id.sellcar, "请输入正确的手机号!");
		type(tab, R.id.carp, "13912345678");
		// A valid booking clears both fields and stores one sale order marked with submit_sources
		// "3".
		clickAndExpectToast(tab, R.id.sellcar, "预约成功！");
		assertEquals("", text(tab, R.id.carx));
		assertEquals("", text(tab, R.id.carp));
		Map<String, String> order = BackendServer.records("sale_orders").get(0);
		assertEquals("13912345678", order.get("order_tel"));
		assertEquals("大众朗逸", order.get("order_model"));
		assertEquals("3", order.get("submit_sources"));

		// The same model and phone again are refused, and the order count stays at 1.
		type(tab, R.id.carx, "大众朗逸");
		type(tab, R.id.carp, "13912345678");
		clickAndExpectToast(tab, R.id.sellcar, "请勿重复预约！");
		assertEquals(1, BackendServer.records("sale_orders").size());
	}

	@Test
	public void faqShowsTheAnswerOfATappedQuestionAndConsultOpensTheDialog() {
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.get().findViewById(R.id.rb_sell_car).performClick();
		left.get().getSupportFragmentManager().executePendingTransactions(); // the FAQ is asked for
		// The second MainActivity below must still get its own FAQ, although the first one's
		// request was left unanswered through destroy.
		left.pause().stop().destroy(); // and the app left before it arrives
		Wait.settle();

		MainActivity main = sellTab();
		ExpandableListView faq = (ExpandableListView) main.findViewById(R.id.sell_expandablelistview);
		Wait.until(() -> faq.getExpandableListAdapter() != null);
		// This FAQ has 3 groups. With none expanded, list position 1 is group 1.
		assertEquals(3, faq.getExpandableListAdapter().getGroupCount());
		assertEquals("估价收费吗？", text(faq.getExpandableListAdapter().getGroupView(1, false, null, faq), R.id.parent_textview));
		faq.performItemClick(null, 1, 1);
		Wait.settle();
		assertTrue(faq.isGroupExpanded(1));
		TextView answer = (TextView) faq.getExpandableListAdapter().getChildView(1, 0, true, null, faq);
		assertEquals("估价免费，上门检测也不收费。", answer.getText().toString());

		main.findViewById(R.id.consultation).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's text is found from its window's decor view.
		assertEquals("咨询 400-000-0000", text(dialog.getWindow().getDecorView(), R.id.dialog_twobtn_msgTvId));
	}

	@Test
	public void tradeInFromTheHomePictureIsSubmitted() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The zhihuan picture on the home page opens the trade-in screen directly, without the
		// sell tab.
		main.findViewById(R.id.zhihuan).performClick();
		SellcarActivity a = Screens.follow(main, SellcarActivity.class);
		View root = a.getWindow().getDecorView();
		type(root, R.id.edit_zhihuan, "丰田凯美瑞");
		type(root, R.id.edit_phone, "13912345678");
		// The traded-in model and the phone are filled but the wanted model is not, so the model
		// check fails first.
		clickAndExpectToast(root, R.id.textView1, "请输入车型!");
		type(root, R.id.edit_car, "大众朗逸");
		type(root, R.id.edit_phone, "1391234");
		clickAndExpectToast(root, R.id.textView1, "请输入正确的手机号!");
		type(root, R.id.edit_phone, "13912345678");
		clickAndExpectToast(root, R.id.textView1, "提交成功！");
		// A successful submit finishes the screen. order_exmodel holds the car being traded in.
		assertTrue(a.isFinishing());
		Map<String, String> order = BackendServer.records("ex_orders").get(0);
		assertEquals("13912345678", order.get("order_tel"));
		assertEquals("大众朗逸", order.get("order_model"));
		assertEquals("丰田凯美瑞", order.get("order_exmodel"));
	}

	@Test
	public void saleBookingWithAChosenModelAndRegistrationDate() {
		MainActivity main = sellTab();
		main.findViewById(R.id.gujia).performClick();
		SubscribesellcarActivity a = Screens.follow(main, SubscribesellcarActivity.class);
		View root = a.getWindow().getDecorView();

		// the model chooser: newest years first, narrowed by the gear chips
		root.findViewById(R.id.tv_choose_car_type).performClick();
		// peek leaves the intent queued for Screens.follow, and keeps it to hand the chooser's
		// result back below.
		Intent chooserIntent = shadowOf(a).peekNextStartedActivity();
		SellCarCarModelActivity chooser = Screens.follow(a, SellCarCarModelActivity.class);
		ListView models = (ListView) chooser.findViewById(R.id.lv_model_list);
		Wait.until(() -> models.getAdapter().getCount() > 0);
		int all = models.getAdapter().getCount();
		GridView gears = (GridView) chooser.findViewById(R.id.gv_gear_type);
		// Gear chip 1 narrows the list below its full size. Chip 0 is then chosen, and every model
		// left must have chip 0's gear type.
		gears.getAdapter().getView(1, null, gears).findViewById(R.id.tv_gear).performClick();
		assertTrue(models.getAdapter().getCount() < all);
		gears.getAdapter().getView(0, null, gears).findViewById(R.id.tv_gear).performClick();
		// "9999" is above any four-digit year, so the first row passes. Later rows must not be
		// newer than the row before, which string comparison checks for four-digit years.
		String lastYear = "9999";
		for (int i = 0; i < models.getAdapter().getCount(); i++) {
			SellCarCarModelBean m = (SellCarCarModelBean) models.getAdapter().getItem(i);
			assertEquals(gears.getAdapter().getItem(0), m.getGear_type());
			assertTrue(m.getModel_year().compareTo(lastYear) <= 0);
			lastYear = m.getModel_year();
		}
		SellCarCarModelBean model = (SellCarCarModelBean) models.getAdapter().getItem(0);
		models.performItemClick(null, 0, 0);
		assertTrue(chooser.isFinishing());
		// Hands the chooser's result back to the booking screen, which then shows the chosen
		// model's name.
		shadowOf(a).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals(model.getModel_name(), text(root, R.id.tv_choose_car_type));

		// the wheel runs from this year - 11: a year before the model's is refused, the next rows up to it are taken
		int modelYear = Integer.parseInt(model.getModel_year());
		root.findViewById(R.id.tv_choose_year).performClick();
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Wait.settle();
		// If the model year is three above firstYear, the submit at the first row is refused and
		// three taps move the wheel to the model year.
		int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 11;
		sheet.findViewById(R.id.submit).performClick();
		assertEquals("上牌时间不能小于上市时间!", ShadowToast.getTextOfLatestToast());
		View wheel = sheet.findViewById(R.id.year);
		for (int year = firstYear; year < modelYear; year++) {
			tapRowBelowCentre(wheel);
		}
		sheet.findViewById(R.id.submit).performClick();
		assertEquals(String.valueOf(modelYear), text(root, R.id.tv_choose_year));

		root.findViewById(R.id.tv_choose_month).performClick();
		View monthSheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Wait.settle();
		// One tap moves the month wheel from its first row to the second, which gives "2".
		tapRowBelowCentre(monthSheet.findViewById(R.id.dialog_time_month));
		monthSheet.findViewById(R.id.submit).performClick();
		assertEquals("2", text(root, R.id.tv_choose_month));

		type(root, R.id.et_tel, "13912345678");
		clickAndExpectToast(root, R.id.tv_sell_car, "预约成功！");
		List<Map<String, String>> orders = BackendServer.records("sale_orders");
		assertEquals("13912345678", orders.get(0).get("order_tel"));
		assertEquals(model.getModel_name(), orders.get(0).get("order_model"));
	}

	/** A finger tap on the row just below the wheel's middle row. */
	private static void tapRowBelowCentre(View wheel) {
		// A point a fifth of the height below the middle, which the test takes as the next row
		// down. For height 250 that is 125 + 50 = 175.
		float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
		long now = SystemClock.uptimeMillis();
		// Down and up come 50 ms apart at the same point, so the wheel gets a tap, not a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
	}
}
