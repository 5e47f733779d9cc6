/*
 * Loads one language's questions from a web service on a background task, stores each JSON entry
 * as a string map, and shows them one at a time with four radio options. onCreate builds the
 * request URL from the "lid" extra and starts MyTaskFillQuestion, whose onPostExecute binds the
 * views, shows the first question and starts the countdown, so the screen only becomes interactive
 * once data has arrived. Previous and Next save the checked option into the current question's map
 * before moving and restore the stored choice afterwards. The Finish button shows the correct
 * option in a dialog, and when the countdown runs out the screen opens MainActivity and closes
 * itself.
 */
package exam.mcq.it.itmcq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import exam.mcq.it.itmcq.R;
import exam.mcq.it.itmcq.app.AppConfig;
import exam.mcq.it.itmcq.helper.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Study screen that loads all questions for one language in the background, then lets the user step
 * through them against a countdown of one minute per question.
 */
public class PracticeQuestionView extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog pDialog;
    /**
     * Static, so the URL that onCreate builds is shared by every instance of this activity;
     * doInBackground reads it on the worker thread.
     */
    private static String url = AppConfig.URL_QUESTION;
    // JSON Node names
    private static final String TAG_QUESTIONS = "Questions";
    static final String KEY_ID = "qid";
    static final String KEY_QUESTION = "question";
    static final String KEY_OPTION1="op1";
    static final String KEY_OPTION2="op2";
    static final String KEY_OPTION3="op3";
    static final String KEY_OPTION4="op4";
    static final String KEY_ANSWER="answer";
    /**
     * Not sent by the server: the loader seeds it with "0" for every question, and getAnswer later
     * writes "1" to "4", so "0" means no choice yet.
     */
    static final String KEY_SELECTED_OPTION = "SelectedAnswer";

    //--End of Declaration
    MyTaskFillQuestion mTask1;

    //Objects
    AdView mAdView;
    /**
     * One map per question in server order; the list index is the same as questionNo.
     */
    ArrayList<HashMap<String, String>> questionData = new ArrayList<HashMap<String, String>>();
    /**
     * Map of the question currently shown; getAnswer writes the choice into it, so it must still
     * be the current question's map when that runs.
     */
    HashMap<String, String> map1 = new HashMap<String, String>();
    ListView lstView;
    TextView txtQuestion, txtQuestionNo,txtTimer;
    RadioGroup rdoGroup;
    RadioButton op1, op2, op3, op4;
    Button btnNext, btnPrevious, btnFinish;
    int questionNo;
    /**
     * totalQuestion holds the last valid index, not a count: 20 loaded questions give 19.
     */
    int totalQuestion = 0, right = 0, attempt = 0, skip = 0, wrong = 0, totalRecord;
    int lngTID;
    String ans, tName, lng;
    JSONArray questions = null;
    ArrayList<HashMap<String, String>> lngtList = new ArrayList<HashMap<String, String>>();
    /**
     * Used by showAnswer to host the answer dialog.
     */
    FragmentManager fm = getSupportFragmentManager();
    private long startTime = 0;
    private long interval = 0;
    MyCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_question_view);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        totalQuestion = 0;
        Intent i = getIntent();
        // The "lid" extra must be a numeric string; Integer.parseInt throws NumberFormatException
        // on null or non-digit text.
        lngTID = Integer.parseInt(i.getStringExtra("lid"));
        tName = i.getStringExtra("TNAME");
        lng = tName;
        // The id is appended as is, so lid "7" requests URL_QUESTION followed by 7.
        url = AppConfig.URL_QUESTION + lngTID;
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
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious:
                // On the first question Previous does nothing. Otherwise the choice is saved
                // before the index changes, because getAnswer writes to the slot at questionNo.
                if (questionNo != 0) {
                    getAnswer();
                    --questionNo;
                    fillQuestionData(questionNo);
                    // Must follow fillQuestionData, which loads map1 for the new index that
                    // setAnswer reads.
                    setAnswer();
                }
                break;
            case R.id.btnFinish:
                // Shows the answer for the current question without saving the radio selection.
                showAnswer(questionNo);
                break;
            case R.id.btnNext:
                // Because totalQuestion is the last index, Next stops there: with 5 questions (0
                // to 4), pressing Next on index 4 does nothing.
                if (questionNo < totalQuestion ) {
                    getAnswer();
                    questionNo++;
                    fillQuestionData(questionNo);
                    setAnswer();
                }
                break;
        }

    }

    //Bind views and click listeners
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
        //event
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    //Fill Question Data
    void fillQuestionData(int no) {
        // An empty list, as after a failed load, leaves the views untouched. Nothing here checks
        // the bounds, so callers keep no between 0 and totalQuestion.
        if (questionData.isEmpty() != true) {
            map1 = questionData.get(no);
            Log.d("Data", map1.toString());
            getSharedPreferences("shared", Context.MODE_PRIVATE);
            // The counter is one-based and uses the questionNo field rather than no: index 0 of 10
            // questions shows "lng : 1 / 10".
            txtQuestionNo.setText(lng + " : " + (questionNo + 1) + " / " + (totalQuestion + 1));
            txtQuestion.setText(map1.get(KEY_QUESTION));
            op1.setText(map1.get(KEY_OPTION1));
            op2.setText(map1.get(KEY_OPTION2));
            op3.setText(map1.get(KEY_OPTION3));
            op4.setText(map1.get(KEY_OPTION4));
        }
    }

    //Store option in HashMap
    void getAnswer() {
        // Checks the options in order; the radio group allows only one to be checked, so at most
        // one branch matches.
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
        // When nothing is checked, nothing is stored, so an earlier choice for this question is
        // kept.
        if(selectOption==0){

        }
        else{
            map1.put(KEY_SELECTED_OPTION, "" + selectOption);
            // map1 already came from this slot, so the list keeps the same map object; set only
            // makes the write-back explicit.
            questionData.set(questionNo, map1);
            map1 = questionData.get(questionNo);
            Log.d("Data1", map1.toString()+questionNo);
            Log.d("Data2", questionData.toString());
        }


    }

    //Select Answer if one exits
    void setAnswer() {
        // Never missing for loaded questions, because the loader seeds "0". Case 0 clears the
        // group so the previous question's selection does not carry over to an unanswered one.
        Integer selectAnswer = Integer.parseInt(map1.get(KEY_SELECTED_OPTION));
        switch (selectAnswer) {
            case 0:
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

    //Show Answer
    void showAnswer(int no) {
        if (questionData.isEmpty() != true) {
            // Called with questionNo, so this is the same map fillQuestionData loaded.
            map1 = questionData.get(no);
            // KEY_ANSWER must parse as an int; a value outside 1 to 4 leaves ans empty, and the
            // dialog then shows an empty message.
            int answer = Integer.parseInt(map1.get(KEY_ANSWER));
            ans = "";
            if (answer == 1) {
                // Builds the key from the number: answer 3 reads "op3", the same key as
                // KEY_OPTION3.
                ans = "Answer: "+map1.get("op"+answer);
            } else if (answer == 2) {
                ans = ans + "Answer: "+map1.get("op"+answer);
            } else if (answer == 3) {
                ans = "Answer: "+map1.get("op"+answer);
            } else if (answer == 4) {
                ans = "Answer: "+map1.get("op"+answer);
            }
            // The constructor also puts the text in the arguments, which a fragment rebuilt by the
            // framework through the no-argument constructor gets back.
            DialogFragment dialogFrag = new AlertDFragmentAnswer(this,ans);
            dialogFrag.show(fm, "Alert Dialog Fragment");
        }
    }

    /**
     * Tallies indexes 0 to totalQuestion. A stored choice counts as an attempt, a choice equal to
     * the answer counts as right, "0" counts as a skip, and wrong is what remains. For example, 5
     * questions with 3 answered and 2 of those correct give attempt 3, right 2, skip 2, wrong 1.
     * The counters are fields that are added to, not reset, so a second call adds to the earlier
     * totals.
     */
    void processResult() {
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
    }

    /**
     * Starts MainActivity as a new screen; onFinish calls finish right after, so this screen
     * leaves the back stack.
     */
    void finishGame() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    public static class AlertDFragmentAnswer extends DialogFragment {
        public Activity activity;
        String ans;

        /**
         * Public no-argument constructor, required for the framework to re-create the fragment;
         * activity stays unset on that path, and the message comes from the arguments.
         */
        public AlertDFragmentAnswer() {
        }

        /**
         * Saves the message both in the field and in the arguments bundle.
         */
        @SuppressLint("ValidFragment")
        public AlertDFragmentAnswer(Activity activity, String ans) {
            super();
            this.activity = activity;
            this.ans = ans;
            Bundle args = new Bundle();
            args.putString("ans", ans);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the message from the arguments rather than the ans field, so a fragment
            // rebuilt without the two-argument constructor still shows it.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString("ans"))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                ).create();
            return dialog;
        }
    }


    /**
     * Quit confirmation. OK finishes the activity given to the constructor; Cancel has an empty
     * handler, and the dialog still closes because AlertDialog buttons dismiss it.
     */
    public static class AlertDFragment extends DialogFragment {
        public Activity activity;

        public AlertDFragment() {
        }

        @SuppressLint("ValidFragment")
        public AlertDFragment(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Do You want to Quit the Practice?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            }
                    )
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    }).create();

            return dialog;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread. doInBackground runs on a worker thread
     * and only fills questionData, leaving views to onPostExecute.
     */
    class MyTaskFillQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(PracticeQuestionView.this);
            pDialog.setMessage("Please wait...");
            // Not cancellable, so the back key cannot remove the progress window while questions
            // are loading.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, 1);
            Log.d("Response: ", "> " + jsonStr);
            Log.d("Json Data", String.valueOf(jsonStr));
            // A null response is only logged and leaves the list empty; onPostExecute still runs.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting the questions array
                    questions = jsonObj.getJSONArray(TAG_QUESTIONS);
                    Log.d("Json Data1", "" + questions.length());
                    // Last index of the array, the same rule totalQuestion uses.
                    totalRecord = questions.length() - 1;
                    // looping through all questions
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject topic = questions.getJSONObject(i);

                        HashMap<String, String> question = new HashMap<String, String>();
                        question.put(KEY_ID, topic.getString(KEY_ID));
                        question.put(KEY_QUESTION, topic.getString(KEY_QUESTION));
                        question.put(KEY_OPTION1, topic.getString(KEY_OPTION1));
                        question.put(KEY_OPTION2, topic.getString(KEY_OPTION2));
                        question.put(KEY_OPTION3, topic.getString(KEY_OPTION3));
                        question.put(KEY_OPTION4, topic.getString(KEY_OPTION4));
                        question.put(KEY_ANSWER, topic.getString(KEY_ANSWER));
                        // Seeds the "no choice" value so setAnswer and processResult can parse
                        // every entry.
                        question.put(KEY_SELECTED_OPTION, "0");

                        // adding question to question list
                        questionData.add(question);

                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");


            }
            return null;

        }
        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // An empty list gives -1 here; fillQuestionData then skips drawing, and the timer
            // below gets 0 ms.
            totalQuestion = questionData.size()-1;
            questionNo = 0;
            // Views are bound and listeners set only now, so the buttons do nothing until loading
            // has finished.
            fillControl();
            fillQuestionData(questionNo);
            // One minute per question: 12 questions give 12 * 60000 = 720000 ms. The product is
            // computed as an int before widening, so it stays exact only up to 35791 questions.
            startTime = questionData.size()*1*60*1000;
            // Ticks once a second, which drives onTick and updates the timer text.
            interval = 1000;
            countDownTimer = new MyCountDownTimer(startTime, interval);
            countDownTimer.start();
        }
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            // Refers to the outer field, which holds this same timer.
            countDownTimer.cancel();
            finishGame();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
            // Seconds is the remainder after whole minutes: 125000 ms gives 2 minutes and 125 -
            // 120 = 5 seconds, shown as "2 : 5" because %d adds no zero padding.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
            txtTimer.setText("" + String.format("%d : %d", minutes, seconds));

        }
    }
}
