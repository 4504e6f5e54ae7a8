/*
 * Runs the home screen. On creation it reads the sound switch from the voice table, adds a banner
 * that AdSettings shows or hides, and preloads an interstitial ad; if no device token is saved, it
 * also subscribes to the messaging topic and saves the token. The category button shows the
 * interstitial when one is loaded and opens CategoryActivity only after the ad is closed;
 * otherwise it goes straight there with a click sound. Each interstitial close loads the next one,
 * so later taps can show an ad again. Back must be pressed twice within two seconds to leave.
 */
package com.zaltedex.social_science_9;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltedex.social_science_9.alerts.AlertListActivity;
import com.zaltedex.social_science_9.DatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from AdSettings; decides whether the banner's layout is visible.
     */
    Boolean adsVisible = false;
    private AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Status read from the first voice row; only 1 turns on the click sound.
     */
    int soundStatus;
    private static final String dbName = AppConfig.getDatabaseName();
    private SQLiteDatabase database;
    AdSettings adSettings;

    /**
     * Stored under regId in the app's private preferences, where onCreate treats the default "no"
     * as not yet registered; apply writes in the background.
     */
    private void saveRegId(String regId) {
        Context context = getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences(
                getString(R.string.prefname), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("regId", regId);
        editor.apply();
    }

    /**
     * Called on every launch; the channel's id, name and description come from string resources,
     * and creating an existing channel again with the same values does nothing.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.CHANNEL_ID), name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * True for two seconds after a first back press; exitResetTask clears it when that window
     * ends.
     */
    private boolean exitPending = false;
    private Handler handler = new Handler();
    private Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * A first press shows a toast and schedules the reset; a second press within 2000 ms cancels
     * the reset and lets the activity close as usual.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            handler.removeCallbacks(exitResetTask);
            handler = null;
            super.onBackPressed();
            return;
        }

        exitPending = true;
        Toast.makeText(this, "Press again to exit !", Toast.LENGTH_SHORT).show();
        handler.postDelayed(exitResetTask, 2000);
    }

    /**
     * The player is created on every tap, but it plays only when the voice table's status is 1. It
     * is released once it has played, or at once when it stays silent.
     */
    public void goabout(View v) {
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
        MediaPlayer mp = MediaPlayer.create(this, R.raw.next);
        if (soundStatus == 1) {
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else {
            mp.release();
        }
    }

    public void goalert(View v) {
        Intent alertIntent = new Intent(this, AlertListActivity.class);
        startActivity(alertIntent);
    }

    public void goapps(View v) {
        Intent launchUri = new Intent(Intent.ACTION_VIEW);
        // Opens a store search for the publisher through the market: scheme, which the device's
        // store app handles.
        launchUri.setData(Uri.parse("market://search?q=pub:example_publisher"));
        startActivity(launchUri);
    }

    /**
     * When an interstitial is ready, the ad is shown and onAdClosed opens CategoryActivity later,
     * with no click sound; otherwise the screen opens at once and follows goabout's sound rule.
     */
    public void gocat(View v) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent catIntent = new Intent(this, CategoryActivity.class);
            startActivity(catIntent);
            MediaPlayer mp = MediaPlayer.create(this, R.raw.next);
            if (soundStatus == 1) {
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            } else {
                mp.release();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The database is opened only to read the sound setting and is closed straight after;
        // moveToFirst is not checked, so the voice table must hold a row.
        DatabaseHelper mDbHelper = new DatabaseHelper(this, dbName);
        database = mDbHelper.openDatabase();

        Cursor cursor1 = database.rawQuery("SELECT status  FROM voice LIMIT 1", null);
        cursor1.moveToFirst();
        soundStatus = cursor1.getInt(0);
        cursor1.close();
        database.close();
        // The ad SDK is set up before any ad view or request is made.
        MobileAds.initialize(this, getString(R.string.app_id));

        LinearLayout layout = (LinearLayout) findViewById(R.id.lone);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        adView.setAdSize(AdSize.BANNER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(adView, params);
        // The banner is requested whatever AdSettings says; only its container's visibility
        // follows showAds.
        adView.loadAd(new AdRequest.Builder().build());
        adSettings = new AdSettings(getApplicationContext());
        adsVisible = adSettings.showAds();
        if (adsVisible) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        String interstitialAdId = getResources().getString(R.string.int_ad_unit_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdId);
        // The first interstitial load starts here; onAdClosed reloads after each showing, so a
        // shown ad is not reused.
        loadAdRequest();

        // After the ad is dismissed, a fresh one is requested and the category screen is opened,
        // completing the tap that showed the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest();

                Intent catIntent = new Intent(MainActivity.this, CategoryActivity.class);
                startActivity(catIntent);
            }
        });

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.prefname), Context.MODE_PRIVATE);
        // "no" marks a device with no saved token. Only then is Firebase started, the topic
        // subscribed and the token stored, so later launches skip this once a token is kept.
        String regId = sharedPref.getString("regId", "no");

        if (regId.equals("no")) {
            FirebaseApp.initializeApp(getApplicationContext());
            FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_firebase_msg));
            regId = FirebaseInstanceId.getInstance().getToken();
            saveRegId(regId);
        }
        createNotificationChannel();
    }

    private void loadAdRequest(){
        // Each request built here marks the device with that hash as a test device; it serves the
        // first load and every reload after a close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Opens a chooser of mail apps with the feedback address, subject and a placeholder body; when
     * no app can take it, a toast says so instead of crashing.
     */
    public void sendmail(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");

        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " + getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Your feedback here.......");
        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this,
                    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
