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
    RatingModelBuilder setIds(@Nullable Number... ids);

    /**
     * Lifecycle listeners are typed on RatingModel_ and RatingModel.RatingHolder, so each callback
     * receives the concrete model and its holder without casting.
     */
    RatingModelBuilder setOnModelBoundListener(OnModelBoundListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder setId(@Nullable CharSequence id);

    RatingModelBuilder setIdWithSequences(@Nullable CharSequence id, @Nullable CharSequence... otherIds);

    RatingModelBuilder setIdWithLong(@Nullable CharSequence id, long longId);

    RatingModelBuilder setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder setOnVisibilityChangedListener(OnModelVisibilityChangedListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder setOnModelUnboundListener(OnModelUnboundListener<RatingModel_, RatingModel.RatingHolder> listener);

    RatingModelBuilder setIdLong(long id);

    RatingModelBuilder setIdRange(long idStart, long idEnd);

    RatingModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    RatingModelBuilder setLayoutRes(@LayoutRes int layoutRes);

    RatingModelBuilder onClickListener(com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener);

    RatingModelBuilder onValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener onValueChangedListener);

    /**
     * The input row id is plain data on the model; RatingModel_ compares it in equals, hashes it
     * and prints it in toString.
     */
    RatingModelBuilder inputRowId(String inputRowId);

    RatingModelBuilder onInputValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener onInputValueChangedListener);
}
