/*
 * Exercises ContentList, the goods list, opened either from a home category tap or directly with a
 * keyword, and checks its sorting, filter menu, paging and search by reading the titles of its
 * ContentListItem views. home, list and items are package-visible, so GoodsDetailJobTest reuses
 * them to reach a single goods. Every expected title list depends on the shop's seeded goods and
 * their prices.
 */
package com.example.winequickdelivery.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.custom.ContentListItem;
import com.example.winequickdelivery.mode.UpdateResultMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The goods list, opened from the home page's categories or with a keyword. */
public class GoodsListJobTest extends ShopTestCase {

	@Test
	public void goodsList() {
		FirstPage home = home();
		// The category grid appears only after the home data arrives, so get(0) must wait for it.
		idleUntil(() -> !views(home.getWindow().getDecorView(), GridView.class).isEmpty());
		// 红葡萄酒
		views(home.getWindow().getDecorView(), GridView.class).get(0).performItemClick(null, 0, 0);
		ContentList list = next(home, ContentList.class);
		idleUntil(() -> titles(list).size() == 5);
		assertEquals(Arrays.asList("波尔多干红葡萄酒", "勃艮第黑皮诺", "纳帕谷赤霞珠", "西班牙里奥哈珍藏", "澳洲西拉子整箱"),
				titles(list));
		// 价格: rising, then falling
		list.findViewById(R.id.ly2).performClick();
		idleUntil(() -> titles(list).get(0).equals("西班牙里奥哈珍藏"));
		list.findViewById(R.id.ly2).performClick();
		idleUntil(() -> titles(list).get(0).equals("澳洲西拉子整箱"));
		// 筛选: all kinds, from the first page
		list.findViewById(R.id.ly4).performClick();
		View menu = menu();
		menu.findViewById(R.id.ch5).performClick();
		menu.findViewById(R.id.btn_sure).performClick();
		// Ten titles is a full first page; the pull below adds the rest.
		idleUntil(() -> titles(list).size() == 10 && titles(list).get(0).equals("澳洲西拉子整箱"));
		// pulled up, the next page joins; pulled down, the first page again
		pull(list, -200);
		// 10 + 1 = 11, so the second page holds one goods, and a third page has none.
		idleUntil(() -> titles(list).size() == 11);
		assertEquals("莫斯卡托甜白", titles(list).get(10));
		pull(list, -200);
		// The count stays 11 here, so only the toast shows that the pull finished.
		idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, titles(list).size());
		// A positive pull reloads the first page, dropping the eleventh title.
		pull(list, 200);
		idleUntil(() -> titles(list).size() == 10);
		// a goods opens its detail page
		items(list).get(1).performClick();
		Intent detail = nextIntent(list, GoodsDetail.class);
		// The id joins the page address and the goods id with a comma; the second item of the
		// reloaded list is goods 10.
		assertEquals(shop.url("pages/goods.html") + ",10", detail.getBundleExtra("date").getString("id"));
	}

	@Test
	public void aKeywordWithoutGoodsShowsTheRecommendedOnesUntilTheNextSearch() {
		ContentList list = list("黑皮诺");
		idleUntil(() -> titles(list).equals(Arrays.asList("勃艮第黑皮诺")));
		((EditText) list.findViewById(R.id.edit_searchcontent)).setText("啤酒");
		list.findViewById(R.id.tv_search).performClick();
		// 啤酒 finds no goods, so the list falls back to four recommended goods and says so.
		idleUntil(() -> titles(list).size() == 4);
		assertEquals("未查到相关物品,请查看推荐商品", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("波尔多干红葡萄酒", "勃艮第黑皮诺", "莫斯卡托甜白", "西班牙里奥哈珍藏"), titles(list));
		// the list stays the recommended one when re-sorted, until a search finds goods again
		list.findViewById(R.id.ly2).performClick();
		idleUntil(() -> titles(list).get(0).equals("莫斯卡托甜白"));
		// Re-sorting keeps the four recommended goods and does not rerun the failed search.
		assertEquals(4, titles(list).size());
		((EditText) list.findViewById(R.id.edit_searchcontent)).setText("香槟");
		list.findViewById(R.id.tv_search).performClick();
		idleUntil(() -> titles(list).equals(Arrays.asList("香槟干型起泡酒")));
	}

	@Test
	public void aNewSearchAfterPullingUpShowsTheFirstPageOfItsGoods() {
		// An empty keyword makes senddate ",0" and lists all goods, ten per page.
		ContentList list = list("");
		idleUntil(() -> titles(list).size() == 10);
		pull(list, -200);
		idleUntil(() -> titles(list).size() == 11);
		((EditText) list.findViewById(R.id.edit_searchcontent)).setText("香槟");
		list.findViewById(R.id.tv_search).performClick();
		// Exact equality shows the new search replaced the pulled-up pages instead of appending to
		// them.
		idleUntil(() -> titles(list).equals(Arrays.asList("香槟干型起泡酒")));
	}

	@Test
	public void aCustomPriceRangeNeedsItsLowestPrice() {
		ContentList list = list("");
		idleUntil(() -> titles(list).size() == 10);
		list.findViewById(R.id.ly4).performClick();
		View menu = menu();
		menu.findViewById(R.id.rbtn_36).performClick();
		menu.findViewById(R.id.btn_sure).performClick();
		// Checked right after the tap with no wait, so this toast is shown synchronously.
		assertEquals("请填写区间价钱!", ShadowToast.getTextOfLatestToast());
		((EditText) menu.findViewById(R.id.edit_1)).setText("300");
		((EditText) menu.findViewById(R.id.edit_2)).setText("500");
		menu.findViewById(R.id.btn_sure).performClick();
		// Limits 300 and 500 leave exactly three goods.
		idleUntil(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("勃艮第黑皮诺", "香槟干型起泡酒", "苏格兰单一麦芽威士忌"), titles(list));
	}

	/** The home tab, as Paging shows it first. */
	static FirstPage home() {
		UpdateResultMode version = new UpdateResultMode();
		version.setStatus("false");
		// A version result with status "false" goes to Paging under the "list" extra.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Paging.class).putExtra("list", version);
		Paging paging = Robolectric.buildActivity(Paging.class, start).setup().get();
		assertEquals("homepage", paging.getTabHost().getCurrentTabTag());
		// FirstPage is built on its own, with the Paging instance as the intent's context.
		return Robolectric.buildActivity(FirstPage.class, new Intent(paging, FirstPage.class)).setup().get();
	}

	/** The goods list of a keyword, started as a search starts it. */
	static ContentList list(String keyword) {
		Bundle date = new Bundle();
		// senddate is the keyword, a comma and 0, so "黑皮诺" gives "黑皮诺,0".
		date.putString("senddate", keyword + "," + 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentList.class).putExtra("date", date)
				.putExtra("input", keyword);
		return Robolectric.buildActivity(ContentList.class, intent).setup().get();
	}

	/** The sort and filter pop menu that the goods list shows. */
	private static View menu() {
		// The menu is the application's most recent popup window, so it must be read after the
		// filter tap that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static List<ContentListItem> items(Activity list) {
		return views(list.getWindow().getDecorView(), ContentListItem.class);
	}

	static List<String> titles(Activity list) {
		List<String> titles = new ArrayList<String>();
		for (ContentListItem item : items(list)) {
			// Titles keep the order in which the items were found in the view tree.
			titles.add(item.tv_title.getText().toString());
		}
		return titles;
	}
}
