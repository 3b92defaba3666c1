/*
 * Robolectric tests for the Mine tab and the login, register, forgot-password, feedback,
 * favourites and history screens, run against BackendServer's seeded data. setUp starts the
 * server, clears the static login and opens MainActivity on the Mine tab. tearDown resets the
 * server tables and the login so no test leaks state into another. Screens are driven by clicks
 * and typed text, started activities are built from the intents the shadows record, and results
 * are checked both on screen (rows, toasts, dialog titles) and in BackendServer's tables.
 * Wait.until polls for the asynchronous HTTP replies, and the helpers at the bottom share the
 * login, SMS-code and list-reading steps.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.activity.BuyDetailsActivity;
import com.belretra.streetuser.activity.CollectionActivity;
import com.belretra.streetuser.activity.FeedbackActivity;
import com.belretra.streetuser.activity.ForgetActivity;
import com.belretra.streetuser.activity.LoginActivity;
import com.belretra.streetuser.activity.LookActivity;
import com.belretra.streetuser.activity.RegisterActivity;
import com.belretra.streetuser.activity.ScanRecordActivity2;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.bean.Collectionbean;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.fragment.MyFragment;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.util.MD5Utils;
import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testutil.Backend;
import testutil.Screens;
import testutil.Wait;

/** Mine tab and the account screens, driven from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String USER = "13800138000"; // user 1 of the backend data, password 123456

	private MainActivity main;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		// The logged-in user is a static field, so it is cleared before each test; otherwise a
		// login from an earlier test would skip the login screens.
		MyApplication.userLoginInfoBean = null;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Every test starts on the Mine tab; settle lets its first layout and any request finish
		// before the test clicks.
		main.findViewById(R.id.rb_mine).performClick();
		Wait.settle();
	}

	@After
	public void tearDown() {
		// Resetting the tables undoes registrations, deletions and password changes, so every test
		// sees the same seeded rows.
		BackendServer.reset();
		MyApplication.userLoginInfoBean = null;
	}

	@Test
	public void mineTabShowsLoginStateAndGatesRows() {
		// Logged out, the header shows the login prompt, and a gated row starts LoginActivity for
		// a result instead of its own screen.
		assertEquals("点击登录", text(main, R.id.name));
		main.findViewById(R.id.collection).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(MyFragment.REQUEST_LOGIN, request.requestCode);

		main.findViewById(R.id.my_avatar).performClick();
		request = shadowOf(main).getNextStartedActivityForResult();
		logIn(request.intent, USER, "123456");
		// The login completed inside logIn, but the header only changes once MainActivity receives
		// RESULT_OK for the recorded request.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(USER, text(main, R.id.name));
		ImageView avatar = (ImageView) main.findViewById(R.id.my_avatar); // the user's picture (32 px) replaces the default
		Wait.until(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32);

		// rows and screens are parallel arrays. The delete and tv_del rows both open
		// ScanRecordActivity2 and are told apart by the isScanRecord extra: false for delete
		// (favourites) and true for tv_del (history).
		int[] rows = {R.id.collection, R.id.look, R.id.delete, R.id.tv_del, R.id.feedback};
		Class<?>[] screens = {CollectionActivity.class, LookActivity.class, ScanRecordActivity2.class,
				ScanRecordActivity2.class, FeedbackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each iteration reads the one
			// its own click started.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == ScanRecordActivity2.class) {
				assertTrue(next.hasExtra("isScanRecord"));
				assertEquals(rows[i] == R.id.tv_del, next.getBooleanExtra("isScanRecord", false));
			}
		}
	}

	@Test
	public void registerWithSmsCode() {
		// The local checks run in order (empty number, invalid number, password mismatch, wrong
		// code), and each shows its toast at once, without waiting for a request.
		RegisterActivity reg = fromLogin(R.id.login_register, RegisterActivity.class);
		reg.findViewById(R.id.getcode).performClick();
		assertEquals(reg.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
		// Seven digits fail the phone check before any code is requested.
		type(reg, R.id.register_user, "1391234");
		reg.findViewById(R.id.getcode).performClick();
		assertEquals(reg.getString(R.string.invalidate_phone), ShadowToast.getTextOfLatestToast());

		String code = sendCode(reg, R.id.register_user, "13912345678");
		type(reg, R.id.register_phonecode, "000000");
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_againpwd, "abc124");
		reg.findViewById(R.id.register_btn).performClick();
		// The code is also wrong at this point, so seeing the password toast shows that the
		// password comparison comes before the code comparison.
		assertEquals(reg.getString(R.string.Password_not_is_same), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_againpwd, "abc123");
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals(reg.getString(R.string.Code_not_is_same), ShadowToast.getTextOfLatestToast());

		type(reg, R.id.register_phonecode, code);
		reg.findViewById(R.id.register_btn).performClick();
		// Registration waits for the backend, and the stored password is MD5Utils.md5 of the typed
		// text, not the text itself.
		Wait.until(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MD5Utils.md5("abc123"), user("13912345678").get("user_login_pwd"));

		// A second registration of the same number gets a fresh code and passes every local check,
		// even a one-character password, so only the backend refuses it and the screen stays open.
		RegisterActivity again = fromLogin(R.id.login_register, RegisterActivity.class);
		code = sendCode(again, R.id.register_user, "13912345678");
		type(again, R.id.register_phonecode, code);
		type(again, R.id.register_pwd, "x");
		type(again, R.id.register_againpwd, "x");
		again.findViewById(R.id.register_btn).performClick();
		Wait.until(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void loginChecksSavesStateAndRestoresOnRestart() {
		main.findViewById(R.id.name).performClick();
		// Built from the recorded intent, so finishing the screen sets a result code that the test
		// can read.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Five digits fail the phone check; with a valid number the empty password is caught next.
		// Neither step sends a request.
		type(login, R.id.login_user, "12345");
		login.findViewById(R.id.login_login).performClick();
		assertEquals(login.getString(R.string.invalidate_phone), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_user, USER);
		login.findViewById(R.id.login_login).performClick();
		assertEquals(login.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());

		// A wrong password reaches the backend and shows a dialog with the failure title, while
		// the static user stays null.
		type(login, R.id.login_pwd, "wrong");
		login.findViewById(R.id.login_login).performClick();
		Wait.until(() -> failureDialogTitle() != null);
		assertEquals("登录失败", failureDialogTitle());
		assertNull(MyApplication.userLoginInfoBean);

		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_login).performClick();
		// On success the screen sets RESULT_OK, stores user 1 in the static field, and saves the
		// MD5 of the password under the pw preference key.
		Wait.until(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1", MyApplication.userLoginInfoBean.getUser_id());
		assertEquals(MD5Utils.md5("123456"), SharedPreferencesUtil.GetSharedPreferences(login).getString("pw", ""));

		MyApplication.userLoginInfoBean = null; // a new start of the app reads the saved login
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		// The id returns although the static field was cleared, so the application's start-up
		// restores the login from what was saved.
		assertEquals("1", MyApplication.userLoginInfoBean.getUser_id());
	}

	@Test
	public void forgotPasswordChangesIt() {
		// The code goes to the registered number; after the change the backend holds the MD5 of
		// the new password.
		ForgetActivity forget = fromLogin(R.id.login_forget, ForgetActivity.class);
		String code = sendCode(forget, R.id.forget_user, USER);
		type(forget, R.id.forget_phonecode, code);
		type(forget, R.id.forget_pwd, "654321");
		forget.findViewById(R.id.forget_btn).performClick();
		Wait.until(forget::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(MD5Utils.md5("654321"), user(USER).get("user_login_pwd"));

		// A login screen built without an intent shows that the old password now fails and the new
		// one logs in as user 1.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user, USER);
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_login).performClick();
		Wait.until(() -> failureDialogTitle() != null);
		type(login, R.id.login_pwd, "654321");
		login.findViewById(R.id.login_login).performClick();
		Wait.until(login::isFinishing);
		assertEquals("1", MyApplication.userLoginInfoBean.getUser_id());
	}

	@Test
	public void feedbackIsStoredForTheUser() {
		// openRow logs in first, so the feedback is stored against user 1.
		FeedbackActivity feedback = (FeedbackActivity) openRow(R.id.feedback);
		// The submit button is found by its shown text; an empty opinion is refused locally with a
		// toast.
		byText(feedback.getWindow().getDecorView(), "提交").performClick();
		assertEquals("意见不能为空！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edit, "希望多一些新能源车");
		byText(feedback.getWindow().getDecorView(), "提交").performClick();
		Wait.until(feedback::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The feedback table is expected to start empty after reset, so the new row is at index 0.
		Map<String, String> row = BackendServer.records("feedback").get(0);
		assertEquals("1", row.get("user_id"));
		assertEquals("希望多一些新能源车", row.get("content"));
	}

	@Test
	public void favouritesAndHistoryListWithRefreshAndPaging() {
		// Both lists show user 1's rows newest first, in pages of 10; checkPagedList exercises
		// paging and refresh on each.
		CollectionActivity collection = (CollectionActivity) openRow(R.id.collection);
		checkPagedList(collection.findViewById(R.id.record_list), newestFirst("collections"));
		LookActivity look = (LookActivity) openRow(R.id.look);
		checkPagedList(look.findViewById(R.id.look_list), newestFirst("records"));
		// offline, the favourites come from the cache of the last page shown
		shadowOf((ConnectivityManager) look.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// checkPagedList ended by refreshing back to the first page, so with no active network the
		// reopened favourites show only those 10 cached rows, not the full list.
		assertEquals(newestFirst("collections").subList(0, 10), rows(openRow(R.id.collection).findViewById(R.id.record_list)));
	}

	@Test
	public void manageListsDeleteRowsClearAndOpenDetails() throws Exception {
		// The delete row opens the favourites manager; swipeDeleteFirst removes the newest
		// favourite both on screen and in the backend.
		ScanRecordActivity2 favourites = (ScanRecordActivity2) openRow(R.id.delete);
		assertEquals("我的收藏", text(favourites, R.id.title_text));
		ListView favouriteList = swipeDeleteFirst(favourites, "collections");
		// left is the remaining favourites, newest first, so screen rows 0 and 1 hold left.get(0)
		// and left.get(1).
		List<String> left = newestFirst("collections");
		for (int i = 0; i < 2; i++) { // a second delete before the first answer is shown: each takes its own car
			// ListView children exist only for visible rows, so the child index is the adapter
			// position minus the first visible position.
			View row = favouriteList.getChildAt(favouriteList.getHeaderViewsCount() + i - favouriteList.getFirstVisiblePosition());
			((SwipeLayout) row.findViewById(R.id.swipe)).open(false);
			row.findViewById(R.id.tv_del).performClick();
			// Polls up to 500 times at 20 ms, about 10 s, until the backend no longer holds that
			// car, so the second tap happens while the first reply is still queued.
			for (int t = 0; t < 500 && newestFirst("collections").contains(left.get(i)); t++) {
				Thread.sleep(20); // the backend has deleted it; the answer waits for the main thread
			}
		}
		// After both replies run, two rows are gone and the screen order still matches the backend
		// order.
		Wait.until(() -> rows(favouriteList).size() == left.size() - 2);
		assertEquals(left.subList(2, left.size()), newestFirst("collections"));
		assertEquals(newestFirst("collections"), rows(favouriteList));

		// tv_del opens the same screen class in history mode.
		ScanRecordActivity2 history = (ScanRecordActivity2) openRow(R.id.tv_del);
		assertEquals("浏览记录", text(history, R.id.title_text));
		ListView list = swipeDeleteFirst(history, "records");
		// Clicks the first data row past the headers; the details intent carries a CarDetailsBean
		// whose p_id is that row's.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent details = shadowOf(history).getNextStartedActivity();
		assertEquals(BuyDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(rows(list).get(0), ((CarDetailsBean) details.getSerializableExtra("carDetails")).getP_id());

		// Emptying history clears only records: favourites keep 9 rows, which is 12 seeded minus
		// the swipe delete and the two taps.
		history.findViewById(R.id.tv_empty).performClick();
		Wait.until(() -> "清空成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows(list).isEmpty());
		assertTrue(newestFirst("records").isEmpty());
		assertEquals(9, newestFirst("collections").size());

		Backend.stop(); // a refresh whose request fails stops its spinner
		PullToRefreshListView pull = history.findViewById(R.id.list);
		// Dragging from y 10 down to 400 at the top starts a refresh; with the server stopped, the
		// network toast appears and refreshing ends.
		drag(pull, 10, 400);
		Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith("网络不给力！"));
		assertFalse(pull.isRefreshing());
	}

	// ---- rules and branches

	@Test
	public void registerChecksNumberAndCode() {
		// getting a code accepts any 11 digits, registering only mobile numbers; a code only counts for the number it went to
		RegisterActivity reg = fromLogin(R.id.login_register, RegisterActivity.class);
		// 17012345678 passes every check, while 12012345678 below has 11 digits and is still
		// refused at registration with the invalid-number toast.
		type(reg, R.id.register_user, "17012345678");
		type(reg, R.id.register_phonecode, "0"); // no code sent yet
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_againpwd, "abc123");
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals(reg.getString(R.string.Code_not_is_same), ShadowToast.getTextOfLatestToast());
		String code = sendCode(reg, R.id.register_user, "17012345678");
		type(reg, R.id.register_phonecode, code);
		type(reg, R.id.register_user, "12012345678");
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals("输入的手机号不合法！", ShadowToast.getTextOfLatestToast());
		// Changing one digit keeps a valid number, but the code was sent to the number ending 678,
		// so it does not match.
		type(reg, R.id.register_user, "17012345679");
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals(reg.getString(R.string.Code_not_is_same), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_user, "17012345678");
		reg.findViewById(R.id.register_btn).performClick();
		Wait.until(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The seeded user plus the new one make 2.
		assertEquals(2, BackendServer.records("users").size());
		// user() throws AssertionError when the number has no row, so this call is itself the
		// check.
		user("17012345678");
	}

	@Test
	public void forgetRefusesCodeWhenNoneWasSentOrForAnotherNumber() {
		ForgetActivity forget = fromLogin(R.id.login_forget, ForgetActivity.class);
		type(forget, R.id.forget_user, USER);
		// No code has been sent yet, so any typed code is refused locally.
		type(forget, R.id.forget_phonecode, "0");
		type(forget, R.id.forget_pwd, "1");
		forget.findViewById(R.id.forget_btn).performClick();
		assertEquals(forget.getString(R.string.Code_not_is_same), ShadowToast.getTextOfLatestToast());

		String other = "13911112222"; // not registered
		// The code goes to an unregistered number, and the empty password is reported before the
		// code is compared.
		type(forget, R.id.forget_phonecode, sendCode(forget, R.id.forget_user, other));
		type(forget, R.id.forget_pwd, "");
		forget.findViewById(R.id.forget_btn).performClick();
		assertEquals(forget.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_pwd, "1");
		// Switching back to the registered number makes the code belong to another number, so it
		// is refused and USER's password stays 123456 even after settling.
		type(forget, R.id.forget_user, USER);
		forget.findViewById(R.id.forget_btn).performClick();
		assertEquals(forget.getString(R.string.Code_not_is_same), ShadowToast.getTextOfLatestToast());
		Wait.settle();
		assertEquals(MD5Utils.md5("123456"), user(USER).get("user_login_pwd"));

		type(forget, R.id.forget_user, other); // the backend knows no such user: code 2
		forget.findViewById(R.id.forget_btn).performClick();
		Wait.until(() -> "密码修改失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The backend refusal shows a toast, leaves the latest dialog no longer showing, and keeps
		// the screen open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(forget.isFinishing());
	}

	@Test
	public void emptyHistoryTellsNoMoreRecords() {
		ScanRecordActivity2 scan = (ScanRecordActivity2) openRow(R.id.tv_del);
		ListView list = ((PullToRefreshListView) scan.findViewById(R.id.list)).getRefreshableView();
		// The history list fills with user 1's 12 records before tv_empty clears them in the
		// backend.
		Wait.until(() -> rows(list).size() == 12);
		scan.findViewById(R.id.tv_empty).performClick();
		Wait.until(() -> newestFirst("records").isEmpty());

		LookActivity look = (LookActivity) openRow(R.id.look);
		// With no records, LookActivity shows the no-more toast and hides its list, and reopening
		// the manager shows the no-data toast.
		Wait.until(() -> "没有更多记录了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, look.findViewById(R.id.look_list).getVisibility());
		openRow(R.id.tv_del);
		Wait.until(() -> "没有数据!".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- helpers

	/** Waits for the user's whole list, swipes the first row open and taps its delete. */
	private static ListView swipeDeleteFirst(ScanRecordActivity2 scan, String table) {
		ListView list = ((PullToRefreshListView) scan.findViewById(R.id.list)).getRefreshableView();
		List<String> expected = newestFirst(table);
		int first = list.getHeaderViewsCount(); // list position of the first row
		// Waits until every row is loaded and at least one data row is laid out, so getChildAt
		// below finds a real row.
		Wait.until(() -> rows(list).size() == expected.size() && list.getLastVisiblePosition() > first);
		assertEquals(expected, rows(list));
		// The child index is the list position minus the first visible position, because children
		// exist only for visible rows.
		View row = list.getChildAt(first - list.getFirstVisiblePosition());
		((SwipeLayout) row.findViewById(R.id.swipe)).open(false);
		row.findViewById(R.id.tv_del).performClick();
		// Returns once the reply has removed exactly one row; the backend then holds the remaining
		// rows in the same order.
		Wait.until(() -> rows(list).size() == expected.size() - 1);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(expected.subList(1, expected.size()), newestFirst(table));
		assertEquals(newestFirst(table), rows(list));
		return list;
	}

	/**
	 * Expects a first page of 10 rows, then a pull-up load of the rest, then a pull-down back to
	 * 10; expected needs at least 10 entries or subList throws.
	 */
	private static void checkPagedList(View view, List<String> expected) {
		ListView list = (ListView) view;
		Wait.until(() -> rows(list).size() == 10);
		assertEquals(expected.subList(0, 10), rows(list));
		// at the bottom, pulling up loads the next page
		list.setSelection(list.getCount() - 1);
		Wait.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		Backend.stop(); // a failed load-more stops its footer and keeps the page
		// Dragging from y 400 up to 40 at the bottom asks for more rows; the first try fails
		// against the stopped server, and the second loads the rest, e.g. 12 rows as 10 plus 2.
		drag(list, 400, 40);
		Wait.settle();
		BackendServer.ensureStarted();
		drag(list, 400, 40);
		Wait.until(() -> rows(list).size() == expected.size());
		assertEquals(expected, rows(list));
		// pull down: back to the first page
		list.setSelection(0);
		Wait.until(() -> list.getFirstVisiblePosition() == 0);
		drag(list, 10, 400);
		Wait.until(() -> rows(list).size() == 10);
		assertEquals(expected.subList(0, 10), rows(list));
	}

	/** The shown TextView with that text under root, or null. */
	private static View byText(View root, String text) {
		// isShown skips hidden views, and the search is depth first, so the first match in child
		// order wins.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger drag on the list from one height to another, in steps. */
	private static void drag(View list, int fromY, int toY) {
		// All events share down time t. Ten MOVE steps 10 ms apart cover the distance linearly,
		// e.g. 400 to 40 moves 36 px per step, and UP follows at t+110.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** p_ids of the list's rows as they are shown. */
	private static List<String> rows(ListView list) {
		List<String> ids = new ArrayList<>();
		// Without an adapter nothing is loaded yet, and the empty result lets Wait.until keep
		// polling.
		if (list.getAdapter() == null) {
			return ids;
		}
		// Count and positions include headers and footers; items that are not car beans are
		// skipped, so only data rows are listed.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof CarDetailsBean) {
				ids.add(((CarDetailsBean) item).getP_id());
			} else if (item instanceof Collectionbean) {
				ids.add(((Collectionbean) item).getP_id());
			}
		}
		return ids;
	}

	/** User 1's cars in a backend table, newest first. */
	private static List<String> newestFirst(String table) {
		List<String> ids = new ArrayList<>();
		for (Map<String, String> r : BackendServer.records(table)) {
			if ("1".equals(r.get("user_id"))) {
				// Inserting each id at index 0 reverses the table's order, so the last stored row
				// comes first; rows of other users are ignored.
				ids.add(0, r.get("p_id"));
			}
		}
		return ids;
	}

	/** Taps a row of the Mine tab (logging in first when needed) and opens the screen it starts. */
	private Activity openRow(int row) {
		// Gated rows would otherwise open the login screen; once logIn finishes the static user is
		// set, so the row opens its own screen.
		if (MyApplication.userLoginInfoBean == null) {
			main.findViewById(R.id.name).performClick();
			logIn(shadowOf(main).getNextStartedActivityForResult().intent, USER, "123456");
		}
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	/** Opens the login screen from the Mine tab header, taps a view there and opens the screen it starts. */
	private <T extends Activity> T fromLogin(int view, Class<T> screen) {
		main.findViewById(R.id.name).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		login.findViewById(view).performClick();
		return Screens.follow(login, screen);
	}

	/** Taps the get-code button and reads the code from the SMS the backend received. */
	private static String sendCode(Activity a, int phoneField, String phone) {
		type(a, phoneField, phone);
		// Remembering the previous SMS keeps a code from an earlier send from being mistaken for
		// the new one.
		String before = BackendServer.lastSms(phone);
		a.findViewById(R.id.getcode).performClick();
		// The wait also covers the get-code button being disabled, so the screen has handled the
		// reply before the toast is read.
		Wait.until(() -> BackendServer.lastSms(phone) != null && !BackendServer.lastSms(phone).equals(before)
				&& !a.findViewById(R.id.getcode).isEnabled());
		assertEquals(a.getString(R.string.sending_validate_code_success), ShadowToast.getTextOfLatestToast());
		// The code is the last six digits of the message, e.g. a text ending in 482913 yields
		// 482913.
		Matcher m = Pattern.compile("(\\d{6})$").matcher(BackendServer.lastSms(phone));
		assertTrue(m.find());
		return m.group(1);
	}

	private static void logIn(Intent intent, String phone, String pwd) {
		// Built from the caller's intent so the result goes to whoever started it; returns only
		// after the login succeeds and the screen finishes.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.login_user, phone);
		type(login, R.id.login_pwd, pwd);
		login.findViewById(R.id.login_login).performClick();
		Wait.until(login::isFinishing);
	}

	private static Map<String, String> user(String tel) {
		// Matches on the user_login_tel column; a missing number fails the test with that number
		// in the message.
		for (Map<String, String> u : BackendServer.records("users")) {
			if (tel.equals(u.get("user_login_tel"))) {
				return u;
			}
		}
		throw new AssertionError("no user " + tel);
	}

	private static String failureDialogTitle() {
		// Returns the title only while the latest dialog is showing, else null, so callers can
		// poll until a login-failure dialog appears.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_titleTvId);
		return title == null ? null : title.getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
