/*
 * Follows the launch path from AppLoadingActivity. With no saved login the splash opens Login_Act;
 * otherwise it logs in with the saved one and goes straight to LoginListAct. A saved login that
 * the server rejects, or cannot check because it is stopped, is dropped and the login screen opens
 * instead. The splash finishes in every case. The preferences named Login keep the username and
 * password between starts, and LoginListAct holds the user and role in static fields.
 */
package com.syvonix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lordenor.loginList.LoginListAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start from its launcher: the splash, then login or auto-login, then the hub.
 * Run alone (mvn -q test -Dtest=AppStartTest) it prints each screen as it goes.
 */
public class AppStartTest extends StandInTest {

	private AppLoadingActivity splash() {
		AppLoadingActivity splash = start(AppLoadingActivity.class, new Intent());
		show(splash);
		// the logo fades in for 0.5 s, then the splash moves on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return splash;
	}

	/**
	 * commit writes before returning, so the splash started next reads these values.
	 */
	private void saveLogin(String username, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
				.putString("username", username).putString("password", password).commit();
	}

	@Test
	public void startWithoutSavedLoginGoesToLoginThenHub() throws Exception {
		AppLoadingActivity splash = splash();
		Login_Act login = follow(splash, Login_Act.class);
		assertTrue(splash.isFinishing());
		type(login, R.id.login_username, "master01");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_click);
		LoginListAct hub = follow(login, LoginListAct.class);
		assertEquals("master01", LoginListAct.usercode);
		// master01 logs in with role J; dealer01 gets D in the next test.
		assertEquals("J", LoginListAct.role);
		assertTrue(text(hub, R.id.loginlist_user).contains("王师傅"));
		// the login is kept for the next start
		assertEquals("master01", login.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("username", ""));
	}

	@Test
	public void startWithSavedLoginLogsInAutomatically() throws Exception {
		saveLogin("dealer01", "654321");
		LoginListAct hub = follow(splash(), LoginListAct.class);
		// Automatic login passes flag true to the hub.
		assertTrue(hub.getIntent().getBooleanExtra("flag", false));
		assertEquals("D", LoginListAct.role);
		assertTrue(text(hub, R.id.loginlist_user).contains("李记家居"));
	}

	@Test
	public void savedLoginThatFailsIsClearedAndGoesToLogin() throws Exception {
		saveLogin("dealer01", "wrong");
		AppLoadingActivity splash = splash();
		follow(splash, Login_Act.class);
		assertTrue(splash.isFinishing());
		// A rejected login leaves username stored as an empty string, while an unreachable server
		// removes the key entirely, as the next test checks.
		assertEquals("", splash.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("username", null));
	}

	@Test
	public void unreachableServerGoesToLoginAndClosesTheSplash() throws Exception {
		saveLogin("dealer01", "654321");
		// The server is stopped before the splash, so the automatic login request fails.
		server.stop();
		AppLoadingActivity splash = splash();
		follow(splash, Login_Act.class);
		assertTrue(splash.isFinishing());
		assertFalse(splash.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("username"));
	}
}
