/*
 * Shows the goods list for one activity inside a pull-to-refresh scroll view, with a banner
 * carousel above it. onCreate reads the activity id from the launching intent's "bd" bundle and
 * builds the views. If a network is found, it shows a progress dialog and fetches the first page
 * on a worker thread. Every fetch (first load, reload from page 1, or next page) stores its result
 * in the shared field mm and then posts message 0, 1 or 2 to the handler, which builds the rows on
 * the main thread. Tapping a row opens GoodsDetail for that item.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.banner.ADInfo;
import com.example.winequickdelivery.banner.CycleViewPager;
import com.example.winequickdelivery.banner.ViewFactory;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.XSQG_Item;
import com.example.winequickdelivery.mode.XSQG_List_Mode;
import com.example.winequickdelivery.mode.XSQG_Mode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class XSQG_List extends BaseActivity{

    private ImageView imageView1;
    private LinearLayout ly_content;
    private LinearLayout addview;
    private ScrollView scrollView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * page is the page number sent to the server. Reloading resets it to 1, asking for more raises
     * it before the request, and a failed next-page request lowers it again so the next try asks
     * for the same page. max is the page size sent with every request.
     */
    private int page = 1;
    private int max = 20;
    private SFProgrssDialog sfpd;
    private CycleViewPager cycleViewPager;
    private ImageView image_toppic;
    private LinearLayout ly_goods;
    /**
     * widths is the screen width in pixels and heights is a third of it; together they size the
     * banner strip, so a 1080-pixel-wide screen gets a 1080 by 360 banner.
     */
    public int widths;
    public int heights;
    /**
     * mm is written by worker threads and read by the handler; each worker posts its message only
     * after assigning mm, so the handler sees the response that message belongs to.
     */
    private XSQG_Mode mm;
    private String johnstonId;
    private LinearLayout ly_banner;
    public List<String> list_picaddress = new ArrayList<>();
    /**
     * infos holds one entry per banner and views holds the images shown by the pager, which is one
     * extra image at each end.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private List<ImageView> views = new ArrayList<ImageView>();
    private String activityid = "";
    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Message 0 is
     * the first load, 1 replaces the rows after a reload, and 2 appends the next page's rows. A
     * status other than the string "true" shows the server's message instead of rows.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sfpd.dismiss();
                    // The goods are cleared before the status check, so a failed first load leaves
                    // the list empty.
                    ly_goods.removeAllViews();
                    if(mm.getStatus().equals("true")){
                        // Only the first load builds the carousel; reloads and later pages leave
                        // the banner as it is.
                        initialize();
                        for(final XSQG_List_Mode mode:mm.getList()){
                            XSQG_Item mi = new XSQG_Item(XSQG_List.this, mode);
                            mi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(XSQG_List.this, GoodsDetail.class);
                                    Bundle bd = new Bundle();
                                    // GoodsDetail gets one string under "id", the item's url and
                                    // goods id joined by a comma, inside a bundle stored under the
                                    // extra "date"; url "u" with goods id 7 gives "u,7".
                                    bd.putString("id", mode.getUrl() + "," + mode.getGoodsId());
                                    intent.putExtra("date", bd);
                                    startActivity(intent);
                                }
                            });
                            ly_goods.addView(mi);
                        }
                    }else{
                        Toast.makeText(XSQG_List.this, mm.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    pullToRefreshScrollView.onRefreshComplete();
                    // page was reset to 1 before this fetch, so replacing every row drops the
                    // items of any pages appended earlier.
                    ly_goods.removeAllViews();
                    if(mm.getStatus().equals("true")){
                        for(final XSQG_List_Mode mode:mm.getList()){
                            XSQG_Item mi = new XSQG_Item(XSQG_List.this, mode);
                            mi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(XSQG_List.this, GoodsDetail.class);
                                    Bundle bd = new Bundle();
                                    bd.putString("id", mode.getUrl() + "," + mode.getGoodsId());
                                    intent.putExtra("date", bd);
                                    startActivity(intent);
                                }
                            });
                            ly_goods.addView(mi);
                        }
                    }else{
                        Toast.makeText(XSQG_List.this, mm.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    pullToRefreshScrollView.onRefreshComplete();
                    // No views are removed here, so the new page's rows follow the ones already
                    // shown.
                    if(mm.getStatus().equals("true")){
                        for(final XSQG_List_Mode mode:mm.getList()){
                            XSQG_Item mi = new XSQG_Item(XSQG_List.this, mode);
                            mi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(XSQG_List.this, GoodsDetail.class);
                                    Bundle bd = new Bundle();
                                    bd.putString("id", mode.getUrl() + "," + mode.getGoodsId());
                                    intent.putExtra("date", bd);
                                    startActivity(intent);
                                }
                            });
                            ly_goods.addView(mi);
                        }
                    }else{
                        // Undoes the increment made before the request, so the next attempt asks
                        // for the same page again; if page 3 fails, page goes back to 2 and the
                        // next attempt raises it to 3 once more.
                        page--;
                        Toast.makeText(XSQG_List.this, mm.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xsqg_list);
        // createview must run before checkinternet, because it creates sfpd and the views that the
        // fetch and the handler use.
        createview();
        checkinternet();
    }
    private void checkinternet(){
        if(IF_Net.checkNet(this)){
            loadpic();
        }else{
            Toast.makeText(XSQG_List.this, "未检测到网络", Toast.LENGTH_SHORT).show();
        }
    }
    private void loadpic(){
        sfpd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking service call, so it runs off the main thread. The last two arguments
                // are the page size and page number as strings, for example "20" and "1".
                mm = new ServiceJson(XSQG_List.this).xsqg("2", "12", activityid, max + "", page + "");
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    private void createview(){
        // Requires the launching intent to carry a "bd" bundle; without it getBundleExtra returns
        // null and the getString call throws.
        activityid = getIntent().getBundleExtra("bd").getString("activityid");
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widths=dm.widthPixels;
        heights=widths/3;
        sfpd = SFProgrssDialog.showdialog(this, "我正在努力加载", false);
        imageView1 = (ImageView)findViewById(R.id.imageView1);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ly_content is inflated without a parent and is only put inside the scroll view at the
        // end of this method.
        ly_content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.center_xsqglist, null);


        addview = (LinearLayout)ly_content.findViewById(R.id.list_dl);
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_addview);
        scrollView = pullToRefreshScrollView.getRefreshableView();
        ly_goods = (LinearLayout)ly_content.findViewById(R.id.ly_goods);
        ly_banner = (LinearLayout)ly_content.findViewById(R.id.ly_banner);
        ly_banner.setLayoutParams(new LinearLayout.LayoutParams(widths, heights));
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        // A ScrollView may hold only one direct child, so whatever the layout put there is removed
        // before ly_content is added at the end.
        scrollView.removeAllViews();
        // setMyRefrsh takes two listeners. The first reloads from page 1 and posts 1; the second
        // asks for the next page and posts 2.
        pullToRefreshScrollView.setMyRefrsh(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mm = new ServiceJson(XSQG_List.this).xsqg("2", "12", activityid ,max + "", page + "");
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        },new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is raised on the calling thread before the worker starts, so the request
                // carries the new number.
                page++;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mm = new ServiceJson(XSQG_List.this).xsqg("2", "12", activityid, max + "", page + "");
                        handler.sendEmptyMessage(2);
                    }
                }).start();
            }
        });
        scrollView.addView(ly_content);
    }
    /**
     * Builds the carousel from mm's banner list. Without a banner entry it builds none, because the
     * first and last entries are read directly.
     */
    private void initialize() {
        Log.d("====限时====",mm.getList_banner().size()+"a");
        // Each banner entry becomes one ADInfo whose url is that banner's pic, with a label built
        // from its index.
        for (int i = 0; i < mm.getList_banner().size(); i ++) {
            ADInfo info = new ADInfo();
            info.setUrl(mm.getList_banner().get(i).getPic());
            info.setContent("图片-->" + i );
            infos.add(info);
            Log.d("====限时====",mm.getList_banner().get(i).getPic());
        }
        if (infos.isEmpty()) {
            return;
        }

        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
        // views gets the last image, then every image in order, then the first image again. For
        // banners A, B, C that gives C, A, B, C, A, so views is two longer than infos.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        // mAdCycleViewListener is a field initializer, so it is already set when the activity is
        // constructed, before onCreate leads here.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(5000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }
    /**
     * Receives banner taps. When cycling is on, it lowers position by one to skip the leading
     * extra image, so position 1 stands for the first banner.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }

        }

    };
}
