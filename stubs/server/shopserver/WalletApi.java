// Part of the stand-in shop server (see ShopServer): the wallet, gift, stored wine and address calls.
package shopserver;

class WalletApi {

	static void install(ShopServer shop) {
	}
}
