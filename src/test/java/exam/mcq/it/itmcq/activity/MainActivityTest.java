package exam.mcq.it.itmcq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import exam.mcq.it.itmcq.R;
import exam.mcq.it.itmcq.adapter.MyRecyclerViewAdapter;
import exam.mcq.it.itmcq.app.AppConfig;
import exam.mcq.it.itmcq.helper.ServiceHandler;
import exam.mcq.it.itmcq.model.Language;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StartApp.Backend backend = new StartApp.Backend();

    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    static Intent click(MainActivity main, int row, int button) {
        main.mRecyclerView.getChildAt(row).findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsARowPerLanguageWhoseButtonsOpenTheQuestionScreens() throws Exception {
        MainActivity main = StartApp.launch();
        assertEquals(2, main.mRecyclerView.getChildCount());
        assertEquals("Java", title(main.mRecyclerView, 0));
        assertEquals("SQL", title(main.mRecyclerView, 1));

        Intent study = click(main, 1, R.id.btnStudy);
        assertEquals(PracticeQuestionView.class.getName(), study.getComponent().getClassName());
        assertEquals("2", study.getStringExtra("lid"));
        assertEquals("SQL", study.getStringExtra("TNAME"));
        Intent quiz = click(main, 0, R.id.btnQuiz);
        assertEquals(QuestionView.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("lid"));
        assertEquals("Java", quiz.getStringExtra("TNAME"));
    }

    @Test
    public void addItemAndDeleteItemChangeTheRowsAndWhatTheirButtonsSend() throws Exception {
        MainActivity main = StartApp.launch();
        MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) main.mRecyclerView.getAdapter();
        adapter.addItem(new Language("7", "Kotlin"), 1);
        adapter.deleteItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, main.mRecyclerView.getChildCount());
        assertEquals("Kotlin", title(main.mRecyclerView, 0));
        assertEquals("SQL", title(main.mRecyclerView, 1));
        assertEquals("7", click(main, 0, R.id.btnStudy).getStringExtra("lid"));
    }

    @Test
    public void noAnswerFromTheBackendLeavesTheListEmpty() throws Exception {
        backend.server.stop(0);
        assertNull(new ServiceHandler().makeServiceCall(AppConfig.URL_LANGUAGE_LIST, 1));
        assertEquals(0, StartApp.launch().mRecyclerView.getChildCount());
    }
}
