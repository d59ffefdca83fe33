package com.quanelor.texttopic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as Android runs it, with Robolectric as the host: the launcher's entry starts the
 * first screen, and each screen that the one in front starts is brought up in turn. Each screen
 * that comes up is printed.
 */
final class App {
	private App() {
	}

	/** Starts the app from the manifest's launcher entry; returns the main screen. */
	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Activity welcome = start(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()));
		idle(4000); // the splash fades in, waits, and starts the ad screen
		Activity ad = next(welcome);
		idle(100); // the ad stand-in reports no fill, and the ad screen moves on
		return next(ad);
	}

	/** Brings up the screen that {@code from} started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		shadowOf(from).clearNextStartedActivities();
		return (T) start(intent);
	}

	/** Lets the main looper run for {@code millis} of its time. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			System.out.println("screen: " + screen.getSimpleName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
