/*
 * Drives the cart, checkout and payment screens as a logged-in member against the test server's
 * tables, starting from the splash and Paging's cart tab. Activities are built one at a time. A
 * helper reads the intent that a screen started, builds the target from it, and passes results
 * back by hand with receiveResult before resuming SureList. The fields paging and asked are set by
 * openCart and picker and read by later steps of the same test, so picker must run before answer.
 * Prices in the comments come from the seeded goods; for example, two of goods 4 at 88.00 plus one
 * of goods 5 at 128.00 total 304.0.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ChoseSendTimeDialog;
import com.example.winequickdelivery.custom.MyAddressItem;
import com.example.winequickdelivery.custom.MyGiftItem;
import com.example.winequickdelivery.custom.MyOrderDialog;
import com.example.winequickdelivery.custom.MyPayDialog;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.ShppingCartItem;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.wxapi.PayActivity;
import com.example.winequickdelivery.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart, checkout and pay jobs, started from the cart tab as a user starts them,
 * and the rules they rest on.
 */
public class CartPayJobTest extends ShopTestCase {

	private String memberId;
	/**
	 * Set by openCart and kept so that tests can read the cart count badge on Paging.
	 */
	private Paging paging;

	private void member() throws Exception {
		memberId = login().getString("memberId");
	}

	/** Launches the app, switches Paging to its cart tab and starts the tab's screen. */
	private ShoppingCart openCart() {
		// A full launch through the splash, so that the badge on Paging reflects the cart.
		paging = next(splash(), Paging.class);
		paging.findViewById(R.id.img_cart).performClick();
		assertEquals("manager", paging.getTabHost().getCurrentTabTag());
		ShoppingCart cart = Robolectric.buildActivity(ShoppingCart.class, new Intent(paging, ShoppingCart.class))
				.setup().get();
		// Waits until at least one row is shown, so callers start from a loaded cart.
		LinearLayout rows = cart.findViewById(R.id.ly);
		idleUntil(() -> rows.getChildCount() > 0);
		return cart;
	}

	private ShppingCartItem row(ShoppingCart cart, int i) {
		// Rows are the direct children of R.id.ly in list order, so i = 0 is the first cartRow
		// added.
		return (ShppingCartItem) ((LinearLayout) cart.findViewById(R.id.ly)).getChildAt(i);
	}

	// 购物车列出商品, 选中、改数量、删除都到服务器, 合计随之变; 去结算打开确认订单
	@Test
	public void cart() throws Exception {
		member();
		// 2 × 88.00 + 1 × 128.00 = 304.0 over three items, and the badge on Paging shows the same
		// count of 3.
		JSONObject sweet = cartRow(memberId, "4", "2", "0");// 88.00
		JSONObject dry = cartRow(memberId, "5", "1", "0");// 128.00
		ShoppingCart cart = openCart();
		assertEquals("共3件", text(cart, R.id.tv_allnumber));
		assertEquals("304.0", text(cart, R.id.tv_allmoney));
		assertEquals("3", paging.shoppingcartnumber.getText().toString());

		// Unticking row 1 drops 128.00 (304.0 − 128.0 = 176.0) and sets that server row's isSelect
		// to "0".
		row(cart, 1).getCheck().performClick();
		idleUntil(() -> text(cart, R.id.tv_allmoney).equals("176.0"));
		assertEquals("0", dry.getString("isSelect"));
		// Plus on row 0 makes 3 × 88.00 = 264.0; minus then brings it back to 2 × 88.00 = 176.0,
		// and the server's goodsNum follows each step.
		row(cart, 0).getTv_shopadd().performClick();
		idleUntil(() -> text(cart, R.id.tv_allmoney).equals("264.0"));
		assertEquals("3", sweet.getString("goodsNum"));
		assertEquals("264.0", row(cart, 0).getTv_allprice().getText().toString());
		row(cart, 0).getTv_shopdelete().performClick();
		idleUntil(() -> text(cart, R.id.tv_allmoney).equals("176.0"));
		assertEquals("2", sweet.getString("goodsNum"));

		// Edit mode swaps the row checkboxes for delete checkboxes; deleting row 1 waits on the
		// MyOrderDialog confirm.
		cart.findViewById(R.id.tv_edit).performClick();
		row(cart, 1).getCheck_delete().performClick();
		cart.findViewById(R.id.btn_delete).performClick();
		((MyOrderDialog) ShadowDialog.getLatestDialog()).getBtn_sure().performClick();
		idleUntil(() -> ((LinearLayout) cart.findViewById(R.id.ly)).getChildCount() == 1);
		assertEquals(null, shop.find("cart", "cartId", dry.getString("cartId")));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Only the two units of goods 4 remain, so the badge drops from 3 to 2.
		assertEquals("2", paging.shoppingcartnumber.getText().toString());

		cart.findViewById(R.id.btn_buy).performClick();
		// With one selected line left, 去结算 starts SureList.
		nextIntent(cart, SureList.class);
	}

