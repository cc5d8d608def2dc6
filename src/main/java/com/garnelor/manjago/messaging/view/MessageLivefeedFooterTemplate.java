/*
 * Builds a livefeed footer that hides the inherited card and overlays a full-width image on this
 * view. The image starts as a generic city background and is replaced in bindBody when the item
 * carries a non-empty background URL. onBeforeBind and reset are empty, so whatever image was last
 * loaded stays on a reused view until a new URL replaces it.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageLivefeedFooterItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageLivefeedFooterTemplate extends Message {

  private ImageView imageView;

  public MessageLivefeedFooterTemplate(Context context, int id) {
    super(context, id);
  }

  public MessageLivefeedFooterTemplate(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void bindBody(MessageItem item) {
    // The item itself, not its content item, is cast to the footer type.
    MessageLivefeedFooterItem itemModel = (MessageLivefeedFooterItem) item;
    // A null or empty URL restores the generic default image.
    if (itemModel.getBackgroundImageURL() != null && !itemModel.getBackgroundImageURL().isEmpty()) {
      BitmapUtils.loadImage(imageView, itemModel.getBackgroundImageURL());
    } else {
      imageView.setImageResource(R.drawable.bg_livefeed_generic_city);
    }
  }

  /**
   * Overrides the base pre-bind step with nothing.
   */
  @Override
  protected void onBeforeBind(MessageItem item) {}

  @Override
  protected void initView(Context context, int layoutResource) {
    super.initView(context, layoutResource);
    LayoutInflater.from(bodyContent.getContext())
        .inflate(R.layout.message_livefeed_footer_template, bodyContent, true);
    setLayoutParams(new Constraints.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // INVISIBLE rather than GONE keeps the card's space in the layout while hiding it.
    findViewById(R.id.card).setVisibility(View.INVISIBLE);

    imageView = new ImageView(context);
    imageView.setLayoutParams(
        new ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setImageResource(R.drawable.bg_livefeed_generic_city);
    // The image is added to this view directly, not to bodyContent.
    addView(imageView);
  }

  @Override
  public void reset() {}
}
