/*
 * Sends one ImportObject request per call over the shared connection and keeps it in lastImport.
 * showMessages therefore reports on the most recent import only, so it belongs after each
 * importObjects call and before the next one.
 */
package com.norvoria.objects;

import com.uc4.api.objects.IFolder;
import com.uc4.communication.Connection;
import com.uc4.communication.requests.ImportObject;

import java.io.File;
import java.io.IOException;

public class Imports {

    private Connection conn;
    private ImportObject lastImport;

    public Imports(Connection conn) {
        this.conn = conn;
    }

    public void importObjects(String file, IFolder folder, boolean overwrite, boolean keepFolderLinks) throws IOException {
        lastImport = new ImportObject(new File(file), folder, overwrite, keepFolderLinks);
        conn.sendRequestAndWait(lastImport);
    }

    /**
     * Prints what the AE answered to the last import.
     */
    public void showMessages() {
        // Prints nothing before the first import, or when the AE answered without a message.
        if ((lastImport != null) && (lastImport.getMessageBox() != null)) {
            System.out.println("\t %% AE Message: " + lastImport.getMessageBox().getText());
        }
    }
}
