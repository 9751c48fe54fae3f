/*
 * Stand-in for the UC4 Java API, which no registry serves, and for the Automation Engine behind
 * it, which is not rebuilt. The AE is a directory, named by the system property ae.stub.dir or
 * else by the environment variable AE_STUB_DIR, that holds a directory for each client; no
 * network connection is made. The requests act on the logged-in client's directory.
 */
package com.uc4.communication;

import com.uc4.communication.requests.XMLRequest;

import java.io.File;
import java.io.IOException;

public class Connection {

	private final File aeDirectory;
	private File clientDirectory;
	private int client;

	private Connection(File aeDirectory) {
		this.aeDirectory = aeDirectory;
	}

	public static Connection open(String host, int port) throws IOException {
		String directory = System.getProperty("ae.stub.dir", System.getenv("AE_STUB_DIR"));
		if ((directory == null) || !new File(directory).isDirectory()) {
			throw new IOException("No AE at " + host + ":" + port + " (set ae.stub.dir or AE_STUB_DIR to the stand-in's directory)");
		}
		return new Connection(new File(directory));
	}

	/**
	 * Refused when the client has no directory.
	 */
	public void login(int client, String name, String department, String password) throws IOException {
		File directory = new File(aeDirectory, Integer.toString(client));
		if (!directory.isDirectory()) {
			throw new IOException("Login refused: client " + client + " does not exist");
		}
		this.client = client;
		this.clientDirectory = directory;
	}

	public int getClient() {
		return client;
	}

	public void sendRequestAndWait(XMLRequest request) throws IOException {
		request.execute(clientDirectory);
	}

	public void close() {
		clientDirectory = null;
	}
}
