/*
 * Concrete Epoxy model for a bot text item that adds fluent setters, lifecycle listeners and value
 * equality on top of BotLinearlayoutModel. Each state setter calls onMutation before writing its field.
 * The Epoxy id, key and layout calls route through the set methods, so callers always get this
 * subclass back. During binding, unbinding and visibility changes, the stored Epoxy listeners run
 * alongside the parent's own handling. equals and hashCode cover chatType, message, listener,
 * minAutoActionTime and onClickListener by value, but the four Epoxy listeners only by whether
 * they are set.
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
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public class BotLinearlayoutModel_ extends BotLinearlayoutModel
    implements GeneratedModel<BotLinearlayoutModel.BotTextOnlyHolder>, BotLinearlayoutModelBuilder {
  /**
   * These four optional Epoxy callbacks are held only in this class; reset clears them, and equals
   * and hashCode look only at whether each is null.
   */
  private OnModelBoundListener<BotLinearlayoutModel_, BotTextOnlyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BotLinearlayoutModel_, BotTextOnlyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BotLinearlayoutModel_, BotTextOnlyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BotLinearlayoutModel_, BotTextOnlyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Returns a new BotTextOnlyHolder on every call, so no holder instance is shared between calls.
   */
  @Override
  protected BotTextOnlyHolder createNewHolder(android.view.ViewParent parent) {
    return new BotTextOnlyHolder();
  }

  @Override
  public BotLinearlayoutModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each id, key and layout setter delegates to the matching parent method and returns this,
   * narrowing the return type so a chain of calls can still reach this class's own setters.
   */
  @Override
  public BotLinearlayoutModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ id(@Nullable CharSequence key, @Nullable CharSequence ...otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ id(@Nullable Number ... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Like every state setter here, this calls onMutation before storing anything; the listener itself is
   * kept in the parent and read back through getListener.
   */
  @Override
  public BotLinearlayoutModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    this.onMutation();
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  public ChatMessageViewModel message() {
    return this.message;
  }

  @Override
  public BotLinearlayoutModel_ message(ChatMessageViewModel message) {
    this.onMutation();
    this.message = message;
    return this;
  }

  public long minAutoActionTime() {
    return super.getMinAutoActionTime();
  }

  /**
   * Despite its name, this setter writes minAutoActionTime, the value returned by
   * minAutoActionTime(), compared in equals and reset to 0 by reset.
   */
  @Override
  public BotLinearlayoutModel_ minAutoActionTime(long minAutoActionTime) {
    this.onMutation();
    super.setMinAutoActionTime(minAutoActionTime);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ onBind(
      OnModelBoundListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener) {
    this.onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public BotLinearlayoutModel_ onClickListener(OnClickListener onClickListener) {
    this.onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public BotLinearlayoutModel_ onUnbind(
      OnModelUnboundListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener) {
    this.onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotLinearlayoutModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener) {
    this.onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The visibility-changed listener, if set, receives this model, the holder and all four
   * measurements before the parent onVisibilityChanged runs, so it always sees them first.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BotTextOnlyHolder object) {
    OnModelVisibilityChangedListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotLinearlayoutModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener) {
    this.onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Same order as onVisibilityChanged: the state listener, if set, is called before the parent onVisibilityStateChanged with this model,
   * the holder and the state.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, BotTextOnlyHolder object) {
    OnModelVisibilityStateChangedListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Puts every field this class or its setters touch back to its default: the listeners, chatType,
   * message and onClickListener to null and minAutoActionTime to 0. It then calls the parent reset
   * and returns this for chaining.
   */
  @Override
  public BotLinearlayoutModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.message = null;
    super.setListener(null);
    super.setMinAutoActionTime(0);
    this.onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public BotLinearlayoutModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotLinearlayoutModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotLinearlayoutModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The bound listener, if set, is called with this model, the holder and the position first; only
   * after it returns is validateStateHasNotChangedSinceAdded called with the bind-call message and the same position.
   */
  @Override
  public void handlePostBind(BotTextOnlyHolder object, int position) {
    OnModelBoundListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, object, position);
    }
    this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * The order is the reverse of handlePostBind: the parent unbind runs first, and the unbound listener is called
   * afterwards.
   */
  @Override
  public void unbind(BotTextOnlyHolder object) {
    super.unbind(object);
    OnModelUnboundListener<BotLinearlayoutModel_, BotTextOnlyHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, object);
    }
  }

  /**
   * Does no binding work itself; it only passes the position and a message about changes between
   * adding to the controller and binding to validateStateHasNotChangedSinceAdded.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, BotTextOnlyHolder object, int position) {
    this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Hands the same controller first to the parent addTo and then to addWithDebugValidation, in that order.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * super.equals runs first, so parent state must match too. Listener fields are compared only for
   * being null or not, so two models holding different bound-listener objects still compare equal.
   * Reference fields use equals with null treated as its own value, and minAutoActionTime is
   * compared as a primitive.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BotLinearlayoutModel_)) return false;
    if (!super.equals(o)) return false;
    BotLinearlayoutModel_ that = (BotLinearlayoutModel_) o;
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
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals so equal models hash alike: each Epoxy listener adds 1 or 0, and each reference
   * field adds its hashCode or 0, with every step multiplying by 31.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (chatType != null ? chatType.hashCode() : 0);
    _result = 31 * _result + (message != null ? message.hashCode() : 0);
    _result = 31 * _result + (getListener() != null ? getListener().hashCode() : 0);
    // Folds the long into an int by xoring its high and low halves. For example, 5 gives 5, while
    // 4294967297, where both halves are 1, gives 0.
    _result = 31 * _result + (int) (getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
    _result = 31 * _result + (onClickListener != null ? onClickListener.hashCode() : 0);
    return _result;
  }

  /**
   * The Epoxy lifecycle listeners are left out, and the parent's string is appended after the
   * closing brace.
   */
  @Override
  public String toString() {
    return "BotLinearlayoutModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        ", minAutoActionTime=" + getMinAutoActionTime() +
        ", onClickListener=" + onClickListener +
        "}" + super.toString();
  }

  /**
   * The builder-facing path returns through spanSizeOverride, which calls the parent spanSizeOverride and returns this, so
   * both entry points end in the same parent call.
   */

  /**
   * Overriding q1 to call setId, which in turn calls super.q1, makes a call through the EpoxyModel
   * type return this instance. It does not recurse, because setId names the parent method
   * explicitly; r1 to y1 below follow the same pattern.
   */

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  /**
   * Stores chatType after onMutation, like the other setters. reset resets it to null, and equals and
   * hashCode compare it by value.
   */
  @Override
  public BotLinearlayoutModel_ chatType(DirectChatActivity.ChatType chatType) {
    this.onMutation();
    this.chatType = chatType;
    return this;
  }
}
