/*
 * Declares the chained builder contract for the V2 image input row model. Each method returns the
 * builder, so row data, id variants, layout, span size and listeners can all be set in one
 * expression.
 */
package com.garnelor.functionalscreen.modelview.row;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ImageInputRowV2;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

/**
 * Unlike the builder that ImageInputRowModel_ implements, setters here use set-prefixed names. The
 * listener types are tied to ImageInputRowV2Model_ and its RowHolder.
 */
public interface ImageInputRowV2ModelBuilder {
    ImageInputRowV2ModelBuilder onPickImageListener(OnPickImageListener onPickImageListener);
    /**
     * The id overloads cover numbers, one key or several char sequence keys, a key plus a long,
     * and one or two longs.
     */
    ImageInputRowV2ModelBuilder id(@androidx.annotation.Nullable Number... ids);

    ImageInputRowV2ModelBuilder onBind(OnModelBoundListener<ImageInputRowV2Model_, ImageInputRowV2Model.RowHolder> listener);

    ImageInputRowV2ModelBuilder id(@androidx.annotation.Nullable java.lang.CharSequence key);

    ImageInputRowV2ModelBuilder id(@androidx.annotation.Nullable java.lang.CharSequence key1,
                                   @androidx.annotation.Nullable java.lang.CharSequence... keys2);

    ImageInputRowV2ModelBuilder id(@androidx.annotation.Nullable java.lang.CharSequence key,
                                   long id);

    ImageInputRowV2ModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ImageInputRowV2Model_, ImageInputRowV2Model.RowHolder> listener);

    ImageInputRowV2ModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ImageInputRowV2Model_, ImageInputRowV2Model.RowHolder> listener);

    ImageInputRowV2ModelBuilder onUnbind(OnModelUnboundListener<ImageInputRowV2Model_, ImageInputRowV2Model.RowHolder> listener);

        ImageInputRowV2ModelBuilder id(long id);

    ImageInputRowV2ModelBuilder id(long id1, long id2);

    ImageInputRowV2ModelBuilder row(ImageInputRowV2 row);

    ImageInputRowV2ModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    ImageInputRowV2ModelBuilder layout(@LayoutRes int layoutRes);

    ImageInputRowV2ModelBuilder onClickListener(OnClickListener onClickListener);

    /**
     * The listener parameter is marked nullable, so null is allowed by the contract.
     */
    ImageInputRowV2ModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener listener);
}
