/*
 * Stand-in for the UC4 Java API, which no registry serves: puts a file, under its own file name,
 * as a resource of a STORE object. The stand-in AE keeps it in NAME.resources/RESOURCE/ beside
 * the object, with its version and type in resource.properties.
 */
package com.uc4.communication.requests;

import com.uc4.api.UC4ObjectName;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UpdateStorageResource extends XMLRequest {

	private final UC4ObjectName storage;
	private final String resource;
	private final File file;
	private final String version;
	private final String type;

	/**
	 * @param type TEXT or BINARY
	 */
	public UpdateStorageResource(UC4ObjectName storage, String resource, File file, String version, String type) {
		this.storage = storage;
		this.resource = resource;
		this.file = file;
		this.version = version;
		this.type = type;
	}

	public void execute(File client) throws IOException {
		File object = find(client, storage.getName());
		if ((object == null) || object.isDirectory()) {
			setMessage("Storage '" + storage.getName() + "' does not exist.");
			return;
		}
		File directory = new File(object.getParentFile(), storage.getName() + RESOURCES + "/" + resource);
		directory.mkdirs();
		for (File old : directory.listFiles()) {
			old.delete();
		}
		Files.copy(file.toPath(), new File(directory, file.getName()).toPath());
		Files.writeString(new File(directory, "resource.properties").toPath(), "version=" + version + "\ntype=" + type + "\n");
	}
}
