package com.syvonix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.loginList.LoginListAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** LocationApplication takes one position fix and uploads it for the logged-in user. */
public class LocationUploadTest extends StandInTest {

	@Test
	public void fixIsStoredForTheLoggedInUser() throws Exception {
		LocationApplication app = (LocationApplication) RuntimeEnvironment.getApplication();
		Login_Act login = start(Login_Act.class, new Intent());
		type(login, R.id.login_username, "master01");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_click);
		follow(login, LoginListAct.class);
		// the fix at the start went out before the login, with no user to keep it for
		assertNull(server.user("master01").get("location"));
		assertEquals("杭州市", app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("city", null));

		// the device reports again, now with the session
		app.mLocationClient.registerLocationListener(app.mMyLocationListener);
		app.mLocationClient.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.user("master01").get("location") != null;
			}
		});
		JSONObject location = server.user("master01").getJSONObject("location");
		assertEquals("120.1551", location.getString("lontitude"));
		assertEquals("30.2741", location.getString("latitude"));
		assertEquals("浙江省杭州市西湖区", location.getString("addr"));
		assertEquals("ANDROID", location.getString("comefrom"));
	}
}
