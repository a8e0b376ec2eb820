/*
 * Holds the cart count returned after adding a goods item, as text.
 */
package com.example.winequickdelivery.mode;

public class ShoppingCartAddMode extends BaseMode {

	private String shoppingcartNum;

	public String getShoppingcartNum() {
		return shoppingcartNum;
	}
}
