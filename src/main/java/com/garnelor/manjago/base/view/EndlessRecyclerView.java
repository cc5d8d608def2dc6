package com.garnelor.manjago.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * EndlessRecyclerView. Custom {@link RecyclerView} that supports Endless Scrolling.
 */
public class EndlessRecyclerView extends RecyclerView {

    private boolean mIsLoading = false;
    private int mPreviousTotal = 0;
    private Listener mListener;
    private static final int VISIBLE_THRESHOLD = 30;

    /**
     * Interface listener definition for loading more events.
     */
    public interface Listener {
        void onLoadMore();
    }

    /**
     * Creates a new EndlessRecyclerView.
     *
     * @param context Activity context
     */
    public EndlessRecyclerView(Context context) {
        super(context);
    }

    /**
     * Creates a new EndlessRecyclerView.
     *
     * @param context Activity context
     */
    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new EndlessRecyclerView.
     *
     * @param context Activity context
     */
    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Resets the loading state.
     */
    public void reset() {
        mIsLoading = false;
        mPreviousTotal = 0;
    }

    /**
     * Sets up the {@link OnScrollListener} that is required for endless scrolling.
     * @param listener Listener object
     */
    public void setup(final Listener listener) {
        mListener = listener;
        setHasFixedSize(true);
        // Retrieve the layout manager object
        final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (mIsLoading) {
                    if (totalItemCount > mPreviousTotal) {
                        mIsLoading = false;
                        mPreviousTotal = totalItemCount;
                    }
                } else {
                    if (mPreviousTotal < totalItemCount) {
                        mPreviousTotal = totalItemCount;
                    }
                }
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION || (!mIsLoading && totalItemCount - visibleItemCount <= firstVisibleItemPosition + VISIBLE_THRESHOLD)) {
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                    mIsLoading = true;
                }
            }
        });
    }

}
