/*
 * Epoxy model class that carries a chat message, its chat type, a ChatModelListener and a time
 * value, and lets callers set each through chained setters that return this same instance. Each
 * data and callback setter calls onMutation before it writes its field. Optional bound, unbound and
 * visibility callbacks are stored here and run around the matching superclass calls. reset puts all
 * of this state back to defaults, and equals and hashCode cover the same set of fields, so two
 * models holding the same data compare and hash alike.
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
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

/**
 * Implementation of {@link ThreadUserTextOnlyModel}.
 */
public class ThreadUserTextOnlyModel_ extends ThreadUserTextOnlyModel implements GeneratedModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder>, ThreadUserTextOnlyModelBuilder {
    /**
     * Optional callbacks that stay null until set; each runs only when non-null, reset sets all four
     * back to null, and equals and hashCode look only at whether each one is null, not at which
     * callback it holds.
     */
    private OnModelBoundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * The listener field lives in the superclass, so this getter and the listener setter both go
     * through getListener and setListener instead of a field here.
     */
    @org.jetbrains.annotations.Nullable
    public ChatModelListener listener() {
        return super.getListener();
    }

    public ChatMessageViewModel message() {
        return message;
    }

    /**
     * Calls onMutation before the write, as every data and callback setter here does, then returns this so
     * calls can be chained.
     */
    @Override
    public ThreadUserTextOnlyModel_ message(ChatMessageViewModel message) {
        onMutation();
        this.message = message;
        return this;
    }

    /**
     * Passing null removes the callback, because handlePostBind skips the call when this field is null.
     */
    @Override
    public ThreadUserTextOnlyModel_ onBind(OnModelBoundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ onUnbind(OnModelUnboundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ onVisibilityChanged(OnModelVisibilityChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The stored callback, if any, runs before the superclass handling; it gets the holder as its
     * second argument, although the holder is this method's last parameter.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object) {
        OnModelVisibilityChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ThreadUserTextOnlyModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Same order as onVisibilityChanged: the stored callback, when set, sees the state before super.onVisibilityStateChanged runs.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object) {
        OnModelVisibilityStateChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Resets every value this class sets: the four callbacks, chatType and message become null,
     * the listener is cleared and minAutoActionTime becomes 0, and only then does super.reset run.
     * After this, the fields checked here compare like those of a model with no data set.
     */
    @Override
    public ThreadUserTextOnlyModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.chatType = null;
        this.message = null;
        super.setListener(null);
        super.setMinAutoActionTime(0L);
        super.reset();
        return this;
    }

    /**
     * This override and the next two only narrow the return type to this class, so chained calls
     * keep the concrete type.
     */
    @Override
    public ThreadUserTextOnlyModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ chatType(DirectChatActivity.ChatType chatType) {
        onMutation();
        this.chatType = chatType;
        return this;
    }

    public DirectChatActivity.ChatType chatType() {
        return this.chatType;
    }

    /**
     * The same controller goes first to super.addTo and then to addWithDebugValidation.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Runs the bound callback with the holder and position, then hands validateStateHasNotChangedSinceAdded a message saying the
     * model changed during the bind call, along with the same position.
     */
    @Override
    public void handlePostBind(ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object, int position) {
        OnModelBoundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Returns a new, empty holder on every call; no earlier holder is reused.
     */
    @Override
    protected ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder createNewHolder(android.view.ViewParent parent) {
        return new ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder();
    }

    /**
     * Order is the reverse of handlePostBind: super.unbind runs first and the unbound callback afterwards.
     */
    @Override
    public void unbind(ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object) {
        super.unbind(object);
        OnModelUnboundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    public ThreadUserTextOnlyModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Stores the value through setMinAutoActionTime, so minAutoActionTime() and toString report it
     * under that name rather than as a timestamp.
     */
    @Override
    public ThreadUserTextOnlyModel_ minAutoActionTime(long minAutoActionTime) {
        onMutation();
        super.setMinAutoActionTime(minAutoActionTime);
        return this;
    }

    public long minAutoActionTime() {
        return super.getMinAutoActionTime();
    }

    /**
     * Each id, key and layout setter forwards to the superclass method that matches it and returns
     * this; unlike the data setters, none of them calls onMutation itself.
     */
    @Override
    public ThreadUserTextOnlyModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * Returns the result of spanSizeOverride, which is this same instance typed as the builder interface.
     */

    @Override
    public ThreadUserTextOnlyModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    /**
     * Only passes validateStateHasNotChangedSinceAdded a message and the position; the holder arguments are not used.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Lists this class's fields first and then appends super.toString(), so the superclass fields
     * follow the closing brace.
     */
    @Override
    public String toString() {
        return "ThreadUserTextOnlyModel_{" +
                "chatType=" + chatType +
                ", message=" + message +
                ", listener=" + getListener() +
                ", minAutoActionTime=" + getMinAutoActionTime() +
                "}" +
                super.toString();
    }

    /**
     * These overrides route calls made through the base type to the public setters above. Those
     * setters call the superclass version with super, so there is no loop: q1 calls id, which
     * calls super.q1 and returns this class.
     */

    /**
     * Equality needs the same class family, superclass equality, the same null or non-null pattern
     * for the four callbacks, equal chatType, message and listener, and the same
     * minAutoActionTime. Two models holding different onBind lambdas are therefore still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreadUserTextOnlyModel_)) return false;
        if (!super.equals(o)) return false;
        ThreadUserTextOnlyModel_ that = (ThreadUserTextOnlyModel_) o;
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
        if (chatType != null ? !chatType.equals(that.chatType) : that.chatType != null) {
            return false;
        }
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
            return false;
        }
        if (getMinAutoActionTime() != that.getMinAutoActionTime()) {
            return false;
        }
        return true;
    }

    /**
     * Uses the usual multiplier of 31 over the same fields that equals checks, with each callback
     * adding only 1 or 0, so equal models hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
        // Folds the long into an int by XOR of its high and low halves: for 0x100000002 the shift
        // gives 1, the XOR gives 0x100000003, and the cast keeps 3.
        result = 31 * result + (int) (getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
        return result;
    }
}
