// Stand-in for the Firebase Realtime Database client: a node of the tree, addressed by its path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the value's fields as Gson writes them; null removes the node. */
    public void setValue(Object value) {
        database.write(path, value == null ? null : new Gson().toJsonTree(value));
    }

    /** Answers once, on the main thread, with the node as it is then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(database.read(path)));
            }
        });
    }
}
