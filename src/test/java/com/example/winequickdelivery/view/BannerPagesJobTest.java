package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.WxMiddleBannerShareDialog;
import com.example.winequickdelivery.custom.WxShareDialogs;
import com.example.winequickdelivery.custom.firstpageitem.WxBannerShareDialog;
import com.example.winequickdelivery.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Banner and activity pages: the home page's banners open their pages, which load their
 * address and share it through the WeChat stand-in, whose answer comes back to WXEntryActivity.
 */
public class BannerPagesJobTest extends ShopTestCase {

	/** Opens the page of the home page's banner at that place and index, which must be that screen. */
	private static <T extends Activity> T bannerPage(int place, int index, Class<T> screen) {
		FirstPage home = Robolectric.buildActivity(FirstPage.class).setup().get();
		idleUntil(() -> visibleTexts(home).contains("零售专卖"));
		((ViewGroup) home.findViewById(place).findViewById(R.id.viewPager)).getChildAt(index).performClick();
		return next(home, screen);
	}

	private static String loaded(Activity page, int webView) {
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
	}

	/**
	 * Taps the page's "分享", checks the dialog and taps its friends (0) or moments (1) button:
	 * the request that the WeChat stand-in hands back to the app's WXEntryActivity.
	 */
	private static Intent share(Activity page, Class<? extends Dialog> dialogKind, int button) {
		withText(page.getWindow().getDecorView(), "分享").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialogKind.isInstance(dialog) && dialog.isShowing());
		dialog.findViewById(button == 0 ? R.id.btn_wx0 : R.id.btn_wx1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("0", IApplication.iswxshare);
		return nextIntent(null, WXEntryActivity.class);
	}

	/** WXEntryActivity takes the answer: a share's answer closes it and clears the share mark. */
	private static void answered(Intent answer) {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals("", IApplication.iswxshare);
	}

	@Test
	public void bannerAndActivityPages() {
		// top banner "新品上市": AddBanner, shared to a friend, WeChat answers cancelled
		Activity page = bannerPage(R.id.ly_banner, 0, AddBanner.class);
		assertEquals(shop.url("pages/banner_new.html"), loaded(page, R.id.top_banner_webview));
		answered(share(page, WxBannerShareDialog.class, 0));
		assertNull(ShadowToast.getLatestToast());
		page.findViewById(R.id.img_back_fristpager).performClick();
		assertTrue(page.isFinishing());

		// middle banner "品酒课堂": AddBannerMiddle, shared to moments
		page = bannerPage(R.id.ly_topbanner, 1, AddBannerMiddle.class);
		assertEquals(shop.url("pages/school.html"), loaded(page, R.id.web_addmiddlebanner));
		answered(share(page, WxMiddleBannerShareDialog.class, 1));

		// top banner "分享有礼": AcvitityShare loads the page for the app
		page = bannerPage(R.id.ly_banner, 2, AcvitityShare.class);
		assertEquals(shop.url("pages/share.html") + "?app=3", loaded(page, R.id.webview));
		answered(share(page, WxShareDialogs.class, 0));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aShareWeChatAnswersDoneIsThanked() {
		Activity page = bannerPage(R.id.ly_banner, 0, AddBanner.class);
		Intent answer = share(page, WxBannerShareDialog.class, 1);
		// the test's own answer in place of the stand-in's "cancelled"
		answer.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
		answered(answer);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anActivityPageLinkingGoodsOpensTheirDetail() {
		Activity page = bannerPage(R.id.ly_banner, 2, AcvitityShare.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		String goodsPage = shop.url("pages/goods.html");
		// the page finishes at a link "#goodsId,address"
		shadowOf(web).getWebViewClient().onPageFinished(web, shop.url("pages/share.html#5,") + goodsPage);
		Intent next = nextIntent(page, GoodsDetail.class);
		assertEquals(goodsPage + ",5", next.getBundleExtra("date").getString("id"));
		// a page without such a link opens nothing
		shadowOf(web).getWebViewClient().onPageFinished(web, shop.url("pages/share.html"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void mainUrlLoadsItsContent() {
		// nothing in the app starts MainUrl: started here with the extra it reads
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainUrl.class).putExtra("content",
				shop.url("pages/download.html"));
		MainUrl page = Robolectric.buildActivity(MainUrl.class, intent).setup().get();
		assertEquals(shop.url("pages/download.html"), loaded(page, R.id.webview));
		page.findViewById(R.id.imageView1).performClick();
		assertTrue(page.isFinishing());
	}
}
