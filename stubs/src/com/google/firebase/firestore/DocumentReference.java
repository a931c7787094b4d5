// Stand-in for Firestore's DocumentReference (see FirebaseFirestore): a listener hears the
// document once, on the main thread; a missing document gives a snapshot that does not exist.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DocumentReference {
    private final String id;
    private final JSONObject data;

    DocumentReference(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(new DocumentSnapshot(id, data), null));
        return new ListenerRegistration() {
        };
    }
}
