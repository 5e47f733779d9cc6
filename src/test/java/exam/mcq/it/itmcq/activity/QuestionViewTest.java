package exam.mcq.it.itmcq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import exam.mcq.it.itmcq.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionViewTest {
    @Rule
    public StartApp.Backend backend = new StartApp.Backend();

    static QuestionView quizJava() throws Exception {
        Intent intent = MainActivityTest.click(StartApp.launch(), 0, R.id.btnQuiz);
        QuestionView view = Robolectric.buildActivity(QuestionView.class, intent).setup().get();
        StartApp.waitFor(view.mTask1);
        return view;
    }

    @Test
    public void finishScoresRightWrongAndSkippedAnswersAndOpensTheResult() throws Exception {
        QuestionView view = quizJava();
        assertEquals("Java: 1 / 3", view.txtQuestionNo.getText().toString());
        view.op2.performClick();
        view.btnNext.performClick();
        view.op1.performClick();
        view.btnNext.performClick();
        view.btnFinish.performClick();

        Intent result = shadowOf(view).getNextStartedActivity();
        assertEquals(detailResultview.class.getName(), result.getComponent().getClassName());
        assertEquals("Java", result.getStringExtra("tname"));
        assertEquals("3", result.getStringExtra("total"));
        assertEquals("2", result.getStringExtra("attempt"));
        assertEquals("1", result.getStringExtra("skip"));
        assertEquals("1", result.getStringExtra("right"));
        assertEquals("1", result.getStringExtra("wrong"));
        assertTrue(view.isFinishing());
    }

    @Test
    public void backAndUpAskBeforeQuitting() throws Exception {
        QuestionView view = quizJava();
        view.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You want to Quit the Test?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isFinishing());

        view.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isFinishing());
    }

    @Test
    public void timerShowsMinutesAndLeftOverSeconds() throws Exception {
        QuestionView view = quizJava();
        view.countDownTimer.onTick(125000);
        assertEquals("2 : 5", view.txtTimer.getText().toString());
    }
}
