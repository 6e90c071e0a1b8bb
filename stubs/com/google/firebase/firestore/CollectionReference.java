/*
 * Stand-in for a Cloud Firestore collection (not served here): documents are kept in memory and
 * each one added is logged.
 */
package com.google.firebase.firestore;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {

    private final String path;
    private final List<Map<String, Object>> documents = new ArrayList<>();

    CollectionReference(String path) {
        this.path = path;
    }

    /** Adds a document with the given fields. */
    public synchronized void a(Map<String, Object> data) {
        // The copy is kept in memory only, unlike Firestore, which stores it remotely.
        documents.add(new HashMap<>(data));
        Log.i("FirebaseFirestore", "added to " + path + ": " + data);
    }
}
