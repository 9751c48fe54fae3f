/*
 * Parses the import-mode command line with Apache Commons CLI and stores each setting in the
 * static fields inherited from SpecializedCLIParamProcessor, which ImportObjects reads later. It
 * adds the import options to the shared defaults, prints help and exits when asked, and then
 * checks how the options combine. Every rule violation is printed rather than stopping at the
 * first, and the method returns true only if none occurred.
 */
package com.norvoria.specifics;

import com.norvoria.cli.SpecializedCLIParamProcessor;
import com.norvoria.std.HelpLabels;
import com.norvoria.std.StandardVersion;
import com.norvoria.utils.Utils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class ProcessSpecificCLI extends SpecializedCLIParamProcessor {


    /**
     * This flag is static and is only ever set to false here, so once a check fails it stays false
     * for every later parse in the same process.
     */
    static boolean ERROR_FREE = true;


    public ProcessSpecificCLI() {

    }

    /**
     * The options are parsed as soon as the object is built, so the static fields are filled
     * before the constructor returns.
     */
    public ProcessSpecificCLI(String[] args)
            throws ParseException {
        processSpecificParameters(args);
    }


    public boolean processSpecificParameters(String[] args)
            throws ParseException {

        // first we get the common options:
        Options options = InitializeOptions();
        LoadDefaultOptions(options);

        // then we add the import options:
        options.addOption(L_O_SIMPLE_IMPORT,             false,
                          HelpLabels.MANDATORY + HelpLabels.NO_UPDATE + " Simple IMPORT Mode (Import Content of xml File)");
        options.addOption(L_E_IMPORT_FOLDER_STRUCTURE,   false,
                          HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Import Folder Structure & Create Missing Folders.");
        options.addOption(L_E_FOLDER_DESTINATION,        true,
                          HelpLabels.OPTIONAL + HelpLabels.STD_UPDATE + "AE Folder in which to Import Objects.");
        options.addOption(L_E_OVERWRITE,                 false,
                          HelpLabels.OPTIONAL + HelpLabels.NO_UPDATE + "Overwrite Existing Objects (Skip by Default).");
        options.addOption(L_E_FOLDER_PATH,               true,
                          HelpLabels.MANDATORY + HelpLabels.STD_UPDATE +
                          "Complete Path to the Package to Import.\n");
        options.addOption(L_E_FOLDER_FILE,               true,
                          HelpLabels.MANDATORY + HelpLabels.STD_UPDATE + "Complete Path to the XML File to Import.");
        CommandLine line;
        // Only a missing option argument is reported and turned into a false result; any other
        // ParseException propagates to the caller.
        try {
            line = parser.parse(options, args);
        } catch (MissingArgumentException m) {
            System.out.println(" -- Error: " + m.getMessage());
            return false;
        }
        // "commit" is checked before the mode, so it switches from simulation to real writes
        // whatever else is given.
        if (line.hasOption("commit")) {
            SIMULATE = false;
            COMMIT = true;
        }
        // 1. if user asks for help
        if (line.hasOption("h")) {
            StandardVersion Version = new StandardVersion();
            System.out.println("Program: " + Version.getName() + " - " + StandardVersion.getDescription());
            System.out.println("Version: " + Version.getVersion() + "\n");
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp(300, "java -jar Command.jar",
                                "\n++ Parameters Are: \n\n", options, "", true);
            System.out.println("\n === Notes: ===");
            System.exit(RETURNCODEHELP);
        }
        // 2. check if mode is correct:
        if (line.hasOption(L_O_SIMPLE_IMPORT))   {
            O_SIMPLE_IMPORT = true;
            //1. we process all simple options
            if (line.hasOption(L_E_IMPORT_FOLDER_STRUCTURE)) {
                E_IMPORT_FOLDER_STRUCTURE = true;
            }

            if (line.hasOption(L_E_OVERWRITE)) {
                E_OVERWRITE = true;
            }
            if (line.hasOption(L_E_FOLDER_DESTINATION)) {
                // All single quotes are removed from the value, so "'/A/B'" becomes "/A/B".
                E_FOLDER_DESTINATION = line.getOptionValue(L_E_FOLDER_DESTINATION).replaceAll("'","");
            }
            if (line.hasOption(L_E_FOLDER_PATH)) {
                E_FOLDER_PATH = line.getOptionValue(L_E_FOLDER_PATH).replaceAll("'", "");
            }
            if (line.hasOption(L_E_FOLDER_FILE)) {
                E_FOLDER_FILE = line.getOptionValue(L_E_FOLDER_FILE).replaceAll("'", "");
            }
            // This option is not added in this method, so it is recognized only if the shared
            // default options define it.
            if (line.hasOption(L_E_ROLLBACK_IMPORT)) {
                E_ROLLBACK_IMPORT = true;
            }

            //2. we process the conditional parameters
            if ((!E_IMPORT_FOLDER_STRUCTURE) && (E_FOLDER_DESTINATION.equals(""))) {
                ERROR_FREE = false;
                System.out.println("  -- Error: You need to either import the folder structure (" + L_E_IMPORT_FOLDER_STRUCTURE +
                                   " Option) or pick an existing AE folder for import (" + L_E_FOLDER_DESTINATION + " Option).");
            }
            // Building folders is rejected for a single XML file, which also means storage
            // resources can only be imported in package mode.
            if((E_IMPORT_FOLDER_STRUCTURE) && (!E_FOLDER_FILE.equals(""))) {
                ERROR_FREE = false;
                System.out.println("  -- Error: Import Folder Structure Option (" +
                        L_E_IMPORT_FOLDER_STRUCTURE + ") is incompatible with import of XML file option (" +
                        L_E_FOLDER_FILE + ").");
            }
            // Together with the next check, exactly one of package path and XML file must be
            // given; ImportObjects relies on this to decide what to list.
            if ((E_FOLDER_PATH.equals("")) && (E_FOLDER_FILE.equals(""))) {
                ERROR_FREE = false;
                System.out.println(Utils.getErrorString("No Path to a Package or XML File specified. One must be passed with parameter " +
                                 L_E_FOLDER_PATH + " or " + L_E_FOLDER_FILE));
            }
            // we make sure that ONLY either a Package or an XML file is passed.
            if ((!E_FOLDER_PATH.equals("")) && (!E_FOLDER_FILE.equals(""))) {
                ERROR_FREE = false;
                System.out.println(Utils.getErrorString("A Path to a Package AND to an XML File were specified. Only one must be passed with parameter " +
                                 L_E_FOLDER_PATH + " or " + L_E_FOLDER_FILE));
            }

        }
        else
        {
            // Without the simple-import option no other option is examined, and the call reports
            // failure.
            ERROR_FREE = false;
            System.out.println(Utils.getErrorString("No Mode Selected. Please Select a mode: " +
                    L_O_SIMPLE_IMPORT));
        }
        if (!ERROR_FREE) {
            System.out.println("\n -- Error(s) encountered. Please fix them and rerun.");

            return false;

        } else {

            return true;
        }
    }
}
