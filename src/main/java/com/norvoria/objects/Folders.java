package com.norvoria.objects;

import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.IFolder;
import com.uc4.communication.Connection;
import com.uc4.communication.requests.CreateObject;
import com.uc4.communication.requests.FolderTree;

import java.io.IOException;
import java.util.Iterator;

public class Folders {

    private Connection conn;

    public Folders(Connection conn) {
        this.conn = conn;
    }

    private FolderTree getFolderTree() throws IOException {
        FolderTree tree = new FolderTree();
        conn.sendRequestAndWait(tree);
        return tree;
    }

    /**
     * The client's top folder, whose full path is the client, e.g. "100".
     */
    public IFolder getRootFolder() throws IOException {
        return getFolderTree().root();
    }

    /**
     * @param path the client followed by the folder path, e.g. "100/A/B"
     * @return the folder, or null when it does not exist
     */
    public IFolder getFolderByFullPathName(String path) throws IOException {
        return getFolderTree().getFolder(path);
    }

    /**
     * Looks the folder up by its name alone, anywhere in the client.
     * @return the first folder of that name, or null when there is none
     */
    public IFolder getFolderByName(String name) throws IOException {
        Iterator<IFolder> it = getFolderTree().treeIterator();
        while (it.hasNext()) {
            IFolder folder = it.next();
            if (folder.getName().equals(name)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * @return true only when the folder was created; false, without a message, when it exists
     */
    public boolean createFolderSilently(String name, IFolder parent) throws IOException {
        CreateObject create = new CreateObject(new UC4ObjectName(name), parent);
        conn.sendRequestAndWait(create);
        return create.getMessageBox() == null;
    }
}
