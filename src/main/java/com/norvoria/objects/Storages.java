/*
 * Uploads a local file as a resource of a storage object. The two public methods differ only in
 * the type they pass, TEXT or BINARY. Each call sends one UpdateStorageResource request and waits
 * for it. An AE message is printed as an error line and the method returns normally.
 */
package com.norvoria.objects;

import com.norvoria.utils.Utils;
import com.uc4.api.UC4ObjectName;
import com.uc4.communication.Connection;
import com.uc4.communication.requests.UpdateStorageResource;

import java.io.File;
import java.io.IOException;

public class Storages {

    private Connection conn;

    public Storages(Connection conn) {
        this.conn = conn;
    }

    public void updateStorageEntryText(String storage, String resource, String filePath, String version) throws IOException {
        updateStorageEntry(storage, resource, filePath, version, "TEXT");
    }

    public void updateStorageEntryBinary(String storage, String resource, String filePath, String version) throws IOException {
        updateStorageEntry(storage, resource, filePath, version, "BINARY");
    }

    /**
     * Puts the file, under its own file name, as the resource of the storage.
     */
    private void updateStorageEntry(String storage, String resource, String filePath, String version, String type) throws IOException {
        UpdateStorageResource update = new UpdateStorageResource(new UC4ObjectName(storage), resource, new File(filePath), version, type);
        conn.sendRequestAndWait(update);
        if (update.getMessageBox() != null) {
            System.out.println(Utils.getErrorString(update.getMessageBox().getText()));
        }
    }
}
