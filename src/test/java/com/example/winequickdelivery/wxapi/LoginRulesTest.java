/*
 * Covers the refusals and failures of the same screens: empty fields, cancelled or failed
 * third-party answers, wrong codes and passwords, a logged-out or offline personal centre, and
 * logging out. Each test checks that nobody is logged in, or that no record changed, after the
 * failed step. It reuses the helpers of LoginJobsTest, so loginScreen clears memberId before each
 * login screen.
 */
package com.example.winequickdelivery.wxapi;

import static com.example.winequickdelivery.wxapi.LoginJobsTest.click;
import static com.example.winequickdelivery.wxapi.LoginJobsTest.getCode;
import static com.example.winequickdelivery.wxapi.LoginJobsTest.loginScreen;
import static com.example.winequickdelivery.wxapi.LoginJobsTest.qqLogin;
import static com.example.winequickdelivery.wxapi.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.view.FindPwd;
import com.example.winequickdelivery.view.LhLogin;
import com.example.winequickdelivery.view.LoginBand;
import com.example.winequickdelivery.view.PeopleCenter;
import com.example.winequickdelivery.view.Resgin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of login, register, third-party accounts and the personal centre. */
public class LoginRulesTest extends ShopTestCase {

	@Test
	public void anEmptyAccountOrPasswordIsRefusedBeforeAnyRequest() {
		WXEntryActivity login = loginScreen();
		type(login, R.id.edit_id, newMobile());
		click(login, R.id.btn_login);
		assertEquals("帐号或密码不能为空", toast());
		// No progress dialog was opened, which shows that no request went out for the missing
		// password.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void weChatAndQqAnswerCancelledAndNobodyLogsIn() {
		WXEntryActivity login = loginScreen();
		click(login, R.id.btn_qqlogin);
		click(login, R.id.btn_wxlogin);
		// WeChat's answer comes back as a new login screen, which stays open
		WXEntryActivity answer = next(null, WXEntryActivity.class);
		assertFalse(answer.isFinishing());
		// iswxshare stays empty after a cancelled WeChat answer.
		assertEquals("", IApplication.iswxshare);
		// the screen that asked closes its dialog after waiting 1.5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The asking screen closes even though neither service signed anybody in.
		assertTrue(login.isFinishing());
		assertEquals("", IApplication.memberId);
	}

	// 微信答应了, 但换取access_token失败 (这里连不上微信): 说明失败, 不拿空的授权去登录
	@Test
	public void aFailedWeChatTokenExchangeSaysSoAndLogsNobodyIn() {
		WXEntryActivity login = loginScreen();
		// After the reset toast() reads "null" until the screen reports something, which the wait
		// below relies on.
		ShadowToast.reset();
		IApplication.iswxshare = "1";
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "C1";
		login.onResp(resp);
		idleUntil(() -> !toast().equals("null"));
		// The toast is the assert message, so a failure shows what the screen actually said.
		assertTrue(toast(), toast().startsWith("网络请求失败"));
		// The dialog opened for the exchange must be closed again after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", IApplication.memberId);
	}

	@Test
	public void aWrongCodeRegistersNobodyAndSetsNoPassword() throws Exception {
		WXEntryActivity login = loginScreen();
		click(login, R.id.tv_phone_resgin);
		Resgin register = next(null, Resgin.class);
		click(register, R.id.btn_getyzm);
		// Asking for a code with no mobile typed is refused before any send.
		assertEquals("请输入手机号!", toast());
		String mobile = newMobile();
		// The "x" prefix makes the code wrong while a real code was still sent and stored.
		type(register, R.id.edit_yzm, "x" + getCode(register, mobile));
		type(register, R.id.edit_newpwd, "123456");
		click(register, R.id.btn_register);
		idleUntil(() -> toast().equals("验证码错误"));
		assertFalse(register.isFinishing());
		// A wrong code must leave no member record behind.
		assertNull(shop.find("members", "mobile", mobile));

		// The member is created only now, so that the reset has an account whose password could
		// change.
		JSONObject member = shop.newMember(mobile, "123456");
		click(login, R.id.tv_findpwd);
		FindPwd find = next(null, FindPwd.class);
		type(find, R.id.edit_yzm, "x" + getCode(find, mobile));
		type(find, R.id.edit_newpwd, "654321");
		click(find, R.id.btn_sure);
		idleUntil(() -> toast().equals("验证码错误"));
		assertFalse(find.isFinishing());
		assertEquals("123456", member.getString("pswd"));
	}

