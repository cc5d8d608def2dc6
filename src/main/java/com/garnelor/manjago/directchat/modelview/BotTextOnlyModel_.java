/*
 * Extends BotTextOnlyModel with the chainable setters, lifecycle-listener hooks, and the identity
 * and equality logic Epoxy uses to diff and bind a bot text-only chat row. Every setter that
 * changes the row's data or listeners calls onMutation before writing. This lets Epoxy catch a
 * model that changes after it was added to a controller, and handlePreBind and handlePostBind
 * check for exactly that. The four optional listener fields only forward bind, unbind and
 * visibility events. chatType, message, listener and minAutoActionTime are the data that equals
 * and hashCode compare, which decides whether a row counts as changed.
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

public class BotTextOnlyModel_ extends BotTextOnlyModel implements GeneratedModel<BotTextOnlyModel.BotTextOnlyHolder>, BotTextOnlyModelBuilder {
  /**
   * Invoked from handlePostBind once the holder is bound; null means no callback.
   */
  private OnModelBoundListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Like the other listener fields, it is compared only by presence in equals and hashCode.
   */
  private OnModelVisibilityStateChangedListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotTextOnlyModel_ onBind(
      OnModelBoundListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder>  onModelBoundListener) {
    // onMutation has to run before the write so that a change to a model already added to a
    // controller is flagged rather than silently applied.
    this.onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public BotTextOnlyModel_ onUnbind(
      OnModelUnboundListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder>  onModelUnboundListener) {
    this.onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public BotTextOnlyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder>  onModelVisibilityChangedListener) {
    this.onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public BotTextOnlyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder>  onModelVisibilityStateChangedListener) {
    this.onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, BotTextOnlyModel.BotTextOnlyHolder object) {
    // The listener sees the event before the parent's own handling in super.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }


  @Override
  public void onVisibilityStateChanged(int visibilityState, BotTextOnlyModel.BotTextOnlyHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Returns every attribute to its default, with minAutoActionTime back to 0, so the same instance
   * can be reused as a fresh model.
   */
  @Override
  public BotTextOnlyModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.message = null;
    // Uses the parent's setter directly rather than setListener, so clearing the listener does not
    // call onMutation.
    setListener(null);
    setMinAutoActionTime(0L);
    super.reset();
    return this;
  }

  @Override
  public BotTextOnlyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotTextOnlyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotTextOnlyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // addWithDebugValidation records the model's state at add time, which
    // validateStateHasNotChangedSinceAdded later compares against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BotTextOnlyModel_)) return false;
    // Base-model equality must hold before any of this class's attributes are checked.
    if (!super.equals(o)) return false;
    BotTextOnlyModel_ that = (BotTextOnlyModel_) o;
    // Lifecycle listeners count only by presence, so swapping one lambda for another is not seen
    // as a change and does not force a rebind.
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
    // Unlike the lifecycle listeners, the chat listener is compared with equals. A new listener
    // instance that lacks its own equals therefore makes two otherwise equal models differ.
    if ((getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null)) {
      return false;
    }
    if ((getMinAutoActionTime() != that.getMinAutoActionTime())) {
      return false;
    }
    return true;
  }

  @Override
  public void unbind(BotTextOnlyModel.BotTextOnlyHolder object) {
    // The unbound listener runs only after the parent has finished unbinding the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals by adding 1 or 0 for each listener's presence, so models that are equal
    // always hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    // Folds the 64-bit value into an int by XORing its high and low halves. For example,
    // 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, which casts to 0.
    result = 31 * result + (int) (getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
    return result;
  }

  @Override
  public BotTextOnlyModel_ chatType(DirectChatActivity.ChatType chatType) {
    this.onMutation();
    this.chatType = chatType;
    return this;
  }

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
  protected BotTextOnlyModel.BotTextOnlyHolder createNewHolder(android.view.ViewParent parent) {
    // Each new view gets its own empty holder, which the parent fills when it binds.
    return new BotTextOnlyModel.BotTextOnlyHolder();
  }

  @Override
  public void handlePostBind(final BotTextOnlyModel.BotTextOnlyHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The position passed along is the one Epoxy supplies for this bind.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    // Runs after the bound listener, so a listener that changes the model during bind fails this
    // check.
    this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final BotTextOnlyModel.BotTextOnlyHolder object, int position) {
    // Catches changes made after addTo and before binding.
    this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotTextOnlyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotTextOnlyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BotTextOnlyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotTextOnlyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Routes the base id call through setId. There is no loop, because setId calls super.id rather
   * than this.id.
   */

  @Override
  public BotTextOnlyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotTextOnlyModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... extraKeys) {
    super.id(key, extraKeys);
    return this;
  }

  @Override
  public BotTextOnlyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotTextOnlyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BotTextOnlyModel_ listener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener) {
    this.onMutation();
    // The listener lives in the parent and is read back through getListener, which equals,
    // hashCode and toString all use.
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return this.getListener();
  }

  @Override
  public BotTextOnlyModel_ message(
      ChatMessageViewModel message) {
    this.onMutation();
    this.message = message;
    return this;
  }

  public ChatMessageViewModel message() {
    return this.message;
  }

  @Override
  public BotTextOnlyModel_ minAutoActionTime(long minAutoActionTime) {
    this.onMutation();
    super.setMinAutoActionTime(minAutoActionTime);
    return this;
  }

  public long minAutoActionTime() {
    return this.getMinAutoActionTime();
  }

  @Override
  public String toString() {
    // Appends the parent's string after this model's four data attributes.
    return "BotTextOnlyModel_{"
        + "chatType=" + chatType
        + ", " + "message=" + message
        + ", " + "listener=" + getListener()
        + ", " + "minAutoActionTime=" + getMinAutoActionTime()
        + "}" + super.toString();
  }
}
