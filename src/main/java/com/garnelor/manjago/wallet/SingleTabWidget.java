/*
 * A row of tab views for BaseTabFragment. It keeps the layout resource its tab indicators use and
 * tells an OnTabChangedListener the index of the tab the user taps; showing the tab's content is
 * left to that listener.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class SingleTabWidget extends TabWidget {

    public interface OnTabChangedListener {
        void onTabChanged(int tabIndex);
    }

    private OnTabChangedListener mListener;
    private int mLayoutId;

    public SingleTabWidget(Context context) {
        super(context);
    }

    public SingleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout resource of a tab indicator, holding a TextView with the id android.R.id.title.
     */
    public void setLayout(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        final int index = getTabCount() - 1;
        child.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTabChanged(index);
            }
        });
    }
}
