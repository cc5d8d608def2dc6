/*
 * Compound view that inflates its item layout into itself and caches the image, title, description
 * and link text views. Both constructors run the same setup, so the view works whether it is built
 * in code or inflated from XML.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class LinkCardTypeItemView extends RelativeLayout {
    public interface Listener {
        void onClick(View view);
    }

    private ImageView mImageView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private TextView mLinkCardTextView;

    public LinkCardTypeItemView(Context context) {
        super(context);
        initView(context);
    }

    public LinkCardTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout. That
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_wallet_link_card_item, this, true);
        mImageView = (ImageView) findViewById(R.id.imageViewCard);
        mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
        mDescriptionTextView = (TextView) findViewById(R.id.textViewDescription);
        mLinkCardTextView = (TextView) findViewById(R.id.link_card_now);
    }
}
