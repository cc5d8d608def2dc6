/*
 * Declares chainable setters for a date-time input row model, and each method returns the builder
 * so settings can be strung together in one expression. The methods cover the row's data (field,
 * span size, input row id) and its user callbacks (date-time selection, click, value change). They
 * also cover several id overloads, layout and span-size override, and four lifecycle listeners
 * typed to InputDateTimeModel_ and its RowHolder.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.InputDateTimeField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

/**
 * Builder interface for InputDateTimeModel
 */
public interface InputDateTimeModelBuilder {

    InputDateTimeModelBuilder field(InputDateTimeField field);

    InputDateTimeModelBuilder layoutRes(int spanSize);

    InputDateTimeModelBuilder onDateTimeSelectedListener(OnDateTimeSelectedListener onDateTimeSelectedListener);

    /**
     * The id overloads accept numbers, one or more char sequences, a char sequence with a long,
     * one long, or two longs. How these become the model id is up to the implementing class.
     */
    InputDateTimeModelBuilder id(@Nullable Number... ids);

    /**
     * Lifecycle listeners are typed to the concrete InputDateTimeModel_, so a listener receives
     * that class rather than this interface.
     */
    InputDateTimeModelBuilder onBind(OnModelBoundListener<InputDateTimeModel_, InputDateTimeModel.RowHolder> listener);

    InputDateTimeModelBuilder id(@Nullable CharSequence key);

    InputDateTimeModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    InputDateTimeModelBuilder id(@Nullable CharSequence key, long id);

    InputDateTimeModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InputDateTimeModel_, InputDateTimeModel.RowHolder> listener);

    InputDateTimeModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InputDateTimeModel_, InputDateTimeModel.RowHolder> listener);

    InputDateTimeModelBuilder onUnbind(OnModelUnboundListener<InputDateTimeModel_, InputDateTimeModel.RowHolder> listener);

    InputDateTimeModelBuilder id(long id);

    InputDateTimeModelBuilder id(long id1, long id2);

    InputDateTimeModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    InputDateTimeModelBuilder layout(@LayoutRes int layoutRes);

    InputDateTimeModelBuilder onClickListener(OnClickListener onClickListener);

    InputDateTimeModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

    InputDateTimeModelBuilder inputRowId(String inputRowId);
}
