package exam.mcq.it.itmcq.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import exam.mcq.it.itmcq.R;
import exam.mcq.it.itmcq.adapter.MyRecyclerViewAdapter;
import exam.mcq.it.itmcq.app.AppConfig;
import exam.mcq.it.itmcq.helper.ServiceHandler;
import exam.mcq.it.itmcq.model.Language;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: loads the language list in the background and shows it, each row with Study and Quiz.
 */
public class MainActivity extends AppCompatActivity {
    private ProgressDialog pDialog;
    // JSON Node names
    private static final String TAG_LANGUAGES = "Languages";
    static final String KEY_ID = "lid";
    static final String KEY_NAME = "name";

    RecyclerView mRecyclerView;
    ArrayList<Language> languageList = new ArrayList<Language>();
    MyTaskFillLanguage mTask1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTask1 = new MyTaskFillLanguage();
        mTask1.execute();
    }

    @Override
    protected void onDestroy() {
        // A closed or turned screen leaves no load or progress window running.
        mTask1.cancel(true);
        pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches and parses the language list off the main thread; the list is shown in
     * onPostExecute.
     */
    class MyTaskFillLanguage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(AppConfig.URL_LANGUAGE_LIST, 1);
            Log.d("Response: ", "> " + jsonStr);
            // With a null response the list stays empty.
            if (jsonStr != null) {
                try {
                    JSONArray languages = new JSONObject(jsonStr).getJSONArray(TAG_LANGUAGES);
                    for (int i = 0; i < languages.length(); i++) {
                        JSONObject language = languages.getJSONObject(i);
                        languageList.add(new Language(language.getString(KEY_ID), language.getString(KEY_NAME)));
                    }
                } catch (JSONException e) {
                    // Languages parsed before the failing entry stay in the list.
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
            if (pDialog.isShowing())
                pDialog.dismiss();
            mRecyclerView.setAdapter(new MyRecyclerViewAdapter(languageList, MainActivity.this));
        }
    }
}
