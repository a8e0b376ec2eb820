/*
 * Holds the cart count as text, plus BaseMode's status and message.
 */
package com.example.winequickdelivery.mode;

public class ShoppingCartNumberMode extends BaseMode {

	private String shoppingcartNum;

	public String getShoppingcartNum() {
		return shoppingcartNum;
	}
}
