/*
 * Stand-in for the UC4 Java API, which no registry serves: the name of an AE object. A name given
 * with the FileSystem.SKIP_NAME_CHECK prefix is kept without it.
 */
package com.uc4.api;

public class UC4ObjectName {

	private static final String SKIP_NAME_CHECK = "SKIP_NAME_CHECK";

	private final String name;

	public UC4ObjectName(String name) {
		this.name = name.startsWith(SKIP_NAME_CHECK) ? name.substring(SKIP_NAME_CHECK.length()) : name;
	}

	public String getName() {
		return name;
	}

	public boolean isEmpty() {
		return name.isEmpty();
	}
}
