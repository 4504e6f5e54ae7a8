/*
 * Lists the lessons of the category whose id arrives in the catid extra, under a header that shows
 * that category's detail text and image. Each lesson row carries item counts and status sums from
 * the content, notes, extraqu and ncertqu tables. A row click looks the lesson up again by its
 * list position, counts its items per table and opens a dialog. The chosen entry becomes a table
 * name, sent with lessonid, catid and qunumber to QuestionListActivity. The database and
 * lessonCursor opened in onCreate stay open until onDestroy.
 */
package com.zaltedex.social_science_9;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedex.social_science_9.adapter.LessonAdapter;
import com.zaltedex.social_science_9.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class LessonsActivity extends AppCompatActivity {
    private static final String databaseKey = AppConfig.getDatabaseName();
    AdSettings connectionChecker;
    /**
     * 1 turns on the click sound; the value is read from the first voice row.
     */
    int voiceStatus;
    /**
     * Lesson id of the last clicked row; the row click writes it and the dialog's choice handler
     * reads it later.
     */
    int lessonId;
    Toolbar toolbar;
    String shareMessage;
    /**
     * Category shown on this screen, taken from the intent; every lesson query filters on it.
     */
    int catId;
    /**
     * Per-table counts for the clicked lesson: objectiveCount comes from content, and the others
     * from ncertqu, extraqu and notes. The dialog labels and its choice handler both read them, so
     * they must hold the same values between showing the dialog and choosing.
     */
    int objectiveCount;
    int ncertCount;
    int extraCount;
    String shareTitle;
    int notesCount;
    private AdView adView;
    private SQLiteDatabase database;
    /**
     * Backs the lesson list; it is closed only in onDestroy.
     */
    private Cursor lessonCursor;
    private MediaPlayer mediaPlayer;
    Boolean isOnline = false;

    public LessonsActivity() {
    }

    public void goabout() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("page", "about");
        this.startActivity(intent);
    }

    /**
     * Starts CategoryActivity without flags, so it lands on top of this task.
     */
    public void gohome(View view) {
        Intent intent = new Intent(this, CategoryActivity.class);
        this.startActivity(intent);
    }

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
     * Target of the Up arrow; unlike gohome, it puts this screen's catId in the intent.
     */
    public void goCategory() {
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.putExtra("catid", this.catId);
        this.startActivity(intent);
    }

    public void openMarket() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://search?q=pub:sample_publisher"));
        this.startActivity(intent);
    }

    /**
     * super is not called, so back starts CategoryActivity on top instead of finishing this
     * activity.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, CategoryActivity.class);
        this.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category layout; its categorylist view holds lessons here, and textView5 and
        // textView6 are hidden below.
        this.setContentView(R.layout.category);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        MobileAds.initialize(this, this.getString(R.string.app_id));
        this.adView = new AdView(this);
        this.adView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
        this.adView.setAdSize(AdSize.BANNER);
        LinearLayout adLayout = this.findViewById(R.id.lone);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adLayout.addView(this.adView, params);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        this.adView.loadAd(adBuilder.build());
        connectionChecker = new AdSettings(getApplicationContext());
        isOnline = connectionChecker.isOnline();

        // The ad is requested before this check; isOnline only decides whether the container is
        // visible.
        if (isOnline) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        Bundle extras = this.getIntent().getExtras();
        // getExtras is read directly, so this activity must be started with a catid extra, as
        // CategoryActivity's click does.
        this.catId = extras.getInt("catid");
        DatabaseHelper dbf = new DatabaseHelper(this, databaseKey);
        this.database = dbf.openDatabase();

        Cursor cursor = this.database.rawQuery("SELECT status  FROM voice LIMIT 1", null);
        cursor.moveToFirst();
        this.voiceStatus = cursor.getInt(0);
        cursor.close();
        // catId is an int, so it enters the WHERE clause as a plain number; a category row with
        // this id is expected, since the cursor is read right after moveToFirst.
        cursor = this.database.rawQuery("select catname, catdetail,catimg  from category WHERE _id=" + this.catId, null);
        cursor.moveToFirst();
        String categoryName = cursor.getString(0);
        getSupportActionBar().setTitle(categoryName);
        String categoryDetail = cursor.getString(1);
        String categoryImage = cursor.getString(2);
        cursor.close();
        final TextView categoryTitle = this.findViewById(R.id.textView5);
        categoryTitle.setText(categoryName);
        categoryTitle.setVisibility(View.GONE);
        TextView tmenu = this.findViewById(R.id.textView6);
        tmenu.setVisibility(View.GONE);
        this.mediaPlayer = MediaPlayer.create(this, R.raw.next);
        ListView lessonList = this.findViewById(R.id.categorylist);
        // Inflated against the list but not attached (false), so its layout params suit a list
        // child.
        ViewGroup header = (ViewGroup) this.getLayoutInflater().inflate(R.layout.cat_header, lessonList, false);
        ImageView headerImage = header.findViewById(R.id.imageView2);
        TextView headerDetail = header.findViewById(R.id.catheaderdetail);
        headerDetail.setText(categoryDetail);
        // Turns the stored image name into a mipmap resource id; getIdentifier returns 0 when no
        // resource has that name.
        int imageId = this.getResources().getIdentifier(categoryImage, "mipmap", this.getPackageName());
        headerImage.setImageResource(imageId);
        // With isSelectable false the header does not act as a clickable item, yet it still takes
        // list position 0.
        lessonList.addHeaderView(header, null, false);
        // Gives the same per-table counts and status sums as the category screen, but grouped per
        // lesson and filtered to this category; lesson._id is also exposed as catid, and catnamea
        // holds the lesson name. totalall adds the four counts and tscore the four status sums.
        // Example: a lesson with 4 notes (2 with status 1) and 5 NCERT questions (none done) gives
        // totalnotes = 4, totalncertqu = 5, totalall = 9, scorenot = 2 and tscore = 2.
        this.lessonCursor = this.database.rawQuery("SELECT lesson._id, lesson._id AS catid, lesson.lesson_name AS catnamea,lesson_img,coalesce(SUM(con.cid),0) AS totalqu, coalesce(SUM(ncon.ncid),0) AS totalnotes, coalesce(SUM(econ.ecid),0) AS totalextraqu, coalesce(SUM(qcon.qcid),0) AS totalncertqu,coalesce(SUM(con.cid),0)+coalesce(SUM(ncon.ncid),0)+coalesce(SUM(econ.ecid),0)+coalesce(SUM(qcon.qcid),0) AS totalall, coalesce(SUM(con.sumcon),0) AS scorecon , coalesce(SUM(ncon.sumnot),0) AS scorenot, coalesce(SUM(econ.sumex),0) AS scoreex, coalesce(SUM(qcon.sumnc),0) AS scorenc, coalesce(SUM(con.sumcon),0)+coalesce(SUM(ncon.sumnot),0)+ coalesce(SUM(econ.sumex),0)+ coalesce(SUM(qcon.sumnc),0) AS tscore FROM lesson LEFT OUTER JOIN (SELECT content.lessonid as lid, coalesce(COUNT(*),0) AS cid, coalesce(SUM(content.status),0) AS sumcon  from content   GROUP BY content.lessonid) AS con  ON (lesson._id=con.lid) LEFT OUTER JOIN (SELECT notes.lessonid as nlid, COUNT(*) AS ncid, coalesce(SUM(notes.status),0) AS sumnot  from notes    GROUP BY notes.lessonid) AS ncon  ON (lesson._id=ncon.nlid) LEFT OUTER JOIN (SELECT extraqu.lessonid as elid, COUNT(*) AS ecid, coalesce(SUM(extraqu.status),0) AS sumex  from extraqu    GROUP BY extraqu.lessonid) AS econ ON (lesson._id=econ.elid) LEFT OUTER JOIN (SELECT ncertqu.lessonid as qlid, COUNT(*) AS qcid, coalesce(SUM(ncertqu.status),0) AS sumnc  from ncertqu   GROUP BY ncertqu.lessonid) AS qcon  ON (lesson._id=qcon.qlid) WHERE lesson.catid=" + this.catId + " GROUP BY lesson._id", null);
        lessonList.setAdapter(new LessonAdapter(this, R.layout.onelesson, this.lessonCursor, 0));
        lessonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the header view, so lesson rows start at 1
                Cursor idCursor = LessonsActivity.this.database.rawQuery("select lesson._id  from lesson WHERE lesson.catid=" + LessonsActivity.this.catId + "  LIMIT 1 OFFSET " + (position - 1), null);
                idCursor.moveToFirst();
                lessonId = idCursor.getInt(0);
                idCursor.close();
                // An aggregate without GROUP BY always returns exactly one row, so this yields
                // counts even when a table holds none, including 0 for extraqu. The columns are 0
                // extraqu, 1 notes, 2 content and 3 ncertqu, hence the index order below.
                Cursor countCursor = LessonsActivity.this.database.rawQuery("SELECT count(extraqu._id) AS extracount,  (SELECT Count(notes._id) from notes Where notes.lessonid=" + lessonId + ") AS notescount," + "(SELECT Count(content._id) from content Where content.lessonid=" + lessonId + ") AS contentcount," + "(SELECT Count(ncertqu._id) from ncertqu Where ncertqu.lessonid=" + lessonId + ") AS ncertcount FROM extraqu Where extraqu.lessonid=" + lessonId, null);
                countCursor.moveToFirst();
                notesCount = countCursor.getInt(1);
                objectiveCount = countCursor.getInt(2);
                ncertCount = countCursor.getInt(3);
                extraCount = countCursor.getInt(0);
                countCursor.close();
                AlertDialog.Builder builder = new AlertDialog.Builder(LessonsActivity.this);
                // The labels embed the counts, such as "Notes (4)"; the choice handler rebuilds
                // these strings to recognize the pick.
                final ArrayAdapter options = new ArrayAdapter(LessonsActivity.this, android.R.layout.simple_list_item_1);
                options.add("Notes (" + notesCount + ")");
                options.add("NCERT Questions (" + ncertCount + ")");
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Turns the chosen label back into a table name by comparing it with labels
                // rebuilt from the current counts; a label that matches none of them falls through
                // to notes.
                builder.setAdapter(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String item = (String) options.getItem(which);
                        Intent intent = new Intent(LessonsActivity.this, QuestionListActivity.class);
                        String type;
                        if (item.equals("NCERT Questions (" + ncertCount + ")")) {
                            type = "ncertqu";
                        } else if (item.equals("Extra Questions (" + extraCount + ")")) {
                            type = "extraqu";
                        } else if (item.equals("Objective Questions (" + objectiveCount + ")")) {
                            type = "content";
                        } else {
                            type = "notes";
                        }

                        // QuestionListActivity receives the lesson id, its category, the table
                        // name in type, and qunumber 0.
                        intent.putExtra("lessonid", lessonId);
                        intent.putExtra("qunumber", 0);
                        intent.putExtra("catid", catId);
                        intent.putExtra("type", type);
                        // The sound starts before the new activity, and only when voiceStatus is
                        // 1.
                        if (voiceStatus == 1) {
                            mediaPlayer.start();
                        }

                        LessonsActivity.this.startActivity(intent);
                    }
                });
                builder.show();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    protected void onDestroy() {
        // Releases the ad view, the sound, the lesson list's cursor and the database before the
        // activity is torn down.
        this.adView.destroy();
        this.mediaPlayer.release();
        this.lessonCursor.close();
        this.database.close();
        super.onDestroy();
    }

    /**
     * Up (android.R.id.home) goes to goCategory; the other items match the category screen's menu.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                this.goCategory();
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
     * Same share text as the category screen, but without the task-reset flag.
     */
    public void sharenow(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", this.shareTitle + "\n" + this.shareMessage + "\n" + " Find at - \n" + " https://play.google.com/store/apps/details?id=" + this.getPackageName());
        this.startActivity(Intent.createChooser(intent, "How do you want to share?"));
    }
}
