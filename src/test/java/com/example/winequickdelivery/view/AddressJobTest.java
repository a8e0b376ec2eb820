/*
 * Walks the delivery-address screens as a logged-in member and checks the server's addresses table
 * after each step. TakeDeliveryAddress lists the addresses, AddNewAddress and EditAddress write
 * them, and AddMapAddress picks a place. The static TakeDeliveryAddress.strjson holds the region
 * table that the add screen waits on. The first test empties it and removes the seeded regions to
 * make EditAddress fail, then restores the seed. openList sets IApplication.ischoseaddress before
 * building the list, as checkout does, and in that mode a row tap returns the address as the
 * list's result.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyAddressItem;
import com.example.winequickdelivery.custom.NoAddressDialog;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses. */
public class AddressJobTest extends ShopTestCase {

	private String memberId;

	@Before
	public void logIn() throws Exception {
		// Each test starts logged in, and memberId is how the addresses table rows of this member
		// are found.
		memberId = login().getString("memberId");
	}

	/** Checkout's way in: SureList opens the list to choose an address. */
	private ActivityController<TakeDeliveryAddress> openList() {
		// Set before setup so the list is built in the choosing mode that SureList opens it in.
		IApplication.ischoseaddress = true;
		return Robolectric.buildActivity(TakeDeliveryAddress.class).setup();
	}

