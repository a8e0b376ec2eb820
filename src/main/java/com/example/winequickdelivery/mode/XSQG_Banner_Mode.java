/*
 * Holds one banner picture as text, set from a key named pic.
 */
package com.example.winequickdelivery.mode;

public class XSQG_Banner_Mode {

	private String pic;

	public String getPic() {
		return pic;
	}
}
