/*
 * Walks from a logged-in PeopleCenter's sixth grid entry into HelpCenter, then checks its contact
 * texts, its web pages, the feedback and QQ entries, and the phone dialog's confirm and cancel.
 * page opens a help page and fetches the body served at its address, so page content is checked
 * against the server and not the WebView. memberId is static, so it is cleared after each test and
 * no member carries into the next.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.CallPhoneDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help: the personal centre's "常见问题" opens HelpCenter, its pages and the phone dialog. */
public class HelpJobTest extends ShopTestCase {

	@After
	public void logOut() {
		IApplication.memberId = "";
	}

	/** The personal centre of a new member, loaded. */
	private static PeopleCenter peopleCenter() throws Exception {
		login();
		PeopleCenter center = Robolectric.buildActivity(PeopleCenter.class).setup().get();
		// "退出" becoming visible marks the member's centre as loaded.
		idleUntil(() -> visibleTexts(center).contains("退出"));
		return center;
	}

	private static void tapHelp(PeopleCenter center) {
		GridView grid = (GridView) center.findViewById(R.id.gv);
		// Position 5 is the sixth entry; its child view is passed too, so at least six children
		// must already be laid out.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
	}

	/** Taps the entry that shows the text (the text or the row around it that takes taps). */
	private static void tap(Activity screen, String text) {
		// tappable resolves the text to the view that takes the tap, possibly its enclosing row.
		tappable(screen, text).performClick();
	}

	private static HelpCenter helpCenter() throws Exception {
		PeopleCenter center = peopleCenter();
		tapHelp(center);
		return next(center, HelpCenter.class);
	}

	/** Opens a help entry's page; gives what the server serves at its address. */
	private static String page(HelpCenter help, String entry) throws Exception {
		tap(help, entry);
		Web_helpCenter page = next(help, Web_helpCenter.class);
		// The page's title must repeat the entry's name.
		assertEquals(entry, ((TextView) page.findViewById(R.id.textView2)).getText().toString());
		String address = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The address is the failure message, so a wrong host shows in the report.
		assertTrue(address, address.startsWith(shop.url("")));
		// The body is decoded as UTF-8, and try-with-resources closes the stream even when reading
		// fails.
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void help() throws Exception {
		HelpCenter help = helpCenter();
		assertEquals("400-800-1234", ((TextView) help.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("800012345", ((TextView) help.findViewById(R.id.tv_qq)).getText().toString());

		assertTrue(page(help, "常见问题").contains("常见问题: 下单后一般次日送达"));
		assertTrue(page(help, "关于我们").contains("关于我们: 一家专注葡萄酒配送的小店"));
		tap(help, "意见反馈");
		assertEquals(IdeaReturn.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		tap(help, "客服QQ");
		// The chat URI carries the same number that tv_qq shows.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345",
				shadowOf(help).getNextStartedActivity().getDataString());

		// the phone dialog offers the number; confirming calls it
		tap(help, "客服电话");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CallPhoneDialog && dialog.isShowing());
		assertEquals("确定拨打客服电话吗?", ((TextView) dialog.findViewById(R.id.tv_tile)).getText().toString());
		assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tv_pone)).getText().toString());
		((CallPhoneDialog) dialog).getBtn_sure().performClick();
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
		// ACTION_CALL needs CALL_PHONE, so the manifest must request it.
		assertTrue(Arrays.asList(help.getPackageManager().getPackageInfo(help.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CALL_PHONE));
	}

	@Test
	public void thePhoneDialogsCancelCallsNobody() throws Exception {
		HelpCenter help = helpCenter();
		tap(help, "客服电话");
		CallPhoneDialog dialog = (CallPhoneDialog) ShadowDialog.getLatestDialog();
		dialog.getBtn_cancel().performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog: no intent was started.
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void loggedOutTheHelpEntryAsksToLogIn() {
		IApplication.memberId = "";
		PeopleCenter center = Robolectric.buildActivity(PeopleCenter.class).setup().get();
		tapHelp(center);
		// The toast is read straight after the tap, and no screen opens for a logged-out member.
		assertEquals("请登录账号,查看该功能", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(center).getNextStartedActivity());
	}
}
