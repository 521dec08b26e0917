// Stand-in for the Firebase Realtime Database client: a small working replacement that keeps the
// database as one in-memory JSON tree on this machine instead of reaching a server.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static String[] names(String path) {
        return path.replaceAll("^/+|/+$", "").replaceAll("/+", "/").split("/");
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String name : names(path)) {
            if (name.isEmpty()) continue;
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(name);
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(String path, JsonElement value) {
        String[] names = names(path);
        if (names.length == 1 && names[0].isEmpty()) {
            root = value != null && value.isJsonObject() ? value.getAsJsonObject().deepCopy() : new JsonObject();
            return;
        }
        JsonObject parent = root;
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement next = parent.get(names[i]);
            if (next == null || !next.isJsonObject()) {
                if (value == null) return;
                next = new JsonObject();
                parent.add(names[i], next);
            }
            parent = next.getAsJsonObject();
        }
        if (value == null) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], value.deepCopy());
        }
    }
}
