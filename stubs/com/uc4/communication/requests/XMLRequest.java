/*
 * Stand-in for the UC4 Java API, which no registry serves: a request to the AE. The stand-in AE
 * keeps a client as a directory: folders are directories, an object is the file NAME.xml in its
 * folder, and a storage's resources lie in the directory NAME.resources beside it.
 */
package com.uc4.communication.requests;

import com.uc4.api.objects.IFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class XMLRequest {

	static final String RESOURCES = ".resources";
	static final String NO_FOLDER = "<No Folder>";

	private MessageBox messageBox;

	/**
	 * Carries out the request on the client's directory.
	 */
	public abstract void execute(File client) throws IOException;

	/**
	 * null when the AE answered no message.
	 */
	public MessageBox getMessageBox() {
		return messageBox;
	}

	void setMessage(String text) {
		messageBox = new MessageBox(text);
	}

	/**
	 * Adds the folder and all folders below it, parents first.
	 */
	static List<File> folders(File folder, List<File> list) {
		list.add(folder);
		for (File file : folder.listFiles()) {
			if (file.isDirectory() && !file.getName().endsWith(RESOURCES)) {
				folders(file, list);
			}
		}
		return list;
	}

	/**
	 * The folder or the object file of that name anywhere in the client, or null.
	 */
	static File find(File client, String name) {
		for (File folder : folders(client, new ArrayList<File>())) {
			if (!folder.equals(client) && folder.getName().equals(name)) {
				return folder;
			}
			if (new File(folder, name + ".xml").isFile()) {
				return new File(folder, name + ".xml");
			}
		}
		return null;
	}

	/**
	 * The directory of a folder; objects without a folder go to the client's "<No Folder>".
	 */
	static File directory(File client, IFolder folder) {
		return (folder == null) ? new File(client, NO_FOLDER) : new File(client.getParentFile(), folder.fullPath());
	}
}
