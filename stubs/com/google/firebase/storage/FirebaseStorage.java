// Stand-in for Firebase Storage (no registry serves it): the bucket's files live in the folder
// named by the system property "firebase.storage.root" (default stubs/storage).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        return new StorageReference(fullUrl);
    }
}
