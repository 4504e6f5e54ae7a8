/*
 * Opens its own database connection in onCreate and runs one query over the alerts table. It hands
 * the cursor to a two-line SimpleCursorAdapter that puts title on the first line and message on
 * the second. The connection and the cursor stay in fields for as long as the list shows them,
 * until onDestroy closes both.
 */
package com.zaltedex.social_science_9.alerts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.zaltedex.social_science_9.AppConfig;
import com.zaltedex.social_science_9.DatabaseHelper;
import com.zaltedex.social_science_9.R;

/**
 * Lists the alerts of the bundled database, newest first, on the layout of the other list screens.
 */
public class AlertListActivity extends AppCompatActivity {
    private SQLiteDatabase database;
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.alerts));
        // The shared category layout carries two header text views that this screen hides, so only
        // the list shows below the toolbar.
        findViewById(R.id.textView5).setVisibility(View.GONE);
        findViewById(R.id.textView6).setVisibility(View.GONE);
        database = new DatabaseHelper(this, AppConfig.getDatabaseName()).openDatabase();
        // _id must be selected because CursorAdapter needs a column with that name. Sorting it
        // descending puts the highest ids first.
        cursor = database.rawQuery("SELECT _id, title, message FROM alerts ORDER BY _id DESC", null);
        ListView alertList = (ListView) findViewById(R.id.categorylist);
        alertList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before its database so it never outlives the connection it reads
        // from.
        cursor.close();
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
