// Stand-in for Firebase Storage's StorageReference (see FirebaseStorage).
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Copies the object at this path into the file. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(new File(System.getProperty("firebase.storage.dir", "stubs/storage"), path), destinationFile);
    }
}
