/*
 * Shows the score of a finished lesson quiz, stores it in the lesson table and animates a ring to
 * the share of the lesson's questions that were answered. onCreate reads the score, lesson,
 * category and type from the intent, counts the lesson's questions and all lessons, writes the
 * score and then closes the database. Next opens QuestionActivity on lesson id plus one, showing a
 * loaded interstitial first if there is one; Repeat reopens the same lesson from question 0. The
 * banner is shown or hidden by AdSettings, and it is paused, resumed and destroyed along with the
 * activity.
 */
package com.zaltedex.social_science_9;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltedex.social_science_9.DatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ResultActivity extends AppCompatActivity {
    Button nextButton;
    Button retryButton;
    int totalQuestions;
    int score;
    InterstitialAd interstitialAd;
    private AdView adView;
    Boolean adsVisible = false;
    AdSettings adSettings;
    String lessonName;
    String categoryName;
    int lessonId;
    int categoryId;
    String type;
    Toolbar toolbar;
    private static final String dbName = AppConfig.getDatabaseName();
    private SQLiteDatabase database;
    private MediaPlayer mp2;

    /**
     * Each interstitial request carries the test-device marker; this runs once in onCreate and
     * again each time an ad is closed.
     */
    private void loadAdRequest(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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
        // Extras must be present; a missing score or id reads as 0.
        Bundle extras = getIntent().getExtras();
        categoryId = extras.getInt("catid");
        lessonId = extras.getInt("lessonid");
        type = extras.getString("type");
        score = extras.getInt("score");

        // Only the score column is written, by the update near the end of onCreate.
        ContentValues values = new ContentValues();
        values.put("score", score);
        mp2 = MediaPlayer.create(this, R.raw.sahi);

        DatabaseHelper mDbHelper = new DatabaseHelper(this, dbName);
        database = mDbHelper.openDatabase();

        // Counts content rows of type qu for this lesson, joined to its lesson and category. With
        // COUNT and no GROUP BY, SQLite returns exactly one row even when nothing matches; the
        // count is then 0 and the names are null.
        Cursor cursor1 = database.rawQuery("SELECT  lesson._id, lesson_name, category.catname, COUNT(content._id) FROM lesson INNER JOIN category ON lesson.catid=category._id  INNER JOIN content ON content.lessonid=lesson._id WHERE content.content_type='qu' AND lesson._id=" + lessonId, null);
        cursor1.moveToFirst();
        lessonName = cursor1.getString(1);
        categoryName = cursor1.getString(2);
        int qcount = cursor1.getInt(3);
        cursor1.close();
        // Number of rows in lesson, compared with lessonId to decide whether a next lesson exists.
        Cursor cursor2 = database.rawQuery("SELECT  COUNT(lesson._id) AS lessoncount FROM lesson", null);
        cursor2.moveToFirst();
        int count = cursor2.getInt(0);
        cursor2.close();
        totalQuestions = qcount;

        TextView scoreView = (TextView) findViewById(R.id.percentView);
        TextView nameView = (TextView) findViewById(R.id.lessonName);
        TextView catnameview = (TextView) findViewById(R.id.catname);
        nameView.setText(lessonName);
        catnameview.setText("(" + categoryName + ")");
        scoreView.setText("" + score);
        // Integer division truncates, so 7 of 9 gives 700 / 9 = 77. A lesson with no questions
        // counted here scores 0%.
        int percentage = totalQuestions == 0 ? 0 : (score * 100) / totalQuestions;
        nextButton = (Button) findViewById(R.id.buttonNext);
        retryButton = (Button) findViewById(R.id.retryButton);

        // With 10 lessons, lesson 9 shows Next and lesson 10 hides it; this relies on ids running
        // from 1 without gaps.
        if (count > lessonId) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        retryButton.setText("Repeat");
        String interstitialAdId = getResources().getString(R.string.int_ad_unit_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdId);
        loadAdRequest();

        // When a shown interstitial is closed, the next one is requested and the next lesson
        // opens, so the Next tap completes after the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest();

                Intent nextItem = new Intent(ResultActivity.this, QuestionActivity.class);

                // The next lesson is lessonId + 1, so lesson ids must be consecutive. The same
                // "type" is passed on.
                nextItem.putExtra("lessonid", lessonId + 1);
                nextItem.putExtra("catid", categoryId);
                nextItem.putExtra("qunumber", 0);
                nextItem.putExtra("type", type);
                startActivity(nextItem);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A ready ad is shown, and the listener above then opens the next lesson; without
                // an ad, the next lesson opens at once with the same extras.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent nextItem = new Intent(getBaseContext(), QuestionActivity.class);
                    nextItem.putExtra("lessonid", lessonId + 1);
                    nextItem.putExtra("catid", categoryId);
                    nextItem.putExtra("qunumber", 0);
                    nextItem.putExtra("type", type);
                    startActivity(nextItem);
                }
            }
        });
        // Restarts the same lesson at question 0 with the same type, with no ad.
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent repeatquiz = new Intent(ResultActivity.this, QuestionActivity.class);
                repeatquiz.putExtra("lessonid", lessonId);
                repeatquiz.putExtra("catid", categoryId);
                repeatquiz.putExtra("qunumber", 0);
                repeatquiz.putExtra("type", type);
                startActivity(repeatquiz);
            }
        });

        // Overwrites the lesson's stored score with this attempt's, even when it is lower; the
        // database is closed right after, because nothing later reads it.
        database.update("lesson", values, "_id=" + lessonId, null);
        database.close();
        CircleView circleView = (CircleView) findViewById(R.id.circle);
        // Turns the percentage into degrees: 77% gives 27720 / 100 = 277 degrees, and 100% gives a
        // full 360.
        int sweepAngle = (percentage * 360) / 100;
        // The animation starts from the view's current angle, 0 on a fresh view, and grows the
        // ring over 3 seconds.
        final CircleAnimation animation = new CircleAnimation(circleView, sweepAngle);
        animation.setDuration(3000);
        circleView.startAnimation(animation);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The banner and the sound player are released with the activity.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        mp2.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens the lesson list for the same category.
                Intent i = new Intent(this, LessonsActivity.class);
                i.putExtra("catid", categoryId);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Banner loading pauses while the activity is not in front and resumes after super.onResume.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
