/*
 * Shows a centred, vertical message panel. Every constructor inflates the loading_view_message
 * layout into this LinearLayout, keeps its textViewMessage view and applies the error view
 * background colour, after which setMessage only changes the text.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

public class LoadingView extends LinearLayout {

    private TextView msgText;
    private LayoutInflater mInflater;

    /**
     * Uses the given inflater; the other constructors get one from the context in initView.
     */
    public LoadingView(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        initView(context);
    }

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(Context context) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }

        // Attaching to this makes the layout's views children of the panel, so findViewById below
        // can find the message view.
        mInflater.inflate(R.layout.loading_view_message, this, true);

        msgText = (TextView) findViewById(R.id.textViewMessage);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        setBackgroundColor(ContextCompat.getColor(context, R.color.error_view_background_color));
    }


    /**
     * resId is a string resource id. Every constructor sets msgText, so this works right after
     * construction.
     */
    public void setMessage(int resId) {
        msgText.setText(resId);
    }
}
