/*
 * Sends the shop's requests and turns their JSON answers into Mode objects. Each public method
 * names its form fields and hands them to post, or hands a full WeChat URL to get. Both go through
 * answer, which turns a failed request, or a reply that is not a JSON object, into an object with
 * status "false" instead of an exception. read then fills a new Mode from same-named keys by
 * reflection, recursing into nested objects and lists, and readList wraps list answers so that the
 * result is never empty. Several methods return only the status text and drop the message.
 */
package com.example.winequickdelivery.ope.json;

import android.content.Context;
import android.net.Uri;

import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.ChoseSendTime;
import com.example.winequickdelivery.mode.CityMode;
import com.example.winequickdelivery.mode.FirstDateMode;
import com.example.winequickdelivery.mode.GetPeopleCenterMode;
import com.example.winequickdelivery.mode.GiftcertiFicateMode;
import com.example.winequickdelivery.mode.GoodsFollowMode;
import com.example.winequickdelivery.mode.GoodsShareMode;
import com.example.winequickdelivery.mode.HotSearchMode;
import com.example.winequickdelivery.mode.HyMode;
import com.example.winequickdelivery.mode.IntegralShoppingMode;
import com.example.winequickdelivery.mode.LoginMode;
import com.example.winequickdelivery.mode.LogisticsMode;
import com.example.winequickdelivery.mode.LpCardMode;
import com.example.winequickdelivery.mode.MemberLevelMode;
import com.example.winequickdelivery.mode.MyAdminMode;
import com.example.winequickdelivery.mode.MySaveWineMode;
import com.example.winequickdelivery.mode.MyorderMode;
import com.example.winequickdelivery.mode.MzDetailMode;
import com.example.winequickdelivery.mode.Mz_ListMode;
import com.example.winequickdelivery.mode.OrderListDetailMode;
import com.example.winequickdelivery.mode.ProductListMode;
import com.example.winequickdelivery.mode.RechargeCenterMode;
import com.example.winequickdelivery.mode.ResginMode;
import com.example.winequickdelivery.mode.SelectAddessMode;
import com.example.winequickdelivery.mode.SendGiftCertificateMode;
import com.example.winequickdelivery.mode.ShareGiftMode;
import com.example.winequickdelivery.mode.ShoppingCartAddMode;
import com.example.winequickdelivery.mode.ShoppingCartNumberMode;
import com.example.winequickdelivery.mode.ShppingCartContentMode;
import com.example.winequickdelivery.mode.SureListMode;
import com.example.winequickdelivery.mode.Today_Pre;
import com.example.winequickdelivery.mode.UpdateResultMode;
import com.example.winequickdelivery.mode.WeiXinLoginMode;
import com.example.winequickdelivery.mode.WeiXinPeopleMode;
import com.example.winequickdelivery.mode.WxPayMode;
import com.example.winequickdelivery.mode.XSQG_Mode;
import com.example.winequickdelivery.mode.YeMode;
import com.example.winequickdelivery.mode.inteShopConvertMode;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.net.IF_Net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口数据: posts form fields to the shop API (IApplication.IP + the path constants) and reads its
 * JSON answers into the Modes. Every answer holds status and message; its other keys are the Mode's
 * field names, lists as arrays of objects.
 */
public class ServiceJson {

	/**
	 * Only post passes this to IF_Net; get calls httpRequestGet without a timeout argument.
	 */
	private static final int TIMEOUT = 10;// 连接超时(秒)
	private Context context;

	public ServiceJson(Context context) {
		this.context = context;
	}

	// 查版本
	public UpdateResultMode CheckUpdate(String versionName) {
		// A failed request also gives status "false", so by status alone a network error looks
		// like no newer version; only the message differs.
		return read(post(IApplication.UPDATEADDRESS, "version", versionName),
				UpdateResultMode.class);
	}

	// 账户
	public LoginMode Login(String mobile, String pswd, String openid, String qqopenid,
			String memberName, String pic) {
		// post sends null arguments as empty fields, so a phone login can pass null for openid and
		// qqopenid, and a WeChat or QQ login can pass null for the password.
		return read(post(IApplication.NEWLOGIN, "mobile", mobile, "pswd", pswd, "openid", openid,
				"qqopenid", qqopenid, "name", memberName, "pic", pic), LoginMode.class);
	}

