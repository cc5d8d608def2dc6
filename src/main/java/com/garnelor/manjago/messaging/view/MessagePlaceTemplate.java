/*
 * Shows two rows, one for the home address and one for the work address. An empty or missing
 * address is replaced by placeholder text in the hint style; otherwise the address appears in the
 * bold dark style. Tapping either row calls onHomeSelected or onWorkSelected on the listener, and
 * with no listener the tap does nothing.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;

public class MessagePlaceTemplate extends Message {
  private Listener listener;
  private TextView homeAddress;
  private TextView workAddress;
  private ConstraintLayout homeBar;
  private ConstraintLayout workBar;

  public MessagePlaceTemplate(Context context, int id) {
    super(context, id);
  }

  public MessagePlaceTemplate(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Ignored when no listener is set.
   */
  private void onHomeBarClicked(View v) {
    if (listener != null) listener.onHomeSelected();
  }

  private void onWorkBarClicked(View v) {
    if (listener != null) listener.onWorkSelected();
  }

  @Override
  protected void bindBody(MessageItem item) {
    homeAddress.setText(item.getHome());
    // The test reads the TextView's text after setText, so a null or empty address both end up
    // here with length 0.
    if (homeAddress.getText() == null || homeAddress.getText().length() == 0) {
      // setTextAppearance with a single style argument needs API level 23 or higher.
      homeAddress.setTextAppearance(R.style.lugoMessageHint);
      homeAddress.setText(getContext().getString(R.string.home_placeholder_text));
    } else {
      homeAddress.setTextAppearance(R.style.lugoMessageMediumContentBoldFontDark1);
    }

    workAddress.setText(item.getWork());
    if (workAddress.getText() == null || workAddress.getText().length() == 0) {
      workAddress.setTextAppearance(R.style.lugoMessageHint);
      workAddress.setText(getContext().getString(R.string.work_placeholder_text));
    } else {
      workAddress.setTextAppearance(R.style.lugoMessageMediumContentBoldFontDark1);
    }

    // Click listeners are replaced on every bind. They do not capture the item, so a reused view
    // keeps the same behaviour.
    homeBar.setOnClickListener(
        view -> {
          onHomeBarClicked(view);
        });
    workBar.setOnClickListener(
        view -> {
          onWorkBarClicked(view);
        });
  }

  @Override
  protected void initView(Context context, int layoutResource) {
    super.initView(context, layoutResource);
    LayoutInflater.from(bodyContent.getContext())
        .inflate(R.layout.message_place_template, bodyContent, true);
    homeAddress = bodyContent.findViewById(R.id.messagePlaceHomeTitle);
    workAddress = bodyContent.findViewById(R.id.messagePlaceWorkTitle);
    homeBar = bodyContent.findViewById(R.id.messagePlaceHomeLayout);
    workBar = bodyContent.findViewById(R.id.messagePlaceWorkLayout);
  }

  @Override
  public void reset() {}

  public Listener getListener() {
    return listener;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Receives which address row was tapped; the rows pass no address value.
   */
  public interface Listener {
    public void onHomeSelected();

    public void onWorkSelected();
  }
}
