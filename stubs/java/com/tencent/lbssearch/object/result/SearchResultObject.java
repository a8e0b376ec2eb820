// Stand-in for Tencent place search's result (see TencentSearch).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject extends BaseObject {

	public static class SearchResultData {
		public String title;
		public String address;
		public Location location;
	}

	public List<SearchResultData> data = new ArrayList<SearchResultData>();
}
