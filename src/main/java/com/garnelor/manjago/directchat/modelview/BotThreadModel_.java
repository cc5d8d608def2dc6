/*
 * Extends BotThreadModel with chainable setters for the chat type, message, listener and minimum
 * auto-action time, plus optional bound, unbound and visibility callbacks. Each property setter
 * calls onMutation() before writing its value and returns this, so one instance can be configured in a
 * single chained expression. handlePostBind, unbind, onVisibilityChanged and onVisibilityStateChanged read the callback fields: each fires its listener if
 * one is set and otherwise carries on with the parent's behaviour. equals and hashCode cover the
 * same set of properties, comparing callbacks only by whether they are present, and reset clears all
 * of them back to their defaults.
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

public class BotThreadModel_ extends BotThreadModel implements GeneratedModel<BotThreadModel.BotThreadHolder>, BotThreadModelBuilder {
  /**
   * Each callback slot stays null until its setter runs, and every hook that reads one skips the
   * call when it is null.
   */
  private OnModelBoundListener<BotThreadModel_, BotThreadModel.BotThreadHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BotThreadModel_, BotThreadModel.BotThreadHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BotThreadModel_, BotThreadModel.BotThreadHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BotThreadModel_, BotThreadModel.BotThreadHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotThreadModel_ onBind(
      OnModelBoundListener<BotThreadModel_, BotThreadHolder> listener) {
    // onMutation() is called before the field is written, in the same order as in every other property
    // setter of this class.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotThreadModel_ onUnbind(
      OnModelUnboundListener<BotThreadModel_, BotThreadHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotThreadModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotThreadModel_, BotThreadHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, BotThreadHolder object) {
    // The registered callback is told about the change before super.onVisibilityChanged runs, and the four measures
    // and the holder are passed through unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotThreadModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotThreadModel_, BotThreadHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onVisibilityStateChanged(int visibilityState, BotThreadHolder object) {
    // The callback runs first and the parent second, as in onVisibilityChanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BotThreadModel_ reset() {
    // Resets every value that equals and hashCode read: the four callbacks, chatType and message
    // go to null, the listener is cleared through super.setListener(null), and minAutoActionTime
    // goes to 0. Only then does super.reset() continue the reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.message = null;
    super.setListener(null);
    super.setMinAutoActionTime(0L);
    super.reset();
    return this;
  }

  @Override
  public BotThreadModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotThreadModel_ show(boolean hidden) {
    super.show(hidden);
    return this;
  }

  @Override
  public BotThreadModel_ spanSizeOverride(
      @Nullable
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The controller goes to super.addTo first and to addWithDebugValidation afterwards.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BotThreadModel_)) return false;
    if (!super.equals(o)) return false;
    BotThreadModel_ that = (BotThreadModel_) o;
    // Callbacks count only by presence. Two models that each hold a different non-null bound
    // listener still compare equal, while a model with a listener and one without do not.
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
    // These are null-safe comparisons. Two null chatType values match, a null against a non-null
    // does not, and otherwise ChatType.equals decides; message and the listener follow the same
    // pattern.
    if (chatType != null ? !chatType.equals(that.chatType) : that.chatType != null) {
      return false;
    }
    if (message != null ? !message.equals(that.message) : that.message != null) {
      return false;
    }
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    return getMinAutoActionTime() == that.getMinAutoActionTime();
  }

  @Override
  public void unbind(BotThreadHolder holder) {
    // Here the parent runs first and the unbound callback is notified afterwards, which is the
    // reverse of the order used in onVisibilityChanged and onVisibilityStateChanged.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each callback adds 1 or 0 depending on whether it is present, matching how equals treats
    // them, so models that are equal always get the same hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    // Folds the long into an int by XOR-ing its high and low 32 bits. For example, 5000 stays
    // 5000, while 4294967297 (high half 1, low half 1) becomes 0.
    result = 31 * result + (int) (getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
    return result;
  }

  @Override
  public BotThreadModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
  protected BotThreadHolder createNewHolder(android.view.ViewParent parent) {
    // Returns a new holder on every call; nothing is cached here.
    return new BotThreadHolder();
  }

  @Override
  public BotThreadModel_ message(ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  public ChatMessageViewModel message() {
    return this.message;
  }

  @Override
  public BotThreadModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
    // The listener is stored in the parent, so it is written and read through setListener and
    // getListener rather than through a field of this class.
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Override
  public BotThreadModel_ minAutoActionTime(long minAutoActionTime) {
    onMutation();
    // No range check is made here, so any long, including a negative one, is passed to the parent
    // as given.
    super.setMinAutoActionTime(minAutoActionTime);
    return this;
  }

  public long minAutoActionTime() {
    return super.getMinAutoActionTime();
  }

  @Override
  public void handlePostBind(final BotThreadHolder holder, int position) {
    // The bound callback receives the holder and adapter position first. validateStateHasNotChangedSinceAdded is then called with
    // the same position and a message about the model changing during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BotThreadHolder object, final int position) {
    // Nothing is bound here; validateStateHasNotChangedSinceAdded only receives the position together with its message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotThreadModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotThreadModel_ id(long id) {
    // This calls super.q1, not this.q1, because q1 below is overridden to call id(long), so
    // calling it here would recurse forever. The other id overloads and layout use the same split
    // between the public method and the parent call.
    super.id(id);
    return this;
  }

  @Override
  public BotThreadModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotThreadModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotThreadModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotThreadModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotThreadModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotThreadModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public String toString() {
    // Lists this class's four properties and then appends the parent's own text, for example
    // BotThreadModel_{chatType=..., message=..., listener=..., minAutoActionTime=0} followed by
    // super.toString().
    return "BotThreadModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        ", minAutoActionTime=" + getMinAutoActionTime() +
        "}" + super.toString();
  }

}
