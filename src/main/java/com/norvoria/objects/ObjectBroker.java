package com.norvoria.objects;

import com.uc4.communication.Connection;

/**
 * Gives the actions access to the AE through one logged-in connection.
 */
public class ObjectBroker {

    public Clients  clients;
    public Folders  folders;
    public Imports  imports;
    public Storages storages;

    public ObjectBroker(Connection conn) {
        clients  = new Clients(conn);
        folders  = new Folders(conn);
        imports  = new Imports(conn);
        storages = new Storages(conn);
    }
}
