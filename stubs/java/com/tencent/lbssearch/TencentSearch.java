// Stand-in for Tencent place search, which can't be had here: a small working replacement that
// searches the places of Places by keyword (in the title or the address) within a city, or by
// distance around a point, and finds where an address of a city is (the first place there); it
// answers through the listener on the main thread, with no result object when nothing is found.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TencentSearch {

	public TencentSearch(Context context) {
	}

	public void search(SearchParam param, final HttpResponseListener listener) {
		SearchResultObject result = new SearchResultObject();
		List<SearchResultObject.SearchResultData> found = new ArrayList<SearchResultObject.SearchResultData>();
		if (param.boundary instanceof SearchParam.Nearby) {
			final SearchParam.Nearby nearby = (SearchParam.Nearby) param.boundary;
			for (String[] place : Places.ALL) {
				SearchResultObject.SearchResultData data = data(place);
				if (distance(nearby.point, data.location) <= nearby.r) {
					found.add(data);
				}
			}
			found.sort(Comparator.comparingDouble(d -> distance(nearby.point, d.location)));
		} else {
			SearchParam.Region region = (SearchParam.Region) param.boundary;
			found = byKeyword(param.keyword, region.city);
			if (found.isEmpty() && region.autoExtend) {
				found = byKeyword(param.keyword, null);
			}
		}
		result.data.addAll(found.subList(0, Math.min(found.size(), param.pageSize)));
		answer(listener, found.isEmpty() ? null : result);
	}

	/** The location of the first place of the region (a city) whose address holds the address; none answers null. */
	public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
		Address2GeoResultObject result = null;
		for (String[] place : Places.ALL) {
			if (result == null && place[2].equals(param.region) && param.address != null
					&& place[1].contains(param.address)) {
				result = new Address2GeoResultObject();
				result.result.location = data(place).location;
			}
		}
		answer(listener, result);
	}

	private static void answer(final HttpResponseListener listener, final BaseObject result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(200, null, result);
			}
		});
	}

	private static List<SearchResultObject.SearchResultData> byKeyword(String keyword, String city) {
		List<SearchResultObject.SearchResultData> found = new ArrayList<SearchResultObject.SearchResultData>();
		for (String[] place : Places.ALL) {
			if ((city == null || place[2].equals(city)) && keyword != null && !keyword.isEmpty()
					&& (place[0].contains(keyword) || place[1].contains(keyword))) {
				found.add(data(place));
			}
		}
		return found;
	}

	private static SearchResultObject.SearchResultData data(String[] place) {
		SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
		data.title = place[0];
		data.address = place[1];
		data.location = new Location().lat(Float.parseFloat(place[3])).lng(Float.parseFloat(place[4]));
		return data;
	}

	/** Metres between two points on the earth's surface (haversine). */
	private static double distance(Location a, Location b) {
		double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
				* Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
