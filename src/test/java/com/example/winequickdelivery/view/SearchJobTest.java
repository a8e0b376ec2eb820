/*
 * Checks the search screen reached from the home page: its hot-word and history flows, and that a
 * typed word or a tapped chip opens the content list with that word. The second test checks how
 * the history keeps words. The history flow is read after cycling the HotSearch activity through
 * pause, stop, restart, start and resume, which is when these tests expect it to be rebuilt.
 */
package com.example.winequickdelivery.view;

import static com.example.winequickdelivery.view.GoodsListJobTest.home;
import static com.example.winequickdelivery.view.GoodsListJobTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.ShopTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The search page's hot words and history, opened from the home page. */
public class SearchJobTest extends ShopTestCase {

	@Test
	public void search() {
		FirstPage home = home();
		home.findViewById(R.id.tv_search).performClick();
		ActivityController<HotSearch> hot = Robolectric.buildActivity(HotSearch.class,
				nextIntent(home, HotSearch.class)).setup();
		HotSearch search = hot.get();
		// The hot words load after setup; the history flow starts empty for this run.
		idleUntil(() -> words(search, R.id.flowlayout).size() == 5);
		assertEquals(Arrays.asList("干红", "香槟", "黑皮诺", "整箱", "甜白"), words(search, R.id.flowlayout));
		assertEquals(0, words(search, R.id.flowlayout2).size());
		// a typed word opens the list and joins the history
		((EditText) search.findViewById(R.id.edit_content)).setText("干红");
		search.findViewById(R.id.tv_search).performClick();
		ContentList list = next(search, ContentList.class);
		// The list screen receives the searched word in its own search box.
		assertEquals("干红", ((EditText) list.findViewById(R.id.edit_searchcontent)).getText().toString());
		idleUntil(() -> titles(list).equals(Arrays.asList("波尔多干红葡萄酒")));
		// Cycling the screen rebuilds the history, which now holds the word just searched.
		hot.pause().stop().restart().start().resume();
		assertEquals(Arrays.asList("干红"), words(search, R.id.flowlayout2));
		// a hot word and a word of the history open their lists
		chip(search, R.id.flowlayout, "香槟").performClick();
		ContentList champagne = next(search, ContentList.class);
		idleUntil(() -> titles(champagne).equals(Arrays.asList("香槟干型起泡酒")));
		// A history chip opens a list the same way as a hot word.
		chip(search, R.id.flowlayout2, "干红").performClick();
		ContentList red = next(search, ContentList.class);
		idleUntil(() -> titles(red).equals(Arrays.asList("波尔多干红葡萄酒")));
	}

	@Test
	public void theHistoryKeepsTheLastTenWordsEachOnceAndNoEmptyOne() {
		ActivityController<HotSearch> hot = Robolectric.buildActivity(HotSearch.class).setup();
		List<String> typed = new ArrayList<String>();
		// Types 11 distinct words, 酒1 to 酒11.
		for (int i = 1; i <= 11; i++) {
			typed.add("酒" + i);
		}
		// 酒5 repeats an earlier word and the empty word comes last, giving 13 searches in all.
		typed.addAll(Arrays.asList("酒5", ""));
		for (String word : typed) {
			((EditText) hot.get().findViewById(R.id.edit_content)).setText(word);
			hot.get().findViewById(R.id.tv_search).performClick();
			Intent list = shadowOf(hot.get()).getNextStartedActivity();
			// Every search, the empty one too, hands the list the word followed by ",0" in
			// senddate.
			assertEquals(word + ",0", list.getBundleExtra("date").getString("senddate"));
			hot.pause().stop().restart().start().resume();
		}
		// The expected history is 酒2 to 酒11 in typing order. 酒1 dropped out when the eleventh word
		// arrived, the second 酒5 added no copy and did not move, and the empty word was not kept.
		assertEquals(typed.subList(1, 11), words(hot.get(), R.id.flowlayout2));
	}

	private static List<String> words(HotSearch search, int flowId) {
		// Reads each child of the flow as a TextView, in display order.
		ViewGroup flow = (ViewGroup) search.findViewById(flowId);
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			words.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return words;
	}

	private static TextView chip(HotSearch search, int flowId, String word) {
		ViewGroup flow = (ViewGroup) search.findViewById(flowId);
		// Finds the chip by the position of its word in the same flow.
		return (TextView) flow.getChildAt(words(search, flowId).indexOf(word));
	}
}
