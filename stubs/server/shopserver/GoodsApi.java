// Part of the stand-in shop server (see ShopServer): the home page and goods calls.
package shopserver;

class GoodsApi {

	static void install(ShopServer shop) {
	}
}
