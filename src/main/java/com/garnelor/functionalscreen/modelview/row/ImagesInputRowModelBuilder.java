/*
 * Declares the chainable setters for the images-input row model, each returning the builder so
 * calls can follow one another. They cover image pick and clear listeners, row data, layout, click
 * and touch listeners, lifecycle callbacks typed on ImagesInputRowModel_ and its RowHolder,
 * span-size override and several id forms.
 */
package com.garnelor.functionalscreen.modelview.row;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ImagesInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

/**
 * A builder interface to set attributes on a model in a chain.
 */
public interface ImagesInputRowModelBuilder {
	/**
	 * Receives the pick-image listener that the model holds for its row.
	 */
	ImagesInputRowModelBuilder onPickImageListener(OnPickImageListener listener);

	ImagesInputRowModelBuilder onClearImageListener(OnClearImageListener
			listener);

	/**
	 * The id setters take numbers, a string, a string with further keys, a string with a long
	 * offset, a single long or a pair of longs.
	 */
	ImagesInputRowModelBuilder id(@Nullable Number... ids);

	/**
	 * Lifecycle callbacks receive the concrete ImagesInputRowModel_ and its RowHolder, not a plain
	 * EpoxyModel.
	 */
	ImagesInputRowModelBuilder onBind(OnModelBoundListener<ImagesInputRowModel_,
			com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel.RowHolder>
			listener);

	ImagesInputRowModelBuilder id(@Nullable CharSequence key);

	ImagesInputRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence...
			otherKeys);

	ImagesInputRowModelBuilder id(@Nullable CharSequence key, long idOffset);

	ImagesInputRowModelBuilder onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<ImagesInputRowModel_,
			com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel.RowHolder>
			listener);

	ImagesInputRowModelBuilder onVisibilityChanged(
			OnModelVisibilityChangedListener<ImagesInputRowModel_,
			com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel.RowHolder>
			listener);

	ImagesInputRowModelBuilder onUnbind(
			OnModelUnboundListener<ImagesInputRowModel_,
			com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel.RowHolder>
			listener);

	ImagesInputRowModelBuilder id(long id);

	ImagesInputRowModelBuilder id(long id1, long id2);

	/**
	 * The callback is nullable; passing null sets no span override.
	 */
	ImagesInputRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
			callback);

	ImagesInputRowModelBuilder row(ImagesInputRow row);

	ImagesInputRowModelBuilder layout(@LayoutRes int layoutRes);

	ImagesInputRowModelBuilder onClickListener(OnClickListener listener);

	/**
	 * The touch listener is nullable, so null removes it.
	 */
	ImagesInputRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener listener);

}
