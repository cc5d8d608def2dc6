/*
 * Wraps the bot date-time picker row model with Epoxy's chaining setters, lifecycle listener hooks
 * and state checks. Each setter calls onMutation before writing a field and returns this, so calls
 * can be chained while a controller builds its list. addTo records the model's state, and the
 * pre-bind and post-bind hooks compare against it to catch changes made after adding. equals and
 * hashCode cover chatType, message and the chat listener, but for each lifecycle listener only
 * whether it is set, so Epoxy diffing decides rebinds from those values.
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

public class BotDateTimePickerModel_ extends BotDateTimePickerModel
    implements GeneratedModel<BotDateTimePickerModel.BotDateTimePickerHolder>, BotDateTimePickerModelBuilder {
  /**
   * Called from handlePostBind after each bind, together with the bound position; null means no
   * callback.
   */
  private OnModelBoundListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotDateTimePickerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelVisibilityChangedListener) {
    // Calling onMutation before the write lets Epoxy detect a listener change made after this
    // model was already added to a controller.
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final BotDateTimePickerHolder object) {
    // The caller's listener runs before the superclass handler, and both receive the same visible
    // percentages and pixel sizes.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotDateTimePickerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final BotDateTimePickerHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Order matters: super.addTo adds the model first, then addWithDebugValidation records its
    // state for the later checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(BotDateTimePickerHolder object) {
    // Unlike the visibility hooks, the superclass runs first here and the unbound listener is told
    // afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
  @Override
  public BotDateTimePickerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotDateTimePickerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotDateTimePickerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ spanSizeOverride(
      @Nullable SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ reset() {
    // Clears every field this class sets back to null so the instance can be filled again;
    // super.reset runs last, after these are cleared.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    chatType = null;
    message = null;
    // The chat listener is held by the superclass, so it is cleared through its setter rather than
    // through a field here.
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public void handlePostBind(final BotDateTimePickerHolder object, int position) {
    // The bound listener runs before the check, so a listener that changes this model makes the
    // check below fail with the bind-call message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BotDateTimePickerHolder object, final int position) {
    // Fails if any setter changed the model after addTo recorded its state and before this bind.
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotDateTimePickerModel_ chatType(
      com.garnelor.manjago.directchat.DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  /**
   * Getters with the 6 suffix only read the field back and do not call onMutation.
   */
  public com.garnelor.manjago.directchat.DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
  public BotDateTimePickerModel_ message(
      com.garnelor.manjago.directchat.model.ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  public com.garnelor.manjago.directchat.model.ChatMessageViewModel message() {
    return this.message;
  }

  @Override
  public BotDateTimePickerModel_ listener(
      @org.jetbrains.annotations.Nullable com.garnelor.manjago.directchat.modelview.base.ChatModelListener listener) {
    onMutation();
    // Stored through the superclass setter; withListener(null) clears it, the same way reset does.
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public com.garnelor.manjago.directchat.modelview.base.ChatModelListener listener() {
    return super.getListener();
  }

  @Override
  public BotDateTimePickerModel_ onBind(
      OnModelBoundListener<BotDateTimePickerModel_, BotDateTimePickerHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotDateTimePickerModel_ onUnbind(
      OnModelUnboundListener<BotDateTimePickerModel_, BotDateTimePickerHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  protected BotDateTimePickerHolder createNewHolder(android.view.ViewParent parent) {
    return new BotDateTimePickerHolder();
  }

  @Override
  public BotDateTimePickerModel_ id(long id) {
    // withId calls super.id rather than id, because id here forwards to withId and calling it
    // would recurse without end; the other withId and withLayout overloads follow the same rule.
    super.id(id);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotDateTimePickerModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BotDateTimePickerModel_)) return false;
    if (!super.equals(o)) return false;
    BotDateTimePickerModel_ that = (BotDateTimePickerModel_) o;
    // Lifecycle listeners compare only by presence, so swapping one non-null listener for another
    // leaves two models equal and causes no rebind.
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
    // The chat listener, unlike the four lifecycle listeners, is compared with its own equals.
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence flag adds 1 or 0: with super.hashCode h and only the bound listener set,
    // result is 31*h+1 after this step, and it is then multiplied by 31 at each later step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only chatType, message and the chat listener, leaving out the four lifecycle
    // listeners, and appends the superclass text after the closing brace.
    return "BotDateTimePickerModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        "}" + super.toString();
  }
}
