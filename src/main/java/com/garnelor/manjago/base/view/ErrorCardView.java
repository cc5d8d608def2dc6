/*
 * Card-style error panel inflated from error_card_view, showing an icon, a title, a message and an
 * optional action button, all set from resource ids. setContent and setContentWithAction fill the
 * panel in one call and decide whether the button shows. The single setters change one part at a
 * time.
 */
package com.garnelor.manjago.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnelor.manjago.R;

public class ErrorCardView extends LinearLayout {

    private TextView titleText, msgText;
    private ImageView iconImageView;
    private TextView btnAction;

    /**
     * May be supplied by the constructor; otherwise init derives one from the context.
     */
    private LayoutInflater mInflater;

    /**
     * @param context  Activity context
     * @param inflater the layout inflater to use
     */
    public ErrorCardView(Context context, LayoutInflater inflater) {
        super(context);
        // Assigned before init so that init inflates with the caller's inflater instead of the
        // fallback.
        mInflater = inflater;
        init(context);
    }

    /**
     * @param context Activity context
     */
    public ErrorCardView(Context context) {
        super(context);
        init(context);
    }

    public ErrorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context c) {
        if (mInflater == null)
            mInflater = LayoutInflater.from(c);
        // attachToRoot true makes the layout's children children of this LinearLayout, which is
        // why the findViewById calls below can find them.
        mInflater.inflate(R.layout.error_card_view, this, true);
        msgText = (TextView) findViewById(R.id.textViewErrorDescription);
        titleText = (TextView) findViewById(R.id.textViewErrorTitle);
        iconImageView = (ImageView) findViewById(R.id.imageView);
        // The action control is looked up and used as a TextView.
        btnAction = (TextView) findViewById(R.id.button);
        setBackgroundResource(R.drawable.livefeed_message);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setContent(int resIconId, int resTitleId, int resMessageId) {
        setIcon(resIconId);
        setTitle(resTitleId);
        setMessage(resMessageId);
        // Hides the button so a card filled earlier by setContentWithAction does not keep showing
        // a stale action.
        setActionVisible(false);
    }

    public void setContentWithAction(int resIconId, int resTitleId, int resMessageId, int resActionId, View.OnClickListener onClickListener) {
        setIcon(resIconId);
        setTitle(resTitleId);
        setMessage(resMessageId);
        setActionButton(resActionId, onClickListener);
        setActionVisible(true);
    }

    /**
     * Sets only the label and click handler; visibility is left to setActionVisible.
     */
    public void setActionButton(int resId, OnClickListener onClickListener) {
        btnAction.setText(resId);
        btnAction.setOnClickListener(onClickListener);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space in the vertical layout.
     */
    public void setActionVisible(boolean visible) {
        if (visible)
            btnAction.setVisibility(VISIBLE);
        else
            btnAction.setVisibility(GONE);
    }

    public void setIcon(int resId) {
        iconImageView.setImageResource(resId);
    }

    public void setMessage(int resId) {
        msgText.setText(resId);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

}
