/*
 * Holds the command-line state for the whole tool in public static fields, so any class reads the
 * same values once they are set. The parser field extends DefaultParser so that each parse also
 * copies the six connection options into HOST through PASSWORD. The mode, path and commit fields
 * are not assigned in this class. LoadDefaultOptions adds the help, commit and connection options
 * to an Options object it is given, and InitializeOptions returns an empty one.
 */
package com.norvoria.cli;

import com.norvoria.std.HelpLabels;
import com.norvoria.std.StdCodes;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Base of the tool's option parsers: the options common to the tool (help, commit and the AE
 * connection) and the static values that the parsed options are kept in.
 */
public class SpecializedCLIParamProcessor {

    /**
     * Same value as StdCodes.RETURNCODEHELP, which is 0.
     */
    public static final int RETURNCODEHELP = StdCodes.RETURNCODEHELP;

    /**
     * Option names without the leading dash used on the command line, e.g. "folderstructure" is
     * given as -folderstructure.
     */
    public static final String L_O_SIMPLE_IMPORT           = "import";
    public static final String L_E_IMPORT_FOLDER_STRUCTURE = "folderstructure";
    public static final String L_E_FOLDER_DESTINATION      = "folder";
    public static final String L_E_OVERWRITE               = "overwrite";
    public static final String L_E_FOLDER_PATH             = "package";
    public static final String L_E_FOLDER_FILE             = "xmlfile";
    public static final String L_E_ROLLBACK_IMPORT         = "rollback";

    /**
     * Values before any option is applied: no mode, empty paths, no overwrite, simulation on and
     * commit off.
     */
    public static boolean O_SIMPLE_IMPORT           = false;
    public static boolean E_IMPORT_FOLDER_STRUCTURE = false;
    public static String  E_FOLDER_DESTINATION      = "";
    public static boolean E_OVERWRITE               = false;
    public static String  E_FOLDER_PATH             = "";
    public static String  E_FOLDER_FILE             = "";
    public static boolean E_ROLLBACK_IMPORT         = false;
    public static boolean SIMULATE                  = true;
    public static boolean COMMIT                    = false;

    // AE connection, read from the common options.
    public static String HOST       = "";
    public static String PORT       = "";
    public static String CLIENT     = "";
    public static String LOGIN      = "";
    public static String DEPARTMENT = "";
    public static String PASSWORD   = "";

    /**
     * Reads the connection options from every command line it parses.
     */
    protected CommandLineParser parser = new DefaultParser() {
        @Override
        public CommandLine parse(Options options, String[] args) throws ParseException {
            // getOptionValue falls back to the field's current value, so an option absent from
            // this command line keeps whatever an earlier parse stored. With no earlier parse it
            // stays "".
            CommandLine line = super.parse(options, args);
            HOST       = line.getOptionValue("host", HOST);
            PORT       = line.getOptionValue("port", PORT);
            CLIENT     = line.getOptionValue("client", CLIENT);
            LOGIN      = line.getOptionValue("login", LOGIN);
            DEPARTMENT = line.getOptionValue("department", DEPARTMENT);
            PASSWORD   = line.getOptionValue("password", PASSWORD);
            return line;
        }
    };

    /**
     * Returns a new, empty Options; LoadDefaultOptions fills one in place.
     */
    protected Options InitializeOptions() {
        return new Options();
    }

    /**
     * The help text is built by concatenation, e.g. "[Mandatory][Value] AE Host Name.". The labels
     * are plain text in the description only.
     */
    protected void LoadDefaultOptions(Options options) {
        // h and commit take no argument (false), and the six connection options take one each
        // (true), matching the [Flag] and [Value] labels.
        options.addOption("h",          false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Show this Help.");
        options.addOption("commit",     false, HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Commit Changes (Simulation by Default).");
        options.addOption("host",       true,  HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "AE Host Name.");
        options.addOption("port",       true,  HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "AE Port.");
        options.addOption("client",     true,  HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "AE Client Number.");
        options.addOption("login",      true,  HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "AE Login.");
        options.addOption("department", true,  HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "AE Department.");
        options.addOption("password",   true,  HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "AE Password.");
    }
}
