package exam.mcq.it.itmcq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import exam.mcq.it.itmcq.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PracticeQuestionViewTest {
    @Rule
    public StartApp.Backend backend = new StartApp.Backend();

    ActivityController<PracticeQuestionView> screen;

    PracticeQuestionView open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(PracticeQuestionView.class, intent).setup();
        StartApp.waitFor(screen.get().mTask1);
        return screen.get();
    }

    PracticeQuestionView studyJava() throws Exception {
        return open(MainActivityTest.click(StartApp.launch(), 0, R.id.btnStudy));
    }

    @Test
    public void studyShowsTheQuestionsKeepsChoicesShowsTheAnswerAndEndsWithTheTime() throws Exception {
        PracticeQuestionView view = studyJava();
        assertEquals("Java : 1 / 3", view.txtQuestionNo.getText().toString());
        assertEquals("Which keyword makes a subclass?", view.txtQuestion.getText().toString());
        assertEquals("extends", view.op2.getText().toString());

        view.op3.performClick();
        view.btnNext.performClick();
        assertEquals("Java : 2 / 3", view.txtQuestionNo.getText().toString());
        assertEquals(-1, view.rdoGroup.getCheckedRadioButtonId());
        view.btnPrevious.performClick();
        assertTrue(view.op3.isChecked());

        view.btnFinish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Answer: extends", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }

    @Test
    public void nextStopsAtTheLastQuestionAndPreviousAtTheFirst() throws Exception {
        PracticeQuestionView view = studyJava();
        view.btnPrevious.performClick();
        assertEquals("Java : 1 / 3", view.txtQuestionNo.getText().toString());
        for (int i = 0; i < 3; i++) {
            view.btnNext.performClick();
        }
        assertEquals("Java : 3 / 3", view.txtQuestionNo.getText().toString());
        assertEquals("Which method starts a program?", view.txtQuestion.getText().toString());
    }

    @Test
    public void backClosesTheStudyAndItsTimer() throws Exception {
        PracticeQuestionView view = studyJava();
        view.onBackPressed();
        assertTrue(view.isFinishing());
        StartApp.closeAndOutlastTheTimer(screen);
    }

    @Test
    public void turningTheScreenWhileLoadingClosesTheOldScreensDialogAndLoad() throws Exception {
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        screen = Robolectric.buildActivity(PracticeQuestionView.class,
                new Intent().putExtra("lid", "1").putExtra("TNAME", "Java")).setup();
        PracticeQuestionView old = screen.get();
        screen.recreate();
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        loads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(old.countDownTimer);
        assertEquals("Java : 1 / 3", screen.get().txtQuestionNo.getText().toString());
    }

    @Test
    public void noAnswerFromTheBackendShowsNoQuestionAndReturnsToTheList() throws Exception {
        backend.server.stop(0);
        PracticeQuestionView view = open(new Intent().putExtra("lid", "1").putExtra("TNAME", "Java"));
        view.btnNext.performClick();
        view.btnFinish.performClick();
        assertEquals("", view.txtQuestion.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }
}
