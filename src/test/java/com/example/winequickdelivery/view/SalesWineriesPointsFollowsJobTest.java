/*
 * Drives the shop's list screens end to end under Robolectric. Each test starts at the launcher or
 * builds a screen directly, taps through to a list, and waits with idleUntil for rows loaded from
 * the shared shop data. It then checks titles, prices, counts, toasts and the id extra handed to
 * the goods page. The helpers home, paging and personalCentre chain splash, Paging and a tab
 * screen in that order, because each next screen is taken from the one before. j8A puts back the
 * banners it removes, and logOut clears the static member id after each test.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ContentListItem;
import com.example.winequickdelivery.custom.IntegralShoppingItem;
import com.example.winequickdelivery.custom.MZDetailItem;
import com.example.winequickdelivery.custom.XSQG_Item;
import com.example.winequickdelivery.custom.ZXTM_Item;
import com.example.winequickdelivery.custom.firstpageitem.MZ_Item;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sale lists and the wineries opened from the home page's sections, the points shop
 * opened from my account and the followed goods opened from the personal centre.
 */
public class SalesWineriesPointsFollowsJobTest extends ShopTestCase {

	/**
	 * IApplication.memberId is static, so it outlives a test; resetting it after each one keeps
	 * one test's member from carrying into the next.
	 */
	@After
	public void logOut() {
		IApplication.memberId = "";
	}

	@Test
	public void j8FlashSaleListShowsBannersAndGoodsAndPages() {
		FirstPage home = home();
		((ViewGroup) home.findViewById(R.id.ly_quickbuy)).getChildAt(0).performClick();
		XSQG_List list = next(home, XSQG_List.class);
		ViewGroup goods = (ViewGroup) list.findViewById(R.id.ly_goods);
		// Rows arrive after the screen is set up, so the count is only read once at least one row
		// exists.
		idleUntil(() -> goods.getChildCount() > 0);
		assertEquals(3, goods.getChildCount());
		XSQG_Item first = (XSQG_Item) goods.getChildAt(0);
		assertEquals("波尔多干红葡萄酒", first.tv_title.getText().toString());
		assertEquals("￥138.00", first.tv_sub_title.getText().toString());
		// The sale's banner pager holds 2 pages here; j8A checks that the goods still load when
		// there are none.
		assertEquals(2, ((ViewGroup) list.findViewById(R.id.viewPager)).getChildCount());

		// Clearing the last toast makes the wait below see only the toast caused by this pull.
		ShadowToast.reset();
		// A negative distance pulls up at the end of the list. With all 3 rows already loaded, the
		// screen answers 没有更多数据了 and adds no row.
		pull(list, -250);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, goods.getChildCount());

