/*
 * Exercises the screens for acceptance records and video groups against the backend that
 * StandInTest starts. Most tests first log in through hub with a dealer or master account.
 * ImagePagerActivity pages through records given as paired id and title lists, audits one, shares
 * its photo and opens its order. Yans_search_Act hands its matches back in a result intent, with
 * extras that depend on the flag. lookVideoFile_Act lists a group's files with a popup of actions
 * for each row, while Rating_DetailAct and ShareAct only show what their extras carry. Replies
 * arrive on other threads, so the checks poll the main looper.
 */
package com.lordenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordenor.bean.Yanshou;
import com.lordenor.bean.myVideo;
import com.syviZa.ImagePagerActivity;
import com.syvonix.master.Login_Act;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acceptance records and videos: a record's audit, the two searches, a video group's files, an
 * uploaded item and the invitation share.
 */
public class RecordsAndVideosTest extends StandInTest {

	/**
	 * With flag false the screen searches acceptance records; with true it searches video groups,
	 * as the two tests' different result extras show.
	 */
	private static Intent search(boolean video) {
		return new Intent().putExtra("flag", video);
	}

	@Test
	public void recordAuditedAsPassedHidesTheButtons() throws Exception {
		hub("dealer01", "654321");
		Intent intent = new Intent();
		// The id and title lists are paired by position: page n shows the nth title and audits the
		// nth id.
		intent.putStringArrayListExtra("id", new ArrayList<String>(Arrays.asList("SI2026120101", "SI2026120102")));
		intent.putStringArrayListExtra("title", new ArrayList<String>(Arrays.asList("张三的验收单", "李娜的验收单")));
		final ImagePagerActivity pager = start(ImagePagerActivity.class, intent);
		final View passed = pager.findViewById(R.id.btn1);
		// The audit button shows only once the record's details have loaded, so the test waits for
		// it before reading the text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return passed.getVisibility() == View.VISIBLE;
			}
		});
		// The indicator reads the current page over the total, counting from 1.
		assertEquals("1/2", text(pager, R.id.indicator));
		assertEquals("张三的验收单", text(pager, R.id.topbar_centre));
		assertTrue(text(pager, R.id.textview).contains("审核状态：未审"));
		passed.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return passed.getVisibility() == View.GONE;
			}
		});
		// After the pass click hides the button, the order's receiving object on the server holds
		// 合格, and the detail text names the logged-in dealer as auditor.
		assertEquals("合格", server.order("SI2026120101").getJSONObject("receiving").getString("auditstatus"));
		assertTrue(text(pager, R.id.textview).contains("审核人：李记家居"));
		// the photo is shared, QZone too, and the order opens
		click(pager, R.id.layout_share);
		// The file's relative path is joined to the backend base URL, so the address carries the
		// port picked at start.
		String photo = "http://127.0.0.1:" + server.getPort() + "/files/install-photo.png";
		// One text holds the platform and app name, the caption, then the photo address twice; the
		// dialog texts are the failure message, so a mismatch shows what was offered.
		assertTrue(dialogTexts().toString(), dialogTexts().contains("QQ空间：智靓管家\n完工验收单图片\n" + photo + "\n" + photo));
		click(pager, R.id.topbar_right);
		// The order screen receives the record's install number and its team.
		Intent order = shadowOf(pager).getNextStartedActivity();
		assertEquals("SI2026120101", order.getStringExtra("sendinstallno"));
		assertEquals("T01", order.getStringExtra("teamno"));
		// and the next record is paged to
		((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("2/2", text(pager, R.id.indicator));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void acceptanceSearchReturnsItsRows() throws Exception {
		hub("dealer01", "654321");
		Yans_search_Act search = start(Yans_search_Act.class, search(false));
		type(search, R.id.edt_recever_Order, "无此人");
		click(search, R.id.btn_serach);
		waitForToast("没有查到数据");
		assertTrue(!search.isFinishing());
		// With the name cleared and rbt4 chosen, all records match; the type extra carries the
		// choice's label followed by dashes.
		type(search, R.id.edt_recever_Order, "");
		click(search, R.id.rbt4);
		click(search, R.id.btn_serach);
		waitUntilFinishing(search);
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("全部------", result.getStringExtra("type"));
		List<Yanshou> rows = (List<Yanshou>) result.getSerializableExtra("bean");
		// All three records come back, and the third is the one audited as failing.
		assertEquals(3, rows.size());
		assertEquals("不合格", rows.get(2).auditstatus);
	}

	@Test
	public void searchWithAnExpiredSessionGoesBackToLogin() throws Exception {
		// There is no hub login here, so there is no session; the expired-login answer sends the
		// screen to Login_Act with a toast.
		Yans_search_Act search = start(Yans_search_Act.class, search(false));
		click(search, R.id.btn_serach);
		Intent login = nextStarted(search);
		assertEquals(Login_Act.class.getName(), login.getComponent().getClassName());
		assertEquals("用户登录信息已过期，请重新登录", latestToast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void videoSearchReturnsRowsAndCounts() throws Exception {
		hub("master01", "123456");
		Yans_search_Act search = start(Yans_search_Act.class, search(true));
		click(search, R.id.rbt2);
		click(search, R.id.btn_serach);
		waitUntilFinishing(search);
		Intent result = shadowOf(search).getResultIntent();
		// Video search results use other extras: id holds a dash-joined string and url the filter
		// label.
		assertEquals("2-1-1", result.getStringExtra("id"));
		assertEquals("合格------", result.getStringExtra("url"));
		List<myVideo> rows = (List<myVideo>) result.getSerializableExtra("bean");
		assertEquals(1, rows.size());
		assertEquals("VG01", rows.get(0).key);
	}

	/**
	 * Logs in as master01 and opens group VG01, waiting until the adapter is set and has rows,
	 * because the list loads from the server.
	 */
	private lookVideoFile_Act files() throws Exception {
		hub("master01", "123456");
		final lookVideoFile_Act files = start(lookVideoFile_Act.class, new Intent().putExtra("key", "VG01"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(files).getAdapter() != null && rows(files).getCount() > 0;
			}
		});
		return files;
	}

	private static ListView rows(android.app.Activity files) {
		return (ListView) files.findViewById(R.id.swiperefreshlayout_listview);
	}

	/** Opens the actions popup of a row and taps one of its entries. */
	private static void popup(lookVideoFile_Act files, int row, int entry) {
		ListView rows = rows(files);
		// Asks the adapter for the row's view and taps its action icon; the popup it opens is then
		// read from the application shadow.
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.image_showpop).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(entry).performClick();
	}

	@Test
	public void coverIsSetAndAFileDeleted() throws Exception {
		lookVideoFile_Act files = files();
		assertEquals(3, rows(files).getCount());
		popup(files, 2, R.id.tv_setphoto);
		waitUntilFinishing(files);
		assertEquals("/files/install-photo-2.png", server.videogroup("VG01").getString("cover"));
		// Setting row 2 as the cover stores its file on the group and closes the screen with -1,
		// which is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(files).getResultCode());

		// The first screen has finished, so a fresh one is opened to test deletion.
		final lookVideoFile_Act again = files();
		popup(again, 0, R.id.tv_delete);
		// The list drops from 3 rows to 2 only once the server's reply is handled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(again).getCount() == 2;
			}
		});
		assertEquals("删除成功", latestToast());
		assertEquals(2, server.videogroup("VG01").getJSONArray("files").size());
	}

	@Test
	public void tappingAVideoPlaysItAndAnImageOpensThePager() throws Exception {
		lookVideoFile_Act files = files();
		// Row 1 is a video and is handed off by an intent with type video/mp4 and the file's
		// address as data; row 2 is an image and opens the pager at index 2.
		rows(files).performItemClick(null, 1, 0);
		Intent play = shadowOf(files).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertTrue(play.getDataString().endsWith("/files/install-video.mp4"));
		rows(files).performItemClick(null, 2, 0);
		Intent pager = shadowOf(files).getNextStartedActivity();
		assertEquals(2, pager.getIntExtra("index", -1));
		assertEquals("衣柜安装完成", pager.getStringArrayListExtra("title").get(2));
	}

	@Test
	public void uploadedItemIsShown() throws Exception {
		Intent intent = new Intent().putExtra("path", "/files/install-photo.png").putExtra("title", "衣柜安装完成")
				.putExtra("person", "王师傅").putExtra("data", "2026-12-01 17:00");
		Rating_DetailAct item = start(Rating_DetailAct.class, intent);
		assertEquals("衣柜安装完成", text(item, R.id.tv_title));
		assertEquals("上传人： 王师傅", text(item, R.id.tv_up_person));
		assertEquals("上传时间：2026-12-01 17:00", text(item, R.id.tv_up_time));
	}

	@Test
	public void sharePanelCarriesTheLinkToEveryPlatform() throws Exception {
		Intent intent = new Intent().putExtra("shareUrl", "/register.html?code=master01").putExtra("iconurl", "/files/install-photo.png")
				.putExtra("bouns", "20").putExtra("shareword", "邀请你加入");
		ShareAct share = start(ShareAct.class, intent);
		// The screen shows shareUrl as given, relative, while each share entry joins it to the
		// backend base URL.
		assertEquals("/register.html?code=master01", text(share, R.id.share_url));
		click(share, R.id.share_image);
		String link = "http://127.0.0.1:" + server.getPort() + "/register.html?code=master01";
		List<String> panel = dialogTexts();
		// Each of the four platforms must offer the app name, the share word and the full link.
		for (String platform : new String[] { "微信好友", "微信朋友圈", "QQ", "QQ空间" }) {
			assertTrue(panel.toString(), panel.toString().contains(platform + "：智靓管家\n邀请你加入\n" + link));
		}
	}
}
