/*
 * Bottom-sheet behaviour for the map screens (named as layout_behavior in their layouts): the
 * material BottomSheetBehavior, with from() answering this type so callers can keep it typed.
 */
package com.garnelor.manjago.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends BottomSheetBehavior<V> {

    /**
     * This constructor is for creating the behaviour in code.
     */
    public BottomSheetBehaviorGoogleMapsLike() {
        super();
    }

    /**
     * CoordinatorLayout calls this constructor when a layout names the class as its
     * layout_behavior, so the usual bottom-sheet XML attributes are read here.
     */
    public BottomSheetBehaviorGoogleMapsLike(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast at the end cannot check V at runtime, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a direct child of a CoordinatorLayout carries a behaviour; any other view throws
        // here.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // A plain BottomSheetBehavior, another behaviour or none at all fails this check and
        // throws.
        if (!(behavior instanceof BottomSheetBehaviorGoogleMapsLike)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehaviorGoogleMapsLike");
        }
        return (BottomSheetBehaviorGoogleMapsLike<V>) behavior;
    }
}
