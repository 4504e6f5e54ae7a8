/*
 * Shows one row of a lesson's question or content table as a full screen, and moves between rows
 * by starting a new instance of itself. onCreate reads the table name, lesson, zero-based row
 * position and running right/wrong tallies from the launching Intent. It loads that row with LIMIT
 * 1 OFFSET, decodes its texts and fills either the content layout or the question layout. The
 * option listeners change the tallies held in fields, and the Next and Back listeners copy those
 * fields into the next Intent, so the score lives only in Intent extras from screen to screen
 * until ResultActivity receives it. The database connection, sound players and banner ad are set
 * up in onCreate and freed in onDestroy.
 */
package com.zaltedex.social_science_9;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedex.social_science_9.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;

public class QuestionActivity extends android.support.v7.app.AppCompatActivity {
    AdSettings adSettings;
    private AdView adView;
    Boolean showAds = false;
    Toolbar toolbar;
    private SQLiteDatabase database;
    /**
     * Resolved once, when the class loads, from AppConfig, and shared by every instance.
     */
    private static final String databaseName = AppConfig.getDatabaseName();
    /**
     * Number of rows in the current table for this lesson, counted in onCreate and compared with
     * questionNumber to find the last row.
     */
    int questionCount;
    /**
     * Table name taken from the "type" extra; it is put into every row query and passed on to the
     * next screen unchanged.
     */
    String type;
    /**
     * 1 means sounds play and the speaker icon is shown; any other value mutes. It mirrors the
     * status column of the voice table and is updated together with it.
     */
    int voiceStatus;
    String heading;
    String content;
    Button optionA;
    Button optionB;
    Button optionC;
    Button optionD;
    ImageButton nextButton;
    ImageButton backButton;
    ImageButton shareButton;
    int catId;
    int lessonId;
    /**
     * questionCount minus questionNumber; it sets the progress bar weights and hides both
     * navigation buttons when it is 0.
     */
    int remaining;
    /**
     * Running tallies of right and wrong answers, received as extras and handed on to the next
     * screen or to the result screen.
     */
    int score;
    int noScore;
    /**
     * Reset to true for each screen; the first wrong pick clears it, so one question counts at
     * most once on either tally.
     */
    boolean firstAttempt;
    TextView wrongView;
    TextView rightView;
    /**
     * Zero-based offset of the shown row within the lesson's rows of the current table, used
     * directly as the SQL OFFSET.
     */
    int questionNumber;
    MediaPlayer rsound;
    MediaPlayer wsound;
    MediaPlayer button_sound;
    MediaPlayer button_sound_back;
    /**
     * Posted to the button's message queue, so the button appears after the current click handler
     * has finished rather than during it.
     */
    Runnable showNextButton = new Runnable() {
        public void run() {
            QuestionActivity.this.nextButton.setVisibility(View.VISIBLE);
        }
    };
    Runnable showBackButton = new Runnable() {
        public void run() {
            QuestionActivity.this.backButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Opens AboutActivity and tells it, through the "page" extra, which page to show.
     */
    public void goabout() {
        Intent i = new Intent(this, AboutActivity.class);
        i.putExtra("page", "about");
        startActivity(i);
    }

    /**
     * Builds a send intent with the app's address, a subject naming the app and placeholder body
     * text, and shows a chooser. If no activity can handle it, a short toast is shown and the
     * screen stays open.
     */
    public void sendFeedbackEmail() {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.email)});
        emailIntent.putExtra("android.intent.extra.SUBJECT", "Feedback from " + getString(R.string.app_name));
        emailIntent.putExtra("android.intent.extra.TEXT", "Please write your feedback here.......");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns to QuestionListActivity with the same four extras as the back key: catid, type,
     * qunumber and lessonid.
     */
    public void openQuestionList() {
        Intent i = new Intent(this, QuestionListActivity.class);
        i.putExtra("catid", this.catId);
        i.putExtra("type", this.type);
        i.putExtra("qunumber", this.questionNumber);
        i.putExtra("lessonid", this.lessonId);
        startActivity(i);
    }

