/*
 * Exercises the wallet screens: recharge, balance records, gift certificates, sharing, gift cards
 * and stored wine. Setup mostly goes straight through ServiceJson against the shop data: redeeming
 * a card, adding an address, filling the cart, submitting and paying an order. The screens are
 * then built with Robolectric and checked by their visible texts, toasts, dialogs and the rows
 * they leave in the shop tables. Screens open one another through next, and chooseAddress hands
 * the address list's result back by hand. storedOrder's arithmetic, 500.00 in and 392.00 out,
 * underlies both the records test and the stored-wine tests.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.wxapi.PayActivity;
import com.example.winequickdelivery.wxapi.WXEntryActivity;
import com.example.winequickdelivery.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Recharge, balance records, gift certificates, share gift, gift card, stored wine. */
public class WalletJobsTest extends ShopTestCase {

	/**
	 * Calls the app's service layer directly, so setup can redeem cards and place orders without
	 * going through the screens.
	 */
	private final ServiceJson json = new ServiceJson(RuntimeEnvironment.getApplication());

	/** A gift card of the server's data, not yet redeemed, worth the money. */
	private static String giftCard(String pswd, String money) throws Exception {
		// With a non-negative nanoTime the remainder is below 10^15, so the sum has 16 digits, the
		// four boxes of four that enterCard fills.
		String cardNum = String.valueOf(1000000000000000L + System.nanoTime() % 1000000000000000L);
		shop.seed().getJSONArray("giftCards").put(new JSONObject().put("cardNum", cardNum)
				.put("pswd", pswd).put("money", money));
		return cardNum;
	}

	/**
	 * The member redeems a 500.00 gift card and pays with the balance an order whose lines are
	 * stored: 3 x 莫斯卡托甜白 and 1 x 雷司令干白, sent to the member's new default address.
	 */
	private void storedOrder(JSONObject member) throws Exception {
		String memberId = member.getString("memberId");
		// A pay password has to be on the member row before adminPay can draw on the balance with
		// it.
		member.put("payPswd", "654321");
		// The card is redeemed first because it puts 500.00 on the balance. adminPay later draws
		// 392.00 from it: 3 x 88.00 for goods 4 plus 128.00 for goods 5.
		assertEquals("true", json.giftcard(memberId, giftCard("111111", "500.00"), "111111").getStatus());
		json.AddAddress(memberId, "科技园", "广东省", "深圳市", "南山区", "张三", "13800000000", "1",
				"22.54", "113.95", "软件产业基地", "", "1栋101");
		// Each line is a goods id and a count.
		for (String[] line : new String[][] { { "4", "3" }, { "5", "1" } }) {
			cartRow(memberId, line[0], line[1], "1");
		}
		// The site id comes from the order confirmation data and is passed on to the submission.
		String siteId = json.getSureListDate(memberId).getSiteId();
		String ordersId = json.orderSubmit(memberId, siteId, "", "0", "", "", "3", "1", "", "", "")
				.getOrdersId();
		assertEquals("true", json.adminPay(memberId, ordersId, "654321").getStatus());
	}

	private static String balance(JSONObject member) throws Exception {
		return shop.find("members", "memberId", member.getString("memberId")).getString("balance");
	}

	/** The screen that a stand-in started from the application, started as Android would. */
	private static <T extends Activity> T nextOfApp(Class<T> screen) {
		// Waits until the application itself, not an activity, has started the next screen.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(null, screen);
	}

