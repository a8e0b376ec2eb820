package com.example.winequickdelivery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;

import shopserver.ShopServer;

/**
 * Runs a test under Robolectric against the stand-in shop server, which it starts before the app
 * reads IApplication.IP.
 */
@RunWith(ShopTestRunner.class)
public abstract class ShopTestCase {

	protected static final ShopServer shop = ShopServer.shared();

	/**
	 * Lets the screens' threads work and the main looper run what they post, until done holds.
	 */
	protected static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the screen's threads work until its visible texts stay the same for a second. */
	protected static void settle(Activity screen) {
		List<String> texts = visibleTexts(screen);
		long still = System.currentTimeMillis();
		while (System.currentTimeMillis() - still < 1000) {
			idleUntil(() -> true);
			List<String> now = visibleTexts(screen);
			if (!now.equals(texts)) {
				texts = now;
				still = System.currentTimeMillis();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts that the screen shows, in the order of its views. */
	protected static List<String> visibleTexts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Prints the screen: its activity and visible texts. */
	protected static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		for (String text : visibleTexts(screen)) {
			System.out.println("   " + text);
		}
	}
}
