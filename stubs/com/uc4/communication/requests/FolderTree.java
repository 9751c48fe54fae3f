/*
 * Stand-in for the UC4 Java API, which no registry serves: the folders of the client, read from
 * the stand-in AE's directory.
 */
package com.uc4.communication.requests;

import com.uc4.api.objects.IFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderTree extends XMLRequest {

	private final List<IFolder> folders = new ArrayList<IFolder>();

	public void execute(File client) {
		for (File folder : folders(client, new ArrayList<File>())) {
			String path = client.getParentFile().toPath().relativize(folder.toPath()).toString();
			folders.add(new Folder(folder.getName(), path.replace(File.separatorChar, '/')));
		}
	}

	/**
	 * The client's top folder, whose full path is the client.
	 */
	public IFolder root() {
		return folders.get(0);
	}

	/**
	 * The folder of that full path, e.g. "100/A/B", or null.
	 */
	public IFolder getFolder(String fullPath) {
		for (IFolder folder : folders) {
			if (folder.fullPath().equals(fullPath)) {
				return folder;
			}
		}
		return null;
	}

	/**
	 * All folders, parents first.
	 */
	public Iterator<IFolder> treeIterator() {
		return folders.iterator();
	}

	private record Folder(String name, String fullPath) implements IFolder {

		public String getName() {
			return name;
		}
	}
}
