/*
 * Loads one delivery-and-install order from the server and shows it as four swipeable pages with
 * matching radio buttons. onCreate reads intent extras through getMessage, then either requests
 * the order itself or, when the type extra is "type", the price-difference detail; both responses
 * go through getData, which parses the JSON into beans and posts UPDATE_TEXT so the handler runs
 * action() and builds the install, commodity, pay and process pages once. Attachments load
 * separately through getwordList into wordlist. The top-right image opens evaluation screens
 * chosen by role and status, and their results either finish this activity or reload the data. The
 * audit flow chains two AlertViews, a pass/reject choice and then a confirm or comment dialog,
 * before PostAuditData submits and reloads the detail.
 */
package com.lordenor.distributioninstallation;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Apprise2;
import com.lordenor.bean.Distribution;
import com.lordenor.bean.WordBean;
import com.lordenor.cookies.getCookies;
import com.lordenor.event.IDistributionInsEvent;
import com.lordenor.event.IDistributionPayFragmentEvent;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.ui.Post_yansAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("HandlerLeak")
public class DistributionIns_Act extends FragmentActivity implements
		IDistributionInsEvent, OnItemClickListener, OnDismissListener{
	/**
	 * The only message code the handler acts on; getData sends it only while no pages exist yet.
	 */
	protected static final int UPDATE_TEXT = 1;
	/**
	 * Static, so the value outlives this instance; getMessage overwrites it on every onCreate, and
	 * it is built into every request URL and evaluation intent.
	 */
	public static String sendinstallno = "";
	/**
	 * The "0" defaults hold only until getMessage runs. type is set in onCreate, and linktel and
	 * qcchanged are overwritten by getData from the sendInstall object.
	 */
	public static String type,parter = "0",teamno = "0",qctype,qcchanged,linktel;
	public static String OrderId="";
	/**
	 * Set by getData from the sendInstall object and handed to the commodity page's arguments.
	 */
	public boolean isbatches;
	/**
	 * Created in action(); this and mPay_Info_Fragment are also updated in place when getData runs
	 * again on a reload.
	 */
	private Fragment install_Fragment;
	private Fragment contentFragment;//商品配送
	private Fragment mProcess_Fragment;
	private Fragment mPay_Info_Fragment;
	private RadioGroup radiogroup;//导航栏
	private ImageView left;
	private ViewPager view_pager;
	private Context mContext;
	private InputMethodManager imm;
	private List<WordBean> wordlist=new ArrayList<WordBean>();
	/**
	 * getData replaces this reference with the newly parsed list, so action() passes the list from
	 * the latest response.
	 */
	private List<DistributionInstallationVo> detailList=new ArrayList<DistributionInstallationVo>();
	public String no;
	public String Status;
	private AlertView mAlertViewExt;//窗口拓展例子
	private AlertView mAlertView;
	private ProgressDialog progressdialog;
	public String mWorkList;
	/**
	 * Holds "passed" or "reject" as set in onItemClick; showActionSheet reads it to pick the
	 * dialog layout and PostAuditData sends it as the yesno field.
	 */
	private String currentAudit;
	

	private Distribution.Apprise apprise_;
	private Distribution.Workervalue mWorkervalue;
	private Distribution.InstallProcess mInstallProcess;
	private Distribution distribution;
	/**
	 * 供货商信息
	 */
	public String transportprice,pickupdddress,
	pickupTel, pickupMan,orderno,expressno,
	linkman,linkaddress,
	receiveman,
	receiveno,receivename,receivetel,
	teamman,teamname,teamtel,productsource;
	/**
	 * Compared with "3" and "2" to choose the evaluation icon and which screen a click opens.
	 */
	public String SendInstallStatus = "";
	/**
	 * 5星评价
	 */
	ImageView right;
	/**
	 * Set only when a response carries apprise2, and passed to Post_yansAct.
	 */
	Apprise2 mApprise2;
	private EditText etName;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemBar.initSystemBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distributioninstallation_activity);
		// getMessage must run before any request, because the URLs are built from sendinstallno,
		// teamno, parter and qctype.
		getMessage();
		finId();
		
		// Set before the requests start, since their callbacks use mContext for dialogs and
		// toasts.
		mContext = this;
		
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回按钮
				finish();
			}
		});
		//判断来源
		type = getIntent().getStringExtra("type");
		String no = "";
		// A missing type or any value other than "type" takes the order path; there attachments
		// use an empty prefix, giving ".../getsendinstallattach-123" for order 123, and the
		// difference path gives ".../diffpricegetsendinstallattach-123".
		if (type==null||!type.equals("type")) {//不是差异单
			disInstalByAsyncHttp(DistributionIns_Act.this);
			getwordList(this,"");
		}else {
			//差异单列表跳转
			no = getIntent().getStringExtra("no");
			getDetail(no);
			getwordList(this, "diffprice");
		}
	}
	//获取差异明细
	protected void getDetail(String no2) {
		AsyncHttpClient client =  new AsyncHttpClient();
		// The difference number is appended as is, so a missing no extra ends the URL in "-null".
		String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+
				"/getpricediffmasterdetails-"+no2;
		Log.v("=======detail url", url);
		getCookies cookies = new getCookies();
		client.setCookieStore(cookies.getCookie(mContext));
		client.get(url,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success codes are ignored. A status of "1" is handled exactly like the
				// order response, so this body goes through getData and must carry the same keys;
				// parse errors are only printed.
				if (statusCode==200) {
					String data = new String(responseBody);
					Log.v("=========getDetail", data);
					try {
						JSONObject jsonObject = JSONObject.parseObject(data);
						if (jsonObject.getString("status").equals("1")) {
							getData(jsonObject);
						}else {
							Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToatUtil.Toast_short("访问失败 getDetail", mContext);
			}
		});
	}
	//商品资料
		private void getwordList(Context context,String diff) {
			AsyncHttpClient client =  new AsyncHttpClient();
			String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+
					"/"+diff+"getsendinstallattach-"+sendinstallno;
			getCookies cookie = new getCookies();
			client.setCookieStore(cookie.getCookie(context));
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] data) {
					String d=new String(data);
					JSONObject object=JSONObject.parseObject(d);
					Log.i("=========getwordList", d);
					// This endpoint reports success as the string "true", while the order and
					// detail endpoints use "1".
					if(object.getString("status").equals("true")){
						JSONArray array=object.getJSONArray("details");
						// action() hands wordlist itself to CommodityFragment's arguments, so it is
						// filled in place; a page already built shows the attachments again.
						wordlist.clear();
						wordlist.addAll(JSONArray.parseArray(array.toString(),WordBean.class));
						// If attachments arrive before action() has run, contentFragment is still
						// null and the filled list reaches the page through its arguments instead.
						if (contentFragment != null) {
							((CommodityFragment) contentFragment).showWords();
						}
					}
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		public void disInstalByAsyncHttp(Context context) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Example: order 123, with no parter extra and qctype extra "qc1", gives the suffix
			// "123-0-1-qc1", because getMessage forces parter to "1" and teamno to "0".
			String resurl = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.get+
					ApiClient_url.sendinstallinfo+sendinstallno+"-"+teamno+"-"+parter+"-"+qctype;
			Log.i("===========", resurl);
			getCookies cookie = new  getCookies();
			client.setCookieStore(cookie.getCookie(context));
			client.get(resurl, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					// The dialog is created when the request starts and dismissed in both
					// onSuccess and onFailure; the progressdialog field is shared with
					// PostAuditData.
					progressdialog = new ProgressDialog(mContext, "正在加载...", getResources().getColor(R.color.BackgroundColor));
					progressdialog.show();
				}
				@Override
				public void onSuccess(int code, Header[] arg1, byte[] data) {
					progressdialog.dismiss();
					// A non-200 code only closes the dialog and shows nothing.
					if (code == 200) {
						String json = new String(data);
						Log.i("==============DistributionIns_Act", json);
						try {
							JSONObject jsonObject = JSONObject.parseObject(json);
						if (jsonObject.getString("status").equals("1")) {
							getData(jsonObject);
						}else {
							Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] data,
						Throwable arg3) {
					progressdialog.dismiss();
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Every key except apprise2 is read without a null check, and both callers wrap this call
		 * in a try block that only prints the exception.
		 */
		private void getData(JSONObject jsonObject) {
			JSONObject jsonObjects = jsonObject.getJSONObject("sendInstall");
			distribution=JSONObject.parseObject(jsonObjects.toString(),Distribution.class);
			// Copied into static and instance fields so that action() and the evaluation click
			// handler can read them without the bean.
			qcchanged=distribution.qcchanged;
			linktel=distribution.LinkTel;
			isbatches=distribution.IsBatches;
			Status=distribution.Status;
			no=distribution.No;
			OrderId=distribution.OrderId;
			
			// WorkList is kept as raw JSON text and passed unparsed to the commodity page.
			mWorkList=jsonObject.getString("WorkList");
			
			JSONObject workervalue = jsonObject.getJSONObject("workervalue");
			mWorkervalue=JSONObject.parseObject(workervalue.toString(),Distribution.Workervalue.class);
			
			JSONObject process=jsonObject.getJSONObject("process");
			mInstallProcess=JSONObject.parseObject(process.toString(), Distribution.InstallProcess.class);
			
			JSONArray jsonArray = jsonObject.getJSONArray("details");
			detailList=JSONArray.parseArray(jsonArray.toString(), DistributionInstallationVo.class);
			
			JSONObject apprise = jsonObject.getJSONObject("apprise");
			apprise_=JSONObject.parseObject(apprise.toString(),Distribution.Apprise.class);
			JSONObject apprise2 = jsonObject.getJSONObject("apprise2");
			// apprise2 is optional. When it is absent, mApprise2 keeps its previous value, which
			// may be null.
			if(apprise2!=null){
				mApprise2=JSONObject.parseObject(apprise2.toString(), Apprise2.class);
			}			
			// A non-empty list means the pages already exist, as on a reload after request 100.
			// Then only the pay page and the install page's audit result are refreshed, and
			// action() is never run twice, which would append four more pages.
			if (fragments.size() > 0) {
				((InstallFragment) install_Fragment).showAudit(distribution);
				if (mPay_Info_Fragment != null) {
					((IDistributionPayFragmentEvent) mPay_Info_Fragment).updateView(mWorkervalue);
				}
			} else {
				// action() runs later from the handler, which is bound to the main looper because
				// it is created during construction on the main thread.
				Message msg = Message.obtain();
				msg.what = UPDATE_TEXT;
				handler.sendMessage(msg);
			}
		}

		private void getMessage() {
			Intent in = getIntent();
			// Appending "" turns a missing extra into the text "null" instead of null, so the
			// later SendInstallStatus.equals(...) and qctype.equals(...) calls never run on null.
			sendinstallno = in.getStringExtra("sendinstallno")+"";
			SendInstallStatus = in.getStringExtra("SendInstallStatus")+"";
			// teamno and parter get no "" suffix, so they stay null when missing; teamno then
			// reaches the URL as "null" whenever parter is present.
			teamno = in.getStringExtra("teamno");
			parter = in.getStringExtra("parter");
			qctype = in.getStringExtra("qctype")+"";
			qcchanged=in.getStringExtra("qcchanged");
			
			// With no parter extra, any teamno extra is discarded and the pair becomes parter "1",
			// team "0".
			if (parter == null) {
				parter = "1";
				teamno = "0";
			}
			Log.v("========", SendInstallStatus+"=partenr==qctype"+parter);
		}

		private void finId() {
			right=(ImageView) this.findViewById(R.id.distribu_right);
			radiogroup = (RadioGroup) this.findViewById(R.id.radiogroup);
			left = (ImageView) this.findViewById(R.id.topbar_left);
			view_pager = (ViewPager) this.findViewById(R.id.view_pager);
			// Maps buttons rbt1 to rbt4 onto pages 0 to 3. onPageSelected checks the matching
			// button back, so this listener also fires on a swipe and only reselects the page
			// already shown.
			radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rbt1:
						view_pager.setCurrentItem(0);
						break;
					case R.id.rbt2:
						view_pager.setCurrentItem(1);
						break;
					case R.id.rbt3:
						view_pager.setCurrentItem(2);
						break;
					case R.id.rbt4:
						view_pager.setCurrentItem(3);
						break;

					default:
						break;
					}
				}
			});
		}
		/**
		 * Filled only by action(); its size is the flag getData uses to tell a first load from a
		 * reload, and the adapter reads it directly.
		 */
		private List<Fragment> fragments = new ArrayList<Fragment>();
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case UPDATE_TEXT:
					action();
					break;
				}
			};
		};
		
		 /**
		  * Builds the pages from the fields getData has just set, so it must run after getData and
		  * only once per activity.
		  */
		 private void action() {
				install_Fragment = new InstallFragment();
				Bundle installArgs = new Bundle ();
				installArgs.putSerializable("distribution", distribution);
				install_Fragment.setArguments(installArgs);
				
				contentFragment = new CommodityFragment();
				Bundle commodityArgs = new Bundle();
				commodityArgs.putSerializable("item", (Serializable) detailList);
				commodityArgs.putBoolean("isbatches", isbatches);
				commodityArgs.putString("no", no);
				commodityArgs.putString("status", Status);
				commodityArgs.putString("work", mWorkList);
				commodityArgs.putSerializable("bean", (Serializable) wordlist);
				contentFragment.setArguments(commodityArgs);
				
				mPay_Info_Fragment = new Pay_Info_Fragment();
				Bundle payArgs = new Bundle();
				payArgs.putSerializable("payInfo", mWorkervalue);
				mPay_Info_Fragment.setArguments(payArgs);
				
				mProcess_Fragment = new Process_Fragment();
				Bundle processArgs = new Bundle();
				processArgs.putString("sendinstallno", sendinstallno);
				processArgs.putSerializable("mProcess", mInstallProcess);
				mProcess_Fragment.setArguments(processArgs);
				
				// The order of these adds fixes the page indices: 0 install, 1 commodity, 2 pay, 3
				// process, matching rbt1 to rbt4.
				fragments.add(install_Fragment);
				fragments.add(contentFragment);
				fragments.add(mPay_Info_Fragment);
				fragments.add(mProcess_Fragment);
				
				// Uses the platform FragmentManager with the v13 adapter because the pages are
				// android.app.Fragment instances.
				view_pager.setAdapter(new fragmentAdapter(getFragmentManager()));
				view_pager.addOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						view_pager.setCurrentItem(position);
						if (position == 0) {
							radiogroup.check(R.id.rbt1);
						} else if (position == 1) {
							radiogroup.check(R.id.rbt2);
						} else if (position == 2) {
							radiogroup.check(R.id.rbt3);
						}else if (position==3) {
							radiogroup.check(R.id.rbt4);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// Example: SendInstallStatus "3" always gives the second icon; status "2" with
				// qcchanged "0" also gives it; status "2" with qcchanged "1" or null gives the
				// first.
				if(!SendInstallStatus.equals("3")&&(qcchanged==null||!qcchanged.equals("0"))){
					/**
					 *5星评价
					 */
					right.setImageResource(R.drawable.yhpj2x);
				
				}else{
					right.setImageResource(R.drawable.yhpj2x2);
				}
				//5星评价点击
				if (LoginListAct.role.equals("J")||LoginListAct.role.equals("D")||LoginListAct.role.equals("T")) {
					right.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Any of the three roles can view an existing evaluation when qctype
							// is "qc1" and status is "3"; only role D can start one, and every
							// other combination does nothing.
							if (qctype.equals("qc1")
									&& SendInstallStatus.equals("3")) {
								Intent in = new Intent(mContext,
										CheckEvaluateMsgAct.class);
				
								in.putExtra("apprise", apprise_);
								in.putExtra("No", sendinstallno);
								startActivity(in);
							} else if(LoginListAct.role.equals("D")){
								if (qctype.equals("qc1")
										&& SendInstallStatus.equals("2")) {
									Intent in = new Intent(
											DistributionIns_Act.this,
											EvaluationMessageAct.class);
									in.putExtra("No", sendinstallno);
									in.putExtra("qcchanged", qcchanged);
									in.putExtra("linktel", linktel);
									// Request code 0 is answered in onActivityResult by passing
									// RESULT_OK back to the caller and closing.
									startActivityForResult(in, 0);
								}else if (qcchanged!=null&& qctype.equals("qc2")) {
									Intent in =new Intent(mContext,Post_yansAct.class);
									in.putExtra("No", sendinstallno);
									in.putExtra("apprise2",mApprise2);
									in.putExtra("qcchanged", qcchanged);
									// mApprise2 may be null here if no response so far has carried
									// apprise2.
									startActivityForResult(in,100);
								}
							}
						}
					});
				}

			}

		/**
		 * 对加载的布局与碎片进行适配器匹配
		 * 
		 *
		 */
		private class fragmentAdapter extends FragmentPagerAdapter {

			public fragmentAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public Fragment getItem(int position) {
				// The adapter hands out the same instances kept in fragments, so later updates
				// through install_Fragment and mPay_Info_Fragment reach the visible pages.
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Closes this screen once an evaluation started with code 0 reports success, and
			// reports success to this activity's own caller.
			if (requestCode==0&&resultCode==RESULT_OK) {
				Intent in =new Intent();
				setResult(RESULT_OK, in);
				DistributionIns_Act.this.finish();
			}else if (requestCode==100&&resultCode==RESULT_OK) {
				//判断是否是差异单过来的
				if (type!=null&&type.equals("type")) {
					//差异单列表跳转
					String no = getIntent().getStringExtra("no");
					// Repeats the branch from onCreate. Because fragments is no longer empty,
					// getData now refreshes the install and pay pages instead of building new
					// ones.
					getDetail(no);
					getwordList(this, "diffprice");
				}else {
					disInstalByAsyncHttp(DistributionIns_Act.this);
					getwordList(this,"");
				}
			}
		}

		@Override
		public void AlterAuditDialog() {
			// Called through IDistributionInsEvent. Button 0 means pass and button 1 means reject;
			// Cancel returns CANCELPOSITION, which onItemClick ignores.
			mAlertView = new AlertView("审核", "请选择审核状态[通过/拒绝]", "取消", null, new String[]{"通过", "拒绝"}, DistributionIns_Act.this, AlertView.Style.ActionSheet, DistributionIns_Act.this);
			mAlertView.show();
		}
		private void showActionSheet() {
			// The second dialog is built and shown 500 ms after the choice, from a new Handler on
			// the calling thread.
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	String title = "请填写审核信息";
	            	// On pass, a confirmation prompt is shown with no input field; on reject,
	            	// there is no message and the comment form is added below.
	            	if (currentAudit=="passed") {
	            		title = "提示";
					}
	            	String message = null;
	            	if (currentAudit=="passed") {
	            		message = "请确认是否通过审核";
					}
	            	// The cast works because this activity implements OnItemClickListener, so the
	            	// confirm button comes back to onItemClick.
	            	mAlertViewExt = new AlertView(title, message, "取消", null, new String[]{"确定"}, mContext, AlertView.Style.Alert, (OnItemClickListener) mContext);
	    			
	            
	    			if (currentAudit!="passed"){
	    				// imm is set only on the reject path, which is why closeKeyboard checks it
	    				// before use.
	    				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                ViewGroup extView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.alterviewform, null);
	    			etName = (EditText)extView.findViewById(R.id.etName);
	                etName.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean hasFocus) {
						 boolean isOpen = imm.isActive();
			               // Lifts the dialog by 120 while the keyboard is active and the comment
			               // field has focus, and drops it back to 0 otherwise.
			               mAlertViewExt.setMarginBottom(isOpen&&hasFocus ? 120:0);
			               System.out.println(isOpen);
						}
					});
	                mAlertViewExt.addExtView(extView);
	    			}
	                mAlertViewExt.show();
	            }
	        }, 500);
			
		}
		//提交审核
		private void PostAuditData(String priceDiffNo,String audit,String comment) {
			// Sends the audit as a form post with the action code postauditdiff; the difference
			// number passed in is the No field that getData took from sendInstall.
			RequestParams params = new RequestParams();
			params.put("code", "postauditdiff");
			params.put("pricediffno", priceDiffNo);
			params.put("yesno", audit);
			params.put("comment", comment);
			AsyncHttpClient client =  new AsyncHttpClient();
			String url = ApiClient_url.baseURL+ApiClient_url.baseLink+ApiClient_url.post;
			Log.v("=====url", url);
			getCookies cookies = new getCookies();
			client.setCookieStore(cookies.getCookie(mContext));
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					progressdialog = new ProgressDialog(mContext, "加载中...", getResources().getColor(R.color.BackgroundColor));
					progressdialog.show();
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] data) {
					progressdialog.dismiss();
					String result = new String(data);
					// The server message is shown without checking its status, and the detail is
					// reloaded from the no extra either way.
					JSONObject object = JSONObject.parseObject(result);
					Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_SHORT).show();
					String no = getIntent().getStringExtra("no");
					getDetail(no);
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					progressdialog.dismiss();
					Toast.makeText(mContext, "访问服务失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public void onItemClick(Object o, int position) {
			// Dialogs are told apart by identity: the choice dialog records currentAudit and opens
			// the second dialog, and the second dialog submits the audit.
			if (o == mAlertView) {	
	            if (position != AlertView.CANCELPOSITION) {

	    			switch (position) {
					case 0:
						// passed
						currentAudit="passed";
						showActionSheet();
						break;
					case 1:
						// 拒绝
						currentAudit="reject";
						showActionSheet();
						break;
					default:
						break;
					}
	            }
	        }else if (o == mAlertViewExt) {//窗口拓展例子
	            if (position != AlertView.CANCELPOSITION) {
	                //点击按钮才收起键盘
	                closeKeyboard();
	                switch (position) {
					case 0:
						// 确定
						String name = etName == null ? "" : etName.getText().toString();
						PostAuditData(no, currentAudit, name);
						break;
					default:
						break;
					}
	            }
	        }
			
		}
		
		@Override
		public void onDismiss(Object o) {
			// Only the second dialog needs cleanup on dismiss, because only it can show the
			// keyboard.
			if (o == mAlertViewExt) {//窗口拓展例子
	            //关闭前先收起键盘
	            closeKeyboard();
	            String message = etName == null ? "" : etName.getText().toString();
	            if(message == ""){
	            }
	        }
		}
		//关闭键盘事件
	    private void closeKeyboard() {
	        //关闭软键盘
	        if (imm != null) {
	            // A non-null imm means a reject dialog has been built at least once, so etName is
	            // set by this point.
	            imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
	        }
	        //恢复位置
	        mAlertViewExt.setMarginBottom(0);
	    }

}
