/*
 * Concrete model for the header row of a bot message in a thread, built on
 * ThreadBotMessageHeaderModel. It keeps four optional lifecycle listeners itself and reads and
 * writes all row content through the superclass. Content and listener setters call onMutation()
 * before writing and return this, so one chain configures an instance before addTo() puts it in an
 * EpoxyController. handlePreBind and handlePostBind check that the model has not changed since it
 * was added, and the bound listener runs between them. equals and hashCode cover the content but
 * only whether each listener is present, and the controller's diffing compares models with them.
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
import com.garnelor.manjago.directchat.model.MessageThread;

public class ThreadBotMessageHeaderModel_ extends ThreadBotMessageHeaderModel implements GeneratedModel<ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder>, ThreadBotMessageHeaderModelBuilder {
    /**
     * Called from handlePostBind with the holder and adapter position; null means no callback.
     * This field and the three below are cleared by reset() and count in equals and hashCode only
     * by being null or not.
     */
    private OnModelBoundListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public ThreadBotMessageHeaderModel_ layout(@LayoutRes int layoutRes) {
        // layout(int) also ends here, so the builder name and the EpoxyModel name set the same
        // layout.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ onBind(
            OnModelBoundListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelBoundListener) {
        // onMutation() runs before the write so EpoxyModel can flag a change made after the model
        // was added to a controller; every content and listener setter here follows the same
        // order.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ onUnbind(
            OnModelUnboundListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder object) {
        // The listener gets the new visibility figures before the superclass handler; with no
        // listener only the superclass handler runs.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ThreadBotMessageHeaderModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder object) {
        // Same order as onVisibilityChanged: the listener first, then the superclass, which always
        // runs.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ThreadBotMessageHeaderModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setThreadMessage(null);
        super.setTimestamp(null);
        super.setBelongsToLoading(false);
        super.setBelongsToFirstMessage(false);
        super.setBelongsToNewlyAdded(false);
        // The EpoxyModel base state is reset last, after this class's fields.
        super.reset();
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public MessageThread threadMessage() {
        return super.getThreadMessage();
    }

    @Override
    public ThreadBotMessageHeaderModel_ threadMessage(@org.jetbrains.annotations.Nullable MessageThread threadMessage) {
        onMutation();
        // The superclass stores the value through setThreadMessage2. Null is allowed and is what
        // reset() leaves.
        super.setThreadMessage(threadMessage);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Long timestamp() {
        return super.getTimestamp();
    }

    @Override
    public ThreadBotMessageHeaderModel_ timestamp(@org.jetbrains.annotations.Nullable Long timestamp) {
        onMutation();
        super.setTimestamp(timestamp);
        return this;
    }

    @Override
    public void unbind(ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder object) {
        // Unlike the visibility callbacks, the superclass unbind runs first and the unbound
        // listener is told afterwards.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo adds the model to the controller. addWithDebugValidation then records its
        // state at add time, and the validateStateHasNotChangedSinceAdded checks during binding
        // compare against that state.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ThreadBotMessageHeaderModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ThreadBotMessageHeaderModel_ that = (ThreadBotMessageHeaderModel_) o;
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
        // Null-safe: two nulls match, null against non-null does not, and otherwise
        // MessageThread.equals decides.
        if (getThreadMessage() != null ? !getThreadMessage().equals(that.getThreadMessage()) : that.getThreadMessage() != null) {
            return false;
        }
        if (getTimestamp() != null ? !getTimestamp().equals(that.getTimestamp()) : that.getTimestamp() != null) {
            return false;
        }
        if (getBelongsToLoading() != that.getBelongsToLoading()) {
            return false;
        }
        if (getBelongsToFirstMessage() != that.getBelongsToFirstMessage()) {
            return false;
        }
        if (getBelongsToNewlyAdded() != that.getBelongsToNewlyAdded()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // A listener adds 1 when set and 0 when not, matching equals, which ignores which listener
        // instance it is.
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (getThreadMessage() != null ? getThreadMessage().hashCode() : 0);
        _result = 31 * _result + (getTimestamp() != null ? getTimestamp().hashCode() : 0);
        _result = 31 * _result + (getBelongsToLoading() ? 1 : 0);
        _result = 31 * _result + (getBelongsToFirstMessage() ? 1 : 0);
        _result = 31 * _result + (getBelongsToNewlyAdded() ? 1 : 0);
        return _result;
    }

    public boolean belongsToFirstMessage() {
        // Reads the superclass flag; the setter below writes it through setBelongsToFirstMessage2.
        return super.getBelongsToFirstMessage();
    }

    @Override
    public ThreadBotMessageHeaderModel_ belongsToFirstMessage(boolean belongsToFirstMessage) {
        onMutation();
        super.setBelongsToFirstMessage(belongsToFirstMessage);
        return this;
    }

    public boolean belongsToLoading() {
        return super.getBelongsToLoading();
    }

    @Override
    public ThreadBotMessageHeaderModel_ belongsToLoading(boolean belongsToLoading) {
        onMutation();
        super.setBelongsToLoading(belongsToLoading);
        return this;
    }

    public boolean belongsToNewlyAdded() {
        return super.getBelongsToNewlyAdded();
    }

    @Override
    public ThreadBotMessageHeaderModel_ belongsToNewlyAdded(boolean belongsToNewlyAdded) {
        onMutation();
        super.setBelongsToNewlyAdded(belongsToNewlyAdded);
        return this;
    }

    @Override
    protected ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder createNewHolder(android.view.ViewParent parent) {
        return new ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder();
    }

    @Override
    public void handlePostBind(ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder holder, int position) {
        // The bound listener runs before the check, so if the listener changes this model's state,
        // the check reports it with the message below and the position.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder,
            ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder holder, int position) {
        // Before binding, checks that the model was not changed between addTo and this bind and
        // reports the position if it was.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ThreadBotMessageHeaderModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public String toString() {
        return "ThreadBotMessageHeaderModel_{" +
            "threadMessage=" + getThreadMessage() +
            ", timestamp=" + getTimestamp() +
            ", belongsToLoading=" + getBelongsToLoading() +
            ", belongsToFirstMessage=" + getBelongsToFirstMessage() +
            ", belongsToNewlyAdded=" + getBelongsToNewlyAdded() +
            "}" + super.toString();
    }

    @Override
    public ThreadBotMessageHeaderModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ id(long idPart1, long idPart2) {
        super.id(idPart1, idPart2);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ThreadBotMessageHeaderModel_ id(@Nullable Number... _epoxyIdHashCodes) {
        super.id(_epoxyIdHashCodes);
        return this;
    }
}
