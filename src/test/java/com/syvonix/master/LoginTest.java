/*
 * Checks Login_Act on its own. A wrong password shows the server's message in a dialog and saves
 * nothing, and an empty password field is refused on the device with a toast. The reset-account
 * control wipes the saved login, the username field and every session cookie. The two links open
 * the master registration page in Browser_Act and the password reset screen.
 */
package com.syvonix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.lordenor.cookies.getCookies;
import com.lordenor.ui.ResetPsdAct;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;

import java.util.concurrent.Callable;

public class LoginTest extends StandInTest {

	/**
	 * Starts the login screen and prints what it shows, so the run can be followed.
	 */
	private Login_Act login() {
		Login_Act login = start(Login_Act.class, new Intent());
		show(login);
		return login;
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Login_Act login = login();
		type(login, R.id.login_username, "master01");
		type(login, R.id.login_password, "000000");
		click(login, R.id.login_click);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The server's message comes in a dialog, not a toast, so the dialog texts are
				// polled.
				return dialogTexts().contains("账号或密码错误");
			}
		});
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login saves nothing.
		assertEquals("", login.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("username", ""));
	}

	@Test
	public void emptyFieldIsRefusedWithoutAsking() throws Exception {
		Login_Act login = login();
		type(login, R.id.login_username, "master01");
		// Only the password is left empty; the toast is there at once, with no wait, so no request
		// was made.
		click(login, R.id.login_click);
		assertEquals("账号或密码不能为空", latestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetAccountClearsSavedLoginAndSession() throws Exception {
		Login_Act login = login();
		SharedPreferences preferences = login.getSharedPreferences("Login", Context.MODE_PRIVATE);
		preferences.edit().putString("username", "master01").putString("password", "123456").commit();
		// A session cookie is put into the app's cookie store so the reset can be seen to clear
		// it; its domain is the backend's host.
		CookieStore cookies = new getCookies().getCookie(login);
		BasicClientCookie session = new BasicClientCookie("JSESSIONID", "abc");
		session.setDomain("127.0.0.1");
		cookies.addCookie(session);
		click(login, R.id.resert_account);
		assertEquals("", preferences.getString("username", null));
		assertEquals("", preferences.getString("password", null));
		assertEquals("", text(login, R.id.login_username));
		assertTrue(new getCookies().getCookie(login).getCookies().isEmpty());
	}

	@Test
	public void linksOpenMasterRegistrationAndPasswordReset() throws Exception {
		Login_Act login = login();
		click(login, R.id.master_register);
		Browser_Act browser = follow(login, Browser_Act.class);
		assertEquals("师傅注册", text(browser, R.id.topbar_centre));
		assertEquals("http://www.service.example/register.html?mobile=android",
				shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
		// The login screen is still current after the first link, so the second link is tapped on
		// it.
		click(login, R.id.login_forgetPassword);
		follow(login, ResetPsdAct.class);
	}
}
