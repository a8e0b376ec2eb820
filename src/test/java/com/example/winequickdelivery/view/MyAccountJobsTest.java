/*
 * Drives the member-account screens end to end under Robolectric. MyAdmin is built and idled until
 * its profile shows. Each row press leads to a child screen that the test takes with next. After a
 * child closes, the test pauses and resumes MyAdmin so it shows the new value. Success tests
 * compare the toast left by the closing screen and the member JSON that login returns, whose
 * fields are read after each change. Rule tests check the refusal toast and that the stored value
 * is kept.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ChoseTimeDialog;
import com.example.winequickdelivery.custom.MySetPwdDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile, the phones, the pay password and the feedback, through "my account"
 * (MyAdmin, which PeopleCenter opens), its account safety screen (AdminSafe) and the help centre.
 */
public class MyAccountJobsTest extends ShopTestCase {

	/** MyAdmin as PeopleCenter opens it, once it shows the member's profile. */
	private static ActivityController<MyAdmin> myAdmin() {
		// Building with an explicit Intent starts MyAdmin the way PeopleCenter does, and setup
		// runs it through create, start and resume.
		ActivityController<MyAdmin> admin = Robolectric.buildActivity(MyAdmin.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAdmin.class)).setup();
		// tv_sex stops being empty once the profile is shown, so later presses do not act on a
		// screen that is still loading.
		idleUntil(() -> !text(admin.get(), R.id.tv_sex).isEmpty());
		return admin;
	}

	/** The account safety screen, opened from MyAdmin. */
	private static AdminSafe safe() {
		// Only the activity is kept and its controller is dropped, so tests that start from safe()
		// cannot reload MyAdmin with back.
		MyAdmin admin = myAdmin().get();
		press(admin, R.id.ly_safe);
		return next(admin, AdminSafe.class);
	}

	private static void press(Activity screen, int id) {
		press(screen.findViewById(id));
	}

	/** Presses the view that shows the text (or its clickable parent). */
	private static void press(Activity screen, String label) {
		press(tappable(screen, label));
	}

	/** Waits for the screen to close after its answer and gives the toast it showed. */
	private static String closes(Activity screen) {
		// The toast is read only once the screen is finishing, so it is the one shown with the
		// server's answer rather than an earlier one.
		idleUntil(screen::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Reloads MyAdmin as coming back to it does, until the view shows the text. */
	private static void back(ActivityController<MyAdmin> admin, int id, String shows) {
		// Pausing and resuming replays a return from a child screen. The wait uses an exact
		// equals, so an older value keeps it idling.
		admin.pause().resume();
		idleUntil(() -> shows.equals(text(admin.get(), id)));
	}

	@Test
	public void profile() throws Exception {
		JSONObject member = login();
		ActivityController<MyAdmin> admin = myAdmin();

		press(admin.get(), R.id.ly_name);
		UpdateName name = next(admin.get(), UpdateName.class);
		// UpdateName opens already filled with the member's current name.
		assertEquals(member.getString("name"), text(name, R.id.edit_name));
		type(name, R.id.edit_name, "酒友小王");
		press(name, R.id.btn_sure);
		assertEquals("修改成功!", closes(name));
		back(admin, R.id.tv_name, "酒友小王");

		press(admin.get(), R.id.ly_realname);
		UpdateRealName realName = next(admin.get(), UpdateRealName.class);
		type(realName, R.id.edit_name, "王小二");
		press(realName, R.id.btn_sure);
		assertEquals("修改成功!", closes(realName));
		back(admin, R.id.tv_realname, "王小二");

		press(admin.get(), R.id.ly_sex);
		UpdateSex sex = next(admin.get(), UpdateSex.class);
		// The check before tv_2 is pressed shows which option UpdateSex starts marked; tv_2 is the
		// one that MyAdmin later shows as 女.
		assertEquals(View.VISIBLE, sex.findViewById(R.id.imageView_secret).getVisibility());
		press(sex, R.id.tv_2);
		closes(sex);
		back(admin, R.id.tv_sex, "女");

		press(admin.get(), R.id.ly_birth);
		UpdateBirth birth = next(admin.get(), UpdateBirth.class);
		ChoseTimeDialog picker = (ChoseTimeDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so updateDate(1990, 2, 7) means March 7 and MyAdmin
		// shows 1990-03-07.
		picker.getDatePicker().updateDate(1990, 2, 7);
		press(picker.getBtn_sure());
		closes(birth);
		back(admin, R.id.tv_birth, "1990-03-07");

		press(admin.get(), R.id.ly_safe);
		AdminSafe safe = next(admin.get(), AdminSafe.class);
		press(safe, R.id.re_xgmm);
		UpdatePassword password = next(safe, UpdatePassword.class);
		// The old password 123456 is the one the logged-in member has, as the rule test below
		// confirms by finding it kept after a wrong entry.
		type(password, R.id.edit_firstpwd, "123456");
		type(password, R.id.edit_pwd, "abc123");
		type(password, R.id.edit_againpwd, "abc123");
		press(password, R.id.btn_sure);
		assertEquals("修改成功", closes(password));
		// The change is checked on the member record itself, not only through the toast.
		assertEquals("abc123", member.getString("pswd"));
	}

	@Test
	public void phones() throws Exception {
		JSONObject member = login();
		ActivityController<MyAdmin> admin = myAdmin();
		press(admin.get(), R.id.ly_safe);
		AdminSafe safe = next(admin.get(), AdminSafe.class);
		assertEquals(member.getString("mobile"), text(safe, R.id.tv_bandphone));
		// A fresh login has no backup phone, so that row shows the not-set text.
		assertEquals("未设置", text(safe, R.id.tv_bxphone));

		press(safe, R.id.re_phone);
		MyPhone phone = next(safe, MyPhone.class);
		assertEquals(member.getString("mobile"), text(phone, R.id.edit_id));
		// A new number is used so that binding is not refused as already taken.
		String mobile = newMobile();
		type(phone, R.id.edit_id, mobile);
		press(phone, R.id.btn_getyzm);
		idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read only after the send toast, when it has been issued for this number.
		type(phone, R.id.edit_yzm, code(mobile));
		press(phone, R.id.btn_register);
		assertEquals("绑定成功", closes(phone));
		assertEquals(mobile, member.getString("mobile"));

		press(safe, R.id.re_againphone);
		// BxPhone is started for a result, so it is built from the recorded intent. Its result
		// code and intent are then fed back to AdminSafe by hand with receiveResult, and the
		// tv_bxphone check depends on that hand-off.
		Intent intent = shadowOf(safe).getNextStartedActivityForResult().intent;
		BxPhone bxPhone = Robolectric.buildActivity(BxPhone.class, intent).setup().get();
		String backup = newMobile();
		type(bxPhone, R.id.edit_id, backup);
		press(bxPhone, R.id.btn_register);
		assertEquals("修改成功", closes(bxPhone));
		assertEquals(backup, member.getString("alternateMobile"));
		shadowOf(safe).receiveResult(intent, shadowOf(bxPhone).getResultCode(),
				shadowOf(bxPhone).getResultIntent());
		assertEquals(backup, text(safe, R.id.tv_bxphone));
		// MyAdmin shows the new main number after a reload.
		back(admin, R.id.tv_mobile, mobile);
	}

	@Test
	public void payPassword() throws Exception {
		JSONObject member = login();
		// Without a backup number, the forgot-pay-password link is refused, as the pay-password
		// rule test shows. Setting one here lets the FindPayPwd step run.
		member.put("alternateMobile", newMobile());
		AdminSafe safe = safe();

		press(safe, R.id.re_zfpwd);
		// Each keys call takes whichever keypad is latest, because the confirming entry goes into
		// the keypad showing after the first six digits.
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "135790");
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "135790");
		idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("135790", member.getString("payPswd"));
		// Setting the password has already started UpdatePayPwd, which next takes here. The press
		// after it only has its started intent checked.
		UpdatePayPwd change = next(safe, UpdatePayPwd.class);
		press(safe, R.id.re_zfpwd);// 再点支付密码: 已有密码, 去修改
		nextIntent(safe, UpdatePayPwd.class);
		type(change, R.id.edit_firstpwd, "135790");
		type(change, R.id.edit_pwd, "246802");
		type(change, R.id.edit_againpwd, "246802");
		press(change, R.id.btn_sure);
		assertEquals("修改成功!", closes(change));
		assertEquals("246802", member.getString("payPswd"));

		press(change, R.id.tv_forgetpaypwd);
		FindPayPwd find = next(change, FindPayPwd.class);
		String mobile = member.getString("mobile");
		type(find, R.id.edit_id, mobile);
		press(find, R.id.btn_getyzm);
		// The wait on frame_pwd keeps edit_newpwd from being typed into while it is hidden.
		idleUntil(() -> find.findViewById(R.id.frame_pwd).isShown());
		type(find, R.id.edit_newpwd, "112233");// 先填新密码, 再填验证码
		type(find, R.id.edit_yzm, code(mobile));
		press(find, R.id.btn_register);
		assertEquals("密码已重置", closes(find));
		assertEquals("112233", member.getString("payPswd"));
	}

	@Test
	public void feedback() throws Exception {
		JSONObject member = login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCenter.class);
		Bundle bd = new Bundle();
		// HelpCenter reads the service phone and QQ from a Bundle under the extra key bd.
		bd.putString("serviceTel", "400-800-1234");
		bd.putString("serviceQq", "800012345");
		intent.putExtra("bd", bd);
		HelpCenter help = Robolectric.buildActivity(HelpCenter.class, intent).setup().get();
		press(help, "意见反馈");
		IdeaReturn idea = next(help, IdeaReturn.class);
		press(idea, "反馈类型: ");
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Item 1 is the kind the screen then shows as 包装意见, and clicking it must also close the
		// list dialog.
		shadowOf(kinds).performItemClick(1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("包装意见", text(idea, R.id.tv_idea));
		type(idea, R.id.edit_content, "瓶子外面的泡沫太薄了, 请加厚");
		press(idea, "提交");
		assertEquals("感谢您的反馈", closes(idea));
		// The stored feedback row is found by memberId and must carry both the chosen kind and the
		// typed text.
		JSONObject row = shop.find("feedback", "memberId", member.getString("memberId"));
		assertEquals("包装意见", row.getString("kind"));
		assertEquals("瓶子外面的泡沫太薄了, 请加厚", row.getString("content"));
	}

	// 规则与错误

	@Test
	public void theLoginPasswordChangesOnlyWithMatchingEntriesAndTheRightOldOne() throws Exception {
		JSONObject member = login();
		AdminSafe safe = safe();
		press(safe, R.id.re_xgmm);
		UpdatePassword password = next(safe, UpdatePassword.class);
		// 654321 is not the member's password, so the press later fails on the old-password check.
		type(password, R.id.edit_firstpwd, "654321");
		type(password, R.id.edit_pwd, "abc123");
		// A confirmation one character short keeps btn_sure disabled before any request is sent.
		type(password, R.id.edit_againpwd, "abc12");
		assertFalse(password.findViewById(R.id.btn_sure).isEnabled());
		type(password, R.id.edit_againpwd, "abc123");
		type(password, R.id.edit_pwd, "abc124");// 确认后又改了新密码
		assertFalse(password.findViewById(R.id.btn_sure).isEnabled());
		type(password, R.id.edit_pwd, "abc123");
		press(password, R.id.btn_sure);
		idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong old password leaves the screen open and pswd unchanged.
		assertFalse(password.isFinishing());
		assertEquals("123456", member.getString("pswd"));
		press(password, R.id.img_delete_1);// 清空原密码: 三个框都空了
		// The confirm box being empty shows that clearing the first box also cleared the others.
		assertEquals("", text(password, R.id.edit_againpwd));
		assertFalse(password.findViewById(R.id.btn_sure).isEnabled());
	}

	@Test
	public void aMemberWithoutANumberBindsOneWithACodeAndAPassword() throws Exception {
		// The member has an empty mobile and password, and IApplication.memberId is set by hand as
		// the logged-in id.
		JSONObject member = shop.newMember("", "");
		IApplication.memberId = member.getString("memberId");
		// A second member owns taken, so binding it must be refused even after the code step
		// passes.
		String taken = shop.newMember(newMobile(), "123456").getString("mobile");
		AdminSafe safe = safe();
		assertEquals("未绑定", text(safe, R.id.tv_bandphone));
		press(safe, R.id.re_xgmm);
		// The login password cannot be changed while no phone is bound.
		assertEquals("请绑定手机号!", ShadowToast.getTextOfLatestToast());
		press(safe, R.id.re_phone);
		MyPhone phone = next(safe, MyPhone.class);
		// With no number bound, MyPhone also shows a password frame, so binding sets the login
		// password as well.
		assertTrue(phone.findViewById(R.id.frame_pwd).isShown());

		type(phone, R.id.edit_id, taken);
		press(phone, R.id.btn_getyzm);
		idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(phone, R.id.edit_yzm, code(taken));
		press(phone, R.id.btn_register);
		// An empty password is refused before any server answer is awaited.
		assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.edit_newpwd, "888888");
		press(phone, R.id.btn_register);
		idleUntil(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));

		// Idling the main looper for 60 seconds runs out the send button's countdown, after which
		// it reads 重新发送 and can send again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", text(phone, R.id.btn_getyzm));
		String mobile = newMobile();
		type(phone, R.id.edit_id, mobile);
		press(phone, R.id.btn_getyzm);
		// Waiting on the smscodes row makes sure the code exists before code(mobile) reads it.
		idleUntil(() -> shop.find("smscodes", "mobile", mobile) != null);
		// The prefix 0 makes the code wrong.
		type(phone, R.id.edit_yzm, "0" + code(mobile));
		press(phone, R.id.btn_register);
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(phone, R.id.edit_yzm, code(mobile));
		press(phone, R.id.btn_register);
		assertEquals("绑定成功", closes(phone));
		assertEquals(mobile, member.getString("mobile"));
		// The 888888 typed before the refusals is kept and saved together with the binding.
		assertEquals("888888", member.getString("pswd"));
	}

	@Test
	public void thePayPasswordTakesTwoEqualEntriesAndItsKeypadTakesBackADigit() throws Exception {
		JSONObject member = login();
		AdminSafe safe = safe();
		press(safe, R.id.re_zfpwd);
		MySetPwdDialog first = (MySetPwdDialog) ShadowDialog.getLatestDialog();
		keys(first, "1235");
		// getBtn()[10] takes back one digit. After 1235 it clears the fourth box, leaving 123, and
		// then 456 completes 123456.
		press(first.getBtn()[10]);
		assertEquals("3", first.getTv()[2].getText().toString());
		assertEquals("", first.getTv()[3].getText().toString());
		keys(first, "456");
		// The confirming entry 123457 differs from 123456, so the mismatch toast shows, AdminSafe
		// finishes, and payPswd stays empty.
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "123457");
		assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(safe.isFinishing());
		assertEquals("", member.getString("payPswd"));
	}

	// 取消了的输入不留数字: 输了两位就取消, 第一遍输完在确认时取消, 再设一遍
	@Test
	public void aCancelledPayPasswordEntryLeavesNoDigits() throws Exception {
		JSONObject member = login();
		AdminSafe safe = safe();
		press(safe, R.id.re_zfpwd);
		MySetPwdDialog first = (MySetPwdDialog) ShadowDialog.getLatestDialog();
		keys(first, "24");
		press(first.getTv_cancel());
		press(safe, R.id.re_zfpwd);
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "135790");
		press(((MySetPwdDialog) ShadowDialog.getLatestDialog()).getTv_cancel());
		press(safe, R.id.re_zfpwd);
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "135790");
		keys((MySetPwdDialog) ShadowDialog.getLatestDialog(), "135790");
		idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// If the digits typed before either cancel had stayed, the next six keys would have built
		// a different password, so 135790 shows that each keypad started empty.
		assertEquals("135790", member.getString("payPswd"));
	}

	@Test
	public void changingThePayPasswordChecksItsFormAndTheOldOne() throws Exception {
		// login().put returns the same member, which now starts with pay password 135790 and no
		// backup mobile.
		JSONObject member = login().put("payPswd", "135790");
		AdminSafe safe = safe();
		press(safe, R.id.re_zfpwd);
		UpdatePayPwd change = next(safe, UpdatePayPwd.class);
		press(change, R.id.tv_forgetpaypwd);
		// Without alternateMobile, the forgot link is refused.
		assertEquals("请先绑定您的手机号,才能进行此操作!", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edit_firstpwd, "135790");
		type(change, R.id.edit_pwd, "24680");
		type(change, R.id.edit_againpwd, "24680");
		press(change, R.id.btn_sure);
		// Two equal five-digit entries fail the six-digit form check before the entries are
		// compared.
		assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edit_pwd, "246802");
		press(change, R.id.btn_sure);
		// edit_pwd is now 246802 while edit_againpwd is still 24680, so the entries differ.
		assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edit_firstpwd, "000000");
		type(change, R.id.edit_pwd, "246802");
		type(change, R.id.edit_againpwd, "246802");
		press(change, R.id.btn_sure);
		// 000000 passes the local checks but is not the old password, so only the server refuses
		// and payPswd stays 135790.
		idleUntil(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("135790", member.getString("payPswd"));
	}

	@Test
	public void feedbackOfFewerThanTenOrMoreThanAHundredCharactersIsRefused() throws Exception {
		JSONObject member = login();
		// IdeaReturn is built without an intent, so no help-centre extras are needed to reach the
		// feedback form.
		IdeaReturn idea = Robolectric.buildActivity(IdeaReturn.class).setup().get();
		press(idea, "提交");
		assertEquals("评论内容不能少于10个字", ShadowToast.getTextOfLatestToast());
		// 太慢了, 等了很久 is nine characters counting the comma and the space, one short of ten.
		type(idea, R.id.edit_content, "太慢了, 等了很久");
		press(idea, "提交");
		assertEquals("评论内容不能少于10个字", ShadowToast.getTextOfLatestToast());
		// A char[101] holds 101 NUL characters, and replace turns them into 101 慢, one over the
		// limit.
		type(idea, R.id.edit_content, new String(new char[101]).replace('\0', '慢'));
		press(idea, "提交");
		assertEquals("评论内容不能多于100个字", ShadowToast.getTextOfLatestToast());
		assertFalse(idea.isFinishing());
		// None of the refused tries stored a feedback row.
		assertEquals(null, shop.find("feedback", "memberId", member.getString("memberId")));
	}
}
