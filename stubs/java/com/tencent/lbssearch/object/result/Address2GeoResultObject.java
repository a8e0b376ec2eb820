// Stand-in for Tencent place search's address lookup result (see TencentSearch).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Address2GeoResultObject extends BaseObject {

	public static class ReverseAddressResult {
		public Location location;
	}

	public ReverseAddressResult result = new ReverseAddressResult();
}
