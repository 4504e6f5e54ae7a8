/*
 * Robolectric tests of the app's other screens and their navigation: the about page, the alert
 * list, the options menu, and the up and back paths between the category, lesson, question list,
 * question and result screens. Every screen is launched from one shared intent: type notes,
 * category 2, lesson 3 and question number 1. select() presses a menu item and returns the intent
 * that the screen then started. Each assertion therefore reads where a screen sent the user and
 * which extras it carried on.
 */
package com.zaltedex.social_science_9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltedex.social_science_9.alerts.AlertListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Host.knowSounds();
    }

    /**
     * Every screen gets the same extras, so the up tests can check which of them are passed on,
     * such as catid 2 and qunumber 1.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", "notes")
                .putExtra("catid", 2).putExtra("lessonid", 3).putExtra("qunumber", 1);
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's list, so each call
     * sees the next start only. It gives null when nothing was started, and the caller's next call
     * on that intent then throws.
     */
    private static Intent select(Activity screen, int itemId) {
        screen.onOptionsItemSelected(new RoboMenuItem(itemId));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheAboutTextAndUpCloses() {
        AboutActivity about = Host.launch(AboutActivity.class, intent(AboutActivity.class).putExtra("page", "about"));
        // The about text is found by position, as the second child of the toolbar's parent, so
        // reordering that layout breaks this lookup.
        TextView text = (TextView) ((ViewGroup) about.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
        assertEquals(about.getString(R.string.about), about.getSupportActionBar().getTitle());
        // Up must finish the about screen rather than start another one.
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
    }

    @Test
    public void alertsAreListedNewestFirst() {
        AlertListActivity alerts = Host.launch(AlertListActivity.class, intent(AlertListActivity.class));
        ListView list = alerts.findViewById(R.id.categorylist);
        // Two alerts must be in the stored data, and the first row, the newest, must be titled
        // Scores.
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("Scores", title.getText().toString());
    }

    @Test
    public void menuOpensAboutTheStoreAndFeedback() {
        LessonsActivity screen = Host.launch(LessonsActivity.class, intent(LessonsActivity.class));
        Intent about = select(screen, R.id.about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra("page"));
        // The apps item opens a market link, so only its scheme is checked.
        assertEquals("market", select(screen, R.id.apps).getData().getScheme());
        // The started intent carries the mail intent in EXTRA_INTENT, the way a chooser does, so
        // the mail type is read from inside it.
        Intent mail = select(screen, R.id.contact).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void upAndBackGoWhereEachScreenSays() {
        CategoryActivity categories = Host.launch(CategoryActivity.class, intent(CategoryActivity.class));
        Intent home = select(categories, android.R.id.home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Up from categories must restart the home screen as a new, cleared task, and the flags
        // must match exactly, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // Back on the category screen must also start MainActivity, not just finish.
        categories.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());

        LessonsActivity lessons = Host.launch(LessonsActivity.class, intent(LessonsActivity.class));
        // Up from lessons must carry the category id on.
        assertEquals(2, select(lessons, android.R.id.home).getIntExtra("catid", 0));

        QuestionListActivity list = Host.launch(QuestionListActivity.class, intent(QuestionListActivity.class));
        Intent back = select(list, android.R.id.home);
        assertEquals(LessonsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("catid", 0));

        // Up from a question returns to its list and keeps the type and question number.
        QuestionActivity question = Host.launch(QuestionActivity.class, intent(QuestionActivity.class));
        Intent toList = select(question, android.R.id.home);
        assertEquals(QuestionListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("notes", toList.getStringExtra("type"));
        assertEquals(1, toList.getIntExtra("qunumber", 0));

        ResultActivity result = Host.launch(ResultActivity.class, intent(ResultActivity.class));
        // Up from the result skips the question screens and goes straight to the lesson list.
        assertEquals(LessonsActivity.class.getName(), select(result, android.R.id.home).getComponent().getClassName());
    }
}
