/*
 * Epoxy model class that carries a chat message, its chat type, a ChatModelListener and a time
 * value, and lets callers set each through chained setters that return this same instance. Each
 * data and callback setter calls A1 before it writes its field. Optional bound, unbound and
 * visibility callbacks are stored here and run around the matching superclass calls. F1 puts all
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
     * Optional callbacks that stay null until set; each runs only when non-null, F1 sets all four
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
     * Calls A1 before the write, as every data and callback setter here does, then returns this so
     * calls can be chained.
     */
    @Override
    public ThreadUserTextOnlyModel_ message(ChatMessageViewModel message) {
        A1();
        this.message = message;
        return this;
    }

    /**
     * Passing null removes the callback, because T skips the call when this field is null.
     */
    @Override
    public ThreadUserTextOnlyModel_ onBind(OnModelBoundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        A1();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ onUnbind(OnModelUnboundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        A1();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ onVisibilityChanged(OnModelVisibilityChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        A1();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The stored callback, if any, runs before the superclass handling; it gets the holder as its
     * second argument, although the holder is this method's last parameter.
     */
    @Override
    public void D1(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object) {
        OnModelVisibilityChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.a(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.D1(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ThreadUserTextOnlyModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener) {
        A1();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Same order as D1: the stored callback, when set, sees the state before super.E1 runs.
     */
    @Override
    public void E1(int visibilityState, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object) {
        OnModelVisibilityStateChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.a(this, object, visibilityState);
        }
        super.E1(visibilityState, object);
    }

    /**
     * Resets every value this class sets: the four callbacks, chatType and message become null,
     * the listener is cleared and minAutoActionTime becomes 0, and only then does super.F1 run.
     * After this, the fields checked here compare like those of a model with no data set.
     */
    @Override
    public ThreadUserTextOnlyModel_ F1() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.chatType = null;
        this.message = null;
        super.setListener(null);
        super.setMinAutoActionTime(0L);
        super.F1();
        return this;
    }

    /**
     * This override and the next two only narrow the return type to this class, so chained calls
     * keep the concrete type.
     */
    @Override
    public ThreadUserTextOnlyModel_ H1() {
        super.H1();
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ I1(boolean show) {
        super.I1(show);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ K1(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
        super.K1(spanSizeCallback);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ chatType(DirectChatActivity.ChatType chatType) {
        A1();
        this.chatType = chatType;
        return this;
    }

    public DirectChatActivity.ChatType chatType() {
        return this.chatType;
    }

    /**
     * The same controller goes first to super.c1 and then to d1.
     */
    @Override
    public void c1(EpoxyController controller) {
        super.c1(controller);
        d1(controller);
    }

    /**
     * Runs the bound callback with the holder and position, then hands M1 a message saying the
     * model changed during the bind call, along with the same position.
     */
    @Override
    public void T(ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object, int position) {
        OnModelBoundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.a(this, object, position);
        }
        M1("The model was changed during the bind call.", position);
    }

    /**
     * Returns a new, empty holder on every call; no earlier holder is reused.
     */
    @Override
    protected ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder Q1() {
        return new ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder();
    }

    /**
     * Order is the reverse of T: super.L1 runs first and the unbound callback afterwards.
     */
    @Override
    public void L1(ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object) {
        super.L1(object);
        OnModelUnboundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.a(this, object);
        }
    }

    @Override
    public ThreadUserTextOnlyModel_ o1() {
        super.o1();
        return this;
    }

    /**
     * Stores the value through setMinAutoActionTime, so minAutoActionTime() and toString report it
     * under that name rather than as a timestamp.
     */
    @Override
    public ThreadUserTextOnlyModel_ timestamp(long minAutoActionTime) {
        A1();
        super.setMinAutoActionTime(minAutoActionTime);
        return this;
    }

    public long minAutoActionTime() {
        return super.getMinAutoActionTime();
    }

    /**
     * Each id, key and layout setter forwards to the superclass method that matches it and returns
     * this; unlike the data setters, none of them calls A1 itself.
     */
    @Override
    public ThreadUserTextOnlyModel_ id(long id) {
        super.q1(id);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ id(long id1, long id2) {
        super.r1(id1, id2);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ key(@Nullable CharSequence key) {
        super.s1(key);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ keyAndId(@Nullable CharSequence key, long id) {
        super.t1(key, id);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ keys(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.u1(key, otherKeys);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ ids(@Nullable Number... ids) {
        super.v1(ids);
        return this;
    }

    @Override
    public ThreadUserTextOnlyModel_ layout(@LayoutRes int layoutRes) {
        super.y1(layoutRes);
        return this;
    }

    /**
     * Returns the result of K1, which is this same instance typed as the builder interface.
     */
    @Override
    public ThreadUserTextOnlyModelBuilder spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
        return K1(spanSizeCallback);
    }

    @Override
    public ThreadUserTextOnlyModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
        A1();
        super.setListener(listener);
        return this;
    }

    /**
     * Only passes M1 a message and the position; the holder arguments are not used.
     */
    @Override
    public void m0(EpoxyViewHolder holder, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder object, int position) {
        M1("The model was changed between being added to the controller and being bound.", position);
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
    @Override
    public  EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> q1(long id) {
        return id(id);
    }

    @Override
    public EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> r1(long id1, long id2) {
        return id(id1, id2);
    }

    @Override
    public EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> s1(@Nullable CharSequence key) {
        return key(key);
    }

    @Override
    public EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> t1(@Nullable CharSequence key, long id) {
        return keyAndId(key, id);
    }

    @Override
    public EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> u1(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
        return keys(key, otherKeys);
    }

    @Override
    public EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> v1(@Nullable Number[] ids) {
        return ids(ids);
    }

    @Override
    public EpoxyModel<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> y1(@LayoutRes int layoutRes) {
        return layout(layoutRes);
    }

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
