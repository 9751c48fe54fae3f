/*
 * Imports exported automation objects from XML files, read either from one package directory or
 * from a single XML file, into the current client via the object broker. All settings come from
 * the static fields filled by ProcessSpecificCLI, so the command line must be parsed before this
 * constructor runs. When folder-structure import is on and not ignored, it first creates every
 * missing folder named inside the XML files. It then imports each file into its own folder and
 * loads storage resource files from the package. Otherwise every XML file is imported into one
 * existing destination folder. Nothing is written to the target unless COMMIT is set.
 */
package com.norvoria.actions;

import com.norvoria.objects.ObjectBroker;
import com.norvoria.specifics.ProcessSpecificCLI;
import com.norvoria.std.StdCodes;
import com.norvoria.utils.Utils;
import com.norvoria.utils.XMLUtils;
import com.uc4.api.objects.IFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.xml.sax.SAXException;

public class ImportObjects {

    private static String RootFileName      = ".xml";
    private static String PckRootName       = "PCK_";
    private static String TempExtension     = ".tmp";
    public static  String RootFileExtension = ".xml";
    public static  String DATASEPARATOR     = "____";
    public static  String NAKEYWORD         = "NA";
    public static  String RESOURCEMARKER    = "RESOURCE";

    public ImportObjects(ProcessSpecificCLI pr,
                         ObjectBroker Objbroker,
                         boolean IgnoreFolder)
            throws IOException,
                   SAXException,
                   ParserConfigurationException,
                   TransformerFactoryConfigurationError,
                   TransformerException {
        String importStructureAsString = "";
        boolean IsPackageFolder = false;
        boolean IsPackageXMLFile = false;
        File ImportStructure = null;
        // An empty string means the option was not given; a missing or non-directory path ends the
        // process with the parameter error code rather than throwing.
        if (!ProcessSpecificCLI.E_FOLDER_PATH.equals("")) {
            importStructureAsString = ProcessSpecificCLI.E_FOLDER_PATH;
            ImportStructure = new File(importStructureAsString);
            if (!ImportStructure.exists()) {
                System.out.println(Utils.getErrorString("Folder does not seem to exist: " + importStructureAsString));
                System.exit(StdCodes.RETURNCODEPARAMERROR);
            }
            if (!ImportStructure.isDirectory()) {
                System.out.println("\t -- Error: Path Given is NOT a Directory but a flat File: " + importStructureAsString);
                System.exit(StdCodes.RETURNCODEPARAMERROR);
            }
            IsPackageFolder = true;
        }
        if (!ProcessSpecificCLI.E_FOLDER_FILE.equals("")) {
            importStructureAsString = ProcessSpecificCLI.E_FOLDER_FILE;
            ImportStructure = new File(importStructureAsString);
            if (!ImportStructure.exists()) {
                System.out.println(Utils.getErrorString("File does not seem to exist: " + importStructureAsString));
                System.exit(StdCodes.RETURNCODEPARAMERROR);
            }
            if (!ImportStructure.isFile()) {
                System.out.println("\t -- Error: Path Given is a Directory, not an XML File: " + importStructureAsString);
                System.exit(StdCodes.RETURNCODEPARAMERROR);
            }
            IsPackageXMLFile = true;
        }
        // The folder case contributes every entry of the directory, not only XML files, because
        // storage resource files are matched from this same list further down.
        ArrayList<File>  files = new ArrayList<>();
        if (IsPackageFolder) {
            files.addAll(Arrays.asList(ImportStructure.listFiles()));
        }
        if (IsPackageXMLFile) {
            files.add(ImportStructure);
        }
        //first, we build all folders from the unique paths contained in all of the xml files.
        if((ProcessSpecificCLI.E_IMPORT_FOLDER_STRUCTURE) && (!IgnoreFolder)) {
            List<String> UniquePaths = new ArrayList<>();
            for (int d = 0; d < files.size(); d++) {
                // This pass matches names ending in "xml", while the import pass below requires
                // the ".xml" suffix held in RootFileName.
                if (files.get(d).getName().endsWith("xml")) {
                    String path = XMLUtils.getFolderFromXMLFile(files.get(d));
                    if ((path != null) && (!path.trim().equals("")) && (!UniquePaths.contains(path))) {
                        UniquePaths.add(path);
                    }
                }
            }
            System.out.println("\t %% Creating All Missing Folders (existing ones are skipped): ");
            for (int j = 0; j < UniquePaths.size(); j++) {
                // The folder path read from the XML is appended directly to the client name, so it
                // is expected to begin with "/", giving a full path such as "CLIENT/A/B".
                String PathToTest = Objbroker.clients.getCurrentClient().getName() +
                                    UniquePaths.get(j).trim();
                IFolder PreEx = Objbroker.folders.getFolderByFullPathName(PathToTest);
                if (PreEx == null) {
                    // With a leading slash, "/A/B" splits into ["", "A", "B"]; element 0 is empty,
                    // which is why the loop starts at index 1. Index 1 creates "A" under the root
                    // folder and sets Base to "CLIENT/A"; index 2 creates "B" inside "CLIENT/A",
                    // giving "CLIENT/A/B". Each parent is therefore created before its child is
                    // looked up.
                    String[] FoldersInPath = UniquePaths.get(j).split("/");
                    String Base = Objbroker.clients.getCurrentClient().getName();
                    for (int idx = 1; idx < FoldersInPath.length; idx++) {
                        boolean res = false;
                        if (idx == 1) {
                            String FolderName = FoldersInPath[idx];
                            if (ProcessSpecificCLI.COMMIT) {
                                // A "<No Folder>" segment is never created, but it is still
                                // appended to Base, so deeper segments are looked up under a path
                                // that includes it.
                                if (!FolderName.equals("<No Folder>")) {
                                    res = Objbroker.folders.createFolderSilently(FoldersInPath[idx], Objbroker.folders.getRootFolder());
                                }
                            }
                            Base += ( "/" + FoldersInPath[idx]);
                        } else {
                            String FolderName = FoldersInPath[idx];
                            if (ProcessSpecificCLI.COMMIT) {
                                if (!FolderName.equals("<No Folder>")) {
                                    res = Objbroker.folders.createFolderSilently(FoldersInPath[idx], Objbroker.folders.getFolderByFullPathName(Base));
                                }
                            }
                            Base += ( "/" + FoldersInPath[idx]);
                        }
                        // res stays false without COMMIT or when creation reports false, so a dry
                        // run prints no creation messages.
                        if (res) {
                            System.out.println(" \t %% Missing Folder Created: " + Base);
                        }
                    }

                } else {
                   System.out.println("\t %% Folder: " + PathToTest + " Already Exists. Skipping.");
                }
            }
            for (int d = 0; d < files.size(); d++) {
                if (files.get(d).getName().endsWith(RootFileName)) {
                    File XmlFile = files.get(d);

                    // The target folder path is read from the original file before stripping,
                    // because the stripped copy is the one passed to the import.
                    String path = XMLUtils.getFolderFromXMLFile(files.get(d));
                    File tempFile = null;
                    try {
                        tempFile = XMLUtils.stripFolderFromXmlFile(XmlFile.getAbsolutePath());
                    } catch (IOException e) {
                        System.out.println(" \t -- Error: Something went wrong while processing xml file: " + XmlFile.getAbsolutePath());
                        System.exit(StdCodes.RETURNCODESTDERROR);
                    }
                    System.out.println(" \t %% Importing Object From File: " + tempFile.getAbsolutePath() +
                                       " In Client: " + Objbroker.clients.getCurrentClient().getName());
                    if (ProcessSpecificCLI.COMMIT) {
                        // The folders built above are looked up again by the same client name plus
                        // path form.
                        IFolder ImportFolder = Objbroker.folders.getFolderByFullPathName(Objbroker.clients.getCurrentClient().getName() + path);
                        Objbroker.imports.importObjects(tempFile.getAbsolutePath(),
                                                        ImportFolder,
                                                        ProcessSpecificCLI.E_OVERWRITE, true);

                        System.out.println(" \t %% Import Finished.");
                        String ObjectType = XMLUtils.getObjectTypeFromXmlFile(files.get(d).getAbsolutePath());
                        // The object type is read from the original XML file, not from the
                        // stripped copy.
                        if (ObjectType.equals("STORE")) {

                            // Resources are looked for only in package mode, because only then
                            // does the files list hold the resource files sitting next to the XML.
                            if(IsPackageFolder) {
                                String Objectname = XMLUtils.getObjectNameFromXmlFile(files.get(d).getAbsolutePath());
                                System.out.println("   \t %% => Object is of type Storage, Importing its content:");
                                //we need to filter the list of files to only include the files that are associated with that particular storage
                                ArrayList<File> ListOfBinaryFiles = new ArrayList<>();
                                for (File g : files) {
                                    // A resource file belongs to this storage if its name starts
                                    // with the xml name minus ".xml" followed by DATASEPARATOR and
                                    // contains RESOURCE. "S1.xml" matches "S1____...RESOURCE...".
                                    if (g.getName().startsWith(XmlFile.getName().replace(RootFileExtension, "") + DATASEPARATOR) &&
                                        g.getName().contains(RESOURCEMARKER)) {
                                        ListOfBinaryFiles.add(g);
                                    }
                                }
                                //now we have all the files to import

                                for (File rawfile : ListOfBinaryFiles) {
                                    //we re-associate each file with their positional names:
                                    String[] AllFileData = rawfile.getName().split(DATASEPARATOR);
                                    String ResName = AllFileData[2];
                                    String ResBinName = AllFileData[3];
                                    String ResVersion = AllFileData[4];
                                    String ResSize = AllFileData[5];
                                    String ResType = AllFileData[6];
                                    String ResSw = AllFileData[7];
                                    String ResHw = AllFileData[8];
                                    String ResPlatform = AllFileData[9];
                                    String ResChecksum = AllFileData[10];

                                    // The resource file is renamed to its binary name so the
                                    // storage entry is updated from a file with that name. It is
                                    // renamed back to its original package name afterwards,
                                    // leaving the package as it was.
                                    File processedFile = new File(ImportStructure + "/" + ResBinName);
                                    String OriginalName = rawfile.getName();
                                    File originalFile = new File(ImportStructure + "/" + OriginalName);
                                    rawfile.renameTo(processedFile);
                                    //file name is now resource binary name.
                                    //we overwrite the resource file:
                                    System.out.println("\t %% Importing File: " + processedFile.getName() + " In Resource: " + ResName + " In Storage: " + Objectname);
                                    // Only the types "TEXT" and "BINARY" are imported; any other
                                    // type leaves the entry unchanged, and the file is still
                                    // renamed back.
                                    if (ResType.equals("TEXT")) {
                                        Objbroker.storages.updateStorageEntryText(Objectname, ResName, processedFile.getAbsolutePath(), ResVersion);
                                    }
                                    if (ResType.equals("BINARY")) {
                                        Objbroker.storages.updateStorageEntryBinary(Objectname, ResName, processedFile.getAbsolutePath(), ResVersion);
                                    }
                                    processedFile.renameTo(originalFile);
                                }
                            }
                        }
                    }
                    // cleanup temp file:
                    tempFile.delete();
                }
            }
        }
        // now, if all folders are imported and ready we import:
        if((!ProcessSpecificCLI.E_IMPORT_FOLDER_STRUCTURE) || IgnoreFolder) {
            // Here, we get the folder
            IFolder folder =  Objbroker.folders.getFolderByName(ProcessSpecificCLI.E_FOLDER_DESTINATION);
            if (folder != null) {
                // we process each file:
                for (int i = 0; i < files.size(); i++) {
                    // 1. here we're trying to match only the XML files.
                    if (files.get(i).getName().endsWith(RootFileName)) {
                        // Now we read the Object Type from that xml file:
                        XMLUtils.getObjectTypeFromXmlFile(files.get(i).getAbsolutePath());
                        // first we strip the xml file from all FOLDER entries in it.
                        File tempFile = new File(files.get(i).getAbsolutePath());
                        if (!IgnoreFolder) {
                            tempFile = XMLUtils.stripFolderFromXmlFile(files.get(i).getAbsolutePath());
                        }

                        System.out.println("   %% => File Marked For Import: [" + tempFile.getAbsolutePath() + " | " + folder.fullPath() + "]");

                        if (ProcessSpecificCLI.COMMIT) {
                            Objbroker.imports.importObjects(tempFile.getAbsolutePath(),
                                                            folder,
                                                            ProcessSpecificCLI.E_OVERWRITE,
                                                            true);
                            // Import messages are shown only in this branch, after each file's
                            // import.
                            Objbroker.imports.showMessages();
                        }
                        if (!IgnoreFolder) {
                            tempFile.delete();
                        }
                    }
                }
            } else{
                System.out.println(Utils.getErrorString("Folder For Import does not exist on target system: " + ProcessSpecificCLI.E_FOLDER_DESTINATION));
                System.exit(StdCodes.RETURNCODEFOLDERDOESNOTEXISTERROR);
            }
        }
    }
}
