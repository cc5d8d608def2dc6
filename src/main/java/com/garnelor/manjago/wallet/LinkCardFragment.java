/*
 * Shows the screen that asks the user to link an account, with a toolbar, a description ending in
 * a tappable link, a login button and a sign-up link. The hosting activity must implement
 * Listener, which onAttach checks, because the description link passes its URL to the host instead
 * of opening it here. The login button opens LoginDialogFragment, whose own attach check also
 * applies to the activity. The sign-up link starts BrowserActivity directly, passing the page
 * address and a title as extras.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;

public class LinkCardFragment extends BaseFragment {

    private static final String SCREEN_NAME = "My Wallet";
    private TextView mTextViewDescription;
    private Button mButtonLogin;
    private TextView mLinkRegister;
    private Listener mListener;
    private LoginDialogFragment.Listener mLoginDialogListener;

    interface Listener {
        void openUrl(String url);
    }

    public static LinkCardFragment newInstance() {
        return new LinkCardFragment();
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * Casting the context here makes a host that lacks Listener fail at attach time, with a
     * message naming the required interface. Without this check the failure would come later, when
     * the link is tapped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (Listener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + getClass().getName() + ".Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is installed as the activity's action bar first, because the following
        // getSupportActionBar calls and the title act on whatever setSupportActionBar installed.
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_card_list_header));

        mTextViewDescription = (TextView) view.findViewById(R.id.tvDescription);
        setupDescription();

        mButtonLogin = (Button) view.findViewById(R.id.btnLogin);
        mButtonLogin.setOnClickListener(v -> showLoginDialog(v));

        mLinkRegister = (TextView) view.findViewById(R.id.linkRegister);
        mLinkRegister.setOnClickListener(v -> openSignUp(v));
    }

    private void showLoginDialog(View v) {

        // The analytics event is logged on each tap, before the dialog is created and shown under
        // the tag LoginDialogFragment.
        Analytic.logEvent(SCREEN_NAME, "MyWallet_LinkYourAccount");
        LoginDialogFragment.newInstance().show(getFragmentManager(), "LoginDialogFragment");

    }

    private void openSignUp(View v) {

        // The page address and title travel as extras under the keys WEBSITE_URL and TITLE. They
        // are bundled and attached before the activity starts.
        Intent browserOpened = new Intent(getContext(), BrowserActivity.class);
        Bundle parcelable = new Bundle();
        parcelable.putString("WEBSITE_URL", LoginDialogFragment.URL_SIGN_UP);
        parcelable.putString("TITLE", "Sign Up");
        browserOpened.putExtras(parcelable);
        startActivity(browserOpened);

    }

    /**
     * The clickable span covers only the appended link text. start is taken after the description
     * and end after the append, so a 40-character description followed by a 12-character link
     * gives a span from 40 to 52.
     */
    private void setupDescription() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.fragment_link_card_text_description));
        int start = ssb.length();
        ssb.append(getString(R.string.fragment_link_card_text_description_link));
        int end = ssb.length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                mListener.openUrl("https://" + getString(R.string.fragment_link_card_text_description_link));
            }
        },start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextViewDescription.setText(ssb);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        mTextViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