	public LoginMode bandLogin(String mobile, String pswd, String openid, String qqopenid,
			String memberName, String pic) {
		// Sends exactly Login's fields; only the path, BANDLOGIN, differs.
		return read(post(IApplication.BANDLOGIN, "mobile", mobile, "pswd", pswd, "openid", openid,
				"qqopenid", qqopenid, "name", memberName, "pic", pic), LoginMode.class);
	}

	public ResginMode register(String mobile, String code, String pswd, String openid,
			String qqopenid, String memberName, String pic, String shareCode) {
		// shareCode is sent with the other fields and goes out empty when it is null.
		return read(post(IApplication.REGISTER, "mobile", mobile, "code", code, "pswd", pswd,
				"openid", openid, "qqopenid", qqopenid, "name", memberName, "pic", pic,
				"shareCode", shareCode), ResginMode.class);
	}

	// 短信验证码
	public ResginMode getYzm(String mobile) {
		return read(post(IApplication.MOBILEYZM, "mobile", mobile), ResginMode.class);
	}

	// 微信登录: 换取access_token
	public WeiXinLoginMode sendGETRequest(String urlPath, Map<String, String> paramsValue) {
		// urlPath is a full WeChat URL, not a path under IApplication.IP. get adds paramsValue as
		// query parameters and supplies a status, so the mode's status is set the way it is for
		// the shop's answers.
		return read(get(urlPath, paramsValue), WeiXinLoginMode.class);
	}

	// 微信登录: 用户信息
	public WeiXinPeopleMode sendGETRequestUser(String urlPath, Map<String, String> paramsValue) {
		// Goes through the same get as sendGETRequest; only the Mode it fills differs.
		return read(get(urlPath, paramsValue), WeiXinPeopleMode.class);
	}

	public String UpdateName(String memberId, String name) {
		// Returns only the status text: "false" for a failed request, or "" if the answer has no
		// status key. The message is dropped.
		return post(IApplication.UPDATENAME, "memberId", memberId, "name", name).optString("status");
	}

	public BaseMode updateUserName(String memberId, String realName) {
		// The profile updates read into a plain BaseMode, so only BaseMode's fields survive from
		// the answer.
		return read(post(IApplication.UPDATEUSERNAME, "memberId", memberId, "realName", realName),
				BaseMode.class);
	}

	public BaseMode updateUserSex(String memberId, String sex) {
		return read(post(IApplication.UPDATEUSERSEX, "memberId", memberId, "sex", sex),
				BaseMode.class);
	}

	public BaseMode updateUserBir(String memberId, String birthday) {
		return read(post(IApplication.UPDATEUSERBIRTH, "memberId", memberId, "birthday", birthday),
				BaseMode.class);
	}

	public BaseMode UpdatePwd(String memberId, String oldPswd, String pswd) {
		// post sends both passwords exactly as given; nothing in this class hashes them.
		return read(post(IApplication.UPDATEPWD, "memberId", memberId, "oldPswd", oldPswd, "pswd",
				pswd), BaseMode.class);
	}

	// 找回登录密码
	public ResginMode findpwd(String mobile, String code, String pswd) {
		return read(post(IApplication.FINDPWD, "mobile", mobile, "code", code, "pswd", pswd),
				ResginMode.class);
	}

	public ResginMode bandphone(String memberId, String mobile, String code, String pswd) {
		return read(post(IApplication.BANDPHONE, "memberId", memberId, "mobile", mobile, "code",
				code, "pswd", pswd), ResginMode.class);
	}

	public BaseMode bxphone(String memberId, String alternateMobile) {
		return read(post(IApplication.BXPHONE, "memberId", memberId, "alternateMobile",
				alternateMobile), BaseMode.class);
	}

