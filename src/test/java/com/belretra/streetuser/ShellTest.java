/*
 * Checks MainActivity's exit on a second back press and its version check, the APK download
 * service, how TaskQueue lets go of threads that have ended, and two manifest entries. The version
 * check runs while the activity is set up, so the tests set BackendServer's version before
 * building it. The backend is started once for the class and reset after each test.
 */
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
import com.belretra.streetuser.threadpool.TaskQueue;
import com.belretra.streetuser.threadpool.TaskThread;
import com.belretra.streetuser.utils.ConnectionTask;
import com.belretra.streetuser.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.List;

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
		// Version "1"/"1.0" leads to no update dialog, so only the back key's toast and finish are
		// observed.
		BackendServer.setVersion("1", "1.0");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast; the second, soon after it, finishes the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再次点击退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// other keys, such as volume, are left to the system
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdateAndDownloads() {
		// A higher version on the backend makes the check offer an update once the activity has
		// been set up.
		BackendServer.setVersion("2", "1.1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertEquals("当前版本:1.0, 发现新版本:1.1, 是否更新?", shadowOf(dialog).getMessage().toString());

		// The positive button starts DownAPKService with the download address in apk_url.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.settle();
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(DownAPKService.class.getName(), started.getComponent().getClassName());
		String apkUrl = started.getStringExtra("apk_url");
		assertTrue(apkUrl, apkUrl.startsWith("http://api.example/"));

		// Robolectric does not run a started service by itself, so it is built from the captured
		// intent and given one start command.
		Robolectric.buildService(DownAPKService.class, started).create().startCommand(0, 1);
		Wait.until(() -> "下载失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		// the whole file came (progress 100) and the archive check then refused it, as the code says
		assertTrue(ShadowLog.getLogsForTag("h_bl").stream().anyMatch(l -> "progress=100".equals(l.msg)));
	}

	@Test
	public void failedDownloadSaysSo() {
		// Given this apk_url, the download fails and the service shows the same failure toast.
		Intent start = new Intent().putExtra("apk_url", "http://api.example:1/cheyong.apk");
		Robolectric.buildService(DownAPKService.class, start).create().startCommand(0, 1);
		Wait.until(() -> "下载失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The request pool: a thread whose task throws, or is interrupted once told to end, leaves the pool, idle count 0. */
	@Test
	public void poolLetsGoOfEndedThreads() throws Exception {
		// threadList and idleCount are private fields of TaskQueue, read through reflection.
		Field threads = TaskQueue.class.getDeclaredField("threadList"), idle = TaskQueue.class.getDeclaredField("idleCount");
		threads.setAccessible(true);
		idle.setAccessible(true);
		// Both ways a task can end its thread are run: interrupted after being told to end, or
		// failing with an unchecked exception.
		for (boolean terminate : new boolean[] {true, false}) {
			TaskQueue queue = new TaskQueue(1);
			Thread[] ran = new Thread[1];
			// The ConnectionTask is built with nulls and zeros because only its overridden runTask
			// is ever called.
			queue.addTask(new ConnectionTask(null, 0, null, 0, true) {
				@Override
				public void runTask() throws InterruptedException {
					ran[0] = Thread.currentThread();
					((TaskThread) ran[0]).setTerminate(terminate);
					if (terminate) {
						throw new InterruptedException();
					}
					throw new IllegalStateException("task failed");
				}
			});
			Wait.until(() -> ran[0] != null);
			// Joining waits until the thread has fully ended, so the pool's list and idle count
			// are read only after it has let go.
			ran[0].join();
			assertEquals(0, ((List<?>) threads.get(queue)).size());
			assertEquals(0, idle.getInt(queue));
		}
	}

	@Test
	public void sameVersionShowsNoDialog() {
		BackendServer.setVersion("1", "1.0");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The check is asynchronous, so work is let settle before checking that no alert dialog
		// appeared.
		Wait.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void callbackActivityAndServiceAreDeclared() throws Exception {
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// getActivityInfo and getServiceInfo throw when the manifest lacks the component, so
		// reaching the asserts means both are declared.
		assertNotNull(pm.getActivityInfo(new ComponentName(pkg, WXEntryActivity.class.getName()), 0));
		assertNotNull(pm.getServiceInfo(new ComponentName(pkg, DownAPKService.class.getName()), 0));
	}
}
