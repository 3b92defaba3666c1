/*
 * Runs the buy tab of MainActivity under Robolectric against BackendServer, whose location is the
 * 广东 province with a_id 3. openBuyTab resets the server and the static tab list, opens the tab and
 * waits for the first ten cars. Each test then clicks filters, popups and the tab strip, and
 * checks the tab labels and the cars the list adapter holds. The helpers find views by id, unwrap
 * the list adapter, wait for loads through Wait.until and call the pull-to-refresh listener by
 * reflection; BuyTabRulesTest reuses several of them.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.belretra.streetuser.activity.BuyDetailsActivity;
import com.belretra.streetuser.adapter.BuyAdapter;
import com.belretra.streetuser.adapter.BuyTwoAdapter;
import com.belretra.streetuser.adapter.SwipeAdapter2;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.fragment.BuyFragment;
import com.common.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;
import testutil.Screens;
import testutil.Wait;

/** The buy tab, as a user runs it against the backend stand-in (located in 广东, a_id 3). */
@RunWith(RobolectricTestRunner.class)
public class BuyTabTest {

	/**
	 * The four cities of the default province; every car on the first page must come from one of
	 * them.
	 */
	static final List<String> GUANGDONG = Arrays.asList("广州", "深圳", "东莞", "佛山");

	MainActivity activity;
	View root;

