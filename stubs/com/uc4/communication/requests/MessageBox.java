/*
 * Stand-in for the UC4 Java API, which no registry serves: what the AE answered to a request.
 */
package com.uc4.communication.requests;

public class MessageBox {

	private final String text;

	MessageBox(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
