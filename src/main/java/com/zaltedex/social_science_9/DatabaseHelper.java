/*
 * Resolves a file of the given name under the app's database path, copies the asset of the same
 * name there when the file is missing, then opens that file read-write. The copy runs only while
 * the file is absent, so a changed asset never replaces a copy already on the device. Every caller
 * works on the same on-disk file through its own connection.
 */
package com.zaltedex.social_science_9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in the app's assets. The first open copies it to the app's database
 * path, so read marks, scores and the sound flag written later outlive a restart.
 */
public class DatabaseHelper {
    private final Context context;
    private final String name;

    public DatabaseHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Each call opens its own read-write connection; the caller may close it.
     */
    public SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyFromAssets(File file) {
        // On a fresh install the databases directory may not exist yet, and FileOutputStream
        // cannot create a file under a missing parent.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, so the loop stops on the first count that
            // is not positive.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Wrapping in an unchecked exception keeps openDatabase free of checked exceptions for
            // its callers.
            throw new RuntimeException("Could not copy " + name + " from the assets", e);
        }
    }
}