		first.performClick();
		// The extra is the goods page url and the goods id joined by a comma; goods 1 gives
		// url("pages/goods.html") + ",1", built by the url helper.
		assertEquals(url(1), nextIntent(list, GoodsDetail.class).getBundleExtra("date").getString("id"));
	}

	@Test
	public void j8AFlashSaleWithoutBannersStillShowsItsGoods() throws Exception {
		// The change is made on the row that seedRows returns. The finally block puts the saved
		// array back so later tests get the banners again.
		JSONObject sale = shop.seedRows("activities", "activityId", "1").get(0);
		JSONArray banners = sale.getJSONArray("banners");
		sale.put("banners", new JSONArray());
		try {
			Bundle bd = new Bundle();
			// The screen is started directly with activityid "0" inside the "bd" bundle, without
			// going through the home page.
			bd.putString("activityid", "0");
			Intent start = new Intent(RuntimeEnvironment.getApplication(), XSQG_List.class).putExtra("bd", bd);
			XSQG_List list = Robolectric.buildActivity(XSQG_List.class, start).setup().get();
			ViewGroup goods = (ViewGroup) list.findViewById(R.id.ly_goods);
			idleUntil(() -> goods.getChildCount() > 0);
			assertEquals(3, goods.getChildCount());
		} finally {
			sale.put("banners", banners);
		}
	}

	@Test
	public void j8WholeCaseSaleListOpensFromItsSectionsMore() {
		FirstPage home = home();
		// The frame inside the box-sale section is its "more" link, which opens the whole-case
		// list.
		home.findViewById(R.id.ly_boxpay).findViewById(R.id.frame).performClick();
		ZxtmList list = next(home, ZxtmList.class);
		ViewGroup goods = (ViewGroup) list.findViewById(R.id.ly_goods);
		idleUntil(() -> goods.getChildCount() > 0);
		assertEquals("整箱特卖", ((TextView) list.findViewById(R.id.textView2)).getText().toString());
		assertEquals(3, goods.getChildCount());
		assertEquals("纳帕谷赤霞珠", ((ZXTM_Item) goods.getChildAt(0)).tv_title.getText().toString());
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.viewPager)).getChildCount());
		// Whole-case rows hide the tv_qiang view.
		assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.tv_qiang).getVisibility());

		// 下拉刷新: the same rows again, not twice
		pull(list, 250);
		// Waiting for the progress view to hide means the pull-down refresh has finished. The
		// count staying at 3 shows the reload replaced the rows instead of appending them.
		idleUntil(() -> list.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
		assertEquals(3, goods.getChildCount());
	}

	@Test
	public void j9WineriesListOpensAWineryWithItsGoods() {
		FirstPage home = home();
		home.findViewById(R.id.ly_room).findViewById(R.id.frame).performClick();
		MZ_AllList all = next(home, MZ_AllList.class);
		ViewGroup wineries = (ViewGroup) all.findViewById(R.id.list_dl);
		idleUntil(() -> wineries.getChildCount() > 0);
		// The winery list holds 3 rows, and the first is 石丘酒庄.
		assertEquals(3, wineries.getChildCount());
		MZ_Item first = (MZ_Item) wineries.getChildAt(0);
		assertEquals("石丘酒庄", first.tv_title.getText().toString());

		first.performClick();
		MZ_Detail detail = next(all, MZ_Detail.class);
		ViewGroup goods = (ViewGroup) detail.findViewById(R.id.ly_goods);
		idleUntil(() -> goods.getChildCount() > 0);
		// The winery's page lists 2 goods; row 1, the second, is the 88.00 sweet white, which the
		// final intent shows is goods 4.
		assertEquals(2, goods.getChildCount());
		MZDetailItem row = (MZDetailItem) goods.getChildAt(1);
		assertEquals("莫斯卡托甜白", row.tv_title.getText().toString());
		assertEquals("￥88.00", row.tv_sub_title.getText().toString());
		row.performClick();
		assertEquals(url(4), nextIntent(detail, GoodsDetail.class).getBundleExtra("date").getString("id"));
	}

	@Test
	public void j10PointsShopConvertsPointsIntoAGiftCertificate() throws Exception {
		// Puts 400 points on the member's row in the shop data before any screen reads them.
		JSONObject member = login().put("integral", "400");
		// Grid cell 1 of the personal centre opens my account.
		MyAdmin admin = next(personalCentre(1), MyAdmin.class);
		admin.findViewById(R.id.ly_integral).performClick();
		IntegralShopping shop = next(admin, IntegralShopping.class);
		ViewGroup rows = (ViewGroup) shop.findViewById(R.id.addview);
		idleUntil(() -> rows.getChildCount() > 0);
		TextView points = (TextView) shop.findViewById(R.id.tv_jf);
		assertEquals("400", points.getText().toString());
		IntegralShoppingItem redWine = (IntegralShoppingItem) rows.getChildAt(0);
		assertEquals("30元红酒券", redWine.tv_title.getText().toString());

		// The red-wine certificate costs 300 points: 400 - 300 leaves 100, both on screen and in
		// the member row, and a 30.00 bonus row appears for the member.
		convert(redWine);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("100", points.getText().toString());
		assertEquals("100", member.getString("integral"));
		assertEquals("30.00", bonusOf(member).getString("couponPrice"));
	}

	@Test
	public void j11FollowedGoodsDropWhatWasUnfollowed() throws Exception {
		JSONObject member = login();
		// follow inserts at the head of the follows table, so after these two calls goods 2 sits
		// ahead of goods 5.
		follow(member, "5");
		follow(member, "2");
		// Grid cell 2 opens the followed goods; the screen is built from the intent the centre
		// started so it can be paused and brought back later.
		ActivityController<MyAttention> screen = Robolectric.buildActivity(MyAttention.class,
				nextIntent(personalCentre(2), MyAttention.class)).setup();
		MyAttention attention = screen.get();
		ViewGroup rows = (ViewGroup) attention.findViewById(R.id.addview);
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(2, rows.getChildCount());
		assertEquals("勃艮第黑皮诺", ((ContentListItem) rows.getChildAt(0)).tv_title.getText().toString());

		rows.getChildAt(0).performClick();
		GoodsDetail detail = next(attention, GoodsDetail.class);
		// The red follow icon shows that the goods page knows this goods is followed.
		idleUntil(() -> detail.findViewById(R.id.img_follow_red).getVisibility() == View.VISIBLE);
		// Moves the list behind the goods page as Android would, so that bringing it back later
		// can reload it.
		screen.pause().stop();
		// Tapping the red icon unfollows, and the plain icon replaces it once the server has
		// answered.
		detail.findViewById(R.id.img_follow_red).performClick();
		idleUntil(() -> detail.findViewById(R.id.img_follow).getVisibility() == View.VISIBLE);
		detail.finish();

		// Bringing the list back reloads it, and only the still-followed goods remains.
		screen.restart().start().resume();
		idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(1, rows.getChildCount());
		assertEquals("雷司令干白", ((ContentListItem) rows.getChildAt(0)).tv_title.getText().toString());
	}

	@Test
	public void tooFewPointsGiveTheServersMessageAndKeepThePoints() throws Exception {
		JSONObject member = login().put("integral", "400");
		IntegralShopping shop = Robolectric.buildActivity(IntegralShopping.class).setup().get();
		ViewGroup rows = (ViewGroup) shop.findViewById(R.id.addview);
		idleUntil(() -> rows.getChildCount() > 0);
		// Row 1 costs 500 points, more than the member's 400, so the server refuses and its
		// message is shown.
		IntegralShoppingItem fifty = (IntegralShoppingItem) rows.getChildAt(1);
		assertEquals("500", fifty.tv_jf.getText().toString());

		convert(fifty);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertEquals("400", ((TextView) shop.findViewById(R.id.tv_jf)).getText().toString());
		assertEquals("400", member.getString("integral"));
		// No certificate row was created for the member.
		assertNull(bonusOf(member));
	}

	@Test
	public void followingNothingShowsTheServersMessageAndNoRows() throws Exception {
		login();
		// This member has no follows, so the screen shows the server's message and adds no rows.
		MyAttention attention = Robolectric.buildActivity(MyAttention.class).setup().get();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您还没有关注的商品", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) attention.findViewById(R.id.addview)).getChildCount());
	}

	/** The home tab's screen, reached from the launcher through the splash and Paging. */
	private static FirstPage home() {
		// FirstPage is built with an intent from Paging; the wait for ly_boxpay lets callers tap
		// into its sections.
		Paging paging = paging();
		FirstPage home = Robolectric.buildActivity(FirstPage.class, new Intent(paging, FirstPage.class))
				.setup().get();
		idleUntil(() -> home.findViewById(R.id.ly_boxpay) != null);
		return home;
	}

	private static Paging paging() {
		// The splash leads to Paging, whose default tab is the home page.
		Paging paging = next(splash(), Paging.class);
		assertEquals("homepage", paging.getTabHost().getCurrentTabTag());
		return paging;
	}

	/** The personal tab's screen, loaded, with the grid's cell at position tapped. */
	private static PeopleCenter personalCentre(int position) {
		Paging paging = paging();
		// Tapping the personal icon switches the tab host to the "release" tab; the tab's activity
		// is then built here from an intent of Paging.
		paging.findViewById(R.id.img_personal).performClick();
		assertEquals("release", paging.getTabHost().getCurrentTabTag());
		PeopleCenter centre = Robolectric.buildActivity(PeopleCenter.class,
				new Intent(paging, PeopleCenter.class)).setup().get();
		// tv_login reading 退出 shows that the centre has loaded a logged-in member; the grid is
		// only tapped after that.
		idleUntil(() -> ((TextView) centre.findViewById(R.id.tv_login)).getText().toString().equals("退出"));
		GridView grid = (GridView) centre.findViewById(R.id.gv);
		// Passes the cell's view, with the position used both as position and as id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return centre;
	}

	private static void follow(JSONObject member, String goodsId) throws Exception {
		shop.table("follows").add(0, new JSONObject().put("memberId", member.getString("memberId"))
				.put("goodsId", goodsId));
	}

	private static JSONObject bonusOf(JSONObject member) throws Exception {
		// Returns null when the member has no bonus row, which the refused-points test relies on.
		return shop.find("bonus", "memberId", member.getString("memberId"));
	}

	/** The goods page's id extra, as the lists hand it on. */
	private static String url(int goodsId) {
		return shop.url("pages/goods.html") + "," + goodsId;
	}

	/** Taps the row's 兑换 and confirms it in the dialog. */
	private static void convert(IntegralShoppingItem row) {
		// Clears the last toast first, so a caller waiting for a non-null toast sees the one this
		// conversion causes.
		ShadowToast.reset();
		row.getTv_convert().performClick();
		// The confirmation is the latest dialog shown, and its sure button sends the conversion.
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.btn_sure).performClick();
	}
}
