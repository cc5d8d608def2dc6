/*
 * Extends RichContentRowModel with a chainable configuration layer and Epoxy lifecycle hooks. Each
 * setter calls onMutation() before it stores the row, the click listener, the drag-handle touch
 * listener or one of four lifecycle listeners, then returns this so calls can chain. addTo records
 * the model's state when it joins an EpoxyController, and handlePreBind and handlePostBind compare
 * hashCode against that record. So equals and hashCode must cover every field a setter touches.
 * Bind, unbind and visibility callbacks forward to the stored listeners around the superclass
 * behaviour, and reset returns every field to null.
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
import com.garnelor.functionalscreen.model.RichContentRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class RichContentRowModel_ extends RichContentRowModel
		implements GeneratedModel<RichContentRowModel.RichContentRowHolder>,
				RichContentRowModelBuilder {
	/**
	 * Optional lifecycle callbacks set through onBind, onUnbind, onVisibilityStateChanged and
	 * onVisibilityChanged; each is null until set and null again after reset.
	 */
	private OnModelBoundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	/**
	 * The stored listener, if any, runs before the superclass handler; with no listener only the
	 * superclass runs.
	 */
	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RichContentRowModel.RichContentRowHolder object) {
		// Read into a local once so the null check and the call use the same reference.
		OnModelVisibilityChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
		if (listener != null)  {
			listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	/**
	 * Storing a listener changes state that equals and hashCode see (its presence), so
	 * onMutation() must run first, as it does in every setter here.
	 */
	@Override
	public RichContentRowModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener) {
		onMutation();
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, RichContentRowModel.RichContentRowHolder object) {
		OnModelVisibilityStateChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
		if (listener != null)  {
			listener.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	/**
	 * Clears all listeners, the row and the drag-handle listener without calling onMutation(),
	 * then lets the superclass reset its own state, so these fields match a freshly built model.
	 */
	@Override
	public RichContentRowModel_ reset() {
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		onClickListener = null;
		row = null;
		// The drag-handle listener is held by the superclass, so it is cleared through its setter
		// rather than a field here.
		super.setOnDragHandleTouchListener(null);
		super.reset();
		return this;
	}

	public RichContentRow row() {
		return row;
	}

	@Override
	public RichContentRowModel_ row(RichContentRow row) {
		onMutation();
		this.row = row;
		return this;
	}

	@Override
	public RichContentRowModel_ show() {
		super.show();
		return this;
	}

	@Override
	public RichContentRowModel_ show(boolean shown) {
		super.show(shown);
		return this;
	}

	@Override
	public RichContentRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
		super.spanSizeOverride(spanSizeOverride);
		return this;
	}

	/**
	 * The superclass adds the model first; addWithDebugValidation then records the current state
	 * that the later bind checks compare against.
	 */
	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof RichContentRowModel_)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		RichContentRowModel_ that = (RichContentRowModel_) o;
		// Listeners are compared by presence only.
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
		// Unlike the lifecycle listeners, the click listener and the row are compared with their
		// own equals, so replacing either with an object that equals tells apart counts as a
		// change.
		if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
			return false;
		}
		if (row != null ? !row.equals(that.row) : that.row != null) {
			return false;
		}
		// The drag-handle touch listener, like the lifecycle listeners, counts only by whether it
		// is set.
		if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
			return false;
		}
		return true;
	}

	/**
	 * Opposite order to the visibility callbacks: the superclass unbinds first, then the unbound
	 * listener is told.
	 */
	@Override
	public void unbind(RichContentRowModel.RichContentRowHolder object) {
		super.unbind(object);
		OnModelUnboundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
		if (listener != null)  {
			listener.onModelUnbound(this, object);
		}
	}

	/**
	 * Mirrors equals field for field so equal models hash alike; the bind checks rely on this
	 * value, so a field left out could change unnoticed. Example: a set bound listener adds 1
	 * here, and that 1 is multiplied by 31 on each of the six following steps, contributing 31^6.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
		result = 31 * result + (row != null ? row.hashCode() : 0);
		result = 31 * result + (getOnDragHandleTouchListener() == null ? 0 : 1);
		return result;
	}

	/**
	 * Gives Epoxy a fresh, unbound holder whenever it needs one for this model's view.
	 */
	@Override
	protected RichContentRowModel.RichContentRowHolder createNewHolder(@NonNull ViewParent parent) {
		return new RichContentRowModel.RichContentRowHolder();
	}

	/**
	 * Runs after the view is bound: the bound listener gets the adapter position first, then the
	 * state is checked against the one recorded in addTo, so a listener that changes the model
	 * here trips that check.
	 */
	@Override
	public void handlePostBind(RichContentRowModel.RichContentRowHolder holder, int position) {
		OnModelBoundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
		if (listener != null)  {
			listener.onModelBound(this, holder, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}


	/**
	 * Before binding only the check runs, so a setter called between addTo and this point changes
	 * hashCode and is caught here.
	 */
	@Override
	public void handlePreBind(EpoxyViewHolder viewHolder, RichContentRowModel.RichContentRowHolder holder, int position) {
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public RichContentRowModel_ hide() {
		super.hide();
		return this;
	}

	/**
	 * The idFrom methods pass straight to the matching EpoxyModel.id overload and return this
	 * typed as RichContentRowModel_, so chaining keeps the subclass type.
	 */
	@Override
	public RichContentRowModel_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public RichContentRowModel_ id(long firstId, long secondId) {
		super.id(firstId, secondId);
		return this;
	}

	@Override
	public RichContentRowModel_ id(@Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public RichContentRowModel_ id(@Nullable CharSequence key, long id) {
		super.id(key, id);
		return this;
	}


	@Override
	public RichContentRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys) {
		super.id(key, keys);
		return this;
	}


	@Override
	public RichContentRowModel_ id(@Nullable Number... ids) {
		super.id(ids);
		return this;
	}


	/**
	 * Sets the layout through the superclass layout(); the layout(int) override below routes back
	 * here.
	 */
	@Override
	public RichContentRowModel_ layout(@LayoutRes int layoutRes) {
		super.layout(layoutRes);
		return this;
	}


	/**
	 * Only the latest bound listener is kept: calling again replaces it, and null removes it.
	 */
	@Override
	public RichContentRowModel_ onBind(OnModelBoundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener) {
		onMutation();
		onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	/**
	 * Lists the row, click listener and drag-handle listener, then appends the superclass
	 * description.
	 */
	@Override
	public String toString() {
		return "RichContentRowModel_{"
				+ "onClickListener=" + onClickListener
				+ ", row=" + row
				+ ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
				+ "}"
				+ super.toString();
	}


	public OnClickListener onClickListener() {
		return onClickListener;
	}


	@Override
	public RichContentRowModel_ onClickListener(OnClickListener onClickListener) {
		onMutation();
		this.onClickListener = onClickListener;
		return this;
	}

	/**
	 * Exposes the superclass getter under the builder-style name; null when no drag-handle
	 * listener is set.
	 */
	@org.jetbrains.annotations.Nullable
	public View.OnTouchListener onDragHandleTouchListener() {
		return super.getOnDragHandleTouchListener();
	}

	/**
	 * Goes through the superclass setter because that class holds the field; onMutation() still
	 * runs first.
	 */
	@Override
	public RichContentRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
		onMutation();
		super.setOnDragHandleTouchListener(onDragHandleTouchListener);
		return this;
	}


	@Override
	public RichContentRowModel_ onUnbind(OnModelUnboundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener) {
		onMutation();
		onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public RichContentRowModel_ onVisibilityChanged(OnModelVisibilityChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> listener) {
		onMutation();
		onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}
}
