package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.belretra.streetuser.car.DownAPKService;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testutil.Wait;

import static org.robolectric.Shadows.shadowOf;

/** App shell: exit on a second back, update check, APK download, manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@BeforeClass
	public static void startBackend() {
		BackendServer.ensureStarted();
	}

	@After
	public void resetBackend() {
		BackendServer.reset();
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		BackendServer.setVersion("1", "1.0");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再次点击退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdateAndDownloads() {
		BackendServer.setVersion("2", "1.1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertEquals("当前版本:1.0, 发现新版本:1.1, 是否更新?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.settle();
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(DownAPKService.class.getName(), started.getComponent().getClassName());
		String apkUrl = started.getStringExtra("apk_url");
		assertTrue(apkUrl, apkUrl.startsWith("http://api.example/"));

		Robolectric.buildService(DownAPKService.class, started).create().startCommand(0, 1);
		Wait.until(() -> "下载失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		// the whole file came (progress 100) and the archive check then refused it, as the code says
		assertTrue(ShadowLog.getLogsForTag("h_bl").stream().anyMatch(l -> "progress=100".equals(l.msg)));
	}

	@Test
	public void sameVersionShowsNoDialog() {
		BackendServer.setVersion("1", "1.0");
		Robolectric.buildActivity(MainActivity.class).setup();
		Wait.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void callbackActivityAndServiceAreDeclared() throws Exception {
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		assertNotNull(pm.getActivityInfo(new ComponentName(pkg, WXEntryActivity.class.getName()), 0));
		assertNotNull(pm.getServiceInfo(new ComponentName(pkg, DownAPKService.class.getName()), 0));
	}
}
