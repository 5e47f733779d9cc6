package exam.mcq.it.itmcq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import exam.mcq.it.itmcq.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionViewTest {
    @Rule
    public StartApp.Backend backend = new StartApp.Backend();

    ActivityController<QuestionView> screen;

    QuestionView open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(QuestionView.class, intent).setup();
        StartApp.waitFor(screen.get().mTask1);
        return screen.get();
    }

    QuestionView quizJava() throws Exception {
        return open(MainActivityTest.click(StartApp.launch(), 0, R.id.btnQuiz));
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
        StartApp.closeAndOutlastTheTimer(screen);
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
        // The screen turns while the dialog shows: both are made anew, and OK still quits.
        screen.recreate();
        StartApp.waitFor(screen.get().mTask1);
        DialogFragment quit = (DialogFragment) screen.get().fm.findFragmentByTag("Alert Dialog Fragment");
        ((AlertDialog) quit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        StartApp.closeAndOutlastTheTimer(screen);
    }

    @Test
    public void timerShowsMinutesAndLeftOverSeconds() throws Exception {
        QuestionView view = quizJava();
        view.countDownTimer.onTick(125000);
        assertEquals("2 : 5", view.txtTimer.getText().toString());
    }

    @Test
    public void noAnswerFromTheBackendEndsTheTestWithNoQuestions() throws Exception {
        backend.server.stop(0);
        QuestionView view = open(new Intent().putExtra("lid", "1").putExtra("TNAME", "Java"));
        assertEquals("0", shadowOf(view).getNextStartedActivity().getStringExtra("total"));
        assertTrue(view.isFinishing());
    }
}
