/*
 * Holds a list item's ids, name, icon address and description, all as text, with getters only.
 */
package com.example.winequickdelivery.mode;

public class Mz_ListItemMode {

	private String ids;
	private String name;
	private String ico;
	private String desc;

	public String getIds() {
		return ids;
	}

	public String getName() {
		return name;
	}

	public String getIco() {
		return ico;
	}

	public String getDesc() {
		return desc;
	}
}
