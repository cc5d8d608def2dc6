/*
 * Lays out image thumbnails for a message in one of four arrangements, chosen by how many images
 * the item carries. A single image fills the width at its own aspect ratio, and two images sit
 * side by side. Three or more use a left image plus two stacked ones; beyond three, the last tile
 * is darkened and labelled with the count of images not shown. Every tile is filled through
 * loadImage, and reset clears Glide requests on every tile so pending loads do not land in a
 * recycled row.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.view.RoundishImageView;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.viewModel.MessageImageContentItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageImageTemplate extends Message {

    /**
     * Container for all tiles. Its height is set on each bind: a fixed 264 dp for several images,
     * or derived from the aspect ratio for one.
     */
    private ConstraintLayout imgTemplate;
    /**
     * Left tile, used in every multi-image arrangement.
     */
    private RoundishImageView timelineLeftImgView1;
    /**
     * Right tile in the two-image arrangement.
     */
    private RoundishImageView img2;
    /**
     * Upper right tile in the three-or-more arrangement.
     */
    private RoundishImageView timelineImageUpperView2;
    /**
     * Lower right tile in the three-or-more arrangement. It carries the dark filter when more than
     * three images exist.
     */
    private RoundishImageView img3;
    /**
     * Full-width tile for the single-image arrangement.
     */
    private RoundishImageView img1;
    private TextView moreImage;

    public MessageImageTemplate(Context context, int resLayoutId){
        super(context, resLayoutId);
    }

    public MessageImageTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void bindBody(MessageItem item) {
        if (layoutResource == R.layout.message_livefeed || layoutResource == R.layout.message) {
            int horizontalMargin = BitmapUtils.dpToPx(10, getContext());
            int bottomMargin = BitmapUtils.dpToPx(6, getContext());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bodyContent.getLayoutParams();
            if (!item.getActionItems().isEmpty()) {
                layoutParams.setMargins(horizontalMargin, layoutParams.topMargin, horizontalMargin, layoutParams.bottomMargin);
                bodyContent.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(horizontalMargin, layoutParams.topMargin, horizontalMargin, bottomMargin);
                bodyContent.setLayoutParams(layoutParams);
            }
        }

        MessageImageContentItem imageMsgItem = (MessageImageContentItem) item.getContentItem();
        // The list must hold at least one entry, because every branch reads index 0. Each entry is
        // cast to MediaTemplate.
        int size = imageMsgItem.getImgSrcs().size();
        MediaTemplate currentItem;


        imgTemplate.setVisibility(VISIBLE);
        // For example, seven images show the first three and label the darkened third tile "+4".
        if (size > 3)  {
            // Black at alpha 100 out of 255 dims the third tile under the +N label.
            img3.setColorFilter(Color.argb(100,0, 0, 0));
            moreImage.setText(String.format("+%1$d", size - 3));
            moreImage.setVisibility(VISIBLE);
            currentItem = (MediaTemplate) imageMsgItem.getImgSrcs().get(0);
            timelineLeftImgView1.setVisibility(VISIBLE);
            img2.setVisibility(INVISIBLE);
            img3.setVisibility(VISIBLE);
            timelineImageUpperView2.setVisibility(VISIBLE);
            img1.setVisibility(INVISIBLE);
            // Multi-image arrangements use a fixed height, converted from 264 dp to pixels.
            imgTemplate.getLayoutParams().height = BitmapUtils.dpToPx(264, getContext());
            loadImage(timelineLeftImgView1, currentItem.thumbnail.getUrl());
            loadImage(timelineImageUpperView2, ((MediaTemplate) imageMsgItem.getImgSrcs().get(1)).thumbnail.getUrl());
            loadImage(img3, ((MediaTemplate) imageMsgItem.getImgSrcs().get(2)).thumbnail.getUrl());
        } else if (size > 2) {
            img3.clearColorFilter();
            currentItem = (MediaTemplate) imageMsgItem.getImgSrcs().get(0);
            timelineLeftImgView1.setVisibility(VISIBLE);
            img2.setVisibility(INVISIBLE);
            img3.setVisibility(VISIBLE);
            timelineImageUpperView2.setVisibility(VISIBLE);
            img1.setVisibility(INVISIBLE);
            moreImage.setVisibility(GONE);
            imgTemplate.getLayoutParams().height = BitmapUtils.dpToPx(264, getContext());
            loadImage(timelineLeftImgView1, currentItem.thumbnail.getUrl());
            loadImage(timelineImageUpperView2, ((MediaTemplate) imageMsgItem.getImgSrcs().get(1)).thumbnail.getUrl());
            loadImage(img3, ((MediaTemplate) imageMsgItem.getImgSrcs().get(2)).thumbnail.getUrl());
        } else if (size > 1) {
            currentItem = (MediaTemplate) imageMsgItem.getImgSrcs().get(0);
            timelineLeftImgView1.setVisibility(VISIBLE);
            img2.setVisibility(VISIBLE);
            img3.setVisibility(GONE);
            timelineImageUpperView2.setVisibility(GONE);
            img1.setVisibility(INVISIBLE);
            moreImage.setVisibility(GONE);
            imgTemplate.getLayoutParams().height = BitmapUtils.dpToPx(264, getContext());
            loadImage(timelineLeftImgView1, currentItem.thumbnail.getUrl());
            loadImage(img2, ((MediaTemplate) imageMsgItem.getImgSrcs().get(1)).thumbnail.getUrl());
        } else {
            currentItem = (MediaTemplate) imageMsgItem.getImgSrcs().get(0);
            timelineLeftImgView1.setVisibility(GONE);
            img2.setVisibility(GONE);
            img3.setVisibility(GONE);
            timelineImageUpperView2.setVisibility(GONE);
            img1.setVisibility(VISIBLE);
            moreImage.setVisibility(GONE);

            // For example, an 800 wide by 600 high thumbnail gives f = 0.75, so with a screenWidth
            // of 1080 both the container and img1 become 810 pixels tall.
            float f = (float) currentItem.thumbnail.getHeight()/  (float) currentItem.thumbnail.getWidth();
            imgTemplate.getLayoutParams().height = (int)(screenWidth * f);
            img1.getLayoutParams().height = (int)(f * screenWidth);

            loadImage(img1, currentItem.thumbnail.getUrl());
        }
    }

    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId);
        LayoutInflater.from(bodyContent.getContext()).inflate(R.layout.message_img_template, bodyContent, true);
        imgTemplate = (ConstraintLayout) bodyContent.findViewById(R.id.timelineFrameImgTemplate);
        moreImage = (TextView) imgTemplate.findViewById(R.id.timelineMoreImgs);
        img1 = imgTemplate.findViewById(R.id.timelineImageView1);
        timelineLeftImgView1 = imgTemplate.findViewById(R.id.timelineLeftImgView1);
        img2 = imgTemplate.findViewById(R.id.timelineImageView2);
        timelineImageUpperView2 = imgTemplate.findViewById(R.id.timelineImageUpperView2);
        img3 = imgTemplate.findViewById(R.id.timelineImageView3);
        // FIT_XY stretches each bitmap to its tile, while loadImage asks BitmapUtils for a
        // CENTER_CROP.
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        img3.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void reset() {
        //various async image loads, without reset, might load old images into new positions
        //while scrolling up/down our view are being recycled, and their final child has not yet
        // finished loading

        Glide.with(getContext()).clear(img1);
        Glide.with(getContext()).clear(img2);
        Glide.with(getContext()).clear(img3);
        Glide.with(getContext()).clear(timelineLeftImgView1);
        Glide.with(getContext()).clear(timelineImageUpperView2);
    }

    /**
     * On success the bitmap is set directly on the tile. On failure the tile is set to GONE so no
     * empty frame remains, and it stays GONE until a later bind sets its visibility again.
     */
    public void loadImage(final ImageView imageView, String imgUrl) {
        BitmapUtils.loadImage(imageView, imgUrl, BitmapUtils.ScaleType.CENTER_CROP, new BitmapUtils.LoadImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadImageFailed() {
                imageView.setVisibility(GONE);
            }
        });
    }

}
