/*
 * Shows a web page in a WebView, with the page and the toolbar title taken from the launching
 * intent's extras. The URL and title are read under WEBSITE_URL and TITLE. A loading view stays
 * visible until the first page load finishes, and the close menu item ends the activity.
 */
package com.garnelor.manjago.wallet;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.R;

public class BrowserActivity extends AppCompatActivity {
    /**
     * Keys for the intent extras; callers such as BaseTopUpFragment.onContactClick put their
     * values under these names.
     */
    public static final String TITLE = "TITLE";
    public static final String WEBSITE_URL = "WEBSITE_URL";

    private WebView webView;
    private View loadingView;

    private String webPageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webView);
        // JavaScript is enabled before any page loads, so the first page already runs with it.
        webView.getSettings().setJavaScriptEnabled(true);

        loadingView = findViewById(R.id.viewLoading);

        Bundle arguments = getIntent().getExtras();
        // Each extra is applied only when present; without a URL nothing is loaded.
        if (arguments.containsKey(WEBSITE_URL)) {
            webPageUrl = arguments.getString(WEBSITE_URL);
            this.webView.loadUrl(webPageUrl);
        }

        if (arguments.containsKey(TITLE)) {
            getSupportActionBar().setTitle(arguments.getString(TITLE));
        }

        // loadingView is hidden on the first onPageFinished and never shown again, so later
        // navigations show no loading view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Close ends the activity; other items fall through to the default handling.
        if (item.getItemId() == R.id.close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
