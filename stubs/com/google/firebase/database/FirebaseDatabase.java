// Stand-in for the Firebase Realtime Database client: a small working replacement that keeps the
// database as one in-memory JSON tree on this machine instead of reaching a server.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The names of a "/"-separated path, from the root down. */
    private static List<String> names(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }

    /** A copy of the node at the path, or null when there is none. */
    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String name : names(path)) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            if (node == null) return null;
        }
        return node.deepCopy();
    }

    /** Puts a copy of the value at the path, making the nodes above it; null removes the node. */
    synchronized void write(String path, JsonElement value) {
        List<String> names = names(path);
        if (names.isEmpty()) {
            root = value != null && value.isJsonObject() ? value.getAsJsonObject().deepCopy() : new JsonObject();
            return;
        }
        JsonObject parent = root;
        for (String name : names.subList(0, names.size() - 1)) {
            JsonElement next = parent.get(name);
            if (next == null || !next.isJsonObject()) {
                if (value == null) return;
                next = new JsonObject();
                parent.add(name, next);
            }
            parent = next.getAsJsonObject();
        }
        String last = names.get(names.size() - 1);
        if (value == null) {
            parent.remove(last);
        } else {
            parent.add(last, value.deepCopy());
        }
    }
}
