/*
 * Holds a list payload on top of BaseMode: a top picture and the rows in lsit. The getter returns
 * null until setLsit is called.
 */
package com.example.winequickdelivery.mode;

import java.util.List;

public class Mz_ListMode extends BaseMode {
	private String topPic;
	private List<Mz_ListItemMode> lsit;
	
	
	public String getTopPic() {
		return topPic;
	}
	public void setTopPic(String topPic) {
		this.topPic = topPic;
	}
	public List<Mz_ListItemMode> getLsit() {
		return lsit;
	}
	public void setLsit(List<Mz_ListItemMode> lsit) {
		this.lsit = lsit;
	}
	
	
}
