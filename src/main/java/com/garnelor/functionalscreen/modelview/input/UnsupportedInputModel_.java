/*
 * Extends UnsupportedInputModel with chainable setters, four optional lifecycle listener slots,
 * and value equality over the inherited field and onClickListener properties. Every setter calls
 * A1 before it writes and then returns this, so calls can be chained in one expression. Binding
 * and unbinding go through T and L1, which call the optional listeners. The visibility callbacks
 * D1 and E1 call their listeners and then hand off to the superclass. Equality and hashing check
 * only whether each listener is set but compare the two properties by value, and F1 resets all six
 * to null.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.NonNull;
import android.view.ViewParent;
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
import com.garnelor.functionalscreen.model.Field;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class UnsupportedInputModel_ extends UnsupportedInputModel implements GeneratedModel<UnsupportedInputModel.RowHolder>, UnsupportedInputModelBuilder {
    /**
     * Reads the inherited property, which holds whatever setField or F1 last wrote.
     */
    public Field field() {
        return this.field;
    }

    public OnClickListener onClickListener() {
        return this.onClickListener;
    }

    /**
     * These slots stay null until set through onBind, onUnbindListener and the two visibility
     * setters. F1 clears all four, and equals and hashCode only ask whether each one is null.
     */
    private OnModelBoundListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Uses instanceof, not an exact class check, so a subclass of UnsupportedInputModel_ can
        // pass this test.
        if (!(o instanceof UnsupportedInputModel_)) {
            return false;
        }
        // The superclass comparison runs first, so any difference it finds ends the check before
        // the listeners and properties are looked at.
        if (!super.equals(o)) return false;
        UnsupportedInputModel_ that = (UnsupportedInputModel_) o;
        // Listeners are compared by presence only. Two models that each hold a different non-null
        // bound listener still pass, while one with a listener and one without fail.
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
        // The comparison handles null: two null fields match, and a non-null field defers to
        // Field.equals.
        if (field != null ? !field.equals(that.field) : that.field != null) return false;
        return onClickListener != null ? onClickListener.equals(that.onClickListener) : that.onClickListener == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0, which matches equals, so equal models share a hash. Example:
        // with only the bound listener set and a null field and onClickListener, starting from h =
        // super.hashCode(), the result is 31^6·h + 31^5, wrapping on int overflow.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (field != null ? field.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The superclass text is appended after the closing brace, so it follows this model's two
        // properties.
        return "UnsupportedInputModel_{" +
                "field=" + field +
                ", onClickListener=" + onClickListener +
                "}" + super.toString();
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, UnsupportedInputModel.RowHolder object, int position) {
        // Neither holder argument is used. The override only passes the position and its message
        // to M1.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(UnsupportedInputModel.RowHolder object, int position) {
        // The bound listener gets this model, the holder and the position before M1 is called with
        // the during-bind message.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }


        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(UnsupportedInputModel.RowHolder object) {
        // The order is the reverse of T: the superclass runs first and the unbound listener after
        // it.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }

    }

    @Override
    public UnsupportedInputModel_ onBind(OnModelBoundListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener) {
        // A1 comes before the assignment in every setter in this class. Returning this lets
        // listener setters chain with setField and the id methods.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public UnsupportedInputModel_ onUnbind(OnModelUnboundListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public UnsupportedInputModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public UnsupportedInputModel_ onVisibilityChanged(OnModelVisibilityChangedListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, UnsupportedInputModel.RowHolder holder) {
        // The listener runs first and the superclass second, the reverse of L1. All four
        // measurements pass through unchanged, with the holder placed second in the listener's
        // arguments.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }

        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, UnsupportedInputModel.RowHolder holder) {
        // Same order as D1: the listener gets this model, the holder and the state, then the
        // superclass runs.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public UnsupportedInputModel_ id(long id) {
        // This must call super.q1, not q1. This class overrides q1 to call idLong, so a plain call
        // would bounce between the two until the stack overflows. The other id methods and layout
        // follow the same rule with r1 to y1.
        super.id(id);
        return this;
    }

    @Override
    public UnsupportedInputModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public UnsupportedInputModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public UnsupportedInputModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public UnsupportedInputModel_ id(@Nullable CharSequence key, @Nullable CharSequence... ids) {
        super.id(key, ids);
        return this;
    }

    @Override
    public UnsupportedInputModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public UnsupportedInputModel_ layout(@LayoutRes int layoutRes) {
        // y1 below routes back to layout, so only this super.y1 call reaches the superclass.
        super.layout(layoutRes);
        return this;
    }









    @Override
    public UnsupportedInputModel_ field(Field field) {
        // Null is accepted, and a model with a null field equals another model with a null field.
        onMutation();
        this.field = field;
        return this;
    }


    @Override
    public UnsupportedInputModel_ onClickListener(OnClickListener onClickListener) {
        // Unlike the four lifecycle listeners, onClickListener is compared by value in equals.
        // Replacing it with an unequal listener makes the model unequal.
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }



    @Override
    public UnsupportedInputModel_ hide() {
        // Returns this typed as UnsupportedInputModel_ so the call can be chained with the
        // setters.
        super.hide();
        return this;
    }


    @Override
    public UnsupportedInputModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public UnsupportedInputModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public UnsupportedInputModel_ show() {
        super.show();
        return this;
    }

    @Override
    public UnsupportedInputModel_ reset() {
        // Clears everything this class owns before super.F1. Afterwards the listeners, field and
        // onClickListener are null, and equals treats every listener as unset.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        field = null;
        onClickListener = null;
        super.reset();
        return this;
    }

    @Override
    protected UnsupportedInputModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
        // Creates a new RowHolder on every call. Nothing is cached or shared between calls.
        return new RowHolder();
    }

}
