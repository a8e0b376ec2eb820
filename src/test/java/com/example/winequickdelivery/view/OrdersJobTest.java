/*
 * Drives the order screens under Robolectric against the shop fixture. member gives the logged-in
 * member a balance and a default address. order places an order through the cart, confirmation and
 * submit service calls. openOrders reaches MyOrder from the personal centre grid. Rows are matched
 * by order number, and each screen a click starts is built from the recorded intent. idle waits
 * until no loading dialog is showing before a check. Steps the app never takes, such as a shop
 * ruling on a return or marking delivery, are made by editing the order rows directly.
 */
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyOrderDialog;
import com.example.winequickdelivery.custom.MyOrderItem;
import com.example.winequickdelivery.custom.MyPayDialog;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.OrderListDetailItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.WXShareHongBaodialog;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.wxapi.PayActivity;
import com.example.winequickdelivery.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** My orders, order detail, review: through the screens, against the stand-in server. */
public class OrdersJobTest extends ShopTestCase {

	/**
	 * ServiceJson is used directly to place and pay orders without driving their screens.
	 */
	private final ServiceJson sj = new ServiceJson(RuntimeEnvironment.getApplication());
	/**
	 * Set by member and read by order, so member must run first in each test.
	 */
	private String memberId;
	/**
	 * Set by openOrders. reopen and the paging test pause and resume it to make MyOrder reload.
	 */
	private ActivityController<MyOrder> ordersScreen;

