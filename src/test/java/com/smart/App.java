package com.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: starts screens, lets the main looper and the network run, reads and taps the screen. */
public final class App {

	private App() {
	}

	/** Starts an activity as Android does (create, start, resume, visible), talking to this sandbox's server. */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ServerStandIn.start();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return c.get();
	}

	/** The activity that {@code from} started last, launched; fails when none. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null)
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		try {
			// The started intent must name its component explicitly, or getComponent() is null
			// here.
			return launch((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (and its clock) while background threads answer, until {@code done} or 10 s. */
	public static void waitFor(BooleanSupplier done) {
		// OkHttp answers on real threads, so the limit is wall-clock time. Each round also moves
		// the looper's clock 50 ms, so delayed posts come due.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Gives background threads real time to deliver between rounds.
			sleep(20);
		}
	}

	/** Lets pending work (network answers, posts) run for a short while. */
	public static void settle() {
		// Fifteen rounds of 20 ms give about 300 ms of real time. The final idle runs whatever the
		// last sleep delivered.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the app's clock, running what falls due. */
	public static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The texts of the shown TextViews of a view tree. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	public static String screen(Activity a) {
		return String.join(" | ", texts(a.getWindow().getDecorView()));
	}

	/** The shown view whose text is {@code text}, or null. */
	public static TextView find(View root, String text) {
		// Hidden subtrees are skipped, so views on gone or unselected pages never match.
		if (!root.isShown())
			return null;
		// contentEquals because getText() may return a styled CharSequence rather than a String.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Taps the shown view with that text, then lets the app answer. */
	public static void tap(Activity a, String text) {
		TextView t = find(a.getWindow().getDecorView(), text);
		if (t == null)
			throw new AssertionError("no \"" + text + "\" on " + screen(a));
		t.performClick();
		settle();
	}

	/** A finger drawn across a view from x0 to x1. */
	public static void swipe(View v, float x0, float x1) {
		long t = android.os.SystemClock.uptimeMillis();
		// A down and an up 100 ms apart at y = 100, with no move events between them.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 100, 0));
		settle();
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown())
			return;
		// Empty texts are left out, so the list holds only words a user would see.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching cleared.
			Thread.currentThread().interrupt();
		}
	}
}
