// Stand-in for Cloud Firestore's query (no registry serves Firestore): reads the collection from
// the database file on each get() and sorts it by the orderBy field.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private final String collection;
    private final String orderField;
    private final Direction direction;

    Query(String collection, String orderField, Direction direction) {
        this.collection = collection;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        // Replaces any earlier ordering, while Cloud Firestore adds each orderBy as a further sort
        // key.
        return new Query(collection, field, direction);
    }

    public Task<QuerySnapshot> get() {
        File file = new File(System.getProperty("firestore.data", "stubs/firestore.json"));
        try {
            JSONObject database = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray array = database.optJSONArray(collection);
            List<JSONObject> documents = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                documents.add(array.getJSONObject(i));
            }
            if (orderField != null) {
                Comparator<JSONObject> order = new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        Object x = a.opt(orderField);
                        // A document lacking the field compares as the string "null" and stays in
                        // the result; Cloud Firestore leaves such documents out of an ordered
                        // query.
                        Object y = b.opt(orderField);
                        if (x instanceof Number && y instanceof Number) {
                            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                        }
                        return String.valueOf(x).compareTo(String.valueOf(y));
                    }
                };
                Collections.sort(documents, direction == Direction.ASCENDING ? order : Collections.reverseOrder(order));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException("Cannot read " + file + ": " + e.getMessage(), e));
        }
    }
}