	/** The list's rows, once it has loaded them. */
	private static LinearLayout rows(TakeDeliveryAddress list, int count) {
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.ly);
		// Waits for exactly count children rather than any, so a reload that has not yet replaced
		// its rows does not pass early.
		idleUntil(() -> rows.getChildCount() == count);
		return rows;
	}

	@Test
	public void addChooseEditAndDeleteAnAddress() throws Exception {
		ActivityController<TakeDeliveryAddress> controller = openList();
		TakeDeliveryAddress list = controller.get();
		// A new member has no addresses, so this toast comes first.
		idleUntil(() -> "暂无收货地址".equals(ShadowToast.getTextOfLatestToast()));
		list.findViewById(R.id.btn_add).performClick();
		AddNewAddress add = next(list, AddNewAddress.class);
		// The city dialog needs the region table in strjson before it can offer a choice.
		idleUntil(() -> !TakeDeliveryAddress.strjson.isEmpty());

		((EditText) add.findViewById(R.id.edit_name)).setText("张三");
		add.findViewById(R.id.edit_chose).performClick();
		Dialog city = ShadowDialog.getLatestDialog();
		// Confirms the dialog's default selection, which must fill in 广东省深圳市南山区.
		city.findViewById(R.id.btn_sure).performClick();
		assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.edit_chose)).getText().toString());
		idleUntil(() -> true);

		add.findViewById(R.id.edit_address).performClick();
		AddMapAddress map = next(add, AddMapAddress.class);
		// The map screen opens with a NoAddressDialog and is centred near latitude 22.518, within
		// 0.001.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NoAddressDialog);
		assertEquals(22.518, ((MapView) map.findViewById(R.id.mapview)).getMap().getMapCenter().getLatitude(), 0.001);
		ListView places = (ListView) map.findViewById(R.id.lv_suggestions);
		idleUntil(() -> places.getAdapter().getCount() == 1);// 地图停在地址上, 列出附近的地方
		// Tapping tv_ly and typing 公园 switches from nearby places to a keyword search, which lists
		// two places.
		map.findViewById(R.id.tv_ly).performClick();
		((EditText) map.findViewById(R.id.et_suggestion)).setText("公园");
		idleUntil(() -> places.getAdapter().getCount() == 2);
		// Picking a place finishes the map screen with a result. receiveResult hands that result
		// to the add screen by hand, because separately built activities do not pass results to
		// each other here.
		places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
		assertTrue(map.isFinishing());
		shadowOf(add).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("深圳湾公园", ((TextView) add.findViewById(R.id.edit_address)).getText().toString());

		((EditText) add.findViewById(R.id.edit_number)).setText("13912345678");
		add.findViewById(R.id.btn_add).performClick();
		// The screen finishes only after the save, so the server row can be looked up by memberId
		// right after.
		idleUntil(add::isFinishing);
		JSONObject site = shop.find("addresses", "memberId", memberId);
		assertEquals("张三", site.getString("consignee"));
		assertEquals("南山区", site.getString("district"));
		// The first address of a member is stored as the default, which the list then labels 默认地址.
		assertEquals("1", site.getString("isDefault"));

		// Pausing and resuming the list is what makes it show the saved row.
		controller.pause().resume();
		MyAddressItem row = (MyAddressItem) rows(list, 1).getChildAt(0);
		assertEquals("默认地址", ((TextView) row.findViewById(R.id.tv_mr)).getText().toString());
		// Emptying strjson and removing "regions" from the seed makes the edit screen's region
		// load fail. The screen must then finish with strjson still empty, and the regions are put
		// back before the second try.
		TakeDeliveryAddress.strjson = "";
		Object regions = shop.seed().remove("regions");// 城市表载入失败
		row.getTv_edit().performClick();
		EditAddress failed = next(list, EditAddress.class);
		idleUntil(failed::isFinishing);
		shop.seed().put("regions", regions);
		assertEquals("", TakeDeliveryAddress.strjson);
		row.getTv_edit().performClick();
		EditAddress edit = next(list, EditAddress.class);
		((EditText) edit.findViewById(R.id.edit_name)).setText("李四");
		edit.findViewById(R.id.btn_add).performClick();
		idleUntil(edit::isFinishing);
		// site is the table's own JSONObject, so a server edit made in place shows through it
		// without a new lookup.
		assertEquals("李四", site.getString("consignee"));

		controller.pause().resume();
		LinearLayout rows = rows(list, 1);
		// The row count is 1 both before and after the reload, so the wait is on the name text
		// instead.
		idleUntil(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals("李四"));
		row = (MyAddressItem) rows.getChildAt(0);
		row.performClick();
		// In choosing mode, a row tap sets result code 3 and puts the site id and consignee into
		// the result intent.
		assertEquals(3, shadowOf(list).getResultCode());
		assertEquals(site.getString("receiptsiteId"), shadowOf(list).getResultIntent().getStringExtra("siteid"));
		assertEquals("李四", shadowOf(list).getResultIntent().getStringExtra("name"));

		list = openList().get();
		((MyAddressItem) rows(list, 1).getChildAt(0)).getTv_delete().performClick();
		// showedToast matches any toast shown so far, not only the latest one.
		idleUntil(() -> ShadowToast.showedToast("删除成功"));
		assertNull(shop.find("addresses", "memberId", memberId));
	}

	@Test
	public void anAddressNeedsItsConsigneeAndAPlaceSearchKeepsToItsCityOrFindsNothing() {
		AddNewAddress add = Robolectric.buildActivity(AddNewAddress.class).setup().get();
		// With the consignee empty, the save is refused with a toast before anything is sent.
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("请填写收货人!", ShadowToast.getTextOfLatestToast());

		idleUntil(() -> !TakeDeliveryAddress.strjson.isEmpty());
		add.findViewById(R.id.edit_chose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		// Tapped before the region's coordinates are known, yet the keyword search still keeps to
		// Shenzhen: two parks, and none for 火星.
		add.findViewById(R.id.edit_address).performClick();// 地区的坐标还没查到
		AddMapAddress map = next(add, AddMapAddress.class);
		map.findViewById(R.id.tv_ly).performClick();
		ListView places = (ListView) map.findViewById(R.id.lv_suggestions);
		((EditText) map.findViewById(R.id.et_suggestion)).setText("公园");
		idleUntil(() -> places.getAdapter().getCount() > 0);
		assertEquals(2, places.getAdapter().getCount());// 深圳市的两个公园
		((EditText) map.findViewById(R.id.et_suggestion)).setText("火星");
		idleUntil(() -> "未找到相关信息".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal may leave a saved address behind.
		assertNull(shop.find("addresses", "memberId", memberId));
	}
}
