/*
 * Shows the page listing two ways to use transferred credit, each with an image, a header and an
 * HTML description, plus a footer. onViewCreated installs the toolbar as the activity's action
 * bar, themes and titles it, and then binds both option blocks. Links open in BrowserActivity
 * through openWebPage, which passes the address and the title as intent extras.
 */
package com.garnelor.manjago.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.SafeOnClickListener;

public class TopUpSuccesPageFragment extends BaseOnlineTopUpFragment implements View.OnClickListener{

    private static final String KEY_HEADER = "Header";
    private static final String KEY_TITLE = "Title";

    private ViewGroup mLayoutOption1;
    private ImageView mImageViewOption1;
    private ViewGroup mLayoutOption2;
    private TextView mTextViewOption1Header;
    private TextView mTextViewOption1Desc;
    private ImageView mImageViewOption2;
    private TextView mTextViewOption2Header;
    private TextView mTextViewOption2Desc;
    private TopUpFooterView mFooterView;
    private TextView mSelfServiceMachineLocationTextView;

    private Button mGoBackToWallet;

    public static TopUpSuccesPageFragment newInstance(){
        return new TopUpSuccesPageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_top_up_succes_page, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These casts require the host activity to be an AppCompatActivity, otherwise a
        // ClassCastException is thrown.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyToolbarTheme(toolbar, BaseFragment.FragmentCategory.MANJALINK);

        toolbar.setTitle(R.string.transfer_credit_method_actionbar_title);


        bindOptionViews(view);
    }

    private void bindOptionViews(View view){
        // Both option blocks reuse the same child ids, so each lookup is scoped to its own layout;
        // searching from the root would return the first match for every id.
        mLayoutOption1 = (ViewGroup) view.findViewById(R.id.layoutOption1);
        mLayoutOption2 = (ViewGroup) view.findViewById(R.id.layoutOption2);

        mImageViewOption1 = (ImageView) mLayoutOption1.findViewById(R.id.imageView);
        mTextViewOption1Header = (TextView) mLayoutOption1.findViewById(R.id.textViewHeader);
        mTextViewOption1Desc = (TextView) mLayoutOption1.findViewById(R.id.textViewDescription);
        // Option 1 has no link, so its link view is hidden; option 2 keeps its link view and wires
        // it below.
        mLayoutOption1.findViewById(R.id.textViewLink).setVisibility(View.GONE);


        mImageViewOption2 = (ImageView) mLayoutOption2.findViewById(R.id.imageView);
        mTextViewOption2Header = (TextView) mLayoutOption2.findViewById(R.id.textViewHeader);
        mTextViewOption2Desc = (TextView) mLayoutOption2.findViewById(R.id.textViewDescription);



        mImageViewOption1.setImageResource(R.drawable.img_on_bus);
        mTextViewOption1Header.setText(R.string.transfer_credit_option_1_header);
        // The description strings carry HTML markup, so they are parsed rather than set as plain
        // text.
        mTextViewOption1Desc.setText(
                Html.fromHtml(
                        view.getContext().getString(R.string.transfer_credit_option_1_description)
                )
        );

        mImageViewOption2.setImageResource(R.drawable.img_topup_kiosk);
        mTextViewOption2Header.setText(R.string.transfer_credit_option_2_header);
        mTextViewOption2Desc.setText(
                Html.fromHtml(
                        view.getContext().getString(R.string.transfer_credit_option_2_description)
                )
        );
        mSelfServiceMachineLocationTextView = (TextView) mLayoutOption2.findViewById(R.id.textViewLink);
        // Tapping this link opens the locations page with the title Locations.
        mSelfServiceMachineLocationTextView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(View v) {
                openWebPage("https://www.cardportal.example/customer-service-counter.php", "Locations");
            }
        });


        mFooterView = (TopUpFooterView) view.findViewById(R.id.footerView);
        // The footer takes the fragment itself as its listener, so this fragment must be a
        // TopUpFooterView.FooterClickListener through its base class.
        mFooterView.setListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any click opens the reload card page.
        v.getId();
        openWebPage("https://www.cardportal.example/product-what-is-reload-card.php", "Reload Card");
    }

    private void openWebPage(String pWebsiteURL, String pTitle) {
        // BrowserActivity receives the address under WEBSITE_URL and the title under TITLE in the
        // extras bundle.
        Intent iWebView = new Intent(getContext(), BrowserActivity.class);
        Bundle b = new Bundle();
        b.putString("WEBSITE_URL", pWebsiteURL);
        b.putString("TITLE",pTitle);
        iWebView.putExtras(b);
        startActivity(iWebView);
    }
}
