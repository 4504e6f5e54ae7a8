/*
 * Robolectric tests of the single-question screen, launched with a type naming the table, a lesson
 * id and a zero-based question number. They check decoding and layout choice per row, marking a
 * row read when shown, scoring of option picks, Next and Back with carried totals, release of
 * media players, the saved sound flag and sharing. Database effects are read back through
 * Host.queryInt on separate connections, so they prove the screen wrote to the file and not only
 * to its own fields.
 */
package com.zaltedex.social_science_9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Before
    public void setUp() {
        Host.knowSounds();
    }

    private static Intent intent(String type, int lessonId, int number) {
        // catid stays 1, History, for every case here.
        return new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("type", type).putExtra("catid", 1).putExtra("lessonid", lessonId).putExtra("qunumber", number);
    }

    private static QuestionActivity question(String type, int lessonId, int number) {
        return Host.launch(QuestionActivity.class, intent(type, lessonId, number));
    }

    private static String text(QuestionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(QuestionActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void questionRowIsDecodedAndMarkedRead() {
        QuestionActivity screen = question("ncertqu", 1, 0);
        assertEquals("The French Revolution", screen.getSupportActionBar().getTitle());
        // The header joins the type label with the one-based number, so question 0 reads No.-1.
        assertEquals(" (NCERT Qu) No.-1", text(screen, R.id.qunum));
        assertEquals(View.VISIBLE, visibility(screen, R.id.qu_layout));
        assertEquals(View.GONE, visibility(screen, R.id.content_layout));
        // This row's text shows in qu, while the heading view and the text layout stay hidden.
        assertEquals(View.GONE, visibility(screen, R.id.qu_head));
        assertEquals("Who wrote \"The Social Contract\"?", text(screen, R.id.qu));
        assertEquals("Rousseau", text(screen, R.id.optb));
        assertEquals(View.GONE, visibility(screen, R.id.right));
        assertEquals(View.GONE, visibility(screen, R.id.buttonBack));
        // Showing question 0 sets status 1 on row _id 1 only, and row 2 stays 0 until it is shown.
        assertEquals(1, Host.queryInt("SELECT status FROM ncertqu WHERE _id = ?", "1"));
        assertEquals(0, Host.queryInt("SELECT status FROM ncertqu WHERE _id = ?", "2"));
    }

    @Test
    public void textRowsAndMissingOptionsAreHidden() {
        QuestionActivity text = question("content", 1, 0);
        assertEquals(View.VISIBLE, visibility(text, R.id.content_layout));
        assertEquals(View.GONE, visibility(text, R.id.qu_layout));
        assertEquals("The storming of the Bastille", text(text, R.id.content_head));
        // Row 2 of content has just two options, so c and d are hidden and the right counter is
        // shown.
        QuestionActivity trueOrFalse = question("content", 1, 2);
        assertEquals(View.VISIBLE, visibility(trueOrFalse, R.id.right));
        assertEquals("True", text(trueOrFalse, R.id.opta));
        assertEquals(View.GONE, visibility(trueOrFalse, R.id.optc));
        assertEquals(View.GONE, visibility(trueOrFalse, R.id.optd));
    }

    @Test
    public void onlyAFirstPickScoresAndAWrongPickCountsOnce() {
        QuestionActivity screen = question("content", 1, 1);
        Button right = screen.findViewById(R.id.opta);
        Button wrong = screen.findViewById(R.id.optb);
        wrong.performClick();
        screen.findViewById(R.id.optc).performClick();
        // Two wrong picks leave the wrong counter at 1, so only the first pick is counted.
        assertEquals("1", text(screen, R.id.wrong));
        assertFalse(wrong.isEnabled());
        // The correct option stays enabled after a wrong pick, but choosing it then scores
        // nothing, leaving right at 0.
        assertTrue(right.isEnabled());
        right.performClick();
        assertEquals("0", text(screen, R.id.right));
        assertFalse(right.isEnabled());

        // A fresh launch of the same row with a correct first pick scores 1 and disables the other
        // options.
        QuestionActivity again = question("content", 1, 1);
        again.findViewById(R.id.opta).performClick();
        assertEquals("1", text(again, R.id.right));
        assertFalse(again.findViewById(R.id.optd).isEnabled());
        assertEquals(1, again.score);
    }

    @Test
    public void nextAndBackCarryTheTotalsAndTheLastAnsweredRowLeadsToTheResult() {
        QuestionActivity first = question("ncertqu", 1, 0);
        assertEquals(2f, ((LinearLayout.LayoutParams) first.findViewById(R.id.done).getLayoutParams()).weight, 0f);
        first.findViewById(R.id.optb).performClick();
        first.findViewById(R.id.buttonNext).performClick();
        QuestionActivity last = Host.follow(first, QuestionActivity.class);
        assertEquals(1, last.questionNumber);
        // Picking option b before Next carries a score of 1 into the next question.
        assertEquals(1, last.score);
        ImageButton next = last.findViewById(R.id.buttonNext);
        // Next stays hidden on the last row until that row is answered.
        assertEquals(View.GONE, next.getVisibility());
        last.findViewById(R.id.buttonBack).performClick();
        // Back starts question 0 again.
        assertEquals(0, Host.follow(last, QuestionActivity.class).questionNumber);
        last.findViewById(R.id.optc).performClick();
        // Next shows only after the main looper runs the work left pending by the pick.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        Intent result = shadowOf(last).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result receives 2: one point from the first question and one from this pick.
        assertEquals(2, result.getIntExtra("score", 0));
        assertEquals("ncertqu", result.getStringExtra("type"));
    }

    @Test
    public void aQuestionLeftByNextReleasesItsSoundsWhenDestroyed() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<QuestionActivity> first =
                Robolectric.buildActivity(QuestionActivity.class, intent("ncertqu", 1, 0)).setup();
        first.get().findViewById(R.id.buttonNext).performClick();
        first.pause().stop().destroy();
        // All four players the screen created reach END, the state release leaves a player in,
        // once the screen left through Next is destroyed.
        assertEquals(4, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void soundToggleIsSavedForTheNextStart() {
        QuestionActivity screen = question("notes", 1, 0);
        ImageButton voice = screen.findViewById(R.id.voice);
        voice.performClick();
        // The button switches to the mute drawable, and row _id 1 of the voice table now stores 0.
        assertEquals(R.drawable.mute, shadowOf(voice.getDrawable()).getCreatedFromResId());
        assertEquals(0, Host.queryInt("SELECT status FROM voice WHERE _id = ?", "1"));
        // A new screen reads the stored flag, so it starts muted.
        assertEquals(0, question("notes", 1, 1).voiceStatus);
        voice.performClick();
        assertEquals(1, Host.queryInt("SELECT status FROM voice WHERE _id = ?", "1"));
    }

    @Test
    public void shareSendsTheDecodedRow() {
        QuestionActivity screen = question("notes", 1, 1);
        screen.findViewById(R.id.buttonShare).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The shared text is the decoded heading, a newline, then the decoded content.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Tithe and taille\nThe tithe was a tax levied by the Church."));
    }
}
