/*
 * Runs the version check that the login screen starts, first against a running server and then
 * after it is stopped. Also runs the resource refresh, which stores eight JSON lists in the
 * InformationStorage preferences.
 */
package com.lordenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.syvonix.master.Login_Act;
import com.syvonix.master.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** The version check that the login screen runs, and the system resources refresh. */
public class CheckUpTest extends StandInTest {

	@Test
	public void versionCheckAtLoginIsQuietWhenCurrentAndToastsWhenTheServerIsDown() throws Exception {
		start(Login_Act.class, new Intent());
		// The check runs asynchronously, so fifty rounds of idling with 20 ms pauses give it about
		// a second to show a toast or dialog.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(latestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// With the server stopped, a fresh login screen's check ends in the server error toast.
		server.stop();
		start(Login_Act.class, new Intent());
		waitForToast("服务器异常");
	}

	@Test
	public void resourceRefreshStoresTheEightLists() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CheckUpAct.getDataList(activity);
		waitForToast("资源更新成功");
		SharedPreferences stored = activity.getSharedPreferences("InformationStorage", Context.MODE_PRIVATE);
		for (String key : new String[] { "areas", "brands", "workertype", "specialcitys", "businessmode",
				"servicetype", "categorys", "pricingparam" }) {
			// Each stored value must parse as a JSON array, or the constructor throws and fails
			// the test.
			new JSONArray(stored.getString(key, null));
		}
		JSONArray areas = new JSONArray(stored.getString("areas", null));
		assertEquals("杭州市", areas.getJSONObject(0).getJSONArray("cities").getJSONObject(0).getString("text"));
		assertEquals("欧派", new JSONArray(stored.getString("brands", null)).getJSONObject(0).getString("text"));
	}
}