	// 下单所需: 两个收货地址 (第一个为默认) 与一张购物卡, 经服务器
	private JSONObject addresses() throws Exception {
		// The addresses go through the same ServiceJson call the app uses. The first is passed
		// "1", the second "0", so the first becomes the default that checkout shows.
		ServiceJson sj = new ServiceJson(RuntimeEnvironment.getApplication());
		sj.AddAddress(memberId, "西湖文化广场", "浙江省", "杭州市", "西湖区", "张三", "13800000001", "1", "30.27",
				"120.16", "家", "", "1号");
		sj.AddAddress(memberId, "城西银泰", "浙江省", "杭州市", "拱墅区", "李四", "13800000002", "0", "30.29",
				"120.10", "公司", "", "2号");
		// The seeded bonus type is copied through toString so the seed itself stays unchanged. The
		// copy gets a fresh id, this member and state "0", which an order that uses the card turns
		// into "1".
		JSONObject card = new JSONObject(shop.seedRows("bonusTypes", "shoppingcard", "1").get(0).toString())
				.put("bonusId", shop.newId()).put("memberId", memberId).put("state", "0");
		shop.table("bonus").add(card);
		return card;
	}

	/** From the cart, 去结算 opens the checkout, which loads the selected lines. */
	private ActivityController<SureList> checkout() {
		ShoppingCart cart = openCart();
		cart.findViewById(R.id.btn_buy).performClick();
		// SureList is built from the intent the cart started. Waiting for the goods price means
		// its lines have loaded.
		ActivityController<SureList> sure = Robolectric.buildActivity(SureList.class,
				nextIntent(cart, SureList.class)).setup();
		idleUntil(() -> text(sure.get(), R.id.tv_goodsprice).length() > 0);
		return sure;
	}

	private IntentForResult asked;

	/** The screen that the checkout started for a result. */
	private <T extends Activity> T picker(ActivityController<SureList> sure, Class<T> type) {
		// The same start is recorded both as a for-result start and as a plain start. Popping both
		// means later getNextStartedActivity calls see only newer starts.
		asked = shadowOf(sure.get()).getNextStartedActivityForResult();
		shadowOf(sure.get()).getNextStartedActivity();// the same start, as a plain one
		assertEquals(type.getName(), asked.intent.getComponent().getClassName());
		// SureList is paused while the picker runs and resumed in answer once the result has been
		// handed back.
		sure.pause();
		return Robolectric.buildActivity(type, asked.intent).setup().get();
	}

	/** Hands the picker's result back to the checkout, which then resumes. */
	private void answer(ActivityController<SureList> sure, Activity picker) {
		assertTrue(picker.isFinishing());
		// receiveResult matches the result to the request through the original intent, which is
		// why picker keeps it in asked.
		shadowOf(sure.get()).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		sure.resume();
	}

