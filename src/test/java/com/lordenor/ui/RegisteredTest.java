/*
 * Checks the quick-registration chooser RegisteredAct. Tapping an option colours its label with
 * R.color.Main and opens Browser_Act with that option's title and registration page. A cancelled
 * result resets the label to R.color.Black and leaves the chooser open, while an OK result closes
 * it.
 */
package com.lordenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvonix.master.Browser_Act;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;

/** 快速注册: each choice opens its registration page; a finished registration closes the screen. */
public class RegisteredTest extends StandInTest {

	@Test
	public void storeAndMasterOpenTheirPages() throws Exception {
		RegisteredAct registered = start(RegisteredAct.class, new Intent());
		click(registered, R.id.registered_store);
		// The chosen option is highlighted before the browser screen is followed.
		assertEquals(registered.getResources().getColor(R.color.Main),
				((TextView) registered.findViewById(R.id.registered_store_tv)).getCurrentTextColor());
		Browser_Act browser = follow(registered, Browser_Act.class);
		assertEquals("店铺注册", text(browser, R.id.topbar_centre));
		// For the store page the WebView's last loaded address is checked; for the master page
		// only the intent's url extra is.
		assertEquals("http://www.portal.example/shop.html?mobile=android",
				shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());

		// back from the page without registering: the choice is cleared and the screen stays
		shadowOf(registered).receiveResult(browser.getIntent(), Activity.RESULT_CANCELED, null);
		// The result is delivered by hand, because the browser screen was started separately from
		// the chooser.
		assertEquals(registered.getResources().getColor(R.color.Black),
				((TextView) registered.findViewById(R.id.registered_store_tv)).getCurrentTextColor());
		assertFalse(registered.isFinishing());

		click(registered, R.id.registered_master);
		Browser_Act master = follow(registered, Browser_Act.class);
		assertEquals("师傅注册", text(master, R.id.topbar_centre));
		assertEquals("http://www.portal.example/register.html?mobile=android",
				master.getIntent().getStringExtra("url"));
		shadowOf(registered).receiveResult(master.getIntent(), Activity.RESULT_OK, new Intent());
		assertTrue(registered.isFinishing());
	}
}