	@Test
	public void aBoundQqIdLogsStraightInAndABindNeedsTheAccountsPassword() throws Exception {
		String mobile = newMobile();
		JSONObject account = shop.newMember(mobile, "123456").put("qqopenid", "qq" + mobile);
		WXEntryActivity login = loginScreen();
		qqLogin(login, "qq" + mobile);
		idleUntil(login::isFinishing);
		assertEquals(account.getString("memberId"), IApplication.memberId);
		// An id already bound logs in at once, and no binding screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		login = loginScreen();
		// A second, unbound id leads on to LhLogin and the bind screen.
		qqLogin(login, "qq2" + mobile);
		idleUntil(login::isFinishing);
		click(next(null, LhLogin.class), R.id.btn_gl);
		LoginBand band = next(null, LoginBand.class);
		click(band, R.id.btn_login);
		assertEquals("请填写您的手机号", toast());
		type(band, R.id.edit_phone, mobile);
		type(band, R.id.edit_pwd, "000000");
		click(band, R.id.btn_login);
		idleUntil(() -> toast().equals("密码错误"));
		// A failed bind keeps LoginBand open and leaves LhLogin.issucess false.
		assertFalse(band.isFinishing() || LhLogin.issucess);
		// The account keeps its earlier open id.
		assertEquals("qq" + mobile, account.getString("qqopenid"));
	}

	@Test
	public void loggedOutTheCentreSendsToLoginAndLoggingOutForgetsTheMember() throws Exception {
		IApplication.memberId = "";
		PeopleCenter centre = personalTab().get();
		// Opening the centre while logged out announces that at once.
		assertEquals("您未登录帐号,请登录！", toast());
		GridView grid = (GridView) centre.findViewById(R.id.gv);
		// Position 4 is the wallet entry, which needs a logged-in member.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals("请登录账号,查看该功能", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(centre, R.id.imageView2);
		assertEquals("请登录帐号!", toast());
		// The avatar click still opens the login screen after the toast.
		nextIntent(null, WXEntryActivity.class);

		login();
		// The id is persisted first so that the test can see logging out clear it.
		IApplication.setting.edit().putString("memberId", IApplication.memberId).commit();
		PeopleCenter loggedIn = Robolectric.buildActivity(PeopleCenter.class).setup().get();
		idleUntil(() -> text(loggedIn, R.id.tv_login).equals("退出"));
		// While logged in, tv_login reads "退出", so this click logs out.
		click(loggedIn, R.id.tv_login);
		assertEquals("", IApplication.memberId);
		assertEquals("", IApplication.setting.getString("memberId", ""));
		assertEquals("请登录", text(loggedIn, R.id.textView1));
		// Logging out also blanks the member's name and balance fields.
		assertEquals("", text(loggedIn, R.id.tv_ye));
		// Logging out leads on to the login screen.
		nextIntent(null, WXEntryActivity.class);
	}

	@Test
	public void offlineTheCentreOpensNoEntryThatNeedsTheMembersData() throws Exception {
		login();
		noNetwork();
		PeopleCenter centre = Robolectric.buildActivity(PeopleCenter.class).setup().get();
		assertEquals("未检测到网络", toast());
		GridView grid = (GridView) centre.findViewById(R.id.gv);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Offline the member's data never loads, so even the first entry is refused, with no
		// screen started.
		assertEquals("未获取到会员信息", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