	// 设置("0", 无原密码)或修改("1")支付密码
	public String SetTakeMoneyPwd(String memberId, String oldPayPswd, String payPswd, String type) {
		// For type "0" the caller can pass null as oldPayPswd, because post turns it into an empty
		// field.
		return post(IApplication.SETTAKEMONEYPWD, "memberId", memberId, "oldPayPswd", oldPayPswd,
				"payPswd", payPswd, "type", type).optString("status");
	}

	public ResginMode findpaypwd(String mobile, String code, String payPswd) {
		return read(post(IApplication.FINDPAYPWD, "mobile", mobile, "code", code, "payPswd",
				payPswd), ResginMode.class);
	}

	public GetPeopleCenterMode GetPeopleCenterDate(String memberId) {
		return read(post(IApplication.GetPeopleCenterDate, "memberId", memberId),
				GetPeopleCenterMode.class);
	}

	public MemberLevelMode GetMemberLevelDate(String memberId) {
		return read(post(IApplication.MemberLevel, "memberId", memberId), MemberLevelMode.class);
	}

	public MyAdminMode getMyAdminDate(String memberId) {
		return read(post(IApplication.LOOKMYADMINS, "memberId", memberId), MyAdminMode.class);
	}

	public ShareGiftMode getShareGiftData(String memberId) {
		return read(post(IApplication.SHAREGIFT, "memberId", memberId), ShareGiftMode.class);
	}

	// 意见反馈
	public BaseMode ideareturn(String memberId, String content, String kind) {
		return read(post(IApplication.IDEARETURN, "memberId", memberId, "content", content, "kind",
				kind), BaseMode.class);
	}


	// 首页与商品
	// 首页数据
	public FirstDateMode getFirstPageInterface() {
		// post with no field pairs sends an empty form to the path.
		return read(post(IApplication.FIRSTPAGE), FirstDateMode.class);
	}

	// 首页加载更多: 没有更多时是空列表
	public List<Today_Pre> getmoredate(String max, String page) {
		JSONObject json = post(IApplication.TODAYMOREDATE, "max", max, "page", page);
		// Only a "true" answer goes to readList. If that answer's list is missing or empty,
		// readList still adds its single status "false" element. Callers therefore get an empty
		// list on failure, but never an empty list on success.
		return "true".equals(json.optString("status")) ? readList(json, "list", Today_Pre.class)
				: new ArrayList<Today_Pre>();
	}

	// 商品列表
	public List<ProductListMode> getProductListDate(String infoType, String tagType,
			String minPrice, String maxPrice, String keyword, String synthesisSort,
			String priceSort, String moodsSort, String page, String max, String memberId,
			String activityId, String isRecommend) {
		// The thirteen arguments go out as thirteen form fields, and nulls become empty strings,
		// so unused filters can be passed as null. The result always has at least one element, and
		// a failure is one element whose status is "false".
		return readList(post(IApplication.ProductList, "infoType", infoType, "tagType", tagType,
				"minPrice", minPrice, "maxPrice", maxPrice, "keyword", keyword, "synthesisSort",
				synthesisSort, "priceSort", priceSort, "moodsSort", moodsSort, "page", page, "max",
				max, "memberId", memberId, "activityId", activityId, "isRecommend", isRecommend),
				"list", ProductListMode.class);
	}

	// 热搜
	public List<HotSearchMode> getHotSearchDate() {
		return readList(post(IApplication.HOTSRERCH), "list", HotSearchMode.class);
	}

	// 关注状态
	public GoodsFollowMode getGoodsFollow(String memberId, String goodsId) {
		return read(post(IApplication.GOODSFOLLOW, "memberId", memberId, "goodsId", goodsId),
				GoodsFollowMode.class);
	}

	// 关注或取消关注
	public GoodsFollowMode getGoodsFollowNo(String memberId, String goodsId) {
		// Sends the same fields as getGoodsFollow, to GOODSFOLLOWNO instead.
		return read(post(IApplication.GOODSFOLLOWNO, "memberId", memberId, "goodsId", goodsId),
				GoodsFollowMode.class);
	}

	// 分享内容
	public GoodsShareMode goodsShare(String goodsId) {
		return read(post(IApplication.GOODSSHARE, "goodsId", goodsId), GoodsShareMode.class);
	}

