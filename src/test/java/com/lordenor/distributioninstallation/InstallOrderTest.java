/*
 * Tests the 送装单 screens as master01, except for the audit. list() opens the list from the hub and
 * waits for the first page. The list's paging is tested through failure, retry, its last page and
 * a fresh search. The search screen's result is handed back with receiveResult. detail() opens an
 * order so that both of its creation requests get their replies before the main looper runs. The
 * tests then check the four pages, attachments that arrive late, the download and opening of a
 * file, and a price-difference refusal saved with its comment.
 */
package com.lordenor.distributioninstallation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.ui.Distribution_search_Act;
import com.sun.net.httpserver.HttpServer;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 送装单: the list from the hub, its search, an order's four pages, an attachment, and the
 * price-difference audit.
 */
public class InstallOrderTest extends StandInTest {

	/**
	 * Signs in as master01 and returns only once the first page of rows is shown.
	 */
	private DistributionInst_ListAct list() throws Exception {
		LoginListAct hub = hub("master01", "123456");
		final DistributionInst_ListAct list = open(hub, "送装单", DistributionInst_ListAct.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() > 0;
			}
		});
		return list;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.swiperefreshlayout_listview);
	}

	/**
	 * Opens the detail. Its order and its attachments are asked for at once; both replies are let
	 * in before the main looper runs, so they are handled in the order they came.
	 */
	private DistributionIns_Act detail(Intent intent) throws Exception {
		// Only onCreate runs here, and settle() then lets the two requests it fired get their
		// replies before the rest of the lifecycle.
		ActivityController<DistributionIns_Act> controller = Robolectric.buildActivity(DistributionIns_Act.class, intent).create();
		settle();
		final DistributionIns_Act detail = controller.start().postCreate(null).resume().visible().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pageTexts(detail).toString().contains("订单编号");
			}
		});
		return detail;
	}

	private static List<String> pageTexts(Activity detail) {
		return texts(detail.findViewById(R.id.view_pager));
	}

	@Test
	public void listFromTheHubLoadsTheNextPageAtTheBottom() throws Exception {
		final DistributionInst_ListAct list = list();
		final ListView rows = rows(list);
		// The first page holds 20 rows, and SI2026120101 is among them.
		assertEquals(20, rows.getCount());
		assertTrue(texts(rows).contains("单号:SI2026120101"));
		// Scrolls to the bottom while the server is down and expects a message containing 失败.
		scrollToBottomWhileDown(list, rows, "失败");
		// the failed page is asked for again
		scrollToBottom(list, rows);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 25 is the 20 rows shown plus the 5 rows of the second and last page.
				return rows.getCount() == 25;
			}
		});
		// the rows come below the ones shown, which stay where they were scrolled to
		assertTrue(rows.getFirstVisiblePosition() > 0);
		// the last page reached, scrolling on asks for nothing more
		scrollToBottom(list, rows);
		// Once the last page is reached, a further scroll shows this toast and makes no request.
		assertEquals("已是最后一列数据", latestToast());
		// a search for every order then pages its own result from its first page
		click(list, R.id.topbar_right);
		Intent searchIntent = shadowOf(list).peekNextStartedActivity();
		Distribution_search_Act search = follow(list, Distribution_search_Act.class);
		click(search, R.id.rbt3);
		click(search, R.id.btn_serach);
		waitUntilFinishing(search);
		shadowOf(list).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The search result starts again from its first 20 rows and pages on to 25, so the page
		// count was reset for the search.
		assertEquals(20, rows.getCount());
		scrollToBottom(list, rows);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() == 25;
			}
		});
	}

	@Test
	public void searchResultReplacesTheList() throws Exception {
		DistributionInst_ListAct list = list();
		click(list, R.id.topbar_right);
		Intent searchIntent = shadowOf(list).peekNextStartedActivity();
		final Distribution_search_Act search = follow(list, Distribution_search_Act.class);
		type(search, R.id.edt_recever_Order, "李娜");
		click(search, R.id.btn_serach);
		waitUntilFinishing(search);
		// The search screen reports the match count itself before closing.
		assertEquals("查到数据1条", latestToast());
		shadowOf(list).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The result replaces the list rather than being added to it.
		assertEquals(1, rows(list).getCount());
		assertTrue(texts(rows(list)).contains("单号:SI2026120102"));
		// the result is one page long
		scrollToBottom(list, rows(list));
		// One row is a complete single page, so a scroll asks for nothing.
		assertEquals("已是最后一列数据", latestToast());
	}

	@Test
	public void searchWithNoMatchStaysOpen() throws Exception {
		DistributionInst_ListAct list = list();
		click(list, R.id.topbar_right);
		final Distribution_search_Act search = follow(list, Distribution_search_Act.class);
		// 张三's order is finished but not yet evaluated, and 已评 is the default
		type(search, R.id.edt_recever_Order, "张三");
		click(search, R.id.btn_serach);
		waitForToast("没有查到数据");
		// When nothing matches, the search screen stays open and shows a toast.
		assertTrue(!search.isFinishing());
	}

	@Test
	public void detailShowsItsFourPages() throws Exception {
		DistributionInst_ListAct list = list();
		rows(list).performItemClick(null, 0, 0);
		DistributionIns_Act detail = detail(shadowOf(list).getNextStartedActivity());
		String page = pageTexts(detail).toString();
		// The page text is passed as the failure message, so a failed check shows what was on
		// screen.
		assertTrue(page, page.contains("订单编号：SI2026120101"));
		assertTrue(page, page.contains("联系人：张三"));
		assertTrue(page, page.contains("衣柜"));
		assertTrue(page, page.contains("衣柜安装说明"));
		// rbt3 and then rbt4 switch pages; idle() applies the switch before the text is read.
		click(detail, R.id.rbt3);
		click(detail, R.id.rbt4);
		shadowOf(Looper.getMainLooper()).idle();
		page = pageTexts(detail).toString();
		assertTrue(page, page.contains("合计：350.00元"));
		assertTrue(page, page.contains("完工：2026-12-01 17:00"));
		assertTrue(page, page.contains("评价：未完成"));
	}

	@Test
	public void attachmentsThatComeAfterThePagesAreShown() throws Exception {
		hub("master01", "123456");
		CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = holding("getsendinstallattach-SI2026120101", release);
		try {
			Intent intent = new Intent().putExtra("sendinstallno", "SI2026120101").putExtra("SendInstallStatus", "2")
					.putExtra("teamno", "T01").putExtra("parter", "0").putExtra("qctype", "qc1");
			DistributionIns_Act detail = detail(intent);
			// The pages are already shown while the attachment reply is held, without 衣柜安装说明.
			assertTrue(!pageTexts(detail).toString().contains("衣柜安装说明"));
			release.countDown();
			final DistributionIns_Act shown = detail;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return pageTexts(shown).toString().contains("衣柜安装说明");
				}
			});
		} finally {
			release.countDown();
			slow.stop(0);
		}
	}

	@Test
	public void detailReturningOkReloadsTheList() throws Exception {
		DistributionInst_ListAct list = list();
		rows(list).performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		// The adapter is cleared, so the wait below can only pass once the reload has set a new
		// one with 20 rows.
		rows(list).setAdapter(null);
		shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent());
		final ListView rows = rows(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getCount() == 20;
			}
		});
	}

	@Test
	public void attachmentIsDownloadedThenOpened() throws Exception {
		hub("master01", "123456");
		Intent intent = new Intent();
		intent.putExtra("sendinstallno", "SI2026120101");
		intent.putExtra("SendInstallStatus", "2");
		intent.putExtra("teamno", "T01");
		intent.putExtra("parter", "0");
		intent.putExtra("qctype", "qc1");
		final DistributionIns_Act detail = detail(intent);
		click(detail, R.id.image_down);
		// The file is expected under azez/imageloader/pdf in external storage, with the server's
		// file name.
		final File file = new File(android.os.Environment.getExternalStorageDirectory(), "azez/imageloader/pdf/install-guide.pdf");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return file.exists();
			}
		});
		// The saved bytes must equal the server's copy exactly.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/install-guide.pdf")), Files.readAllBytes(file.toPath()));
		// A second tap, with the file now present, opens it instead of downloading it again.
		click(detail, R.id.image_down);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(file.getPath(), open.getData().getPath());
	}

	@Test
	public void priceDifferenceAuditIsStoredWithItsComment() throws Exception {
		hub("dealer01", "654321");
		Intent intent = new Intent();
		// With "type" and "no" set, the detail shows the price difference PD2026120301 for order
		// SI2026120103.
		intent.putExtra("type", "type");
		intent.putExtra("no", "PD2026120301");
		intent.putExtra("sendinstallno", "SI2026120103");
		final DistributionIns_Act detail = detail(intent);
		String page = pageTexts(detail).toString();
		assertTrue(page, page.contains("差异金额：120.00元"));
		// The result and the comment are separated by a space; while pending there is no comment,
		// leaving "待审核 " with its trailing space.
		assertTrue(page, page.contains("审核结果：待审核 "));
		assertTrue(page, page.contains("差异说明"));
		click(detail, R.id.install_audit_button);
		clickText(dialogView(), "拒绝");
		// Advances the main looper 500 ms, so delayed work after the 拒绝 tap runs before etName is
		// looked for in the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((EditText) dialogView().findViewById(R.id.etName)).setText("差价过高");
		clickText(dialogView(), "确定");
		waitForToast("审核已提交");
		JSONObject diff = server.pricediff("PD2026120301");
		// The server keeps both the refusal and the typed comment.
		assertEquals("已拒绝", diff.getString("AuditState"));
		assertEquals("差价过高", diff.getString("AuditComment"));
		// the reloaded detail shows the new result
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pageTexts(detail).contains("审核结果：已拒绝 差价过高");
			}
		});
	}
}
