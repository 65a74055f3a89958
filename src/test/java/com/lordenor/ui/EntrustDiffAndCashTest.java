/*
 * Exercises the dealer's entrust search and timeline, the price-difference search, detail and
 * payment, the shops' monthly figures and the master's cash withdrawal, all against the test
 * server. Records are read back from the server afterwards. The search screens return what they
 * find as a result intent and finish, so tests read its extras. Payment goes through the static
 * PaymentService.instance, which one test swaps for a charger that always succeeds and restores in
 * finally. The withdrawal screen starts with balance, time and bank as extras, and the server's
 * balance is compared after each path.
 */
package com.lordenor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lordenor.bean.Dif_pricebean;
import com.lordenor.entrust.MyEntrustList;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.newPay.PaymentTips;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import standin.billing.PaymentService;

/**
 * Entrust and price-difference records, the shops' monthly figures, and cash withdrawal.
 */
public class EntrustDiffAndCashTest extends StandInTest {

	@Test
	public void entrustSearchReturnsTheMatchingOrders() throws Exception {
		hub("dealer01", "654321");
		Entrust_search_Act search = start(Entrust_search_Act.class, new Intent());
		// the repair order is not yet audited, and 已审 is the default
		type(search, R.id.edt_wettuoNo, "WT2026120104");
		click(search, R.id.btn_serach);
		waitForToast("没有查到数据");
		assertTrue(!search.isFinishing());
		click(search, R.id.rbt3);
		click(search, R.id.btn_serach);
		waitUntilFinishing(search);
		Intent result = shadowOf(search).getResultIntent();
		// The type extra joins the filter and the number with dashes.
		assertEquals("全部--WT2026120104--", result.getStringExtra("type"));
		MyEntrustList found = (MyEntrustList) result.getSerializableExtra("bean");
		assertEquals(1, found.list.size());
		assertEquals("SI2026120104", found.list.get(0).sendinstallno);
	}

