/*
 * Stand-in for the UC4 Java API, which no registry serves: a time of day, "HH:MM" or "HH:MM:SS";
 * an empty text is midnight.
 */
package com.uc4.api;

import java.time.LocalTime;

public class Time {

	private final LocalTime time;

	public Time(String text) {
		time = text.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(text);
	}

	@Override
	public String toString() {
		return time.toString();
	}
}
