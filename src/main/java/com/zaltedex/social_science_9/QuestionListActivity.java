/*
 * Lists the rows of one question table for one lesson and opens QuestionActivity on the tapped
 * row. onCreate reads the type, the category and lesson ids and an optional start position from
 * the intent, looks up the category and lesson names for the headings, and binds a cursor over the
 * chosen table to the list. The database and that cursor stay open while the screen is shown,
 * because the adapter reads from them; onDestroy closes them along with the click player and the
 * banner. Back and the toolbar's up button both reopen LessonsActivity for the same category.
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

import com.zaltedex.social_science_9.adapter.QuestionCursorAdapter;
import com.zaltedex.social_science_9.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class QuestionListActivity extends AppCompatActivity {
    int lessonId;
    int categoryId;
    /**
     * Row to scroll to on opening; 0 unless the intent carries qunumber.
     */
    int questionIndex;
    /**
     * Table name for the list query; it also picks the heading suffix and is passed on to
     * QuestionActivity.
     */
    String questionType;
    String questionText;
    String answerText;
    Toolbar toolbar;
    private AdView adView;
    Boolean adsVisible = false;
    /**
     * Copied from the voice table; 1 makes row taps play the click sound.
     */
    int soundStatus;
    private static final String dbName = AppConfig.getDatabaseName();

    private SQLiteDatabase database;
    private Cursor cursor;
    private MediaPlayer mp;
    AdSettings adSettings;

    /**
     * Reached from the menu; unlike the home screen's version, it passes page set to "about" and
     * plays no sound.
     */
    public void goabout() {
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        aboutIntent.putExtra("page", "about");
        startActivity(aboutIntent);
    }

    /**
     * Opens LessonsActivity without a catid extra, unlike back and up.
     */
    public void gohome(View v) {
        Intent homeIntent = new Intent(this, LessonsActivity.class);
        startActivity(homeIntent);
    }

    /**
     * Does not call super, so this screen is not finished; a new LessonsActivity for the same
     * category is started on top of it.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(this, LessonsActivity.class);
        homeIntent.putExtra("catid", categoryId);
        startActivity(homeIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout) findViewById(R.id.lone);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        adSettings = new AdSettings(getApplicationContext());
        adsVisible = adSettings.showAds();
        if (adsVisible) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        // getExtras must not be null and type must be present, since type is compared below and
        // used as a table name; a missing int extra reads as 0.
        Bundle extras = getIntent().getExtras();
        questionType = extras.getString("type");
        categoryId = extras.getInt("catid");
        lessonId = extras.getInt("lessonid");
        questionIndex = 0;

        if (getIntent().hasExtra("qunumber")) {
            questionIndex = extras.getInt("qunumber");
        }

        // Unlike on the home screen, the database stays open here, because the list cursor below
        // reads from it until onDestroy.
        DatabaseHelper mDbHelper = new DatabaseHelper(this, dbName);
        database = mDbHelper.openDatabase();
        Cursor cursor1 = database.rawQuery("SELECT status  FROM voice LIMIT 1",null);
        cursor1.moveToFirst();
        soundStatus = cursor1.getInt(0);
        cursor1.close();
        // Ids are concatenated into the SQL, and each lookup expects a matching row, since
        // moveToFirst is not checked before reading.
        Cursor cursor3 = database.rawQuery("select catname, catdetail  from category WHERE _id=" + categoryId, null);
        cursor3.moveToFirst();
        String categoryName = cursor3.getString(0);
        cursor3.close();

        String qtype;
        // Any type other than the three named ones gets the Obj. Qu. suffix; for example, type
        // notes in a category named History gives History (Notes).
        if (questionType.equals("extraqu")) {
            qtype = categoryName + " (Extra Qu.)";
        }
         else if (questionType.equals("ncertqu")) {
            qtype = categoryName + " (NCERT Qu)";
        }
        else if (questionType.equals("notes")) {
            qtype = categoryName + " (Notes)";
        } else {
            qtype = categoryName + " (Obj. Qu.)";
        }

        // A single player is created once, reused for every row tap and released with the screen.
        mp = MediaPlayer.create(this, R.raw.next);
        ListView listView1 = (ListView) findViewById(R.id.categorylist);
        Cursor cursor2 = database.rawQuery("SELECT _id,lesson_name  FROM lesson WHERE _id=" + lessonId, null);
        cursor2.moveToFirst();
        String lessonName = cursor2.getString(1);
        cursor2.close();
        getSupportActionBar().setTitle(lessonName);
        TextView textView1 = (TextView) findViewById(R.id.textView5);
        textView1.setText(qtype);
        TextView textView2 = (TextView) findViewById(R.id.textView6);
        textView2.setText("(" + lessonName + ")");
        // The type is the table name, so it must be a table with a lessonid column; a cursor
        // adapter also needs an _id column in the result.
        cursor = database.rawQuery("SELECT * FROM " + questionType + "  WHERE lessonid= " + lessonId, null);

        QuestionCursorAdapter qa = new QuestionCursorAdapter(this, R.layout.onepoint, cursor, 0);
        listView1.setAdapter(qa);
        // Scrolls to the row given by qunumber, so a caller can reopen the list at a given
        // question.
        listView1.setSelection(questionIndex);

        // The row position, not the database id, is passed as qunumber, so QuestionActivity
        // receives an index into this lesson's rows in list order.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent questionIntent = new Intent(QuestionListActivity.this, QuestionActivity.class);
                questionIntent.putExtra("lessonid", lessonId);
                questionIntent.putExtra("qunumber", position);
                questionIntent.putExtra("catid", categoryId);
                questionIntent.putExtra("type", questionType);
                // The same player is restarted on each tap; a MediaPlayer that has finished plays
                // again from the start when start is called.
                if(soundStatus==1) {
                    mp.start();
                }
                startActivity(questionIntent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a plain-text share of the question and answer fields, each on its own line, followed
     * by a store link built from this app's package name.
     */
    public void sharenow(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, questionText + "\n" + answerText + "\n Find at - \n https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "How do you want to share?"));
    }

    /**
     * The banner, the sound, the list's cursor and the database are released with the activity.
     * onPause and onResume pause and resume the banner's loading and refresh to match the activity.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        mp.release();
        cursor.close();
        database.close();
        super.onDestroy();
    }

    /**
     * Up, apps, contact and about are handled here; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Up goes back to the category's lesson list, just as back does.
            case android.R.id.home:
                returnToLessons();
                return true;
            case R.id.apps:
                openPublisherApps();
                return true;
            case R.id.contact:
                sendFeedback();
                return true;
            case R.id.about:
                goabout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Same mail chooser as on the home screen, with a different placeholder body; a toast covers
     * devices without a mail app.
     */
    public void sendFeedback() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " + getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Please write your feedback here.......");
        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(QuestionListActivity.this,
                    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Carries catid, just as onBackPressed does.
     */
    public void returnToLessons() {
        Intent i = new Intent(this, LessonsActivity.class);
        i.putExtra("catid", categoryId);
        startActivity(i);
    }

    public void openPublisherApps() {
        Intent launchUri = new Intent(Intent.ACTION_VIEW);
        launchUri.setData(Uri.parse("market://search?q=pub:example_publisher"));
        startActivity(launchUri);
    }
}
