/*
 * Shows one master record from the host activity's intent as read-only text. onCreateView runs
 * finId to bind the views, then getMessage to fill them, then action to wire the top bar and the
 * category tap. Work-type and service-type codes arrive comma-separated and are translated one at
 * a time through Translate. If any code has no translation, the activity returns result 1 and
 * finishes. Tapping the category opens SpecialcitysAct for result; a returned name replaces the
 * shown text, and a result of 1 is passed up the same way.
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

public class FragmentMaster extends Fragment {
	private Activity activity;
	/**
	 * Record received under the intent key "bean"; every value getMessage displays is read from
	 * it.
	 */
	listV bean;
	private Intent in;
	private TextView special, worktype, servicetype, areas, idcard,
			emermobile, creditcart, creditname,centre,
			creditno, worktyperemark, servicetyperemark,usercode,username;// 获取数据控件
	private String Special;
	private ImageView left;
	private Translate t;// 创建解析方法类对象
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity =getActivity();// 将Activity实例化
		view = inflater.inflate(R.layout.fregment_master, null);// 引用界面布局
		// Order matters: finId binds the fields that getMessage fills and action wires, so both
		// would meet null views if it ran later.
		finId();
		// If getMessage finishes the activity early, onCreateView still runs action() and returns
		// the view, because finish() only schedules the close.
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
		centre.setText("师傅");
		special.setOnClickListener(new View.OnClickListener() {// 类别点击事件，跳转查看类别

					@Override
					public void onClick(View v) {
						in = new Intent(activity, SpecialcitysAct.class);
						// Request code 0 is the value onActivityResult below matches on.
						startActivityForResult(in, 0);
					}
				});

	}

	private void getMessage() {
		t = new Translate();// 创建解析方法类对象
		in = activity.getIntent();
		// Requires the host activity to have been started with a listV under "bean";
		// MasterList_Act puts the clicked row there.
		bean = (listV) in.getSerializableExtra("bean");// 接收从上个页面传来的Bean
		// 获取Bean里面的数据
		Special = bean.special;
		usercode.setText(bean.usercode);
		username.setText(bean.username);
		// 判断类别是否有值
		if (!(Special.equals(""))) {
			special.setText(Special);
		} else {
			if (!(Special.equals(""))) {
				special.setText(Special);
			}
		}
		// Example: a worktype of "3,5" gives two codes, and the loop looks up "3" and then "5".
		String[] Worktypes = bean.worktype.split(",");
		// Called once with the activity before any single code is looked up in the loop.
		t.WorkerType(activity);
		String worktypes = null;
		for (int i = 0; i < Worktypes.length; i++) {
			String w=t.WorkerType(Worktypes[i]);
			if (w==null) {
				// Result code 1 is what MasterList_Act answers with its "update resources" dialog;
				// the return skips filling the remaining views.
				Intent in = new Intent();// 创建intent对象
				activity.setResult(1, in);// 将标识和intent传回上个页面
				activity.finish();
				return;
			}else {
				// The first translation starts the string and each later one is appended after a
				// comma, so "3,5" shows as the two names joined by a comma.
				if (i == 0) {
					worktypes =w ;
				} else {
					if (i > 0) {
						worktypes += "," + w;
					}
				}
			}

		}

		worktype.setText(worktypes);
		// Service types follow the same split, translate and join steps, with the same result-1
		// exit on an unknown code.
		String[] Servicetypes = bean.servicetype.split(",");
		t.Servicetype(activity);
		String servicetypex = null;
		for (int i = 0; i < Servicetypes.length; i++) {
			String s=t.Servicetype(Servicetypes[i]);
			if (s==null) {
				Intent in = new Intent();// 创建intent对象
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

		servicetype.setText(servicetypex);

		areas.setText(bean.areas);
		idcard.setText(bean.idcard);
		emermobile.setText(bean.emermobile);
		creditcart.setText(bean.creditcart);
		creditname.setText(bean.creditname);
		creditno.setText(bean.creditno);
		worktyperemark.setText(bean.worktyperemark);
		servicetyperemark.setText(bean.servicetyperemark);
	}

	private void finId() {// 控件实例化
		usercode=(TextView)view.findViewById(R.id.mastermessage_usercode);
		username=(TextView)view.findViewById(R.id.mastermessage_username);
		special = (TextView) view.findViewById(R.id.mastermessage_special);
		worktyperemark = (TextView) view
				.findViewById(R.id.mastermessage_worktyperemark);
		worktype = (TextView) view.findViewById(R.id.mastermessage_worktype);
		servicetype = (TextView) view.findViewById(R.id.mastermessage_servicetype);
		areas = (TextView) view.findViewById(R.id.mastermessage_areas);
		idcard = (TextView) view.findViewById(R.id.mastermessage_idcard);
		emermobile = (TextView) view.findViewById(R.id.mastermessage_emermobile);
		creditcart = (TextView) view.findViewById(R.id.mastermessage_creditcart);
		creditname = (TextView) view.findViewById(R.id.mastermessage_creditname);
		creditno = (TextView) view.findViewById(R.id.mastermessage_creditno);
		servicetyperemark = (TextView) view
				.findViewById(R.id.mastermessage_servicetyperemark);
		left=(ImageView)view.findViewById(R.id.topbar_left);
		centre=(TextView)view.findViewById(R.id.topbar_centre);
		

	}

	/*
	 * 跳转页面返回时执行的方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries both a name and a code changes the shown category.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

			if (data.getStringExtra("name") != null
					&& data.getStringExtra("code") != null) {
				MasterMsgAct mm = new MasterMsgAct();
				special.setText(data.getStringExtra("name"));
				mm.Special = data.getStringExtra("code");
			}
			return;

		}
		// A result of 1 from the picker is forwarded unchanged to this screen's caller, which then
		// finishes.
		if (requestCode == 0 && resultCode == 1) {

			Intent intent = new Intent();// 创建intent对象
			activity.setResult(1, intent);// 將標識和intent傳回上個頁面
			activity.finish();

		}
	}

}
