/*
 * Shows the order number and six progress steps from a Distribution.InstallProcess found in the
 * arguments under "mProcess". The steps appear in the fixed order 下单, 派单, 预约, 上门, 完工, 评价. Each
 * line puts the step's date after its name, or a not-done marker when the date is missing.
 */
package com.lordenor.distributioninstallation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenor.bean.Distribution;
import com.syvonix.master.R;

/**
 * 安装进度：各环节及其时间，未到的环节显示"未完成"
 */
public class Process_Fragment extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.processfragment_activity, null);
		Bundle bundle = getArguments();
		Distribution.InstallProcess process = (Distribution.InstallProcess) bundle.getSerializable("mProcess");
		// The order number comes from a separate "sendinstallno" string argument, not from the
		// process object.
		setText(R.id.process_no, "订单编号：" + bundle.getString("sendinstallno"));
		setStep(R.id.process_createdate, "下单", process.createdate);
		setStep(R.id.process_assignteamdate, "派单", process.assignteamdate);
		setStep(R.id.process_calldate, "预约", process.calldate);
		setStep(R.id.process_startdate, "上门", process.startdate);
		setStep(R.id.process_enddate, "完工", process.enddate);
		setStep(R.id.process_evaldate, "评价", process.evaldate);
		return view;
	}

	private void setStep(int id, String step, String date) {
		// A null date and an empty date both count as not reached: an enddate of "" gives 完工：未完成.
		setText(id, step + "：" + (date == null || date.length() == 0 ? "未完成" : date));
	}

	private void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