	// 确认订单: 选地址、专车与时段、购物卡、发票, 提交后服务器有了这张订单
	@Test
	public void checkoutMakesAnOrder() throws Exception {
		member();
		// One unit of goods 2 at 328.00, before any delivery charge.
		cartRow(memberId, "2", "1", "0");// 328.00
		JSONObject card = addresses();
		ActivityController<SureList> sure = checkout();
		SureList screen = sure.get();
		assertEquals("张三", text(screen, R.id.tv_name));
		assertEquals("￥328.00", text(screen, R.id.tv_lastpay));

		screen.findViewById(R.id.ly_address).performClick();
		TakeDeliveryAddress book = picker(sure, TakeDeliveryAddress.class);
		idleUntil(() -> views(book.getWindow().getDecorView(), MyAddressItem.class).size() == 2);
		views(book.getWindow().getDecorView(), MyAddressItem.class).get(1).performClick();
		answer(sure, book);
		assertEquals("李四", text(screen, R.id.tv_name));
		// Choosing the second address updates both the name and the address shown as street plus
		// number.
		assertEquals("城西银泰2号", text(screen, R.id.tv_address));

		screen.findViewById(R.id.tv_sendtime).performClick();
		ChooseSendKind kind = picker(sure, ChooseSendKind.class);
		idleUntil(() -> text(kind, R.id.tv_dect).length() > 0);
		kind.findViewById(R.id.radio_2).performClick();
		// The description follows the chosen kind, so the wait shows that radio_2 took effect
		// before the time dialog is used.
		idleUntil(() -> text(kind, R.id.tv_dect).startsWith("专车配送"));
		kind.findViewById(R.id.btn_sure).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoseSendTimeDialog);
		ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The first time slot is 09:00-11:00 and ends the kind picker with its result.
		times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
		answer(sure, kind);
		assertEquals("配送方式:专车配送", text(screen, R.id.tv_sendtime));
		assertTrue(text(screen, R.id.tv_thinksendtime).endsWith("09:00-11:00"));
		assertEquals("￥20.00", text(screen, R.id.tv_roadprice));
		// 专车配送 adds 20.00: 328.00 + 20.00 = 348.0.
		assertEquals("￥348.0", text(screen, R.id.tv_lastpay));

		screen.findViewById(R.id.tv_bounds).performClick();
		MyGiftCertificate gifts = picker(sure, MyGiftCertificate.class);
		idleUntil(() -> views(gifts.getWindow().getDecorView(), MyGiftItem.class).size() == 1);
		views(gifts.getWindow().getDecorView(), MyGiftItem.class).get(0).getLy_main().performClick();
		answer(sure, gifts);
		idleUntil(() -> text(screen, R.id.tv_minuteprice).equals("￥20.00"));
		// The card takes 20.00 off: 348.0 − 20.00 = 328.0.
		assertEquals("￥328.0", text(screen, R.id.tv_lastpay));

		// relative2 picks WeChat pay, so a successful submit goes on to PayActivity.
		screen.findViewById(R.id.relative2).performClick();// 微信
		screen.findViewById(R.id.tv_invoice).performClick();
		InVoiceMessage invoice = picker(sure, InVoiceMessage.class);
		invoice.findViewById(R.id.radiobtns).performClick();
		((EditText) invoice.findViewById(R.id.edit_content)).setText("某某公司");
		invoice.findViewById(R.id.btn_sure).performClick();
		answer(sure, invoice);
		assertEquals("发票信息:单位:某某公司", text(screen, R.id.tv_invoice));

