/*
 * Declares the chainable setters for a checkbox input model. They cover a label, a CheckBoxField,
 * a tag and listeners for clicks, value changes and single selection, plus id, layout, span-size
 * and lifecycle-listener options. Every method returns the builder type, so calls can be strung
 * together in one expression. The lifecycle listener types are bound to CheckBoxInputModel_ and
 * its RowHolder, so only listeners written for that model and holder fit.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.CheckBoxField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

import org.jetbrains.annotations.Nullable;

public interface CheckBoxInputModelBuilder {

    /**
     * The label may be null, marked with the JetBrains annotation, while the id methods below use
     * the AndroidX one.
     */
    CheckBoxInputModelBuilder inputRowId(String inputRowId);

    CheckBoxInputModelBuilder onInputSingleSelectedListener(OnInputSingleSelectedListener singleSelectedListener);

    CheckBoxInputModelBuilder field(CheckBoxField checkBoxField);

    // Base modelbuilder methods..
    CheckBoxInputModelBuilder id(@androidx.annotation.Nullable Number... ids);
    /**
     * The listener receives a CheckBoxInputModel_ and a RowHolder, matching the type parameters
     * declared here.
     */
    CheckBoxInputModelBuilder onBind(OnModelBoundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener);
    CheckBoxInputModelBuilder id(@androidx.annotation.Nullable CharSequence id);
    /**
     * Takes one leading id followed by any number of further ids; all of them may be null.
     */
    CheckBoxInputModelBuilder id(@androidx.annotation.Nullable CharSequence c, @androidx.annotation.Nullable CharSequence... objects);
    CheckBoxInputModelBuilder id(@androidx.annotation.Nullable CharSequence id, long idLong);
    CheckBoxInputModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener);
    CheckBoxInputModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener);
    CheckBoxInputModelBuilder onUnbind(OnModelUnboundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener);
    CheckBoxInputModelBuilder id(long id);
    CheckBoxInputModelBuilder id(long idStart, long idEnd);
    CheckBoxInputModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
    CheckBoxInputModelBuilder layout(@LayoutRes int layoutRes);
    CheckBoxInputModelBuilder selectionType(String selectionType);
    CheckBoxInputModelBuilder onClickListener(OnClickListener clickListener);
    /**
     * Like the other setters, it returns the builder, so it can sit anywhere in a chain.
     */
    CheckBoxInputModelBuilder onValueChangedListener(OnValueChangedListener valueChangedListener);
}
