/*
 * Stand-in for the UC4 Java API, which no registry serves: a folder of an AE client.
 */
package com.uc4.api.objects;

public interface IFolder {

	String getName();

	/**
	 * The client followed by the folder path, e.g. "100/A/B".
	 */
	String fullPath();
}
