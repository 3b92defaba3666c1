/*
 * Drives MainActivity's home tab under Robolectric against BackendServer, and checks what each
 * home widget shows and which screen a tap opens. launchHome builds the activity and waits until
 * the remark list has rows and the subject carousel has an adapter, so every test starts from a
 * loaded page. The view helpers then read widgets by id, unwrap adapters, or reach into the buy
 * fragment after a tap has switched tabs. Screens.started and Screens.follow read the intent an
 * activity started. The backend is started once per class and reset after each test, and the
 * static search tab container is emptied before each test.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belretra.streetuser.activity.AddressListActivity;
import com.belretra.streetuser.activity.BuyDetailsActivity;
import com.belretra.streetuser.activity.CheActActivity;
import com.belretra.streetuser.activity.FamoActivity;
import com.belretra.streetuser.activity.HomepageCycleViewDetailActivity;
import com.belretra.streetuser.activity.HomepageRemarkListActivity;
import com.belretra.streetuser.activity.RecommendActivity;
import com.belretra.streetuser.activity.ReviewActivity;
import com.belretra.streetuser.activity.SubjectRecommondDetailsActivity;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.vo.HomepageRemarkListResult.HomepageRemarkBean;
import com.common.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import testutil.Backend;
import testutil.Screens;
import testutil.Wait;

/** The home tab, run as a user: MainActivity on the home tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	/**
	 * The activity set by launchHome; view, count, pager, checked and buyTab all search it, so
	 * launchHome must run first.
	 */
	private MainActivity main;

	@BeforeClass
	public static void startBackend() {
		// Runs once for the class; resetBackend starts it again after each test in case a test
		// stopped it.
		BackendServer.ensureStarted();
	}

	@Before
	public void clearTabs() {
		// searchTabContainer is static, so conditions chosen in one test would otherwise still be
		// on the buy tab in the next, and buyTabs() would no longer start from empty.
		MyApplication.searchTabContainer.clear();
	}

	@After
	public void resetBackend() {
		// Reset after every test, so data a test stored or changed on the backend is not seen by
		// the next test.
		BackendServer.reset();
		BackendServer.ensureStarted(); // again, after a test that stopped it
	}

	private void launchHome() {
		// setup() runs create, start and resume. The wait covers only the remark list and the
		// ad_view3 pager, so tests that need another widget wait for it themselves, as at the two
		// other banner pagers or the recommended grid.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(() -> count(R.id.listviewId) > 0 && pager(R.id.ad_view3).getAdapter() != null);
	}

	private <T extends View> T view(int id) {
		// The return type is inferred from the variable it is assigned to, so a wrong type fails
		// with ClassCastException at the caller.
		return main.findViewById(id);
	}

	private int count(int id) {
		// A missing adapter counts as 0 rows, so Wait.until can poll this before the data arrives
		// without a NullPointerException.
		ListAdapter adapter = ((AdapterView<ListAdapter>) view(id)).getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The ViewPager of one of the home page's ImageCycleViews. */
	private ViewPager pager(int id) {
		// The pager is child 0 of the fl_image_cycle group. The carousel title read in
		// subjectCarouselOpensSubjectDetail is its sibling at index 1.
		return (ViewPager) ((ViewGroup) view(id).findViewById(R.id.fl_image_cycle)).getChildAt(0);
	}

	private static <A extends Activity> A open(Class<A> cls, Intent intent) {
		// Resumes a screen from a captured intent, so the test runs it with exactly the extras the
		// caller put in.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private View buyTab(int id) {
		// The buy fragment is looked up by its tag only after a tap has selected the buy tab, so
		// this waits until the fragment manager knows that tag.
		Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("buyFragment") != null);
		return main.getSupportFragmentManager().findFragmentByTag("buyFragment").getView().findViewById(id);
	}

	/** The cars the buy tab lists. */
	private List<CarDetailsBean> buyList() {
		// adapterOf drops the header wrapper of the pull list. A null adapter stops the loop at
		// once and yields an empty list, which the Wait.until(!isEmpty) calls poll on.
		ListAdapter adapter = adapterOf((PullToRefreshListView) buyTab(R.id.listviewId));
		List<CarDetailsBean> cars = new ArrayList<CarDetailsBean>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			cars.add((CarDetailsBean) adapter.getItem(i));
		}
		return cars;
	}

	/** The condition tabs the buy tab shows. */
	private List<String> buyTabs() {
		// Unlike buyList, this expects the grid to have an adapter already; callers use it only
		// after the buy list has loaded or the tab has been opened.
		ListAdapter adapter = ((GridView) buyTab(R.id.gv_tab_container)).getAdapter();
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			tabs.add(((CommonSearchConditionBean) adapter.getItem(i)).getmValue());
		}
		return tabs;
	}

	/** The image view shows the stand-in's picture (32 px wide), not the 16 px placeholder home_bg. */
	private static boolean showsPicture(ImageView image) {
		// Width 32 tells the loaded picture from the 16 px placeholder; a drawable of another type
		// fails the instanceof test before the cast is made.
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32;
	}

	private boolean checked(int id) {
		return ((RadioButton) view(id)).isChecked();
	}

	@Test
	public void bannersShowPicturesAndTopTapOpensActivityPage() {
		launchHome();
		// launchHome waits only for ad_view3, so the top and middle banner pagers are awaited
		// here.
		Wait.until(() -> pager(R.id.ad_view).getAdapter() != null && pager(R.id.ad_view2).getAdapter() != null);
		assertEquals(3, pager(R.id.ad_view).getAdapter().getCount());
		assertEquals(2, pager(R.id.ad_view2).getAdapter().getCount());
		ImageView top = (ImageView) pager(R.id.ad_view).getChildAt(0);
		ImageView middle = (ImageView) pager(R.id.ad_view2).getChildAt(0);
		Wait.until(() -> showsPicture(top) && showsPicture(middle));

		// A tap on the middle banner starts nothing. Only the top banner opens CheActActivity,
		// whose back button then finishes it.
		middle.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		top.performClick();
		CheActActivity act = Screens.follow(main, CheActActivity.class);
		assertNotNull(((ImageView) act.findViewById(R.id.iv_huodong)).getDrawable());
		act.findViewById(R.id.iv_back).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void subjectCarouselOpensSubjectDetail() {
		launchHome();
		ViewPager subjects = pager(R.id.ad_view3);
		assertEquals(3, subjects.getAdapter().getCount());
		// The title TextView sits next to the pager inside the same parent, at index 1.
		TextView title = (TextView) ((ViewGroup) subjects.getParent()).getChildAt(1);
		assertEquals("十万元内家用轿车推荐", title.getText().toString());
		Wait.until(() -> showsPicture((ImageView) subjects.getChildAt(0)));

		subjects.getChildAt(0).performClick();
		Intent intent = Screens.started(main, SubjectRecommondDetailsActivity.class);
		// The extra named homepageSubjectBean holds the subject id "1" as a string.
		assertEquals("1", intent.getStringExtra("homepageSubjectBean"));
		SubjectRecommondDetailsActivity detail = open(SubjectRecommondDetailsActivity.class, intent);
		WebView web = detail.findViewById(R.id.wv_content);
		// The detail page loads its HTML into the WebView asynchronously through
		// loadDataWithBaseURL, so the shadow records the call only later.
		Wait.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("朗逸、卡罗拉、轩逸"));
	}

	@Test
	public void quickFilterSearchesBuyTabAndAllClears() {
		launchHome();
		FragmentManager fm = main.getSupportFragmentManager(); // the home view is made again
		// Detaching and attaching again destroys the fragment's view and builds it again, so the
		// quick-filter grid below is checked on a rebuilt view. executePendingTransactions makes
		// each step run now.
		fm.beginTransaction().detach(fm.findFragmentByTag("homeFragment")).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(fm.findFragmentByTag("homeFragment")).commit();
		fm.executePendingTransactions();
		GridView grid = view(R.id.nsgv);
		assertEquals(16, grid.getAdapter().getCount());
		// The arguments are the view (null), position 4 and id 4. Position 4 of the 16 cells is
		// the 5-8 range, so the app switches to the buy tab with that single condition tab.
		grid.performItemClick(null, 4, 4); // 5-8万
		assertTrue(checked(R.id.rb_buy_car));
		Wait.until(() -> !buyList().isEmpty());
		assertEquals(Arrays.asList("5-8万"), buyTabs());
		for (CarDetailsBean car : buyList()) {
			// Each listed price must lie in the chosen range, both ends included.
			double price = Double.parseDouble(car.getP_price());
			assertTrue(car.getP_name() + " " + price, price >= 5 && price <= 8);
		}

		((RadioButton) view(R.id.rb_home)).setChecked(true);
		// Position 15, the last of the 16 cells, clears every condition, so the buy list must
		// again hold a car priced above 8.
		grid.performItemClick(null, 15, 15); // 全部
		assertTrue(checked(R.id.rb_buy_car));
		assertTrue(buyTabs().isEmpty());
		Wait.until(() -> buyList().stream().anyMatch(car -> Double.parseDouble(car.getP_price()) > 8));
	}

	@Test
	public void keywordSearchesBuyTabAndBlankDoesNothing() {
		launchHome();
		EditText keyword = view(R.id.et_keyword);
		keyword.requestFocus();
		// requestFocus alone does not change what getCurrentFocus returns in Robolectric, so the
		// shadow is told which view has focus.
		shadowOf(main).setCurrentFocus(keyword);
		// With blank text the search action leaves the home tab selected.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(checked(R.id.rb_home));

		keyword.setText("无此车"); // the buy tab opens on an empty search; 大图 then has nothing to show
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Wait.until(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// Toggling the list mode twice goes to the other layout and back. Neither layout has
		// anything to show, and the list stays empty.
		buyTab(R.id.switchview).performClick();
		buyTab(R.id.switchview).performClick();
		assertTrue(buyList().isEmpty());
		((RadioButton) view(R.id.rb_home)).setChecked(true);

		// The keyword is trimmed before use: the tab reads "朗逸" without spaces, the box is cleared
		// and the buy tab is selected.
		keyword.setText(" 朗逸 ");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("", keyword.getText().toString());
		assertTrue(checked(R.id.rb_buy_car));
		assertEquals(Arrays.asList("朗逸"), buyTabs());
		Wait.until(() -> !buyList().isEmpty());
		for (CarDetailsBean car : buyList()) {
			assertTrue(car.getP_name(), car.getP_name().contains("朗逸"));
		}
	}

	@Test
	public void recommendedStripOpensCarDetails() {
		launchHome();
		// The recommended grid loads apart from launchHome's wait, and every car in it has issuper
		// "1".
		Wait.until(() -> count(R.id.grid) > 0);
		GridView grid = view(R.id.grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			assertEquals("1", ((CarDetailsBean) grid.getAdapter().getItem(i)).getIssuper());
		}
		// The second car is tapped, and the carDetails extra of the started BuyDetailsActivity
		// must carry that car's id.
		grid.performItemClick(null, 1, 1);
		CarDetailsBean car = (CarDetailsBean) Screens.started(main, BuyDetailsActivity.class).getSerializableExtra("carDetails");
		assertEquals(((CarDetailsBean) grid.getAdapter().getItem(1)).getP_id(), car.getP_id());
	}

	@Test
	public void remarksListAndReviewDetail() {
		launchHome();
		ListView remarks = view(R.id.listviewId);
		// The home page shows 3 remarks, while the full list at tr_remark_list shows 4.
		assertEquals(3, remarks.getAdapter().getCount());
		// The row is built through the adapter rather than taken from the list, so its text and
		// picture grid can be read without a layout pass.
		View row = remarks.getAdapter().getView(0, null, remarks);
		assertEquals("朗逸开了一个月", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2, ((GridView) row.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		remarks.performItemClick(null, 0, 0);
		ReviewActivity review = Screens.follow(main, ReviewActivity.class);
		LinearLayout pics = review.findViewById(R.id.ll_phone);
		// The two pictures of the first remark become two children of ll_phone once the review
		// screen has loaded them.
		Wait.until(() -> pics.getChildCount() == 2);
		assertEquals("138****8000", ((TextView) review.findViewById(R.id.review_name)).getText().toString());
		assertEquals("车况和描述一致，手续办得很快。", ((TextView) review.findViewById(R.id.tv_content)).getText().toString());

		// The full remark list is opened from main, not from the review screen.
		view(R.id.tr_remark_list).performClick();
		HomepageRemarkListActivity all = Screens.follow(main, HomepageRemarkListActivity.class);
		ListView list = all.findViewById(R.id.lv_remark_list);
		Wait.until(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		// Row 3 of the full list is the remark whose review_id is "4".
		list.performItemClick(null, 3, 3);
		HomepageRemarkBean bean = (HomepageRemarkBean) Screens.started(all, ReviewActivity.class).getSerializableExtra("homepageRemarkBean");
		assertEquals("4", bean.getReview_id());
	}

	@Test
	public void locationLabelAndAddressPicker() {
		launchHome();
		TextView label = view(R.id.tv_address);
		SPUtil sp = SPUtil.getInstance(main);
		// Location lookup is asynchronous and ends by storing address_id "3" in SPUtil; the label
		// then names that province.
		Wait.until(() -> "3".equals(sp.read("address_id", null)));
		assertEquals("广东省", label.getText().toString());

		label.performClick();
		// The picker receives the current province name in the address extra.
		Intent request = Screens.started(main, AddressListActivity.class);
		assertEquals("广东省", request.getStringExtra("address"));
		AddressListActivity picker = open(AddressListActivity.class, request);
		ListView provinces = picker.findViewById(R.id.lv_address);
		Wait.until(() -> provinces.getAdapter().getCount() == 5);
		// Of the 5 provinces, position 3 is 浙江. The picker finishes with RESULT_OK and returns the
		// chosen name in the same extra.
		provinces.performItemClick(null, 3, 3); // 浙江
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("浙江", result.getStringExtra("address"));

		// Hands the picker's result back to main as if the picker had returned, which updates the
		// label and stores address_id "4".
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals("浙江", label.getText().toString());
		assertEquals("4", sp.read("address_id", null));
		((RadioButton) view(R.id.rb_buy_car)).setChecked(true);
		// The buy tab loaded after the change lists only cars whose address names a city in the
		// new province.
		Wait.until(() -> !buyList().isEmpty());
		for (CarDetailsBean car : buyList()) {
			assertTrue(car.getAddress(), car.getAddress().matches(".*(杭州|宁波).*"));
		}
	}

	@Test
	public void buySellButtonsAndConsultDialogs() {
		launchHome();
		view(R.id.tv_maiche2).performClick();
		// Each consult button shows the same two-button dialog with its own message. The negative
		// button closes the first dialog before the second is opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("咨询 400-000-0002", ((TextView) dialog.findViewById(R.id.dialog_twobtn_msgTvId)).getText().toString());
		dialog.findViewById(R.id.dialog_twobtn_negBtnId).performClick();
		view(R.id.tv_maiche1).performClick();
		assertEquals("咨询 400-000-0001",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_twobtn_msgTvId)).getText().toString());

		// btn_maiche selects the buy tab and btn_maiche1 the sell tab. The home tab is selected
		// again in between.
		view(R.id.btn_maiche).performClick();
		assertTrue(checked(R.id.rb_buy_car));
		((RadioButton) view(R.id.rb_home)).setChecked(true);
		view(R.id.btn_maiche1).performClick();
		assertTrue(checked(R.id.rb_sell_car));
	}

	@Test
	public void allRecommendedListPullsUpNextArgue() {
		launchHome();
		view(R.id.tv_qbtj).performClick();
		RecommendActivity rec = Screens.follow(main, RecommendActivity.class);
		PullToRefreshListView list = rec.findViewById(R.id.lv_refresh);
		Wait.until(() -> adapterOf(list).getCount() > 0);
		// Size of the first page; every car in it must have issuper "1".
		int first = adapterOf(list).getCount();
		for (int i = 0; i < first; i++) {
			assertEquals("1", ((CarDetailsBean) adapterOf(list).getItem(i)).getIssuper());
		}
		Backend.stop(); // a failed pull stops its spinner and the next pull asks for the same argue
		// Pulled while the backend is down: the spinner has to stop even though the request
		// failed.
		pullUp(list);
		Wait.until(() -> !list.isRefreshing());
		// With the backend back, the next pull adds a second page after the first, whose first car
		// has ishurry "1".
		BackendServer.ensureStarted();
		pullUp(list);
		Wait.until(() -> adapterOf(list).getCount() > first);
		assertEquals("1", ((CarDetailsBean) adapterOf(list).getItem(first)).getIshurry());

		// The list position is shifted by the header views the pull list adds, so this taps the
		// adapter's item 1. The id argument is not used.
		list.getRefreshableView().performItemClick(null, 1 + list.getRefreshableView().getHeaderViewsCount(), 0);
		CarDetailsBean car = (CarDetailsBean) Screens.started(rec, BuyDetailsActivity.class).getSerializableExtra("carDetails");
		assertEquals(((CarDetailsBean) adapterOf(list).getItem(1)).getP_id(), car.getP_id());
	}

	@Test
	public void famoFormChecksInputStoresRequestAndFaqExpands() {
		launchHome();
		// btn_chamo opens FamoActivity, whose form is checked first for input and then for what
		// the backend stores.
		view(R.id.btn_chamo).performClick();
		FamoActivity famo = Screens.follow(main, FamoActivity.class);
		EditText phone = famo.findViewById(R.id.et_phone);
		EditText model = famo.findViewById(R.id.et_carx);
		View submit = famo.findViewById(R.id.tv_update);

		// A 7-digit phone number is refused. A valid number with an empty model is refused next,
		// and neither attempt stores anything.
		phone.setText("1380013");
		model.setText("朗逸");
		submit.performClick();
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138000");
		model.setText("");
		submit.performClick();
		assertEquals("请输入车型!", ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.records("customs").isEmpty());

		model.setText("朗逸");
		((EditText) famo.findViewById(R.id.et_color)).setText("白色");
		((CheckBox) famo.findViewById(R.id.cb_zidong)).setChecked(true);
		// A valid submit stores one customs record. The checked cb_zidong box is stored as BSX
		// "J".
		submit.performClick();
		Wait.until(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> stored = BackendServer.records("customs").get(0);
		assertEquals("13800138000", stored.get("phone"));
		assertEquals("朗逸", stored.get("carModel"));
		assertEquals("白色", stored.get("color"));
		assertEquals("J", stored.get("BSX"));

		ExpandableListView faq = famo.findViewById(R.id.sell_expandablelistview);
		// The FAQ loads asynchronously. Group 3 is built through the adapter to read its label
		// without a layout pass.
		Wait.until(() -> faq.getExpandableListAdapter() != null);
		assertEquals(4, faq.getExpandableListAdapter().getGroupCount());
		View fourth = faq.getExpandableListAdapter().getGroupView(3, false, null, faq);
		assertEquals("Q4", ((TextView) fourth.findViewById(R.id.tv)).getText().toString());
		// With no group expanded, list position 1 is group 1, so this tap expands it.
		faq.performItemClick(null, 1, 1);
		assertTrue(faq.isGroupExpanded(1));
		TextView answer = (TextView) faq.getExpandableListAdapter().getChildView(1, 0, true, null, faq);
		assertEquals("一个工作日内电话联系你。", answer.getText().toString());
	}

	@Test
	public void bannerDetailShowsHtmlAndIsDeclared() throws Exception {
		// A plain Activity, never set up, serves only as the context of the intent.
		Activity caller = Robolectric.buildActivity(Activity.class).get();
		// getActivityInfo throws for a component missing from the manifest, which fails the test;
		// that is why the method throws Exception.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), HomepageCycleViewDetailActivity.class), 0));
		HomepageCycleViewDetailActivity detail = open(HomepageCycleViewDetailActivity.class,
				new Intent(caller, HomepageCycleViewDetailActivity.class).putExtra("id", "2"));
		WebView web = detail.findViewById(R.id.wv_content);
		Wait.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("诚信车源"));
		// A key other than back must leave the screen open.
		detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(detail.isFinishing());
	}

	private static ListAdapter adapterOf(PullToRefreshListView list) {
		// When a list has header or footer views, getAdapter returns a HeaderViewListAdapter, so
		// the data adapter is unwrapped. A list without an adapter gives null.
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A finger drags the list up, again and again, until the drag at its end lets go into a refresh. */
	private static void pullUp(PullToRefreshListView list) {
		// Up to 10 gestures, stopping once a refresh has started. If none starts, it returns
		// quietly and the caller's Wait.until fails instead.
		for (int i = 0; i < 10 && !list.isRefreshing(); i++) {
			long t = SystemClock.uptimeMillis();
			// Each gesture goes down at y 400, moves up in 20 px steps from 380 to 0 (20 moves
			// timed t+20 to t+400), and lifts at y 0.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
			for (int y = 380; y >= 0; y -= 20) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 0, 0));
		}
	}
}
