package com.example.winequickdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.mode.UpdateResultMode;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;
import com.example.winequickdelivery.view.Paging;
import com.example.winequickdelivery.view.PeopleCenter;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	/** Takes the network away, as the screens' network check sees it. */
	protected static void noNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** A mobile number that no other member of the shared server has. */
	protected static String newMobile() {
		return String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
	}

	/** A new member with a mobile number of its own, logged in as the login screen does. */
	protected static JSONObject login() throws Exception {
		JSONObject member = shop.newMember(newMobile(), "123456");
		IApplication.memberId = member.getString("memberId");
		return member;
	}

	/** The code that the server sent to the mobile number. */
	protected static String code(String mobile) {
		return shop.find("smscodes", "mobile", mobile).optString("code");
	}

	/** A selected line of the goods in the member's cart on the server, stored ("1") or not ("0"). */
	protected static JSONObject cartRow(String memberId, String goodsId, String goodsNum, String isStore)
			throws Exception {
		JSONObject row = new JSONObject().put("cartId", shop.newId()).put("memberId", memberId)
				.put("goodsId", goodsId).put("goodsNum", goodsNum).put("isSelect", "1").put("isStore", isStore);
		shop.table("cart").add(row);
		return row;
	}

	/** Launches the splash as the launcher does and lets it finish. */
	protected static Activity splash() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idleUntil(splash::isFinishing);
		return splash;
	}

	/** Paging switched to its personal tab, and that tab's screen. */
	protected static ActivityController<PeopleCenter> personalTab() {
		UpdateResultMode noUpdate = new UpdateResultMode();
		noUpdate.setStatus("false");
		Paging paging = Robolectric.buildActivity(Paging.class,
				new Intent(RuntimeEnvironment.getApplication(), Paging.class).putExtra("list", noUpdate))
				.setup().get();
		paging.findViewById(R.id.img_personal).performClick();
		assertEquals("release", paging.getTabHost().getCurrentTabTag());
		return Robolectric.buildActivity(PeopleCenter.class, new Intent(paging, PeopleCenter.class))
				.setup();
	}

	/** The intent that the activity (null: the application) started last, checked to be of that screen. */
	protected static Intent nextIntent(Activity from, Class<?> screen) {
		Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that the activity (null: the application) started last, started with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, nextIntent(from, screen)).setup().get();
	}

	/** Lets the screens' threads work until the activity has started another. */
	protected static void waitForNext(Activity from) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	/** The text of the screen's TextView of that id. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types the text into the screen's TextView of that id. */
	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Presses a view as a user can: shown and enabled. */
	protected static void press(View view) {
		assertTrue(shadowOf(view).checkedPerformClick());
	}

	/** Presses the digits on the pay password keypad. */
	protected static void keys(MySetPwdDialog dialog, String digits) {
		for (char digit : digits.toCharArray()) {
			press(dialog.getBtn()[digit == '0' ? 9 : digit - '1']);
		}
	}

	/** The views of that class under the root, the root included, in the order of the views. */
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The first view under the root that shows exactly the text, or null. */
	protected static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view of the screen that shows the text, or its nearest parent that takes taps. */
	protected static View tappable(Activity screen, String text) {
		View view = withText(screen.getWindow().getDecorView(), text);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The first visible view of the screen whose text holds the text, as findViewsWithText finds it. */
	protected static View showing(Activity screen, String text) {
		ArrayList<View> views = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return views.get(0);
	}

	/** Pulls the screen's list by dy pixels from its top (dy > 0) or its end (dy < 0) and lets go. */
	protected static void pull(Activity screen, float dy) {
		PullToRefreshScrollView pull = (PullToRefreshScrollView) screen.findViewById(R.id.pull_addview);
		pull.getRefreshableView().scrollTo(0, dy > 0 ? 0 : 100000);
		long time = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		float[] moved = { 0, dy / 2, dy, dy };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(time, time + i, actions[i], 100, 300 + moved[i], 0);
			pull.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
