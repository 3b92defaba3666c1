/*
 * Checks which activity a screen asked to start, then opens it: started() takes the next start
 * intent that Robolectric recorded and asserts its target class, and follow() builds that activity
 * from the intent through setup().
 */
package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Follows the app from one screen to the next that it started. */
public final class Screens {

	private Screens() {
	}

	/** The intent of the activity that the last click asked for, which must be of the given class. */
	public static Intent started(Activity from, Class<?> expected) {
		// Taking the intent removes it from the queue, so started() and follow() each use up one
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the activity that the last click asked for. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}
}
