/*
 * Robolectric tests of the home screen launched as the launcher entry. They cover first-launch
 * setup (database copy, sound flag, notification channel, registration token), the banner
 * container against connectivity, the five home buttons and the double-press exit. Buttons are
 * found by their position among the container's siblings, so the layout order is part of what
 * these tests pin down.
 */
package com.zaltedex.social_science_9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltedex.social_science_9.alerts.AlertListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.knowSounds();
    }

    private MainActivity start() {
        return Host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private View button(MainActivity home, int index) {
        // The buttons follow the banner container in its parent, so index 0 maps to the child
        // right after it.
        return ((ViewGroup) home.findViewById(R.id.lone).getParent()).getChildAt(index + 1);
    }

    private String regId() {
        return context.getSharedPreferences(context.getString(R.string.prefname), Context.MODE_PRIVATE)
                .getString("regId", "no");
    }

    @Test
    public void firstLaunchOpensTheBundledDatabaseAndRegistersOnce() {
        MainActivity home = start();
        assertTrue(context.getDatabasePath(AppConfig.getDatabaseName()).exists());
        assertEquals(1, home.soundStatus);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lone).getVisibility());
        assertNotNull(context.getSystemService(NotificationManager.class)
                .getNotificationChannel(context.getString(R.string.CHANNEL_ID)));
        String token = regId();
        assertNotEquals("no", token);
        // A second launch must leave the stored token unchanged, showing registration happens only
        // once.
        start();
        assertEquals(token, regId());
    }

    @Test
    public void bannerContainerHidesOffline() {
        // A null active network is what AdSettings.isOnline treats as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.lone).getVisibility());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = start();
        button(home, 0).performClick();
        Host.follow(home, CategoryActivity.class);
        button(home, 1).performClick();
        Host.follow(home, AboutActivity.class);
        button(home, 2).performClick();
        Host.follow(home, AlertListActivity.class);
        button(home, 3).performClick();
        // The rate button starts ACTION_VIEW on a market: URI.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        button(home, 4).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The feedback button wraps the mail intent in a chooser, so the mail intent itself is the
        // chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(context.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void feedbackWithoutMailAppShowsToast() {
        MainActivity home = start();
        // With checkActivities on, starting an intent no app resolves throws
        // ActivityNotFoundException, as on a device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(home, 4).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity home = start();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // 2100 ms passes the two-second window, so the next press opens a new window instead of
        // exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // 1000 ms after the second press the third falls inside its window, so the screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
