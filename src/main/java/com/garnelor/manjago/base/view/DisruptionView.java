/*
 * Compound view that inflates view_disruption and shows one feed item. It holds a header title, a
 * relative time, the content text, a category label for disruption or weather items, and an
 * optional image loaded from a URL. The constructors only inflate the layout and look up the child
 * views; bind must be called afterwards to fill them.
 */
package com.garnelor.manjago.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DateUtils;

public class DisruptionView extends ConstraintLayout {

    protected Context mContext;
    private TextView mTextViewContent, mTextViewCategoryDisruption;
    private ImageView mImageView;
    private TextView mtimelineHeaderTitle;
    private TextView mTextViewSource;
    private View mTwitterLogo;

    public static final String TYPE_DISRUPTION = "DISRUPTION";
    public static final String TYPE_WEATHER = "WEATHER";

    /**
     * Dimension resource ids for the two content text sizes; the boolean constructor reads the
     * same two ids directly.
     */
    public final static int
            CONTENT_TEXT_FONT_SIZE_CARD_VIEW = R.dimen.sp_news_content_text_size,
            CONTENT_TEXT_FONT_SIZE_NON_CARD_VIEW = R.dimen.sp_news_content_text_size_large;


    public DisruptionView(Context context) {
        super(context);
        initViews(context);
    }
    public DisruptionView(Context context, boolean isCardViewItem) {
        super(context);
        initViews(context);
        // getDimension returns pixels already scaled for density and font size, so COMPLEX_UNIT_PX
        // stops the value from being scaled a second time. A card item gets the normal size and
        // any other item gets the large one.
        mTextViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(isCardViewItem?
                    R.dimen.sp_news_content_text_size:R.dimen.sp_news_content_text_size_large));
    }


    public DisruptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context c) {
        mContext = c;
        LayoutInflater inflater = LayoutInflater.from(c);
        inflater.inflate(R.layout.view_disruption, this, true);
        mTextViewContent = (TextView) findViewById(R.id.textViewContent);
        mTextViewCategoryDisruption = (TextView) findViewById(R.id.textViewCategoryDisruption);
        mImageView = (ImageView) findViewById(R.id.imageViewContent);
        mTextViewSource = (TextView) findViewById(R.id.textViewSource);
        mTwitterLogo = findViewById(R.id.imageViewTwitterLogo);
        mtimelineHeaderTitle = (TextView) findViewById(R.id.username);
    }

    /**
     * Matches DISRUPTION or WEATHER ignoring case, for example "weather". Any other type hides the
     * label with INVISIBLE, which keeps its space in the layout. type must be non-null, or
     * equalsIgnoreCase throws a NullPointerException.
     */
    private void updateCategory(String type, String typeDescr) {
        if (type.equalsIgnoreCase(DisruptionView.TYPE_DISRUPTION) || type.equalsIgnoreCase(DisruptionView.TYPE_WEATHER)){
            mTextViewCategoryDisruption.setText(typeDescr);
            mTextViewCategoryDisruption.setVisibility(View.VISIBLE);
        } else {
            mTextViewCategoryDisruption.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideImage(){
        mImageView.setVisibility(INVISIBLE);
    }
    /**
     * The source string fills the header title view, while mTextViewSource receives the relative
     * time built by DateUtils from timeInMillis.
     */
    public void bind(String type, String typeDescr, long timeInMillis, String source, String content, String url) {

        mtimelineHeaderTitle.setText(source);
        mTextViewSource.setText(DateUtils.getRelativeTimeAgo(mContext,timeInMillis));

        mTextViewContent.setText(content);
        updateCategory(type, typeDescr);
        // With no URL the image is hidden and the method returns early, so the twitter logo's
        // visibility is left as it was.
        if (url == null) {
            hideImage();
            return;
        }
        mImageView.setVisibility(VISIBLE);
        // The image is made visible before the asynchronous load and hidden again if the load
        // fails. The success callback does nothing here.
        BitmapUtils.loadImage(mImageView, url, new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap loadedImage) {
            }

            @Override
            public void onLoadImageFailed() {
                hideImage();
            }
        });
        // Runs only when a URL was given, because the null branch returns before this line.
        mTwitterLogo.setVisibility(GONE);
    }

}