	// 购物车商品数量
	public ShoppingCartNumberMode ShopCartNumber(String memberId) {
		return read(post(IApplication.ShoppingCartNumber, "memberId", memberId),
				ShoppingCartNumberMode.class);
	}

	// 加入购物车
	public ShoppingCartAddMode ShopCartAdd(String memberId, String goodsId) {
		return read(post(IApplication.ShoppingCartAdd, "memberId", memberId, "goodsId", goodsId),
				ShoppingCartAddMode.class);
	}

	// 关注的商品
	public List<ProductListMode> getMyAttentionDate(String memberId) {
		return readList(post(IApplication.MyAttention, "memberId", memberId), "list",
				ProductListMode.class);
	}

	// 活动商品(限时抢购、整箱特卖)
	public XSQG_Mode xsqg(String supertype, String subtype, String activityId, String max,
			String page) {
		return read(post(IApplication.ACVITITYLIST, "supertype", supertype, "subtype", subtype,
				"activityId", activityId, "max", max, "page", page), XSQG_Mode.class);
	}

	// 名庄
	public Mz_ListMode getmzlist(String page, String max) {
		return read(post(IApplication.MZTJ, "page", page, "max", max), Mz_ListMode.class);
	}

	// 名庄的商品
	public MzDetailMode getmzdetail(String page, String max, String johnstonId, String app) {
		return read(post(IApplication.MZTJDETAIL, "page", page, "max", max, "johnstonId",
				johnstonId, "app", app), MzDetailMode.class);
	}

	// 积分商城
	public List<IntegralShoppingMode> getIntegralShoppingDate(String memberId) {
		return readList(post(IApplication.IntegralShopping, "memberId", memberId), "list",
				IntegralShoppingMode.class);
	}

	// 积分兑换
	public inteShopConvertMode inteShopConvert(String memberId, String bonusTypeId,
			String inteshopId) {
		return read(post(IApplication.INTESHOPCONVER, "memberId", memberId, "bonusTypeId",
				bonusTypeId, "inteshopId", inteshopId), inteShopConvertMode.class);
	}


	// 购物车、结算、订单、支付
	// 购物车: 空购物车的答复 status 为 "0"
	public List<ShppingCartContentMode> getShoppingCartContentDate(String memberId) {
		JSONObject json = post(IApplication.ShoppingCartContent, "memberId", memberId);
		List<ShppingCartContentMode> list = readList(json, "list", ShppingCartContentMode.class);
		// A status "0" is not "true", so readList has already returned its single failure element
		// with status "false". Overwriting it with "0" lets the screen tell an empty cart from a
		// failed request. get(0) is safe because readList never returns an empty list.
		if ("0".equals(json.optString("status"))) {
			list.get(0).setStatus("0");
		}
		return list;
	}

	// 改数量: type "1" 加, "2" 减
	public BaseMode ShopCartNumberEdit(String memberId, String goodsId, String goodsNum,
			String type) {
		return read(post(IApplication.ShoppingCartEdit, "memberId", memberId, "goodsId", goodsId,
				"goodsNum", goodsNum, "type", type), BaseMode.class);
	}

	// 选中或取消: isSelectAll "1" 为全部商品, 否则为 goodsId 那一行; 返回 status
	public String ShopCartState(String memberId, String goodsId, String isSelectAll,
			String isSelect) {
		// Returns the status text only; the answer's message and any other keys are dropped.
		return post(IApplication.ShoppingCartState, "memberId", memberId, "goodsId", goodsId,
				"isSelectAll", isSelectAll, "isSelect", isSelect).optString("status");
	}

	// 删除: cartId 为逗号分隔的行, isDeleteAll "1" 删除全部
	public BaseMode deleteShopCartGoods(String memberId, String cartId, String isDeleteAll) {
		return read(post(IApplication.ShoppingCartDELETE, "memberId", memberId, "cartId", cartId,
				"isDeleteAll", isDeleteAll), BaseMode.class);
	}

	// 结算: 选中的商品、总价与默认地址
	public SureListMode getSureListDate(String memberId) {
		return read(post(IApplication.SureList, "memberId", memberId), SureListMode.class);
	}

