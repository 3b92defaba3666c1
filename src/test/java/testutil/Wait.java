/*
 * Drives Robolectric's main looper by polling: each round runs the looper's queued tasks, then
 * sleeps 20 ms so the app's worker threads can progress in real time; until() stops when the
 * condition holds and settle() after one second.
 */
package testutil;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Lets the main looper and the app's worker threads run until a condition holds (10 s at most). */
public final class Wait {

	private Wait() {
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before the check lets callbacks posted by worker threads run, so the
			// condition sees their result.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the loopers for a while, for steps that must show that nothing happens. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
