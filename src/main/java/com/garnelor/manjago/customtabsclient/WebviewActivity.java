/*
 * Shows one URL, taken from the EXTRA_URL intent extra, in an in-app WebView with JavaScript and
 * DOM storage turned on, and uses the URL itself as the screen title. WebviewFallback opens it
 * when a Custom Tab cannot be launched, and the action bar's home button closes it.
 */
package com.garnelor.manjago.customtabsclient;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

public class WebviewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "extra.url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String launchUrl = getIntent().getStringExtra(EXTRA_URL);

        WebView webView = findViewById(R.id.webview);

        // Deferring to the default client keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                request.getUrl().toString();
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Pages that rely on scripts or local storage need both of these settings.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        setTitle(launchUrl);
        // The action bar may be missing, depending on the theme, so it is checked before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.main1)));
        }
        webView.loadUrl(launchUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button only finishes this screen, returning to whatever started it.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
