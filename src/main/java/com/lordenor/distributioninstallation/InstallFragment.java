/*
 * Fills the order-info screen from the Distribution found in the arguments, one labelled line per
 * field. When DistributionIns_Act.type equals "type", it also shows the difference amount, reason
 * and audit result, and wires the audit button to the host activity. Otherwise the whole
 * difference block is hidden. showAudit rewrites the audit line.
 */
package com.lordenor.distributioninstallation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.bean.Distribution;
import com.lordenor.event.IDistributionInsEvent;
import com.syvonix.master.R;

/**
 * 订单信息；差异单另显示差异与审核，并可审核
 */
public class InstallFragment extends Fragment {
	private View view;
	private Distribution distribution;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.installfragment_activity, null);
		// The arguments must carry a Distribution under this key. A field that is null shows as
		// the text "null" after its label, because of string concatenation.
		distribution = (Distribution) getArguments().getSerializable("distribution");
		setText(R.id.install_no, "订单编号：" + distribution.No);
		setText(R.id.install_orderid, "销售单号：" + distribution.OrderId);
		setText(R.id.install_status, "订单状态：" + distribution.StatusName);
		setText(R.id.install_linkman, "联系人：" + distribution.LinkMan);
		setText(R.id.install_linktel, "联系电话：" + distribution.LinkTel);
		setText(R.id.install_address, "安装地址：" + distribution.LinkAddress);
		setText(R.id.install_team, "安装队：" + distribution.TeamName + " " + distribution.TeamTel);
		setText(R.id.install_date, "预约日期：" + distribution.InstallDate);
		LinearLayout diff = (LinearLayout) view.findViewById(R.id.install_diff);
		// 差异单列表进入时才有差异与审核
		if ("type".equals(DistributionIns_Act.type)) {
			setText(R.id.install_diffprice, "差异金额：" + distribution.DiffPrice + "元");
			setText(R.id.install_diffreason, "差异原因：" + distribution.DiffReason);
			showAudit(distribution);
			Button audit = (Button) view.findViewById(R.id.install_audit_button);
			// The host activity must implement IDistributionInsEvent; otherwise this cast fails
			// with ClassCastException when the button is clicked.
			audit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((IDistributionInsEvent) getActivity()).AlterAuditDialog();
				}
			});
		} else {
			diff.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 审核结果；审核后详情重新加载时再次调用
	 */
	public void showAudit(Distribution distribution) {
		// Storing the newer object back in the arguments means a recreated fragment shows the
		// audited state, not the one it was first given.
		getArguments().putSerializable("distribution", distribution);
		// This uses the view built in onCreateView, so call showAudit only after that view exists.
		setText(R.id.install_audit, "审核结果：" + distribution.AuditState + " " + distribution.AuditComment);
	}

	/**
	 * The id must name a TextView inside this fragment's layout.
	 */
	private void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