	@Before
	public void openBuyTab() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		MyApplication.searchTabContainer.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The activity finds its location asynchronously; until address_id is saved, the buy tab
		// would search without a city.
		Wait.until(() -> SPUtil.getInstance(activity).read("address_id", null) != null);
		activity.findViewById(R.id.rb_buy_car).performClick();
		// Ten rows make one full first page; waiting for them ensures the fragment's view and
		// adapter exist before root is read.
		Wait.until(() -> fragment() != null && fragment().getView() != null && cars().size() == 10);
		root = fragment().getView();
	}

	@Test
	public void openingListsLocalCarsAndPullUpPages() {
		assertTrue(all(c -> GUANGDONG.contains(c.getAddress())));
		// Page 2 adds five cars to the first ten, and a distinct p_id count of 15 shows that no
		// row was repeated.
		pullUp();
		Wait.until(() -> cars().size() == 15);
		assertEquals(15, cars().stream().map(CarDetailsBean::getP_id).distinct().count());
		pullUp();
		// A third page has no cars, so the fragment shows a toast and keeps its fifteen rows.
		Wait.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15, cars().size());
	}

	@Test
	public void cityFilterAddsCityTab() {
		root.findViewById(R.id.check1).performClick();
		ListView provinces = (ListView) popup().findViewById(R.id.lv_cities);
		Wait.until(() -> provinces.getChildCount() > 3);
		// Row 3 of the province list is 浙江, whose city grid has 杭州 at position 0.
		GridView cities = (GridView) provinces.getChildAt(3).findViewById(R.id.gv_cities); // 浙江
		click(cities, 0); // 杭州
		assertEquals(Arrays.asList("杭州"), tabs());
		Wait.until(() -> cars().size() == 2 && all(c -> "杭州".equals(c.getAddress())));
		assertFalse(popupShowing());
	}

	@Test
	public void brandFilterByHotBrandIndexAndSeries() {
		root.findViewById(R.id.check2).performClick();
		View brands = popup();
		ListView list = (ListView) brands.findViewById(R.id.lv_brand_list);
		GridView hot = (GridView) brands.findViewById(R.id.gv_hot_brands);
		// Seven hot brands and a non-empty list mean both parts of the brand popup have loaded.
		Wait.until(() -> list.getChildCount() > 0 && hot.getChildCount() == 7);
		click(hot, 5); // 丰田
		assertEquals(Arrays.asList("丰田"), tabs());
		Wait.until(() -> cars().size() == 2 && all(c -> "丰田".equals(c.getP_brand())));

		root.findViewById(R.id.check2).performClick();
		// Jumping to D scrolls the brand list so the row below is among the shown children, which
		// are the only rows row() searches.
		touchIndexBar(brands, "D");
		assertEquals("D", ((TextView) brands.findViewById(R.id.currentindex)).getText().toString());
		Wait.until(() -> row(list, "大众") != null);
		// Tapping a brand's first-level container opens its series grid, with 不限车系 in cell 0 and
		// the series after it.
		row(list, "大众").findViewById(R.id.ll_level1_container).performClick();
		Wait.until(() -> series(list, "大众") != null && series(list, "大众").getChildCount() == 5);
		assertEquals("不限车系", ((TextView) series(list, "大众").getChildAt(0)).getText().toString());
		click(series(list, "大众"), 1); // 朗逸
		assertEquals(Arrays.asList("大众", "朗逸"), tabs());
		Wait.until(() -> cars().size() == 2 && all(c -> "朗逸".equals(c.getP_subbrand())));

		root.findViewById(R.id.check2).performClick();
		// The popup reopens with the brand still open, so the same grid is used; cell 0 drops the
		// series tab and widens the list to all four cars of the brand.
		click(series(list, "大众"), 0); // 不限车系: the series tab goes
		assertEquals(Arrays.asList("大众"), tabs());
		Wait.until(() -> cars().size() == 4 && all(c -> "大众".equals(c.getP_brand())));
	}

	@Test
	public void priceFilterPresetAndCustomRange() {
		root.findViewById(R.id.check3).performClick();
		View prices = popup();
		GridView presets = (GridView) prices.findViewById(R.id.gv_price);
		Wait.until(() -> presets.getChildCount() == 6);
		// Preset 0 is the 3万以下 range.
		click(presets, 0);
		assertEquals(Arrays.asList("3万以下"), tabs());
		Wait.until(() -> cars().size() == 2 && all(c -> price(c) <= 3));

		root.findViewById(R.id.check3).performClick();
		EditText low = (EditText) prices.findViewById(R.id.et_price);
		EditText high = (EditText) prices.findViewById(R.id.et_price2);
		// An empty low bound is refused with a toast and adds no tab; a low bound above the high
		// one is refused with another toast; only 10 to 20 is accepted.
		low.setText("");
		prices.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请输入价格！", ShadowToast.getTextOfLatestToast());
		low.setText("20");
		high.setText("10");
		prices.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请从低到高填写数据！", ShadowToast.getTextOfLatestToast());
		low.setText("10");
		high.setText("20");
		prices.findViewById(R.id.tv_confirm).performClick();
		assertEquals(Arrays.asList("10-20万"), tabs());
		Wait.until(() -> cars().size() == 7 && all(c -> price(c) >= 10 && price(c) <= 20));
	}

	@Test
	public void moreFiltersAddTabsAndCount() {
		root.findViewById(R.id.check4).performClick();
		// Confirming before the options have loaded must still close the popup.
		latestPopup().getContentView().findViewById(R.id.tv_check).performClick(); // before the options load
		assertFalse(popupShowing());
		root.findViewById(R.id.check4).performClick();
		View screen = popup();
		GridView models = (GridView) screen.findViewById(R.id.gv_car_type);
		GridView colors = (GridView) screen.findViewById(R.id.gv_color);
		Wait.until(() -> models.getChildCount() == 3 && colors.getChildCount() > 0);
		models.getChildAt(1).findViewById(R.id.tv_condition).performClick(); // SUV
		TextView info = (TextView) screen.findViewById(R.id.tv_info);
		// The count line follows each option as it is toggled: 3 cars for SUV, then 1 once 白色 is
		// added.
		Wait.until(() -> "为你找到了3辆车".equals(info.getText().toString()));
		assertEquals(Arrays.asList("SUV"), tabs());
		colors.getChildAt(0).findViewById(R.id.tv_condition).performClick(); // 白色
		Wait.until(() -> "为你找到了1辆车".equals(info.getText().toString()));
		assertEquals(Arrays.asList("SUV", "白色"), tabs());
		screen.findViewById(R.id.tv_check).performClick();
		assertFalse(popupShowing());
		// Confirming applies both tabs to the list, which leaves only car 3.
		Wait.until(() -> cars().size() == 1 && "3".equals(cars().get(0).getP_id()));
	}

	@Test
	public void tabRemovalSortAndKeyword() {
		// After a search the box is empty and the keyword shows as a tab instead.
		assertEquals("", search("丰田").getText().toString());
		assertEquals(Arrays.asList("丰田"), tabs());
		Wait.until(() -> cars().size() == 2 && all(c -> c.getP_name().contains("丰田")));

		// Clicking a tab removes it, and the list reloads unfiltered with ten cars.
		click((GridView) root.findViewById(R.id.gv_tab_container), 0);
		assertTrue(tabs().isEmpty());
		Wait.until(() -> cars().size() == 10 && !all(c -> c.getP_name().contains("丰田")));

		root.findViewById(R.id.buy_paixu).performClick();
		ListView orders = (ListView) popup().findViewById(R.id.lvGroup);
		Wait.until(() -> orders.getChildCount() == 5);
		assertEquals("按价格", ((TextView) orders.getChildAt(1)).getText().toString());
		click(orders, 1);
		// Sorting by price puts the 2.5 car first; the loop then checks that each of the ten cars
		// costs no less than the one before it.
		Wait.until(() -> "2.5".equals(cars().get(0).getP_price()));
		for (int i = 1; i < 10; i++) {
			assertTrue(price(cars().get(i - 1)) <= price(cars().get(i)));
		}
	}

	@Test
	public void layoutSwitchDetailsAndConsult() {
		List<CarDetailsBean> before = cars();
		// switchview swaps BuyAdapter and BuyTwoAdapter over the same cars, so the order must not
		// change.
		root.findViewById(R.id.switchview).performClick();
		assertTrue(adapter() instanceof BuyTwoAdapter);
		assertEquals(before, cars());
		root.findViewById(R.id.switchview).performClick();
		assertTrue(adapter() instanceof BuyAdapter);

		ListView lv = list().getRefreshableView();
		// Header rows come first in the ListView, so data row 2 is at index headers + 2; the
		// screen it starts must carry that same car.
		int row = lv.getHeaderViewsCount() + 2;
		lv.performItemClick(lv.getChildAt(row), row, row);
		Intent started = Screens.started(activity, BuyDetailsActivity.class);
		assertEquals(before.get(2).getP_id(), ((CarDetailsBean) started.getSerializableExtra("carDetails")).getP_id());

		// 大图 on, a search reloads the list: a tap opens the car of the row tapped.
		root.findViewById(R.id.switchview).performClick();
		search("宝马");
		Wait.until(() -> adapter() instanceof BuyTwoAdapter && cars().size() == 1);
		// Taps the first data row, which follows the headers; the opened car must be 12, the only
		// match, and not the row's car from before the reload.
		lv.performItemClick(lv.getChildAt(lv.getHeaderViewsCount()), lv.getHeaderViewsCount(), 0);
		started = Screens.started(activity, BuyDetailsActivity.class);
		assertEquals("12", ((CarDetailsBean) started.getSerializableExtra("carDetails")).getP_id());

		// The consult button opens a two-button dialog whose message carries the consult number.
		root.findViewById(R.id.img_zixun).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("咨询 400-000-0000", ((TextView) dialog.findViewById(R.id.dialog_twobtn_msgTvId)).getText().toString());
	}

	/** SwipeAdapter2 over the cars the tab loaded: each row shows its car, its right part reports the row. */
	@Test
	public void swipeAdapter2RowsAndRightClick() {
		List<CarDetailsBean> cars = cars();
		List<Integer> clicked = new ArrayList<>();
		ListView lv = new ListView(activity);
		// The listener records the position of each click on a row's right part and ignores the
		// left part.
		lv.setAdapter(new SwipeAdapter2(cars, activity, false, new SwipeAdapter2.IOnItemClickListener() {
			@Override
			public void onRightClick(View v, int position, View convertView) {
				clicked.add(position);
			}

			@Override
			public void onLeftClick(View v, int position) {
			}
		}, 160));
		activity.setContentView(lv);
		// More than one child means the rows are laid out; only the shown rows are checked, each
		// matched to a car by its index.
		Wait.until(() -> lv.getChildCount() > 1);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			assertEquals(cars.get(i).getP_name(), ((TextView) row.findViewById(R.id.tv_car_title)).getText().toString());
			assertEquals(cars.get(i).getP_price() + "万", ((TextView) row.findViewById(R.id.tv_new_price)).getText().toString());
		}
		// A click on the right part of row 1 must report position 1 and nothing else.
		lv.getChildAt(1).findViewById(R.id.item_right).performClick();
		assertEquals(Arrays.asList(1), clicked);
	}

	// ---------------------------------------------------------------- helpers

	BuyFragment fragment() {
		// Returns null until the fragment is attached, which the waits in openBuyTab allow for.
		return (BuyFragment) activity.getSupportFragmentManager().findFragmentByTag("buyFragment");
	}

	PullToRefreshListView list() {
		return (PullToRefreshListView) fragment().getView().findViewById(R.id.listviewId);
	}

	ListAdapter adapter() {
		ListAdapter a = list().getRefreshableView().getAdapter();
		// A list with header views wraps its adapter, so the wrapper is removed to reach
		// BuyAdapter or BuyTwoAdapter.
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	/** Types a keyword into the tab's search box and presses search. */
	EditText search(String keyword) {
		EditText search = (EditText) root.findViewById(R.id.et_search);
		search.requestFocus();
		shadowOf(activity).setCurrentFocus(search); // Robolectric's activity keeps its own focus record
		search.setText(keyword);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	/** The cars the list shows. */
	List<CarDetailsBean> cars() {
		List<CarDetailsBean> cars = new ArrayList<>();
		ListAdapter a = adapter();
		// A null adapter gives an empty list instead of failing, since the waits poll this before
		// the list has an adapter.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			cars.add((CarDetailsBean) a.getItem(i));
		}
		return cars;
	}

	boolean all(Predicate<CarDetailsBean> p) {
		return cars().stream().allMatch(p);
	}

	static double price(CarDetailsBean car) {
		// Prices are strings counted in 万; they are parsed so filter ranges and sort order can be
		// compared as numbers.
		return Double.parseDouble(car.getP_price());
	}

	/** The labels of the tab strip. */
	List<String> tabs() {
		// The labels are the shown values, as the user reads them, unlike the type=key labels of
		// BuyTabRulesTest.
		ListAdapter a = ((GridView) root.findViewById(R.id.gv_tab_container)).getAdapter();
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			tabs.add(((CommonSearchConditionBean) a.getItem(i)).getmValue());
		}
		return tabs;
	}

	static PopupWindow latestPopup() {
		// Robolectric records popups on the application; this is the one shown most recently,
		// which may already be closed.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static View popup() {
		// Waits until the latest popup is showing, so the caller gets the content of the popup its
		// click opened.
		Wait.until(() -> latestPopup() != null && latestPopup().isShowing());
		return latestPopup().getContentView();
	}

	static boolean popupShowing() {
		return latestPopup().isShowing();
	}

	static void click(AdapterView<?> view, int position) {
		// position is an adapter index; subtracting the first visible position turns it into a
		// child index, and the wait lasts until that child is laid out.
		Wait.until(() -> view.getChildCount() > position - view.getFirstVisiblePosition());
		View cell = view.getChildAt(position - view.getFirstVisiblePosition());
		view.performItemClick(cell, position, view.getItemIdAtPosition(position));
	}

	/** The shown row of the brand list that holds the brand. */
	static View row(ListView brands, String brand) {
		for (int i = 0; i < brands.getChildCount(); i++) {
			View row = brands.getChildAt(i);
			if (brand.equals(((TextView) row.findViewById(R.id.tv_car_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** The series grid that the brand's row shows, or null. */
	static GridView series(ListView brands, String brand) {
		View row = row(brands, brand);
		// Only a visible series grid counts, so a closed brand gives null and the waits keep
		// polling.
		GridView grid = row == null ? null : (GridView) row.findViewById(R.id.gv_car_type_level2);
		return grid != null && grid.getVisibility() == View.VISIBLE ? grid : null;
	}

	/** A finger on the index bar at a letter, as the bar lays the letters out. */
	static void touchIndexBar(View brands, String letter) {
		View bar = brands.findViewById(R.id.indexbar);
		// The bar's height is split into 26 equal letter slots and the touch lands in the middle
		// of one: D is at (3 + 0.5) / 26 of the height.
		float y = (letter.charAt(0) - 'A' + 0.5f) * bar.getHeight() / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// currentindex becomes visible once the bar has handled the touch.
		Wait.until(() -> brands.findViewById(R.id.currentindex).getVisibility() == View.VISIBLE);
	}

	/** What a pull past the list's end and release does: the list's refresh listener runs. */
	void pullUp() {
		try {
			// The listener is a private field of PullToRefreshBase; reading it by reflection runs
			// the refresh without any gesture.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			PullToRefreshListView list = list();
			((PullToRefreshBase.OnRefreshListener<ListView>) f.get(list)).onRefresh(list);
		} catch (ReflectiveOperationException e) {
			// A reflection failure is turned into an AssertionError, so the test fails at once.
			throw new AssertionError(e);
		}
	}
}
