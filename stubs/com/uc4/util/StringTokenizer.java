/*
 * Stand-in for the UC4 Java API, which no registry serves: splits a text at a delimiter, keeping
 * empty tokens; past the last token it gives "".
 */
package com.uc4.util;

import java.util.regex.Pattern;

public class StringTokenizer {

	private final String[] tokens;
	private int next = 0;

	public StringTokenizer(String text, String delimiter) {
		tokens = text.split(Pattern.quote(delimiter), -1);
	}

	public String nextToken() {
		return (next < tokens.length) ? tokens[next++] : "";
	}
}
