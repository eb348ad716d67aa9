/*
 * Shows one grammar point: its description, its structure and its examples, all read by grammar id
 * off the UI thread. initScreen resolves the views, hides the scroll view and starts
 * GrammarDetailLoadTask. The background step fills the examples, description and structure fields.
 * showGrammarDetail then renders them as HTML, reveals the scroll view and hides the progress bar.
 */
package com.syralio.free.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.free.db.GrammarAdapter;
import com.syralio.free.model.ExamItem;
import com.learnkorean.korean.R;

import java.util.ArrayList;

public class GrammarDetail extends LessonPlayerActivity {

    private ScrollView scrollView;
    private ProgressBar progressBar;
    private TextView descView;
    private TextView structureView;
    private TextView examView;
    private ArrayList<ExamItem> examples;
    private String grammarId;
    /**
     * These start as empty strings, so if the query throws before assigning them, the UI step
     * renders empty text.
     */
    private String description = "", structure = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grammar_detail_screen);
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            grammarId = extras.getString("bundle_id");
            System.out.println("link " + grammarId);
            // If the extras are missing, the exception is caught here and initScreen never runs,
            // leaving the screen unloaded.
            initScreen();
        } catch (Exception e1) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initScreen() {
        initViews();
        initButtons();
        descView = (TextView) findViewById(R.id.desc);
        structureView = (TextView) findViewById(R.id.struc);
        examView = (TextView) findViewById(R.id.exam);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Kept hidden until the loaded text is in place, and made visible in showGrammarDetail.
        scrollView.setVisibility(View.GONE);
        initAdsContainer();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        new GrammarDetailLoadTask().execute();
    }

    private class GrammarDetailLoadTask extends AsyncTask<String, Void, ArrayList<ExamItem>> {
        @Override
        protected ArrayList<ExamItem> doInBackground(String... params) {
            GrammarAdapter db = new GrammarAdapter(GrammarDetail.this);
            try {
                db.create();
                db.open();
                // All three reads use the same open connection. An exception in the first read
                // skips the other two, which keep their earlier values.
                examples = db.searchExams(grammarId);
                description = db.getDescription(grammarId);
                structure = db.getStructureName(grammarId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
            return examples;
        }

        protected void onPostExecute(ArrayList<ExamItem> items) {
            showGrammarDetail(items);
        }

        protected void showGrammarDetail(ArrayList<ExamItem> items) {
            super.onPostExecute(items);
            // A fixed substring of the description is replaced before the text is parsed as HTML.
            descView.setText(Html.fromHtml(description.replace("không", "no")));
            // When the structure text contains this marker, the structure view is hidden, although
            // its text is still set below.
            if (structure.contains("Ví dụ")) {
                structureView.setVisibility(View.GONE);
            }
            structureView.setText(Html.fromHtml(structure));
            StringBuilder sb = new StringBuilder();
            // With no examples, the builder stays empty and the examples view shows nothing.
            if (items != null && items.size() > 0) {
                for (ExamItem item : items) {
                    // Each example becomes its Korean line, a break, its English line and a blank
                    // line; two examples give "k1<br>e1<br><br>k2<br>e2<br><br>".
                    sb.append(item.getExamKo() + "<br>" + item.getExamEn()).append("<br><br>");
                }
            }
            examView.setText(Html.fromHtml(sb.toString()));
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
