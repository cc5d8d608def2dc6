/*
 * A large link preview card with a headline, sub-headline, an image loaded from a URL, a star
 * toggle and an optional view-story button. bind fills the texts, starts an asynchronous image
 * load through BitmapUtils and sets the star and view-story states. clearImage clears any Glide
 * work on the image view, which matters before the card is rebound to other data. When the image
 * fails to load, a bundled no-image drawable is shown instead so the card never stays blank, and
 * getImageView exposes the image view to callers.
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

public class LinkTemplateLargeItem extends RelativeLayout {

    private TextView title, subtitle;
    private ImageView imageView, btnMore, btnStar, btnViewStory;
    private Context mContext;

    public LinkTemplateLargeItem(Context context) {
        super(context);
    }

    public LinkTemplateLargeItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.message_link_large_template_item, this, true);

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
        // The view's own scale type is FIT_XY, which is separate from the CENTER_CROP argument
        // handed to loadImage.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapUtils.loadImage(imageView, imgUrl, BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {

            @Override
            public void onImageLoaded(Bitmap unScaledbmp) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(unScaledbmp);
            }

            @Override
            public void onLoadImageFailed() {
                // The placeholder is read as a BitmapDrawable and its bitmap rewrapped by
                // BitmapUtils.createDrawable; the cast throws if that resource is not a bitmap
                // drawable.
                imageView.setVisibility(View.VISIBLE);
                Bitmap bmp = ((BitmapDrawable) ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.img_no_image,
                        null)).getBitmap();
                imageView.setImageDrawable(BitmapUtils.createDrawable(getContext(), bmp));
            }
        });

        btnStar.setSelected(isStar);

        // GONE rather than INVISIBLE, so the button takes no space when there is no story link.
        if (isViewStory) {
            btnViewStory.setVisibility(View.VISIBLE);
        } else {
            btnViewStory.setVisibility(View.GONE);
        }

    }

    public View getImageView() {
        return imageView;
    }

    public void setStar(boolean isStared) {
        btnStar.setSelected(isStared);
    }


}
