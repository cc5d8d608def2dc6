/*
 * Shows a web page inside the wallet: a card type's page or the payment page of a top-up order.
 * The address and an optional toolbar title arrive in the arguments; without a title the toolbar
 * says "wallet web view". Links stay in the web view, which runs the page's scripts, and a loading
 * bar shows until each page has loaded. The close item asks the host activity to go back to the
 * card list.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;

/**
 * All of the page's input comes from the arguments, and the address is loaded again each time the
 * view is created. Coming back to this fragment therefore shows the argument address, not a page
 * the user reached later through a link.
 */
public class WalletWebViewFragment extends BaseFragment {

    /**
     * Argument keys written by newInstanceWithTitle and read back in onViewCreated; the two must
     * match.
     */
    private static final String ARG_URL = "Url";
    private static final String ARG_TITLE = "Title";

    /**
     * Set in onAttach from the host activity and used only by the close item.
     */
    private Listener mListener;

    public interface Listener {
        void popToCardList();
    }

    public static WalletWebViewFragment newInstance(String url) {
        // Stores a null title, which makes onViewCreated fall back to the wallet_web_view string.
        return newInstanceWithTitle(url, null);
    }

    public static WalletWebViewFragment newInstanceWithTitle(String url, String title) {
        WalletWebViewFragment fragment = new WalletWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // A null title is stored as null, so getString returns null and the default title is used.
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        // The same name is returned whatever page is shown.
        return "My Wallet";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            // Fails as soon as the fragment is attached, naming the missing Listener, instead of
            // failing later on the first close tap.
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the close item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment's own toolbar becomes the activity's action bar, so the title and up arrow
        // must be set after setSupportActionBar.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        String title = getArguments().getString(ARG_TITLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title != null ? title : getString(R.string.wallet_web_view));

        final View loadingView = view.findViewById(R.id.viewLoading);
        WebView webView = view.findViewById(R.id.webView);
        // The page's scripts run, and DOM storage gives them localStorage and sessionStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client's callbacks show the loading bar when a page starts and hide it when it
        // finishes, for every page loaded in this view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }
        });
        // Loaded only after the client is set, so the first page also drives the loading bar.
        webView.loadUrl(getArguments().getString(ARG_URL));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The activity_browser menu supplies the close item handled below.
        inflater.inflate(R.menu.activity_browser, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.close) {
            // Returning true consumes the tap; the up arrow and other items go to the superclass.
            mListener.popToCardList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
