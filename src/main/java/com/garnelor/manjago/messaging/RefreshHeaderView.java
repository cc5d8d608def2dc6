/*
 * Header view with a Lottie refresh button. A tap starts the animation at once and pushes an event
 * into a processor, and the subscription to it forwards the event to the listener. The
 * subscription lives only between attach and detach.
 */
package com.garnelor.manjago.messaging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garnelor.manjago.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

public class RefreshHeaderView extends ConstraintLayout {

    private static final String TAG = "RefreshHeaderView";

    public interface Listener {

        void onRefreshRequested();
    }

    private Listener mListener;

    private PublishProcessor<Boolean> onRefreshClicked;
    private CompositeDisposable disposableBag;

    private LottieAnimationView refresh;
    private View updating;
    private View textLive;

    public RefreshHeaderView(Context context) {
        super(context);
        initView();
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        // Created once per view, so it outlives attach and detach cycles, while the subscription
        // to it does not.
        onRefreshClicked = PublishProcessor.create();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns the root, so view is this header itself and the
        // layout params below set its own height.
        View view = inflater.inflate(R.layout.livefeed_refresh_header, this, true);

        refresh = (LottieAnimationView) view.findViewById(R.id.animViewRefresh);
        refresh.setOnClickListener(this::onRefreshClick);

        updating = view.findViewById(R.id.textviewUpdating);
        textLive = view.findViewById(R.id.textLive);

        setBackgroundResource(R.color.livefeed_header_bg_color);

        view.setLayoutParams(new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_dashboard_journey_assist_header_height)
        ));
    }

    /**
     * A fresh bag is made on each attach, since onDetachedFromWindow hands the previous one to e.
     * The chain is built with 500 ms and the main-thread scheduler and ends in onRefreshEvent.
     */
    private void subscribeRefresh() {

        disposableBag = new CompositeDisposable();

        Disposable disposable = onRefreshClicked.throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onRefreshEvent);

        disposableBag.add(disposable);
    }

    /**
     * The animation and the updating text are shown before the event reaches the listener. The
     * owner has to call setRefreshing(false) to stop them.
     */
    private void onRefreshClick(View v) {

        setRefreshing(true);
        onRefreshClicked.onNext(true);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onRefreshEvent(Boolean event) throws Exception {

        if (mListener != null) {
            mListener.onRefreshRequested();
        }
    }

    /**
     * The updating text is visible only while refreshing is true.
     */
    public void setRefreshing(boolean refreshing) {

        if (refreshing) {
            if (!refresh.isAnimating()) {
                refresh.playAnimation();
            }
        } else {
            refresh.pauseAnimation();
        }

        updating.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // disposableBag is assigned only in onAttachedToWindow, so this relies on the view having
        // been attached first.
        disposableBag.clear();
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }
}
