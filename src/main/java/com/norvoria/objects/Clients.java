/*
 * Turns the connection's client number into an object name, e.g. client 100 gives "100".
 */
package com.norvoria.objects;

import com.uc4.api.UC4ObjectName;
import com.uc4.communication.Connection;

public class Clients {

    private Connection conn;

    public Clients(Connection conn) {
        this.conn = conn;
    }

    /**
     * The logged-in client, e.g. "100".
     */
    public UC4ObjectName getCurrentClient() {
        return new UC4ObjectName(Integer.toString(conn.getClient()));
    }
}
