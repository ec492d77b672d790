// Stand-in for Cloud Firestore (no registry serves it): the database is a JSON file, the system
// property "firestore.data" (default stubs/firestore.json), whose top-level keys are collections,
// each an array of documents.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public Query collection(String collectionPath) {
        return new Query(collectionPath, null, Query.Direction.ASCENDING);
    }
}
