/*
 * Shows a link message as a compact row: a center-cropped thumbnail beside the title, subtitle,
 * and star, more and view-story buttons. initView inflates the small layout into the inherited
 * bodyContent and caches its children, which setListener and both bind methods then use.
 * setMessageDetailBodyContent always ends with some picture: the loaded thumbnail, or the
 * img_no_image placeholder when the link has no image or the load fails.
 */
package com.garnelor.manjago.messaging.messagedetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.Objects;

public class MessageLinkDetailSmallTemplate extends MessageDetail{
    private ImageView imgView;
    private ImageView btnMore;
    private TextView title;
    private TextView subTitle;
    private ImageView btnStar;
    private ImageView btnViewStory;

    public MessageLinkDetailSmallTemplate(@NonNull Context context) {
        super(context);
    }

    public MessageLinkDetailSmallTemplate(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the row is part of bodyContent before the lookups
        // run.
        inflater.inflate(R.layout.message_single_link_detail_template_item_small, bodyContent, true);

        imgView = (ImageView)bodyContent.findViewById(R.id.image);
        title = (TextView)bodyContent.findViewById(R.id.timelineSingleTitle);
        subTitle = (TextView)bodyContent.findViewById(R.id.timelineSingleSubTitle);
        btnMore = (ImageView)bodyContent.findViewById(R.id.btnMore);
        btnStar = (ImageView)bodyContent.findViewById(R.id.btnStar);
        btnViewStory = (ImageView)bodyContent.findViewById(R.id.btnViewStory);
    }

    /**
     * The same listener is captured by all four lambdas, so it must be non-null; the buttons must
     * already exist, so initView has to have run.
     */
    public void setListener(LinkTemplateListener listener) {
        setOnClickListener((view -> {
            listener.onMenuClick();
        }));

        btnMore.setOnClickListener((view -> {
            listener.onViewStoryClick();
        }));

        btnStar.setOnClickListener((view -> {
            listener.onItemClick();
        }));

        btnViewStory.setOnClickListener((view -> {
            listener.onStarClick();
        }));
    }

    @Override
    public void setMessageDetailBodyContent(MessageDetailItem body) {
        // Any other MessageDetailItem subtype makes this cast throw ClassCastException.
        MessageLinkDetailItem item = ((MessageLinkDetailItem) body);
        // Unlike the large template, this path ignores layoutType; an empty imgSrc means the link
        // has no thumbnail.
        if (!Objects.equals(item.getImgSrc(), "")) {
            // Cleared first so a reused row never shows the previous message's image during the
            // load.
            imgView.setImageDrawable(null);

            BitmapUtils.loadImageWithScaleType(imgView,
                    item.getImgSrc(),
                    BitmapUtils.ScaleType.CENTER_CROP,
                    new BitmapUtils.LoadImageListener() {
                @Override
                public void onImageLoaded(Bitmap loadedImage) {
                    // Loaded bitmaps are wrapped by BitmapUtils.createDrawable rather than set as
                    // a raw bitmap.
                    getImgView().setImageDrawable(BitmapUtils.createDrawable(getContext(),
                            loadedImage));
                }

                @Override
                public void onLoadImageFailed() {
                    getImgView().setVisibility(View.VISIBLE);

                    // On failure the placeholder bitmap goes through BitmapUtils.transformBitmap,
                    // unlike the no-image branch below, which wraps it with createDrawable.
                    Resources res = mContext.getResources();
                    BitmapDrawable drawable = (BitmapDrawable) ResourcesCompat.getDrawable(res,
                            R.drawable.img_no_image,
                            null);
                    Bitmap bitmap = drawable.getBitmap();
                    getImgView().setImageBitmap(BitmapUtils.transformBitmap(getContext(),
                            bitmap));
                }
            });
        } else {
            imgView.setImageDrawable(null);
            // With no thumbnail the placeholder is shown at once and no load is attempted; the
            // cast assumes img_no_image is a bitmap resource.
            Resources res = mContext.getResources();
            BitmapDrawable drawable = (BitmapDrawable) ResourcesCompat.getDrawable(res,
                    R.drawable.img_no_image,
                    null);
            Bitmap bitmap = drawable.getBitmap();
            imgView.setImageDrawable(BitmapUtils.createDrawable(getContext(),
                    bitmap));
        }

        // The star is set on every bind, whatever the image state.
        btnStar.setSelected(item.isStar());

        title.setText(item.getText());
        subTitle.setText(item.getSiteName());

        if (item.hasCoverage()) {
            btnViewStory.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the row layout stays the same with or without
            // coverage.
            btnViewStory.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setMessageDetailStar(MessageDetailItem body) {
        MessageLinkDetailItem item = ((MessageLinkDetailItem) body);
        btnStar.setSelected(item.isStar());
    }

    /**
     * Used by the load callbacks to reach the field at the time they run.
     */
    private ImageView getImgView() {
        return this.imgView;
    }
}
