package com.example.winequickdelivery.mode;

import java.io.Serializable;

/**
 * The status ("true"/"false") and message that every answer of the shop API carries. Serializable,
 * so that the Modes built on it keep both when they travel in an intent.
 */
public class BaseMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
