/*
 * Tests the list pickers that read cached resources. Each picker is started, a row is chosen
 * through RegionPickersTest.pick, and assertPicked checks the result code and the "name" and
 * "code" extras. With the extra "y" set to 1, the brand and worker-type pickers keep several
 * checked rows and return them comma-joined when topbar_right is tapped. Without cacheResources, a
 * picker returns result code 1.
 */
package com.lordenor.datalistAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syvonix.master.R;
import com.syvonix.master.StandInTest;

import org.junit.Test;

/**
 * The pickers over the cached brands, service types, worker types and city operators.
 */
public class DataPickersTest extends StandInTest {

	/**
	 * Needs a result intent from the picker; if none was set, getStringExtra is called on null and
	 * the test fails with an exception.
	 */
	private static void assertPicked(Activity picker, String name, String code) {
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(name, result.getStringExtra("name"));
		assertEquals(code, result.getStringExtra("code"));
	}

	@Test
	public void eachPickerReturnsTheOneChosen() throws Exception {
		cacheResources();
		BrandsAct brands = start(BrandsAct.class, new Intent());
		RegionPickersTest.pick(brands, "索菲亚");
		assertPicked(brands, "索菲亚", "B02");
		ServicetypeAct services = start(ServicetypeAct.class, new Intent());
		RegionPickersTest.pick(services, "维修");
		assertPicked(services, "维修", "T03");
		WorkerTypeAct workers = start(WorkerTypeAct.class, new Intent());
		RegionPickersTest.pick(workers, "水电工");
		assertPicked(workers, "水电工", "W02");
		SpecialcitysAct operators = start(SpecialcitysAct.class, new Intent());
		RegionPickersTest.pick(operators, "宁波运营中心");
		assertPicked(operators, "宁波运营中心", "S02");
	}

	@Test
	public void severalBrandsAreReturnedTogether() throws Exception {
		cacheResources();
		BrandsAct brands = start(BrandsAct.class, new Intent().putExtra("y", 1));
		// Rows are built with getView and a null convertView, the same way a list rebuilds them
		// after scrolling, so the checked state must be kept by the adapter rather than the view.
		ListView list = (ListView) brands.findViewById(R.id.datalist_listview);
		((CheckBox) list.getAdapter().getView(0, null, list)).setChecked(true);
		((CheckBox) list.getAdapter().getView(2, null, list)).setChecked(true);
		// a row made again, as after scrolling, shows it is checked
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list)).isChecked());
		click(brands, R.id.topbar_right);
		// Rows 0 and 2 are 欧派 (B01) and 全友 (B03), comma-joined; here the order they were checked
		// matches their row order.
		assertPicked(brands, "欧派,全友", "B01,B03");
	}

	@Test
	public void uncheckingAWorkerTypeLeavesTheOthersWhole() throws Exception {
		cacheResources();
		WorkerTypeAct workers = start(WorkerTypeAct.class, new Intent().putExtra("y", 1));
		ListView list = (ListView) workers.findViewById(R.id.datalist_listview);
		// Rows 1, 2 and 0 are checked in that order. The expected "水电工,木工" with "W02,W01" shows
		// the result keeps the order of checking, not the row order W01 then W02.
		for (int row : new int[] { 1, 2, 0 }) {
			((CheckBox) list.getAdapter().getView(row, null, list)).setChecked(true);
		}
		// 电工 made again, as after scrolling, is unchecked there: it leaves 水电工 whole
		CheckBox again = (CheckBox) list.getAdapter().getView(2, null, list);
		assertTrue(again.isChecked());
		again.setChecked(false);
		click(workers, R.id.topbar_right);
		assertPicked(workers, "水电工,木工", "W02,W01");
	}

	@Test
	public void aPickerWithoutCachedDataReturnsOne() throws Exception {
		WorkerTypeAct workers = start(WorkerTypeAct.class, new Intent());
		// Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0); it is how a picker with
		// no cached data reports back.
		assertEquals(1, shadowOf(workers).getResultCode());
	}
}
