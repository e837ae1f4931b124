package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database, an outside server. The tree lives in memory as sorted
 * maps of strings, numbers and booleans; it starts from the JSON file that the system property
 * firebase.database.file names (stubs/firebase/database.json by default). Listeners are called on
 * the main thread.
 */
public class FirebaseDatabase {
    static final String FILE_PROPERTY = "firebase.database.file";

    private final TreeMap<String, Object> root;
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FirebaseDatabase() {
        String file = System.getProperty(FILE_PROPERTY, "stubs/firebase/database.json");
        try {
            root = fromJson(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().getDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object stored = toStored(value);
        if (path.isEmpty()) {
            root.clear();
            // Writing the root with anything but a map leaves the tree empty and drops the value,
            // whereas Firebase would set the root to that value.
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
        } else {
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof TreeMap)) {
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (TreeMap<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            if (stored == null) node.remove(last);
            else node.put(last, stored);
        }
        for (Map.Entry<ValueEventListener, List<String>> entry : new ArrayList<>(listeners.entrySet())) {
            List<String> listenerPath = entry.getValue();
            // Only listeners at or above the written path are told, so writing /a reaches a
            // listener on /a or the root but not one on /a/b, unlike Firebase, which also tells
            // listeners below the write.
            if (path.size() >= listenerPath.size() && path.subList(0, listenerPath.size()).equals(listenerPath)) {
                notify(listenerPath, entry.getKey());
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        // A listener keyed twice keeps only its last path here, while Firebase lets one listener
        // watch several locations.
        listeners.put(listener, path);
        notify(path, listener);
    }

    private void notify(List<String> path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), read(path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    /** Beans are stored by their public fields; maps, strings, numbers and booleans as they are. */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object stored = toStored(entry.getValue());
                if (stored != null) map.put(String.valueOf(entry.getKey()), stored);
            }
            return map;
        }
        try {
            // Only public fields are read, whereas Firebase's mapper also reads public getters.
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object stored = toStored(field.get(value));
                if (stored != null) map.put(field.getName(), stored);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    private static TreeMap<String, Object> fromJson(JSONObject json) throws JSONException {
        TreeMap<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
        }
        return map;
    }
}
