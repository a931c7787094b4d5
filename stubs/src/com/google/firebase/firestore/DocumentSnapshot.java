// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final String id;
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    /**
     * Firestore throws when the field is not a string; here optString hands back any value, such
     * as a number, as text.
     */
    public String getString(String field) {
        return data == null || data.isNull(field) ? null : data.optString(field);
    }

    public Long getLong(String field) {
        return data == null || data.isNull(field) ? null : data.optLong(field);
    }

    public Map<String, Object> getData() {
        Map<String, Object> fields = new HashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, data.opt(key));
        }
        return fields;
    }

    /** The document's fields mapped onto the class's fields of the same names. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : new Gson().fromJson(data.toString(), valueType);
    }
}
