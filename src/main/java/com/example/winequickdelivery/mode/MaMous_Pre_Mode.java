/*
 * Holds an id, a name and an icon address as text, with getters only.
 */
package com.example.winequickdelivery.mode;

public class MaMous_Pre_Mode {

	private String id;
	private String name;
	private String ico;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIco() {
		return ico;
	}
}
