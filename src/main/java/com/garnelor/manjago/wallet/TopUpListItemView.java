/*
 * A list item layout that passes its selected state down to its direct TextView children instead
 * of holding it itself. Selecting marks each matching child selected and activated. The helper
 * loops walk only direct children, so nested text views are not touched.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

public class TopUpListItemView extends RelativeLayout {

    private boolean isSelected = false;
    private boolean isActivated = true;

    private Context mContext;

    public static final int HIDE_ALL = 1;
    int DISPLAY_MODE = 0;

    private String away = "";

    public TopUpListItemView(Context context) {
        super(context);
        initView(context);
    }

    public TopUpListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Colors only the TextView children present at this point; children inflated from XML are
        // colored in onFinishInflate, and children added afterwards keep their own colors.
        setTextViewsColor(ContextCompat.getColor(context, R.color.text_color_secondary));
        setBackgroundResource(R.drawable.ic_selector_payment_method_bg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTextViewsColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
    }

    private void resetTextViews() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            // The exact class comparison means only plain TextView instances match; subclasses and
            // other views are skipped.
            if (child.getClass() == TextView.class) {
                TextView childTextView = (TextView) child;
                childTextView.setSelected(false);
                // Unlike setTextViewsSelected, this clears activated as well as selected.
                childTextView.setActivated(false);
            }
        }
    }

    private void setTextViewsColor(int pColor) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            // Any TextView: the app's inflater makes <TextView> a MaterialTextView.
            if (child instanceof TextView) {
                TextView childTextView = (TextView) child;
                childTextView.setTextColor(pColor);
            }
        }
    }

    private void setTextViewsSelected(boolean newValue) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getClass() == TextView.class) {
                TextView childTextView = (TextView) child;
                childTextView.setSelected(newValue);
                // Activated follows the selected value, so after deselection a child is
                // neither activated nor selected.
                childTextView.setActivated(newValue);
            }
        }
    }

    @Override
    public void setSelected(boolean pSelected) {
        // Only the child text views change; the layout's own selected state is left as is.
        setTextViewsSelected(pSelected);

    }
}
