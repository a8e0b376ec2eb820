package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.custom.firstpageitem.Acvity_Pay_Item;
import com.example.winequickdelivery.mode.Quickly_Buy_Mode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Home page: FirstPage's banners and sections from the server, pull to refresh and "more". */
public class HomePageJobTest extends ShopTestCase {

	private static FirstPage home() {
		FirstPage home = Robolectric.buildActivity(FirstPage.class).setup().get();
		idleUntil(() -> visibleTexts(home).contains("零售专卖"));
		return home;
	}

	private static ViewGroup banners(FirstPage home, int place) {
		return (ViewGroup) home.findViewById(place).findViewById(R.id.viewPager);
	}

	private static GridView grid(FirstPage home, int section) {
		return (GridView) home.findViewById(section).findViewById(R.id.gv);
	}

	private static void tapGrid(FirstPage home, int section, int position) {
		GridView grid = grid(home, section);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** The screen that the last tap opened, with the bundle it carries under key. */
	private static Bundle opened(FirstPage home, Class<?> screen, String key) {
		Intent next = nextIntent(home, screen);
		return key == null ? null : next.getBundleExtra(key);
	}

	/** Pulls the page up at its bottom, for more. */
	private static void more(FirstPage home) {
		pull(home, -250);
		settle(home);
	}

	@Test
	public void homePage() {
		FirstPage home = home();
		List<String> texts = visibleTexts(home);
		// the sections' titles, the categories, tags, wineries and goods of the server's data
		for (String text : Arrays.asList("秒秒抢", "名庄推荐", "整箱购", "零售专卖", "红葡萄酒", "烈酒", "法国名酒",
				"送礼佳品", "莫斯卡托甜白", "剩余50件", "石丘酒庄", "金谷酒庄", "澳洲西拉子整箱", "￥798.00", "勃艮第黑皮诺")) {
			assertTrue(text, texts.contains(text));
		}
		assertEquals(6, grid(home, R.id.ly_today_pur).getCount());

		// the top banners: a page, the flash sale, the share page
		ViewGroup top = banners(home, R.id.ly_banner);
		assertEquals(3, top.getChildCount());
		top.getChildAt(0).performClick();
		assertEquals(shop.url("pages/banner_new.html"), opened(home, AddBanner.class, "bd").getString("url"));
		top.getChildAt(1).performClick();
		assertEquals("1", opened(home, XSQG_List.class, "bd").getString("activityid"));
		top.getChildAt(2).performClick();
		assertEquals("邀请好友一起品酒", opened(home, AcvitityShare.class, "bd").getString("dec"));
		// the middle banners: the whole-case sale, a page
		ViewGroup middle = banners(home, R.id.ly_topbanner);
		assertEquals(2, middle.getChildCount());
		middle.getChildAt(0).performClick();
		assertEquals("2", opened(home, ZxtmList.class, "bd").getString("activityid"));
		middle.getChildAt(1).performClick();
		assertEquals("品酒课堂", opened(home, AddBannerMiddle.class, "bundle").getString("title"));

		// the sections: categories and tags open the goods list, the flash sale its list, the
		// wineries one winery or all, the whole-case sale its list, goods their detail
		tapGrid(home, R.id.ly_kind, 1);
		assertEquals("2,1", opened(home, ContentList.class, "date").getString("senddate"));
		tapGrid(home, R.id.ly_kind_bottom, 3);
		assertEquals("4,2", opened(home, ContentList.class, "date").getString("senddate"));
		((ViewGroup) home.findViewById(R.id.ly_quickbuy)).getChildAt(0).performClick();
		assertEquals("0", opened(home, XSQG_List.class, "bd").getString("activityid"));
		tapGrid(home, R.id.ly_room, 2);
		assertEquals("3", opened(home, MZ_Detail.class, "bd").getString("johnstonId"));
		home.findViewById(R.id.ly_room).findViewById(R.id.frame).performClick();
		opened(home, MZ_AllList.class, null);
		home.findViewById(R.id.ly_boxpay).findViewById(R.id.frame).performClick();
		assertEquals("0", opened(home, ZxtmList.class, "bd").getString("activityid"));
		tapGrid(home, R.id.ly_boxpay, 0);
		assertTrue(opened(home, GoodsDetail.class, "date").getString("id").endsWith(",3"));
		tapGrid(home, R.id.ly_today_pur, 1);
		assertTrue(opened(home, GoodsDetail.class, "date").getString("id").endsWith(",2"));
		home.findViewById(R.id.tv_search).performClick();
		opened(home, HotSearch.class, null);

		// "more" adds the next goods to the last section
		more(home);
		assertEquals(11, grid(home, R.id.ly_today_pur).getCount());
	}

	@Test
	public void refreshReplacesTheSectionsAndMoreEndsWithItsMessage() {
		FirstPage home = home();
		more(home);
		more(home);
		assertEquals("酒都在这了", ShadowToast.getTextOfLatestToast());
		assertEquals(11, grid(home, R.id.ly_today_pur).getCount());
		// back to the top, a refresh loads the page anew, once: "more" starts again from its second page
		home.findViewById(R.id.image_top).performClick();
		pull(home, 250);
		settle(home);
		assertEquals(6, grid(home, R.id.ly_today_pur).getCount());
		assertEquals(3, banners(home, R.id.ly_banner).getChildCount());
		for (int section : new int[] { R.id.ly_kind, R.id.ly_kind_bottom, R.id.ly_room, R.id.ly_boxpay }) {
			assertEquals(1, ((ViewGroup) home.findViewById(section)).getChildCount());
		}
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.ly_quickbuy)).getChildCount());
		more(home);
		assertEquals(11, grid(home, R.id.ly_today_pur).getCount());
	}

	/** The time left that a sale row shows: "dd hh:mm:ss", or "hh:mm:ss" when it hides the days. */
	private static String timeLeft(View row) {
		StringBuilder shown = new StringBuilder();
		int[] digits = { R.id.tv_day1, R.id.tv_day2, R.id.tv_h1, R.id.tv_h2, R.id.tv_m1, R.id.tv_m2, R.id.tv_s1,
				R.id.tv_s2 };
		for (int i = 0; i < digits.length; i++) {
			TextView digit = (TextView) row.findViewById(digits[i]);
			if (digit.getVisibility() == View.VISIBLE) {
				shown.append(i == 2 && shown.length() > 0 ? " " : i == 4 || i == 6 ? ":" : "").append(digit.getText());
			}
		}
		return shown.toString();
	}

	// 秒秒抢的倒计时: 每秒减一, 借位时低位补满 (一天补作24小时), 25天以上的也走; 行被换走后停下
	@Test
	public void aSaleRowCountsDownASecondATimeAndStopsWhenItGoes() {
		FirstPage home = home();
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.ly_quickbuy);
		String[][] sales = { { "0", "0", "10", "0", "00:09:59" }, { "0", "1", "0", "0", "00:59:59" },
				{ "30", "10", "0", "0", "30 09:59:59" }, { "10", "0", "0", "0", "09 24:00:00" } };
		for (String[] sale : sales) {
			Quickly_Buy_Mode mode = new Quickly_Buy_Mode();
			mode.setDayNum(sale[0]);
			mode.setHourNum(sale[1]);
			mode.setMinuteNum(sale[2]);
			mode.setSecondNum(sale[3]);
			Acvity_Pay_Item row = new Acvity_Pay_Item(home, mode, "", "秒秒抢");
			rows.addView(row);
			shadowOf(Looper.getMainLooper()).idle();// 第一跳
			assertEquals(sale[4], timeLeft(row));
			rows.removeView(row);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(sale[4], timeLeft(row));
		}
	}

	@Test
	public void withoutNetworkTheHomePageSaysSoAndCloses() {
		noNetwork();
		FirstPage home = Robolectric.buildActivity(FirstPage.class).setup().get();
		assertEquals("请设置您的网络!", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
	}
}
