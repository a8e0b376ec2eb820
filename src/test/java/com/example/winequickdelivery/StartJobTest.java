/*
 * Drives the app's launch path under Robolectric. The splash reads the network state and the
 * server's version data. It then either opens Paging or shows a toast and starts nothing.
 * splashWith edits one field of the seeded version record for a single splash run and restores it
 * in a finally block, so the other tests see the original value. The start test taps Paging's
 * three bottom images in turn and checks that only the tapped one shows its highlighted drawable.
 */
package com.example.winequickdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.UpdateDialog;
import com.example.winequickdelivery.view.FirstPage;
import com.example.winequickdelivery.view.Paging;
import com.example.winequickdelivery.view.PeopleCenter;
import com.example.winequickdelivery.view.ShoppingCart;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start: the splash checks the network and the version, then Paging with its three tabs. */
public class StartJobTest extends ShopTestCase {

	/** Runs the splash with a field of the server's version data changed, then puts it back. */
	private static Activity splashWith(String key, String value) throws Exception {
		// The version object is changed in place, so the splash built inside the try reads the new
		// value.
		JSONObject version = shop.seed().getJSONObject("version");
		String was = version.getString(key);
		version.put(key, value);
		try {
			return splash();
		} finally {
			// Restoring the field runs on both a normal return and an exception, so a raised
			// "latest" such as 9.9 never leaks into the next test.
			version.put(key, was);
		}
	}

	private static int image(Activity screen, int id) {
		// Reads the resource id that the ImageView's current drawable was created from, so it can
		// be compared with R.drawable ids rather than with drawable objects.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void start() {
		// nobody logged in
		IApplication.memberId = "";
		// next returns the Paging screen that the splash started, and its first tab must be the
		// home tab.
		Paging paging = next(splash(), Paging.class);
		assertEquals("homepage", paging.getTabHost().getCurrentTabTag());
		// the current version: no update offered
		assertNull(ShadowDialog.getLatestDialog());
		// each bottom image switches to its tab and lights up; the tab's screen starts from its intent
		String[] tags = { "manager", "release", "homepage" };
		// The arrays and the screens list are parallel: index i pairs a tab tag, its image, that
		// image's highlighted drawable, the tab's screen and a text that screen must show.
		// Starting on the cart means the first tap already moves away from the lit home image.
		int[] images = { R.id.img_cart, R.id.img_personal, R.id.img_home };
		int[] lit = { R.drawable.main_page_gouwuche_over, R.drawable.main_page_wode_over,
				R.drawable.main_page_zhuye_over };
		List<Class<? extends Activity>> screens = Arrays.asList(ShoppingCart.class, PeopleCenter.class,
				FirstPage.class);
		String[] shows = { "请登录您的帐号查询购物车!", "请登录", "零售专卖" };
		for (int i = 0; i < tags.length; i++) {
			paging.findViewById(images[i]).performClick();
			assertEquals(tags[i], paging.getTabHost().getCurrentTabTag());
			for (int j = 0; j < images.length; j++) {
				// For tap i, only image i may carry its highlighted drawable. For example, at i =
				// 0 the cart image is lit and the personal and home images are not.
				assertEquals(i == j, image(paging, images[j]) == lit[j]);
			}
			// The tab's screen is built separately from an intent aimed at it, with Paging as the
			// context, and then run through setup.
			Activity screen = Robolectric.buildActivity(screens.get(i), new Intent(paging, screens.get(i)))
					.setup().get();
			// Copied to a local so the lambda captures an effectively final value; i itself
			// changes between iterations.
			String text = shows[i];
			idleUntil(() -> visibleTexts(screen).contains(text));
		}
	}

	@Test
	public void aNewerVersionOffersTheUpdateAddress() throws Exception {
		// Raising "latest" to 9.9 makes the app's version count as older, so an UpdateDialog must
		// be showing over Paging.
		Paging paging = next(splashWith("latest", "9.9"), Paging.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
		assertEquals("新版本: 更快的下单", ((TextView) dialog.findViewById(R.id.tv_remark)).getText().toString());
		((UpdateDialog) dialog).getBtn_sure().performClick();
		// Tapping the sure button dismisses the dialog and starts a VIEW intent from Paging that
		// points at the download page.
		assertFalse(dialog.isShowing());
		Intent open = shadowOf(paging).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(shop.url("pages/download.html"), open.getDataString());
	}

	@Test
	public void anUnsupportedVersionClosesWithTheServersMessage() throws Exception {
		// Raising "oldest" to 9.0 puts the app below the supported version, so the splash only
		// toasts the message and starts nothing.
		Activity splash = splashWith("oldest", "9.0");
		assertEquals("当前版本已停止使用，请下载新版本", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTheSplashSaysSoAndCloses() {
		// Called before the splash is built, so its network check already sees no connection.
		noNetwork();
		Activity splash = splash();
		assertEquals("未检测到网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
