/*
 * Stand-in for the UC4 Java API, which no registry serves: creates a folder in a folder of the
 * client. Object names are unique in a client, so an existing name is answered with a message.
 */
package com.uc4.communication.requests;

import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.IFolder;

import java.io.File;

public class CreateObject extends XMLRequest {

	private final UC4ObjectName name;
	private final IFolder folder;

	public CreateObject(UC4ObjectName name, IFolder folder) {
		this.name = name;
		this.folder = folder;
	}

	public void execute(File client) {
		if (find(client, name.getName()) != null) {
			setMessage("Object '" + name.getName() + "' already exists.");
			return;
		}
		new File(directory(client, folder), name.getName()).mkdirs();
	}
}
