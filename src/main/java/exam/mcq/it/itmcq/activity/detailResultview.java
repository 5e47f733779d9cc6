/*
 * Shows the score of a finished test. onCreate loads a banner ad, binds six text views and copies
 * the string extras tname, total, attempt, skip, right and wrong from the starting intent into
 * them. QuestionView sends all six as strings, and the Up button here behaves like Back.
 */
package exam.mcq.it.itmcq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import exam.mcq.it.itmcq.R;

public class detailResultview extends AppCompatActivity {
    TextView txtChapter, txtTotal, txtAttempt, txtRight, txtWrong, txtSkip;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_resultview);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        txtChapter = findViewById(R.id.txtChapter);
        txtTotal = findViewById(R.id.txtTotal);
        txtAttempt = findViewById(R.id.txtAttempt);
        txtSkip = findViewById(R.id.txtSkip);
        txtRight = findViewById(R.id.txtRight);
        txtWrong = findViewById(R.id.txtWrong);

        // Keys must match the ones QuestionView.finishGame puts, and the values must be strings,
        // because getStringExtra is used.
        Intent intent = getIntent();
        txtChapter.setText(intent.getStringExtra("tname"));
        txtTotal.setText(intent.getStringExtra("total"));
        txtAttempt.setText(intent.getStringExtra("attempt"));
        txtSkip.setText(intent.getStringExtra("skip"));
        txtRight.setText(intent.getStringExtra("right"));
        txtWrong.setText(intent.getStringExtra("wrong"));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up closes this screen through the same path as Back.
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    @Override
    public void onBackPressed() {
        // Closes the result; QuestionView finishes itself right after starting this, so Back goes
        // to the screen before the test.
        super.onBackPressed();
    }
}
