// Stand-in for Tencent place search's request (see TencentSearch): a keyword, and a boundary that
// is either a city (Region) or a circle around a point (Nearby).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

	public interface Boundary {
	}

	/** The places of a city; with autoExtend, all places when the city has none that match. */
	public static class Region implements Boundary {
		public String city;
		public boolean autoExtend;

		public Region poi(String city) {
			this.city = city;
			return this;
		}

		public Region autoExtend(boolean autoExtend) {
			this.autoExtend = autoExtend;
			return this;
		}
	}

	/** The places within r metres of a point, nearest first. */
	public static class Nearby implements Boundary {
		public Location point;
		public int r;

		public Nearby point(Location point) {
			this.point = point;
			return this;
		}

		public Nearby r(int r) {
			this.r = r;
			return this;
		}
	}

	public String keyword;
	public Boundary boundary;
	public int pageSize = 10;

	public SearchParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchParam boundary(Boundary boundary) {
		this.boundary = boundary;
		return this;
	}

	public SearchParam page_size(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}
}
