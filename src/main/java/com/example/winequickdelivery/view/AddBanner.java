/*
 * Shows a banner's web page and lets the user share it to WeChat. The url and title come from the
 * intent's "bd" bundle and are loaded into a WebView with JavaScript enabled. A back image closes
 * the screen. The share button opens WxBannerShareDialog, sized to two-thirds of the screen width,
 * with that url and title. wechatShare(String, String, int) builds and sends the WeChat webpage
 * message through IApplication.api.
 */
package com.example.winequickdelivery.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.firstpageitem.WxBannerShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class AddBanner extends BaseActivity {
    private WebView top_banner_webview;
    private ImageView img_back_fristpager;
    private String url;
    private WxBannerShareDialog dialog;
    private String dec;//描述
    private String title;//标题
    /**
     * Dialog width in pixels, set in onCreate before initView runs.
     */
    private int dialogwidth = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addbanner);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 720 px screen gives 720 / 1.5 = 480 px.
        dialogwidth = (int)(dm.widthPixels/1.5);
        initView();
    }

    private void initView() {
        img_back_fristpager = (ImageView)findViewById(R.id.img_back_fristpager);
        top_banner_webview = (WebView)findViewById(R.id.top_banner_webview);
        // Requires a Bundle extra named "bd" with "url" and "title"; without that bundle the call
        // throws.
        url = getIntent().getBundleExtra("bd").getString("url");
        title = getIntent().getBundleExtra("bd").getString("title");
        top_banner_webview.loadUrl(url);
        top_banner_webview.getSettings().setJavaScriptEnabled(true);
        top_banner_webview.getSettings().setDefaultTextEncodingName("utf-8");
        img_back_fristpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //设置分享到微信朋友
    public void wechatShare(View view) {
        // A fresh dialog is created on each tap. It can be dismissed with back or by touching
        // outside it.
        dialog = new WxBannerShareDialog(this, R.style.dialog, dialogwidth,url,title);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * flag 0 sends to a WeChat chat session, and any other value sends to the timeline. The
     * description comes from the dec field, and the transaction id is the current time in
     * milliseconds.
     */
    public void wechatShare(String httpurl,String title,int flag){
        IApplication.iswxshare = "0";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = httpurl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description=dec;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weixinfengxiang);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        IApplication.api.sendReq(req);
    }
}
