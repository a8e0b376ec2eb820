/*
 * Shows a web page in a WebView, opens a goods detail screen from links, and shares the page to
 * WeChat. The page's url, title and description come in through the intent. The page is loaded
 * with an extra query parameter, and a progress bar tracks loading. When a finished page's URL
 * carries a '#' fragment, the fragment is parsed into an id and GoodsDetail is started with it.
 * The share button opens WxShareDialogs, sized from the screen width, with the unmodified url and
 * title. wechatShare(String, String, int) builds a webpage message using the stored description
 * and sends it through IApplication.api.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.WxShareDialogs;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class AcvitityShare extends BaseActivity{
    private WebView webView;
    private String url;//网址
    private String dec;//描述
    private String title;//标题
    /**
     * Width in pixels for the share dialog, computed once in onCreate as two-thirds of the screen
     * width.
     */
    private int dialogwidth = 0;
    private WxShareDialogs dialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acvitityshare);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080 px wide screen, 1080 / 1.5 gives 720, and the int cast drops any fraction.
        dialogwidth = (int)(dm.widthPixels/1.5);
        //获取网址，标题，描述
        url = getIntent().getBundleExtra("bd").getString("url");
        // The caller must put a Bundle extra named "bd" holding url, title and dec; without it
        // getBundleExtra returns null and these calls throw.
        title = getIntent().getBundleExtra("bd").getString("title");
        dec = getIntent().getBundleExtra("bd").getString("dec");
        webView = (WebView) findViewById(R.id.webview);
        final ProgressBar bar= (ProgressBar) findViewById(R.id.myProgressBar);
        webView.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url){
                        view.loadUrl(url);
                        return false;
                    }
                });
        // Only the loaded request gets "?app=3" appended; the url field keeps the plain address
        // that the share dialog and log receive.
        webView.loadUrl(url+"?app=3");
        Log.d("=========", url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // On each finished page, a URL fragment is turned into an id for GoodsDetail; URLs without
        // '#' are ignored.
        webView.setWebViewClient(new WebViewClient(){
                @Override
        		public void onPageFinished(WebView view, String url) {
        			super.onPageFinished(view, url);
        			try {
        				if (url.lastIndexOf("#")!=-1) {
        					
        					int index=url.lastIndexOf("#");
        					
        					String fragment= url.substring(index, url.length());
        					Log.d("URL", fragment);
        					
        					String [] strs=fragment.split(",");
        					
        					Intent intent=new Intent(AcvitityShare.this, GoodsDetail.class);
        					
        					Bundle bd=new Bundle();
        					
        					// Example: a URL ending in "#12,34" gives the fragment "#12,34", which
        					// splits into "#12" and "34", so the id is "34,12" (second part, a
        					// comma, then the first part without its '#').
        					bd.putString("id", strs[1]+","+strs[0].substring(1, strs[0].length()));
        					
        					// GoodsDetail receives the bundle under the extra key "date", with the
        					// value stored under "id".
        					intent.putExtra("date", bd);
        					startActivity(intent);
        					
        					Log.d("URL", strs[1]);
        					Log.d("URL", strs[0]);
        					
        				}
        				
        			} catch (Exception e) {
        				// A fragment without a comma makes strs[1] throw; this catch only prints
        				// the exception, so no screen is opened and the page stays.
        				e.printStackTrace();
        			}
        			
        			
        		}
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is removed from the layout; below 100 it is shown again and
                // advanced.
                if (progress == 100) {
                    // 网页加载完成
                    bar.setVisibility(ProgressBar.GONE);
                } else {
                    if (ProgressBar.GONE == bar.getVisibility()) {
                        bar.setVisibility(ProgressBar.VISIBLE);
                    }
                    bar.setProgress(progress);
                }
                // The base handler still runs after the bar has been updated.
                super.onProgressChanged(view, progress);
            }
        });
    }

    /**
     * Closes this screen.
     */
    public void gotop(View v){
        finish();
    }

    /**
     * Builds a new dialog on every tap, passing the width computed in onCreate.
     */
    public void wechatShare(View view) {
        dialog = new WxShareDialogs(this, R.style.dialog, dialogwidth,url,title);
        dialog.show();
    }

    /**
     * Sends the given URL and title as a WeChat webpage message, with dec as its description and a
     * bundled drawable as its thumbnail. IApplication.iswxshare is set to "0" before sending. The
     * current time in milliseconds serves as the transaction id. A flag of 0 targets a chat
     * session, and any other value targets the timeline.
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
