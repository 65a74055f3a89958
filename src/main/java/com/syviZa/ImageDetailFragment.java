/*
 * Shows one acceptance record, keyed by an install number, with its photo in a zoomable view and
 * buttons to pass or fail it. In onActivityCreated the fragment fetches the record by GET with the
 * stored cookies, writes a text summary and loads the image. Each pass or fail click posts the
 * verdict, and on success the fragment fetches the record again so the summary and buttons show
 * the new state. It also sets up Umeng sharing to QQ, QZone, WeChat and WeChat Moments in
 * onCreate; sharing uses the image URL that the last fetch stored. The top bar closes the activity
 * or opens the delivery detail screen.
 */
package com.syviZa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lordenor.Util.ToatUtil;
import com.lordenor.bean.Yanshou;
import com.lordenor.cookies.getCookies;
import com.lordenor.distributioninstallation.DistributionIns_Act;
import com.lordenor.loginList.LoginListAct;
import com.lordenor.url.ApiClient_url;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.syvonix.master.R;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment implements
          View.OnClickListener {
    /**
     * Full address of the record's image. It stays null until getDetail_status succeeds, and the
     * share action reads it.
     */
    public String imageUrl;
    /**
     * Install number of the record. It is read from the "url" argument and sent with every fetch
     * and post.
     */
    private String installNo;
    private ImageView mImageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher mAttacher;
    /**
     * Last verdict sent, either "合格" or "不合格". It keeps "0" until a button is clicked.
     */
    public String ifork="0";
    private TextView topbar_centre;
    private ImageView topbar_left;
    private Context context;
    public  String qctype;

    private TextView tv_title;
    private Button btn1;
    private Button btn2;
    /**
     * teamno comes from the last fetched record and is passed to the delivery detail screen.
     * check_title is the multi-line summary shown in tv_title.
     */
    private String teamno,check_title;
    private TextView topbar_right;
    private LinearLayout layout_share;
    /**
     * Record from the most recent successful fetch. Null until then.
     */
    private Yanshou.checkBean mCheckBean;
    /**
     * The Umeng service. Platform handlers are registered on it in onCreate, and share content is
     * set on it in ShareTitle.
     */
    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    //默认Image 实例化
    public static ImageDetailFragment newInstance(String installNo) {
        // The install number is stored under the key "url", and onCreate reads it back under the
        // same key.
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", installNo);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // Without arguments installNo stays null, and the fetch URL and the post then carry no
        // real number.
        installNo = getArguments() != null ? getArguments().getString("url") : null;
        // Platforms are registered here, before any view exists, so they are ready before the user
        // can tap share.
        configPlatforms();
    }

    //分享Image
    private void configPlatforms() {
        // 添加腾讯微博SSO授权
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // Tencent Weibo SSO is added first. Renren and Douban are then removed from the share
        // panel.
        mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

        addQQQZonePlatform();
        addWXPlatform();
    }
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
                appKey);
        // addToSocialSDK registers each handler with the SDK. Without it the platform would not
        // appear in the share panel.
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
       qZoneSsoHandler = new QZoneSsoHandler(getActivity(), appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }
    private void addWXPlatform() {
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        wxCircleHandler = new UMWXHandler(getActivity(), appId, appSecret);
        // Both WeChat handlers use the same credentials. Only this one is switched to Moments, so
        // the panel shows two separate WeChat targets.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    QZoneSsoHandler qZoneSsoHandler;

    UMQQSsoHandler qqSsoHandler;
    UMSsoHandler ssoHandler;
    UMWXHandler wxHandler ;
    UMWXHandler wxCircleHandler ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        topbar_centre=(TextView)v.findViewById(R.id.topbar_centre);
        topbar_right=(TextView)v.findViewById(R.id.topbar_right);
        topbar_left=(ImageView)v.findViewById(R.id.topbar_left) ;
        mImageView = (ImageView) v.findViewById(R.id.image);
        // The attacher adds pinch-zoom and tap handling to the ImageView. It must be told to
        // update when the image changes.
        mAttacher = new PhotoViewAttacher(mImageView);
        layout_share=(LinearLayout)v.findViewById(R.id.layout_share) ;

        tv_title=(TextView)v.findViewById(R.id.textview);
        btn1=(Button)v.findViewById(R.id.btn1);
        btn2=(Button)v.findViewById(R.id.btn2);
        progressBar =  (ProgressBar) v.findViewById(R.id.loading);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A single tap on the photo closes the host activity.
            getActivity().finish();
        }
        }) ;

     topbar_centre.setText("验收单");
     topbar_right.setText("送装详情");

     topbar_right.setOnClickListener(this);
     topbar_left.setOnClickListener(this);
     btn1.setOnClickListener(this);
     btn2.setOnClickListener(this);
       layout_share.setOnClickListener(this);
        return v;
    }

    /**
     * 友盟分享
     * @param title  主标题
     * @param shareUrl Url地址
     * @param shareword 分享文字
     */
    protected void ShareTitle(String title,String shareUrl,String shareword){

        // The image for all four platforms comes from imageUrl. If the details have not loaded
        // yet, imageUrl is null.
        UMImage mUMImgBitmap=new UMImage(getActivity(), imageUrl) ;
        //qzone
        QZoneShareContent qzone = new QZoneShareContent();
//设置分享文字
        qzone.setShareContent(shareword);
//设置点击消息的跳转URL
        qzone.setTargetUrl(shareUrl);
//设置分享内容的标题
        qzone.setTitle(title);
//设置分享图片
         qzone.setShareImage(mUMImgBitmap);
         // Each setShareMedia call stores content for one platform. The panel opened below uses
         // whichever content matches the target the user picks.
         mController.setShareMedia(qzone);

        //qq
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareword);
        qqShareContent.setTitle(title);
