/*
 * Adds chainable setters, lifecycle and visibility listener hooks, and value equality to the bot
 * text-with-action chat row. It works on its chatType and message fields and on the listener and
 * minAutoActionTime that the parent class holds. Every setter calls onMutation first, so Epoxy can
 * reject changes made after the model was handed to a controller. addTo records the model's state,
 * handlePreBind and handlePostBind check that state did not change before or during binding, and
 * equals/hashCode let Epoxy's diffing decide whether a row must be rebound.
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

public class BotTextWithActionModel_ extends BotTextWithActionModel
    implements GeneratedModel<BotTextWithActionModel.BotTextWithActionHolder>, BotTextWithActionModelBuilder {
  /**
   * Optional callbacks that fire after bind, after unbind and on visibility events; they are
   * compared only by presence in equals and hashCode.
   */
  private OnModelBoundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotTextWithActionModel_ onBind(
      OnModelBoundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener) {
    // Called before the field changes so a model already added to a controller is caught before
    // its state is altered.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotTextWithActionModel_ onUnbind(
      OnModelUnboundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotTextWithActionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The caller's listener runs before the parent's own visibility handling, so it sees the event
   * first.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      final BotTextWithActionModel.BotTextWithActionHolder object) {
    OnModelVisibilityChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> l = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (l != null) {
      l.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotTextWithActionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final BotTextWithActionModel.BotTextWithActionHolder object) {
    OnModelVisibilityStateChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> l = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (l != null) {
      l.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Clears the listener hooks and the row's data so the instance can be configured again from
   * scratch. The listener and minAutoActionTime live in the parent and are cleared through its
   * update methods, with 0 as the time's starting value.
   */
  @Override
  public BotTextWithActionModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.message = null;
    super.setListener(null);
    super.setMinAutoActionTime(0L);
    // The parent reset runs last, after this class's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public BotTextWithActionModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotTextWithActionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotTextWithActionModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Besides adding the model, this records its current state so the later bind checks can detect
   * mutation.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Drives Epoxy's diffing: two models that compare equal are treated as unchanged and the row is
   * not rebound.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BotTextWithActionModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BotTextWithActionModel_ that = (BotTextWithActionModel_) o;
    // Listeners count only by whether they are set, so replacing one callback with another does
    // not by itself make the row look changed.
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
    if (this.chatType != null ? !this.chatType.equals(that.chatType) : that.chatType != null) {
      return false;
    }
    if (this.message != null ? !this.message.equals(that.message) : that.message != null) {
      return false;
    }
    // The ChatModelListener, unlike the hook listeners, is compared with its own equals, so a new
    // listener instance that is not equal forces a rebind.
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    if (getMinAutoActionTime() != that.getMinAutoActionTime()) {
      return false;
    }
    return true;
  }

  @Override
  public void unbind(BotTextWithActionModel.BotTextWithActionHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  /**
   * Folds in the same values as equals, in the same way, so equal models always get equal hashes.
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
    // Folds the long into an int by XORing its high and low 32 bits; 5000 stays 5000, while 2^32 +
    // 5 becomes 1 ^ 5 = 4.
    result = 31 * result + (int) (getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
    return result;
  }

  @Override
  public BotTextWithActionModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  /**
   * Each bound row gets a fresh BotTextWithActionHolder.
   */
  @Override
  protected BotTextWithActionHolder createNewHolder(android.view.ViewParent parent) {
    return new BotTextWithActionHolder();
  }

  /**
   * Builder-facing form of spanSizeOverride, returning the builder type so chains stay on the
   * builder interface.
   */

  /**
   * The bound listener runs after the parent bind has filled the holder, then the state check
   * confirms neither bind nor the listener changed the model.
   */
  @Override
  public void handlePostBind(final BotTextWithActionModel.BotTextWithActionHolder object, int position) {
    OnModelBoundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> l = onModelBoundListener_epoxyGeneratedModel;
    if (l != null) {
      l.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Runs before binding and fails if the model was changed after addTo recorded its state.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BotTextWithActionModel.BotTextWithActionHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotTextWithActionModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotTextWithActionModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BotTextWithActionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotTextWithActionModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * The EpoxyModel id overloads forward to the matching set methods, so either spelling stores the
   * same id and returns this model.
   */

  @Override
  public BotTextWithActionModel_ id(
      @Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotTextWithActionModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotTextWithActionModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotTextWithActionModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Lists this class's fields first, then appends the parent's text.
   */
  @Override
  public String toString() {
    return "BotTextWithActionModel_{"
        + "chatType=" + chatType
        + ", message=" + message
        + ", listener=" + getListener()
        + ", minAutoActionTime=" + getMinAutoActionTime()
        + "}"
        + super.toString();
  }

  /**
   * Stored through the parent's updateListener rather than a field on this class.
   */
  @Override
  public BotTextWithActionModel_ listener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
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
  public BotTextWithActionModel_ message(ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  /**
   * Reads the value stored in the parent, which reset sets back to 0.
   */
  public long minAutoActionTime() {
    return super.getMinAutoActionTime();
  }

  @Override
  public BotTextWithActionModel_ minAutoActionTime(long minAutoActionTime) {
    onMutation();
    super.setMinAutoActionTime(minAutoActionTime);
    return this;
  }
}
