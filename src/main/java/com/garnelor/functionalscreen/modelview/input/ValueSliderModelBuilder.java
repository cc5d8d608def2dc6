/*
 * Builder contract for a value-slider row. Each method stores one property, listener, id or layout
 * on the model and returns the builder, so calls chain.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ValueSliderField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public interface ValueSliderModelBuilder {
    /**
     * Takes the ValueSliderField type, not the plain Field.
     */
    ValueSliderModelBuilder field(ValueSliderField field);

    ValueSliderModelBuilder onClickListener(OnClickListener onClickListener);

    ValueSliderModelBuilder inputRowId(String inputRowId);

    /**
     * There are two change hooks with distinct types, OnValueChangedListener and
     * OnInputValueChangedListener, each with its own setter.
     */
    ValueSliderModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

    ValueSliderModelBuilder onInputValueChangedListener(OnInputValueChangedListener onInputValueChangedListener);

    /**
     * The lifecycle hooks are typed to ValueSliderModel_ and ValueSliderModel.ValueSliderHolder,
     * so a callback receives that concrete model and holder without casting.
     */
    ValueSliderModelBuilder onBind(
            OnModelBoundListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> listener);

    ValueSliderModelBuilder onUnbind(
            OnModelUnboundListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> listener);

    ValueSliderModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> listener);

    ValueSliderModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> listener);

    /**
     * There are six id forms: one long, two longs, a key, a key with a long, a key with more keys,
     * or numbers. The annotations allow null keys and null varargs.
     */
    ValueSliderModelBuilder id(long id);

    ValueSliderModelBuilder id(long id1, long id2);

    ValueSliderModelBuilder id(@Nullable CharSequence key);

    ValueSliderModelBuilder id(@Nullable CharSequence key, long id);

    ValueSliderModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... values);

    ValueSliderModelBuilder id(@Nullable Number... id);

    ValueSliderModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The annotation allows null.
     */
    ValueSliderModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
