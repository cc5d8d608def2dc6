/*
 * Wraps the base image-input row model as an Epoxy model whose setters each call onMutation before
 * changing state and return the model for chaining. A controller first calls addTo, which adds the
 * model and arms debug validation. handlePreBind and handlePostBind then check that nothing
 * changed since the add, and handlePostBind runs the optional bound listener before its check.
 * unbind and the visibility callbacks pass events on to the optional listeners and to the base
 * class. equals and hashCode compare row and listener values, but for the lifecycle and
 * drag-handle listeners they compare only whether each is set.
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
import com.garnelor.functionalscreen.model.ImageInputRowV2;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

public class ImageInputRowV2Model_ extends ImageInputRowV2Model
        implements GeneratedModel<ImageInputRowV2Model.RowHolder>, ImageInputRowV2ModelBuilder {
    /**
     * Optional lifecycle callbacks, where null means none. equals and hashCode look only at
     * whether each is set, never at which listener it is.
     */
    private OnModelBoundListener<ImageInputRowV2Model_, RowHolder>
            onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ImageInputRowV2Model_, RowHolder>
            onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ImageInputRowV2Model_, RowHolder>
            onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ImageInputRowV2Model_, RowHolder>
            onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    protected ImageInputRowV2Model.RowHolder createNewHolder(@NonNull ViewParent parent) {
        return new ImageInputRowV2Model.RowHolder();
    }

    @Override
    public void handlePostBind(final ImageInputRowV2Model.RowHolder holder, int position) {
        // The listener runs before the validation, so a listener that mutates the model during
        // bind is caught by the check below.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
                              ImageInputRowV2Model.RowHolder object, int position) {
        // Compares the model against the state recorded when it was added. If any setter ran
        // between addTo and binding, it reports this message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(ImageInputRowV2Model.RowHolder holder) {
        // The base unbind runs before the unbound listener is told.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    /**
     * This override and the ones below it call the base method and return this concrete type, so
     * chained calls keep the subclass's setters.
     */
    @Override
    public ImageInputRowV2Model_ hide() {
        super.hide();
        return this;
    }

    @Override
    public ImageInputRowV2Model_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ImageInputRowV2Model_ onBind(OnModelBoundListener<ImageInputRowV2Model_, RowHolder> onBind) {
        // Every setter calls onMutation first. With debug validation on, this reports changes to a
        // model that is already added.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onBind;
        return this;
    }

    public OnClickListener onClickListener() {
        return onClickListener;
    }

    @Override
    public ImageInputRowV2Model_ onClickListener(OnClickListener onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public View.OnTouchListener onDragHandleTouchListener() {
        return super.getOnDragHandleTouchListener();
    }

    @Override
    public ImageInputRowV2Model_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener setOnDragHandleTouchListener) {
        onMutation();
        super.setOnDragHandleTouchListener(setOnDragHandleTouchListener);
        return this;
    }

    public OnPickImageListener onPickImageListener() {
        return onPickImageListener;
    }

    @Override
    public ImageInputRowV2Model_ onPickImageListener(OnPickImageListener setOnPickImageListener) {
        onMutation();
        this.onPickImageListener = setOnPickImageListener;
        return this;
    }

    @Override
    public ImageInputRowV2Model_ onUnbind(OnModelUnboundListener<ImageInputRowV2Model_, RowHolder> onUnbind) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onUnbind;
        return this;
    }

    @Override
    public ImageInputRowV2Model_ onVisibilityChanged(OnModelVisibilityChangedListener<ImageInputRowV2Model_, RowHolder> onVisibilityChanged) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ImageInputRowV2Model.RowHolder object) {
        // The listener is told before the base handler runs; the visibility-state callback below
        // keeps the same order.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ImageInputRowV2Model_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ImageInputRowV2Model_, RowHolder> onVisibilityStateChanged) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ImageInputRowV2Model.RowHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ImageInputRowV2Model_ reset() {
        // Clears every field that this class's setters touch, including the base-held drag-handle
        // listener, before the base reset. A reused model therefore starts with no row and no
        // listeners.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.row = null;
        this.onClickListener = null;
        this.onPickImageListener = null;
        super.setOnDragHandleTouchListener(null);
        super.reset();
        return this;
    }

    public ImageInputRowV2 row() {
        return row;
    }

    @Override
    public ImageInputRowV2Model_ row(ImageInputRowV2 setRow) {
        onMutation();
        this.row = setRow;
        return this;
    }

    @Override
    public ImageInputRowV2Model_ show() {
        super.show();
        return this;
    }

    @Override
    public ImageInputRowV2Model_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base addTo adds the model. addWithDebugValidation then records its state for the
        // bind-time checks, so it must run second.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public ImageInputRowV2Model_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageInputRowV2Model_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ImageInputRowV2Model_ that = (ImageInputRowV2Model_) o;
        // Presence-only comparison: two models that each hold a different non-null bound listener
        // still count as equal here.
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
        // row, onClickListener and onPickImageListener compare with their own equals, and a null
        // value matches only null.
        if (row != null ? !row.equals(that.row) : that.row != null) {
            return false;
        }
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
            return false;
        }
        if (onPickImageListener != null ? !onPickImageListener.equals(that.onPickImageListener) : that.onPickImageListener != null) {
            return false;
        }
        // Like the lifecycle listeners, the drag-handle listener counts only by whether it is set.
        if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: presence flags add 1 or 0, and value fields add their own hash, each
        // folded in as result * 31 + term. For example, a base hash of 7 with only the bound
        // listener set gives 7 * 31 + 1 = 218 after the first step.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (row != null ? row.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        result = 31 * result + (onPickImageListener != null ? onPickImageListener.hashCode() : 0);
        result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the value fields and the drag-handle listener, then appends the base string. The
        // four lifecycle listeners are left out.
        return "ImageInputRowV2Model_{" +
                "row=" + row +
                ", onClickListener=" + onClickListener +
                ", onPickImageListener=" + onPickImageListener +
                ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
                "}" + super.toString();
    }
}
