/*
 * Error panel inflated from error_view with an icon, a title, a message and an action button that
 * stays hidden until asked for. Icon, title and message take resource ids; the message can also
 * take literal text. The button's label and handler are set apart from its visibility.
 */
package com.garnelor.manjago.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

public class ErrorView extends LinearLayout {

    private TextView titleText, msgText;
    private ImageView iconImageView;
    private Button btnAction;

    private LayoutInflater mInflater;

    /**
     * @param context  Activity context
     * @param inflater the layout inflater to use
     */
    public ErrorView(Context context, LayoutInflater inflater) {
        super(context);
        // Must be set before init, which only creates an inflater when none is present.
        mInflater = inflater;
        init(context);
    }

    /**
     * @param context Activity context
     */
    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context c) {
        if (mInflater == null)
            mInflater = LayoutInflater.from(c);
        mInflater.inflate(R.layout.error_view, this, true);
        msgText = (TextView) findViewById(R.id.textViewErrorDescription);
        titleText = (TextView) findViewById(R.id.textViewErrorTitle);
        iconImageView = (ImageView) findViewById(R.id.imageViewError);
        btnAction = (Button) findViewById(R.id.button);
        // Hidden by default; callers show it with setActionVisible(true) after setActionButton.
        btnAction.setVisibility(GONE);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(c, R.color.error_view_background_color));
    }

    /**
     * Leaves visibility unchanged, so a button configured here stays hidden until
     * setActionVisible(true).
     */
    public void setActionButton(int resId, OnClickListener onClickListener) {
        btnAction.setText(resId);
        btnAction.setOnClickListener(onClickListener);
    }

    /**
     * GONE frees the button's space in the vertical layout.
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

    /**
     * Despite the parameter name, the String is shown as literal text, not looked up as a
     * resource.
     */
    public void setMessage(String resId) {
        msgText.setText(resId);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

}