	private static void waitForToast(String text) {
		// Matches the latest toast exactly, so an earlier toast with other text keeps the wait
		// going.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** The rows that a list screen adds into its pull-to-refresh view. */
	private static ViewGroup rows(Activity screen) {
		return screen.findViewById(R.id.list_dl);
	}

	/** The personal-centre tab, with its member data loaded. */
	private static PeopleCenter peopleCenter() {
		PeopleCenter center = Robolectric.buildActivity(PeopleCenter.class).setup().get();
		// tv_login reading 退出 shows that the member data has loaded.
		idleUntil(() -> text(center, R.id.tv_login).equals("退出"));
		return center;
	}

	/**
	 * Passes no view, only the position, used both as position and as id.
	 */
	private static void openGrid(Activity center, int position) {
		((GridView) center.findViewById(R.id.gv)).performItemClick(null, position, position);
	}

	/** The recharge centre, as the personal centre's grid opens it. */
	private static P_AdminCenter adminCenter() {
		PeopleCenter center = peopleCenter();
		// Grid cell 4 opens the recharge centre.
		openGrid(center, 4);
		return next(center, P_AdminCenter.class);
	}

	@Test
	public void recharge() throws Exception {
		JSONObject member = login();
		P_AdminCenter admin = adminCenter();
		admin.findViewById(R.id.re_1).performClick();
		RechargeCenter recharge = next(admin, RechargeCenter.class);
		ViewGroup plans = recharge.findViewById(R.id.ly_addview);
		// Three plans load, and the first is the 100-yuan one.
		idleUntil(() -> plans.getChildCount() == 3);
		assertTrue(visibleTexts(recharge).contains("充值100元"));
		// 支付宝: the stand-in answers unpaid
		plans.getChildAt(0).findViewById(R.id.btn_go).performClick();
		// The 支付宝 button in the pay-method dialog.
		click(dialog(), R.id.btn_zfb);
		waitForNext(recharge);
		PayDemoActivity alipay = next(recharge, PayDemoActivity.class);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// A recharge row of 100.00 exists even though the payment did not complete.
		JSONObject order = shop.find("recharges", "memberId", member.getString("memberId"));
		assertEquals("100.00", order.getString("money"));
		assertTrue(visibleTexts(alipay).contains("支付宝: 订单" + order.getString("ordersNum") + " 未支付"));
		// 微信: the stand-in answers cancelled
		plans.getChildAt(1).findViewById(R.id.btn_go).performClick();
		click(dialog(), R.id.btn_wx);
		waitForNext(recharge);
		next(recharge, PayActivity.class);
		nextOfApp(WXPayEntryActivity.class);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// Counts this member's recharge rows: both attempts stay at state "0", and the balance is
		// untouched.
		int unpaid = 0;
		for (JSONObject row : shop.table("recharges")) {
			if (row.getString("memberId").equals(member.getString("memberId"))) {
				assertEquals("0", row.getString("state"));
				unpaid++;
			}
		}
		assertEquals(2, unpaid);
		assertEquals("0.00", balance(member));
	}

	@Test
	public void balanceRecords() throws Exception {
		JSONObject member = login();
		storedOrder(member);
		P_AdminCenter admin = adminCenter();
		assertEquals("108.00", text(admin, R.id.tv_mony));// 500.00 - 3 x 88.00 - 128.00
		admin.findViewById(R.id.re_2).performClick();
		YeList list = next(admin, YeList.class);
		// Two records: the -392.00 order payment and the +500.00 card redemption, with the payment
		// listed first.
		idleUntil(() -> rows(list).getChildCount() == 2);
		assertTrue(visibleTexts(list).contains("-392.00"));
		assertTrue(visibleTexts(list).contains("+500.00"));
		rows(list).getChildAt(0).findViewById(R.id.ly_main).performClick();
		YeListDetail detail = next(list, YeListDetail.class);
		assertEquals("-392.00", text(detail, R.id.tv_2));
		assertEquals("订单支付", text(detail, R.id.tv_3));
		assertEquals("余额", text(detail, R.id.tv_4));
		rows(list).getChildAt(1).findViewById(R.id.ly_main).performClick();
		assertEquals("礼品卡充值", text(next(list, YeListDetail.class), R.id.tv_4));
	}

	@Test
	public void giftCertificates() throws Exception {
		JSONObject member = login();
		IApplication.isusebounds = false;// as the app starts: no order is choosing a certificate
		JSONObject friend = shop.newMember(newMobile(), "123456");
		JSONObject kinds = new JSONObject();
		// Indexes the seeded certificate kinds by bonusTypeId.
		for (JSONObject kind : shop.seedRows("bonusTypes", null, null)) {
			kinds.put(kind.getString("bonusTypeId"), kind);
		}
		// One certificate is valid until 2099 and the other expired in 2020, so the default tab
		// shows a single row.
		JSONObject given = bonus(member, kinds.getJSONObject("1"), "2099-12-31");
		bonus(member, kinds.getJSONObject("2"), "2020-01-01");
		PeopleCenter center = peopleCenter();
		openGrid(center, 3);
		MyGiftCertificate gifts = next(center, MyGiftCertificate.class);
		idleUntil(() -> rows(gifts).getChildCount() == 1);
		assertTrue(visibleTexts(gifts).contains("消费满300元可用"));
		gifts.findViewById(R.id.ly2).performClick();// 已过期
		idleUntil(() -> visibleTexts(gifts).contains("0元红酒券"));
		// Opens the detail of the expired certificate shown on the 已过期 tab.
		rows(gifts).getChildAt(0).findViewById(R.id.ly_main).performClick();
		MyGiftCertificateDetail detail = next(gifts, MyGiftCertificateDetail.class);
		assertEquals("针对商品类型使用", text(detail, R.id.tv_1));
		assertEquals("红葡萄酒满200元可用", text(detail, R.id.tv_3));

		gifts.findViewById(R.id.tv_send).performClick();
		SendGiftCertificate send = next(gifts, SendGiftCertificate.class);
		GridView grid = send.findViewById(R.id.gv);
		idleUntil(() -> grid.getAdapter() != null);
		// The dialog for cell 0 asks who receives the certificate.
		grid.performItemClick(null, 0, 0);// 50元礼券
		Dialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText(friend.getString("mobile"));
		click(dialog, R.id.btn_sure);
		waitForToast("赠送成功");
		// given is the same object that bonus() put into the table, so the transfer shows on it:
		// its memberId is now the friend's.
		assertEquals(friend.getString("memberId"), given.getString("memberId"));
	}

	/** A certificate of the kind, owned by the member, valid until indate. */
	private static JSONObject bonus(JSONObject member, JSONObject kind, String indate) throws Exception {
		// Copying the kind through its text leaves the seeded row unchanged while the copy gets a
		// new id, the owner, state "0" and the expiry.
		JSONObject bonus = new JSONObject(kind.toString()).put("bonusId", shop.newId())
				.put("memberId", member.getString("memberId")).put("state", "0").put("indate", indate);
		shop.table("bonus").add(bonus);
		return bonus;
	}

	@Test
	public void shareGift() throws Exception {
		JSONObject member = login();
		PeopleCenter center = peopleCenter();
		openGrid(center, 6);
		ShareGift share = next(center, ShareGift.class);
		String memberCode = member.getString("memberCode");
		// The recommend-number text ends with the member's code once the page has loaded.
		idleUntil(() -> text(share, R.id.tv_tuijianNum).endsWith(memberCode));
		assertEquals("20", text(share, R.id.tv_jine));
		assertEquals("消费满100.0可用", text(share, R.id.tv_xiaofei));
		share.findViewById(R.id.btn_sharefriend).performClick();
		click(dialog(), R.id.btn_wx0);
		// The WeChat entry screen is started from the application, and it finishes itself.
		WXEntryActivity wechat = nextOfApp(WXEntryActivity.class);
		assertTrue(wechat.isFinishing());// 分享的答复 (取消) 回到本应用
		assertEquals("", IApplication.iswxshare);
	}

	@Test
	public void giftCard() throws Exception {
		JSONObject member = login();
		String cardNum = giftCard("246810", "50.00");
		P_AdminCenter admin = adminCenter();
		// Redeems the same card twice: the first time succeeds and closes the screen, the second
		// is refused and the screen stays.
		for (int time = 1; time <= 2; time++) {
			admin.findViewById(R.id.re_3).performClick();
			LP_Card card = next(admin, LP_Card.class);
			ViewGroup terms = card.findViewById(R.id.ly_addview);
			idleUntil(() -> terms.getChildCount() == 3);
			// The first term of the seeded gift-card terms is among the three shown.
			assertTrue(visibleTexts(card).contains(shop.seed().getJSONArray("giftCardTerms")
					.getJSONObject(0).getString("content")));
			enterCard(card, cardNum, "246810");
			card.findViewById(R.id.btn_post).performClick();
			waitForToast(time == 1 ? "兑换成功, 余额增加50.00元" : "该礼品卡已使用");
			assertEquals(time == 1, card.isFinishing());
		}
		// The balance grew only once, by the card's 50.00.
		assertEquals("50.00", balance(member));
	}

	/** Types the card's number, four digits a box, and the password. */
	private static void enterCard(LP_Card card, String cardNum, String pswd) {
		int[] boxes = { R.id.edit_1, R.id.edit_2, R.id.edit_3, R.id.edit_4 };
		// Each box takes four digits, so cardNum must have at least 16 characters.
		for (int i = 0; i < 4; i++) {
			((EditText) card.findViewById(boxes[i])).setText(cardNum.substring(4 * i, 4 * i + 4));
		}
		((EditText) card.findViewById(R.id.edit_pwd)).setText(pswd);
	}

	@Test
	public void storedWine() throws Exception {
		JSONObject member = login();
		storedOrder(member);
		MySaveWine wine = saveWine();
		ViewGroup stored = wine.findViewById(R.id.addview);
		// The stored row holds the 3 bottles of goods 4 from storedOrder.
		assertTrue(visibleTexts(wine).contains("存酒数量:3"));
		assertTrue(visibleTexts(wine).stream().anyMatch(t -> t.matches("购买时间:\\d.+")));
		chooseAddress(wine);
		assertEquals("广东省深圳市南山区科技园", text(wine, R.id.tv_address));
		View first = stored.getChildAt(0);
		// Two taps on the first row's plus choose 2 of its 3 bottles.
		first.findViewById(R.id.plus).performClick();
		first.findViewById(R.id.plus).performClick();
		wine.findViewById(R.id.btn_send).performClick();
		assertTrue(dialog().isShowing());
		// The confirmation lists each chosen line as number, name and count.
		assertEquals("1.莫斯卡托甜白x2", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
		click(dialog(), R.id.btn_sure);
		waitForToast("配送成功");
		assertTrue(wine.isFinishing());
		// 3 stored minus 2 delivered leaves 1.
		assertEquals("1", json.getMySaveWineDate(member.getString("memberId")).get(0).getGoodsNum());
	}

	/** My stored wine, opened from my account's row, with its rows loaded. */
	private static MySaveWine saveWine() {
		// Clearing the last toast lets the wait below react only to this screen's toast.
		ShadowToast.reset();
		MyAdmin account = Robolectric.buildActivity(MyAdmin.class).setup().get();
		account.findViewById(R.id.ly_savewine).performClick();
		MySaveWine wine = next(account, MySaveWine.class);
		// The wait ends either when rows are shown or when the empty-store toast appears.
		idleUntil(() -> wine.findViewById(R.id.ly_allview).getVisibility() == View.VISIBLE
				|| ShadowToast.getTextOfLatestToast() != null);
		return wine;
	}

	/** Chooses the member's first address in the address list that the address row opens. */
	private static void chooseAddress(MySaveWine wine) {
		wine.findViewById(R.id.ly_address).performClick();
		// Peeking keeps the request queued, so next can still start the address screen from it.
		Intent request = shadowOf(wine).peekNextStartedActivityForResult().intent;
		TakeDeliveryAddress addresses = next(wine, TakeDeliveryAddress.class);
		ViewGroup list = addresses.findViewById(R.id.ly);
		idleUntil(() -> list.getChildCount() > 0);
		// Tapping an address finishes the list with its result.
		list.getChildAt(0).performClick();
		assertTrue(addresses.isFinishing());
		// Delivers the list's result code and intent back to the stored-wine screen, matched to
		// the original request.
		shadowOf(wine).receiveResult(request, shadowOf(addresses).getResultCode(),
				shadowOf(addresses).getResultIntent());
	}

	@Test
	public void aDeliveryNeedsAnAddressAndANumberWithinTheStore() throws Exception {
		storedOrder(login());
		MySaveWine wine = saveWine();
		// Sending without an address is refused first.
		wine.findViewById(R.id.btn_send).performClick();
		assertEquals("请选择配送地址!", ShadowToast.getTextOfLatestToast());
		chooseAddress(wine);
		wine.findViewById(R.id.btn_send).performClick();
		// With an address but every count at 0, sending is still refused.
		assertEquals("配酒数量不能为0", ShadowToast.getTextOfLatestToast());
		View second = ((ViewGroup) wine.findViewById(R.id.addview)).getChildAt(1);// 1 瓶
		// The count stops at the row's 1 stored bottle, and the two minus taps stop at 0.
		second.findViewById(R.id.plus).performClick();
		second.findViewById(R.id.plus).performClick();
		assertEquals("1", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());
		second.findViewById(R.id.minute).performClick();
		second.findViewById(R.id.minute).performClick();
		assertEquals("0", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void aGiftCardNeedsItsNumberAndRightPassword() throws Exception {
		JSONObject member = login();
		String cardNum = giftCard("135790", "80.00");
		LP_Card card = Robolectric.buildActivity(LP_Card.class).setup().get();
		// With empty boxes the number is asked for first, then the password.
		card.findViewById(R.id.btn_post).performClick();
		assertEquals("请填写卡号", ShadowToast.getTextOfLatestToast());
		enterCard(card, cardNum, "");
		card.findViewById(R.id.btn_post).performClick();
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		enterCard(card, cardNum, "000000");
		card.findViewById(R.id.btn_post).performClick();
		// A wrong password is refused by the server; the screen stays open and no money is added.
		waitForToast("卡号或密码错误");
		assertFalse(card.isFinishing());
		assertEquals("0.00", balance(member));
	}

	@Test
	public void aCertificateIsGivenOnlyToAMember() throws Exception {
		JSONObject member = login();
		JSONObject kind = shop.seedRows("bonusTypes", "bonusTypeId", "1").get(0);
		JSONObject kept = bonus(member, kind, "2099-12-31");
		SendGiftCertificate send = Robolectric.buildActivity(SendGiftCertificate.class).setup().get();
		GridView grid = send.findViewById(R.id.gv);
		idleUntil(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		Dialog dialog = dialog();
		// An empty receiver is refused before anything is sent.
		click(dialog, R.id.btn_sure);
		assertEquals("请输入会员号或手机号", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.edit_name)).setText("10000000000");
		// A number that matches no member is refused by the server.
		click(dialog, R.id.btn_sure);
		waitForToast("该会员不存在");
		// The certificate still belongs to the member.
		assertEquals(member.getString("memberId"), kept.getString("memberId"));
	}

	@Test
	public void aMemberWithoutRecordsOrStoredWineIsToldSo() throws Exception {
		login();
		YeList list = Robolectric.buildActivity(YeList.class).setup().get();
		// A new member has no balance records, so no rows are added.
		waitForToast("暂无数据");
		assertEquals(0, rows(list).getChildCount());
		MySaveWine wine = saveWine();
		assertEquals("暂无存酒", ShadowToast.getTextOfLatestToast());
		// With no stored wine, the main view stays invisible.
		assertEquals(View.INVISIBLE, wine.findViewById(R.id.ly_allview).getVisibility());
	}

	@Test
	public void balanceRecordsLoadMoreWhenPulledUpAtTheEnd() throws Exception {
		JSONObject member = login();
		// Records 21 recharges, +1.00 to +21.00, in that order.
		for (int i = 1; i <= 21; i++) {
			shop.changeBalance(member, new BigDecimal(i), "充值", "1");
		}
		YeList list = Robolectric.buildActivity(YeList.class).setup().get();
		// The first page shows 20 rows.
		idleUntil(() -> rows(list).getChildCount() == 20);
		// Pulling up at the end loads the 21st row.
		pull(list, -300);
		idleUntil(() -> rows(list).getChildCount() == 21);
		rows(list).getChildAt(0).findViewById(R.id.ly_main).performClick();// 第一页的行
		// The list is newest first: its first row is +21.00, the last recorded.
		assertEquals("+21.00", text(next(list, YeListDetail.class), R.id.tv_2));
		pull(list, -300);
		// A further pull finds nothing more and adds no row.
		waitForToast("没有更多数据了");
		assertEquals(21, rows(list).getChildCount());
	}
}
