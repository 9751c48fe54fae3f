/*
 * Stand-in for the UC4 Java API, which no registry serves: the name of an agent (host) object.
 */
package com.uc4.api;

public class UC4HostName extends UC4ObjectName {

	public UC4HostName(String name) {
		super(name);
	}
}
