// Stand-in for Cloud Firestore (the SDK is not served): a small read-only store whose collections
// are read from a JSON file, stubs/firestore.json or the file the "firestore.seed" property names.
package com.google.firebase.firestore;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final JSONObject collections;

    private FirebaseFirestore(JSONObject collections) {
        this.collections = collections;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            try {
                String seed = System.getProperty("firestore.seed", "stubs/firestore.json");
                instance = new FirebaseFirestore(new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException("Firestore seed not readable", e);
            }
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        JSONObject documents = collections.optJSONObject(collectionPath);
        return new CollectionReference(documents == null ? new JSONObject() : documents);
    }
}
