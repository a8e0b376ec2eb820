package com.example.winequickdelivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.winequickdelivery.view.FirstPage;
import com.example.winequickdelivery.view.Paging;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): with the stand-in shop server running, launches MainActivity as
 * the launcher does, lets the splash finish and prints the screen it lands on, Paging with its home
 * tab, as its activity and visible texts. Robolectric starts no tab screens, so the home tab's
 * screen is started with the tab's intent, as the device would.
 */
public class StartApp extends ShopTestCase {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idleUntil(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Paging.class.getName(), next.getComponent().getClassName());
		Paging paging = Robolectric.buildActivity(Paging.class, next).setup().get();
		assertEquals("homepage", paging.getTabHost().getCurrentTabTag());
		FirstPage home = Robolectric.buildActivity(FirstPage.class, new Intent(paging, FirstPage.class))
				.setup().get();
		settle(home);
		print(paging);
		print(home);
	}
}
