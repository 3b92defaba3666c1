/*
 * Smoke tests for start-up: the Application is MyApplication, and MainActivity comes up with its
 * home fragment filled from BackendServer. Clicking each bottom tab then attaches the buy, sell
 * and mine fragments, which are looked up by tag and show their data. Views are polled with
 * Wait.until because the lists fill only after asynchronous replies. A second test runs the
 * application's onCreate again with phone-state permission denied, and it passes if nothing
 * throws.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testutil.Wait;

/**
 * Starts the app: Robolectric creates MyApplication, MainActivity is launched against the backend
 * stand-in, and each of the four tabs is opened and shows what the stand-in served.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@BeforeClass
	public static void startBackend() {
		// Starts the server once for both tests; nothing resets it because these tests only read.
		BackendServer.ensureStarted();
	}

	@Test
	public void startsWithFourTabs() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The home fragment exists right after setup, so its view is read at once and only its
		// grid and list are awaited.
		View home = activity.getSupportFragmentManager().findFragmentByTag("homeFragment").getView();
		GridView recommended = (GridView) home.findViewById(R.id.grid);
		ListView remarks = (ListView) home.findViewById(R.id.listviewId);
		Wait.until(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 0
				&& remarks.getAdapter() != null && remarks.getAdapter().getCount() > 0);

		activity.findViewById(R.id.rb_buy_car).performClick();
		// The other tab fragments are added only after their tab is clicked, so the lookup waits
		// for the tag.
		Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("buyFragment") != null);
		View buy = activity.getSupportFragmentManager().findFragmentByTag("buyFragment").getView();
		PullToRefreshListView cars = (PullToRefreshListView) buy.findViewById(R.id.listviewId);
		Wait.until(() -> cars.getRefreshableView().getAdapter() != null
				&& cars.getRefreshableView().getAdapter().getCount() > 0);
		// After the switch the home view is no longer shown.
		assertTrue(!home.isShown());

		activity.findViewById(R.id.rb_sell_car).performClick();
		Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("sellFragment") != null);
		View sell = activity.getSupportFragmentManager().findFragmentByTag("sellFragment").getView();
		ExpandableListView questions = (ExpandableListView) sell.findViewById(R.id.sell_expandablelistview);
		// The sell tab's content is grouped, so it counts the expandable adapter's groups.
		Wait.until(() -> questions.getExpandableListAdapter() != null
				&& questions.getExpandableListAdapter().getGroupCount() > 0);

		activity.findViewById(R.id.rb_mine).performClick();
		Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("myFragment") != null);
		View mine = activity.getSupportFragmentManager().findFragmentByTag("myFragment").getView();
		// No login happens here, so the header shows the login prompt.
		assertEquals("点击登录", ((TextView) mine.findViewById(R.id.name)).getText().toString());
		assertTrue(mine.isShown());
		assertTrue(!sell.isShown());
	}

	@Test
	public void startsWithoutPhoneStatePermission() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Denying READ_PHONE_STATE and then calling onCreate again checks that start-up tolerates
		// the missing permission.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		app.onCreate();
	}
}
