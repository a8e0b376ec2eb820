/*
 * Shows a middle banner's web page and lets the user share it to WeChat. The url and title come
 * from the intent's "bundle" extra and are loaded into a WebView with JavaScript enabled. A back
 * image finishes the screen. The share button opens WxMiddleBannerShareDialog, sized to two-thirds
 * of the screen width. wechatShare(String, String, int) builds the webpage message and sends it
 * through IApplication.api.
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
import com.example.winequickdelivery.custom.WxMiddleBannerShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class AddBannerMiddle extends BaseActivity {
    private WebView web_addmiddlebanner;
    private ImageView img_back;
    private String url;
    private WxMiddleBannerShareDialog dialog;
    private String dec;//描述
    private String title;//标题
    /**
     * Share dialog width in pixels, filled in onCreate from the display metrics.
     */
    private int dialogwidth = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbannermiddle);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px screen yields a 720 px dialog.
        dialogwidth = (int)(dm.widthPixels/1.5);
        initView();
    }

    private void initView() {
        // The back image is looked up by the id img_back_fristpager in this screen's layout.
        img_back = (ImageView)findViewById(R.id.img_back_fristpager);
        web_addmiddlebanner = (WebView)findViewById(R.id.web_addmiddlebanner);
        // The extra key here is "bundle", not "bd"; a caller that sends "bd" gets null and this
        // line throws.
        url = getIntent().getBundleExtra("bundle").getString("url");
        title = getIntent().getBundleExtra("bundle").getString("title");
        web_addmiddlebanner.loadUrl(url);
        web_addmiddlebanner.getSettings().setJavaScriptEnabled(true);
        web_addmiddlebanner.getSettings().setDefaultTextEncodingName("utf-8");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //设置分享到微信朋友
    public void wechatShare(View view) {
        // Each tap builds a new dialog, which back or an outside touch can close.
        dialog = new WxMiddleBannerShareDialog(this, R.style.dialog, dialogwidth,url,title);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * A flag of 0 selects a WeChat chat session, and any other value the timeline.
     * IApplication.iswxshare is reset to "0" first, and the send goes through the shared
     * IApplication.api.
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
