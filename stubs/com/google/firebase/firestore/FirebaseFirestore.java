/*
 * Stand-in for Cloud Firestore (not served here): the shared instance keeps its collections in
 * memory for the life of the process.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    /** The shared instance. */
    public static FirebaseFirestore e() {
        return INSTANCE;
    }

    /** The collection of the given name. */
    public synchronized CollectionReference a(String collectionPath) {
        // Any path is accepted here, even null, whereas Firestore rejects null or malformed
        // collection paths.
        CollectionReference collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference(collectionPath);
            collections.put(collectionPath, collection);
        }
        return collection;
    }
}
