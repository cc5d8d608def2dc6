/*
 * Shows a vertical list of channels, each row holding an image, a title and a description. Every
 * bind rebuilds the list: old rows are removed, and a message_channel_item layout is inflated into
 * a new ConstraintLayout for each channel. Images load asynchronously with a center crop and fall
 * back to a no-image bitmap on failure. The image views are tracked so reset can cancel their
 * Glide requests.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageChannelContentItem;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageMultupleChannelsContentItem;
import com.garnelor.manjago.utils.BitmapUtils;

import java.util.ArrayList;

public class MessageMutlipleChannelsTemplate extends Message {

  private ArrayList<ImageView> imageViews;
  private LinearLayout channelList;

  public MessageMutlipleChannelsTemplate(Context context, int id) {
    super(context, id);
  }

  public MessageMutlipleChannelsTemplate(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * On success the view is made visible and given the bitmap. On failure the bundled placeholder
   * is shown without changing visibility. That resource must be a BitmapDrawable or the cast
   * throws.
   */
  private void loadChannelImage(ImageView imgView, String imgUrl) {
    BitmapUtils.loadScaledImage(
        imgView,
        imgUrl,
        BitmapUtils.ScaleType.CENTER_CROP,
        new BitmapUtils.LoadImageListener() {
          @Override
          public void onImageLoaded(Bitmap loadedImage) {
            imgView.setVisibility(VISIBLE);
            imgView.setImageDrawable(BitmapUtils.createDrawable(getContext(), loadedImage));
          }
          @Override
          public void onLoadImageFailed() {
            Bitmap bitmap =
                ((BitmapDrawable)
                        ResourcesCompat.getDrawable(
                            mContext.getResources(),
                            R.drawable.img_no_image,
                            null))
                    .getBitmap();
            imgView.setImageDrawable(BitmapUtils.createDrawable(getContext(), bitmap));
          }
        });
  }

  @Override
  protected void bindBody(MessageItem item) {
    MessageMultupleChannelsContentItem content =
        (MessageMultupleChannelsContentItem) item.getContentItem();
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Clearing the tracked views and rows first stops rows from an earlier item building up on a
    // reused view.
    imageViews.clear();
    channelList.removeAllViews();
    for (MessageChannelContentItem channelItem : content.getTuneInItems()) {
      ConstraintLayout channelView = new ConstraintLayout(getContext());
      inflater.inflate(R.layout.message_channel_item, channelView, true);
      ImageView channelImageView = channelView.findViewById(R.id.channelImgView);
      TextView channelTitle = channelView.findViewById(R.id.channelTitle);
      TextView channelDescription = channelView.findViewById(R.id.channelDescription);

      // Every row after the first gets the separator background, and setting resource 0 leaves the
      // first row with none.
      if (channelList.getChildCount() > 0) {
        channelView.setBackgroundResource(R.drawable.background_channel_separator);
      } else {
        channelView.setBackgroundResource(0);
      }
      loadChannelImage(channelImageView, channelItem.getImgUrl());
      channelTitle.setText(channelItem.getTitle());
      channelDescription.setText(channelItem.getDescription());
      // Kept so reset can clear this view's Glide request.
      imageViews.add(channelImageView);
      channelList.addView(channelView);
    }
  }

  @Override
  protected void initView(Context context, int layoutResId) {
    super.initView(context, layoutResId);
    LayoutInflater.from(bodyContent.getContext())
        .inflate(R.layout.message_multiple_channels_template, bodyContent, true);
    imageViews = new ArrayList<>();
    channelList = findViewById(R.id.groupTuneInList);
  }

  @Override
  public void reset() {
    // Glide's clear cancels any pending load for each tracked view and releases its image; the
    // list is then emptied.
    for (ImageView iv : imageViews) {
      Glide.with(getContext()).clear(iv);
    }
    imageViews.clear();
  }
}
