// Stand-in for Cloud Firestore's query result (no registry serves Firestore). toObjects maps each
// document onto a new object of the class: a public setter (setName for "name") or a public field
// of the same name takes the value, numbers converted to its type; document fields with no match,
// as private fields with no setter, are ignored.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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
                    Method setter = setter(clazz, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                    if (setter != null) {
                        setter.invoke(object, convert(document.get(key), setter.getParameterTypes()[0]));
                        continue;
                    }
                    try {
                        Field field = clazz.getField(key);
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.set(object, convert(document.get(key), field.getType()));
                        }
                    } catch (NoSuchFieldException ignored) {
                        // nothing to fill
                    }
                }
                objects.add(object);
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not map a document to " + clazz.getName(), e);
        }
        return objects;
    }

    private static Method setter(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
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
