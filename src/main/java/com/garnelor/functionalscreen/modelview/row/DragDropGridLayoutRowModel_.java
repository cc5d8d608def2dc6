/*
 * Holds the settings of one drag-and-drop grid row for an Epoxy list and adds four optional
 * lifecycle callbacks on top of the inherited DragDropGridLayoutRowModel. Every setter calls onMutation()
 * first, then stores its value and returns this, so settings can be chained. The bind, unbind and
 * visibility hooks call the stored callbacks around the superclass behaviour. reset() resets every
 * value to null. equals and hashCode decide whether two instances hold the same content, and
 * listeners are compared only by whether they are set.
 */
package com.garnelor.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.DragDropGridLayoutRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

import org.jetbrains.annotations.Nullable;

public class DragDropGridLayoutRowModel_ extends DragDropGridLayoutRowModel implements GeneratedModel<DragDropGridLayoutRowModel.RowHolder>, DragDropGridLayoutRowModelBuilder {
    /**
     * Called from T with the model, the holder and the adapter position when non-null. It counts
     * in equals and hashCode only by being set or not; the same holds for the three callbacks
     * below.
     */
    private OnModelBoundListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public DragDropGridLayoutRow row() {
        return row;
    }

    @Override
    public DragDropGridLayoutRowModel_ row(DragDropGridLayoutRow row) {
        // onMutation() runs before the assignment in every setter of this class, including the callback
        // setters; keep that order when adding a property.
        onMutation();
        this.row = row;
        return this;
    }

    public OnClickListener onClickListener() {
        return onClickListener;
    }

    @Override
    public DragDropGridLayoutRowModel_ onClickListener(OnClickListener onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * The drag handle listener is not a field here; reads and writes go through the superclass
     * getter and setter, and so do F1, equals, hashCode and toString.
     */
    @Nullable
    public View.OnTouchListener onDragHandleTouchListener() {
        return super.getOnDragHandleTouchListener();
    }

    @Override
    public DragDropGridLayoutRowModel_ onDragHandleTouchListener(@Nullable View.OnTouchListener onDragHandleTouchListener) {
        onMutation();
        super.setOnDragHandleTouchListener(onDragHandleTouchListener);
        return this;
    }

    public DragDropGridLayoutRowModel.OnItemMovedListener onItemMovedListener() {
        return onItemMovedListener;
    }

    @Override
    public DragDropGridLayoutRowModel_ onItemMovedListener(DragDropGridLayoutRowModel.OnItemMovedListener onItemMovedListener) {
        onMutation();
        this.onItemMovedListener = onItemMovedListener;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The superclass step runs with the controller first, and only then does d1 receive the
        // same controller.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public DragDropGridLayoutRowModel_ onBind(OnModelBoundListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ onUnbind(OnModelUnboundListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewHeight, int totalViewWidth, DragDropGridLayoutRowModel.RowHolder object) {
        // When set, the percent-visibility callback gets the holder and the four measurements
        // before the superclass D1 runs with the same values.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DragDropGridLayoutRowModel.RowHolder object) {
        // As in D1, the state callback runs before the superclass E1.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public DragDropGridLayoutRowModel_ reset() {
        // Every property ends up null, the superclass-held drag handle listener included, before
        // super.reset() runs. A reset model therefore compares unequal to a configured one whenever
        // any stored value differed.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.row = null;
        this.onClickListener = null;
        super.setOnDragHandleTouchListener(null);
        this.onItemMovedListener = null;
        super.reset();
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ show() {
        // H1, o1, I1 and K1 only narrow the return type to this class, so chained calls keep the
        // row-specific setters in reach.
        super.show();
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ show(boolean shown) {
        super.show(shown);
        return this;
    }

    @Override
    public DragDropGridLayoutRowModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }


    @Override
    public void unbind(DragDropGridLayoutRowModel.RowHolder object) {
        // Unlike the bound path, the unbound callback runs only after super.L1 has finished with
        // the holder.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    protected DragDropGridLayoutRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
        // A new, empty RowHolder is returned on every call, so holders are never shared between
        // calls.
        return new DragDropGridLayoutRowModel.RowHolder();
    }

    @Override
    public void handlePostBind(DragDropGridLayoutRowModel.RowHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound callback runs before M1 is handed the message and position, so anything
            // the callback changes on the model has already happened by then.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, DragDropGridLayoutRowModel.RowHolder object, int position) {
        // Neither the superclass m0 nor any callback is called; only M1 runs, with its own message
        // and the position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DragDropGridLayoutRowModel_ id(long id) {
        // Each id overload passes its arguments to the matching inherited method through super.
        // The matching override (q1, r1, s1, t1, u1, v1) calls the id overload back, so both names
        // reach the superclass, and super keeps the pair from recursing.
        super.id(id);
        return this;
    }


    @Override
    public DragDropGridLayoutRowModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }


    @Override
    public DragDropGridLayoutRowModel_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }


    @Override
    public DragDropGridLayoutRowModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }


    @Override
    public DragDropGridLayoutRowModel_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }


    @Override
    public DragDropGridLayoutRowModel_ id(@androidx.annotation.Nullable Number... keys) {
        super.id(keys);
        return this;
    }


    @Override
    public DragDropGridLayoutRowModel_ layout(@LayoutRes int layoutId) {
        // layout and y1 pair up the same way as the id overloads.
        super.layout(layoutId);
        return this;
    }


    @Override
    public boolean equals(Object o) {
        // The four lifecycle callbacks and the drag handle listener are compared only on whether
        // they are set. row, onClickListener and onItemMovedListener use their own equals.
        // Example: two models with equal rows and two different non-null drag handle listeners are
        // equal, but if only one of them has a drag handle listener they differ.
        if (o == this) return true;
        if (!(o instanceof DragDropGridLayoutRowModel_)) return false;
        if (!super.equals(o)) return false;
        DragDropGridLayoutRowModel_ that = (DragDropGridLayoutRowModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
        if (row != null ? !row.equals(that.row) : that.row != null) return false;
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) return false;
        if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) return false;
        if (onItemMovedListener != null ? !onItemMovedListener.equals(that.onItemMovedListener) : that.onItemMovedListener != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal models hash alike. Set-or-not fields add 1 or 0, value
        // fields add their hashCode or 0, and each step multiplies the running total by 31.
        // Example: with super.hashCode() 0 and only the bound callback set, result is 1 after the
        // first step and 31 after the next.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (row != null ? row.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
        result = 31 * result + (onItemMovedListener != null ? onItemMovedListener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists row and the three stored listeners but not the four lifecycle callbacks, then
        // appends the superclass text.
        return "DragDropGridLayoutRowModel_{" +
                "row=" + row +
                ", onClickListener=" + onClickListener +
                ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
                ", onItemMovedListener=" + onItemMovedListener +
                "}" + super.toString();
    }
}
