/*
 * Tests the region pickers and the pickup address. pick() finds a row by its visible texts and
 * clicks it, so each call walks one level of AreaAct or AreasAct, and the extras they return are
 * checked. DeliveryAddressAct is driven through its validation dialogs, using picked() to fake
 * what AreasAct returns. Areas.getAreaMessage is checked to return the cached cities with their
 * pinyin.
 */
package com.lordenor.datalistAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lordenor.entrust.DeliveryAddressAct;
import com.lordenor.newEntrust.Areas;
import com.lordenor.newEntrust.bean.City;
import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The region pickers over the cached areas, the pickup address, and the cities with their pinyin.
 */
public class RegionPickersTest extends StandInTest {

	/** Taps the row of the picker's list that shows the text. */
	static void pick(Activity picker, String text) {
		ListView list = (ListView) picker.findViewById(R.id.datalist_listview);
		// Runs the work already posted to the main thread first, so a list that is filled by a
		// posted task has its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getCount(); i++) {
			// Text comes from rows that the adapter builds afresh with a null convertView. The
			// click passes only position i, with a null view.
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		// Fails with the text that was looked for, so a missing row shows up by name.
		throw new AssertionError("no row " + text);
	}

	@Test
	public void areaPickerReturnsADistrictAndRangeOfTheGivenCity() throws Exception {
		cacheResources();
		// "pro" 330000 and "city" 330100 fix the province and city, so only the district and range
		// are picked; the "杭州市" returned comes from that city code.
		AreaAct picker = start(AreaAct.class, new Intent().putExtra("pro", "330000").putExtra("city", "330100"));
		pick(picker, "滨江区");
		pick(picker, "西兴街道");
		// Picking the range completes the choice and finishes the picker.
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("杭州市", result.getStringExtra("city"));
		assertEquals("330108", result.getStringExtra("districtcode"));
		assertEquals("33010801", result.getStringExtra("rangecode"));
	}

	@Test
	public void areasPickerWalksFourLevels() throws Exception {
		cacheResources();
		// With no extras the picker starts at provinces, so four picks are needed: province, city,
		// district and range.
		AreasAct picker = start(AreasAct.class, new Intent());
		pick(picker, "江苏省");
		pick(picker, "南京市");
		pick(picker, "玄武区");
		pick(picker, "梅园新村街道");
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("320000", result.getStringExtra("provincecode"));
		assertEquals("320100", result.getStringExtra("citycode"));
		assertEquals("梅园新村街道", result.getStringExtra("range"));
	}

	@Test
	public void pickersWithoutCachedAreasReturnOne() throws Exception {
		AreasAct picker = start(AreasAct.class, new Intent());
		// Closes at once when nothing is cached, returning the same code 1 as the list pickers.
		assertTrue(picker.isFinishing());
		assertEquals(1, shadowOf(picker).getResultCode());
	}

	/**
	 * Only the two codes vary between calls; the names are always 浙江省, 杭州市, 西湖区 and 北山街道.
	 */
	private static Intent picked(String provincecode, String citycode) {
		return new Intent().putExtra("provincecode", provincecode).putExtra("citycode", citycode).putExtra("province", "浙江省")
				.putExtra("city", "杭州市").putExtra("district", "西湖区").putExtra("range", "北山街道");
	}

	@Test
	public void pickupAddressIsReturnedInTheCityOfTheOrder() throws Exception {
		DeliveryAddressAct address = start(DeliveryAddressAct.class, new Intent().putExtra("pro", "330000").putExtra("city", "330100"));
		type(address, R.id.deliveryaddress_street, "转塘仓储中心3号库");
		// nothing picked yet
		click(address, R.id.topbar_right);
		assertTrue(dialogTexts().contains("地址不能为空"));
		clickText(dialogView(), "确定");
		click(address, R.id.deliveryaddress_address);
		Intent areas = shadowOf(address).getNextStartedActivity();
		assertEquals(AreasAct.class.getName(), areas.getComponent().getClassName());
		// City 330200 differs from the order's city 330100 given in "city", so the next save is
		// refused.
		shadowOf(address).receiveResult(areas, Activity.RESULT_OK, picked("330000", "330200"));
		click(address, R.id.topbar_right);
		assertTrue(dialogTexts().contains("提货的省，市与委托地址不一致"));
		clickText(dialogView(), "确定");
		// The same request intent is answered again, now with the matching city, and saving
		// succeeds.
		shadowOf(address).receiveResult(areas, Activity.RESULT_OK, picked("330000", "330100"));
		click(address, R.id.topbar_right);
		Intent result = shadowOf(address).getResultIntent();
		// The address is the four names comma-joined; status comes back as the string "true".
		assertEquals("浙江省,杭州市,西湖区,北山街道", result.getStringExtra("address"));
		assertEquals("转塘仓储中心3号库", result.getStringExtra("street"));
		assertEquals("true", result.getStringExtra("status"));
	}

	@Test
	public void citiesComeWithTheirPinyin() throws Exception {
		cacheResources();
		List<City> cities = new Areas().getAreaMessage(RuntimeEnvironment.getApplication());
		assertEquals(3, cities.size());
		assertEquals("杭州市", cities.get(0).cityName);
		// The pinyin is the name's syllables run together with no tones or spaces: 杭州市 gives
		// "hangzhoushi".
		assertEquals("hangzhoushi", cities.get(0).pinyin);
		assertEquals("330000", cities.get(0).provinceId);
		assertEquals("nanjingshi", cities.get(2).pinyin);
	}
}
