/*
 * Entry point: parses the arguments into the shared static option values and exits with code 2
 * when parsing throws or reports failure. It then opens and logs in an AE connection from HOST,
 * PORT, CLIENT, LOGIN, DEPARTMENT and PASSWORD, exiting with code 1 if that fails. Finally it runs
 * ImportObjects on an ObjectBroker over that one connection and closes it.
 */
package com.norvoria;

import com.norvoria.actions.ImportObjects;
import com.norvoria.objects.ObjectBroker;
import com.norvoria.specifics.ProcessSpecificCLI;
import com.norvoria.std.StdCodes;
import com.norvoria.utils.Utils;
import com.uc4.communication.Connection;

import java.io.IOException;

import org.apache.commons.cli.ParseException;

/**
 * Starts the import: reads the options, logs in to the AE client and runs ImportObjects on that
 * connection.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        ProcessSpecificCLI cli = new ProcessSpecificCLI();
        boolean paramsOk;
        try {
            paramsOk = cli.processSpecificParameters(args);
        } catch (ParseException e) {
            System.out.println(Utils.getErrorString(e.getMessage()));
            paramsOk = false;
        }
        if (!paramsOk) {
            System.exit(StdCodes.RETURNCODEPARAMERROR);
        }
        Connection conn = null;
        try {
            // PORT and CLIENT are held as strings, so a non-numeric value fails here with
            // NumberFormatException and is reported like a failed login, with exit code 1.
            conn = Connection.open(ProcessSpecificCLI.HOST, Integer.parseInt(ProcessSpecificCLI.PORT));
            conn.login(Integer.parseInt(ProcessSpecificCLI.CLIENT), ProcessSpecificCLI.LOGIN,
                       ProcessSpecificCLI.DEPARTMENT, ProcessSpecificCLI.PASSWORD);
        } catch (IOException | NumberFormatException e) {
            System.out.println(Utils.getErrorString("Could not log in to AE: " + e.getMessage()));
            System.exit(StdCodes.RETURNCODESTDERROR);
        }
        // conn is non-null here because each failure path above ends in System.exit.
        new ImportObjects(cli, new ObjectBroker(conn), false);
        conn.close();
    }
}
