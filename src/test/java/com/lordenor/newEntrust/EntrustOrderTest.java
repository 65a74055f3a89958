/*
 * Walks the entrust order from the hub through scene, sub-type and product lists into the cart,
 * then through checkout to the confirm screen. At checkout the total is recomputed as the urgent,
 * stairs and vehicle fees are chosen. Some tests open checkout or confirm directly with hand-built
 * intents. `cart` and `checkout` chain, and each waits until its screen has loaded data before
 * returning it. The dialog helpers idle the main looper after each choice so the form's listeners
 * update the totals before they are read, and orders and carts are then checked on `server`.
 */
package com.lordenor.newEntrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.loginList.LoginListAct;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The entrust order: scene, sub-type, product, cart, checkout, the confirm screen and cancelling.
 */
public class EntrustOrderTest extends StandInTest {

	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This waits for at least the count rather than exactly it, since these lists can
				// hold more rows than the ones the tests click.
				return list.getAdapter() != null && list.getCount() >= count;
			}
		});
	}

	private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The whole text is compared, so a total that is still updating does not end the
				// wait.
				return text(activity, id).equals(text);
			}
		});
	}

	/** From the hub to the cart with two of the first wardrobe. */
	private ShoppingCart cart() throws Exception {
		LoginListAct hub = hub("dealer01", "654321");
		NewEntrust_Act scenes = open(hub, "委托下单", NewEntrust_Act.class);
		ListView sceneList = (ListView) scenes.findViewById(R.id.install_listview);
		waitForRows(sceneList, 2);
		// The second scene and second sub-type are chosen, then the first product.
		sceneList.performItemClick(null, 1, 0);
		InstallList_Act types = follow(scenes, InstallList_Act.class);
		ListView typeList = (ListView) types.findViewById(R.id.list_view);
		waitForRows(typeList, 2);
		typeList.performItemClick(null, 1, 0);
		PurchaseGoods_Act goods = follow(types, PurchaseGoods_Act.class);
		ListView goodsList = (ListView) goods.findViewById(R.id.listview);
		waitForRows(goodsList, 1);
		goodsList.performItemClick(null, 0, 0);
		JoinShoppingCart join = follow(goods, JoinShoppingCart.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("120元/套", text(join, R.id.join_price));
		// Two of the product at 120 each gives the 240 total that the cart shows and that every
		// checkout test starts from.
		type(join, R.id.join_num, "2");
		click(join, R.id.join_add);
		waitForToast("已加入购物车");
		// The cart is reached from the join screen's options menu.
		shadowOf(join).clickMenuItem(R.id.shopping_cart);
		ShoppingCart cart = follow(join, ShoppingCart.class);
		waitForText(cart, R.id.cart_total, "合计：￥240（2件）");
		return cart;
	}

	private Checkout_Act checkout(ShoppingCart cart) throws Exception {
		click(cart, R.id.cart_go);
		Checkout_Act checkout = follow(cart, Checkout_Act.class);
		waitForText(checkout, R.id.people_name, "张三");
		return checkout;
	}

	/**
	 * Depth-first search that returns the first NumberPicker found, or null when the view tree has
	 * none.
	 */
	private static NumberPicker numberPicker(android.view.View view) {
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				NumberPicker found = numberPicker(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void stairs(Checkout_Act checkout, int floor) {
		// Answers 否 in the first dialog, then sets the floor on the picker of the dialog that
		// follows and confirms it. The idle lets the form recompute the price.
		click(checkout, R.id.addre_mode);
		clickText(dialogView(), "否");
		numberPicker(dialogView()).setValue(floor);
		clickText(dialogView(), "确定");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks tomorrow at 9:10, which the form rounds to 9:30. */
	private static void pickTomorrow(Checkout_Act checkout) {
		click(checkout, R.id.addre_timedata);
		// Tomorrow comes from the real clock, so the picked date is always one day after the run.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		// The date is confirmed and the looper idled before the time dialog exists, which is why
		// the latest dialog is taken again.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 10);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void orderPlacedFromTheHubReachesTheConfirmScreen() throws Exception {
		Checkout_Act checkout = checkout(cart());
		// the goods alone, before any fee
		assertEquals("￥240.0", text(checkout, R.id.joi_money));
		pickTomorrow(checkout);
		assertEquals("9:30", text(checkout, R.id.textv_time));
		// the urgent fee for tomorrow is added as soon as it arrives
		waitForText(checkout, R.id.joi_money, "￥290.0");
		// stairs to the 4th floor, one of the five free ones
		stairs(checkout, 4);
		// At floor 4 the total does not move, so it is read at once rather than waited for.
		assertEquals("￥290.0", text(checkout, R.id.joi_money));
		// stairs to the 7th floor: two floors above the free ones at 10 each
		stairs(checkout, 7);
		// 240 + 50 urgent + (7 − 5) × 10 = 310.
		waitForText(checkout, R.id.joi_money, "￥310.0");
		click(checkout, R.id.joi_button);
		ConfirmAndPay_Act confirm = follow(checkout, ConfirmAndPay_Act.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// `paystatus` is static on the fragment and becomes non-null once the confirm
				// screen's status has loaded.
				return ConfirmAndPayFragment2.paystatus != null;
			}
		});
		String no = confirm.getIntent().getStringExtra("no");
		// The confirm screen shows two decimals, while checkout shows one.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("金额：￥310.00"));
		JSONObject order = server.order(no);
		assertEquals("310.00", order.getJSONObject("entrust").getString("amount"));
		assertEquals("张三", order.getString("LinkMan"));
		// Placing the order empties the dealer's cart on the server.
		assertTrue(server.cart("dealer01").isEmpty());
	}

	@Test
	public void aDeclinedWholeVehicleTakesItsFeeOff() throws Exception {
		Checkout_Act checkout = checkout(cart());
		click(checkout, R.id.addre_car);
		clickText(dialogView(), "是");
		clickText(dialogView(), "小型货车");
		shadowOf(Looper.getMainLooper()).idle();
		// The small truck adds 80 to the 240 of goods. Declining the whole vehicle restores 240
		// and sets the freight line to zero.
		assertEquals("￥320.0", text(checkout, R.id.joi_money));
		click(checkout, R.id.addre_car);
		clickText(dialogView(), "否");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("￥240.0", text(checkout, R.id.joi_money));
		assertEquals("￥0.0加急：0.0", text(checkout, R.id.addre_freights));
	}

	@Test
	public void checkoutRefusesASubmitWithoutADate() throws Exception {
		Checkout_Act checkout = checkout(cart());
		// No date has been picked, so the submit stops at that check and starts nothing.
		click(checkout, R.id.joi_button);
		assertEquals("请选择你的预约日期", latestToast());
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}

	@Test
	public void checkoutWithoutAStairPriceIsNotSubmitted() throws Exception {
		hub("dealer01", "654321");
		Intent intent = new Intent().putExtra("id", "C1").putExtra("pro", "330000").putExtra("city", "330100").putExtra("type", "Install")
				.putExtra("slprice", "").putExtra("bprice", "150").putExtra("totals", "1").putExtra("totalsMoney", "120");
		Checkout_Act checkout = start(Checkout_Act.class, intent);
		waitForText(checkout, R.id.people_name, "张三");
		pickTomorrow(checkout);
		click(checkout, R.id.joi_button);
		assertEquals("请选择上楼方式", latestToast());
		// Settling and idling let any late callbacks run before the test asserts that nothing was
		// started.
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}

	private ConfirmAndPay_Act confirm(String no) throws Exception {
		hub("dealer01", "654321");
		// The field is static, so a value left by an earlier test would otherwise end the wait at
		// once.
		ConfirmAndPayFragment2.paystatus = null;
		ConfirmAndPay_Act confirm = start(ConfirmAndPay_Act.class, new Intent().putExtra("no", no));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ConfirmAndPayFragment2.paystatus != null;
			}
		});
		// Cancel comes from the options menu and is confirmed with 是. The callers check what
		// follows.
		shadowOf(confirm).clickMenuItem(R.id.action_quxiao);
		clickText(dialogView(), "是");
		return confirm;
	}

	@Test
	public void anUnpaidOrderIsCancelled() throws Exception {
		final ConfirmAndPay_Act confirm = confirm("SI2026121501");
		waitUntilFinishing(confirm);
		assertEquals("订单已取消", latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		// Cancelling sets the unpaid order's status to 0.
		assertEquals("0", server.order("SI2026121501").getString("SendInstallStatus"));
	}

	@Test
	public void aPaidOrderIsNotCancelled() throws Exception {
		ConfirmAndPay_Act confirm = confirm("SI2026121502");
		assertEquals("当前订单已支付，不可取消", latestToast());
		// The paid order stays on screen, and its status stays at 1.
		assertTrue(!confirm.isFinishing());
		assertEquals("1", server.order("SI2026121502").getString("SendInstallStatus"));
	}
}
