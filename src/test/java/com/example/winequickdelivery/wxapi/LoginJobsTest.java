/*
 * Drives the login screen (WXEntryActivity) and the screens reached from it and from the personal
 * tab: password reset, phone registration, QQ sign-in with binding to an existing account, and the
 * personal centre's data and entries. Each test checks the toasts, IApplication.memberId, the
 * memberId kept in IApplication.setting, and the member records that the shop object holds. The
 * static helpers are shared with LoginRulesTest. loginScreen must come first in a login test,
 * because it clears memberId so that the personal tab offers "登录".
 */
package com.example.winequickdelivery.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.view.FindPwd;
import com.example.winequickdelivery.view.HelpCenter;
import com.example.winequickdelivery.view.LevelPage;
import com.example.winequickdelivery.view.LhLogin;
import com.example.winequickdelivery.view.LoginBand;
import com.example.winequickdelivery.view.MyAdmin;
import com.example.winequickdelivery.view.MyAttention;
import com.example.winequickdelivery.view.MyGiftCertificate;
import com.example.winequickdelivery.view.MyGrade;
import com.example.winequickdelivery.view.MyOrder;
import com.example.winequickdelivery.view.P_AdminCenter;
import com.example.winequickdelivery.view.Paging;
import com.example.winequickdelivery.view.PeopleCenter;
import com.example.winequickdelivery.view.RegsinXy;
import com.example.winequickdelivery.view.Resgin;
import com.example.winequickdelivery.view.ShareGift;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, register, third-party account and personal centre, each started from
 * the personal tab of Paging as a user starts it.
 */
public class LoginJobsTest extends ShopTestCase {

	static String toast() {
		// String.valueOf turns the null that ShadowToast gives when no toast has been shown into
		// the text "null", so callers can compare without a null check.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static void click(Activity screen, int id) {
		// performClick runs the view's click listener at once on the test thread, so any screen it
		// starts is already queued when this returns.
		screen.findViewById(id).performClick();
	}

	/** The login screen, opened from the personal tab while logged out. */
	static WXEntryActivity loginScreen() {
		// With an empty memberId the personal tab is in its logged-out state, where tv_login reads
		// "登录" and leads to the login screen.
		IApplication.memberId = "";
		PeopleCenter centre = personalTab().get();
		assertEquals("登录", text(centre, R.id.tv_login));
		click(centre, R.id.tv_login);
		return next(null, WXEntryActivity.class);
	}

	/** Sends the code to the mobile number from the screen and gives the code the server keeps. */
	static String getCode(Activity screen, String mobile) {
		type(screen, R.id.edit_id, mobile);
		click(screen, R.id.btn_getyzm);
		// The code is read only after the confirming toast, which comes after the asynchronous
		// send request is answered.
		idleUntil(() -> toast().equals("验证码已发送"));
		return code(mobile);
	}

	static void logIn(WXEntryActivity login, String mobile, String pswd) {
		type(login, R.id.edit_id, mobile);
		type(login, R.id.edit_pwd, pswd);
		click(login, R.id.btn_login);
	}

	/**
	 * Presses the QQ button, whose stand-in answers cancelled, and hands in the answers of a QQ
	 * that signed in: the open id, then the user's data.
	 */
	static void qqLogin(WXEntryActivity login, String qqopenid) throws Exception {
		click(login, R.id.btn_qqlogin);
		// The answers come in the order a real sign-in gives them, open id and token first, then
		// the user's data, each with ret 0; expires_in 7776000 seconds is 90 days.
		login.new BaseUiListener().onComplete(new JSONObject().put("ret", 0).put("openid", qqopenid)
				.put("access_token", "T").put("expires_in", "7776000"));
		login.new userInfoListener().onComplete(new JSONObject().put("ret", 0)
				.put("nickname", "酒友").put("figureurl_qq_1", shop.url("images/qq.png")));
	}

	@Test
	public void j18LogsInAfterResettingAForgottenPassword() throws Exception {
		String mobile = newMobile();
		JSONObject member = shop.newMember(mobile, "123456");
		WXEntryActivity login = loginScreen();
		// A wrong password must leave the screen open and memberId empty before the reset is
		// tried.
		logIn(login, mobile, "654321");
		idleUntil(() -> toast().equals("密码错误"));
		assertFalse(login.isFinishing());
		assertEquals("", IApplication.memberId);

		click(login, R.id.tv_findpwd);
		FindPwd find = next(null, FindPwd.class);
		type(find, R.id.edit_yzm, getCode(find, mobile));
		type(find, R.id.edit_newpwd, "654321");
		click(find, R.id.btn_sure);
		idleUntil(find::isFinishing);
		assertEquals("密码已重置", toast());
		// member is the record the shop server holds, so the reset shows up in it directly.
		assertEquals("654321", member.getString("pswd"));

		// The same login screen is reused after FindPwd closes, so the fields are typed again.
		logIn(login, mobile, "654321");
		idleUntil(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals(member.getString("memberId"), IApplication.memberId);
		// A login also persists the id under memberId in IApplication.setting.
		assertEquals(IApplication.memberId, IApplication.setting.getString("memberId", ""));
	}

	@Test
	public void j19RegistersAndLogsInWithTheAccountHandedBack() throws Exception {
		WXEntryActivity login = loginScreen();
		click(login, R.id.tv_phone_resgin);
		// The intent is kept rather than the activity so that it can be handed back with the
		// result below.
		Intent toRegister = nextIntent(null, Resgin.class);
		Resgin register = Robolectric.buildActivity(Resgin.class, toRegister).setup().get();
		showing(register, "注册即同意《注册协议》").performClick();
		RegsinXy terms = next(null, RegsinXy.class);
		assertTrue(visibleTexts(terms).get(1).startsWith("用户注册协议"));
		click(terms, R.id.imageView1);
		assertTrue(terms.isFinishing());

		String mobile = newMobile();
		type(register, R.id.edit_yzm, getCode(register, mobile));
		type(register, R.id.edit_newpwd, "123456");
		click(register, R.id.btn_register);
		idleUntil(register::isFinishing);
		assertEquals("注册成功", toast());
		JSONObject member = shop.find("members", "mobile", mobile);
		assertEquals("123456", member.getString("pswd"));

		// Delivers Resgin's result to the login screen as onActivityResult would; the screen then
		// fills in the new mobile and password.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(),
				shadowOf(register).getResultIntent());
		assertEquals(mobile, text(login, R.id.edit_id));
		assertEquals("123456", text(login, R.id.edit_pwd));
		click(login, R.id.btn_login);
		idleUntil(login::isFinishing);
		assertEquals(member.getString("memberId"), IApplication.memberId);
	}

