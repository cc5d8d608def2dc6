/*
 * Extends ImageRowModel with chainable setters for the image row data, a click listener, a
 * drag-handle touch listener and four lifecycle callbacks, each returning this typed as
 * ImageRowModel_. Bind, unbind and visibility hooks first run the base behaviour or the stored
 * callback, in an order fixed per hook, and then the other. equals and hashCode compare the row
 * and click listener by value but the callbacks and drag-handle listener only by whether they are
 * set. reset returns every one of these to null. The many id and layout overloads all forward to
 * the superclass.
 */
package com.garnelor.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ImageRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class ImageRowModel_ extends ImageRowModel
		implements GeneratedModel<ImageRowModel.RowHolder>, ImageRowModelBuilder {
	/**
	 * Optional lifecycle callbacks, null when unset; equals and hashCode count each only as set or
	 * unset, never by the instance held.
	 */
	private OnModelBoundListener<ImageRowModel_, RowHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<ImageRowModel_, RowHolder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<ImageRowModel_, RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<ImageRowModel_, RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RowHolder object) {
		// Read once into a local so the null check and the call use the same reference; the stored
		// callback runs before the superclass hook.
		OnModelVisibilityChangedListener<ImageRowModel_, RowHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
		if (listener != null)
			listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public ImageRowModel_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<ImageRowModel_, RowHolder> listener) {
		// Every setter that changes state here calls onMutation() before assigning; keep that order when
		// adding new setters.
		onMutation();
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, RowHolder object) {
		OnModelVisibilityStateChangedListener<ImageRowModel_, RowHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
		if (listener != null)
			listener.onVisibilityStateChanged(this, object, visibilityState);
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public ImageRowModel_ reset() {
		// All callbacks, the row, the click listener and the drag-handle listener go back to null
		// before super.reset(), so a reused model carries nothing over.
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		row = null;
		onClickListener = null;
		// The drag-handle listener lives in the superclass, so it is cleared through its setter
		// rather than a field of this class.
		super.setOnDragHandleTouchListener(null);
		super.reset();
		return this;
	}


	/**
	 * Returns null until row(...) is called and again after reset().
	 */
	public com.garnelor.functionalscreen.model.ImageRow row() {
		return row;
	}

	@Override
	public ImageRowModel_ row(com.garnelor.functionalscreen.model.ImageRow row) {
		onMutation();
		// Stores the reference passed in without copying, so later changes to that ImageRow object
		// show through this model.
		this.row = row;
		return this;
	}


	@Override
	public ImageRowModel_ show() {
		super.show();
		return this;
	}

	@Override
	public ImageRowModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public ImageRowModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback callback) {
		super.spanSizeOverride(callback);
		return this;
	}

	@Override
	public void addTo(EpoxyController controller) {
		// The superclass add runs first, then d1 with the same controller.
		super.addTo(controller);
		addWithDebugValidation(controller);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ImageRowModel_)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		ImageRowModel_ that = (ImageRowModel_) o;
		// Two models holding different bound callbacks are still equal here as long as both or
		// neither have one, so swapping one lambda for another does not make them differ.
		if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if (row != null ? !row.equals(that.row) : that.row != null) {
			return false;
		}
		// Unlike the callbacks, the click listener is compared with its own equals, so a new
		// listener instance that only has identity equality makes the models unequal.
		if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
			return false;
		}
		if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
			return false;
		}
		return true;
	}

	@Override
	public void unbind(RowHolder object) {
		// The superclass unbind runs before the unbound callback, the reverse of the visibility
		// hooks, where the callback runs first.
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each presence flag multiplies the running value by 31 and adds 0 or 1; from a super hash
		// h, a set bound callback gives 31*h+1 and an unset one 31*h, matching how equals treats
		// callbacks.
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (row != null ? row.hashCode() : 0);
		result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
		result = 31 * result + (getOnDragHandleTouchListener() == null ? 0 : 1);
		return result;
	}

	@Override
	protected RowHolder createNewHolder(@NonNull ViewParent parent) {
		return new RowHolder();
	}

	@Override
	public void handlePostBind(RowHolder holder, int position) {
		// The bound callback receives this model, the holder and the adapter position after
		// binding, then M1 runs with the message and that position.
		OnModelBoundListener<ImageRowModel_, RowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
		if (listener != null)
			listener.onModelBound(this, holder, position);
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call." , position);
	}


	@Override
	public void handlePreBind(EpoxyViewHolder holder, RowHolder object, int position)
	{
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public ImageRowModel_ hide() {
		super.hide();
		return this;
	}

	@Override
	public ImageRowModel_ id(long id) {
		// Each named id method forwards to the matching superclass id overload and returns this,
		// so chains keep the ImageRowModel_ type.
		super.id(id);
		return this;
	}

	@Override
	public ImageRowModel_ id(long idStart, long idEnd) {
		super.id(idStart, idEnd);
		return this;
	}

	@Override
	public ImageRowModel_ id(@Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public ImageRowModel_ id(@Nullable CharSequence key, long idOffset) {
		super.id(key, idOffset);
		return this;
	}


	@Override
	public ImageRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}


	@Override
	public ImageRowModel_ id(@Nullable Number... numbers) {
		super.id(numbers);
		return this;
	}


	@Override
	public ImageRowModel_ layout(@LayoutRes int res) {
		// Calls super.layout, not this.layout; layout(int) below delegates to setLayout, so
		// calling this.layout here would recurse forever.
		super.layout(res);
		return this;
	}


	@Override
	public ImageRowModel_ onBind(OnModelBoundListener<ImageRowModel_, RowHolder> listener) {
		onMutation();
		onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public String toString() {
		// With a null row and no listeners this gives "ImageRowModel_{row=null,
		// onClickListener=null, onDragHandleTouchListener=null}" followed by the superclass text.
		return "ImageRowModel_{" +
			"row=" + row +
			", onClickListener=" + onClickListener +
			", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
			"}" + super.toString();
	}


	public com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener() {
		return onClickListener;
	}


	@Override
	public ImageRowModel_ onClickListener(com.garnelor.functionalscreen.modelview.listener.OnClickListener listener) {
		onMutation();
		this.onClickListener = listener;
		return this;
	}

	/**
	 * Returns the same drag-handle listener that dragHandleTouchListener sets; null when none is
	 * set or after reset().
	 */
	@org.jetbrains.annotations.Nullable
	public android.view.View.OnTouchListener onDragHandleTouchListener() {
		return super.getOnDragHandleTouchListener();
	}

	@Override
	public ImageRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable android.view.View.OnTouchListener listener) {
		onMutation();
		// Stored through the superclass setter, so getOnTouchListener and
		// getOnDragHandleTouchListener both see it.
		super.setOnDragHandleTouchListener(listener);
		return this;
	}


	@Override
	public ImageRowModel_ onUnbind(OnModelUnboundListener<ImageRowModel_, RowHolder> listener) {
		onMutation();
		onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public ImageRowModel_ onVisibilityChanged(
			OnModelVisibilityChangedListener<ImageRowModel_, RowHolder> listener) {
		onMutation();
		onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}
}
