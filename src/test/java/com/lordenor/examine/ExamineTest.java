/*
 * Drives the audit screens end to end against the test server. Each test goes from the hub's 审核
 * entry to a list of masters, stores or factories, opens one row's detail, audits it, then reads
 * the stored record back from `server` to check the result. The shared helpers find the list by
 * its refresh-layout id, wait for an exact row count and render single rows through the adapter to
 * read their texts. Masters and stores need a city operator before they can be audited.
 * `pickOperator` supplies one by feeding the picker's result back as if the picker had returned.
 */
package com.lordenor.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lordenor.datalistAct.SpecialcitysAct;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The audits of masters, stores and factories, from the hub's 审核 entry.
 */
public class ExamineTest extends StandInTest {

	/**
	 * Every test in this class starts here, directly or through `masters`. Resources are cached
	 * before the hub is opened as dealer01.
	 */
	private Examine_Act examine() throws Exception {
		cacheResources();
		return open(hub("dealer01", "654321"), "审核", Examine_Act.class);
	}

	/** Presses and lifts a finger on the entry, as its touch listener expects. */
	private static void press(Activity activity, int id) {
		View entry = activity.findViewById(id);
		// The master and store entries are pressed this way, while the factory entry takes a plain
		// click in aFactoryIsAudited. Both events share one timestamp and land at (1,1) inside the
		// entry.
		long now = SystemClock.uptimeMillis();
		entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.swiperefreshlayout_listview);
	}

	/**
	 * The row view is built afresh from the adapter with no recycled view, so its texts come from
	 * the adapter's current data rather than from the screen.
	 */
	private static List<String> row(Activity list, int position) {
		return texts(rows(list).getAdapter().getView(position, null, rows(list)));
	}

	/**
	 * The count must match exactly, so a page that is appended twice or not at all fails the wait.
	 * The adapter null check covers the time before the first page arrives.
	 */
	private static void waitForRows(final Activity list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getAdapter() != null && rows(list).getCount() == count;
			}
		});
	}

	private MasterList_Act masters() throws Exception {
		Examine_Act examine = examine();
		press(examine, R.id.examine_mainworker);
		MasterList_Act list = follow(examine, MasterList_Act.class);
		// The first page holds 20 masters, and the callers page and click on that basis.
		waitForRows(list, 20);
		return list;
	}

	/** Picks the city operator on the detail's fragment, as its picker returns it. */
	private static void pickOperator(Activity detail, int specialId) throws Exception {
		// Idling first lets the detail's fragment attach, so the operator view exists before it is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(detail, specialId);
		Intent picker = nextStarted(detail);
		assertEquals(SpecialcitysAct.class.getName(), picker.getComponent().getClassName());
		// The name is what the detail shows. The code is what gets stored, as the master test
		// checks with S01.
		Intent chosen = new Intent().putExtra("name", "杭州运营中心").putExtra("code", "S01");
		shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, chosen);
		assertEquals("杭州运营中心", text(detail, specialId));
	}

	@Test
	public void aMasterAuditedWithACityOperatorShowsAuditedInTheList() throws Exception {
		final MasterList_Act list = masters();
		assertTrue(row(list, 0).containsAll(java.util.Arrays.asList("王建国", "未审核", "未匹配")));
		rows(list).performItemClick(null, 0, 0);
		// The intent is only peeked, so `follow` can still take it. It is kept so the detail's
		// result can be returned to the list later.
		Intent detailIntent = shadowOf(list).peekNextStartedActivity();
		MasterMsgAct detail = follow(list, MasterMsgAct.class);
		assertEquals("木工,水电工", text(detail, R.id.mastermessage_worktype));
		pickOperator(detail, R.id.mastermessage_special);
		click(detail, R.id.examine_audit);
		waitUntilFinishing(detail);
		assertEquals("true", server.registration("masters", "M001").getString("isaudit"));
		assertEquals("S01", server.registration("masters", "M001").getString("special"));
		// The detail's result code is handed back to the list by hand, and the wait below then
		// sees row 0 change to audited.
		shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, 0).contains("已审核");
			}
		});
		assertTrue(row(list, 0).contains("杭州运营中心"));
	}

	@Test
	public void loadingMoreKeepsTheRowsAbove() throws Exception {
		final MasterList_Act list = masters();
		// The first scroll to the bottom meets a failing server, and the list keeps its 20 rows.
		scrollToBottomWhileDown(list, rows(list), "失败");
		// the failed page is asked for again
		scrollToBottom(list, rows(list));
		// 20 + 2 = 22: the retried page appends two masters. Rows 0 and 21 show that both pages
		// are present, in order.
		waitForRows(list, 22);
		assertTrue(row(list, 0).contains("王建国"));
		assertTrue(row(list, 21).contains("许师傅"));
		// a row of the first page still opens its own master
		rows(list).performItemClick(null, 1, 0);
		// M002 is the second master of the first page, so the click still maps to the right row
		// after the append.
		assertEquals("M002", ((listV) nextStarted(list).getSerializableExtra("bean")).usercode);
	}

	@Test
	public void anUntranslatableCodeOffersToRefreshTheResources() throws Exception {
		MasterList_Act list = masters();
		// The detail opened for row 2 finishes at once with result code 1. The list answers that
		// code with a dialog offering a resource refresh, and answering 是 reloads the resources.
		rows(list).performItemClick(null, 2, 0);
		Intent detailIntent = shadowOf(list).peekNextStartedActivity();
		MasterMsgAct detail = follow(list, MasterMsgAct.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		assertEquals(1, shadowOf(detail).getResultCode());
		shadowOf(list).receiveResult(detailIntent, 1, null);
		assertTrue(dialogTexts().contains("暂无资源，无法操作，是否更新资源"));
		clickText(dialogView(), "是");
		waitForToast("资源更新成功");
	}

	@Test
	public void aStoreIsAudited() throws Exception {
		Examine_Act examine = examine();
		press(examine, R.id.examine_mainstore);
		StoreListAct list = follow(examine, StoreListAct.class);
		waitForRows(list, 4);
		rows(list).performItemClick(null, 0, 0);
		StoreMsgFAct detail = follow(list, StoreMsgFAct.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("送货,安装", text(detail, R.id.storemessage_category));
		assertEquals("欧派", text(detail, R.id.storemessage_brand));
		// An audit before a city operator is picked is refused with a toast. The second audit,
		// after `pickOperator`, goes through.
		click(detail, R.id.examine_audit);
		assertEquals("请选择城市运营商", latestToast());
		pickOperator(detail, R.id.storemessage_special);
		click(detail, R.id.examine_audit);
		waitUntilFinishing(detail);
		assertEquals("杭州运营中心", server.registration("stores", "ST01").getString("specialname"));
		assertEquals("true", server.registration("stores", "ST01").getString("isaudit"));
	}

	@Test
	public void aFactoryIsAudited() throws Exception {
		Examine_Act examine = examine();
		click(examine, R.id.examine_factory);
		StoreListAct list = follow(examine, StoreListAct.class);
		// Factories share the store list screen. Row 1 is already audited, and row 0 is the one
		// audited here.
		waitForRows(list, 2);
		assertTrue(row(list, 1).containsAll(java.util.Arrays.asList("德清木业", "已审核")));
		rows(list).performItemClick(null, 0, 0);
		Facty_Check_Act factory = follow(list, Facty_Check_Act.class);
		assertEquals("安吉家具厂", text(factory, R.id.tv_name));
		assertEquals("未审核", text(factory, R.id.tv_shehe_status));
		click(factory, R.id.btn_shehe);
		waitUntilFinishing(factory);
		assertEquals(Activity.RESULT_OK, shadowOf(factory).getResultCode());
		assertEquals("true", server.registration("factories", "1").getString("isaudit"));
		// The server stores who audited as well as the audit flag.
		assertEquals("李记家居", server.registration("factories", "1").getString("auditer"));
	}
}
