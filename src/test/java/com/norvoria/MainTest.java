/*
 * End-to-end tests that start com.norvoria.Main in a child JVM with fixed connection options for
 * client 100. They check the exit code, the combined output and the files that appear under
 * tmp/ae/100. setUp creates that client directory and an empty package directory. run appends each
 * test's options after the connection options. xml writes object files into the package, and
 * stored reads back what an import left under the client directory.
 */
package com.norvoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the tool as a user does, in a child JVM, against the stand-in AE in a temporary directory.
 */
class MainTest {

    @TempDir
    Path tmp;
    File client;
    File pkg;
    String out;

    @BeforeEach
    void setUp() {
        // The directory name matches the -client 100 that run passes, which is why expected paths
        // look like "100/A/DEST".
        client = tmp.resolve("ae/100").toFile();
        pkg = tmp.resolve("pkg").toFile();
        client.mkdirs();
        pkg.mkdirs();
    }

    int run(String... args) throws Exception {
        // Uses the running JVM's java binary and classpath so the child sees the same classes.
        // ae.stub.dir is set to tmp/ae, the parent of the client directory.
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Dae.stub.dir=" + client.getParent(),
                "com.norvoria.Main", "-host", "localhost", "-port", "2217", "-client", "100",
                "-login", "USER", "-department", "DEV", "-password", "PW"));
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout lets every assertion search one string, out.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        out = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    File xml(String name, String type, String folder) throws Exception {
        File file = new File(pkg, name + ".xml");
        // For example, xml("JOBS.ONE", "JOBS", "/X") writes <uc-export><JOBS
        // name="JOBS.ONE"><FOLDER>/X</FOLDER><DATA>JOBS.ONE</DATA></JOBS></uc-export>. The DATA
        // text lets tests recognise the stored object.
        Files.writeString(file.toPath(), "<uc-export><" + type + " name=\"" + name + "\"><FOLDER>" + folder +
                          "</FOLDER><DATA>" + name + "</DATA></" + type + "></uc-export>");
        return file;
    }

    String stored(String path) throws Exception {
        return Files.readString(new File(client, path).toPath());
    }

    @Test
    void helpPrintsNameVersionAndOptions() throws Exception {
        // Help exits with 0, RETURNCODEHELP, and prints the name and description, the version and
        // the option list.
        assertEquals(0, run("-h"));
        assertTrue(out.contains("Program: AE Import Objects - Imports objects"), out);
        assertTrue(out.contains("Version: 1.0.0"), out);
        assertTrue(out.contains("-folderstructure") && out.contains("-password <arg>"), out);
    }

    @Test
    void wrongOptionsExitWithParameterErrorBeforeConnecting() throws Exception {
        // Each row holds the expected message first and then the arguments. Every row must exit
        // with 2 and never print "log in".
        String[][] cases = {
            {"No Mode Selected", "-folder", "X", "-package", "p"},
            {"You need to either import the folder structure", "-import", "-package", "p"},
            {"is incompatible with import of XML file", "-import", "-folderstructure", "-xmlfile", "a.xml"},
            {"No Path to a Package or XML File", "-import", "-folder", "X"},
            {"A Path to a Package AND to an XML File", "-import", "-folder", "X", "-package", "p", "-xmlfile", "a.xml"},
            {"Missing argument for option: folder", "-import", "-package", "p", "-folder"},
            {"Unrecognized option: -bogus", "-import", "-bogus"},
        };
        // Without the client directory, a login attempt would fail (see
        // refusedLoginExitsWithError). Together with the "log in" check, this shows the options
        // are rejected before connecting.
        client.delete();
        for (String[] c : cases) {
            assertEquals(2, run(Arrays.copyOfRange(c, 1, c.length)), out);
            assertTrue(out.contains(c[0]), out);
            assertFalse(out.contains("log in"), out);
        }
    }

    @Test
    void refusedLoginExitsWithError() throws Exception {
        // The missing client directory makes the login fail, giving exit code 1 and the prefixed
        // error line.
        client.delete();
        assertEquals(1, run("-import", "-folder", "X", "-package", pkg.getPath()));
        assertTrue(out.contains(" -- Error: Could not log in to AE: Login refused: client 100"), out);
    }

    @Test
    void simpleImportOfFileListsImportsAndKeepsUnlessOverwrite() throws Exception {
        // DEST sits under A but is found by name alone, so the listing shows 100/A/DEST. The
        // FOLDER entry /ELSEWHERE is ignored in this mode.
        new File(client, "A/DEST").mkdirs();
        File file = xml("JOBS.ONE", "JOBS", "/ELSEWHERE");
        String[] args = {"-import", "-folder", "DEST", "-xmlfile", file.getPath()};
        // Without -commit the run only lists the file, and nothing is stored.
        assertEquals(0, run(args));
        assertTrue(out.contains("File Marked For Import") && out.contains("| 100/A/DEST]"), out);
        assertFalse(new File(client, "A/DEST/JOBS.ONE.xml").exists());

        assertEquals(0, run(append(args, "-commit")));
        assertTrue(stored("A/DEST/JOBS.ONE.xml").contains("<DATA>JOBS.ONE</DATA>"));
        // The stored copy has its FOLDER entry removed.
        assertFalse(stored("A/DEST/JOBS.ONE.xml").contains("FOLDER"));

        // Without -overwrite the existing "old" object is kept, and the AE message is printed on
        // the line after the listing.
        Files.writeString(new File(client, "A/DEST/JOBS.ONE.xml").toPath(), "old");
        assertEquals(0, run(append(args, "-commit")));
        assertEquals("old", stored("A/DEST/JOBS.ONE.xml"));
        assertTrue(out.contains("| 100/A/DEST]\n\t %% AE Message: Object 'JOBS.ONE' already exists and was kept."), out);
        assertEquals(0, run(append(args, "-commit", "-overwrite")));
        assertTrue(stored("A/DEST/JOBS.ONE.xml").contains("<DATA>JOBS.ONE</DATA>"));
    }

    @Test
    void simpleImportOfPackageImportsEveryXmlFile() throws Exception {
        new File(client, "DEST").mkdirs();
        xml("JOBS.ONE", "JOBS", "/X");
        xml("JOBP.TWO", "JOBP", "/Y");
        // A non-XML file in the package must not be imported.
        Files.writeString(new File(pkg, "notes.txt").toPath(), "not an object");
        assertEquals(0, run("-import", "-folder", "DEST", "-package", pkg.getPath(), "-commit"));
        // The listing is sorted because File.list gives no fixed order.
        assertEquals(List.of("JOBP.TWO.xml", "JOBS.ONE.xml"), List.of(new File(client, "DEST").list()).stream().sorted().toList());
    }

    @Test
    void folderStructureImportCreatesMissingFoldersOnlyWithCommit() throws Exception {
        // P/OLD exists, /P/NEW/DEEP needs two new folders, and the escaped FOLDER text reads as
        // "/<No Folder>" once parsed.
        new File(client, "P/OLD").mkdirs();
        xml("JOBS.ONE", "JOBS", "/P/NEW/DEEP");
        xml("JOBS.TWO", "JOBS", "/P/OLD");
        xml("JOBS.NONE", "JOBS", "/&lt;No Folder&gt;");
        String[] args = {"-import", "-folderstructure", "-package", pkg.getPath()};
        // Without -commit no folder is created, so P still holds only OLD.
        assertEquals(0, run(args));
        assertFalse(new File(client, "P/NEW").exists());
        assertEquals(List.of("OLD"), List.of(new File(client, "P").list()));

        assertEquals(0, run(append(args, "-commit")));
        // The trailing "\n" tells 100/P/NEW apart from its prefix in 100/P/NEW/DEEP.
        assertTrue(out.contains("Missing Folder Created: 100/P/NEW\n") && out.contains("Missing Folder Created: 100/P/NEW/DEEP"), out);
        // P already exists through OLD, so it must not be reported as created. No creation is
        // reported for "<No Folder>", yet JOBS.NONE must end up under it.
        assertFalse(out.contains("Missing Folder Created: 100/P\n"), out);
        assertFalse(out.contains("Created: 100/<No Folder>"), out);
        assertTrue(out.contains("Folder: 100/P/OLD Already Exists. Skipping."), out);
        assertTrue(stored("P/NEW/DEEP/JOBS.ONE.xml").contains("JOBS.ONE"));
        assertTrue(stored("P/OLD/JOBS.TWO.xml").contains("JOBS.TWO"));
        assertTrue(stored("<No Folder>/JOBS.NONE.xml").contains("JOBS.NONE"));
    }

    @Test
    void storageResourcesAreLoadedIntoTheirOwnStorage() throws Exception {
        xml("STORE.A", "STORE", "/S");
        xml("STORE.AB", "STORE", "/S");
        // Fields are separated by "____". The assertions bear out the storage name as the 1st
        // field, the resource name as the 3rd, the file name as the 4th, the version as the 5th
        // and the type as the 7th.
        String text = "STORE.A____RESOURCE____RES1____hello.txt____2____6____TEXT____ANY____ANY____ANY____0";
        String binary = "STORE.AB____RESOURCE____RES2____data.bin____1____3____BINARY____ANY____ANY____ANY____0";
        Files.writeString(new File(pkg, text).toPath(), "hello");
        Files.write(new File(pkg, binary).toPath(), new byte[] {0, 1, 2});
        assertEquals(0, run("-import", "-folderstructure", "-package", pkg.getPath(), "-commit"));

        // STORE.A is a prefix of STORE.AB, yet each storage gets only its own resource.
        assertEquals(List.of("RES1"), List.of(new File(client, "S/STORE.A.resources").list()));
        assertEquals("hello", stored("S/STORE.A.resources/RES1/hello.txt"));
        assertEquals("version=2\ntype=TEXT\n", stored("S/STORE.A.resources/RES1/resource.properties"));
        assertEquals(List.of("RES2"), List.of(new File(client, "S/STORE.AB.resources").list()));
        assertEquals("version=1\ntype=BINARY\n", stored("S/STORE.AB.resources/RES2/resource.properties"));
        // Loading a resource leaves its source file in the package.
        assertTrue(new File(pkg, text).exists() && new File(pkg, binary).exists());
    }

    @Test
    void badPathsAndMissingFolderExitWithTheirCodes() throws Exception {
        File file = xml("JOBS.ONE", "JOBS", "/X");
        new File(client, "DEST").mkdirs();
        String missing = new File(pkg, "missing").getPath();
        // Each row holds the expected exit code, the message, the option and the path.
        String[][] cases = {
            {"2", "Folder does not seem to exist", "-package", missing},
            {"2", "Path Given is NOT a Directory", "-package", file.getPath()},
            {"2", "File does not seem to exist", "-xmlfile", missing},
            {"2", "Path Given is a Directory", "-xmlfile", pkg.getPath()},
        };
        for (String[] c : cases) {
            assertEquals(Integer.parseInt(c[0]), run("-import", "-folder", "DEST", "-commit", c[2], c[3]), out);
            assertTrue(out.contains(c[1]), out);
        }
        // A target folder missing on the AE gives exit code 3.
        assertEquals(3, run("-import", "-folder", "NOPE", "-xmlfile", file.getPath(), "-commit"));
        assertTrue(out.contains("Folder For Import does not exist on target system: NOPE"), out);
        // DEST staying empty shows that none of the failed runs imported anything.
        assertEquals(List.of(), List.of(new File(client, "DEST").list()));
    }

    /**
     * Returns a new array, so a base argument list can be reused unchanged.
     */
    static String[] append(String[] args, String... more) {
        List<String> all = new ArrayList<>(Arrays.asList(args));
        all.addAll(Arrays.asList(more));
        return all.toArray(new String[0]);
    }
}
