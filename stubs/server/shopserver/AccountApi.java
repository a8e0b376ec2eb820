// Part of the stand-in shop server (see ShopServer): the account and member calls.
package shopserver;

class AccountApi {

	static void install(ShopServer shop) {
	}
}
