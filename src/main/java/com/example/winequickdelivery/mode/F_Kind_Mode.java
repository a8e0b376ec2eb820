/*
 * Holds a goods type's id, name and image address as text, with getters only.
 */
package com.example.winequickdelivery.mode;

public class F_Kind_Mode {

	private String goodsTypeId;
	private String typeName;
	private String typeImg;

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeImg() {
		return typeImg;
	}
}
