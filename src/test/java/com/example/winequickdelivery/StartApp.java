package com.example.winequickdelivery;

import static org.junit.Assert.assertEquals;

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
		Paging paging = next(splash(), Paging.class);
		assertEquals("homepage", paging.getTabHost().getCurrentTabTag());
		FirstPage home = Robolectric.buildActivity(FirstPage.class, new Intent(paging, FirstPage.class))
				.setup().get();
		settle(home);
		print(paging);
		print(home);
	}
}
