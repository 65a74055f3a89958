/*
 * Drives the forgot-password flow against the backend that StandInTest starts. ResetPsdAct takes
 * the phone number, VerificationAct the SMS code the server issued, and ConfirmPsdAct the new
 * password. The results are then handed back so each earlier screen closes, and a fresh login
 * shows the new password took effect. The other tests start one screen directly with the extras it
 * reads, to check each refusal: a number one digit short, an unregistered number with an empty
 * code, a wrong code, mismatched passwords, and a password with other characters.
 */
package com.lordenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lordenor.loginList.LoginListAct;
import com.syvonix.master.Login_Act;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;


/** 忘记密码: the phone number, the SMS code, the new password, then login with it. */
public class PasswordResetTest extends StandInTest {
	/**
	 * Registered number; the first test shows it belongs to master01, whose password the reset
	 * changes.
	 */
	private static final String PHONE = "13800000001";

	/**
	 * Opens ConfirmPsdAct directly with the phone number and code as extras, skipping the two
	 * earlier screens, so a test can give it a code the server never issued.
	 */
	private ConfirmPsdAct confirm(String validatecode) {
		Intent in = new Intent();
		in.putExtra("phonenumber", PHONE);
		in.putExtra("validatecode", validatecode);
		return start(ConfirmPsdAct.class, in);
	}

	/**
	 * The same password goes into both fields, so only the code or the password's characters can
	 * cause a refusal.
	 */
	private static void submit(ConfirmPsdAct confirm, String password) {
		type(confirm, R.id.confirmpassword_password, password);
		type(confirm, R.id.confirmpassword_confirmpassword, password);
		click(confirm, R.id.confirmpassword_nextstep);
	}

	@Test
	public void resetThroughSmsCodeThenLoginWithTheNewPassword() throws Exception {
		ResetPsdAct reset = start(ResetPsdAct.class, new Intent());
		type(reset, R.id.resetpassword_phonenumber, PHONE);
		click(reset, R.id.resetpassword_nextstep);
		VerificationAct verify = follow(reset, VerificationAct.class);
		waitForToast("验证码已发送");
		type(verify, R.id.verification_code, server.smsCode(PHONE));
		click(verify, R.id.verification_nextstep);
		ConfirmPsdAct confirm = follow(verify, ConfirmPsdAct.class);
		submit(confirm, "abc789");
		waitUntilFinishing(confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		// Separately started activities are not linked, so each result is passed back by hand:
		// VerificationAct finishes on it, then ResetPsdAct on the next.
		shadowOf(verify).receiveResult(confirm.getIntent(), Activity.RESULT_OK, new Intent());
		assertTrue(verify.isFinishing());
		shadowOf(reset).receiveResult(verify.getIntent(), Activity.RESULT_OK, new Intent());
		assertTrue(reset.isFinishing());

		Login_Act login = start(Login_Act.class, new Intent());
		type(login, R.id.login_username, "master01");
		type(login, R.id.login_password, "abc789");
		click(login, R.id.login_click);
		follow(login, LoginListAct.class);
		assertEquals("abc789", server.user("master01").getString("password"));
	}

	@Test
	public void shortPhoneNumberDoesNotGoOn() {
		ResetPsdAct reset = start(ResetPsdAct.class, new Intent());
		type(reset, R.id.resetpassword_phonenumber, PHONE);
		// Overwrites the valid number with ten digits, one short of the eleven in PHONE, so the
		// refusal comes from the length and not from an empty field.
		type(reset, R.id.resetpassword_phonenumber, "1380000000");
		click(reset, R.id.resetpassword_nextstep);
		assertNull(shadowOf(reset).getNextStartedActivity());
	}

	@Test
	public void unknownPhoneGetsNoCodeAndAnEmptyCodeIsRefused() throws Exception {
		Intent in = new Intent();
		in.putExtra("phonenumber", "13999999999");
		VerificationAct verify = start(VerificationAct.class, in);
		// The screen asks for a code as soon as it starts; for this number the server answers with
		// the not-registered toast and issues no code.
		waitForToast("该手机号未注册");
		assertNull(server.smsCode("13999999999"));
		click(verify, R.id.verification_nextstep);
		assertEquals("请输入验证码", latestToast());
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	@Test
	public void wrongCodeKeepsThePassword() throws Exception {
		// A code the server never issued: the refusal leaves master01 with the password it logs in
		// with elsewhere.
		ConfirmPsdAct confirm = confirm("abcdef");
		submit(confirm, "abc789");
		waitForToast("验证码错误");
		assertFalse(confirm.isFinishing());
		assertEquals("123456", server.user("master01").getString("password"));
	}

	@Test
	public void passwordsThatNoLongerMatchAreNotSent() throws Exception {
		ConfirmPsdAct confirm = confirm("abcdef");
		submit(confirm, "abc789");
		waitForToast("验证码错误");
		// Only the confirmation field changes, so the two entries now differ by one character.
		type(confirm, R.id.confirmpassword_confirmpassword, "abc788");
		click(confirm, R.id.confirmpassword_nextstep);
		// Lets late replies arrive and run first, so the toast checked next comes from this click
		// and is not overwritten afterwards.
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码不一致", latestToast());
	}

	@Test
	public void passwordOtherThanLettersAndDigitsIsRefused() throws Exception {
		ConfirmPsdAct confirm = confirm("abcdef");
		submit(confirm, "abc-789");
		// Checked at once, with no wait, so the characters are refused before any request is made.
		assertEquals("密码类型错误", latestToast());
		assertFalse(confirm.isFinishing());
	}
}
