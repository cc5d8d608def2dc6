/*
 * Describes one bot web chat row for an Epoxy list: it holds the message, chat type, chat listener
 * and minimum auto-action time that the base model renders, plus four optional lifecycle
 * callbacks. Every setter calls onMutation before writing and returns this, so calls can be
 * chained and the base model can notice a change made after the model was added to a controller.
 * addTo records the model's state. handlePreBind and handlePostBind then check that state during
 * binding, and the visibility and unbind hooks forward events to the registered callbacks. equals
 * and hashCode cover the same fields, so the list can tell when this row needs rebinding.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;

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

import org.jetbrains.annotations.Nullable;

public class BotWebModel_ extends BotWebModel
        implements GeneratedModel<BotWebModel.BotWebHolder>, BotWebModelBuilder {
    /**
     * Called from handlePostBind after the view is bound; equality only checks whether it is set,
     * never which instance it is.
     */
    private OnModelBoundListener<BotWebModel_, BotWebModel.BotWebHolder> onModelBoundListener_epoxyGeneratedModel;

    /**
     * Called from unbind after the base model has released the holder.
     */
    private OnModelUnboundListener<BotWebModel_, BotWebModel.BotWebHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<BotWebModel_, BotWebModel.BotWebHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<BotWebModel_, BotWebModel.BotWebHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Returns the concrete type so chained calls keep access to this model's own setters.
     */
    @Override
    public BotWebModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * Mutation is reported before the base field changes, so a controller that already holds this
     * model can detect the late change.
     */
    @Override
    public BotWebModel_ listener(@Nullable ChatModelListener listener) {
        this.onMutation();
        super.setListener(listener);
        return this;
    }

    @Nullable
    public ChatModelListener listener() {
        return super.getListener();
    }

    public com.garnelor.manjago.directchat.model.ChatMessageViewModel message() {
        return message;
    }

    @Override
    public BotWebModel_ message(com.garnelor.manjago.directchat.model.ChatMessageViewModel message) {
        this.onMutation();
        this.message = message;
        return this;
    }

    /**
     * Reads through the base getter because the value is kept in the parent class, not in a field
     * here.
     */
    public long minAutoActionTime() {
        return super.getMinAutoActionTime();
    }

    @Override
    public BotWebModel_ minAutoActionTime(long minAutoActionTime) {
        this.onMutation();
        super.setMinAutoActionTime(minAutoActionTime);
        return this;
    }

    @Override
    public BotWebModel_ onBind(
            OnModelBoundListener<BotWebModel_, BotWebModel.BotWebHolder> listener) {
        this.onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public BotWebModel_ onUnbind(
            OnModelUnboundListener<BotWebModel_, BotWebModel.BotWebHolder> listener) {
        this.onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public BotWebModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<BotWebModel_, BotWebModel.BotWebHolder> listener) {
        this.onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The registered callback sees the event before the base model's own handling runs. With no
     * callback set, only the base handling runs.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
            int visibleWidth, BotWebHolder object) {
        OnModelVisibilityChangedListener<BotWebModel_, BotWebModel.BotWebHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public BotWebModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<BotWebModel_, BotWebModel.BotWebHolder> listener) {
        this.onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * As with size visibility, the optional callback runs first and the base model's handling runs
     * second.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, BotWebHolder object) {
        OnModelVisibilityStateChangedListener<BotWebModel_, BotWebModel.BotWebHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Returns every field to its default, with listeners and nullable values set to null and
     * minAutoActionTime set to 0, so the instance can be reused as if new. The base reset runs
     * last to clear ids and shown state.
     */
    @Override
    public BotWebModel_ reset() {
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

    @Override
    public BotWebModel_ show() {
        super.show();
        return this;
    }

    @Override
    public BotWebModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public BotWebModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    /**
     * The base add must run first so the model belongs to the controller before
     * addWithDebugValidation takes the snapshot that later bind-time checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Callback fields count only as present or absent, because lambdas rarely compare equal and
     * would force a rebind on every rebuild. chatType, message and the chat listener are compared
     * by value, and minAutoActionTime is compared exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BotWebModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BotWebModel_ that = (BotWebModel_) o;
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
        if ((getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null)) {
            return false;
        }
        return getMinAutoActionTime() == that.getMinAutoActionTime();
    }

    /**
     * Follows equals field for field, with each callback adding 1 or 0, so equal models always
     * hash alike.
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
        // Folds the 64-bit time into an int by XORing its upper half into its lower half. For
        // 5000, the upper 32 bits are zero, so the term adds exactly 5000.
        result = 31 * result + (int)(getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
        return result;
    }

    /**
     * The builder-facing name simply routes to spanSizeOverride, so both paths set the same
     * callback.
     */

    /**
     * The base model releases the holder before the unbound callback fires, so the callback sees a
     * holder that is already unbound.
     */
    @Override
    public void unbind(BotWebHolder object) {
        super.unbind(object);
        OnModelUnboundListener<BotWebModel_, BotWebModel.BotWebHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    public DirectChatActivity.ChatType chatType() {
        return chatType;
    }

    @Override
    public BotWebModel_ chatType(DirectChatActivity.ChatType chatType) {
        this.onMutation();
        this.chatType = chatType;
        return this;
    }

    /**
     * Each id overload routes to its typed set* counterpart, so the id, key and key-plus-id forms
     * all update the same identity state.
     */

    @Override
    protected BotWebHolder createNewHolder(android.view.ViewParent parent) {
        return new BotWebHolder();
    }

    /**
     * The bound callback runs after binding. The check that follows fails if that callback or the
     * bind itself changed the model.
     */
    @Override
    public void handlePostBind(BotWebHolder object, int position) {
        OnModelBoundListener<BotWebModel_, BotWebModel.BotWebHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before binding and fails if a setter was called between addTo and this bind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, BotWebHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public BotWebModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Lists only the content fields; callbacks are left out, and the base description is appended
     * at the end.
     */
    @Override
    public String toString() {
        return "BotWebModel_{" +
                "chatType=" + chatType +
                ", message=" + message +
                ", listener=" + getListener() +
                ", minAutoActionTime=" + getMinAutoActionTime() +
                "}" + super.toString();
    }

    @Override
    public BotWebModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BotWebModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public BotWebModel_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public BotWebModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * The varargs form lets a key plus any number of extra keys combine into one stable id.
     */
    @Override
    public BotWebModel_ id(@androidx.annotation.Nullable CharSequence key,
                                @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public BotWebModel_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }
}
