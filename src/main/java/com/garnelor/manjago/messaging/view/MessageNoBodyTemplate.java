/*
 * Fills a fixed status body with an icon, a title and details chosen by message type: 9, 10, 11 or
 * 13. bindBody also resets the body's margins and bottom padding on every bind. For types 11 and
 * 13, onBeforeBind rebuilds the item's action items and drops its content item, changing the item
 * model itself.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Constraints;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.utils.BitmapUtils;

public class MessageNoBodyTemplate extends Message {

  private ImageView avatar;
  private TextView title;
  private TextView details;

  public MessageNoBodyTemplate(Context context, int id) {
    super(context, id);
  }

  public MessageNoBodyTemplate(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void bindBody(MessageItem item) {
    // Side margins are 15dp, the top margin is 5dp and the bottom margin is 0; the params are
    // reapplied so the change takes effect.
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) bodyContent.getLayoutParams();
    layoutParams.setMargins(
        BitmapUtils.dpToPx(15,this.getContext()),
        BitmapUtils.dpToPx(5,this.getContext()),
        BitmapUtils.dpToPx(15,this.getContext()),
        BitmapUtils.dpToPx(0,this.getContext()));
    bodyContent.setLayoutParams(layoutParams);

    int bottomPaddingValue;
    // Bottom padding is 9dp in the livefeed layout and 12dp otherwise.
    if (layoutResource == R.layout.message_livefeed) {
      bottomPaddingValue = 9;
    } else {
      bottomPaddingValue = 12;
    }
    bodyContent.setPadding(
            0,
            0,
            0,
            BitmapUtils.dpToPx(bottomPaddingValue,this.getContext()));

    // Types other than these four leave the icon and texts as they were, either the layout
    // defaults or what an earlier bind set.
    if (item.getMessageType() == 9) {
      avatar.setImageResource(R.drawable.ic_img_no_gps);
      title.setText(R.string.nobody_title_enable_location);
      details.setText(R.string.nobody_details_enable_location);
    } else if (item.getMessageType() == 10) {
      avatar.setImageResource(R.drawable.ic_img_no_gps);
      title.setText(R.string.nobody_title_enable_location_permission);
      details.setText(R.string.nobody_details_enable_location_permission);
    } else if (item.getMessageType() == 11) {
      avatar.setImageResource(R.drawable.ic_no_internet);
      title.setText(R.string.nobody_title_enable_wifi_4G);
      details.setText(R.string.nobody_details_enable_wifi_4G);
    } else if (item.getMessageType() == 13) {
      avatar.setImageResource(R.drawable.ic_img_technical_issue_1);
      title.setText(R.string.nobody_title_tech_error);
      details.setText(R.string.nobody_details_tech_error);
    }
  }

  @Override
  protected void onBeforeBind(MessageItem item) {
    // For types 11 and 13 the action items are reinitialised and the content item is set to null
    // on the item itself, so the change lasts beyond this view.
    if (item.getMessageType() == 11) {
      item.initActionItems();
      item.setContentItem(null);
    }else if(item.getMessageType()==13 ){
      item.initActionItems();
      item.setContentItem(null);
    }
  }

  @Override
  protected void initView(Context context, int layoutResource) {
    super.initView(context, layoutResource);
    LayoutInflater.from(bodyContent.getContext())
        .inflate(R.layout.message_nobody_template, bodyContent, true);
    setLayoutParams(new Constraints.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Gives the action block fully rounded corners.
    actionItemContent.setBackgroundResource(R.drawable.timeline_actionblock_allcurve);
    avatar = findViewById(R.id.nobodyAvatar);
    title = findViewById(R.id.nobodyTitle);
    details = findViewById(R.id.nobodyDetails);
  }

  @Override
  public void reset() {

  }
}
