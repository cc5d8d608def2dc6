/*
 * Turns RatingModel into a concrete Epoxy model with chainable setters: each data or listener
 * setter calls onMutation() and writes the field inherited from RatingModel, while the four Epoxy
 * lifecycle listeners live only here. A controller calls addTo, which records the model's state;
 * handlePreBind and handlePostBind later check that state is unchanged, and handlePostBind, unbind
 * and the two visibility hooks forward to the stored listeners. equals and hashCode decide whether
 * Epoxy rebinds a row, and reset clears everything so the instance can be filled again.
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
import com.garnelor.functionalscreen.model.RatingField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class RatingModel_ extends RatingModel implements GeneratedModel<RatingModel.RatingHolder>, RatingModelBuilder {
    /**
     * Epoxy lifecycle callbacks, kept apart from RatingModel's own listeners; equals and hashCode
     * look only at whether each one is set, never at which instance it is.
     */
    private OnModelBoundListener<RatingModel_, RatingModel.RatingHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RatingModel_, RatingModel.RatingHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RatingModel_, RatingModel.RatingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RatingModel_, RatingModel.RatingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Register a listener for clicks on this view.
     *
     */
    @Override
    public RatingModel_ onClickListener(OnClickListener onClickListener) {
        // onMutation() runs before the write so Epoxy can reject a change made after the model was
        // handed to a controller.
        onMutation();
        super.onClickListener = onClickListener;
        return this;
    }

    public com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener() {
        return super.onClickListener;
    }

    @Override
    public RatingModel_ onInputValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener onInputValueChangedListener) {
        onMutation();
        super.onInputValueChangedListener = onInputValueChangedListener;
        return this;
    }

    public com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener onInputValueChangedListener() {
        return super.onInputValueChangedListener;
    }

    @Override
    public RatingModel_ onUnbind(OnModelUnboundListener<RatingModel_, RatingModel.RatingHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public RatingModel_ onValueChangedListener(com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener onValueChangedListener) {
        onMutation();
        super.onValueChangedListener = onValueChangedListener;
        return this;
    }

    public com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener onValueChangedListener() {
        return super.onValueChangedListener;
    }

    @Override
    public RatingModel_ onVisibilityChanged(OnModelVisibilityChangedListener<RatingModel_, RatingModel.RatingHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RatingModel.RatingHolder holder) {
        // The listener is read into a local once, so the null check and the call see the same
        // value; it is notified before RatingModel's own handling runs.
        OnModelVisibilityChangedListener<RatingModel_, RatingModel.RatingHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null)  {
            listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public RatingModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RatingModel_, RatingModel.RatingHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, RatingModel.RatingHolder holder) {
        OnModelVisibilityStateChangedListener<RatingModel_, RatingModel.RatingHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null)  {
            listener.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public RatingModel_ reset() {
        // Clears the four lifecycle listeners and every RatingModel field before super.reset()
        // restores the base Epoxy state, so a reused instance carries nothing from its last use.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.inputRowId = null;
        this.field = null;
        this.onClickListener = null;
        this.onValueChangedListener = null;
        this.onInputValueChangedListener = null;
        super.reset();
        return this;
    }

    /**
     * show, hide and spanSizeOverride override only to return RatingModel_, so chaining keeps the
     * concrete type.
     */
    @Override
    public RatingModel_ show() {
        super.show();
        return this;
    }

    @Override
    public RatingModel_ show(boolean shown) {
        super.show(shown);
        return this;
    }

    @Override
    public RatingModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo registers the model first; addWithDebugValidation then records its state so
        // handlePreBind and handlePostBind can detect later changes.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RatingModel_)) return false;
        if (!super.equals(o)) return false;
        RatingModel_ that = (RatingModel_) o;
        // Listener slots count only by presence: two models whose bound listeners are different
        // non-null objects still compare equal, so swapping one such listener never triggers a
        // rebind.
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
        if (inputRowId != null ? !inputRowId.equals(that.inputRowId) : that.inputRowId != null) {
            return false;
        }
        if (field != null ? !field.equals(that.field) : that.field != null) {
            return false;
        }
        // The RatingModel listeners are compared with equals, so a new listener object whose
        // equals is identity, such as a fresh lambda on each build, makes the models unequal and
        // the row is rebound.
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
            return false;
        }
        if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) {
            return false;
        }
        if (onInputValueChangedListener != null ? !onInputValueChangedListener.equals(that.onInputValueChangedListener) : that.onInputValueChangedListener != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field, 31 times the running value plus each term; a set
        // lifecycle listener adds 1 and an unset one 0, so with only the bound listener set the
        // first step gives 31 * super.hashCode() + 1.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (inputRowId != null ? inputRowId.hashCode() : 0);
        _result = 31 * _result + (field != null ? field.hashCode() : 0);
        _result = 31 * _result + (onClickListener != null ? onClickListener.hashCode() : 0);
        _result = 31 * _result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
        _result = 31 * _result + (onInputValueChangedListener != null ? onInputValueChangedListener.hashCode() : 0);
        return _result;
    }

    @Override
    public void unbind(RatingModel.RatingHolder object) {
        // Base unbinding happens first, then the unbound listener sees the holder after
        // RatingModel has released it.
        super.unbind(object);
        OnModelUnboundListener<RatingModel_, RatingModel.RatingHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null)  {
            listener.onModelUnbound(this, object);
        }
    }


    @Override
    protected RatingModel.RatingHolder createNewHolder(@NonNull ViewParent parent) {
        // Each new view gets its own RatingHolder; holders are not shared between rows.
        return new RatingModel.RatingHolder();
    }

    public RatingField field() {
        return super.field;
    }

    @Override
    public RatingModel_ field(RatingField field) {
        onMutation();
        super.field = field;
        return this;
    }

    @Override
    public void handlePostBind(RatingModel.RatingHolder holder, int position) {
        // The bound listener runs before validation, so a listener that changes this model fails
        // the check that follows with the "changed during the bind call" message.
        OnModelBoundListener<RatingModel_, RatingModel.RatingHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null)  {
            listener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, RatingModel.RatingHolder holder, int position) {
        // Fires before binding, when a change made after addTo has been recorded, so a mismatch
        // reports the change between adding and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RatingModel_ hide() {
        super.hide();
        return this;
    }


    @Override
    public RatingModel_ id(long id) {
        super.id(id);
        return this;
    }


    @Override
    public RatingModel_ id(long idStart, long idEnd) {
        super.id(idStart, idEnd);
        return this;
    }


    @Override
    public RatingModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }


    @Override
    public RatingModel_ id(@Nullable CharSequence key, long longValue) {
        super.id(key, longValue);
        return this;
    }

    @Override
    public String toString() {
        // Prints the data fields and the RatingModel listeners, then the base description; the
        // four lifecycle listeners are left out.
        return "RatingModel_{" +
                "inputRowId=" + inputRowId +
                ", field=" + field +
                ", onClickListener=" + onClickListener +
                ", onValueChangedListener=" + onValueChangedListener +
                ", onInputValueChangedListener=" + onInputValueChangedListener +
                "}" + super.toString();
    }


    @Override
    public RatingModel_ id(@Nullable CharSequence firstKey, @Nullable CharSequence... otherKeys) {
        super.id(firstKey, otherKeys);
        return this;
    }


    @Override
    public RatingModel_ id(@Nullable Number... keys) {
        // A null keys array is passed straight to super.id; this class adds no check of its own.
        super.id(keys);
        return this;
    }

    @Override
    public RatingModel_ inputRowId(String inputRowId) {
        // Like the other data setters, it marks the mutation first and then writes the inherited
        // field, which equals and hashCode compare by value.
        onMutation();
        super.inputRowId = inputRowId;
        return this;
    }

    public String inputRowId() {
        return super.inputRowId;
    }


    @Override
    public RatingModel_ layout( @LayoutRes int layoutRes) {
        // Unlike the data setters, this calls no onMutation() of its own and relies wholly on the
        // base layout call.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public RatingModel_ onBind(OnModelBoundListener<RatingModel_, RatingModel.RatingHolder> onModelBoundListener) {
        // Stored here only; handlePostBind reads it on every bind and passes this model, the
        // holder and the adapter position.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }
}
