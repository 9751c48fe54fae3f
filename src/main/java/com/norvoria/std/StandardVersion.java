package com.norvoria.std;

/**
 * Name, version and description printed by the help.
 */
public class StandardVersion {

    public String getName() {
        return "AE Import Objects";
    }

    public String getVersion() {
        return "1.0.0";
    }

    public static String getDescription() {
        return "Imports objects from XML files into an Automation Engine client.";
    }
}