	@Test
	public void myOrders() throws Exception {
		// The 200.00 balance lets paid be paid from the account through adminPay with pay password
		// 123456.
		member("200.00");
		shop.find("members", "memberId", memberId).put("payPswd", "123456");
		String kept = order("4", "1");
		String paid = order("5", "1");
		String unpaid = order("1", "2");
		assertEquals("true", sj.adminPay(memberId, paid, "123456").getStatus());

		MyOrder orders = openOrders();
		// All three orders fit on the first page of ten.
		assertEquals(3, rows(orders).getChildCount());
		assertEquals("去支付", state(row(orders, unpaid)));
		assertEquals("已付款", state(row(orders, paid)));
		assertTrue(visibleTexts(orders).contains("￥336.00"));// 2 x 168.00, 免运费

		// 待付款: 取消订单
		row(orders, unpaid).getImg_orderstate().performClick();
		// sure checks the dialog title. The same state image thus gives a cancel for an unpaid
		// order and a delete for a cancelled one.
		sure("确定取消此订单吗?");
		idleUntil(() -> "已取消".equals(state(row(orders, unpaid))));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("6", shop.find("orders", "ordersId", unpaid).getString("ordersState"));

		// 已取消: 删除订单
		row(orders, unpaid).getImg_orderstate().performClick();
		sure("确定删除此订单吗?");
		// Deleting removes the row from the list, leaving two.
		idleUntil(() -> rows(orders).getChildCount() == 2);
		assertNull(shop.find("orders", "ordersId", unpaid));

		// 已付款: 退单, 须填理由
		row(orders, paid).getImg_orderstate().performClick();
		((MyOrderDialog) ShadowDialog.getLatestDialog()).getEdit_remark().setText("买错了");
		// A return needs a reason, so edit_remark is filled before confirming. aReturnNeedsAReason
		// shows the refusal when it is left out.
		sure("确定取消此订单吗?");
		idleUntil(() -> "审核中".equals(state(row(orders, paid))));
		assertEquals("1", shop.find("orders", "ordersId", paid).getString("backState"));

		// 待付款的订单: 点开详情去支付
		row(orders, kept).performClick();
		OrderListDetail detail = detail(orders);
		// kept is still unpaid, so its detail offers btn_pay, and pressing it opens the
		// payment-method dialog.
		detail.findViewById(R.id.btn_pay).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyPayDialog);
	}

	@Test
	public void orderDetail() throws Exception {
		member("100.00");
		shop.find("members", "memberId", memberId).put("payPswd", "246810");
		// A 20.00 bonus with a 50.00 threshold is put straight into the bonus table for this
		// member and passed to order.
		JSONObject bonus = new JSONObject().put("bonusId", shop.newId()).put("memberId", memberId)
				.put("couponPrice", "20.00").put("cost", "50.00").put("state", "0");
		shop.table("bonus").add(bonus);
		String ordersId = order("4", "1", bonus.getString("bonusId"));// 88.00 + 10.00 - 20.00

		MyOrder orders = openOrders();
		row(orders, ordersId).performClick();
		OrderListDetail detail = detail(orders);
		List<String> texts = visibleTexts(detail);
		for (String text : new String[] { "去支付", "张三", "13800000000", "浙江省杭州市西湖区文三路1号",
				"莫斯卡托甜白", "x1", "￥88.00", "￥20.00", "￥10.00", "￥78.00", "快递配送", "等待付款",
				"取消订单" }) {
			// The text is passed as the message so that a failing check names the missing string.
			assertTrue(text, texts.contains(text));
		}

		// 余额支付, 输入支付密码 (先输两位就取消, 再输时从头来)
		detail.findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		// getBtn_zhye chooses the balance, which opens the pay-password keypad.
		MySetPwdDialog keypad = (MySetPwdDialog) ShadowDialog.getLatestDialog();
		keys(keypad, "24");
		// After cancelling, payment restarts from a new keypad, and the six keys after it must
		// form 246810 on their own.
		keypad.getTv_cancel().performClick();
		detail.findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "246810");
		idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertEquals("2", shop.find("orders", "ordersId", ordersId).getString("ordersState"));
		// 100.00 less the 78.00 paid leaves 22.00.
		assertEquals("22.00", shop.find("members", "memberId", memberId).getString("balance"));

		// 已付款: 分享红包到微信
		detail = reopen(orders, ordersId);
		assertEquals("已付款", ((TextView) detail.findViewById(R.id.textView2)).getText().toString());
		assertEquals("账户余额", ((TextView) detail.findViewById(R.id.tv_paykind)).getText().toString());
		detail.findViewById(R.id.imgbtn_hongbao).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof WXShareHongBaodialog);
		share.findViewById(R.id.btn_wx1).performClick();
		nextIntent(null, WXEntryActivity.class);
		assertEquals("0", IApplication.iswxshare);
	}

	@Test
	public void review() throws Exception {
		member("0.00");
		String ordersId = order("3", "1");
		JSONObject order = shop.find("orders", "ordersId", ordersId);
		order.put("ordersState", "5").put("payWay", "3");// 店家送达: 应用里没有这一步

		MyOrder orders = openOrders();
		// With ordersState set to 5 on the row, the list reads the order as finished.
		assertEquals("已完成", state(row(orders, ordersId)));
		row(orders, ordersId).performClick();
		OrderListDetail detail = detail(orders);
		// A finished order offers delete where an unpaid one offers cancel.
		assertEquals("删除订单", ((Button) detail.findViewById(R.id.btn_cancelorder)).getText().toString());
		GoEvaluate evaluate = evaluate(detail);
		assertTrue(visibleTexts(evaluate).contains("纳帕谷赤霞珠"));
		ViewGroup tags = evaluate.findViewById(R.id.flowlayout);
		// Six tags are shown. Children 0 and 2 are picked.
		assertEquals(6, tags.getChildCount());
		tags.getChildAt(0).performClick();
		tags.getChildAt(2).performClick();
		star(evaluate, "商品评价", 4).performClick();
		assertTrue(star(evaluate, "商品评价", 1).isChecked() && star(evaluate, "商品评价", 3).isChecked());// 前面的星一并点亮
		star(evaluate, "物流速度", 3).performClick();
		star(evaluate, "服务态度", 5).performClick();
		button(evaluate, "提交评价").performClick();
		idle();
		assertEquals("评论成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(evaluate.isFinishing());
		JSONObject comment = shop.find("comments", "ordersNum", order.getString("ordersNum"));
		// Chosen tags are stored in click order, joined by |, with ids one above their positions:
		// children 0 and 2 give 1|3.
		assertEquals("送货快|口感好", comment.getString("content"));
		assertEquals("1|3", comment.getString("clauseIds"));
		assertEquals("4", comment.getString("goodsStar"));
		assertEquals("3", comment.getString("logisticsStar"));
		assertEquals("5", comment.getString("serviceStar"));
		// goodsId 3 is the goods that order placed above.
		assertEquals("3", comment.getString("goodsId"));

		detail = reopen(orders, ordersId);
		// After reviewing, the detail shows 已评价.
		assertTrue(visibleTexts(detail).contains("已评价"));
	}

	// 翻页: 每页10单, 上拉加载下一页, 没有更多时提示, 下拉回到第一页; 各页的订单都带着余额去详情
	@Test
	public void ordersComePageByPage() throws Exception {
		member("500.00");
		List<String> ids = new ArrayList<String>();
		// Eleven orders are one more than a page of ten.
		for (int i = 0; i < 11; i++) {
			ids.add(order("4", "1"));
		}
		MyOrder orders = openOrders();
		assertEquals(10, rows(orders).getChildCount());
		// ids.get(0) is the oldest, so it stays off the list until the second page loads.
		assertNull(row(orders, ids.get(0)));// 新的在前

		pull(orders, -300);
		idleUntil(() -> rows(orders).getChildCount() == 11);
		pull(orders, -300);
		idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(orders).getChildCount());
		row(orders, ids.get(0)).performClick();
		// The detail intent carries the member's balance in bundle bd, even for an order from the
		// second page.
		assertEquals("500.00", shadowOf(orders).getNextStartedActivity().getBundleExtra("bd")
				.getString("balance"));
		ordersScreen.pause().resume();// 从详情回来: 重载已加载的两页
		idle();
		// Resuming reloads both pages already loaded, so the count stays 11.
		assertEquals(11, rows(orders).getChildCount());

		pull(orders, 300);
		idleUntil(() -> rows(orders).getChildCount() == 10);
		// ids.get(10), the newest, is on the first page after the refresh.
		row(orders, ids.get(10)).performClick();
		assertEquals("500.00", shadowOf(orders).getNextStartedActivity().getBundleExtra("bd")
				.getString("balance"));
	}

	// 退单须填理由; 余额不足去补差额; 支付密码错误时订单仍待付款
	@Test
	public void aReturnNeedsAReasonAndAShortBalanceGoesToTheDifference() throws Exception {
		// 98.00 pays exactly one order of 88.00 goods plus 10.00 freight, leaving 0.00 once paid
		// is paid.
		member("98.00");
		shop.find("members", "memberId", memberId).put("payPswd", "123456");
		String unpaid = order("4", "1");
		String paid = order("4", "1");
		assertEquals("true", sj.adminPay(memberId, paid, "123456").getStatus());
		MyOrder orders = openOrders();

		row(orders, paid).performClick();
		OrderListDetail detail = detail(orders);
		detail.findViewById(R.id.btn_cancelorder).performClick();
		// No reason was typed in the dialog, so the return must be refused.
		sure("确定取消此订单吗?");
		idle();
		assertEquals("请填写退单理由!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", shop.find("orders", "ordersId", paid).getString("backState"));

		row(orders, unpaid).performClick();
		detail = detail(orders);
		detail.findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		Intent diff = nextIntent(detail, YueBuzuZF.class);
		// With 0.00 left, the whole 98.00 is the difference, which goes to YueBuzuZF as 98.0 in
		// bundle bd1.
		assertEquals("98.0", diff.getBundleExtra("bd1").getString("diff"));
		assertEquals("余额不足,请使用微信和支付宝补差额", ShadowToast.getTextOfLatestToast());

		// Topping up 100.00 covers the 98.00, so paying from the balance now asks for the pay
		// password.
		shop.changeBalance(shop.find("members", "memberId", memberId), new BigDecimal("100.00"), "充值", "3");
		// openOrders builds a fresh MyOrder and replaces ordersScreen.
		orders = openOrders();
		row(orders, unpaid).performClick();
		detail = detail(orders);
		detail.findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zhye().performClick();
		// 111111 differs from the 123456 set above.
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "111111");
		idle();
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!detail.isFinishing());
		assertEquals("1", shop.find("orders", "ordersId", unpaid).getString("ordersState"));
	}

	// 审核未通过可重审, 退单成功后可删除 (审核是店家的事, 在服务器的行上改)
	@Test
	public void aRefusedReturnIsAskedAgainAndAReturnedOrderDeleted() throws Exception {
		member("0.00");
		String ordersId = order("7", "1");
		JSONObject order = shop.find("orders", "ordersId", ordersId);
		order.put("ordersState", "2").put("backState", "3").put("result", "已发货, 不能退");
		MyOrder orders = openOrders();
		assertEquals("审核失败", state(row(orders, ordersId)));

		row(orders, ordersId).performClick();
		OrderListDetail detail = detail(orders);
		assertEquals("处理结果:已发货, 不能退",
				((TextView) detail.findViewById(R.id.tv_result)).getText().toString());
		Button again = detail.findViewById(R.id.btn_cancelorder);
		// For a refused return, the cancel button reads 重审 and sends the return again with a new
		// remark.
		assertEquals("重审", again.getText().toString());
		again.performClick();
		((MyOrderDialog) ShadowDialog.getLatestDialog()).getEdit_remark().setText("还没收到");
		sure("确定取消此订单吗?");
		idle();
		assertTrue(detail.isFinishing());
		// The new request sets backState back to 1 and stores the remark on the same row.
		assertEquals("1", order.getString("backState"));
		assertEquals("还没收到", order.getString("remark"));

		order.put("backState", "5");
		// With backState 5, the detail shows 取消成功 and its button deletes the order.
		detail = reopen(orders, ordersId);
		assertEquals("取消成功", ((TextView) detail.findViewById(R.id.textView2)).getText().toString());
		detail.findViewById(R.id.btn_cancelorder).performClick();
		sure("确定删除此订单吗?");
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(shop.find("orders", "ordersId", ordersId));
	}

	// 评价须选标签并打星
	@Test
	public void aReviewNeedsATagAndStars() throws Exception {
		member("0.00");
		String ordersId = order("2", "1");
		shop.find("orders", "ordersId", ordersId).put("ordersState", "5");
		MyOrder orders = openOrders();
		row(orders, ordersId).performClick();
		GoEvaluate evaluate = evaluate(detail(orders));
		Button post = button(evaluate, "提交评价");
		post.performClick();
		// With no tag chosen, the tag check refuses first; once a tag is picked, missing stars
		// give the next refusal.
		assertEquals("请选择评价内容", ShadowToast.getTextOfLatestToast());
		((ViewGroup) evaluate.findViewById(R.id.flowlayout)).getChildAt(1).performClick();
		post.performClick();
		assertEquals("请完成星级评价", ShadowToast.getTextOfLatestToast());
		assertNull(shop.find("comments", "memberId", memberId));
	}

	// 支付宝付款后留在详情, 回来重载时已付款: 不再有去支付
	@Test
	public void anOrderPaidThroughAlipayIsNotOfferedForPayAgain() throws Exception {
		member("0.00");
		String ordersId = order("4", "1");
		MyOrder orders = openOrders();
		row(orders, ordersId).performClick();
		// The controller is kept so that the detail itself can be paused and resumed after paying.
		ActivityController<OrderListDetail> detail = Robolectric.buildActivity(OrderListDetail.class,
				shadowOf(orders).getNextStartedActivity()).setup();
		loaded(detail.get());
		detail.get().findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_zfb().performClick();
		nextIntent(detail.get(), PayDemoActivity.class);
		shop.find("orders", "ordersId", ordersId).put("ordersState", "2").put("payWay", "1");// 支付宝到账: 替身不付款
		detail.pause().resume();
		// Resuming the detail reloads the order, after which btn_pay is hidden.
		idleUntil(() -> text(detail.get(), R.id.textView2).equals("已付款"));
		assertFalse(detail.get().findViewById(R.id.btn_pay).isShown());
	}

	// 微信支付: 带着订单去支付页, 详情关闭
	@Test
	public void weChatPayTakesTheOrder() throws Exception {
		member("0.00");
		String ordersId = order("6", "1");
		MyOrder orders = openOrders();
		row(orders, ordersId).performClick();
		OrderListDetail detail = detail(orders);
		detail.findViewById(R.id.btn_pay).performClick();
		((MyPayDialog) ShadowDialog.getLatestDialog()).getBtn_wx().performClick();
		Intent pay = nextIntent(detail, PayActivity.class);
		assertEquals(shop.find("orders", "ordersId", ordersId).getString("ordersNum"),
				((ordersubmitMode) pay.getExtras().get("list")).getOrdersNum());
		assertTrue(detail.isFinishing());
	}

	// 会员 (余额), 默认收货地址; 登录只设 memberId
	private void member(String balance) throws Exception {
		JSONObject member = login();
		memberId = member.getString("memberId");
		shop.changeBalance(member, new BigDecimal(balance), "充值", "3");
		// A default address, with isDefault 1, gives the confirmation step a site id to submit.
		shop.table("addresses").add(new JSONObject().put("receiptsiteId", shop.newId())
				.put("memberId", memberId).put("consignee", "张三").put("phone", "13800000000")
				.put("province", "浙江省").put("city", "杭州市").put("district", "西湖区")
				.put("detailedAdds", "文三路1号").put("isDefault", "1"));
	}

	private String order(String goodsId, String goodsNum) throws Exception {
		return order(goodsId, goodsNum, "");
	}

	// 购物车一行, 经结算与提交订单的路径下单 (快递)
	private String order(String goodsId, String goodsNum, String bonusId) throws Exception {
		// One cart row is added, the confirmation's site id is read, and the order is submitted.
		// The returned ordersId is what the tests look rows up by.
		cartRow(memberId, goodsId, goodsNum, "0");
		String siteId = sj.getSureListDate(memberId).getSiteId();
		return sj.orderSubmit(memberId, siteId, bonusId, "0", "", "个人", "3", "1", "", "", "")
				.getOrdersId();
	}

	// 个人中心 (Paging 的第三个标签) 的 "我的订单"
	private MyOrder openOrders() {
		PeopleCenter center = personalTab().get();
		TextView login = center.findViewById(R.id.tv_login);
		// tv_login reads 退出 once the logged-in member has loaded, so the grid is pressed only
		// after that.
		idleUntil(() -> login.getText().toString().equals("退出"));
		GridView grid = center.findViewById(R.id.gv);
		// Grid item 0 starts the orders screen, and its recorded intent builds MyOrder.
		grid.performItemClick(null, 0, 0);
		ordersScreen = Robolectric.buildActivity(MyOrder.class, shadowOf(center).getNextStartedActivity())
				.setup();
		idle();
		return ordersScreen.get();
	}

	private OrderListDetail detail(MyOrder orders) {
		Intent next = shadowOf(orders).getNextStartedActivity();
		OrderListDetail detail = Robolectric.buildActivity(OrderListDetail.class, next).setup().get();
		loaded(detail);
		return detail;
	}

	/**
	 * Waits until the detail shows its order: the site answer that the screen also asks for may
	 * close the loading dialog before the order has come.
	 */
	private static void loaded(OrderListDetail detail) {
		// A filled tv_ordernumber shows the order has arrived; idle then waits out any loading
		// dialog still open.
		idleUntil(() -> text(detail, R.id.tv_ordernumber).length() > 0);
		idle();
	}

	// 回到订单列表 (随之重新加载), 再点开这一单
	private OrderListDetail reopen(MyOrder orders, String ordersId) {
		// Pausing and resuming MyOrder reloads its list, so the row's new state is read before the
		// detail opens again.
		ordersScreen.pause().resume();
		idle();
		row(orders, ordersId).performClick();
		return detail(orders);
	}

	// 订单的第一件商品的 "去评价"
	private GoEvaluate evaluate(OrderListDetail detail) {
		LinearLayout lines = detail.findViewById(R.id.addview);
		TextView go = ((OrderListDetailItem) lines.getChildAt(0)).findViewById(R.id.tv_evalyate);
		// The assert makes a missing review link fail here rather than at the click.
		assertEquals("去评价", go.getText().toString());
		go.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		GoEvaluate evaluate = Robolectric.buildActivity(GoEvaluate.class, next).setup().get();
		idle();
		return evaluate;
	}

	private static LinearLayout rows(MyOrder orders) {
		return orders.findViewById(R.id.list_dl);
	}

	private MyOrderItem row(MyOrder orders, String ordersId) {
		// Rows show the number after the 订单号码: prefix, so the match text is built the same way. An
		// order not on screen yields null.
		String number = "订单号码:" + shop.find("orders", "ordersId", ordersId).optString("ordersNum");
		LinearLayout rows = rows(orders);
		for (int i = 0; i < rows.getChildCount(); i++) {
			MyOrderItem item = (MyOrderItem) rows.getChildAt(i);
			if (((TextView) item.findViewById(R.id.tv_order_number)).getText().toString().equals(number)) {
				return item;
			}
		}
		return null;
	}

	private static String state(MyOrderItem row) {
		// A null row gives null, so a check on a missing row fails by comparison instead of
		// throwing.
		return row == null ? null : ((TextView) row.findViewById(R.id.tv_orderstate)).getText().toString();
	}

	// 确认框的标题, 按确定, 等到加载完
	private static void sure(String title) {
		MyOrderDialog dialog = (MyOrderDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.getBtn_sure().performClick();
		idle();
	}

	// 一行评价的第 n 颗星 (布局里的 id 已被换成序号)
	private static CheckBox star(GoEvaluate evaluate, String row, int n) {
		// The star is the child at position n among the siblings of the row's label.
		return (CheckBox) ((ViewGroup) showing(evaluate, row).getParent()).getChildAt(n);
	}

	private static Button button(Activity screen, String text) {
		return (Button) showing(screen, text);
	}

	// 等到加载框都关上
	private static void idle() {
		// Only SFProgrssDialog instances that are showing are waited on; confirm and keypad
		// dialogs may stay open.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof SFProgrssDialog && d.isShowing()));
	}
}
