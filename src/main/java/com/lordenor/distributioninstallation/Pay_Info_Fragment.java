/*
 * Shows the fee breakdown of a Distribution.Workervalue from the arguments under "payInfo", with
 * each amount followed by 元. The host pushes refreshed values through updateView. Before the view
 * exists, those values are stored in the arguments, which onCreateView then reads. Either order of
 * calls therefore ends with the latest values on screen.
 */
package com.lordenor.distributioninstallation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenor.bean.Distribution;
import com.lordenor.event.IDistributionPayFragmentEvent;
import com.syvonix.master.R;

/**
 * 支付信息，详情重新加载后由 updateView 刷新
 */
public class Pay_Info_Fragment extends Fragment implements IDistributionPayFragmentEvent {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.payinfofragment_activity, null);
		// The first fill goes through updateView, so both paths format the values the same way.
		updateView((Distribution.Workervalue) getArguments().getSerializable("payInfo"));
		return view;
	}

	@Override
	public void updateView(Distribution.Workervalue workervalue) {
		// 页面尚未建立时，建立时会读取参数
		if (view == null) {
			// This needs arguments set before the fragment was added; without them getArguments
			// returns null here.
			getArguments().putSerializable("payInfo", workervalue);
			return;
		}
		// Amounts are shown as the strings received, so a null amount prints as "null元".
		setText(R.id.pay_installprice, "安装费：" + workervalue.installprice + "元");
		setText(R.id.pay_transportprice, "运输费：" + workervalue.transportprice + "元");
		setText(R.id.pay_urgentprice, "加急费：" + workervalue.urgentprice + "元");
		setText(R.id.pay_diffprice, "差价：" + workervalue.diffprice + "元");
		setText(R.id.pay_totalprice, "合计：" + workervalue.totalprice + "元");
		setText(R.id.pay_paystatus, "支付状态：" + workervalue.paystatus);
	}

	private void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
