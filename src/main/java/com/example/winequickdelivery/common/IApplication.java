/*
 * Application subclass whose onCreate runs once per process, before any activity, and fills
 * process-wide static state: the WeChat API handle, two typefaces from assets, the settings
 * SharedPreferences and the stored member id. It then configures the Universal Image Loader
 * singleton and builds the display options for advertisement images, in that order. The rest of
 * the class is constants: the server base address, relative API paths meant to be joined to it,
 * mail settings and an error-log folder on external storage. The flags and order ids are public,
 * static and mutable, so any code in the process can change them.
 */
package com.example.winequickdelivery.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class IApplication extends Application {

	/**
	 * Both are null until onCreate loads them from the asset fonts.
	 */
	public static Typeface fztypeFace, typeFace;

	public static final String SETTING_INFOS = "setting_infos";
	/**
	 * Key under which the member id is kept in the SETTING_INFOS preferences.
	 */
	public static final String MERMBERID = "memberId";
	public static SharedPreferences setting;
	/**
	 * An empty string means no member id; onCreate replaces it only when the preferences hold a
	 * non-empty value.
	 */
	public static String memberId = "";

	public static String str_locationResult = "";// 定位结果

	public static IWXAPI api;// 微信接口
	public static boolean gonext = false;// 判断是改地址还是选择地址
	public static boolean ischoseaddress = false;// 判断是否能选择配送地址
	public static boolean ischoseaddressP = false;// 判断是否能上门自提
	public static boolean isusebounds = false;// 判断是否使用红包
	public static String ZFUTAOST = "0";// init的支付宝订单
	public static String WXTAOST = "0";// init的微信订单
	public static String iswxshare = "";// 是否分享
	public static int wxerrCode = 8;// init的微信支付状态码
	public static int zfberrCode = 8;// init的支付宝订单状态码

	/**
	 * Null until setSquareOptions runs in onCreate; getSquare_options returns whatever is set at
	 * the moment it is called.
	 */
	protected static DisplayImageOptions square_options;// 广告图片加载

	// 邮件
	public static final String FROMSMTP = "smtp.163.com";// 发件服务器
	public static final String FROMUSER = "sender@mail.example";// 发件邮箱
	public static final String FROMPASSWORD = "YOUR_MAIL_PASSWORD";// 发件邮箱密码
	public static final String TOSMTP = "smtp.qq.com";// 收件服务器
	public static final String TOUSER = "receiver@mail.example";// 收件邮箱

	// API
	public static final String IP = System.getProperty("shop.url", "http://shop.example/");
	/**
	 * An alias of IP, so both base addresses always name the same server.
	 */
	public static final String IPS = IP;
	public static final String REGISTER = "api/memberRegister.do";// 注册
	public static final String LOGIN = "api/memberLogin.do";// 登录
	public static final String UPDATENAME = "api/memberEditName.do";// 修改昵称
	public static final String UPDATEUSERNAME = "api/memberEditRealName.do";// 修改用户真实姓名
	public static final String UPDATEPIC = "api/memberEditPic.do";// 修改用户头像
	public static final String UPDATEPWD = "api/memberEditPswd.do";// 修改用户登录密码
	public static final String UPDATEUSERSEX = "api/memberEditSex.do";// 修改用户性别
	public static final String UPDATEUSERBIRTH = "api/memberEditBirthday.do";// 修改用户出生
	public static final String FINDPWD = "api/memberForgetPswd.do";// 找回密码
	public static final String SETTAKEMONEYPWD = "api/memberEditPayPswd.do";// 找回/修改/设置提现密码
	public static final String INTESHOPCONVER = "api/inteshopConvert.do";// 积分兑换
	public static final String FINDPAYPWD = "api/memberForgetPayPswd.do";// 忘记提现密码
	public static final String SETTAKEMONEYORDER = "api/rechargeCheck.do";// 提现
	public static final String MySaveWine = "api/storeList.do";// 获取用户存酒
	public static final String SENDWINE = "api/storeDelivery.do";// 提酒申请
	public static final String SHAREGIFT = "api/memberCode.do";// 分享有礼送积分
	public static final String LOOKMYADMIN = "api/memberMyAccount.do";// 判断我的账户
	public static final String LOOKMYADMINS = "api/memberMyAccountVer2.do";// 判断我的账户
	public static final String LOGISTICSPAY = "api/logisticsPay.do";// 物流运费
	public static final String ADMINPAY = "api/ordersBalance.do";// 账户余额付款
	public static final String ACVITITYLIST = "api/activityListVer2.do";// 活动
	public static final String HSLIST = "api/clauseList.do";// 活动规则
	public static final String SELECTADDRESS = "api/receiptsiteListVer2.do";// 查询地址
	public static final String SELECTYUE = "api/memberBalanceLogList.do";// 查询余额记录
	public static final String UPDATEADDRESS = "api/android.do";// 查版本
	public static final String GOODSFOLLOW = "api/goodsAttentionStatus.do";// 获取关注状态
	public static final String GOODSSHARE = "api/goodsShare.do";// 分享记录
	public static final String ADDADDRESS = "api/receiptsiteAddVer2.do";// 添加地址
	public static final String DELETEADDRESS = "api/receiptsiteDel.do";// 删除地址
	public static final String CHOSEENDTIME = "api/deliveryTimeList.do";// 送货时间
	public static final String MOBILEYZM = "api/memberGetNote.do";// 短信验证码
	public static final String GOODSFOLLOWNO = "api/goodsAttentionCancel.do";// 取消关注
	public static final String LPCARDINTRODUCE = "api/giftcardRemarkVer2.do";// 礼品卡说明
	/**
	 * Same path as MyOrderList.
	 */
	public static final String SelectOrder = "api/ordersList.do";// 获取订单
	public static final String EDITADDRESS = "api/receiptsiteEditVer2.do";// 编辑地址
	/**
	 * Same path as Search.
	 */
	public static final String HOTSRERCH = "api/hotseekList.do";// 热搜
	public static final String TODAYMOREDATE = "api/todayListVer2.do";// 今日推荐数据
	/**
	 * Same path as SureList.
	 */
	public static final String SUREORDER = "api/ordersCheck.do";// 确认订单阶段2

	public final static String TodayRecomend = "api/todayList.do";// 今日推荐
	public final static String IntegralShopping = "api/inteshop.do";// 积分商城
	public final static String MemberLevel = "api/level.do";// 会员级别列表
	public final static String RECOMMEND = "/api/memberCode";// 分享推荐二维码
	public final static String GiftcertiFicate = "api/bonusList.do";// 领取红包
	public final static String YWYGETLIQUAN = "api/bonusChooseDetail.do";// 约好友领券
	public final static String YWYSENDLIQUAN = "api/bonusDonate.do";// 发送
	public final static String RECHARGECENTER = "api/rechargeList.do";// 充值中心
	public final static String ShoppingCartNumber = "api/cartNum.do";// 购物车商品数量
	public final static String ShoppingCartContent = "/api/cartListVer2.do";// 购物车内容
	public final static String ShoppingCartAdd = "/api/cartAddVer2.do";// 添加商品到购物车
	public final static String ShoppingCartEdit = "/api/cartEditVer2.do";// 更新购物车数量
	public final static String ShoppingCartDelete = "api/shoppingcartDel.do";// 删除购物车
	public final static String ShoppingCartDELETE = "api/cartDel.do";// 删除购物车
	public final static String ShoppingCartState = "api/cartIsSelect.do";// 获取购物车状态
	public final static String CARTISSTORE = "api/cartIsStore.do";// 获取购物车存酒状态
	public final static String AccessMyWine = "api/shoppingcartIsStore.do";// 购物车存酒状态
	public final static String GetList = "api/ordersSubmitVer2.do";// 结算(确认订单)
	public final static String CANCELORDER = "api/ordersEntryCancel.do";// 取消确认订单
	public final static String NOPAYCANCELORDER = "api/ordersNotPaidCancelVer2.do";// 未付款取消订单
	public final static String ProductList = "api/goodsList.do";// 商品列表
	public final static String GoodsDeatil = "api/goodsDetail.do";// 商品详情
	public final static String MyAttention = "api/goodsAttention.do";// 关注商品列表
	public final static String GetPeopleCenterDate = "api/memberCenterVer2.do";// 个人中心
	public final static String MyOrderList = "api/ordersList.do";// 我的订单
	public final static String OrderListDeatil = "api/ordersDetail.do";// 订单详情
	public final static String BANDLOGIN = "api/memberLoginBindingVer2.do";// 绑定登录
	public final static String NEWLOGIN = "api/memberLoginVer2.do";// 最新登录
	public final static String Baner = "api/bannerList.do";// 横幅图片
	public final static String FIRSTPAGE = "api/indexList.do";// 首页数据
	public final static String Search = "api/hotseekList.do";// 按名称查询具体商品内容
	public final static String BANDPHONE = "api/memberEditMoblie.do";// 修改手机号码
	public final static String BXPHONE = "api/memberEditAlternateMobile.do";// 修改备用手机号码
	public final static String DELETEORDER = "api/ordersDelete.do";// 删除订单
	public final static String ADDPJ = "api/commentsAdd.do";// 添加评价
	public final static String SureList = "api/ordersCheck.do";// 结算(确认订单2)
	public final static String LPCARD = "api/giftcardConvertVer2.do";// 礼品卡兑换
	public final static String IDEARETURN = "api/feedbackAdd.do";// 意见反馈
	public final static String ActivityList = "api/activityList.do";// 活动列表
	public final static String MZTJ = "api/johnstonListVer2.do";// 名庄推荐
	public final static String MZTJDETAIL = "api/goodsJohnstonListVer2.do";// 名庄推荐详情
	public final static String GETWX = "api/ordersWxReqVer2.do";// 获取微信订单orderId
	public final static String GETWXHD = "api/ordersWxPayVer2.do";// 获取微信订单
	public final static String GETZFB = "api/ordersAlipayReqVer2.do";// 获取支付宝
	public final static String GETCITY = "api/chinaRegion.do";// 选省级城市

	public static DisplayImageOptions getSquare_options() {
		return square_options;
	}

	/**
	 * Rebuilds the shared options on each call: images are cached in memory and on disk, the
	 * jiazai drawable is shown while loading, on failure and for an empty URL, bitmaps decode as
	 * ARGB_8888 at 4 bytes per pixel with EXIF orientation applied, and IN_SAMPLE_INT lets the
	 * decoder shrink images by an integer sample factor.
	 */
	public void setSquareOptions() {
		square_options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.jiazai)
				.showImageOnLoading(R.drawable.jiazai)
				.showImageForEmptyUri(R.drawable.jiazai)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * Evaluated once when the class loads, from the external storage root.
	 */
	public static final String NANDPATH = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * The trailing slash lets a log file name be appended directly to this path.
	 */
	public static final String ERRORLOGPATH = NANDPATH + "/iimobDataFiles/errorlog/";// 日志路径

	/**
	 * A static reference to a view, shared across the whole process and null until some code
	 * assigns it.
	 */
	public static TextView tv_showshoppingcartnumber; // 主页小红点

	@Override
	public void onCreate() {
		super.onCreate();

		// The handle is created and registered with the same app id and then kept in api for the
		// life of the process.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");

		// Loading the fonts once here lets every screen reuse the same Typeface objects instead of
		// reading the asset files again.
		typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/huaweixihei.ttf");
		fztypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/fangzhengs.TTF");
		// MODE_PRIVATE keeps this preferences file readable only by this app.
		setting = getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
		// When the key is missing or holds an empty string, memberId keeps its "" default.
		if (!setting.getString(MERMBERID, "").equals("")) {
			memberId = setting.getString(MERMBERID, "");
		}

		// The image loader singleton must be initialised before any image is displayed through it;
		// doing so in Application.onCreate puts it ahead of every activity.
		initImageLoader();// 初始化广告图片
		setSquareOptions();
	}

	public void initImageLoader() {
		// StorageUtils resolves the packageName/Cache folder under a storage root it picks; this
		// folder backs the disk cache configured below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, getPackageName()
				+ "/Cache");

		// Three download threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal
		// priority. The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes, drops the
		// least often used images first and keeps only one decoded size per image. The disk size
		// is 50 * 1024 * 1024 = 52,428,800 bytes. With LIFO, the most recently requested image is
		// loaded first. The timeouts are 5 * 1000 = 5,000 ms to connect and 30 * 1000 = 30,000 ms
		// to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You
																				// can
																				// pass
																				// your
																				// own
																				// memory
																				// cache
																				// implementation
				.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100) // 缓存的文件数量
				.diskCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
																						// (5
																						// s),
																						// readTimeout
																						// (30
																						// s)超时时间
				.build();

		// Only the first configuration takes effect; calling init again on an already initialised
		// ImageLoader is ignored with a warning.
		ImageLoader.getInstance().init(config);

	}
}
