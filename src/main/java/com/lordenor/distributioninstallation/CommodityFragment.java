/*
 * Shows an order's goods specifications and its downloadable attachments inside an order-detail
 * page. onCreateView inflates the layout, looks up views and reads order number, work content,
 * status, batch flag, the goods list ("item") and the attachment list ("bean") from the fragment
 * arguments; action then fills the header and installs MyAdapter on the goods list and WordAdapter
 * on the attachment list. Attachments are kept under one folder on external storage: a row's icon
 * opens a file already there, or starts a five-thread download and refreshes the list a second
 * later. showWords lets the host rerun action once the view exists.
 */
package com.lordenor.distributioninstallation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.Util.downloadTask;
import com.lordenor.bean.WordBean;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.lordenor.wight.NoScroll_ListView;
import com.utils.AndroidFileUtil;
import com.syvonix.master.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详细信息商品规格展现
 */
public class CommodityFragment extends Fragment {
	protected static final int UPDATE_TEXT = 1;
	private NoScroll_ListView lv;
	private Activity activity;
	private View view;
	private MyAdapter ma;
	public List<DistributionInstallationVo> distributionInstallationVo = new ArrayList<DistributionInstallationVo>();
	private TextView no, work_type;
	/**
	 * Status starts as "4" but getMessage replaces it with the "status" argument.
	 */
	private String No, work, Isbatches, Status = "4";
	private boolean bool_Isbatches;
	private List<WordBean> wordlist = new ArrayList<WordBean>();
	/**
	 * Shared download folder; each file here is named after the last segment of its AttachPath.
	 */
	private String path=Environment.getExternalStorageDirectory()+"/azez/imageloader/pdf/";
	private WordAdapter adapter;
	private NoScroll_ListView word_list;
	private LinearLayout layout2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		view = inflater.inflate(R.layout.commodityfragment_activity, null);
		finId();
		getMessage();
		action();
		return view;
	}

	private void finId() {
		lv = (NoScroll_ListView) view.findViewById(R.id.commodity_lv);
		no = (TextView) view.findViewById(R.id.commodityfragment_no);
		work_type = (TextView) view.findViewById(R.id.work_type);
		word_list =(NoScroll_ListView)view.findViewById(R.id.word_list);
		layout2 =(LinearLayout)view.findViewById(R.id.layout2);
	}

	private void getMessage() {
		// The bundle is used without a null check, so arguments must be set before the view is
		// created.
		Bundle bundle = getArguments();
		No = bundle.getString("no");
		work = bundle.getString("work");
		Status = bundle.getString("status");
		bool_Isbatches = bundle.getBoolean("isbatches");
		// Batch flag kept in text form, "true" or "false", for the log line.
		Isbatches = bool_Isbatches + "";
		Log.v("==========参数", Isbatches+"Isbatches------Status="+Status);
		distributionInstallationVo = (List<DistributionInstallationVo>) bundle
				.getSerializable("item");	
		wordlist =(List<WordBean>)bundle.getSerializable("bean");
	}
	private void doDownload(final String path, final String name,String downloadUrl) {
		File file =new File(path);
		if(!file.exists()){
			// mkdir creates only the last folder of path, so its parent folders must already exist
			// for it to succeed.
			file.mkdir();
		}
		// Passes five as the thread count to downloadTask, together with the full target file
		// path.
		final int threadNum=5;
		downloadTask task = new downloadTask(downloadUrl, threadNum, path+name);
		task.start();
	}
	/** Shows the attachments that came after the page was built; they fill the list it holds. */
	public void showWords() {
		// view is null until onCreateView has run, so an earlier call does nothing; action fills
		// the lists when the view is created anyway.
		if (view != null) {
			layout2.setVisibility(View.VISIBLE);
			action();
		}
	}

	private void action() {
		no.setText("订单编号: " + No);
		work_type.setText("工作内容: " + work);
		// The attachment section is hidden when the list is null or empty, which also undoes the
		// VISIBLE set by showWords.
		if (wordlist == null || wordlist.size() == 0) {
			layout2.setVisibility(View.GONE);
		}	
		if (wordlist != null && wordlist.size() > 0) {
					adapter = new WordAdapter();
					word_list.setAdapter(adapter);
			}
		ma = new MyAdapter();
		lv.setAdapter(ma);
		
		//根据不同人物显示不同界面
		String role =LoginListAct.role;
		// For role "F", orders with status "4" or "0" never show attachments, even when the list
		// has entries.
		if(role!=null&&role.equals("F")){
			if(Status.equals("4")||Status.equals("0")){
				layout2.setVisibility(View.GONE);
			}
		}
	}

	private class MyAdapter extends BaseAdapter {
		private TextView typename, pn,tv_num,paramname;

		@Override
		public int getCount() {
			return distributionInstallationVo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Each row is inflated fresh instead of reusing the recycled view, and the adapter's
			// TextView fields are overwritten for every row.
			DistributionInstallationVo div = distributionInstallationVo
					.get(position);
			View mView = View.inflate(activity, R.layout.commodityfragment,
					null);
			typename = (TextView) mView.findViewById(R.id.tv_typename);
			pn = (TextView) mView.findViewById(R.id.tv_pn);
			tv_num = (TextView) mView.findViewById(R.id.tv_num);
			paramname = (TextView) mView.findViewById(R.id.tv_paramname);
			typename.setText(div.getTypeName());
			pn.setText(div.getPn());
			tv_num.setText(div.Num);
			paramname.setText(div.getParamName());
			
			Log.v("========item", div.getNum()+"=="+div.pn);
			return mView;
		}
	}
	public class WordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null attachment list counts as zero rows.
			return wordlist == null ? 0 : wordlist.size();
		}
		@Override
		public Object getItem(int position) {
			return wordlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view =getActivity().getLayoutInflater().inflate(R.layout.downword_list, null);
			final ImageView imageView =(ImageView)view.findViewById(R.id.image_down);
			TextView title =(TextView)view.findViewById(R.id.word_title);
			title.setText(wordlist.get(position).AttachName);
			
			String url =wordlist.get(position).AttachPath;
			// For "upload/doc/guide.pdf" the name is "guide.pdf"; with no slash lastIndexOf
			// returns -1, so the whole path becomes the name.
			final String name=url.substring(url.lastIndexOf("/")+1);
			
			final String filePath=path+name;
			final File file =new File(path+name);
			// A file already on disk shows the open icon as soon as the row is built.
			if(file.exists()){
				imageView.setImageResource(R.drawable.open);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Existence is checked again at click time, so a download finished after the
					// row was built opens directly.
					if(file.exists()){
						imageView.setImageResource(R.drawable.open);
						Intent intent =AndroidFileUtil.openFile(filePath);
						activity.startActivity(intent);
					}else{
						// The download URL joins baseURL with the relative AttachPath.
						doDownload(path, name,ApiClient_url.baseURL+wordlist.get(position).AttachPath);
						 try {
							// Waits one second on the UI thread, then notifyDataSetChanged
							// rebuilds the rows so each one checks its file again; a download
							// still running keeps the old icon until the next refresh.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						 WordAdapter.this.notifyDataSetChanged();
					}
				}
			});
			return view;
		}
	}
}
