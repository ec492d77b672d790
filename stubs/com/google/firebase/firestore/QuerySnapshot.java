// Stand-in for Cloud Firestore's query result (no registry serves Firestore). toObjects maps each
// document onto a new object of the class: a field of the same name takes the value, numbers
// converted to the field's type; document fields with no match are ignored.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot {
    private final List<JSONObject> documents;

    QuerySnapshot(List<JSONObject> documents) {
        this.documents = documents;
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        try {
            for (JSONObject document : documents) {
                T object = clazz.getDeclaredConstructor().newInstance();
                for (Iterator<String> keys = document.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Field field;
                    try {
                        field = clazz.getDeclaredField(key);
                    } catch (NoSuchFieldException ignored) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(object, convert(document.get(key), field.getType()));
                }
                objects.add(object);
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not map a document to " + clazz.getName(), e);
        }
        return objects;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        return value;
    }
}
