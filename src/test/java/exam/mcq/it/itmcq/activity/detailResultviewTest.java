package exam.mcq.it.itmcq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import exam.mcq.it.itmcq.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class detailResultviewTest {

    @Test
    public void showsTheScoreItIsGivenAndUpClosesIt() {
        Intent intent = new Intent().putExtra("tname", "SQL").putExtra("total", "5").putExtra("attempt", "4")
                .putExtra("skip", "1").putExtra("right", "3").putExtra("wrong", "2");
        detailResultview result = Robolectric.buildActivity(detailResultview.class, intent).setup().get();
        int[] ids = {R.id.txtChapter, R.id.txtTotal, R.id.txtAttempt, R.id.txtSkip, R.id.txtRight, R.id.txtWrong};
        String[] shown = {"SQL", "5", "4", "1", "3", "2"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) result.findViewById(ids[i])).getText().toString());
        }
        result.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(result.isFinishing());
    }
}