		screen.findViewById(R.id.btn_sure).performClick();
		idleUntil(screen::isFinishing);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject order = shop.find("orders", "memberId", memberId);
		assertEquals("李四", order.getString("receiptName"));
		assertEquals("2", order.getString("logisticsId"));
		assertEquals("09:00-11:00", order.getString("sendtime"));
		assertEquals("某某公司", order.getString("invoiceTitle"));
		assertEquals("328.00", order.getString("payMoney"));// 328.00 + 运费 20.00 - 购物卡 20.00
		// The card this order used is marked as spent.
		assertEquals("1", card.getString("state"));
		assertEquals(PayActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** 我的账户 -> 账户安全 -> 支付密码, entered twice. */
	private void setPayPassword(String password) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MyAdmin.class);
		MyAdmin admin = Robolectric.buildActivity(MyAdmin.class, open).setup().get();
		idleUntil(() -> text(admin, R.id.tv_mobile).length() > 0);
		admin.findViewById(R.id.ly_safe).performClick();
		AdminSafe safe = next(admin, AdminSafe.class);
		safe.findViewById(R.id.re_zfpwd).performClick();
		// The keypad asks for the password twice, the second time to confirm it.
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), password);
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), password);
		idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the password is set, AdminSafe goes on to UpdatePayPwd.
		assertEquals(UpdatePayPwd.class.getName(),
				shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
	}

	/** 配送方式: the kind the checkout offers first (快递), as it comes. */
	private void deliver(ActivityController<SureList> sure) {
		sure.get().findViewById(R.id.tv_sendtime).performClick();
		ChooseSendKind kind = picker(sure, ChooseSendKind.class);
		idleUntil(() -> text(kind, R.id.tv_dect).length() > 0);
		// Confirms without touching the radios, so the kind checked on opening is used.
		kind.findViewById(R.id.btn_sure).performClick();
		answer(sure, kind);
	}

	// 余额支付: 先在账户安全设支付密码; 错的密码得到服务器的话, 对的密码付款并扣余额
	@Test
	public void payByBalance() throws Exception {
		member();
		// Balance 400 against a 328.00 order with free delivery leaves 400 − 328 = 72.00.
		shop.changeBalance(shop.find("members", "memberId", memberId), new BigDecimal("400"), "充值", "4");
		setPayPassword("135790");
		cartRow(memberId, "2", "1", "0");// 328.00, 满199免运费
		addresses();
		ActivityController<SureList> sure = checkout();
		SureList screen = sure.get();
		deliver(sure);
		screen.findViewById(R.id.relative3).performClick();
		screen.findViewById(R.id.btn_sure).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MySetPwdDialog);
		MySetPwdDialog keypad = (MySetPwdDialog) ShadowDialog.getLatestDialog();

		// A wrong password gets the server's refusal and the count of tries left, and the order
		// stays at state "1".
		keys(keypad, "111111");
		idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("您还有2次机会"));
		JSONObject order = shop.find("orders", "memberId", memberId);
		assertEquals("1", order.getString("ordersState"));

		// The same keypad takes the second attempt, which pays the order (state "2") and opens its
		// detail.
		keys(keypad, "135790");
		idleUntil(screen::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", order.getString("ordersState"));
		assertEquals("72.00", shop.find("members", "memberId", memberId).getString("balance"));
		Intent detail = nextIntent(screen, OrderListDetail.class);
		assertEquals(order.getString("ordersId"), detail.getBundleExtra("bd").getString("ordersId"));
	}

	/** WeChat pay: PayActivity asks the server for the pay request, the stand-in answers cancelled. */
	private static void payByWeChat(Activity from) {
		PayActivity pay = next(from, PayActivity.class);
		idleUntil(pay::isFinishing);
		// The WeChat answer screen is started from outside any of the app's screens, and a
		// cancelled answer shows 取消支付 and finishes.
		WXPayEntryActivity answer = next(null, WXPayEntryActivity.class);
		assertTrue(answer.isFinishing());
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
	}

	// 余额不足: 转到补差额, 微信与支付宝充值都未付款, 订单仍待付款
	@Test
	public void aShortBalanceAsksForTheDifferenceWhichStaysUnpaid() throws Exception {
		member();
		// Balance 100 against 328.00 leaves a difference of 228.0, so submit goes to YueBuzuZF.
		shop.changeBalance(shop.find("members", "memberId", memberId), new BigDecimal("100"), "充值", "4");
		cartRow(memberId, "2", "1", "0");
		addresses();
		ActivityController<SureList> sure = checkout();
		deliver(sure);
		sure.get().findViewById(R.id.relative3).performClick();
		sure.get().findViewById(R.id.btn_sure).performClick();
		waitForNext(sure.get());
		YueBuzuZF short_ = next(sure.get(), YueBuzuZF.class);
		assertEquals("补差额228.0元", text(short_, R.id.tv_yueDiff));

		short_.findViewById(R.id.btn_wx).performClick();
		waitForNext(short_);
		payByWeChat(short_);
		short_.findViewById(R.id.btn_zfb).performClick();
		waitForNext(short_);
		next(short_, PayDemoActivity.class);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

		// Each pay route creates its own recharge of 228.00, and both stay unpaid (state "0"). The
		// order and the balance are unchanged.
		assertEquals(2, shop.table("recharges").stream().filter(row -> row.optString("memberId").equals(memberId)
				&& row.optString("money").equals("228.00") && row.optString("state").equals("0")).count());
		assertEquals("1", shop.find("orders", "memberId", memberId).getString("ordersState"));
		assertEquals("100.00", shop.find("members", "memberId", memberId).getString("balance"));
		short_.findViewById(R.id.img_back).performClick();
		// Back from the difference page starts ShoppingCart.
		assertEquals(ShoppingCart.class.getName(),
				shadowOf(short_).getNextStartedActivity().getComponent().getClassName());
	}

	// YueBuzuZF1 (started by nothing, opened here with the bundles it reads): 微信充值交出服务器的总额
	@Test
	public void theOtherDifferencePageHandsWeChatTheRechargeTotal() throws Exception {
		member();
		Bundle bd = new Bundle();
		bd.putString("orderId", shop.newId());
		Bundle bd1 = new Bundle();
		// The page is given a difference of 228.0, and the pay request it passes to PayActivity
		// carries the server's total of 228.00.
		bd1.putString("diff1", "228.0");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), YueBuzuZF1.class).putExtra("bd", bd)
				.putExtra("bd1", bd1);
		YueBuzuZF1 short_ = Robolectric.buildActivity(YueBuzuZF1.class, open).setup().get();
		short_.findViewById(R.id.btn_wx).performClick();
		waitForNext(short_);
		ordersubmitMode recharge = (ordersubmitMode) nextIntent(short_, PayActivity.class).getExtras().get("list");
		assertEquals("228.00", recharge.getPayTotals());
	}

	/** The order's detail, opened as 我的订单 opens it, with the member's balance. */
	private static OrderListDetail detail(JSONObject order, String balance) throws Exception {
		Bundle bd = new Bundle();
		bd.putString("ordersId", order.getString("ordersId"));
		bd.putString("balance", balance);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderListDetail.class).putExtra("bd", bd);
		OrderListDetail detail = Robolectric.buildActivity(OrderListDetail.class, open).setup().get();
		// btn_pay appears only once the order has loaded; each call then opens the MyPayDialog pay
		// choice.
		idleUntil(() -> detail.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.btn_pay).performClick();
		return detail;
	}

	// 支付宝下单未付款; 订单详情的支付选择 (MyPayDialog): 余额不足去补差额, 微信未付款, 余额够时输密码付款
	@Test
	public void alipayAndThePayChoicesOfAnOrder() throws Exception {
		member();
		// 88.00 is under the free-delivery line, so 10.00 delivery makes 98.00.
		cartRow(memberId, "4", "1", "0");// 88.00 + 运费 10.00
		addresses();
		ActivityController<SureList> sure = checkout();
		deliver(sure);
		sure.get().findViewById(R.id.relative1).performClick();
		sure.get().findViewById(R.id.btn_sure).performClick();
		idleUntil(sure.get()::isFinishing);
		next(sure.get(), PayDemoActivity.class);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		JSONObject order = shop.find("orders", "memberId", memberId);
		assertEquals("98.00", order.getString("payMoney"));

		// With a balance of "0.00", the balance choice leads to the difference page for the full
		// 98.0.
		OrderListDetail unpaid = detail(order, "0.00");
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		YueBuzuZF short_ = next(unpaid, YueBuzuZF.class);
		assertEquals("补差额98.0元", text(short_, R.id.tv_yueDiff));
		short_.findViewById(R.id.img_back).performClick();
		assertTrue(short_.isFinishing());
		unpaid.findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_wx().performClick();
		payByWeChat(unpaid);
		assertEquals("1", order.getString("ordersState"));

		// The pay password is set straight on the member row. A balance of 100 − 98 leaves 2.00.
		JSONObject member = shop.find("members", "memberId", memberId).put("payPswd", "246802");
		shop.changeBalance(member, new BigDecimal("100"), "充值", "4");
		OrderListDetail paying = detail(order, "100.00");
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "246802");
		idleUntil(paying::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", order.getString("ordersState"));
		assertEquals("2.00", member.getString("balance"));
	}

	// 限购商品: "+" 加到限购数为止, 库存有数的也一样
	@Test
	public void plusStopsAtTheLimit() throws Exception {
		member();
		// Goods 1 is limited to 6, so 5 goes to 6 and the next plus is refused. Goods 8 already
		// sits at its limit of 2, and its stock of 10 does not lift that limit.
		JSONObject wine = cartRow(memberId, "1", "5", "0");// 限购 6
		JSONObject shiraz = cartRow(memberId, "8", "2", "0");// 限购 2, 库存 10 件
		ShoppingCart cart = openCart();
		row(cart, 0).getTv_shopadd().performClick();
		idleUntil(() -> row(cart, 0).getTv_number().getText().toString().equals("6"));
		row(cart, 0).getTv_shopadd().performClick();
		assertEquals("超过活动商品限制购买数量", ShadowToast.getTextOfLatestToast());
		assertEquals("6", wine.getString("goodsNum"));
		// Reset so that the next assertion can only see a toast raised by the second tap.
		ShadowToast.reset();
		row(cart, 1).getTv_shopadd().performClick();
		assertEquals("超过活动商品限制购买数量", ShadowToast.getTextOfLatestToast());
		assertEquals("2", shiraz.getString("goodsNum"));
	}

	// 全选取消后不能结算; 编辑中全选删除清空购物车
	@Test
	public void selectAllAndDeleteAll() throws Exception {
		member();
		JSONObject sweet = cartRow(memberId, "4", "2", "0");
		JSONObject dry = cartRow(memberId, "5", "1", "0");
		ShoppingCart cart = openCart();
		// The select-all box shares the id check with the rows' boxes, so it is looked up inside
		// ly_pay.
		cart.findViewById(R.id.ly_pay).findViewById(R.id.check).performClick();// 全选, not a row's
		// With every line unticked the total is "0", and both server rows have isSelect "0".
		idleUntil(() -> text(cart, R.id.tv_allmoney).equals("0"));
		assertEquals("0", sweet.getString("isSelect"));
		assertEquals("0", dry.getString("isSelect"));
		cart.findViewById(R.id.btn_buy).performClick();
		assertEquals("请至少选择一件商品!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(cart).getNextStartedActivity());

		cart.findViewById(R.id.tv_edit).performClick();
		// The edit bar's select-all ticks every row's delete box, and deleting then empties the
		// cart.
		cart.findViewById(R.id.ly_edit).findViewById(R.id.check_delete).performClick();
		assertTrue(row(cart, 0).getCheck_delete().isChecked() && row(cart, 1).getCheck_delete().isChecked());
		cart.findViewById(R.id.btn_delete).performClick();
		idleUntil(() -> text(cart, R.id.tv_cart_state).equals("想喝酒了,来几瓶吧!"));
		assertEquals(null, shop.find("cart", "memberId", memberId));
	}

	// 全选失败 (购物车在别处清空了, 又加回) 后, 单行的勾选照常到服务器
	@Test
	public void aFailedSelectAllLeavesTheRowsToTap() throws Exception {
		member();
		JSONObject sweet = cartRow(memberId, "4", "2", "0");
		JSONObject dry = cartRow(memberId, "5", "1", "0");
		ShoppingCart cart = openCart();
		// Removing the rows from the server table makes select-all fail. Putting the same objects
		// back lets the next single-row tap succeed.
		shop.table("cart").removeAll(List.of(sweet, dry));
		cart.findViewById(R.id.ly_pay).findViewById(R.id.check).performClick();
		idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		shop.table("cart").addAll(List.of(sweet, dry));
		row(cart, 1).getCheck().performClick();
		// Unticking row 1 leaves only goods 4: 2 × 88.00 = 176.0.
		idleUntil(() -> text(cart, R.id.tv_allmoney).equals("176.0"));
		assertEquals("0", dry.getString("isSelect"));
	}

	// 确认订单: 未选支付方式、未选配送方式都不提交
	@Test
	public void checkoutAsksForPayKindAndDelivery() throws Exception {
		member();
		cartRow(memberId, "4", "1", "0");
		addresses();
		SureList screen = checkout().get();
		// Without a pay kind the submit is refused. Once one is chosen, the invoice needs a
		// delivery kind first, and so does the submit; no order is made.
		screen.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择一种支付方式!", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.relative1).performClick();
		screen.findViewById(R.id.tv_invoice).performClick();
		assertEquals("请先选择配送方式!", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择配送方式!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shop.find("orders", "memberId", memberId));
		assertFalse(screen.isFinishing());
	}

	// 无网络时确认订单页空着: 点提交不出错
	@Test
	public void withoutNetworkTheEmptyCheckoutTakesTheConfirmTap() {
		noNetwork();
		// Built with no intent and with the network off: the submit tap must leave the screen
		// open.
		SureList screen = Robolectric.buildActivity(SureList.class).setup().get();
		assertEquals("未检测到网络", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_sure).performClick();
		assertFalse(screen.isFinishing());
	}

	// 配送方式页以第三种 (到店自提) 打开: 第三项选中, 可换成专车
	@Test
	public void theThirdKindOpensCheckedAndTheSecondCanBeChosen() throws Exception {
		member();
		cartRow(memberId, "4", "1", "0");
		addresses();
		Bundle bd = new Bundle();
		// The content is the site id followed by ",2", and the screen opens with radio_3 checked.
		bd.putString("content", shop.find("addresses", "memberId", memberId).getString("receiptsiteId") + ",2");
		bd.putString("bounsid", "");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseSendKind.class).putExtra("date", bd);
		ChooseSendKind kind = Robolectric.buildActivity(ChooseSendKind.class, open).setup().get();
		idleUntil(() -> text(kind, R.id.tv_dect).startsWith("到店自提"));
		assertTrue(((RadioButton) kind.findViewById(R.id.radio_3)).isChecked());
		kind.findViewById(R.id.radio_2).performClick();
		idleUntil(() -> text(kind, R.id.tv_dect).startsWith("专车配送"));
	}

	/** 可用礼券: the checkout's gift picker, where the i-th of the listed cards is taken. */
	private void voucher(ActivityController<SureList> sure, int i, int listed) {
		sure.get().findViewById(R.id.tv_bounds).performClick();
		MyGiftCertificate gifts = picker(sure, MyGiftCertificate.class);
		// listed is the number of cards the picker must show before index i is tapped.
		idleUntil(() -> views(gifts.getWindow().getDecorView(), MyGiftItem.class).size() == listed);
		views(gifts.getWindow().getDecorView(), MyGiftItem.class).get(i).getLy_main().performClick();
		answer(sure, gifts);
	}

	// 先用一张购物卡, 再换一张不可用的: 前一张也不再抵扣, 应付是不用卡的
	@Test
	public void aRefusedSecondCardTakesTheFirstOffTheTotal() throws Exception {
		member();
		cartRow(memberId, "4", "1", "0");// 88.00 + 运费 10.00
		addresses();
		shop.table("bonus").add(new JSONObject(shop.seedRows("bonusTypes", "shoppingcard", "1").get(0).toString())
				.put("bonusId", shop.newId()).put("memberId", memberId).put("state", "0").put("cost", "500.00"));// 满500元可用
		ActivityController<SureList> sure = checkout();
		SureList screen = sure.get();
		// Two cards are listed: the one from addresses() and the extra one.
		voucher(sure, 0, 2);
		idleUntil(() -> text(screen, R.id.tv_minuteprice).equals("￥20.00"));
		voucher(sure, 1, 2);
		idleUntil(() -> "礼券不可用".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, no card is applied, and the total is 88.00 + 10.00 = 98.0.
		assertEquals("￥0", text(screen, R.id.tv_minuteprice));
		deliver(sure);
		assertEquals("￥98.0", text(screen, R.id.tv_lastpay));
	}

	// 删除后重新列出, 再删一行只删那一行 (删除勾选的记录随列表重建)
	@Test
	public void aSecondDeleteTakesOnlyThePickedLine() throws Exception {
		member();
		JSONObject sweet = cartRow(memberId, "4", "1", "0");
		JSONObject dry = cartRow(memberId, "5", "1", "0");
		cartRow(memberId, "7", "1", "0");
		ShoppingCart cart = openCart();
		cart.findViewById(R.id.tv_edit).performClick();
		// Deletes row 2 (goods 7) first, so the list is rebuilt before the second delete.
		row(cart, 2).getCheck_delete().performClick();
		cart.findViewById(R.id.btn_delete).performClick();
		((MyOrderDialog) ShadowDialog.getLatestDialog()).getBtn_sure().performClick();
		idleUntil(() -> ((LinearLayout) cart.findViewById(R.id.ly)).getChildCount() == 2);

		cart.findViewById(R.id.tv_edit).performClick();
		row(cart, 0).getCheck_delete().performClick();
		// After the rebuild, ticking one row must leave the select-all box unticked; only goods
		// 4's line is deleted.
		assertFalse(((CheckBox) cart.findViewById(R.id.ly_edit).findViewById(R.id.check_delete)).isChecked());
		cart.findViewById(R.id.btn_delete).performClick();
		((MyOrderDialog) ShadowDialog.getLatestDialog()).getBtn_sure().performClick();
		idleUntil(() -> ((LinearLayout) cart.findViewById(R.id.ly)).getChildCount() == 1);
		assertEquals(null, shop.find("cart", "cartId", sweet.getString("cartId")));
		// Goods 7 and goods 4 are gone, so the member's only remaining cart row is goods 5's.
		assertEquals(dry, shop.find("cart", "memberId", memberId));
	}

	// 订单详情余额不足去补差额, 微信充值交出服务器的总额, 付款后输支付密码付这一单: 取消过的输入不留数字
	@Test
	public void theDifferencePaidByWeChatPaysTheOrderWithAFreshPassword() throws Exception {
		member();
		cartRow(memberId, "4", "1", "0");// 88.00 + 运费 10.00
		addresses();
		ServiceJson sj = new ServiceJson(RuntimeEnvironment.getApplication());
		// The order is submitted directly through ServiceJson, for 88.00 + 10.00 delivery = 98.00.
		String ordersId = sj.orderSubmit(memberId, sj.getSureListDate(memberId).getSiteId(), "", "0", "", "个人",
				"3", "1", "", "", "").getOrdersId();
		JSONObject order = shop.find("orders", "ordersId", ordersId);
		OrderListDetail unpaid = detail(order, "0.00");
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		ActivityController<YueBuzuZF> short_ = Robolectric.buildActivity(YueBuzuZF.class,
				nextIntent(unpaid, YueBuzuZF.class)).setup();
		short_.get().findViewById(R.id.btn_wx).performClick();
		waitForNext(short_.get());
		Intent toWeChat = nextIntent(short_.get(), PayActivity.class);
		// The pay request passed to PayActivity carries the server's total of 98.00.
		assertEquals("98.00", ((ordersubmitMode) toWeChat.getExtras().get("list")).getPayTotals());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, toWeChat).setup().get();
		idleUntil(pay::isFinishing);
		// The answer intent is given errcode 0 before WXPayEntryActivity reads it.
		Intent paid = nextIntent(null, WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();// 测试自己交给微信的答复: 已付款
		JSONObject member = shop.find("members", "memberId", memberId).put("payPswd", "246802");
		// The recharge is credited by hand: balance 98 covers the 98.00 order exactly.
		shop.changeBalance(member, new BigDecimal("98"), "充值", "4");// 替身不付款: 补差额到账

		// On resume, the difference page shows the password keypad for this order.
		short_.pause().resume();
		MySetPwdDialog keypad = (MySetPwdDialog) ShadowDialog.getLatestDialog();
		// Two digits are typed and then cancelled. The keypad shown after the next resume must
		// start empty, or the full password would be rejected.
		keys(keypad, "24");
		keypad.getTv_cancel().performClick();
		short_.pause().resume();
		IApplication.wxerrCode = 8;// 这次的答复用过了
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "246802");
		idleUntil(short_.get()::isFinishing);
		// The order is paid, at state "2".
		assertEquals("2", order.getString("ordersState"));
	}
}
