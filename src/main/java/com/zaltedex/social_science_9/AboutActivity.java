/*
 * Inflates the about layout, installs its toolbar as the action bar with an up arrow and the about
 * title, and closes itself when that arrow is pressed.
 */
package com.zaltedex.social_science_9;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Shows the app's about text. The home screen opens it without extras and the menus with "page"
 * set to "about"; both show the same page.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.about));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one, and returning true tells
        // AppCompat the up press was handled.
        finish();
        return true;
    }
}
