package com.example.winequickdelivery.ope.json;

import android.content.Context;

import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.ChoseSendTime;
import com.example.winequickdelivery.mode.HyMode;
import com.example.winequickdelivery.mode.LogisticsMode;
import com.example.winequickdelivery.mode.MyorderMode;
import com.example.winequickdelivery.mode.OrderListDetailMode;
import com.example.winequickdelivery.mode.ResginMode;
import com.example.winequickdelivery.mode.ShppingCartContentMode;
import com.example.winequickdelivery.mode.SureListMode;
import com.example.winequickdelivery.mode.UpdateResultMode;
import com.example.winequickdelivery.mode.WxPayMode;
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

	private static final int TIMEOUT = 10;// 连接超时(秒)
	private Context context;

	public ServiceJson(Context context) {
		this.context = context;
	}

	// 查版本
	public UpdateResultMode CheckUpdate(String versionName) {
		return read(post(IApplication.UPDATEADDRESS, "version", versionName),
				UpdateResultMode.class);
	}

	// 账户


	// 首页与商品


	// 购物车、结算、订单、支付
	// 购物车: 空购物车的答复 status 为 "0"
	public List<ShppingCartContentMode> getShoppingCartContentDate(String memberId) {
		JSONObject json = post(IApplication.ShoppingCartContent, "memberId", memberId);
		List<ShppingCartContentMode> list = readList(json, "list", ShppingCartContentMode.class);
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
		return read(post(type.equals("1") ? IApplication.GETWX : IApplication.GETWXHD,
				"memberId", memberId, "ordersNum", ordersNum), WxPayMode.class);
	}


	// 钱包、礼券、存酒、地址


	/**
	 * Posts the fields, given as name, value, name, value, ..., to the path. A request that fails
	 * (IOError, SoError, error) or an answer that is not JSON gives status "false" with a message
	 * that says so.
	 */
	private JSONObject post(String path, String... fields) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
		}
		String back = IF_Net.httpRequestPosts(IApplication.IP + path, params, TIMEOUT);
		try {
			return new JSONObject(back);
		} catch (Exception e) {
			JSONObject failed = new JSONObject();
			try {
				failed.put("status", "false");
				failed.put("message", "网络请求失败: " + back);
			} catch (Exception ignored) {
			}
			return failed;
		}
	}

	/**
	 * The answer's list under the key, each element carrying the answer's status and message. A
	 * "false" answer or an empty list gives one element that holds only the status "false" and the
	 * message, so that a screen can always read the first element.
	 */
	private static <T> List<T> readList(JSONObject json, String key, Class<T> type) {
		List<T> list = new ArrayList<T>();
		JSONArray array = json.optJSONArray(key);
		if ("true".equals(json.optString("status")) && array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(read(copyStatus(json, item), type));
				}
			}
		}
		if (list.isEmpty()) {
			JSONObject failed = new JSONObject();
			try {
				failed.put("status", "false");
				failed.put("message", json.optString("message"));
			} catch (Exception ignored) {
			}
			list.add(read(failed, type));
		}
		return list;
	}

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
			T mode = type.newInstance();
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())
							|| json.isNull(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					field.set(mode, value(json.get(field.getName()), field));
				}
			}
			return mode;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + type.getName(), e);
		}
	}

	private static Object value(Object value, Field field) {
		Class<?> type = field.getType();
		if (type == String.class) {
			return String.valueOf(value);
		} else if (type == Float.class || type == float.class) {
			return Float.valueOf(String.valueOf(value));
		} else if (type == Double.class || type == double.class) {
			return Double.valueOf(String.valueOf(value));
		} else if (type == Integer.class || type == int.class) {
			return Integer.valueOf(String.valueOf(value));
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(String.valueOf(value));
		} else if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(String.valueOf(value));
		} else if (List.class.isAssignableFrom(type)) {
			Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType())
					.getActualTypeArguments()[0];
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				Object element = array.opt(i);
				list.add(element instanceof JSONObject ? read((JSONObject) element, item)
						: String.valueOf(element));
			}
			return list;
		}
		return read((JSONObject) value, type);
	}
}
