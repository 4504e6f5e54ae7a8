/*
 * Robolectric tests that walk the browse path over the app's copy of the bundled database. The
 * path runs from categories to a category's lessons, to a dialog choosing notes or NCERT
 * questions, to a question list and on to one question. Rows are built through the list adapter's
 * getView and clicked with performItemClick, so each test sees the views and ids a real touch
 * would produce. Navigation is checked either by launching the next started activity through
 * Host.follow or by reading that intent's extras directly.
 */
package com.zaltedex.social_science_9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        // Runs before each test because the last test reaches QuestionActivity, which creates
        // media players.
        Host.knowSounds();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(ListView list, int position) {
        // The id is taken from the adapter, so the listener receives what a touch would give,
        // which for a cursor adapter is the row's _id.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static LessonsActivity lessons(int catId) {
        return Host.launch(LessonsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LessonsActivity.class).putExtra("catid", catId));
    }

    private static QuestionListActivity questionList(String type) {
        return Host.launch(QuestionListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuestionListActivity.class).putExtra("type", type).putExtra("catid", 1).putExtra("lessonid", 1));
    }

    @Test
    public void categoriesShowLessonCountAndProgressAndOpenTheirLessons() {
        CategoryActivity categories = Host.launch(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class));
        ListView list = categories.findViewById(R.id.categorylist);
        assertEquals(2, list.getAdapter().getCount());
        View history = row(list, 0);
        assertEquals("History", text(history, R.id.catname));
        assertEquals("Lessons: 2", text(history, R.id.lessoncount));
        ProgressBar progress = history.findViewById(R.id.progress);
        // 16 is the sum of History's four totals, and progress 0 means none of its rows has been
        // read yet.
        assertEquals(16, progress.getMax());
        assertEquals(0, progress.getProgress());
        // Row 1 is Geography, and its lessons screen is titled with the category name.
        click(list, 1);
        LessonsActivity lessons = Host.follow(categories, LessonsActivity.class);
        assertEquals("Geography", lessons.getSupportActionBar().getTitle());
    }

    @Test
    public void aCategoryWithoutLessonsIsLeftOutAndEachRowOpensItsOwnCategory() {
        // Moving every lesson of category 1 into category 2 leaves History without lessons, so the
        // query drops it and Geography becomes row 0.
        Host.execute("UPDATE lesson SET catid = ? WHERE catid = ?", 2, 1);
        CategoryActivity categories = Host.launch(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class));
        ListView list = categories.findViewById(R.id.categorylist);
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        // The started intent carries the clicked category's id, 2, not the row position 0.
        assertEquals(2, shadowOf(categories).getNextStartedActivity().getIntExtra("catid", 0));
    }

    @Test
    public void lessonsShowHeaderAndRowsAndOfferNotesAndNcert() {
        LessonsActivity lessons = lessons(2);
        ListView list = lessons.findViewById(R.id.categorylist);
        // A header row sits at position 0 ahead of the lessons, so lesson rows start at position
        // 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Contemporary India - I: the land, its location and its physical features.",
                text(row(list, 0), R.id.catheaderdetail));
        assertEquals("Physical Features of India", text(row(list, 2), R.id.lessonname));
        assertEquals(8, ((ProgressBar) row(list, 2).findViewById(R.id.progress)).getMax());
        click(list, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = ((AlertDialog) dialog).getListView();
        // Each dialog label carries that lesson's count of notes or NCERT questions.
        assertEquals("Notes (2)", options.getAdapter().getItem(0));
        assertEquals("NCERT Questions (2)", options.getAdapter().getItem(1));
        // Picking item 1 chooses NCERT. The intent carries the lesson's id 4 and category 2, not
        // the row position.
        options.performItemClick(null, 1, 1);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ncertqu", intent.getStringExtra("type"));
        assertEquals(4, intent.getIntExtra("lessonid", 0));
        assertEquals(2, intent.getIntExtra("catid", 0));
    }

    @Test
    public void notesChoiceOpensTheNotesList() {
        LessonsActivity lessons = lessons(1);
        click((ListView) lessons.findViewById(R.id.categorylist), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        QuestionListActivity list = Host.follow(lessons, QuestionListActivity.class);
        // The first header joins the category name and the list type, and the second holds the
        // lesson name in parentheses.
        assertEquals("History (Notes)", ((TextView) list.findViewById(R.id.textView5)).getText().toString());
        assertEquals("(The French Revolution)", ((TextView) list.findViewById(R.id.textView6)).getText().toString());
        assertEquals("The French Revolution", list.getSupportActionBar().getTitle());
        View first = row((ListView) list.findViewById(R.id.categorylist), 0);
        assertEquals("1.", text(first, R.id.number));
        assertEquals("Three estates", text(first, R.id.text));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.readmark).getVisibility());
    }

    @Test
    public void questionRowShowsContentWhenHeadingIsNoAndOpensTheQuestion() {
        QuestionListActivity questions = questionList("ncertqu");
        ListView list = questions.findViewById(R.id.categorylist);
        assertEquals("History (NCERT Qu)", ((TextView) questions.findViewById(R.id.textView5)).getText().toString());
        // Row 1's heading decodes to "no", so the row shows its question text from content.
        assertEquals("Which group paid taxes in the Old Regime?", text(row(list, 1), R.id.text));
        click(list, 1);
        QuestionActivity question = Host.follow(questions, QuestionActivity.class);
        // questionNumber is the zero-based position of the clicked row.
        assertEquals(1, question.questionNumber);
        assertEquals("ncertqu", question.type);
        // A second launch queries again, so the status written while the question was open now
        // shows as the read mark.
        QuestionListActivity again = questionList("ncertqu");
        View read = row((ListView) again.findViewById(R.id.categorylist), 1);
        assertEquals(View.VISIBLE, read.findViewById(R.id.readmark).getVisibility());
    }
}
