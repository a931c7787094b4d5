// Stand-in for Firestore's CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CollectionReference {
    private final JSONObject documents;

    CollectionReference(JSONObject documents) {
        this.documents = documents;
    }

    /** All documents; listeners hear of them on the main thread. */
    public Task<QuerySnapshot> get() {
        // The Task is already complete on return, whereas Firestore's get() finishes later, after
        // reading the server or cache.
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
            String id = ids.next();
            snapshots.add(new QueryDocumentSnapshot(id, documents.optJSONObject(id)));
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(documentPath, documents.optJSONObject(documentPath));
    }
}
