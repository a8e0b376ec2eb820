/*
 * Drives the goods detail screen: a goods is found by keyword with GoodsListJobTest's list helpers
 * and tapped open, then its web page, cart badge, follow toggle and share dialog are checked
 * against the rows the shop keeps in its tables. The line helper reads those tables back to see
 * what each tap stored. One test logs in and seeds a cart row first. The other clears
 * IApplication.memberId, so each member-only control should send to WXEntryActivity instead.
 */
package com.example.winequickdelivery.view;

import static com.example.winequickdelivery.view.GoodsListJobTest.items;
import static com.example.winequickdelivery.view.GoodsListJobTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.WxShareDialog;
import com.example.winequickdelivery.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A goods' detail page, opened from the goods list. */
public class GoodsDetailJobTest extends ShopTestCase {

	@Test
	public void goodsDetail() throws Exception {
		String memberId = login().getString("memberId");
		cartRow(memberId, "1", "2", "0");
		GoodsDetail detail = detail("黑皮诺");
		// The loaded address carries the goods id (2 for 黑皮诺), app=1 and the memberId that login
		// returned, so a different member gives a different URL.
		assertEquals(shop.url("pages/goods.html") + "?goodsId=2&app=1&memberId=" + memberId,
				shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		TextView badge = (TextView) detail.findViewById(R.id.tv_number);
		// Both the badge's visibility and its count are waited on, so the later check for "3"
		// cannot pass against a badge that has not loaded yet.
		idleUntil(() -> badge.isShown() && badge.getText().toString().equals("2"));
		// 加入购物车: the count rises
		detail.findViewById(R.id.btn_joinchart).performClick();
		idleUntil(() -> badge.getText().toString().equals("3"));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		// The member's cart row for goods 2 holds goodsNum "1" after the single tap.
		assertEquals("1", line("cart", memberId, "2").getString("goodsNum"));
		// 关注, then 取消关注: the server holds it
		detail.findViewById(R.id.img_follow).performClick();
		idleUntil(() -> detail.findViewById(R.id.img_follow_red).isShown());
		assertFalse(detail.findViewById(R.id.img_follow).isShown());
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// The follows table holds a row for this member and goods while followed, and none once
		// unfollowed.
		assertTrue(line("follows", memberId, "2") != null);
		detail.findViewById(R.id.img_follow_red).performClick();
		idleUntil(() -> detail.findViewById(R.id.img_follow).isShown());
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertNull(line("follows", memberId, "2"));
		// 分享: the server records it, and the dialog hands the goods to WeChat
		int shares = shop.table("shares").size();
		withText(detail.getWindow().getDecorView(), "分享").performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WxShareDialog);
		JSONObject share = shop.table("shares").get(shares);
		assertEquals("2", share.getString("goodsId"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_wx0).performClick();
		assertFalse(dialog.isShowing());
		// Read from the application's shadow rather than the detail's.
		assertEquals(WXEntryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAMemberTheDetailSendsToLogin() {
		// An empty memberId counts as logged out.
		IApplication.memberId = "";
		GoodsDetail detail = detail("雷司令");
		int lines = shop.table("cart").size(), follows = shop.table("follows").size();
		// tapped until the page has loaded, each button asks for a login
		for (int id : new int[] { R.id.btn_joinchart, R.id.img_follow, R.id.relat_cart }) {
			idleUntil(() -> {
				detail.findViewById(id).performClick();
				return "您未登录帐号,请登录！".equals(ShadowToast.getTextOfLatestToast());
			});
			assertEquals(WXEntryActivity.class.getName(),
					shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			// Clears the toast so the next button's wait cannot pass on the message the previous
			// button left.
			ShadowToast.reset();
		}
		// With no member the cart badge stays INVISIBLE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_number).getVisibility());
		// Neither table grew, so no login-blocked tap reached the server.
		assertEquals(lines, shop.table("cart").size());
		assertEquals(follows, shop.table("follows").size());
	}

	/** The detail page of the one goods that the keyword finds, opened from its list. */
	private static GoodsDetail detail(String keyword) {
		ContentList list = list(keyword);
		// Exactly one item must match, so a keyword that finds several goods never satisfies this
		// wait.
		idleUntil(() -> items(list).size() == 1);
		items(list).get(0).performClick();
		return next(list, GoodsDetail.class);
	}

	/**
	 * Returns the first row whose memberId and goodsId both match, or null when none does;
	 * optString gives an empty string for a missing key, so such rows never match a real id.
	 */
	private static JSONObject line(String table, String memberId, String goodsId) {
		for (JSONObject row : shop.table(table)) {
			if (row.optString("memberId").equals(memberId) && row.optString("goodsId").equals(goodsId)) {
				return row;
			}
		}
		return null;
	}
}
