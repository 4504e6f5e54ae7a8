/*
 * Static helpers shared by the Robolectric suites. launch runs an activity with a given intent,
 * follow checks and launches whatever a screen last started, and execute and queryInt reach the
 * app's database file through DatabaseHelper on connections they open and close themselves.
 * Because DatabaseHelper copies the asset when the file is missing, either database helper can be
 * the first to touch the database in a test. The private constructor keeps the class from being
 * instantiated.
 */
package com.zaltedex.social_science_9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a device does by itself, and the way one screen starts the next.
 */
final class Host {

    private Host() {
    }

    /** A device's media player knows the app's sounds; Robolectric's has to be told. */
    static void knowSounds() {
        // Every source is reported with a 100 ms duration and no preparation delay, so sounds the
        // app loads prepare instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible, so a
        // returned screen has already filled its lists.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given one asked for last, with the intent it was asked with. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different screen fails the assertion, and when nothing was started the null intent
        // throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Changes the app's copy of the database, as other bundled data could have it. */
    static void execute(String sql, Object... args) {
        SQLiteDatabase database = new DatabaseHelper(RuntimeEnvironment.getApplication(),
                AppConfig.getDatabaseName()).openDatabase();
        database.execSQL(sql, args);
        database.close();
    }

    /** Reads one number from the app's copy of the database, on a connection of its own. */
    static int queryInt(String sql, String... args) {
        SQLiteDatabase database = new DatabaseHelper(RuntimeEnvironment.getApplication(),
                AppConfig.getDatabaseName()).openDatabase();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            // The result of moveToFirst is ignored, so a query with no rows fails in getInt
            // instead of returning a default.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            database.close();
        }
    }
}
