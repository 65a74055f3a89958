package com.syvonix.master;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in backend for each test and points the app at it; helpers to follow the
 * screens as the app starts them, act on their views and wait for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected standin.StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = standin.StandInServer.start(0);
		ApiClient_url.baseURL = "http://127.0.0.1:" + server.getPort();
		// a new app process starts with nobody logged in
		LoginListAct.usercode = null;
		LoginListAct.role = null;
	}

	@After
	public void stopServer() throws Exception {
		// replies and images still on their way are handled by the test that asked for them
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles the main looper until the condition holds, as replies arrive from other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Starts the screen as the intent asks, the way the app's caller does. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Waits until the activity starts its next screen, and returns that intent. */
	protected static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Follows the next screen the activity starts. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity activity, Class<T> expected) throws Exception {
		Intent intent = nextStarted(activity);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
		}
		T next = start(expected, intent);
		show(next);
		return next;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts a view tree shows, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** Prints what the screen shows, so a run of the start can be followed. */
	protected static void show(Activity activity) {
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ": "
				+ texts(activity.getWindow().getDecorView()));
	}

	/** Logs in through the login screen and returns the hub it opens. */
	protected static LoginListAct hub(String usercode, String password) throws Exception {
		Login_Act login = start(Login_Act.class, new Intent());
		type(login, R.id.login_username, usercode);
		type(login, R.id.login_password, password);
		click(login, R.id.login_click);
		return follow(login, LoginListAct.class);
	}

	/** Caches the system resources (areas, brands, worker and service types...) as the app does. */
	protected static void cacheResources() throws Exception {
		com.lordenor.ui.CheckUpAct.getDataList(org.robolectric.RuntimeEnvironment.getApplication());
		waitForToast("资源更新成功");
	}

	protected static void waitUntilFinishing(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	/** Scrolls the list to its last row and stops there, as a list screen's load-more expects. */
	protected static void scrollToBottom(android.widget.AbsListView.OnScrollListener screen, android.widget.ListView rows) {
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		screen.onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Scrolls to the bottom while the backend answers every call with 404, so the next page fails,
	 * then lets the calls through again.
	 */
	protected static void scrollToBottomWhileDown(android.widget.AbsListView.OnScrollListener screen, android.widget.ListView rows, String failure) throws Exception {
		String backend = ApiClient_url.baseURL;
		ApiClient_url.baseURL = backend + "/down";
		ShadowToast.reset();
		scrollToBottom(screen, rows);
		waitForToast(failure);
		ApiClient_url.baseURL = backend;
	}

	/**
	 * A slow network in front of the stand-in backend: calls whose path and query end with the
	 * text wait until released, the others pass at once.
	 */
	protected static HttpServer holding(final String call, final CountDownLatch release) throws Exception {
		final String backend = ApiClient_url.baseURL;
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if (exchange.getRequestURI().toString().endsWith(call)) {
						release.await();
					}
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				HttpURLConnection forward = (HttpURLConnection) new URL(backend + exchange.getRequestURI()).openConnection();
				forward.setRequestProperty("Cookie", exchange.getRequestHeaders().getFirst("Cookie"));
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = forward.getInputStream();
				for (int b = in.read(); b != -1; b = in.read()) {
					body.write(b);
				}
				exchange.sendResponseHeaders(forward.getResponseCode(), body.size());
				exchange.getResponseBody().write(body.toByteArray());
				exchange.close();
			}
		});
		slow.start();
		ApiClient_url.baseURL = "http://127.0.0.1:" + slow.getAddress().getPort();
		return slow;
	}

	/** Taps the hub's entry and follows the screen it opens. */
	protected static <T extends Activity> T open(LoginListAct hub, String entry, Class<T> expected) throws Exception {
		clickText(hub.findViewById(R.id.loginlist_entries), entry);
		return follow(hub, expected);
	}

	/** Taps the first view under root that shows the text. */
	protected static void clickText(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("no view shows " + text + " in " + texts(root));
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The decor view of the dialog that shows now. */
	protected static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Lets the replies to the requests sent so far arrive before the main looper runs again. */
	protected static void settle() throws InterruptedException {
		Thread.sleep(500);
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the latest dialog while it shows; none otherwise. */
	protected static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<String>();
	}
}