    /**
     * Opens a store search through a market: VIEW intent.
     */
    public void openDeveloperApps() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:example_dev")));
    }

    /**
     * Starts QuestionListActivity with the current table, category, lesson and position, in place
     * of the default back handling.
     */
    public void onBackPressed() {
        Intent listIntent = new Intent(this, QuestionListActivity.class);
        listIntent.putExtra("type", this.type);
        listIntent.putExtra("catid", this.catId);
        listIntent.putExtra("lessonid", this.lessonId);
        listIntent.putExtra("qunumber", this.questionNumber);
        startActivity(listIntent);
    }

    public void onCreate(Bundle savedInstanceState) {
        String subtitle;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The ads SDK is initialised with the app id before the banner is built and loaded below.
        MobileAds.initialize(this, getString(R.string.app_id));
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        this.adView.setAdSize(AdSize.BANNER);
        LinearLayout line = (LinearLayout) findViewById(R.id.lone);
        // The ad is requested before the setting is read, so it loads either way. The setting only
        // shows the container or hides it.
        line.addView(this.adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adSettings = new AdSettings(getApplicationContext());
        this.showAds = this.adSettings.isAdEnabled();
        if (this.showAds) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        // Bundle.getInt returns 0 for a missing key, so a screen started without "score",
        // "noscore" or "qunumber" begins with both tallies at 0 on the first row.
        Bundle extras = getIntent().getExtras();
        final String tableName = extras.getString("type");
        this.type = tableName;
        this.catId = extras.getInt("catid");
        this.lessonId = extras.getInt("lessonid");
        this.questionNumber = extras.getInt("qunumber");
        this.score = extras.getInt("score");
        this.noScore = extras.getInt("noscore");
        this.firstAttempt = true;
        // These log lines go to the error level only to trace the tallies received and after each
        // pick; they do not signal a failure.
        Log.e(getClass().toString(), "Score Top : " + this.score);
        Log.e(getClass().toString(), "noscore Top : " + this.noScore);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        LinearLayout questionLayout = (LinearLayout) findViewById(R.id.qu_layout);
        TextView categoryNameView = (TextView) findViewById(R.id.catname);
        TextView questionNumberView = (TextView) findViewById(R.id.qunum);
        this.wrongView = (TextView) findViewById(R.id.wrong);
        this.rightView = (TextView) findViewById(R.id.right);
        TextView contentHeadingView = (TextView) findViewById(R.id.content_head);
        TextView contentView = (TextView) findViewById(R.id.content);
        ImageView contentImageView = (ImageView) findViewById(R.id.content_img);
        TextView questionHeadingView = (TextView) findViewById(R.id.qu_head);
        TextView questionView = (TextView) findViewById(R.id.qu);
        ImageView questionImageView = (ImageView) findViewById(R.id.qu_img);
        this.optionA = (Button) findViewById(R.id.opta);
        this.optionB = (Button) findViewById(R.id.optb);
        this.optionC = (Button) findViewById(R.id.optc);
        this.optionD = (Button) findViewById(R.id.optd);
        this.nextButton = (ImageButton) findViewById(R.id.buttonNext);
        this.backButton = (ImageButton) findViewById(R.id.buttonBack);
        this.shareButton = (ImageButton) findViewById(R.id.buttonShare);
        // The connection stays open in a field because the voice toggle and the read marker use it
        // after onCreate; onDestroy closes it.
        this.database = new DatabaseHelper(this, databaseName).openDatabase();
        // The voice table is expected to hold at least one row. On an empty result moveToFirst
        // returns false and getInt throws.
        Cursor cVoice = this.database.rawQuery("SELECT status  FROM voice LIMIT 1", null);
        cVoice.moveToFirst();
        this.voiceStatus = cVoice.getInt(0);
        cVoice.close();
        // lessonId is joined straight into the SQL. The lesson row must exist, or getString on the
        // empty cursor throws before the title is set.
        Cursor cLesson = this.database.rawQuery("SELECT _id,lesson_name  FROM lesson WHERE _id=" + this.lessonId, null);
        cLesson.moveToFirst();
        String lessonName = cLesson.getString(1);
        cLesson.close();
        getSupportActionBar().setTitle(lessonName);
        final ImageButton voiceButton = (ImageButton) findViewById(R.id.voice);
        if (this.voiceStatus == 1) {
            voiceButton.setImageResource(R.drawable.sound);
        } else {
            voiceButton.setImageResource(R.drawable.mute);
        }
        // The right and wrong counters are shown only for the "content" table; every other table
        // hides them, although scoring still runs.
        if (tableName.equals("content")) {
            this.rightView.setVisibility(View.VISIBLE);
            this.wrongView.setVisibility(View.VISIBLE);
        } else {
            this.rightView.setVisibility(View.GONE);
            this.wrongView.setVisibility(View.GONE);
        }
        // Flips voiceStatus between 1 and 0 and writes the new value to row _id=1 of the voice
        // table, so the choice persists for later screens. The early return keeps the second
        // branch from flipping it back.
        voiceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContentValues data1 = new ContentValues();
                if (QuestionActivity.this.voiceStatus == 1) {
                    data1.put("status", 0);
                    QuestionActivity.this.database.update("voice", data1, "_id=1", null);
                    voiceButton.setImageResource(R.drawable.mute);
                    QuestionActivity.this.voiceStatus = 0;
                    return;
                }
                data1.put("status", 1);
                QuestionActivity.this.database.update("voice", data1, "_id=1", null);
                voiceButton.setImageResource(R.drawable.sound);
                QuestionActivity.this.voiceStatus = 1;
            }
        });
        // Fetches exactly one row of the lesson by position. With questionNumber 0 the first row
        // is returned, and with 4 the fifth. The table name and lesson id are joined into the SQL
        // text.
        Cursor c = this.database.rawQuery("SELECT * from " + tableName + " WHERE lessonid=" + this.lessonId + " LIMIT 1 OFFSET " + this.questionNumber, null);
        c.moveToFirst();
        // Columns are read by position: 0 id, 1 category, 2 heading, 3 body text, 4 image name, 5
        // to 8 the four options, 9 the answer letter, 10 an extra text.
        int id = c.getInt(0);
        String category = c.getString(1);
        this.heading = c.getString(2);
        this.content = c.getString(3);
        String imagecontent = c.getString(4);
        String answera = c.getString(5);
        String answerb = c.getString(6);
        String answerc = c.getString(7);
        String answerd = c.getString(8);
        // The answer letter is used as stored, without decoding, and the listeners compare it with
        // lowercase "a" to "d".
        final String answer = c.getString(9);
        String extra = c.getString(10);
        c.getString(11);
        c.getInt(12);
        // Texts are stored Base64-encoded
        byte[] data2 = Base64.decode(this.heading, 0);
        byte[] data1 = Base64.decode(this.content, 0);
        byte[] data12 = Base64.decode(answera, 0);
        byte[] data122 = Base64.decode(answerb, 0);
        byte[] data1222 = Base64.decode(answerc, 0);
        byte[] data12222 = Base64.decode(answerd, 0);
        byte[] data3 = Base64.decode(extra, 0);
        // The decoded bytes are read as UTF-8 and replace the encoded strings. The image name and
        // answer letter keep their raw values.
        try {
            this.heading = new String(data2, "UTF-8");
            this.content = new String(data1, "UTF-8");
            answera = new String(data12, "UTF-8");
            answerb = new String(data122, "UTF-8");
            answerc = new String(data1222, "UTF-8");
            answerd = new String(data12222, "UTF-8");
            new String(data3, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sets status to 1 on this row, found by its id, each time the screen opens; repeat visits
        // write the same value.
        ContentValues readValues = new ContentValues();
        readValues.put("status", 1);
        this.database.update(tableName, readValues, "_id=" + id, null);
        // Maps the table name to a label. Any table not listed gets the objective-question label;
        // for example "ncertqu" with id 42 shows " (NCERT Qu) No.-42".
        if (tableName.equals("extraqu")) {
            subtitle = " (Extra Qu.)";
        } else if (tableName.equals("ncertqu")) {
            subtitle = " (NCERT Qu)";
        } else if (tableName.equals("notes")) {
            subtitle = " (Notes)";
        } else {
            subtitle = " (Obj. Qu.)";
        }
        questionNumberView.setText(subtitle + " No.-" + id);
        // Both layouts are filled below, but only one is shown: category "qu" shows the question
        // layout and any other value shows the content layout.
        if (category.equals("qu")) {
            contentLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            questionLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        // The content heading is hidden when the decoded heading equals "no", is empty, or equals
        // the third literal; otherwise it is shown.
        if (this.heading.equals("no") || this.heading.equals("") || this.heading.equals("MA==")) {
            contentHeadingView.setVisibility(View.GONE);
        } else {
            contentHeadingView.setText(this.heading);
        }
        contentView.setText(this.content);
        // The raw image value names a drawable resource, resolved at run time with getIdentifier
        // against this package.
        if (imagecontent.equals("no") || imagecontent.equals("MA==") || imagecontent.equals("MA==")) {
            contentImageView.setVisibility(View.GONE);
        } else {
            contentImageView.setImageResource(getResources().getIdentifier(imagecontent, "drawable", getPackageName()));
        }
        // The question layout hides its heading and image only for "no", so its checks are
        // narrower than those of the content layout above.
        if (this.heading.equals("no")) {
            questionHeadingView.setVisibility(View.GONE);
        } else {
            questionHeadingView.setText(this.heading);
        }
        questionView.setText(this.content);
        if (imagecontent.equals("no")) {
            questionImageView.setVisibility(View.GONE);
        } else {
            questionImageView.setImageResource(getResources().getIdentifier(imagecontent, "drawable", getPackageName()));
        }
        // Each option button is hidden when its decoded text is "no", empty or the third literal.
        // A hidden button cannot be picked, so the answer letter must point at a shown one.
        if (answera.equals("no") || answera.equals("") || answera.equals("MA==")) {
            this.optionA.setVisibility(View.GONE);
        } else {
            this.optionA.setText(answera);
        }
        if (answerb.equals("no") || answerb.equals("") || answerb.equals("MA==")) {
            this.optionB.setVisibility(View.GONE);
        } else {
            this.optionB.setText(answerb);
        }
        if (answerc.equals("no") || answerc.equals("") || answerc.equals("MA==")) {
            this.optionC.setVisibility(View.GONE);
        } else {
            this.optionC.setText(answerc);
        }
        if (answerd.equals("no") || answerd.equals("") || answerd.equals("MA==")) {
            this.optionD.setVisibility(View.GONE);
        } else {
            this.optionD.setText(answerd);
        }
        // Closed only after every column has been read, since the listeners use the values copied
        // out, not the cursor.
        c.close();
        // Four players are created for every screen and released when it is destroyed. Both
        // navigation sounds use R.raw.next.
        this.rsound = MediaPlayer.create(this, R.raw.right);
        this.wsound = MediaPlayer.create(this, R.raw.wrong);
        this.button_sound = MediaPlayer.create(this, R.raw.next);
        this.button_sound_back = MediaPlayer.create(this, R.raw.next);
        // Counts all rows of this lesson in the current table; this count decides whether Next
        // leads to another row or to the result screen.
        Cursor c1 = this.database.rawQuery("SELECT COUNT(*) AS qucount FROM " + tableName + " WHERE lessonid= " + this.lessonId, null);
        c1.moveToFirst();
        this.questionCount = c1.getInt(0);
        c1.close();
        this.rightView.setText(String.valueOf(this.score));
        this.wrongView.setText(String.valueOf(this.noScore));
        // For example, with 10 rows and questionNumber 3, remaining is 7.
        this.remaining = this.questionCount - this.questionNumber;
        // Weighted halves of the progress bar. The view with id done gets weight remaining and the
        // one with id remain gets weight questionNumber, so with 3 of 10 they split 7 to 3.
        final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, this.questionNumber);
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, this.remaining);
        final LinearLayout ll1 = (LinearLayout) findViewById(R.id.done);
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.remain);
        ll1.setLayoutParams(lp2);
        ll2.setLayoutParams(lp1);
        // One zoom animation object is shared by both counters and restarted on each change.
        final Animation an2 = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        // The four option listeners follow the same rules. A correct pick locks all four buttons
        // and adds to score only if no wrong pick came first. A wrong pick disables just that
        // button and adds to noScore once per question. It then clears firstAttempt, so a later
        // correct pick scores nothing. A correct pick also shows Next, which on the last row is
        // hidden until then and leads to the result.
        this.optionA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answer.equals("a")) {
                    QuestionActivity.this.optionA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
                    QuestionActivity.this.optionA.setBackgroundResource(R.drawable.custom_button_qu_green);
                    QuestionActivity.this.optionA.setEnabled(false);
                    QuestionActivity.this.optionB.setEnabled(false);
                    QuestionActivity.this.optionC.setEnabled(false);
                    QuestionActivity.this.optionD.setEnabled(false);
                    // Posted rather than set directly, so Next appears even on the last row, where
                    // it was hidden in onCreate.
                    QuestionActivity.this.nextButton.post(QuestionActivity.this.showNextButton);
                    if (QuestionActivity.this.voiceStatus == 1) {
                        rsound.start();
                    }
                    if (QuestionActivity.this.firstAttempt) {
                        QuestionActivity.this.score = QuestionActivity.this.score + 1;
                        QuestionActivity.this.rightView.setText(String.valueOf(QuestionActivity.this.score));
                        QuestionActivity.this.rightView.startAnimation(an2);
                    }
                    Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
                    return;
                }
                if (QuestionActivity.this.firstAttempt) {
                    QuestionActivity.this.noScore = QuestionActivity.this.noScore + 1;
                    QuestionActivity.this.firstAttempt = false;
                    QuestionActivity.this.wrongView.setText(String.valueOf(QuestionActivity.this.noScore));
                    QuestionActivity.this.wrongView.startAnimation(an2);
                }
                if (QuestionActivity.this.voiceStatus == 1) {
                    wsound.start();
                }
                // Only the chosen button is disabled, so the remaining options stay pickable until
                // the right one is found.
                QuestionActivity.this.optionA.setEnabled(false);
                QuestionActivity.this.optionA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, 0, 0);
                QuestionActivity.this.optionA.setBackgroundResource(R.drawable.custom_button_qu_red);
                Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
            }
        });
        // Same handling as option A, for answer letter "b".
        this.optionB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answer.equals("b")) {
                    QuestionActivity.this.optionB.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
                    QuestionActivity.this.optionB.setBackgroundResource(R.drawable.custom_button_qu_green);
                    QuestionActivity.this.optionA.setEnabled(false);
                    QuestionActivity.this.optionB.setEnabled(false);
                    QuestionActivity.this.optionC.setEnabled(false);
                    QuestionActivity.this.optionD.setEnabled(false);
                    QuestionActivity.this.nextButton.post(QuestionActivity.this.showNextButton);
                    if (QuestionActivity.this.voiceStatus == 1) {
                        rsound.start();
                    }
                    if (QuestionActivity.this.firstAttempt) {
                        QuestionActivity.this.score = QuestionActivity.this.score + 1;
                        QuestionActivity.this.rightView.setText(String.valueOf(QuestionActivity.this.score));
                        QuestionActivity.this.rightView.startAnimation(an2);
                    }
                    Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
                    return;
                }
                if (QuestionActivity.this.firstAttempt) {
                    QuestionActivity.this.noScore = QuestionActivity.this.noScore + 1;
                    QuestionActivity.this.wrongView.setText(String.valueOf(QuestionActivity.this.noScore));
                    QuestionActivity.this.wrongView.startAnimation(an2);
                }
                if (QuestionActivity.this.voiceStatus == 1) {
                    wsound.start();
                }
                QuestionActivity.this.optionB.setEnabled(false);
                QuestionActivity.this.optionB.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, 0, 0);
                QuestionActivity.this.optionB.setBackgroundResource(R.drawable.custom_button_qu_red);
                QuestionActivity.this.firstAttempt = false;
                Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
            }
        });
        // Same handling as option A, for answer letter "c".
        this.optionC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answer.equals("c")) {
                    QuestionActivity.this.optionC.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
                    QuestionActivity.this.optionC.setBackgroundResource(R.drawable.custom_button_qu_green);
                    QuestionActivity.this.optionA.setEnabled(false);
                    QuestionActivity.this.optionB.setEnabled(false);
                    QuestionActivity.this.optionC.setEnabled(false);
                    QuestionActivity.this.optionD.setEnabled(false);
                    QuestionActivity.this.nextButton.post(QuestionActivity.this.showNextButton);
                    if (QuestionActivity.this.voiceStatus == 1) {
                        rsound.start();
                    }
                    if (QuestionActivity.this.firstAttempt) {
                        QuestionActivity.this.score = QuestionActivity.this.score + 1;
                        QuestionActivity.this.rightView.setText(String.valueOf(QuestionActivity.this.score));
                        QuestionActivity.this.rightView.startAnimation(an2);
                    }
                    Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
                    return;
                }
                if (QuestionActivity.this.firstAttempt) {
                    QuestionActivity.this.noScore = QuestionActivity.this.noScore + 1;
                    QuestionActivity.this.wrongView.setText(String.valueOf(QuestionActivity.this.noScore));
                    QuestionActivity.this.wrongView.startAnimation(an2);
                }
                if (QuestionActivity.this.voiceStatus == 1) {
                    wsound.start();
                }
                QuestionActivity.this.optionC.setEnabled(false);
                QuestionActivity.this.optionC.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, 0, 0);
                QuestionActivity.this.optionC.setBackgroundResource(R.drawable.custom_button_qu_red);
                QuestionActivity.this.firstAttempt = false;
                Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
            }
        });
        // Same handling as option A, for answer letter "d".
        this.optionD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (answer.equals("d")) {
                    QuestionActivity.this.optionD.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_right, 0, 0, 0);
                    QuestionActivity.this.optionD.setBackgroundResource(R.drawable.custom_button_qu_green);
                    QuestionActivity.this.optionA.setEnabled(false);
                    QuestionActivity.this.optionB.setEnabled(false);
                    QuestionActivity.this.optionC.setEnabled(false);
                    QuestionActivity.this.optionD.setEnabled(false);
                    QuestionActivity.this.nextButton.post(QuestionActivity.this.showNextButton);
                    if (QuestionActivity.this.voiceStatus == 1) {
                        rsound.start();
                    }
                    if (QuestionActivity.this.firstAttempt) {
                        QuestionActivity.this.score = QuestionActivity.this.score + 1;
                        QuestionActivity.this.rightView.setText(String.valueOf(QuestionActivity.this.score));
                        QuestionActivity.this.rightView.startAnimation(an2);
                    }
                    Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
                    return;
                }
                if (QuestionActivity.this.firstAttempt) {
                    QuestionActivity.this.noScore = QuestionActivity.this.noScore + 1;
                    QuestionActivity.this.wrongView.setText(String.valueOf(QuestionActivity.this.noScore));
                    QuestionActivity.this.wrongView.startAnimation(an2);
                }
                if (QuestionActivity.this.voiceStatus == 1) {
                    wsound.start();
                }
                QuestionActivity.this.optionD.setEnabled(false);
                QuestionActivity.this.optionD.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong, 0, 0, 0);
                QuestionActivity.this.optionD.setBackgroundResource(R.drawable.custom_button_qu_red);
                QuestionActivity.this.firstAttempt = false;
                Log.e(getClass().toString(), "Score Bottom : " + QuestionActivity.this.score);
            }
        });
        // Hides Next on the last row. With 10 rows and questionNumber 9, 10 <= 10 holds, so Next
        // stays hidden until a correct pick reveals it.
        if (this.questionCount <= this.questionNumber + 1) {
            this.nextButton.setVisibility(View.GONE);
        }
        // A position equal to the row count leaves nothing to show, so both navigation buttons are
        // hidden for it.
        if (this.remaining == 0) {
            this.nextButton.setVisibility(View.GONE);
        }
        // On the last row this opens ResultActivity, otherwise a new QuestionActivity for the next
        // row. Either way, the current tallies and the position plus one are passed on. With 10
        // rows, pressing Next on row 8 opens row 9, and on row 9 opens the result.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i;
                if (QuestionActivity.this.questionCount <= QuestionActivity.this.questionNumber + 1) {
                    i = new Intent(QuestionActivity.this.getBaseContext(), ResultActivity.class);
                    QuestionActivity.this.nextButton.setVisibility(View.GONE);
                } else {
                    i = new Intent(QuestionActivity.this.getBaseContext(), QuestionActivity.class);
                }
                i.putExtra("lessonid", QuestionActivity.this.lessonId);
                i.putExtra("catid", QuestionActivity.this.catId);
                i.putExtra("score", QuestionActivity.this.score);
                i.putExtra("noscore", QuestionActivity.this.noScore);
                i.putExtra("type", QuestionActivity.this.type);
                i.putExtra("qunumber", QuestionActivity.this.questionNumber + 1);
                // The click sound plays only when voice is on and is started before the next
                // activity opens.
                if (QuestionActivity.this.voiceStatus == 1) {
                    button_sound.start();
                }
                QuestionActivity.this.startActivity(i);
            }
        });
        // On the first row there is no previous row to open, so Back is hidden.
        if (this.questionNumber < 1) {
            this.backButton.setVisibility(View.GONE);
        }
        if (this.remaining == 0) {
            this.backButton.setVisibility(View.GONE);
        }
        // Opens the row before this one with qunumber minus one and the current tallies, so
        // answers given while moving back keep adding to the same running score.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i;
                if (QuestionActivity.this.questionCount <= QuestionActivity.this.questionNumber - 1) {
                    i = new Intent(QuestionActivity.this.getBaseContext(), ResultActivity.class);
                    QuestionActivity.this.backButton.setVisibility(View.GONE);
                } else {
                    i = new Intent(QuestionActivity.this.getBaseContext(), QuestionActivity.class);
                }
                i.putExtra("lessonid", QuestionActivity.this.lessonId);
                i.putExtra("catid", QuestionActivity.this.catId);
                i.putExtra("score", QuestionActivity.this.score);
                i.putExtra("noscore", QuestionActivity.this.noScore);
                i.putExtra("type", QuestionActivity.this.type);
                i.putExtra("qunumber", QuestionActivity.this.questionNumber - 1);
                if (QuestionActivity.this.voiceStatus == 1) {
                    button_sound_back.start();
                }
                QuestionActivity.this.startActivity(i);
            }
        });
        // Both image views are sized to the full screen width with natural height and centred, so
        // an image wider than the screen is cropped at both sides rather than scaled.
        int width = getResources().getDisplayMetrics().widthPixels;
        contentImageView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        questionImageView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentImageView.setScaleType(ImageView.ScaleType.CENTER);
        questionImageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Inflates the shared main menu; its items are handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Frees what onCreate set up: the ad view, the four sound players and the database connection,
     * with the superclass called last.
     */
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.rsound.release();
        this.wsound.release();
        this.button_sound.release();
        this.button_sound_back.release();
        this.database.close();
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow goes to the question list like the back key. About, apps and contact
     * open their pages, and any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                openQuestionList();
                return true;
            case R.id.about:
                goabout();
                return true;
            case R.id.apps:
                openDeveloperApps();
                return true;
            case R.id.contact:
                sendFeedbackEmail();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The ad is paused before the superclass pauses, and resumed after the superclass resumes, so
     * it runs only while the screen is active.
     */
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Shares the decoded heading and body text of the current row, followed by a store link built
     * from this app's package name, through a chooser.
     */
    public void sharenow(View view) {
        Intent sendintent = new Intent("android.intent.action.SEND");
        sendintent.setType("text/plain");
        sendintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendintent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        sendintent.putExtra("android.intent.extra.TEXT", this.heading + "\n" + this.content + "\n Find at - \n https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendintent, "How do you want to share?"));
    }
}
