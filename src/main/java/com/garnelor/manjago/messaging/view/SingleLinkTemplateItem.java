/*
 * A card for one link, with title, subtitle, image, a bottom bar and star, more and view-story
 * buttons. bindLink fills the text, shows a placeholder for an empty image source or else loads
 * the image through BitmapUtils, and sets the star and view-story states. Only the (Context,
 * AttributeSet) constructor inflates the layout and finds the views, so the card must be built
 * that way before any other method is called. clearImage and setStar can be called after binding,
 * and setBorderBackground chooses the bottom bar's background by the card's position.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.Objects;

public class SingleLinkTemplateItem extends ConstraintLayout {


    private TextView title;
    private TextView subtitle;
    private ImageView imageView;
    private ImageView icon;
    private RelativeLayout bottomPart;
    private ImageView btnMore;
    private ImageView btnstar;
    private ImageView btnViewStory;
    /**
     * Kept from construction so the failure callback in bindLink can resolve the placeholder
     * drawable.
     */
    private Context mContext;

    public SingleLinkTemplateItem(Context context) {
        super(context);
    }

    public SingleLinkTemplateItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_single_link_template_item, this, true);
        title = findViewById(R.id.LinkTitle1);
        subtitle = findViewById(R.id.LinkSubTitle1);
        imageView = findViewById(R.id.LinkImgView1);
        bottomPart = findViewById(R.id.timelineMultiLinkLinear1);
        icon = findViewById(R.id.iconView);
        // The icon is hidden here, and no method in this class shows it again.
        icon.setVisibility(View.GONE);
        btnMore = findViewById(R.id.btnMore);
        btnstar = findViewById(R.id.btnStar);
        btnViewStory = findViewById(R.id.btnViewStory);
        mContext = context;
    }

    public void clearImage() {
        // Clears any Glide request tied to the image view, for example before the card is bound to
        // another link.
        Glide.with(getContext()).clear(imageView);
    }

    public void bindLink(String link, String imgSrc, int width, int height, String titleText, String subTitleText, boolean isStarRequired, boolean isCoverage) {
        title.setText(titleText);
        subtitle.setText(subTitleText);
        // Only an exactly empty imgSrc shows the placeholder straight away; null does not equal ""
        // under Objects.equals, so a null source goes on to BitmapUtils.loadImage.
        if (Objects.equals(imgSrc, "")) {
            imageView.setImageResource(R.drawable.img_no_image);
        } else {
            BitmapUtils.loadImage(imageView, imgSrc, new BitmapUtils.LoadImageListener() {

                @Override
                public void onImageLoaded(Bitmap bitmap) {

                    // On success the image view is made visible and given the decoded bitmap.
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadImageFailed() {

                    // On failure the same placeholder used for an empty source is shown, resolved
                    // through ResourcesCompat with no theme.
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.img_no_image, null));
                }
            });
        }
        // isStarRequired sets the star's selected state, the same state setStar changes later.
        btnstar.setSelected(isStarRequired);
        // The view-story button is shown only when isCoverage is true and removed from the layout
        // otherwise.
        if (isCoverage) {
            btnViewStory.setVisibility(VISIBLE);
        } else {
            btnViewStory.setVisibility(GONE);
        }

    }

    public View getImageView() {
        return imageView;
    }

    /**
     * isFirst picks the uppercurve grey drawable for the bottom bar; every other position gets the
     * belowcurve one.
     */
    public void setBorderBackground(boolean isFirst) {
        if (isFirst) {
            bottomPart.setBackgroundResource(R.drawable.timeline_actionblock_uppercurve_grey);
        } else {
            bottomPart.setBackgroundResource(R.drawable.timeline_actionblock_belowcurve_grey);

        }
    }

    /**
     * Changes only the star's selected state, without binding the rest of the card again.
     */
    public void setStar(boolean isStarred) {
        btnstar.setSelected(isStarred);
    }

}
