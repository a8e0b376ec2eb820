/*
 * Holds a detail payload on top of BaseMode: a top picture, a sum kept as text, and a list of
 * MzDetailListMode rows that is null until set.
 */
package com.example.winequickdelivery.mode;

import java.util.List;

public class MzDetailMode extends BaseMode {
	private String topPic;
	private String sum;
	private List<MzDetailListMode> list;
	
	
	
	public String getTopPic() {
		return topPic;
	}
	public void setTopPic(String topPic) {
		this.topPic = topPic;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public List<MzDetailListMode> getList() {
		return list;
	}
	public void setList(List<MzDetailListMode> list) {
		this.list = list;
	}
	
	
}
