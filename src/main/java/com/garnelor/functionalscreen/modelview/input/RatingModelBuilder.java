/*
 * Declares the chainable setter surface for a rating input row model: every method returns the
 * builder, so a single expression can set the RatingField data, the input row id, the click, value
 * and input-value listeners, Epoxy identity and layout, span sizing and the bound, unbound and
 * visibility callbacks. RatingModel_ in this package implements it and narrows each return type to
 * itself.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.RatingField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public interface RatingModelBuilder {
    RatingModelBuilder field(RatingField field);

    /**
     * Identity setters feed EpoxyModel's id overloads; that id is how Epoxy matches this row
     * across rebuilds, so it is set before the model is added to a controller.
     */
    RatingModelBuilder id(@Nullable Number... ids);

    /**
     * Lifecycle listeners are typed on RatingModel_ and RatingModel.RatingHolder, so each callback
     * receives the concrete model and its holder without casting.
     */
    RatingModelBuilder onBind(OnModelBoundListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder id(@Nullable CharSequence id);

    RatingModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... otherIds);

    RatingModelBuilder id(@Nullable CharSequence id, long longId);

    RatingModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder onUnbind(OnModelUnboundListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder id(long id);

    RatingModelBuilder id(long idStart, long idEnd);

    RatingModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    RatingModelBuilder layout(@LayoutRes int layoutRes);

    RatingModelBuilder onClickListener(com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener);

    RatingModelBuilder onValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener onValueChangedListener);

    /**
     * The input row id is plain data on the model; RatingModel_ compares it in equals, hashes it
     * and prints it in toString.
     */
    RatingModelBuilder inputRowId(String inputRowId);

    RatingModelBuilder onInputValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener onInputValueChangedListener);
}
