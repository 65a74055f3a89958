/*
 * Checks the paged lists of operation figures per team and per store, the platform price list and
 * one price's detail, and how the figure lists behave with the backend unreachable. It also checks
 * the map screen that marks a master's position. `loadsMore` holds the paging pattern the three
 * lists share: a full first page, one failed next-page request, its retry, the full count, then
 * one more scroll for the end toast. Each list activity is cast to OnScrollListener to drive
 * paging, and rows are rendered from the adapter to read their texts.
 */
package com.lordenor.operationIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.loginList.LoginListAct;
import com.lordenor.platformprice.PlatPriceListAct;
import com.lordenor.platformprice.PlatformPriceAct;
import com.lordenor.positionInformation.OverlayDemo_Act;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Operation figures per install team and per store, the platform prices, and a master's position
 * on the map.
 */
public class FiguresPricesAndMapTest extends StandInTest {

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.swiperefreshlayout_listview);
	}

	private static void waitForRows(final Activity list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly, so a duplicated or missing page fails the wait.
				return rows(list).getAdapter() != null && rows(list).getCount() == count;
			}
		});
	}

	private static List<String> row(Activity list, int position) {
		return texts(rows(list).getAdapter().getView(position, null, rows(list)));
	}

	/** Pages through the list: 20 rows, a next page that fails, then all of them, then the end. */
	private static void loadsMore(Activity list, int all) throws Exception {
		waitForRows(list, 20);
		// The failing request leaves the 20 rows in place and shows the server error toast.
		scrollToBottomWhileDown((AbsListView.OnScrollListener) list, rows(list), "服务器异常");
		// the failed page is asked for again
		scrollToBottom((AbsListView.OnScrollListener) list, rows(list));
		waitForRows(list, all);
		// Once every row is in, another scroll only toasts 最后.
		scrollToBottom((AbsListView.OnScrollListener) list, rows(list));
		assertEquals("最后", latestToast());
	}

	private OperationIndex_Act figures() throws Exception {
		return open(hub("dealer01", "654321"), "运营指标", OperationIndex_Act.class);
	}

	@Test
	public void teamFiguresArePagedNewestMonthFirst() throws Exception {
		OperationIndex_Act figures = figures();
		click(figures, R.id.operation_maininstall);
		InstallationTeamList_Act list = follow(figures, InstallationTeamList_Act.class);
		// 27 rows: a page of 20 and a page of 7.
		loadsMore(list, 27);
		// December at Hangzhou: four orders of 王师傅安装队, three of them finished; the year so
		// far adds November's twenty and four earlier months
		List<String> december = row(list, 1);
		assertTrue(december.toString(), december.containsAll(java.util.Arrays.asList("杭州运营中心(S01)", "2026-12", "王师傅安装队", "4", "3")));
		// 4 + 20 + 4 = 28 orders so far this year.
		assertTrue(december.toString(), december.contains("28"));
		// Rows run newest month first, so a late row holds an early month.
		assertTrue(row(list, 25).contains("2026-03"));
	}

	@Test
	public void storeFiguresArePaged() throws Exception {
		OperationIndex_Act figures = figures();
		click(figures, R.id.operation_mainstore);
		DistributorList_Act list = follow(figures, DistributorList_Act.class);
		loadsMore(list, 27);
		assertTrue(row(list, 0).containsAll(java.util.Arrays.asList("宁波运营中心(S02)", "2026-12", "李记家居")));
	}

	@Test
	public void platformPricesArePagedAndOneIsShown() throws Exception {
		LoginListAct hub = hub("master01", "123456");
		PlatPriceListAct list = open(hub, "平台价格", PlatPriceListAct.class);
		// The master account opens this list. It holds 22 prices: a page of 20 and a page of 2.
		loadsMore(list, 22);
		rows(list).performItemClick(null, 0, 0);
		PlatformPriceAct price = follow(list, PlatformPriceAct.class);
		assertEquals("浙江省 杭州市 西湖区", text(price, R.id.platformprice_addr));
		assertEquals("衣柜-两门 #1", text(price, R.id.platformprice_paraname));
		assertEquals("180", text(price, R.id.platformprice_pricebycustom));
		assertEquals("待审批", text(price, R.id.platformprice_approvestatecn));
	}

	@Test
	public void figuresOpenedWhileTheServerIsDownWaitAtTheBottom() throws Exception {
		hub("dealer01", "654321");
		String backend = com.lordenor.url.ApiClient_url.baseURL;
		// With the base URL under /down, each list's very first page fails.
		com.lordenor.url.ApiClient_url.baseURL = backend + "/down";
		for (Class<? extends Activity> type : java.util.Arrays.asList(InstallationTeamList_Act.class, DistributorList_Act.class,
				com.lordenor.ui.ShopMonthlyPerforList_Act.class)) {
			// Toasts are reset for each list, so each wait sees that list's own error toast.
			org.robolectric.shadows.ShadowToast.reset();
			Activity list = start(type, new Intent());
			waitForToast("服务器异常");
			// the empty list stands at its bottom; no page has come to count from
			scrollToBottom((AbsListView.OnScrollListener) list, rows(list));
			assertEquals(0, rows(list).getCount());
		}
	}

	/** The views the map shows: its status, the markers and the info window. */
	private static ViewGroup map(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.bmapView);
	}

	@Test
	public void theMapMarksTheMasterAndShowsTheAddressOnATap() throws Exception {
		Intent intent = new Intent().putExtra("name", "王").putExtra("x", "120.1551").putExtra("y", "30.2741")
				.putExtra("addr", "浙江省杭州市西湖区文三路一百号");
		OverlayDemo_Act overlay = start(OverlayDemo_Act.class, intent);
		assertEquals("王师傅", text(overlay, R.id.topbar_centre));
		// The map's children are scanned for the marker by content description, and the last match
		// is kept.
		View marker = null;
		for (int i = 0; i < map(overlay).getChildCount(); i++) {
			CharSequence description = map(overlay).getChildAt(i).getContentDescription();
			if (description != null && description.toString().startsWith("标记")) {
				marker = map(overlay).getChildAt(i);
			}
		}
		// The description gives the y value before the x value, the reverse of the extras' order.
		assertEquals("标记 30.2741,120.1551", marker.getContentDescription().toString());
		assertTrue(texts(map(overlay)).toString().contains("中心 30.2741,120.1551"));
		// the address in lines of nine characters
		marker.performClick();
		assertTrue(texts(map(overlay)).contains("浙江省杭州市西湖区\n文三路一百号\n"));
		// Tapping the info window closes it again.
		clickText(map(overlay), "浙江省杭州市西湖区\n文三路一百号\n");
		assertTrue(!texts(map(overlay)).contains("浙江省杭州市西湖区\n文三路一百号\n"));
	}

	@Test
	public void theMapClosesWithoutAPosition() throws Exception {
		// Without x and y the screen finishes at once with a toast.
		OverlayDemo_Act overlay = start(OverlayDemo_Act.class, new Intent().putExtra("name", "王"));
		assertTrue(overlay.isFinishing());
		assertEquals("没有事安装队位置信息", latestToast());
	}
}
