/*
 * Robolectric tests of the result screen. Each test launches ResultActivity with type ncertqu,
 * category 1, a lesson id, a score and qunumber 2. The tests then check the lesson title and
 * category, the score as shown and as stored in the lesson table, and the circle's angle after the
 * main looper has run. They also check where the retry and next buttons lead. Host's setup runs
 * before every test, and Host reads the database back for the checks.
 */
package com.zaltedex.social_science_9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Before
    public void setUp() {
        Host.knowSounds();
    }

    /**
     * Every result uses category 1 and qunumber 2, so only the lesson and the score change from
     * test to test.
     */
    private static ResultActivity result(int lessonId, int score) {
        return Host.launch(ResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("type", "ncertqu").putExtra("catid", 1).putExtra("lessonid", lessonId)
                .putExtra("score", score).putExtra("qunumber", 2));
    }

    @Test
    public void resultShowsAndSavesTheScoreAndSweepsItsShare() {
        ResultActivity screen = result(1, 1);
        assertEquals("The French Revolution", ((TextView) screen.findViewById(R.id.lessonName)).getText().toString());
        assertEquals("(History)", ((TextView) screen.findViewById(R.id.catname)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.percentView)).getText().toString());
        // The score is read back from the lesson table, so the screen must already have saved it
        // during launch.
        assertEquals(1, Host.queryInt("SELECT score FROM lesson WHERE _id = ?", "1"));
        CircleView circle = screen.findViewById(R.id.circle);
        // Idling the main looper for 3.5 seconds lets the circle finish moving before its angle is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The expected 180 is half of 360, the end angle for the score of 1 given here.
        assertEquals(180f, circle.getAngle(), 0f);
        // Drawing onto a canvas backed by a bitmap only checks that drawing at the final angle
        // does not throw.
        circle.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void repeatAndNextStartTheSameKindOfQuestions() {
        ResultActivity screen = result(1, 2);
        screen.findViewById(R.id.retryButton).performClick();
        // Retry must start the same type and lesson again from question number 0.
        QuestionActivity repeat = Host.follow(screen, QuestionActivity.class);
        assertEquals("ncertqu", repeat.type);
        assertEquals(1, repeat.lessonId);
        assertEquals(0, repeat.questionNumber);
        screen.findViewById(R.id.buttonNext).performClick();
        // Next moves on to lesson 2 and keeps the ncertqu type.
        QuestionActivity next = Host.follow(screen, QuestionActivity.class);
        assertEquals("ncertqu", next.type);
        assertEquals(2, next.lessonId);
    }

    @Test
    public void lessonWithoutObjectiveQuestionsShowsANoughtScore() {
        // Deleting lesson 2's qu rows leaves it with no objective questions, and the angle must
        // then end at 0.
        Host.execute("DELETE FROM content WHERE content_type = ? AND lessonid = ?", "qu", 2);
        CircleView circle = result(2, 0).findViewById(R.id.circle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(0f, circle.getAngle(), 0f);
    }

    @Test
    public void lastLessonHasNoNext() {
        // Lesson 4 counts as the last here, so the next button must be gone, not just disabled.
        assertEquals(View.GONE, result(4, 0).findViewById(R.id.buttonNext).getVisibility());
    }
}
