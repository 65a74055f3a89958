/*
 * Shows one store record from the host activity's intent as read-only text, in the same finId,
 * getMessage, action order as the master detail screen. Category codes are translated as service
 * types and joined with commas; brand codes are translated unless a "-1" in them was swapped for
 * the record's own brand name. Any code Translate cannot resolve makes the activity return result
 * 1 and finish. Tapping the category opens SpecialcitysAct with request code 0, and
 * onActivityResult shows the name that comes back or forwards a result of 1.
 */
package com.lordenor.examine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.datalistAct.SpecialcitysAct;
import com.lordenor.regularverification.Translate;
import com.syvonix.master.R;

public class FragmentStore extends Fragment {
	private Activity activity;
	/**
	 * The Store_listV read from the intent key "bean"; all text set in getMessage comes from it.
	 */
	private Store_listV listV_bean;
	private Intent in;
	private TextView special, usercode, linkmantel, username, category, brand,
			address,categoryother, storeaddress,centre;
	private ImageView left;
	private Translate t;// 创建解析方法类对象
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();// 将Activity实例化
		view = inflater.inflate(R.layout.fregment_store, null);// 引用界面布局
		finId();
		// finish() inside getMessage does not stop this method, so action() still runs and the
		// view is still returned.
		getMessage();
		action();
		return view;
	}

	private void action() {
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		centre.setText("店铺");
		special.setOnClickListener(new View.OnClickListener() {// 类别点击事件，跳转查看类别

					@Override
					public void onClick(View v) {
						in = new Intent(activity, SpecialcitysAct.class);
						startActivityForResult(in, 0);
					}
				});

	}

	private void getMessage() {
		t = new Translate();// 创建解析方法类对象
		in = activity.getIntent();
		listV_bean = (Store_listV) in.getSerializableExtra("bean");
		
		usercode.setText(listV_bean.usercode);
		linkmantel.setText(listV_bean.linkmantel);
		username.setText(listV_bean.username);
		
		// Example: a category of "2,4" is looked up as "2" and "4" and shown as the two names
		// separated by a comma.
		String[] Servicetypes = listV_bean.category.split(",");// 将从网络获取的服务类别编码转换成汉字显示到界面上
		// Called with the activity before any single code is translated.
		t.Servicetype(activity);// 调用类型转换方法
		String servicetypex = null;// 创建String对象
		for (int i = 0; i < Servicetypes.length; i++) {// 遍历解析类型方法，得到的汉字字符串
			String s=t.Servicetype(Servicetypes[i]);
			if (s==null) {
				Intent in = new Intent();// 创建intent对象
				// Result code 1 tells MasterList_Act to offer a resource update; the return leaves
				// the remaining views unfilled.
				activity.setResult(1, in);// 将标识和intent传回上个页面
				activity.finish();
				return;
			}else {
				if (i == 0) {
					servicetypex = s;
				} else {
					if (i > 0) {
						servicetypex += "," + s;
					}
				}
			}
			
		}

		category.setText(servicetypex);
		String Special = listV_bean.special;
		String Specialname = listV_bean.specialname;
		// The readable specialname is preferred whenever it is non-empty.
		if (!(Specialname.equals(""))) {
			special.setText(Specialname);
		} else {
			if (!(special.equals(""))) {
				special.setText(Special);
			}
		}

		// 将从网络获取的品牌编码转换成汉字显示到界面上
		String Brand = listV_bean.brand;
		// Example: brand "-1" with regbrand "Foo" becomes "Foo"; a brand with no "-1" comes back
		// unchanged.
		String brandsWithRegbrand = Brand.replace("-1",// 将"-1"替换为自定义品牌
				listV_bean.regbrand);

		// Equal strings mean no "-1" was present, so the whole brand string goes through
		// Translate; otherwise the substituted text is shown untranslated.
		if (Brand.equals(brandsWithRegbrand)) {
			t.Brands(activity);
			String brands = t.Brands(Brand);
			// An untranslatable brand takes the same result-1 exit as an unknown category code.
			if (brands == null) {
				Intent in = new Intent();// 创建intent对象
				activity.setResult(1, in);// 将标识和intent传回上个页面
				activity.finish();
				return;
			}
			brand.setText(brands);
		} else {
			brand.setText(brandsWithRegbrand);
		}

		storeaddress.setText(listV_bean.storeaddress);
		address.setText(listV_bean.address);
		// Shows the raw category codes next to the translated names in the category view.
		categoryother.setText(listV_bean.category);
		in.getStringExtra("id");
		in.getStringExtra("special");
		
	}

	private void finId() {// 控件实例化
		usercode = (TextView) view.findViewById(R.id.storemessage_usercode);
		linkmantel = (TextView) view.findViewById(R.id.storemessage_linkmantel);
		username = (TextView) view.findViewById(R.id.storemessage_username);
		category = (TextView) view.findViewById(R.id.storemessage_category);
		brand = (TextView) view.findViewById(R.id.storemessage_brand);
		storeaddress = (TextView) view.findViewById(R.id.storemessage_storeaddress);
		address = (TextView) view.findViewById(R.id.storemessage_address);
		special = (TextView) view.findViewById(R.id.storemessage_special);
		categoryother = (TextView) view.findViewById(R.id.storemessage_categoryother);
		left=(ImageView)view.findViewById(R.id.topbar_left);
		centre=(TextView)view.findViewById(R.id.topbar_centre);

	}

	/*
	 * 跳转页面返回时执行的方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick that returns both a name and a code updates the category text.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

			if (data.getStringExtra("name") != null
					&& data.getStringExtra("code") != null) {
				StoreMsgFAct sm = new StoreMsgFAct();
				special.setText(data.getStringExtra("name"));
				sm.Special = data.getStringExtra("code");
			}
			return;

		}
		// A result of 1 from the picker is forwarded to this screen's caller, which then finishes.
		if (requestCode == 0 && resultCode == 1) {

			Intent intent = new Intent();// 创建intent对象
			activity.setResult(1, intent);// 將標識和intent傳回上個頁面
			activity.finish();

		}
	}

}
