/*
 * Checks two home-tab rules of MainActivity under Robolectric: the banner pager turns its pages on
 * a timer only while the activity is resumed, and the address picker's current-location row
 * returns the located province. Time is moved with ShadowLooper.idleMainLooper, so each
 * three-second step is exact. The location test rewrites the saved address in SPUtil, then passes
 * the picker's result back to MainActivity.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.streetuser.activity.AddressListActivity;

import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.common.util.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import testutil.Wait;

/** Home tab rules: the banner turns its pages by itself only while the tab is resumed; the located province row of the address picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	@BeforeClass
	public static void startBackend() {
		BackendServer.ensureStarted();
	}

	@Test
	public void bannerCyclesAfterDataArriveAndStopsWhilePaused() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The pager is the first child of the cycle frame inside the ad view.
		ViewPager top = (ViewPager) ((ViewGroup) controller.get().findViewById(R.id.ad_view)
				.findViewById(R.id.fl_image_cycle)).getChildAt(0);
		Wait.until(() -> top.getAdapter() != null);
		assertEquals(0, top.getCurrentItem());
		// Once banner data has set the adapter, three seconds of main-looper time turn the banner
		// by one page.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, top.getCurrentItem());

		// While the activity is paused, the same three seconds leave the page unchanged.
		controller.pause();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, top.getCurrentItem());
		controller.resume();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, top.getCurrentItem()); // 1 -> 2 -> back to the first of three
	}

	@Test
	public void currentLocationRowSavesLocatedProvinceAndLooksUpItsId() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SPUtil sp = SPUtil.getInstance(main);
		// Waits until the app's own location lookup has saved id 3.
		Wait.until(() -> "3".equals(sp.read("address_id", null))); // the fix's own lookup is done
		sp.save("address", "浙江"); // as if 浙江 had been picked since
		sp.save("address_id", "4");
		main.findViewById(R.id.tv_address).performClick();
		// Tapping the address starts the picker, and its intent is reused to build the picker.
		Intent request = shadowOf(main).getNextStartedActivity();
		AddressListActivity picker = Robolectric.buildActivity(AddressListActivity.class, request).setup().get();
		TextView located = picker.findViewById(R.id.tv_address);
		// The row shows the located province, not the saved 浙江.
		assertEquals("当前定位：广东省", located.getText().toString());
		located.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The row returns no address_id, so MainActivity must look up the id itself, which the
		// wait below sees as 3.
		assertNull(shadowOf(picker).getResultIntent().getStringExtra("address_id"));

		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("广东省", sp.read("address", null));
		Wait.until(() -> "3".equals(sp.read("address_id", null)));
	}
}
