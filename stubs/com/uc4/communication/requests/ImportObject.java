/*
 * Stand-in for the UC4 Java API, which no registry serves: imports the object of an XML file
 * (root uc-export, the object its first child element) into a folder of the client. An object
 * that exists anywhere in the client is replaced only with overwrite; otherwise it is kept.
 */
package com.uc4.communication.requests;

import com.uc4.api.objects.IFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class ImportObject extends XMLRequest {

	private final File file;
	private final IFolder folder;
	private final boolean overwrite;

	/**
	 * The stand-in AE has no folder links, so keepFolderLinks changes nothing.
	 */
	public ImportObject(File file, IFolder folder, boolean overwrite, boolean keepFolderLinks) {
		this.file = file;
		this.folder = folder;
		this.overwrite = overwrite;
	}

	public void execute(File client) throws IOException {
		String name;
		try {
			name = XPathFactory.newInstance().newXPath().evaluate("/uc-export/*[1]/@name", new InputSource(file.getPath()));
		} catch (XPathExpressionException e) {
			setMessage("Import failed, not an object's XML: " + file);
			return;
		}
		File existing = find(client, name);
		if ((existing != null) && (!overwrite || existing.isDirectory())) {
			setMessage("Object '" + name + "' already exists and was kept.");
			return;
		}
		if (existing != null) {
			existing.delete();
		}
		File target = directory(client, folder);
		target.mkdirs();
		Files.copy(file.toPath(), new File(target, name + ".xml").toPath());
	}
}
