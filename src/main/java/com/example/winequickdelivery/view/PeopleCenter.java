/*
 * Shows the signed-in member's profile screen: a header sized to half the screen width, a grid of
 * seven shortcuts, a login/logout control and a points button that opens a level page. Each time
 * the screen resumes with a member id set and a network present, a worker thread fetches the
 * profile into gcm. The thread then posts message 0 to the handler, which on the main thread
 * dismisses the progress dialog and fills the views. gcm is shared by the worker, the handler, the
 * grid adapter and every click listener. Logging out clears the stored member id and resets the
 * views, and two back presses within two seconds end the process.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.GetPeopleCenterMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("HandlerLeak")
public class PeopleCenter extends BaseActivity {
    /**
     * Grid entries are indexed by position in parallel with pic, and the same positions are the
     * cases in setAdapterItemClick and the badge checks for 0 and 3 in getView, so a reorder must
     * change all four places.
     */
    private String[] labels = {"我的订单", "账户设置", "我的关注", "我的礼券", "充值中心", "常见问题", "分享有礼"};

    private int[] pic = {R.drawable.p_wddd, R.drawable.p_zhsz, R.drawable.p_wdgz,
            R.drawable.p_wdlq, R.drawable.p_czzx, R.drawable.p_bzzx, R.drawable.sharecertificate};

    /**
     * Screen width in pixels; heights is half of it and sizes the header.
     */
    private int widths;
    private int heights;

    /**
     * Project image loader for the avatar, created lazily by showdata on the first successful
     * load.
     */
    private ImageLoader il;
    /**
     * Written by the worker thread in loadpic and read on the main thread; null until the first
     * load returns, and a logout does not clear it.
     */
    private GetPeopleCenterMode gcm;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always prompt.
     */
    private long exitTime = 0;

    private LinearLayout ly_top;
    private TextView tv_jf;
    private TextView tv_ye;
    private GridView gv;
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView textView1;
    private TextView tv_membernum;
    private TextView tv_login;
    private MyAdapter ma;
    private ImageLoader img;
    private SFProgrssDialog sfpd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.peoplecenter);
        // Runs after setContentView because it looks up views from the inflated layout.
        createview();
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate and on every return to this screen, so a signed-in
        // profile is fetched again each time; an empty memberId means signed out.
        if (IApplication.memberId.equals("")) {
            tv_jf.setVisibility(View.GONE);
            Toast.makeText(PeopleCenter.this, "您未登录帐号,请登录！", Toast.LENGTH_SHORT).show();
        } else {
            checkinternet();
        }
        super.onResume();
    }

    @SuppressLint("NewApi")
    private void checkinternet() {

        // Without a network no load starts, so gcm keeps whatever the last load left.
        if (IF_Net.checkNet(this)) {
            loadpic();
        } else {
            Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    private void loadpic() {

        // The progress dialog is shown before the worker starts and is dismissed only in the
        // handler's message 0; one still up from a load that a resume repeats goes first.
        if (sfpd != null) {
            sfpd.dismiss();
        }
        sfpd = SFProgrssDialog.showdialog(PeopleCenter.this, "");
        // The service call blocks, so it runs off the main thread; only the handler, which belongs
        // to the main thread, touches views with the result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The result is stored before the message is sent, so the handler always finds the
                // new value; a failed load still arrives as a model whose status is not "true".
                gcm = new ServiceJson(PeopleCenter.this).GetPeopleCenterDate(IApplication.memberId);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void createview() {
        ly_top = (LinearLayout) this.findViewById(R.id.ly_top);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widths = dm.widthPixels;
        // For example, a 1080-pixel-wide screen gives a 1080 by 540 header.
        heights = widths / 2;
        //动态获取屏幕的宽和高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widths, heights);
        ly_top.setLayoutParams(layoutParams);


        imageView2 = (ImageView) this.findViewById(R.id.imageView2);
        textView1 = (TextView) this.findViewById(R.id.textView1);
        tv_membernum = (TextView) this.findViewById(R.id.tv_membernum);
        tv_login = (TextView) this.findViewById(R.id.tv_login);
        imageView1 = (ImageView) this.findViewById(R.id.imageView1);
        tv_ye = (TextView) this.findViewById(R.id.tv_ye);
        tv_jf = (TextView) this.findViewById(R.id.tv_jf);
        gv = (GridView) this.findViewById(R.id.gv);

        // A transparent selector stops the grid drawing its highlight over a pressed cell.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        ma = new MyAdapter();
        gv.setAdapter(ma);

        setAdapterItemClick();

        tv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // showdata puts this text on the button after a successful load, so a match means
                // a profile is on screen and the click logs out first.
                if (tv_login.getText().toString().equals("退出")) {
                    IApplication.memberId = "";
                    // commit writes synchronously, so the saved id is already empty when the login
                    // screen starts.
                    IApplication.setting.edit().putString("memberId", "").commit();
                    imageView2.setImageResource(R.drawable.morentouxiang);
                    imageView1.setImageBitmap(null);
                    textView1.setText("请登录");
                    tv_membernum.setText("");
                    tv_login.setText("登录");
                    tv_ye.setText("");
                    tv_jf.setVisibility(View.GONE);
                    tv_jf.setText("");
                    ma.isEmpty();
                    // 清空头像后设置其为隐藏购物车的数量
                    IApplication.tv_showshoppingcartnumber.setVisibility(View.INVISIBLE);
                    // Redrawing makes getView see the empty memberId and hide the badges on
                    // positions 0 and 3.
                    ma.notifyDataSetChanged();
                }
                // Reached in both states, so a logout click also lands on the login screen.
                Intent it = new Intent(PeopleCenter.this, WXEntryActivity.class);
                startActivity(it);
            }
        });

        tv_jf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The level page gets the URL from the loaded profile, so the click does nothing
                // unless a profile is shown.
                if (tv_login.getText().toString().equals("退出")) {
                    Intent i = new Intent(PeopleCenter.this, LevelPage.class);
                    Bundle bd = new Bundle();
                    bd.putString("url", gcm.getLevelurl());
                    i.putExtra("bd", bd);
                    startActivity(i);
                }
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A signed-in tap on the avatar opens account settings, the same screen as grid
                // position 1.
                if (!IApplication.memberId.equals("")) {
                    Intent it = new Intent(PeopleCenter.this, MyAdmin.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(PeopleCenter.this, WXEntryActivity.class);
                    startActivity(it);
                    Toast.makeText(PeopleCenter.this, "请登录帐号!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // 设置gridview的点击事件
    private void setAdapterItemClick() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!IApplication.memberId.equals("")) {
                    // Orders, certificates, recharge and help hand on the profile's data, which a
                    // load that hasn't finished, or failed, doesn't have.
                    if ((position == 0 || (position >= 3 && position <= 5))
                            && (gcm == null || !gcm.getStatus().equals("true"))) {
                        Toast.makeText(PeopleCenter.this, "未获取到会员信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each target reads its extras under a different Bundle key ("bundle", "date"
                    // or "bd") and different value names, so these must match what each screen
                    // expects.
                    switch (position) {
                        case 0:
                            Intent it = new Intent(PeopleCenter.this, MyOrder.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("balance", gcm.getBalance());
                            it.putExtra("bundle", bundle);
                            startActivity(it);
                            break;

                        case 1:
                            startActivity(new Intent(PeopleCenter.this, MyAdmin.class));
                            break;

                        case 2:
                            startActivity(new Intent(PeopleCenter.this, MyAttention.class));
                            break;

                        case 3:
                            Intent intent = new Intent(PeopleCenter.this, MyGiftCertificate.class);
                            Bundle bd = new Bundle();
                            bd.putString("isChoose", gcm.getIsChoose());
                            intent.putExtra("date", bd);
                            startActivity(intent);
                            break;

                        case 4:
                            Intent ia = new Intent(PeopleCenter.this, P_AdminCenter.class);
                            Bundle ba = new Bundle();
                            ba.putString("ye", gcm.getBalance());
                            ia.putExtra("bd", ba);
                            startActivity(ia);
                            break;

                        case 5:
                            Intent i = new Intent(PeopleCenter.this, HelpCenter.class);
                            Bundle bds = new Bundle();
                            bds.putString("serviceTel", gcm.getServiceTel());
                            bds.putString("serviceQq", gcm.getServiceQq());
                            i.putExtra("bd", bds);
                            startActivity(i);

                            break;

                        case 6:
                            Intent itshare = new Intent(PeopleCenter.this, ShareGift.class);
                            startActivity(itshare);
                            break;


                        case 7:
                            Toast.makeText(PeopleCenter.this, "该功能暂未开放,敬请期待!", Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                } else {
                    // In this branch memberId already equals "", so the check holds and a toast is
                    // shown for every position.
                    if (TextUtils.isEmpty(IApplication.memberId)) {
                        switch (position) {
                            case 0:
                                Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                                return;

                            case 1:
                                Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                                return;

                            case 2:
                                Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                                return;

                            // Position 3 breaks out instead of returning and so reaches the same
                            // toast after the switch as the other positions.
                            case 3:
                                break;

                            case 4:
                                Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                                return;

                            case 5:
                                Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                                return;

                            case 6:
                                Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                                return;

                            default:
                                return;
                        }
                        Toast.makeText(PeopleCenter.this, "请登录账号,查看该功能", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * URL-decodes a server string as UTF-8, for example "a+b%20c" becomes "a b c"; UTF-8 is a
     * charset Java always supports, so the empty fallback is not reached in practice.
     */
    private String strToUnicode(String str) {
        String strUTF = "";
        try {
            strUTF = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strUTF;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The dialog is dismissed before the status is checked, so it closes on
                    // failure as well as success.
                    sfpd.dismiss();
                    if (gcm.getStatus().equals("true")) {
                        showdata();
                    } else {
                        Toast.makeText(PeopleCenter.this, gcm.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fills the header from gcm after a successful load and redraws the grid so the order and
     * certificate badges read the new counts.
     */
    private void showdata() {
        if (il == null) {
            il = new ImageLoader(this);
        }

        // createview always sets ma, so the usual path is the refresh.
        if (ma == null) {
            ma = new MyAdapter();
            gv.setAdapter(ma);
        } else {
            ma.notifyDataSetChanged();
        }
        // Sets the text that the login and points listeners test to decide that a member is shown.
        tv_login.setText("退出");
        textView1.setText(strToUnicode(gcm.getMemberName()));
        tv_membernum.setText("会员号:" + gcm.getMemberNum());
        tv_ye.setText(gcm.getBalance() + "元");
        tv_jf.setVisibility(View.VISIBLE);
        tv_jf.setText(gcm.getIntegral());

        Log.d("===返回的头像是==", gcm.getPic());
        il.DisplayImage(gcm.getPic(), imageView2);

        // Levels "1" to "6" map to the six badge images; any other value leaves imageView1 as it
        // was, which after a logout is empty.
        if (gcm.getLevel().equals("1")) {
            imageView1.setImageResource(R.drawable.hy_one);
        } else if (gcm.getLevel().equals("2")) {
            imageView1.setImageResource(R.drawable.hy_two);
        } else if (gcm.getLevel().equals("3")) {
            imageView1.setImageResource(R.drawable.hy_three);
        } else if (gcm.getLevel().equals("4")) {
            imageView1.setImageResource(R.drawable.hy_four);
        } else if (gcm.getLevel().equals("5")) {
            imageView1.setImageResource(R.drawable.hy_five);
        } else if (gcm.getLevel().equals("6")) {
            imageView1.setImageResource(R.drawable.hy_six);
        }
    }

    // gridview的适配器
    class MyAdapter extends BaseAdapter {
        /**
         * Built once per adapter from the activity context and reused for every new cell.
         */
        private LayoutInflater mInflater;

        @SuppressLint("InflateParams")
        public MyAdapter() {
            mInflater = LayoutInflater.from(PeopleCenter.this);
        }

        @Override
        public int getCount() {
            // The item count comes from pic, so labels must have at least as many entries.
            return pic.length;
        }

        @Override
        public Object getItem(int item) {
            // Returns the position itself, since the grid's data is just the two parallel arrays.
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in the tag, so lookups happen only when a cell
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.mineitem, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                holder.textview = (TextView) convertView.findViewById(R.id.textview);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageview.setImageResource(pic[position]);
            holder.textview.setText(labels[position]);


            //设置礼券的数量
            if (position == 3) {
                // Signed out hides the certificate count; signed in with no load yet leaves it as
                // it was.
                if (TextUtils.isEmpty(IApplication.memberId)) {
                    holder.tv_number.setVisibility(View.GONE);
                } else {
                    if (gcm != null) {
                        // An empty bonus string counts as 0, so "" hides the badge while "2" shows
                        // it with the text "2".
                        int number = Integer.valueOf(gcm.getBonus().equals("") ? "0" : gcm.getBonus());
                        if (number > 0) {
                            holder.tv_number.setVisibility(View.VISIBLE);
                            holder.tv_number.setText(gcm.getBonus());
                        } else {
                            holder.tv_number.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (position == 0) {
                if (TextUtils.isEmpty(IApplication.memberId)) {
                    holder.tv_number.setVisibility(View.GONE);
                } else {
                    if (gcm != null) {
                        // Unpaid order count shown on the orders cell when above zero.
                        int number = Integer.parseInt(gcm.getNotPayCount());
                        if (number > 0) {
                            holder.tv_number.setVisibility(View.VISIBLE);
                            holder.tv_number.setText(gcm.getNotPayCount());
                        } else {
                            holder.tv_number.setVisibility(View.GONE);
                        }
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the three child views of one grid cell so a recycled cell can be refilled without
     * searching its views again.
     */
    public final class ViewHolder {
        private ImageView imageview;
        private TextView textview;
        private TextView tv_number;
    }

    // 设置点击两次返回键推出时间差
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Only the key-down of Back is handled here; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a prompt at 10000 ms and a press at 11500 ms gives 1500, at most 2000,
            // so the app exits; a press at 12500 ms gives 2500 and prompts again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit stops the whole process, not just this activity.
                System.exit(0);
            }
            // Returning true consumes Back, so the default handling never closes the activity on
            // the first press.
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    // 初始化图片缓存加载器
    @SuppressWarnings("deprecation")
    public void initImageLoader() {
        // Sets up the global Universal Image Loader instance, a different class from the project's
        // ImageLoader in il. It uses three threads at priority NORM_PRIORITY - 2 (3), a
        // frequency-limited memory cache of 2 * 1024 * 1024 = 2097152 bytes with one size kept per
        // image, and LIFO order so the newest request loads first. Disk files are named by MD5 in
        // a Cache folder under the package name.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                getPackageName() + "/Cache");
        // 创建配置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                // 线程池内加载的数量
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                // 缓存大小
                .diskCacheSize(50 * 1024 * 1024)
                // 缓存文件名
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 缓存的文件数量
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                // connectTimeout (5 s), readTimeout (30 s)超时时间
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();// 开始构建
        // 全局初始化此配置
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

}
