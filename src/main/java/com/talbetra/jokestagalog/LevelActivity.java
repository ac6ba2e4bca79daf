/*
 * Lists the stories, one row per progress entry, and shows a solved story's title and text as an
 * HTML page inside a scroll view that takes the list's place. On first open it seeds the progress
 * table in the background and builds the list afterwards; otherwise it builds the list at once. A
 * "Page" extra above zero opens that story directly, and checkBundle waits for seeding when
 * seeding is running. Back walks three states in order: a directly opened story restarts the
 * activity on the list, an open story goes back to the list, and otherwise the activity returns to
 * MainActivity.
 */
package com.talbetra.jokestagalog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbetra.jokestagalog.adapter.LevelAdapter;
import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.model.ProgressModel;
import com.talbetra.jokestagalog.model.WordModel;
import com.talbetra.jokestagalog.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LevelActivity extends AppCompatActivity implements LevelAdapter.ItemClick {
    RecyclerView recyclerView;
    DatabaseAccess databaseAccess;
    List<ProgressModel> progressModelLis;
    WordModel wordModel;
    ImageButton BTN_BACK;
    /**
     * Holds the "Page" extra; any value above zero means the activity was opened on that story,
     * and backIntent then restarts instead of showing the list.
     */
    private int page = 0;
    private WebView webView;
    /**
     * Set by showJoke and read by showWeb, so showWeb must run after them.
     */
    private String STORY, TITLE;
    ProgressDialog progressDialog;
    /**
     * Non-null only when init started seeding, which tells onCreate to leave checkBundle to the
     * task's onPostExecute.
     */
    private AddData addDataTask;
    /**
     * True between showJoke and the back press that hides the story; backIntent uses it to pick
     * its branch.
     */
    private boolean isReading = false;
    private NestedScrollView scrollView = null;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_level);
        init();
        setClick();
        // When seeding is running, the task calls checkBundle after setAdapter, so the list exists
        // before a requested story opens.
        if (addDataTask == null) {
            checkBundle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads load only when the ADS_VISIBILITY string resource is exactly "YES"; because this
        // runs on every resume, each return to the screen sends a new request.
        if (getString(R.string.ADS_VISIBILITY).equals("YES")) {
            adview();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and BTN_BACK (see setClick) both end up in backIntent, so they
        // behave the same.
        backIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void adview() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Seeds the progress table on first open. If it already has rows, the list is built at once;
     * otherwise AddData fills it off the main thread and builds the list, and opens the Page
     * extra's story, when done.
     */
    private void init() {
        progressDialog = new ProgressDialog(this);
        bundle = getIntent().getExtras();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        scrollView = findViewById(R.id.scrollView);
        BTN_BACK = findViewById(R.id.BTN_BACK);
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // Only the row count is used here: zero rows means the table has not been seeded yet.
        int logsSize = databaseAccess.getProgressLevels().size();
        databaseAccess.close();
        if (logsSize > 0) {
            setAdapter();
        } else {
            addDataTask = new AddData(this);
            addDataTask.execute();
        }
    }

    /**
     * Static class that holds the activity only through a weak reference, so the running task does
     * not keep a closed activity alive. Each step does nothing once the reference is cleared, and
     * onPostExecute nothing once the activity is destroyed.
     */
    public static class AddData extends AsyncTask<Void, Void, String> {
        private final WeakReference<LevelActivity> activityReference;
        private final DatabaseAccess databaseAccess;

        public AddData(LevelActivity context) {
            this.activityReference = new WeakReference<>(context);
            this.databaseAccess = DatabaseAccess.getInstance(context.getApplicationContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LevelActivity activity = activityReference.get();
            if (activity != null) {
                activity.progressDialog.show();
                // Runs only while the activity is still referenced, since the dialog belongs to
                // it.
                activity.progressDialog.setMessage(activity.getString(R.string.loading_stories));
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            LevelActivity activity = activityReference.get();
            if (activity != null) {
                databaseAccess.open();
                // Inserts one row per level up to Constant.getLevel. Rows up to and including the
                // current level get a last argument of 1 and the rest 0; with 10 levels and
                // current level 3, rows 1 to 3 get 1 and rows 4 to 10 get 0.
                for (int i = 0; i < Constant.getLevel(activity.getApplicationContext()); i++) {
                    int puzzleNo = i + 1;
                    if (puzzleNo <= Constant.getCurrentLevel(activity.getApplicationContext())) {
                        databaseAccess.insertProgressData(new ProgressModel(puzzleNo, puzzleNo, 1));
                    } else {
                        databaseAccess.insertProgressData(new ProgressModel(puzzleNo, puzzleNo, 0));
                    }
                }
                databaseAccess.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LevelActivity activity = activityReference.get();
            // The isDestroyed check stops the dialog and the views from being touched after the
            // activity has closed while the task was still running.
            if (activity != null && !activity.isDestroyed()) {
                activity.progressDialog.dismiss();
                activity.setAdapter();
                activity.checkBundle();
            }
        }
    }

    /**
     * Reads the progress rows fresh on each call, so it reflects whatever seeding has just
     * inserted.
     */
    public void setAdapter() {
        int id;
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        progressModelLis = databaseAccess.getProgressLevels();
        databaseAccess.close();
        LevelAdapter adapter = new LevelAdapter(this, progressModelLis);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        id = Constant.getCurrentLevel(getApplicationContext());
        // Rows are scrolled to by index, so current level 1 is index 0; with current level 5,
        // index 4 comes into view.
        recyclerView.smoothScrollToPosition(id - 1);
    }

    private void setClick() {
        BTN_BACK.setOnClickListener(view -> onBackPressed());
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void showWeb() {
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on, and caching is off, so each story is rendered again
        // rather than taken from cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Newlines become <br> so the story keeps its line breaks in HTML; TITLE is inserted
        // unchanged.
        String joke = STORY.replace("\n", "<br>");
        String html = "<html>\n" +
                "<head>\n" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" +
                "</head>" +
                "<body>" +
                "<div class=\"title\">" +
                "<p>" + TITLE + "</p>" +
                "</div>" +
                "<div class=\"joke\">" +
                "<p>" + joke + "</p>" +
                "</div>" +
                "</body>" +
                "</html>";
        // The base URL makes the relative href "style.css" load from the assets' story folder.
        webView.loadDataWithBaseURL("file:///android_asset/story/", html, "text/html", "UTF-8", null);
    }

    @Override
    public void itemClick(int id) {
        Intent intent = new Intent(this, QuizActivity.class);
        intent.putExtra(Constant.ID, id);
        startActivity(intent);
        Constant.sound(this, "touch");
    }

    @Override
    public void showJoke(int id) {
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        wordModel = databaseAccess.getWordFromId(id);
        databaseAccess.close();
        TITLE = wordModel.title;
        STORY = wordModel.joke;
        recyclerView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
        showWeb();
        isReading = true;
    }

    /**
     * Reached only while isReading is true, which showJoke sets after showWeb has assigned
     * webView. The view is blanked, not destroyed, so the next story can reuse it.
     */
    private void discardStory() {
        recyclerView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        webView.loadUrl("about:blank");
    }

    /**
     * The null check covers a screen where no story was ever shown. Setting the field to null
     * afterwards makes the second call, from onDestroy after backIntent, do nothing.
     */
    private void clearWebView() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Resets Page to 0 on the same intent, so the restarted screen opens on the list and its back
     * press follows the normal path.
     */
    public void reloadActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("Page", 0);
        Intent intent = getIntent();
        intent.putExtras(bundle);
        finish();
        startActivity(intent);
    }

    private void checkBundle() {
        if (bundle != null) {
            // getInt gives 0 when the key is absent, which is the same as not opening a story.
            page = bundle.getInt("Page");
            if (page > 0) {
                showJoke(page);
            }
        }
    }

    public void backIntent() {
        // The page check comes first, so from a story opened through the extra, back restarts the
        // screen rather than only hiding the story.
        if (page > 0) {
            reloadActivity();
        } else if (isReading) {
            discardStory();
            isReading = false;
        } else {
            clearWebView();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            Constant.sound(this, "close");
        }
    }

    /**
     * The dialog is dismissed only while showing; the back listener is cleared because setClick's
     * lambda holds this activity.
     */
    private void releaseResources() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Constant.releaseAllSounds();
        clearWebView();
        BTN_BACK.setOnClickListener(null);
    }
}