	@Test
	public void j20BindsAQqIdToAnAccountAndLogsInWithIt() throws Exception {
		// Deriving the open id from a fresh mobile keeps it unbound at the start.
		String mobile = newMobile(), qqopenid = "qq" + mobile;
		JSONObject account = shop.newMember(mobile, "123456");
		WXEntryActivity login = loginScreen();
		qqLogin(login, qqopenid);
		idleUntil(login::isFinishing);
		// An unknown QQ id still logs in, as a member the server makes for that open id.
		assertEquals(shop.find("members", "qqopenid", qqopenid).getString("memberId"),
				IApplication.memberId);

		// The controller is kept so that the screen can be paused and resumed once the bind is
		// done.
		ActivityController<LhLogin> lhController = Robolectric.buildActivity(LhLogin.class,
				nextIntent(null, LhLogin.class)).setup();
		LhLogin lh = lhController.get();
		assertEquals("酒友", text(lh, R.id.tv_name));
		click(lh, R.id.btn_login);// 注册新帐号: 名字随着去注册
		assertEquals("酒友", nextIntent(null, Resgin.class).getBundleExtra("bd").getString("name"));
		click(lh, R.id.btn_gl);
		LoginBand band = next(null, LoginBand.class);
		type(band, R.id.edit_phone, mobile);
		type(band, R.id.edit_pwd, "123456");
		click(band, R.id.btn_login);
		idleUntil(band::isFinishing);
		assertEquals("绑定成功", toast());
		// Binding writes the open id into the existing account's record.
		assertEquals(qqopenid, account.getString("qqopenid"));

		// On resume LhLogin sees the bind and finishes, logging in as the bound account rather
		// than the member made for the QQ id.
		lhController.pause().resume();
		idleUntil(lh::isFinishing);
		assertEquals(account.getString("memberId"), IApplication.memberId);
		assertEquals(IApplication.memberId, IApplication.setting.getString("memberId", ""));
	}

	@Test
	public void j21ShowsTheMembersDataAndOpensItsEntries() throws Exception {
		// Integral and balance are set before the centre opens so that it shows these values.
		JSONObject member = login().put("integral", "1200").put("balance", "88.00");
		PeopleCenter centre = personalTab().get();
		// "退出" appears only once the member's data has loaded, so the asserts below wait for it.
		idleUntil(() -> text(centre, R.id.tv_login).equals("退出"));
		assertEquals(member.getString("name"), text(centre, R.id.textView1));
		assertEquals("会员号:" + member.getString("memberCode"), text(centre, R.id.tv_membernum));
		assertEquals("88.00元", text(centre, R.id.tv_ye));
		assertEquals("1200", text(centre, R.id.tv_jf));

		click(centre, R.id.tv_jf);
		LevelPage level = next(null, LevelPage.class);
		assertEquals(shop.url("pages/level.html"),
				shadowOf((WebView) level.findViewById(R.id.webview)).getLastLoadedUrl());

		click(centre, R.id.imageView2);
		MyAdmin admin = next(null, MyAdmin.class);
		idleUntil(() -> text(admin, R.id.tv_mobile).equals(member.optString("mobile")));
		assertEquals("保密", text(admin, R.id.tv_sex));
		click(admin, R.id.ly_grade);
		MyGrade grade = next(null, MyGrade.class);
		// 1200 of 5000 points leaves 5000 − 1200 = 3800 to earn for the gold card.
		idleUntil(() -> text(grade, R.id.tv_jingyan).equals("1200/5000"));
		assertEquals("再得3800积分升级为金卡会员", text(grade, R.id.tv_remark));

		GridView grid = (GridView) centre.findViewById(R.id.gv);
		// The classes are listed in grid order, so position i must start entries[i].
		Class<?>[] entries = { MyOrder.class, MyAdmin.class, MyAttention.class,
				MyGiftCertificate.class, P_AdminCenter.class, HelpCenter.class, ShareGift.class };
		for (int i = 0; i < entries.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent intent = nextIntent(null, entries[i]);
			if (entries[i] == P_AdminCenter.class) {
				assertEquals("88.00", intent.getBundleExtra("bd").getString("ye"));
				// The balance is raised after the intent was made, so the wallet showing 90.00
				// proves that it asks the server rather than using the "ye" extra.
				member.put("balance", "90.00");
				P_AdminCenter wallet = Robolectric.buildActivity(P_AdminCenter.class, intent).setup()
						.get();
				idleUntil(() -> text(wallet, R.id.tv_mony).equals("90.00"));
			}
		}
	}
}
