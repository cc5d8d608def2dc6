/*
 * A compact link preview card with the same structure as the large one but its own layout: bind
 * sets headline and sub-headline, loads the image from a URL asynchronously, and sets the star and
 * view-story states. clearImage clears any pending Glide work on the image so a recycled card does
 * not keep a previous picture. On a failed load the bundled no-image picture is shown after
 * passing through BitmapUtils.transformBitmap. setStar lets the star be updated without a full
 * rebind.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.garnelor.manjago.R;
import com.garnelor.manjago.utils.BitmapUtils;

public class LinkTemplateSmallItem extends RelativeLayout {

    private TextView title, subtitle;
    private ImageView imageView, btnMore, btnStar, btnViewStory;
    private Context mContext;

    public LinkTemplateSmallItem(Context context) {
        super(context);
        init(context);
    }

    public LinkTemplateSmallItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.message_link_small_template_item, this, true);

        title = findViewById(R.id.LinkTitle1);
        subtitle = findViewById(R.id.LinkSubTitle1);
        imageView = findViewById(R.id.LinkImgView1);
        btnMore = findViewById(R.id.btnMore);
        btnStar = findViewById(R.id.btnStar);
        btnViewStory = findViewById(R.id.btnViewStory);
        mContext = context;
    }

    public void clearImage() {
        Glide.with(getContext()).clear(imageView);
    }

    public void bind(String messageId, String imgUrl, String headline, String subHeadline, boolean isStar, boolean isViewStory) {
        title.setText(headline);
        subtitle.setText(subHeadline);
        // Unlike the large card, the view itself center-crops, matching the scale type requested
        // from loadImage.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        BitmapUtils.loadImage(imageView, imgUrl, BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {

            @Override
            public void onImageLoaded(Bitmap unScaledbmp) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(unScaledbmp);
            }

            @Override
            public void onLoadImageFailed() {
                // The view is made visible in both outcomes, so a failed load still shows the
                // placeholder instead of leaving a gap.
                imageView.setVisibility(View.VISIBLE);
                Bitmap bmp = ((BitmapDrawable) ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.img_no_image,
                        null)).getBitmap();
                imageView.setImageBitmap(BitmapUtils.transformBitmap(getContext(), bmp));
            }
        });

        btnStar.setSelected(isStar);

        // GONE collapses the button's space when there is no story to open.
        if (isViewStory) {
            btnViewStory.setVisibility(View.VISIBLE);
        } else {
            btnViewStory.setVisibility(View.GONE);
        }

    }

    public void setStar(boolean isStared) {
        btnStar.setSelected(isStared);

    }




}