	// 送达时段
	public List<ChoseSendTime> getsendtime() {
		return readList(post(IApplication.CHOSEENDTIME), "list", ChoseSendTime.class);
	}

	// 配送方式的运费 (isSpecialCar: 1快递 2专车 3自提), 并检查礼券
	public LogisticsMode logios(String memberId, String siteId, String isSpecialCar,
			String bonusId) {
		return read(post(IApplication.LOGISTICSPAY, "memberId", memberId, "siteId", siteId,
				"isSpecialCar", isSpecialCar, "bonusId", bonusId), LogisticsMode.class);
	}

	// 提交订单
	public ordersubmitMode orderSubmit(String memberId, String siteId, String bonusId,
			String isInvoice, String invoiceTitle, String invoiceContent, String payType,
			String logisticsId, String deliveryTime, String invoiceAmount, String version) {
		return read(post(IApplication.GetList, "memberId", memberId, "siteId", siteId, "bonusId",
				bonusId, "isInvoice", isInvoice, "invoiceTitle", invoiceTitle, "invoiceContent",
				invoiceContent, "payType", payType, "logisticsId", logisticsId, "deliveryTime",
				deliveryTime, "invoiceAmount", invoiceAmount, "version", version),
				ordersubmitMode.class);
	}

	// 余额支付
	public BaseMode adminPay(String memberId, String ordersId, String payPswd) {
		return read(post(IApplication.ADMINPAY, "memberId", memberId, "ordersId", ordersId,
				"payPswd", payPswd), BaseMode.class);
	}

	// 补差额的充值单
	public SureListMode getTakeMoneyOrderNoRechargeId(String memberId, String money) {
		// Uses the same path as getTakeMoneyOrder, but sends a money amount in place of a
		// rechargeId.
		return read(post(IApplication.SETTAKEMONEYORDER, "memberId", memberId, "money", money),
				SureListMode.class);
	}

	// 我的订单, 新的在前
	public List<MyorderMode> getMyOrderDate(String memberId, String page, String max) {
		return readList(post(IApplication.MyOrderList, "memberId", memberId, "page", page, "max",
				max), "list", MyorderMode.class);
	}

	// 订单详情
	public OrderListDetailMode getMyOrderListDetailDate(String ordersId) {
		return read(post(IApplication.OrderListDeatil, "ordersId", ordersId),
				OrderListDetailMode.class);
	}

	// 已付款订单申请退单
	public ResginMode CancelOrder(String memberId, String ordersId, String remark) {
		return read(post(IApplication.CANCELORDER, "memberId", memberId, "ordersId", ordersId,
				"remark", remark), ResginMode.class);
	}

	// 取消未付款订单
	public ResginMode NoPayCancelOrder(String memberId, String ordersId) {
		return read(post(IApplication.NOPAYCANCELORDER, "memberId", memberId, "ordersId",
				ordersId), ResginMode.class);
	}

	// 删除已完成或已取消的订单
	public ResginMode DeleteOrder(String memberId, String ordersId) {
		return read(post(IApplication.DELETEORDER, "memberId", memberId, "ordersId", ordersId),
				ResginMode.class);
	}

	// 评价标签
	public List<HyMode> gethylist() {
		return readList(post(IApplication.HSLIST), "list", HyMode.class);
	}

	// 评价订单的一件商品: 标签、标签id (以 | 分隔) 与服务、物流、商品星级
	public BaseMode pj(String memberId, String goodsId, String ordersNum, String content,
			String clauseIds, String serviceStar, String logisticsStar, String goodsStar) {
		return read(post(IApplication.ADDPJ, "memberId", memberId, "goodsId", goodsId,
				"ordersNum", ordersNum, "content", content, "clauseIds", clauseIds, "serviceStar",
				serviceStar, "logisticsStar", logisticsStar, "goodsStar", goodsStar),
				BaseMode.class);
	}

