/*
 * Drives, against the test server in `server`, a dealer's order detail opened from the hub's list:
 * the customer's evaluation with an SMS code, viewing a stored evaluation and its photos in
 * Image_PagerAct, and the acceptance form signed on Canvns_Activity. It then tests SearchAct by
 * order number, including a late reply. Each flow captures the intent the parent started, drives
 * the child screen, and hands the child's result back with receiveResult, because the test has to
 * pass that result on itself. Helpers wait on the list and then on the detail's pager text, so no
 * click lands on an empty screen.
 */
package com.lordenor.distributioninstallation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.ui.Canvns_Activity;
import com.lordenor.ui.Image_PagerAct;
import com.lordenor.ui.Post_yansAct;
import com.lordenor.ui.SearchAct;
import com.syvonix.master.R;
import com.syviZa.HackyViewPager;
import com.syvonix.master.StandInTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * From an order's detail: the customer's evaluation, viewing it with its photos, the acceptance
 * form with its signature; and the search by number.
 */
public class EvaluationAndAcceptanceTest extends StandInTest {

	/** The dealer's order in this row of the list, opened as the list opens it. */
	private DistributionIns_Act detail(int row) throws Exception {
		// Signs in as the dealer, whose list holds the orders SI2026120101 to SI2026120103 used
		// below by row.
		LoginListAct hub = hub("dealer01", "654321");
		final DistributionInst_ListAct list = open(hub, "送装单", DistributionInst_ListAct.class);
		final ListView rows = (ListView) list.findViewById(R.id.swiperefreshlayout_listview);
		// The list fills asynchronously; clicking before any row exists would open nothing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() > 0;
			}
		});
		rows.performItemClick(null, row, 0);
		// The detail is started from the very intent the list produced, so it gets the extras the
		// app itself passes.
		return loaded(start(DistributionIns_Act.class, shadowOf(list).getNextStartedActivity()));
	}

	private static DistributionIns_Act loaded(final DistributionIns_Act detail) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 订单编号 only appears once the order reply has been bound into the pager, so waiting
				// for it means the icons are clicked on a loaded page.
				return texts(detail.findViewById(R.id.view_pager)).toString().contains("订单编号");
			}
		});
		return detail;
	}

	/**
	 * Sets the stars directly, bypassing touch; half stars such as 3.5 are allowed.
	 */
	private static void rate(Activity activity, int id, float stars) {
		((RatingBar) activity.findViewById(id)).setRating(stars);
	}

	@Test
	public void customerEvaluatesWithTheSmsCode() throws Exception {
		DistributionIns_Act detail = detail(0);
		// On row 0's order the icon starts EvaluationMessageAct, taken from the started-activity
		// queue below.
		click(detail, R.id.distribu_right);
		Intent evaluate = shadowOf(detail).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<EvaluationMessageAct> screen =
				org.robolectric.Robolectric.buildActivity(EvaluationMessageAct.class, evaluate).setup();
		// Built through a controller rather than start(), so the test can later pause, stop and
		// destroy it.
		EvaluationMessageAct evaluation = screen.get();
		rate(evaluation, R.id.ratingbar_1, 3.5f);
		rate(evaluation, R.id.ratingbar_2, 5);
		rate(evaluation, R.id.ratingbar_3, 4);
		rate(evaluation, R.id.ratingbar_4, 5);
		rate(evaluation, R.id.ratingbar_5, 4.5f);
		type(evaluation, R.id.evaluation_content, "准时到达，安装仔细");
		click(evaluation, R.id.evaluation_obtain);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The server keeps the code it texted per phone number; the test waits for it and
				// then types that same code.
				return server.smsCode("13900000011") != null;
			}
		});
		type(evaluation, R.id.evaluation_validate, server.smsCode("13900000011"));
		click(evaluation, R.id.topbar_right);
		waitUntilFinishing(evaluation);
		// the code's countdown and its thread end with the screen
		screen.pause().stop().destroy();
		// Passes only when no thread named "count" is alive, which shows the countdown stopped
		// with the screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getName().equals("count")) {
						return false;
					}
				}
				return true;
			}
		});
		assertEquals("评价成功", latestToast());
		JSONObject order = server.order("SI2026120101");
		assertEquals("3", order.getString("SendInstallStatus"));
		// Stored scores are twice the stars: ratingbar_1's 3.5 gives 7 and ratingbar_5's 4.5 gives
		// 9, while the order's status becomes "3".
		assertEquals(7, order.getJSONObject("apprise").getIntValue("scorestandard"));
		assertEquals(9, order.getJSONObject("apprise").getIntValue("scoremanner"));
		// the detail passes the evaluation on to the list and closes
		shadowOf(detail).receiveResult(evaluate, shadowOf(evaluation).getResultCode(), shadowOf(evaluation).getResultIntent());
		// The detail closes and returns RESULT_OK, which lets its list reload.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void evaluationNeedsACommentAndTheCode() throws Exception {
		// Started straight from an intent with only "No" and "linktel", skipping the detail.
		Intent intent = new Intent();
		intent.putExtra("No", "SI2026120101");
		intent.putExtra("linktel", "13900000011");
		EvaluationMessageAct evaluation = start(EvaluationMessageAct.class, intent);
		click(evaluation, R.id.topbar_right);
		assertTrue(dialogTexts().contains("请输入你的评价"));
		clickText(dialogView(), "确定");
		type(evaluation, R.id.evaluation_content, "很好");
		click(evaluation, R.id.topbar_right);
		assertTrue(dialogTexts().contains("请输入验证码"));
		// Neither refusal closes the screen; each shows a dialog and waits.
		assertTrue(!evaluation.isFinishing());
	}

	@Test
	public void evaluationViewOpensThePagerOnThePhotoShown() throws Exception {
		DistributionIns_Act detail = detail(1);
		click(detail, R.id.distribu_right);
		final CheckEvaluateMsgAct view = follow(detail, CheckEvaluateMsgAct.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The title joins the brand and the item with three spaces; waiting for it means
				// the evaluation reply has been bound.
				return text(view, R.id.tv_title).equals("品牌   床安装完成");
			}
		});
		// scoreclean 9 under 清洁, scorestandard 10 under 规范
		assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.ratingbar_1)).getRating(), 0);
		assertEquals(5f, ((RatingBar) view.findViewById(R.id.ratingbar_5)).getRating(), 0);
		assertEquals("师傅很专业，安装干净利落", text(view, R.id.checkevaluation_content));
		click(view, R.id.layout_detail);
		Image_PagerAct pager = follow(view, Image_PagerAct.class);
		// The counter is the zero-based page index over the total, so the first of two photos
		// shows "0/2".
		assertEquals("0/2", text(pager, R.id.tv_total));
		assertTrue(text(pager, R.id.title).startsWith("床安装完成"));
	}

	@Test
	public void pagerCounterFollowsThePageOnScreen() throws Exception {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("url", new java.util.ArrayList<String>(java.util.Arrays.asList("/a.png", "/b.png", "/c.png")));
		intent.putStringArrayListExtra("title", new java.util.ArrayList<String>(java.util.Arrays.asList("一", "二", "三")));
		// Index 1 opens on the second page, "1/3" titled "二". setCurrentItem(0) then changes both
		// to "0/3" and "一", so the counter and the title follow page changes.
		intent.putExtra("index", 1);
		Image_PagerAct pager = start(Image_PagerAct.class, intent);
		assertEquals("1/3", text(pager, R.id.tv_total));
		assertEquals("二", text(pager, R.id.title));
		((HackyViewPager) pager.findViewById(R.id.hackPager)).setCurrentItem(0);
		assertEquals("0/3", text(pager, R.id.tv_total));
		assertEquals("一", text(pager, R.id.title));
	}

	@Test
	public void acceptanceFormIsSignedSubmittedAndThenShownAsStored() throws Exception {
		DistributionIns_Act detail = detail(2);
		click(detail, R.id.distribu_right);
		// Peeking leaves the intent queued for follow() and keeps it here for the receiveResult
		// call further down.
		Intent acceptance = shadowOf(detail).peekNextStartedActivity();
		Post_yansAct form = follow(detail, Post_yansAct.class);
		assertEquals("验收单", text(form, R.id.topbar_centre));
		click(form, R.id.topbar_right);
		// Without a signature, submitting is refused before any other check.
		assertEquals("请先签名", latestToast());
		// a damage answer asks for its count
		click(form, R.id.rbt_group0);
		// An emptied count triggers the damage-count message.
		type(form, R.id.edt_no, "");
		click(form, R.id.topbar_right);
		assertEquals("请输入损坏数量", latestToast());
		// Choosing rbt1_group0 instead removes the need for a count.
		click(form, R.id.rbt1_group0);
		click(form, R.id.rbt_group1);
		click(form, R.id.rbt_group6);
		click(form, R.id.btn_sign);
		Intent sign = shadowOf(form).peekNextStartedActivity();
		Canvns_Activity canvas = follow(form, Canvns_Activity.class);
		// The drawing view is the first child of canvns_board; down, move and up draw one stroke
		// from (20, 20) to (120, 60).
		View board = ((ViewGroup) canvas.findViewById(R.id.canvns_board)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 60, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 60, 0));
		click(canvas, R.id.topbar_right);
		waitUntilFinishing(canvas);
		// The signature result is passed back by hand, after which the sign button reads 已签名.
		shadowOf(form).receiveResult(sign, shadowOf(canvas).getResultCode(), shadowOf(canvas).getResultIntent());
		assertEquals("已签名", text(form, R.id.btn_sign));
		click(form, R.id.topbar_right);
		waitUntilFinishing(form);
		JSONObject stored = server.order("SI2026120103").getJSONObject("apprise2");
		// Answers are stored as the strings "true", not as booleans.
		assertEquals("true", stored.getString("chaixiang"));
		assertEquals("true", stored.getString("jianyanbz"));
		// The stored signature image path begins with the order number under /files/sign.
		assertTrue(stored.getString("signimg").startsWith("/files/sign/SI2026120103"));
		// the detail reloads, and the form opens again as stored
		shadowOf(detail).receiveResult(acceptance, shadowOf(form).getResultCode(), null);
		// settle() lets the reload reply arrive; idle() then runs its handler so the detail shows
		// the stored form.
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		click(detail, R.id.distribu_right);
		Post_yansAct stored2 = follow(detail, Post_yansAct.class);
		// Opened again, the form shows the 查看验收单 title, the stored choice and the signature image.
		assertEquals("查看验收单", text(stored2, R.id.topbar_centre));
		assertTrue(((android.widget.RadioButton) stored2.findViewById(R.id.rbt_group6)).isChecked());
		assertEquals(View.VISIBLE, stored2.findViewById(R.id.image_design).getVisibility());
	}

	@Test
	public void aSearchReplyForEarlierTextIsDropped() throws Exception {
		LoginListAct hub = hub("master01", "123456");
		CountDownLatch release = new CountDownLatch(1);
		// The reply to the request for "12" is held back by `slow` until release counts down.
		HttpServer slow = holding("id=master01-12", release);
		try {
			SearchAct search = open(hub, "搜索", SearchAct.class);
			final ListView rows = (ListView) search.findViewById(R.id.archlist);
			type(search, R.id.archContent, "12");
			type(search, R.id.archContent, "120102");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The reply for "120102" arrives while the one for "12" is still held, and
					// gives one row.
					return rows.getCount() == 1;
				}
			});
			// the reply for 12 comes last
			release.countDown();
			settle();
			shadowOf(Looper.getMainLooper()).idle();
			// After the late reply lands, the rows still show only SI2026120102, so a reply for
			// earlier text changes nothing.
			assertEquals("[SI2026120102]", texts(rows).toString());
		} finally {
			// Counted down again here so that a failed assertion does not leave the held request
			// blocked while the server stops.
			release.countDown();
			slow.stop(0);
		}
	}

	@Test
	public void searchByNumberOpensTheOrder() throws Exception {
		LoginListAct hub = hub("master01", "123456");
		SearchAct search = open(hub, "搜索", SearchAct.class);
		type(search, R.id.archContent, "120102");
		// the typed text and 搜索 each ask; both replies land before the looper runs
		click(search, R.id.btnSearch);
		settle();
		final ListView hits = (ListView) search.findViewById(R.id.archlist);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hits.getCount() > 0;
			}
		});
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		// Two requests were made, yet there is one row, so the second reply replaces the first
		// rather than adding to it.
		assertEquals(1, hits.getCount());
		assertEquals("SI2026120102", ((TextView) hits.getAdapter().getView(0, null, hits)).getText().toString());
		hits.performItemClick(null, 0, 0);
		DistributionIns_Act detail = loaded(follow(search, DistributionIns_Act.class));
		assertTrue(texts(detail.findViewById(R.id.view_pager)).contains("订单编号：SI2026120102"));
		// no qctype comes from the search, and the evaluation icon still answers
		click(detail, R.id.distribu_right);
		// Nothing is started, so getNextStartedActivity returns null.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}
}