	@Test
	public void timelineShowsTheStagesReachedNewestFirst() throws Exception {
		hub("dealer01", "654321");
		final Weit_detail_Act timeline = start(Weit_detail_Act.class, new Intent().putExtra("Id", "WT2026120102"));
		final ListView rows = (ListView) timeline.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		assertEquals("SI2026120102", text(timeline, R.id.weit_Num));
		assertEquals("李记家居", text(timeline, R.id.weit_person));
		// Seven stages, newest first: row 0 is the rating and row 6 is the order.
		assertEquals(7, rows.getAdapter().getCount());
		assertEquals("[评价日期, 2026-12-02 18:00]", texts(rows.getAdapter().getView(0, null, rows)).toString());
		assertEquals("[下单日期, 2026-11-29 09:00]", texts(rows.getAdapter().getView(6, null, rows)).toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void priceDifferenceSearchFiltersByConfirmation() throws Exception {
		hub("dealer01", "654321");
		Diff_search_Act search = start(Diff_search_Act.class, new Intent());
		click(search, R.id.rbt2);
		click(search, R.id.btn_serach);
		waitUntilFinishing(search);
		Intent result = shadowOf(search).getResultIntent();
		// The second radio button keeps unconfirmed differences only. The endurl extra records
		// that filter, with its empty fields joined by dashes.
		assertEquals("未确认-----", result.getStringExtra("endurl"));
		List<Dif_pricebean> rows = (List<Dif_pricebean>) result.getSerializableExtra("bean");
		assertEquals(1, rows.size());
		assertEquals("PD2026120201", rows.get(0).no);
	}

	private Dif_Pricedetail_Act detail() throws Exception {
		final Dif_Pricedetail_Act detail = start(Dif_Pricedetail_Act.class, new Intent().putExtra("no", "PD2026120301"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// `pay_status` stays empty until the detail has loaded, so non-empty text marks
				// the end of loading.
				return text(detail, R.id.pay_status).length() > 0;
			}
		});
		return detail;
	}

	private PaymentTips pay(Dif_Pricedetail_Act detail) throws Exception {
		click(detail, R.id.confirm_button);
		PaymentTips pay = follow(detail, PaymentTips.class);
		assertEquals("金额：￥120.00", text(pay, R.id.payment_price));
		click(pay, R.id.payment_pay);
		return pay;
	}

	@Test
	public void detailIsShownAndThePaymentComesBackUnpaid() throws Exception {
		hub("dealer01", "654321");
		Dif_Pricedetail_Act detail = detail();
		assertEquals("120", text(detail, R.id.pay_money));
		assertEquals("已确认", text(detail, R.id.ensure_status));
		assertEquals("未支付", text(detail, R.id.pay_status));
		ListView fees = (ListView) detail.findViewById(R.id.noscroll_listview);
		assertEquals("[楼层搬运费, 7楼无电梯, ￥100.00, 1]", texts(fees.getAdapter().getView(0, null, fees)).toString());
		PaymentTips pay = pay(detail);
		// With the default service the payment comes back incomplete, so the screen stays open and
		// the record stays at 0.
		waitForToast("支付未完成");
		assertTrue(!pay.isFinishing());
		assertEquals("0", server.pricediff("PD2026120301").getString("paystaus"));
	}

	@Test
	public void confirmBeforeTheDetailHasLoadedDoesNothing() throws Exception {
		hub("dealer01", "654321");
		// Under /down the detail never loads, so confirm has nothing to pay and starts nothing.
		com.lordenor.url.ApiClient_url.baseURL += "/down";
		Dif_Pricedetail_Act detail = start(Dif_Pricedetail_Act.class, new Intent().putExtra("no", "PD2026120301"));
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		click(detail, R.id.confirm_button);
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aPaidPaymentIsRecordedAndTheDetailShowsIt() throws Exception {
		hub("dealer01", "654321");
		final Dif_Pricedetail_Act detail = detail();
		// The charge always succeeds here. The instance is restored in finally so that other tests
		// get the default again.
		PaymentService.instance = new PaymentService() {
			@Override
			protected boolean charge(String orderNo, String amount) {
				return true;
			}
		};
		try {
			PaymentTips pay = pay(detail);
			waitUntilFinishing(pay);
			assertEquals("1", server.pricediff("PD2026120301").getString("paystaus"));
			// The payment's result is handed back to the detail by hand, after which the detail
			// shows it as paid.
			shadowOf(detail).receiveResult(new Intent(detail, PaymentTips.class), shadowOf(pay).getResultCode(), null);
			settle();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("已支付", text(detail, R.id.pay_status));
		} finally {
			PaymentService.instance = new PaymentService();
		}
	}

	@Test
	public void onlyAPayingRoleMayPay() throws Exception {
		hub("master01", "123456");
		Dif_Pricedetail_Act detail = detail();
		click(detail, R.id.confirm_button);
		// The master account can open the detail but is refused at confirm.
		waitForToast("没有支付权限");
	}

	@Test
	public void monthlyFiguresLoadTheNextPageAtTheBottom() throws Exception {
		LoginListAct hub = hub("dealer01", "654321");
		final ShopMonthlyPerforList_Act list = open(hub, "店铺月业务", ShopMonthlyPerforList_Act.class);
		final ListView rows = (ListView) list.findViewById(R.id.swiperefreshlayout_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count is exact, so 20 means only the first page has arrived.
				return rows.getCount() == 20;
			}
		});
		// December's seven stored orders of the shop, four of them finished
		List<String> december = texts(rows.getAdapter().getView(0, null, rows));
		// Seven orders worth 1300.00 in all, four of them finished, worth 940.00.
		assertTrue(december.toString(), december.containsAll(java.util.Arrays.asList("dealer01", "李记家居", "2026-12", "7", "1300.00元", "4", "940.00元")));
		scrollToBottomWhileDown(list, rows, "服务器异常");
		// the failed page is asked for again
		scrollToBottom(list, rows);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 20 + 6 = 26 after the retried page.
				return rows.getCount() == 26;
			}
		});
		scrollToBottom(list, rows);
		assertEquals("最后", latestToast());
	}

	private Get_MyCash_Act cash(String balance) throws Exception {
		hub("master01", "123456");
		Intent intent = new Intent().putExtra("cash", balance).putExtra("time", "24").putExtra("bank", "中国工商银行 尾号6688")
				.putExtra("bankcode", "ICBC");
		return start(Get_MyCash_Act.class, intent);
	}

	/** Asks for 500 and waits for the dialog with its fee. */
	private static void feeOf500(Get_MyCash_Act cash) throws Exception {
		type(cash, R.id.input_money, "500");
		click(cash, R.id.btn_getCash);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Asking for 500 gives a fee of 2.00 and 498.00 paid out, shown before anything is
				// submitted.
				return dialogTexts().contains("实际提现金额：498.00\n手续费：2.00");
			}
		});
	}

	@Test
	public void withdrawalLowersTheBalance() throws Exception {
		Get_MyCash_Act cash = cash("1000.00");
		feeOf500(cash);
		clickText(dialogView(), "确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogTexts().contains("提现申请已提交，预计24小时到账");
			}
		});
		clickText(dialogView(), "确定");
		assertTrue(cash.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
		// 1000.00 − 500.00 leaves 500.00 on the server.
		assertEquals("500.00", server.user("master01").getString("balance"));
	}

	@Test
	public void withdrawalAboveTheBalanceIsRefused() throws Exception {
		// the screen was opened with a balance the server no longer holds
		Get_MyCash_Act cash = cash("5000.00");
		// 6000 exceeds the 5000 extra and is refused on the screen, and 12.5 is refused as not
		// whole. 2000 passes both checks but is more than the server's 1000.00, so the server
		// refuses it and the balance is left unchanged.
		type(cash, R.id.input_money, "6000");
		click(cash, R.id.btn_getCash);
		assertEquals("提现金额不足，请重新输入", latestToast());
		type(cash, R.id.input_money, "12.5");
		click(cash, R.id.btn_getCash);
		assertEquals("请输入整数金额", latestToast());
		type(cash, R.id.input_money, "2000");
		click(cash, R.id.btn_getCash);
		waitForToast("可提现余额不足");
		assertEquals("1000.00", server.user("master01").getString("balance"));
	}

	@Test
	public void aWithdrawalRefusedOnSubmitSaysWhyAndCanBeTriedAgain() throws Exception {
		Get_MyCash_Act cash = cash("1000.00");
		feeOf500(cash);
		// the session ends before the submit
		new com.lordenor.cookies.getCookies().getCookie(cash).clear();
		clickText(dialogView(), "确定");
		waitForToast("用户登录信息已过期，请重新登录");
		// The submit button is enabled again after the refusal, so the withdrawal can be retried.
		assertTrue(cash.findViewById(R.id.btn_getCash).isEnabled());
		assertEquals("1000.00", server.user("master01").getString("balance"));
	}
}
