/*
 * Runs a timed multiple-choice test. onCreate reads the test id from the launching intent, builds
 * the question URL and starts a background task that fetches JSON and fills questionData with one
 * map per question, each starting with selected answer "0". When the load ends, onPostExecute
 * binds the views, shows question 0 and starts a countdown of one minute per question. Previous
 * and Next save the checked option into the current map with getAnswer before moving, then restore
 * the new question's saved choice with setAnswer. Finish, or the timer running out, scores every
 * map in processResult and passes the counts to detailResultview.
 */
package exam.mcq.it.itmcq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import exam.mcq.it.itmcq.R;
import exam.mcq.it.itmcq.app.AppConfig;
import exam.mcq.it.itmcq.helper.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionView extends AppCompatActivity implements View.OnClickListener {
    TextView txtQuestionNo, txtQuestion;
    TextView txtTimer;
    RadioGroup rdoGroup;
    RadioButton op1, op2, op3, op4;
    Button btnPrevious, btnFinish, btnNext;
    ListView lstView;
    /**
     * One map per question in server order, keyed by the KEY_ constants; the list index is the
     * question position minus one.
     */
    ArrayList<HashMap<String, String>> questionData = new ArrayList<HashMap<String, String>>();
    /**
     * Map of the question on screen; getAnswer writes into it and fillQuestionData replaces it, so
     * it must be the map at questionNo before questionNo changes.
     */
    HashMap<String, String> map1 = new HashMap<String, String>();
    MyTaskFillQuestion mTask1;
    private ProgressDialog pDialog;
    String lng;
    /**
     * totalQuestion holds the last index (size minus one), not the count; right, attempt, skip and
     * wrong are filled only by processResult.
     */
    int totalQuestion = 0, right = 0, attempt = 0, skip = 0, wrong = 0;
    /**
     * Zero-based index of the question on screen, kept between 0 and totalQuestion by the Previous
     * and Next checks.
     */
    int questionNo;
    String tName, status, chapterName;
    int totalRecord, lngTID;
    JSONArray questions = null;
    /**
     * Replaced in onCreate by the base URL with the test id appended, before the load task reads
     * it.
     */
    private static String url = AppConfig.URL_QUESTION;

    // questions JSONArray
    private static final String TAG_QUESTIONS = "Questions";

    ArrayList<HashMap<String, String>> lngtList = new ArrayList<HashMap<String, String>>();

    static final String KEY_ID = "qid";
    static final String KEY_QUESTION = "question";
    static final String KEY_OPTION1 = "op1";
    static final String KEY_OPTION2 = "op2";
    static final String KEY_OPTION3 = "op3";
    static final String KEY_OPTION4 = "op4";
    static final String KEY_ANSWER = "answer";
    static final String KEY_SELECTED_OPTION = "SelectedAnswer";

    private static final String TAG_ID = "tid";
    private static final String TAG_NAME = "name";
    /**
     * Used to show the quit confirmation from onBackPressed.
     */
    FragmentManager fm = getSupportFragmentManager();
    MyCountDownTimer countDownTimer;
    /**
     * Both in milliseconds; set in onPostExecute once the question count is known.
     */
    private long startTime = 0l;

    // timer interval
    private long interval = 0l;
    AdView mAdView;
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_view);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Loaded up front so it may be ready by the time Finish is pressed; onClick shows it only
        // if isLoaded.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitial.loadAd(new AdRequest.Builder().build());
        mInterstitial.setAdListener(new ToastAdListener(this) {
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });


        totalQuestion = 0;
        Intent i = getIntent();
        // The "lid" extra must be a numeric string, since parseInt throws otherwise; for "7" the
        // URL becomes URL_QUESTION followed by 7.
        lngTID = Integer.parseInt(i.getStringExtra("lid"));
        tName = i.getStringExtra("TNAME");
        chapterName = i.getStringExtra("Cname");
        // Test name, used as the prefix of the question header.
        lng = tName;
        url = AppConfig.URL_QUESTION + lngTID;
        // The views are bound only in onPostExecute via fillControl, so the buttons have no
        // listeners until the load finishes.
        mTask1 = new MyTaskFillQuestion();
        mTask1.execute();
    }

    @Override
    protected void onDestroy() {
        // A closed or turned screen leaves no load, progress window or countdown running.
        mTask1.cancel(true);
        pDialog.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_question_view, menu);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it asks for confirmation first.
        AlertDFragment alertdFragment = new AlertDFragment(this);
        alertdFragment.show(fm, "Alert Dialog Fragment");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up in the action bar takes the same confirmation path as Back.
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
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPrevious:
                // Order matters: getAnswer stores into the slot at the current questionNo, so it
                // runs before the index moves; fillQuestionData then loads the new map and
                // setAnswer restores its choice.
                if (questionNo != 0) {
                    getAnswer();
                    questionNo = questionNo - 1;
                    fillQuestionData(questionNo);
                    setAnswer();
                }
                break;
            case R.id.btnFinish:
                // The result screen is started first, the interstitial shows over it if ready, and
                // finish removes the test so Back from the result does not return to it.
                finishGame();
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
                finish();
                break;
            case R.id.btnNext:
                // Stops at the last index: with 10 questions totalQuestion is 9, so questionNo
                // goes no higher than 9.
                if (questionNo < totalQuestion) {
                    getAnswer();
                    questionNo = questionNo + 1;
                    fillQuestionData(questionNo);
                    setAnswer();
                }
                break;
            default:
                break;
        }
    }

    void fillControl() {
        txtQuestionNo = findViewById(R.id.txtQuestionNo);
        txtQuestion = findViewById(R.id.txtQuestion);
        txtTimer = findViewById(R.id.txtTimer);
        rdoGroup = findViewById(R.id.rdoGroup);
        op1 = findViewById(R.id.op1);
        op2 = findViewById(R.id.op2);
        op3 = findViewById(R.id.op3);
        op4 = findViewById(R.id.op4);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);
        btnFinish = findViewById(R.id.btnFinish);
        btnPrevious.setOnClickListener(QuestionView.this);
        btnNext.setOnClickListener(QuestionView.this);
        btnFinish.setOnClickListener(QuestionView.this);


    }

    void fillQuestionData(int no) {
        // With no loaded questions the views keep their layout text.
        if (!questionData.isEmpty()) {
            map1 = questionData.get(no);
            Log.d("Data", map1.toString());
            getSharedPreferences("shared", MODE_PRIVATE);
            // Shows a one-based position over the count: questionNo 2 of 10 questions gives "name:
            // 3 / 10".
            txtQuestionNo.setText(lng + ": " + (questionNo + 1) + " / " + (totalQuestion + 1));
            txtQuestion.setText(map1.get(KEY_QUESTION));
            op1.setText(map1.get(KEY_OPTION1));
            op2.setText(map1.get(KEY_OPTION2));
            op3.setText(map1.get(KEY_OPTION3));
            op4.setText(map1.get(KEY_OPTION4));

        }
    }

    void getAnswer() {
        // 0 means no option checked, the same value stored for an unanswered question.
        int selectOption = 0;
        if (op1.isChecked()) {
            selectOption = 1;
        } else if (op2.isChecked()) {
            selectOption = 2;
        } else if (op3.isChecked()) {
            selectOption = 3;
        } else if (op4.isChecked()) {
            selectOption = 4;
        }
        // With nothing checked the stored answer is left as it was.
        if (selectOption != 0) {
            map1.put(KEY_SELECTED_OPTION, "" + selectOption);
            // The selection is stored as a string "1" to "4" at the current index.
            questionData.set(questionNo, map1);
            map1 = questionData.get(questionNo);
            Log.d("Data1", map1.toString() + questionNo);
            Log.d("Data2", questionData.toString());
        }

    }

    void setAnswer() {
        // map1 is now the newly shown question's map; every map gets SelectedAnswer "0" at load,
        // and getAnswer only writes "1" to "4".
        int selectAnswer = Integer.parseInt(map1.get(KEY_SELECTED_OPTION));
        switch (selectAnswer) {
            case 0:
                // Each case clears first so a check left from the previous question does not stay
                // visible.
                rdoGroup.clearCheck();
                break;

            case 1:
                rdoGroup.clearCheck();
                rdoGroup.check(R.id.op1);
                break;
            case 2:
                rdoGroup.clearCheck();
                rdoGroup.check(R.id.op2);
                break;
            case 3:
                rdoGroup.clearCheck();
                rdoGroup.check(R.id.op3);
                break;
            case 4:
                rdoGroup.clearCheck();
                rdoGroup.check(R.id.op4);
                break;
        }

    }

    void processResult() {
        // Inclusive bound covers every index, 0 through totalQuestion. Example: 10 questions, 7
        // answered, 5 matching the answer key give attempt 7, skip 3, right 5, wrong 2, and 5 *
        // 100 / 10 = 50 passes; 4 right of 12 gives 400 / 12 = 33 by integer division and fails.
        for (int i = 0; i <= totalQuestion; i++) {
            map1 = questionData.get(i);
            int selectAnswer = Integer.parseInt(map1.get(KEY_SELECTED_OPTION));
            int rightAnswer = Integer.parseInt(map1.get(KEY_ANSWER));
            if (selectAnswer != 0) {
                attempt++;
            }
            if (selectAnswer == rightAnswer) {
                right++;
            }
            if (selectAnswer == 0) {
                skip++;
            }
        }
        wrong = attempt - right;
        // totalQuestion is the last index, so the question count is one more; with no questions
        // it is -1 and the status is Fail.
        if (totalQuestion >= 0 && ((right * 100) / (totalQuestion + 1)) > 35) {
            status = "Pass";
        } else {
            status = "Fail";
        }

    }

    void finishGame() {
        // Saves the choice on the question currently shown, which no move has stored yet, before
        // scoring.
        getAnswer();
        processResult();
        Intent i = new Intent(this, detailResultview.class);
        i.putExtra("tname", tName);
        // Counts go as strings because detailResultview reads them with getStringExtra.
        i.putExtra("total", "" + (totalQuestion + 1));
        i.putExtra("attempt", "" + attempt);
        i.putExtra("skip", "" + skip);
        i.putExtra("right", "" + right);
        i.putExtra("wrong", "" + wrong);
        Log.d("finsids", "" + (totalQuestion + 1));
        startActivity(i);
    }

    class MyTaskFillQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(QuestionView.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // creating Services Handller Class instance
            ServiceHandler sh = new ServiceHandler();
            // making a request to url and gettting response
            String jsonStr = sh.makeServiceCall(url, 1);
            Log.d("Response: ", "> " + jsonStr);
            Log.d("Json Data", "" + jsonStr);
            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // getting JSON Array node
                    questions = jsonObj.getJSONArray(TAG_QUESTIONS);
                    Log.d("Json Data1", "" + questions.length());
                    // Last index of the fetched array.
                    totalRecord = questions.length() - 1;
                    // looping through all questions
                    for (int i = 0; i < questions.length(); i++) {

                        // getString throws JSONException for a missing key, which leaves the loop
                        // and keeps the questions already added.
                        JSONObject c = questions.getJSONObject(i);

                        String id = c.getString(KEY_ID);
                        String qName = c.getString(KEY_QUESTION);
                        String op1 = c.getString(KEY_OPTION1);
                        String op2 = c.getString(KEY_OPTION2);
                        String op3 = c.getString(KEY_OPTION3);
                        String op4 = c.getString(KEY_OPTION4);
                        String answer = c.getString(KEY_ANSWER);
                        // Every question starts unanswered as "0", which setAnswer and
                        // processResult parse as an int.
                        String sAnswer = "0";

                        // tmp hashmap for single question
                        HashMap<String, String> question = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        question.put(KEY_ID, id);
                        question.put(KEY_QUESTION, qName);
                        question.put(KEY_OPTION1, op1);
                        question.put(KEY_OPTION2, op2);
                        question.put(KEY_OPTION3, op3);
                        question.put(KEY_OPTION4, op4);
                        question.put(KEY_ANSWER, answer);
                        question.put(KEY_SELECTED_OPTION, sAnswer);
                        // adding question to question list
                        questionData.add(question);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // With nothing loaded totalQuestion becomes -1 and the timer length below is 0.
            totalQuestion = questionData.size() - 1;
            questionNo = 0;
            fillControl();
            fillQuestionData(questionNo);
            // One minute per question, ticking every second: 10 questions give 600000 ms.
            startTime = questionData.size() * 60 * 1000;
            interval = 1 * 1000;
            countDownTimer = new MyCountDownTimer(startTime, interval);
            countDownTimer.start();


        }

    }

    // Alert Dialog
    public static class AlertDFragment extends DialogFragment {

        /**
         * Confirms quitting. OK finishes the activity that shows it without scoring, also one
         * re-created with the dialog; Cancel only closes the dialog.
         */
        public Activity activity;

        /**
         * The framework re-creates the fragment through this no-argument constructor, leaving the
         * activity field null.
         */
        public AlertDFragment() {

        }

        @SuppressLint("ValidFragment")
        public AlertDFragment(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Acts on getActivity(), the current host, rather than the activity field.
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Do You want to Quit the Test?")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    getActivity().finish();
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            }).create();
        }
    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Time up scores and shows the result like Finish, but without the interstitial.
            countDownTimer.cancel();
            finishGame();
            finish();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole minutes and the remaining seconds without zero padding: 125000 ms gives
            // "2 : 5".
            txtTimer.setText("" + String.format("%d : %d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }
}
