/*
 * Home screen after login. It copies the user fields from the login response's json extra into
 * static fields, shows the current user and builds a vertical list of tappable entries, each
 * opening another screen. The static fields outlive this activity, so other screens read
 * LoginListAct.usercode directly, and coming back here without json keeps the last user. Of the
 * entry screens, only the entrust screen is handed the province and city, as extras.
 */
package com.lordenor.loginList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.distributioninstallation.DistributionInst_ListAct;
import com.lordenor.examine.Examine_Act;
import com.lordenor.newEntrust.NewEntrust_Act;
import com.lordenor.operationIndex.OperationIndex_Act;
import com.lordenor.platformprice.PlatPriceListAct;
import com.lordenor.ui.BaseAct;
import com.lordenor.ui.SearchAct;
import com.lordenor.ui.ShopMonthlyPerforList_Act;
import com.syvonix.master.R;

import org.json.JSONObject;

/**
 * 登录后的首页：从登录返回的 json 取出当前用户
 */
public class LoginListAct extends BaseAct {
	/**
	 * Static and public so other screens, such as the cart, can send it with their requests
	 * without it being passed along.
	 */
	public static String usercode;
	/** 用户角色：J 师傅，D 经销商，T 安装队，F 工厂 */
	public static String role;
	private static String username;
	/** 所在省、市的编号与名称 */
	private static String province, city, provincename, cityname;
	private TextView centre, user;
	private LinearLayout entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlist_activity);
		centre = (TextView) findViewById(R.id.topbar_centre);
		user = (TextView) findViewById(R.id.loginlist_user);
		centre.setText("首页");
		String json = getIntent().getStringExtra("json");
		// 从其他页面回到首页时没有 json，沿用已登录的用户
		if (json != null) {
			try {
				JSONObject jsObject = new JSONObject(json);
				// getString throws when usercode or role is absent, and every field after the
				// failing one keeps its earlier value.
				usercode = jsObject.getString("usercode");
				role = jsObject.getString("role");
				// Falls back to the user code, so a response without username shows the code
				// twice, as in A01（A01）.
				username = jsObject.optString("username", usercode);
				province = jsObject.optString("province");
				city = jsObject.optString("city");
				provincename = jsObject.optString("provincename");
				cityname = jsObject.optString("cityname");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		user.setText("当前用户：" + username + "（" + usercode + "）");
		entries = (LinearLayout) findViewById(R.id.loginlist_entries);
		// Entries appear in the order of these calls, since addEntry appends each one to the
		// container.
		addEntry("送装单", new Intent(this, DistributionInst_ListAct.class));
		addEntry("搜索", new Intent(this, SearchAct.class));
		addEntry("审核", new Intent(this, Examine_Act.class));
		addEntry("运营指标", new Intent(this, OperationIndex_Act.class));
		addEntry("店铺月业务", new Intent(this, ShopMonthlyPerforList_Act.class));
		addEntry("平台价格", new Intent(this, PlatPriceListAct.class));
		// The extras are read now, in onCreate, so the entrust screen gets the province and city
		// known when this screen was built.
		addEntry("委托下单", new Intent(this, NewEntrust_Act.class).putExtra("pn", provincename).putExtra("cn", cityname)
				.putExtra("pi", province).putExtra("ci", city));
	}

	/** 首页的一项：点击打开对应页面 */
	private void addEntry(String name, final Intent screen) {
		TextView entry = new TextView(this);
		entry.setText(name);
		entry.setTextSize(16);
		entry.setTextColor(getResources().getColor(R.color.Black));
		// Padding is in pixels and the text size above is in scaled pixels, as View and TextView
		// define them.
		entry.setPadding(48, 36, 48, 36);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same Intent object is started on every tap.
				startActivity(screen);
			}
		});
		entries.addView(entry);
	}
}