	// 微信支付请求: type "1" 订单, "2" 充值单
	public WxPayMode getWxPayReq(String memberId, String ordersNum, String type) {
		// Any type other than "1", not only "2", goes to GETWXHD. type must not be null, because
		// equals is called on it before any request is made.
		return read(post(type.equals("1") ? IApplication.GETWX : IApplication.GETWXHD,
				"memberId", memberId, "ordersNum", ordersNum), WxPayMode.class);
	}


	// 钱包、礼券、存酒、地址
	// 充值方案
	public List<RechargeCenterMode> getRechargeCenterDate(String memberId) {
		return readList(post(IApplication.RECHARGECENTER, "memberId", memberId), "list",
				RechargeCenterMode.class);
	}

	// 按充值方案生成充值订单
	public SureListMode getTakeMoneyOrder(String memberId, String rechargeId) {
		// Uses the same path as getTakeMoneyOrderNoRechargeId, but sends a rechargeId in place of
		// money.
		return read(post(IApplication.SETTAKEMONEYORDER, "memberId", memberId, "rechargeId",
				rechargeId), SureListMode.class);
	}

	// 余额记录
	public List<YeMode> getye(String memberId, String page, String max) {
		return readList(post(IApplication.SELECTYUE, "memberId", memberId, "page", page, "max", max),
				"list", YeMode.class);
	}

	// 我的礼券: shoppingcard 0普通礼券 1购物卡, isIndate 1未过期 2已过期
	public List<GiftcertiFicateMode> getMygiftCertificateDate(String memberId, String shoppingcard,
			String isIndate, String page, String max) {
		return readList(post(IApplication.GiftcertiFicate, "memberId", memberId, "shoppingcard",
				shoppingcard, "isIndate", isIndate, "page", page, "max", max), "list",
				GiftcertiFicateMode.class);
	}

	// 可赠送的礼券种类
	public List<SendGiftCertificateMode> sendGiftCertificate() {
		return readList(post(IApplication.YWYGETLIQUAN), "list", SendGiftCertificateMode.class);
	}

	// 赠送礼券给会员号或手机号
	public BaseMode snedliquan(String memberId, String bonusTypeId, String mobile) {
		return read(post(IApplication.YWYSENDLIQUAN, "memberId", memberId, "bonusTypeId",
				bonusTypeId, "mobile", mobile), BaseMode.class);
	}

	// 礼品卡兑换
	public BaseMode giftcard(String memberId, String cardNum, String pswd) {
		return read(post(IApplication.LPCARD, "memberId", memberId, "cardNum", cardNum, "pswd",
				pswd), BaseMode.class);
	}

	// 礼品卡说明
	public List<LpCardMode> looklpintro() {
		return readList(post(IApplication.LPCARDINTRODUCE), "list", LpCardMode.class);
	}

	// 我的存酒
	public List<MySaveWineMode> getMySaveWineDate(String memberId) {
		return readList(post(IApplication.MySaveWine, "memberId", memberId), "list",
				MySaveWineMode.class);
	}

	// 提酒申请: storeId 与 goodsNum 为逗号分隔的对应列表
	public String SendWine(String memberId, String storeId, String goodsNum, String siteId) {
		// Returns the status text only, as deleteAddress, AddAddress and editAddress do.
		return post(IApplication.SENDWINE, "memberId", memberId, "storeId", storeId, "goodsNum",
				goodsNum, "siteId", siteId).optString("status");
	}

	// 收货地址
	public List<SelectAddessMode> selectAddress(String memberId) {
		return readList(post(IApplication.SELECTADDRESS, "memberId", memberId), "list",
				SelectAddessMode.class);
	}

	public String deleteAddress(String receiptsiteId) {
		return post(IApplication.DELETEADDRESS, "receiptsiteId", receiptsiteId).optString("status");
	}

	public String AddAddress(String memberId, String siteName, String province, String city,
			String district, String consignee, String phone, String isDefault, String latitude,
			String longitude, String title, String alternateMobile, String detailedAdds) {
		// latitude and longitude travel as text fields like the rest.
		return post(IApplication.ADDADDRESS, "memberId", memberId, "siteName", siteName, "province",
				province, "city", city, "district", district, "consignee", consignee, "phone", phone,
				"isDefault", isDefault, "latitude", latitude, "longitude", longitude, "title", title,
				"alternateMobile", alternateMobile, "detailedAdds", detailedAdds).optString("status");
	}