//设置分享图片
        qqShareContent.setShareImage(mUMImgBitmap);
        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);
        //微信好友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareword);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(mUMImgBitmap);
        mController.setShareMedia(weixinContent);
        //微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareword);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(mUMImgBitmap);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);

        mController.openShare(getActivity(), false);
    }
    //审核
    private  void   CommintInfo(final  String ifok,String title){
        AsyncHttpClient client=new AsyncHttpClient();
        // The post goes to the generic endpoint. The operation is chosen by the "code" parameter.
        String url= ApiClient_url.baseURL +ApiClient_url.baseLink+ApiClient_url.post;
        getCookies cookie = new getCookies();
        // The session cookies are reused so the server can tie the request to the logged-in user.
        client.setCookieStore(cookie.getCookie(context));
        RequestParams params=new RequestParams();
        params.put("code","setreceivingstatus");
        params.put("SendInstallNo",installNo);
        // ifok holds the verdict text. The title parameter is not sent.
        params.put("ifok", ifok);
        client.post(url, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                JSONObject object = JSONObject.parseObject(result);
                String msg = object.getString("message");
                Log.v("====", result.toString());
                // The server's message is shown whatever the outcome. On failure it is also shown
                // in a long toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if(object.getString("status").equals("true")){
                    // After a successful verdict the record is fetched again, so the status,
                    // reviewer and buttons refresh.
                    getDetail_status(installNo);
                }else{
                    ToatUtil.Toast_L(object.getString("message"), context);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
    //验收详情
private void getDetail_status(String installNo){
    AsyncHttpClient client=new AsyncHttpClient  ();
    // The query is put into the path as name-installNo-role. For example, install number A1 with
    // role r ends in GetRecervingInfo-A1-r.
    String url = ApiClient_url.baseURL +ApiClient_url.baseLink+ApiClient_url.get+ApiClient_url.GetRecervingInfo+"-"+installNo+"-"+ LoginListAct.role;
    getCookies cookie = new getCookies();
    client.setCookieStore(cookie.getCookie(context));
    client.get(url,new AsyncHttpResponseHandler() {
        @Override
        public void onStart(){
            super.onStart();
        }
        @Override
        public void onSuccess(int code, Header[] headers, byte[] data) {
            // Only HTTP 200 is handled. Other success codes leave the screen unchanged.
            if (code == 200) {
                String json = new String(data);
                Log.i("===========getDetail_status", json);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    if(jsonObject.getString("status").equals("true")){
                        // The whole response object is mapped onto checkBean, so the bean's fields
                        // are read from top-level keys.
                        mCheckBean = JSONObject.parseObject(jsonObject.toString(),Yanshou.checkBean.class);
                            teamno = mCheckBean.teamno;
                            Log.v("======mCheckBean", json + "  ");
                            // The summary has four lines: install number, audit status, reviewer
                            // and audit time.
                            check_title="送装单号："+mCheckBean.sendinstallno+"\n"+"审核状态："+mCheckBean.auditstatus+"\n"+"审核人："+mCheckBean.auditperson+"\n"+"审核时间："+mCheckBean.auditdate;
                            tv_title.setText(check_title);
                            qctype=mCheckBean.qctype;
                            // The stored URL joins the base address to the relative file path. The
                            // same address is loaded just below.
                            imageUrl = ApiClient_url.baseURL +mCheckBean.receivingfile;
                            DisplayImageOptions option=new DisplayImageOptions.Builder()
                                    .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                    .build();
                            // RGB_565 and IN_SAMPLE_INT lower the memory the decoded photo needs.
                            // The spinner shows while loading and hides on both success and
                            // failure.
                            ImageLoader.getInstance().displayImage(ApiClient_url.baseURL + mCheckBean.receivingfile, mImageView, option, new SimpleImageLoadingListener() {
                                public void onLoadingStarted(String imageUri, View view) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    failReason.getType().ordinal();
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    progressBar.setVisibility(View.GONE);
                                    // The attacher must recompute its zoom matrix for the new
                                    // image. Without this, zoom would use the old image's bounds.
                                    mAttacher.update();
                                }
                            });
                            // The buttons appear only when the user may audit and the status is
                            // "未审". If the user may not audit and the record is still "未审", the
                            // buttons keep their layout default visibility.
                            if (mCheckBean != null && mCheckBean.auditrole.equals("true") && mCheckBean.auditstatus.equals("未审")) {
                                btn1.setVisibility(View.VISIBLE);
                                btn2.setVisibility(View.VISIBLE);
                            }
                            // Once a verdict exists, both buttons are hidden. This stops a second
                            // submission after the refresh that follows a successful post.
                            if (!mCheckBean.auditstatus.equals("未审")) {
                                btn1.setVisibility(View.GONE);
                                btn2.setVisibility(View.GONE);
                            }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
        }
    });
}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that the response handler writes to already exist.
        getDetail_status(installNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn1:
                ifork="合格";
                Log.v("=======btn", "====");
                // The install number is passed as the second argument, but CommintInfo does not
                // send that argument.
                CommintInfo(ifork, installNo);
                break;
            case R.id.btn2:
                ifork="不合格";
                CommintInfo(ifork, installNo);
                break;
            case R.id.topbar_left:
                getActivity().finish();
                break;
            case R.id.layout_share:
                // Shares the current imageUrl under a fixed title and text, and opens the Umeng
                // share panel.
                ShareTitle("智靓管家",imageUrl,"完工验收单图片");
                break;
            case R.id.topbar_right:
                // teamno is null until a fetch has succeeded.
                Intent ii = new Intent(context,DistributionIns_Act.class);
                ii.putExtra("sendinstallno", installNo);
                ii.putExtra("teamno", teamno);
                startActivity(ii);
                break;

        }
    }
}
