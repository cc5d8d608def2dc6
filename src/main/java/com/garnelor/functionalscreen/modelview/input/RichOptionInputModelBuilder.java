/*
 * Declares the chainable setter surface for a rich option input row model: each method returns the
 * builder so calls can be chained. Beside the shared Epoxy identity, layout, span and lifecycle
 * setters, it adds the RichOptionField data, an optional label, and a listener for a single option
 * being selected. The lifecycle listener types name RichOptionInputModel_ and
 * RichOptionInputModel.RowHolder, so callbacks receive the concrete model and its holder.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.RichOptionField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

import org.jetbrains.annotations.Nullable;

public interface RichOptionInputModelBuilder {
    /**
     * Carries the single-selection callback alongside the general click and value listeners
     * declared below.
     */
    RichOptionInputModelBuilder onInputSingleSelectedListener(com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener onInputSingleSelectedListener);

    RichOptionInputModelBuilder field(RichOptionField richOptionField);

    RichOptionInputModelBuilder selectionType(@Nullable String label);

    RichOptionInputModelBuilder id(@androidx.annotation.Nullable Number... ids);

    RichOptionInputModelBuilder onBind(OnModelBoundListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelBoundListener);

    RichOptionInputModelBuilder id(@androidx.annotation.Nullable CharSequence id);

    /**
     * Taking a first key plus var-args means at least one key argument is always passed, even
     * though each may be null.
     */
    RichOptionInputModelBuilder id(@androidx.annotation.Nullable CharSequence id,
            @androidx.annotation.Nullable CharSequence... otherIds);

    RichOptionInputModelBuilder id(@androidx.annotation.Nullable CharSequence id, long longId);

    RichOptionInputModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelVisibilityStateChangedListener);

    RichOptionInputModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelVisibilityChangedListener);

    RichOptionInputModelBuilder onUnbind(OnModelUnboundListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelUnboundListener);

    RichOptionInputModelBuilder id(long id);

    RichOptionInputModelBuilder id(long idStart, long idEnd);

    /**
     * A null callback is accepted, as the annotation shows.
     */
    RichOptionInputModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    RichOptionInputModelBuilder layout(@LayoutRes int layoutRes);

    RichOptionInputModelBuilder onClickListener(com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener);

    RichOptionInputModelBuilder onValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener onValueChangedListener);

    /**
     * Sets a plain String row id; unlike the label, it carries no nullability annotation.
     */
    RichOptionInputModelBuilder inputRowId(String inputRowId);
}
