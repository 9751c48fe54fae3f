/*
 * Stand-in for the UC4 Java API, which no registry serves: the state of a task, by its name.
 */
package com.uc4.api.objects;

public class TaskState {

	private final String name;

	public TaskState(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
