package exam.mcq.it.itmcq.activity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.QuestionServer;
import com.sun.net.httpserver.HttpServer;
import exam.mcq.it.itmcq.R;
import exam.mcq.it.itmcq.adapter.MyRecyclerViewAdapter;
import exam.mcq.it.itmcq.app.AppConfig;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (see README): serves a data file (-Ddata=FILE, else the shipped one) through the backend
 * stand-in on 127.0.0.1, launches the manifest's launcher activity under Robolectric and prints the
 * rows that it shows. Not named like a test, so the test command leaves it out; the tests use its
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = startBackend(System.getProperty("data", "stubs/backend/questions.tsv"));
        try {
            RecyclerView list = launch().findViewById(R.id.recyclerView);
            MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) list.getAdapter();
            // Each row as the adapter binds it, also those below the screen's edge.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                MyRecyclerViewAdapter.DataObjectHolder row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, i);
                System.out.println(((TextView) row.itemView.findViewById(R.id.title)).getText());
            }
        } finally {
            server.stop(0);
        }
    }

    /** The tests' backend: serves their own data file for the length of each test. */
    public static class Backend extends ExternalResource {
        HttpServer server;

        @Override
        protected void before() throws IOException {
            server = startBackend("src/test/resources/questions.tsv");
        }

        @Override
        protected void after() {
            server.stop(0);
        }
    }

    /** Starts the backend stand-in with the data file and points the app's settings at it. */
    static HttpServer startBackend(String dataFile) throws IOException {
        HttpServer server = QuestionServer.start(dataFile);
        String ipUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppConfig.URL_LANGUAGE_LIST = ipUrl + "itmcq/mcq_getLanguageList.php";
        AppConfig.URL_QUESTION = ipUrl + "itmcq/mcq_getQuestionList.php?lid=";
        return server;
    }

    /** Launches the activity that the manifest names the launcher, and waits for its list. */
    static MainActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("exam.mcq.it.itmcq");
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        waitFor(main.mTask1);
        return main;
    }

    /** The screen is closed as the system closes it after finish(); its timer must start nothing. */
    static void closeAndOutlastTheTimer(ActivityController<?> screen) {
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** Runs the main looper until the load task has finished, onPostExecute included. */
    static void waitFor(AsyncTask<?, ?, ?> task) throws InterruptedException {
        for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
