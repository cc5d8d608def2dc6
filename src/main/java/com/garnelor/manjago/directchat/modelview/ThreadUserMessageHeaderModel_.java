/*
 * Chainable model for a chat-thread header with a nullable timestamp, built on
 * ThreadUserMessageHeaderModel for the Epoxy list library. Every setter calls onMutation before writing
 * its field and returns this, so calls chain. The id, key, layout, span and show setters pass
 * straight to the superclass. Four optional listeners are stored here and fired from the bind,
 * unbind and visibility callbacks, some before and some after the superclass step. Equality and
 * hashing cover the superclass state, whether each listener is set, and the timestamp.
 */
package com.garnelor.manjago.directchat.modelview;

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

public class ThreadUserMessageHeaderModel_ extends ThreadUserMessageHeaderModel
        implements GeneratedModel<ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder>,
        ThreadUserMessageHeaderModelBuilder {
    /**
     * These four callbacks are null until set and are cleared again by reset. Only whether each one
     * is set counts toward equals and hashCode, not which object it is.
     */
    private OnModelBoundListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Returns a new, empty holder on every call; the model keeps no holder of its own.
     */
    @Override
    protected ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder createNewHolder(android.view.ViewParent parent) {
        return new ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder();
    }

    /**
     * Runs after binding. The bound listener is told first, and then the library state check runs.
     * A change the listener makes to this model is therefore covered by that check.
     */
    @Override
    public void handlePostBind(final ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder object, int index) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    /**
     * Runs super.addTo and then addWithDebugValidation, both with the same controller, in that order.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Before binding, only the state check runs and no listener is invoked. The bound listener
     * waits for handlePostBind.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder object, final int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    /**
     * Returns this typed as ThreadUserMessageHeaderModel_ rather than the superclass type, so a
     * chain keeps access to this class's setters.
     */
    @Override
    public ThreadUserMessageHeaderModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * The id overloads all forward to the superclass and return this, so chained calls stay typed
     * to this class.
     */
    @Override
    public ThreadUserMessageHeaderModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Listener fields compare by null-ness only. A model with a bound listener never equals one
     * without, but two models with different non-null listeners are equal if the rest matches. The
     * timestamp compares by value, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ThreadUserMessageHeaderModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ThreadUserMessageHeaderModel_ that = (ThreadUserMessageHeaderModel_) o;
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
        if ((getTimestamp() != null ? !getTimestamp().equals(that.getTimestamp()) : that.getTimestamp() != null)) {
            return false;
        }
        return true;
    }

    @Override
    public ThreadUserMessageHeaderModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    /**
     * Alias for super.id(key). The untyped id(CharSequence) override further down routes back
     * through here.
     */
    @Override
    public ThreadUserMessageHeaderModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Mirrors equals: each set listener adds 1 and each unset one adds 0, then the timestamp adds
     * its hash, or 0 when null. For example, with superclass hash h, only the bound listener set
     * and a null timestamp, the result is h*31^5 + 31^4, where 31^4 is 923521.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTimestamp() != null ? getTimestamp().hashCode() : 0);
        return result;
    }

    @Override
    public ThreadUserMessageHeaderModel_ id(@Nullable CharSequence key,
            @Nullable CharSequence... extraKeys) {
        super.id(key, extraKeys);
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ id(@Nullable Number... extraIds) {
        super.id(extraIds);
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ spanSizeOverride(
            @Nullable SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * onMutation is called before the field is written, and every setter in this class keeps that order.
     * Keep the same order in any setter you add.
     */
    @Override
    public ThreadUserMessageHeaderModel_ onBind(
            OnModelBoundListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ onUnbind(
            OnModelUnboundListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener
    ) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The listener gets the values before the superclass does. Its call order differs from this
     * method's parameters: model first, then holder, then height and width percentages, then
     * visible height and width.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth,
            final ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight,
                    percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ThreadUserMessageHeaderModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener
    ) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * A state change reaches the listener before the superclass, the same order as
     * onVisibilityChanged.
     */
    @Override
    public void onVisibilityStateChanged(int state,
            final ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, state);
        }
        super.onVisibilityStateChanged(state, object);
    }

    /**
     * Nulls all four listeners and the timestamp, then calls super.reset. The timestamp goes straight
     * to the superclass setter, so this path skips the onMutation call that timestamp(Long) makes.
     */
    @Override
    public ThreadUserMessageHeaderModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTimestamp(null);
        super.reset();
        return this;
    }

    /**
     * The library's id overloads return EpoxyModel. Each one delegates to its typed counterpart
     * (key, idWithKey, idWithKeys, ids), so both entry points share one path.
     */

    @Override
    public ThreadUserMessageHeaderModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ThreadUserMessageHeaderModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Shows only the timestamp ahead of the superclass string; the listeners are left out.
     */
    @Override
    public String toString() {
        return "ThreadUserMessageHeaderModel_{" +
                "timestamp=" + getTimestamp() +
                "}" + super.toString();
    }

    /**
     * Accepts null, and null is what reset also sets. The value is stored through the superclass
     * setter after onMutation, and the getter below reads it back through getTimestamp.
     */
    @Override
    public ThreadUserMessageHeaderModel_ timestamp(@org.jetbrains.annotations.Nullable Long timestamp) {
        onMutation();
        super.setTimestamp(timestamp);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Long timestamp() {
        return super.getTimestamp();
    }

    /**
     * This runs in the opposite order to the bind path: super.unbind finishes before the unbound
     * listener is told, so the listener sees the holder after the superclass step.
     */
    @Override
    public void unbind(ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }
}
