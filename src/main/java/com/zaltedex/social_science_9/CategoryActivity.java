/*
 * Shows the home list of categories and opens LessonsActivity with the clicked category's catid.
 * Each list row carries lesson counts and progress totals gathered from the four study tables.
 * onCreate opens the bundled database, reads the voice setting, builds the banner ad and binds the
 * list cursor; onDestroy releases those same resources, so the database and listCursor stay open
 * for the activity's whole life. The toolbar menu and the back key lead to the about page, the
 * store, feedback mail or a fresh MainActivity task.
 */
package com.zaltedex.social_science_9;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedex.social_science_9.adapter.CategoryAdapter;
import com.zaltedex.social_science_9.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Database name handed to DatabaseHelper; it is read once, when the class loads.
     */
    private static final String databaseKey = AppConfig.getDatabaseName();
    AdSettings connectionChecker;
    /**
     * Status value from the first row of the voice table; 1 turns on the click sound, and any
     * other value keeps it silent.
     */
    int voiceStatus;
    Toolbar toolbar;
    /**
     * catid of the last clicked row, set just before it is sent to LessonsActivity.
     */
    int categoryId;
    String shareMessage;
    String shareTitle;
    private AdView adView;
    private SQLiteDatabase database;
    /**
     * Backs the category list, so it must stay open while the list uses it; it is closed only in
     * onDestroy.
     */
    private Cursor listCursor;
    private MediaPlayer mediaPlayer;
    /**
     * Result of connectionChecker.isOnline(), taken once in onCreate; it decides whether the ad
     * row is shown.
     */
    Boolean isOnline = false;

    public CategoryActivity() {
    }

    public void goabout() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("page", "about");
        this.startActivity(intent);
    }

    /**
     * Builds an email intent addressed to the app's contact string. If no activity can take it, a
     * short toast is shown instead of letting startActivity throw.
     */
    public void sendFeedback() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{this.getString(R.string.email)});
        intent.putExtra("android.intent.extra.SUBJECT", "Feedback from " + this.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", "Please write your feedback here.......");

        try {
            this.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens a market: search for the publisher's apps; this URI scheme needs an installed store
     * app to handle it.
     */
    public void openMarket() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://search?q=pub:sample_publisher"));
        this.startActivity(intent);
    }

    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // Together they empty the task so MainActivity is left as its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    /**
     * Replaces the default back action: super is not called, and, like goHome, it restarts
     * MainActivity in a cleared task instead of just finishing.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.category);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        // Shows the Up arrow; a press on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(this.getString(R.string.app_name_hindi));
        // Initializes the ads SDK with the app id before the banner below requests an ad.
        MobileAds.initialize(this, this.getString(R.string.app_id));
        LinearLayout adLayout = this.findViewById(R.id.lone);
        connectionChecker = new AdSettings(getApplicationContext());
        isOnline = connectionChecker.isOnline();

        this.adView = new AdView(this);
        this.adView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
        this.adView.setAdSize(AdSize.BANNER);
        // Full width and its own height, inside the lone container whose visibility is set below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adLayout.addView(this.adView, params);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        this.adView.loadAd(adBuilder.build());

        // An ad is requested either way; only the container's visibility follows the online check,
        // and GONE also frees its space.
        if (isOnline) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        TextView tmenu = this.findViewById(R.id.textView6);
        tmenu.setVisibility(View.GONE);
        DatabaseHelper dbf = new DatabaseHelper(this, databaseKey);
        this.database = dbf.openDatabase();

        // Reads one row from voice; the table is expected to hold at least one row, since getInt
        // needs a positioned cursor.
        Cursor cursor = this.database.rawQuery("SELECT status  FROM voice LIMIT 1", null);
        cursor.moveToFirst();
        this.voiceStatus = cursor.getInt(0);
        cursor.close();
        final TextView tdefination = this.findViewById(R.id.textView5);
        tdefination.setVisibility(View.GONE);
        // Loaded once and reused for every click; released in onDestroy.
        this.mediaPlayer = MediaPlayer.create(this, R.raw.next);
        ListView categorylist = this.findViewById(R.id.categorylist);
        // Each subquery counts one table's rows per lesson (cid, ncid, ecid, qcid) and sums their
        // status column. Lessons are then joined to their category and grouped by it, so each row
        // sums over its lessons, and coalesce turns sums with no matching rows into 0. tscore adds
        // the four status sums. Example: lessons A and B in one category, where A has content
        // statuses 1, 0, 1 and B has no content rows, give totalqu = 3, scorecon = 2 and
        // totallesson = 2.
        this.listCursor = this.database.rawQuery("SELECT lesson._id, category._id AS catid,catimg, category.catname AS catname, coalesce(COUNT(lesson._id),0) AS totallesson, coalesce(SUM(con.cid),0) AS totalqu, coalesce(SUM(ncon.ncid),0) AS totalnotes, coalesce(SUM(econ.ecid),0) AS totalextraqu, coalesce(SUM(qcon.qcid),0) AS totalncertqu, coalesce(SUM(con.sumcon),0) AS scorecon ,coalesce(SUM(ncon.sumnot),0) AS scorenot, coalesce(SUM(econ.sumex),0) AS scoreex, coalesce(SUM(qcon.sumnc),0) AS scorenc, coalesce(SUM(con.sumcon),0)+ coalesce(SUM(ncon.sumnot),0)+ coalesce(SUM(econ.sumex),0)+ coalesce(SUM(qcon.sumnc),0) AS tscore FROM lesson LEFT OUTER JOIN (SELECT content.lessonid as lid, COUNT(*) AS cid, SUM(content.status) AS sumcon  from content   GROUP BY content.lessonid) AS con  ON (lesson._id=con.lid) LEFT OUTER JOIN (SELECT notes.lessonid as nlid, COUNT(*) AS ncid, SUM(notes.status) AS sumnot  from notes    GROUP BY notes.lessonid) AS ncon  ON (lesson._id=ncon.nlid) LEFT OUTER JOIN (SELECT extraqu.lessonid as elid, COUNT(*) AS ecid, SUM(extraqu.status) AS sumex  from extraqu    GROUP BY extraqu.lessonid) AS econ ON (lesson._id=econ.elid) LEFT OUTER JOIN (SELECT ncertqu.lessonid as qlid, COUNT(*) AS qcid, SUM(ncertqu.status) AS sumnc  from ncertqu   GROUP BY ncertqu.lessonid) AS qcon  ON (lesson._id=qcon.qlid) LEFT OUTER JOIN category  ON (category._id=lesson.catid)  GROUP BY category._id", null);
        categorylist.setAdapter(new CategoryAdapter(this, R.layout.onecat, this.listCursor, 0));
        // The clicked row's own catid column names its category, so categories without lessons,
        // which the list leaves out, shift no row onto another category.
        categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryActivity.this, LessonsActivity.class);
                // The adapter's cursor stands at the clicked row; it stays open for the list.
                Cursor categoryCursor = (Cursor) parent.getItemAtPosition(position);
                // getColumnIndexOrThrow throws if the query ever stops returning a catid column,
                // rather than reading a wrong index.
                categoryId = categoryCursor.getInt(categoryCursor.getColumnIndexOrThrow("catid"));
                intent.putExtra("catid", categoryId);
                CategoryActivity.this.startActivity(intent);
                // The sound plays after the next activity is started, and only while voiceStatus
                // is 1.
                if (voiceStatus == 1) {
                    mediaPlayer.start();
                }

            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    protected void onDestroy() {
        // Releases the ad, the sound, the list's cursor and the database before the activity is
        // torn down. Pause and resume below likewise sit on either side of the super calls.
        this.adView.destroy();
        this.mediaPlayer.release();
        this.listCursor.close();
        this.database.close();
        super.onDestroy();
    }

    /**
     * Maps toolbar items to the navigation helpers above; unknown ids fall back to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                this.goHome();
                return true;
            case R.id.about:
                this.goabout();
                return true;
            case R.id.apps:
                this.openMarket();
                return true;
            case R.id.contact:
                this.sendFeedback();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        this.adView.pause();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.adView.resume();
    }

    /**
     * The share text joins shareTitle, shareMessage and a store link built from getPackageName(),
     * so the link always names the running package.
     */
    public void sharenow(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The share target is dropped from this task when the task is later reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", this.shareTitle + "\n" + this.shareMessage + "\n" + " Find at - \n" + " https://play.google.com/store/apps/details?id=" + this.getPackageName());
        this.startActivity(Intent.createChooser(intent, "How do you want to share?"));
    }
}
