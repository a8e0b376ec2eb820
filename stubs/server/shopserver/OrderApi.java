// Part of the stand-in shop server (see ShopServer): the cart, checkout, orders and payment calls.
package shopserver;

class OrderApi {

	static void install(ShopServer shop) {
	}
}
