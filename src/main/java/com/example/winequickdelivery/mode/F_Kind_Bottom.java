/*
 * Holds a tag's id, title and picture address as text, with getters only.
 */
package com.example.winequickdelivery.mode;

public class F_Kind_Bottom {

	private String tagsId;
	private String title;
	private String pic;

	public String getTagsId() {
		return tagsId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}
}
