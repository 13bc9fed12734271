/*
 * Stands in for Android when driving the app under Robolectric. It idles the main looper in a
 * polling loop, so results that background threads post to it are delivered. It also turns the
 * intents the app starts into created, started and resumed activities. launch starts one activity,
 * and next waits for the app's next startActivity and then calls launch on it.
 */
package com.sylatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Plays Android's part for the screen tests and the start: runs the main looper while the app's
 * background tasks finish, and starts the activities the app asks for.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void runUntil(Callable<Boolean> done) {
		// The deadline is wall-clock time, because background work runs on real threads.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Runs every task due on the main looper, including results posted by background
				// threads, before the condition is checked.
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for the app");
				}
				// Sleeping gives background threads time to post their results.
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// A timeout or assertion passes through as it is. Any other exception, from the
			// condition or from the sleep, becomes an AssertionError, so callers need not declare
			// one.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			// The intent must name a component; its class is loaded by name, and the unchecked
			// cast assumes that class is the caller's T.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs the activity through create, start, resume and becoming visible.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the app's next startActivity and launches what it asked for. */
	public static <T extends Activity> T next() {
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] started = new Intent[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent from Robolectric's queue, so each call
				// to next sees the following start.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return launch(started[0]);
	}
}
