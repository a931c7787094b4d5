// Stand-in for Firebase Storage (the SDK is not served): objects are files under a local folder,
// stubs/storage or the folder the "firebase.storage.dir" property names.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