	public String editAddress(String memberId, String receiptsiteId, String siteName,
			String province, String city, String district, String consignee, String phone,
			String isDefault, String latitude, String longitude, String title,
			String alternateMobile, String detailedAdds) {
		// Sends the same fields as AddAddress plus receiptsiteId, which picks the address to
		// change.
		return post(IApplication.EDITADDRESS, "memberId", memberId, "receiptsiteId", receiptsiteId,
				"siteName", siteName, "province", province, "city", city, "district", district,
				"consignee", consignee, "phone", phone, "isDefault", isDefault, "latitude", latitude,
				"longitude", longitude, "title", title, "alternateMobile", alternateMobile,
				"detailedAdds", detailedAdds).optString("status");
	}

	// 省市区
	public CityMode getCity() {
		return read(post(IApplication.GETCITY), CityMode.class);
	}


	/**
	 * Posts the fields, given as name, value, name, value, ..., to the path. A request that fails
	 * (IOError, SoError, error) or an answer that is not JSON gives status "false" with a message
	 * that says so.
	 */
	private JSONObject post(String path, String... fields) {
		// A name given twice keeps its last value, because HashMap.put replaces the earlier one.
		Map<String, String> params = new HashMap<String, String>();
		// The loop stops at the last full pair, so a trailing name without a value is dropped. For
		// example, three fields send only the first pair: at i = 2 the test 3 < 3 fails.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			// A null value is sent as "", so every listed name still reaches the server.
			params.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
		}
		return answer(IF_Net.httpRequestPosts(IApplication.IP + path, params, TIMEOUT));
	}

	/**
	 * A GET of WeChat's own sign-in API (not the shop's): the url with the params. Its answers carry
	 * no status; one that holds errcode failed and gives status "false" with its errmsg, as a
	 * request that fails does.
	 */
	private JSONObject get(String url, Map<String, String> params) {
		// Uri.Builder.appendQueryParameter encodes each key and value into the query string.
		Uri.Builder uri = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : params.entrySet()) {
			uri.appendQueryParameter(param.getKey(), param.getValue());
		}
		JSONObject json = answer(IF_Net.httpRequestGet(uri.build().toString()));
		try {
			// WeChat's answers carry no status key. One with errcode becomes "false", any other
			// becomes "true", and errmsg (or "" if absent) becomes the message. An object from
			// answer's failure path already has status "false" and is left as it is.
			if (!json.has("status")) {
				json.put("status", json.has("errcode") ? "false" : "true");
				json.put("message", json.optString("errmsg"));
			}
		} catch (Exception ignored) {
		}
		return json;
	}

	/**
	 * The answer's JSON. A request that failed (IOError, SoError, error, nothing) or an answer that
	 * is not JSON gives status "false" with a message that says so.
	 */
	private static JSONObject answer(String back) {
		try {
			// Text that is not a JSON object, such as a JSON array or a plain error word from
			// IF_Net, makes this throw and ends in failed.
			return new JSONObject(back);
		} catch (Exception e) {
			// The raw reply text is kept in the message after the prefix.
			return failed("网络请求失败: " + back);
		}
	}

	/** An answer with status "false" and the message. */
	private static JSONObject failed(String message) {
		JSONObject failed = new JSONObject();
		try {
			// status is the text "false", so a check like "true".equals(status) treats it as a
			// failure.
			failed.put("status", "false");
			failed.put("message", message);
		} catch (Exception ignored) {
		}
		return failed;
	}

	/**
	 * The answer's list under the key, each element carrying the answer's status and message. A
	 * "false" answer or an empty list gives one element that holds only the status "false" and the
	 * message, so that a screen can always read the first element.
	 */
	private static <T> List<T> readList(JSONObject json, String key, Class<T> type) {
		List<T> list = new ArrayList<T>();
		JSONArray array = json.optJSONArray(key);
		// Items are read only from a "true" answer; with any other status, the array is ignored
		// even if it is present.
		if ("true".equals(json.optString("status")) && array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Array entries that are not objects, such as numbers, strings or nulls, are
				// skipped and not counted.
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					// copyStatus first puts the outer status and message into each item, so every
					// element carries the answer's status.
					list.add(read(copyStatus(json, item), type));
				}
			}
		}
		// The list is empty for a non-"true" status, a missing key, an empty array, or an array
		// with no objects. For example, a status "0" answer with message M gives one element with
		// status "false" and message M.
		if (list.isEmpty()) {
			list.add(read(failed(json.optString("message")), type));
		}
		return list;
	}

	/**
	 * Changes and returns the item object itself. A status or message the item already has is
	 * kept.
	 */
	private static JSONObject copyStatus(JSONObject from, JSONObject to) {
		try {
			if (!to.has("status")) {
				to.put("status", from.optString("status"));
			}
			if (!to.has("message")) {
				to.put("message", from.optString("message"));
			}
		} catch (Exception ignored) {
		}
		return to;
	}

	/**
	 * A new Mode of the type whose fields, its superclasses' included, are set from the answer's
	 * keys of the same name: text as it comes, numbers parsed, lists from arrays, other Modes from
	 * objects. A key the answer lacks leaves its field as it starts.
	 */
	private static <T> T read(JSONObject json, Class<T> type) {
		try {
			// newInstance needs a no-argument constructor. The field initializers, such as
			// WeiXinLoginMode's empty strings, give the values that a missing key leaves in place.
			T mode = type.newInstance();
			// The walk stops before Object, so BaseMode's fields are filled for every subclass. A
			// subclass field that shares a name with a superclass field is set too, both from the
			// same key.
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// Static fields such as serialVersionUID are skipped. A JSON null counts as
					// missing, so the field keeps its starting value.
					if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())
							|| json.isNull(field.getName())) {
						continue;
					}
					// This lets private fields be set even though most Modes here offer no
					// setters.
					field.setAccessible(true);
					field.set(mode, value(json.get(field.getName()), field));
				}
			}
			return mode;
		} catch (Exception e) {
			// A reflection or parse failure escapes as IllegalArgumentException from the public
			// method. Examples are a number that does not parse or a key whose JSON type does not
			// fit the field. Network failures, by contrast, come back as status "false".
			throw new IllegalArgumentException("cannot read " + type.getName(), e);
		}
	}

	private static Object value(Object value, Field field) {
		Class<?> type = field.getType();
		if (type == String.class) {
			// JSON numbers and booleans become text: 3 becomes "3", 12.50 parsed as a double
			// becomes "12.5", and true becomes "true". A nested object or array becomes its JSON
			// text.
			return String.valueOf(value);
		} else if (type == Float.class || type == float.class) {
			// Numbers go through their text, so "3" and 3 both parse. But "3.0" in an int or long
			// field throws NumberFormatException, which read turns into IllegalArgumentException.
			return Float.valueOf(String.valueOf(value));
		} else if (type == Double.class || type == double.class) {
			return Double.valueOf(String.valueOf(value));
		} else if (type == Integer.class || type == int.class) {
			return Integer.valueOf(String.valueOf(value));
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(String.valueOf(value));
		} else if (type == Boolean.class || type == boolean.class) {
			// Only the text "true", in any case, gives true; "1" or "yes" give false.
			return Boolean.valueOf(String.valueOf(value));
		} else if (List.class.isAssignableFrom(type)) {
			// The element class comes from the field's declared generic type, so a List field must
			// be declared with a type argument. A raw List fails this ParameterizedType cast.
			Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType())
					.getActualTypeArguments()[0];
			// A value under a List field that is not a JSON array throws ClassCastException here.
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				Object element = array.opt(i);
				// Object elements become instances of the element class. Any other element becomes
				// its text, so a JSON null element becomes "null".
				list.add(element instanceof JSONObject ? read((JSONObject) element, item)
						: String.valueOf(element));
			}
			return list;
		}
		// Any other field type is treated as a nested Mode read recursively. A value that is not a
		// JSON object throws ClassCastException, which read wraps.
		return read((JSONObject) value, type);
	}
}
