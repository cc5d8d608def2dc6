/*
 * Extends BotDatePickerModel with the setters, bind and visibility hooks, and identity methods
 * Epoxy uses for this row, holding a chat type, a message and a ChatModelListener. Each setter
 * calls onMutation() before writing its field, so Epoxy can reject a change made after the model
 * was added to a controller. addTo records the state that handlePreBind and handlePostBind later
 * check against. Bind, unbind and visibility callbacks from Epoxy pass through here to optional
 * listeners, before or after the base class runs. equals and hashCode drive Epoxy's diffing and
 * count listeners only by whether they are set.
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

public class BotDatePickerModel_ extends BotDatePickerModel implements GeneratedModel<BotDatePickerModel.BotDatePickerHolder>, BotDatePickerModelBuilder {
  /**
   * Optional callbacks set through the with... and set... methods; reset() clears all four, and
   * equals and hashCode compare them only by whether they are set.
   */
  private OnModelBoundListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotDatePickerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onVisibilityChanged) {
    // Runs before the field write so that a change made after the model was added to a controller
    // can be caught by Epoxy's mutation check instead of silently altering a row already on
    // screen.
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BotDatePickerModel.BotDatePickerHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The listener gets the visibility values before the base class handles them.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotDatePickerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BotDatePickerModel.BotDatePickerHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  @SuppressWarnings({ "unchecked", "unused" })
  public void handlePreBind(final EpoxyViewHolder holder, final BotDatePickerModel.BotDatePickerHolder object,
      final int position) {
    // Fails if the model's hash code no longer matches the one recorded in addTo, which means a
    // setter ran between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final BotDatePickerModel.BotDatePickerHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the bound listener so that a listener that changes this model during binding is
    // also caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(BotDatePickerModel.BotDatePickerHolder object) {
    // The base unbind runs first, so the unbound listener is called only after the base class's
    // unbind work is done.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BotDatePickerModel_ reset() {
    // Clears every listener and field before super.reset(), so a reused instance keeps nothing
    // from its last setup; the superclass listener is cleared through setListener(null).
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.message = null;
    super.setListener(null);
    super.reset();
    return this;
  }

  /**
   * hide, show(), show and spanSizeOverride only call the superclass and return this as
   * BotDatePickerModel_, so chained builder calls keep the concrete type.
   */
  @Override
  public BotDatePickerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotDatePickerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotDatePickerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotDatePickerModel_ onBind(
      OnModelBoundListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public BotDatePickerModel_ onUnbind(
      OnModelUnboundListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public BotDatePickerModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public DirectChatActivity.ChatType chatType() {
    return chatType;
  }

  @Override
  public BotDatePickerModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  public ChatMessageViewModel message() {
    return message;
  }

  @Override
  public BotDatePickerModel_ message(ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  /**
   * Reads the listener held by the superclass; setListener writes it through setListener3, and
   * equals, hashCode and toString read it through getListener().
   */
  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Override
  public BotDatePickerModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation follows super.addTo and records the state that handlePreBind and
    // handlePostBind later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BotDatePickerModel_)) return false;
    if (!super.equals(o)) return false;
    BotDatePickerModel_ that = (BotDatePickerModel_) o;
    // Listeners count only by whether they are set. Two models with different listener instances
    // but the same chat type, message and ChatModelListener compare equal, so diffing does not
    // rebind a row just because a new lambda was passed.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, with each listener adding 1 or 0. With only the bound listener set and
    // super.hashCode() = h, this step gives 31*h + 1, and each later null listener multiplies by
    // 31 and adds 0.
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
    // Listeners are left out; only chat type, message and ChatModelListener are printed, followed
    // by the base class's string.
    return "BotDatePickerModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  @Override
  protected BotDatePickerModel.BotDatePickerHolder createNewHolder(android.view.ViewParent parent) {
    // Returns a new BotDatePickerHolder on every call, never a shared one.
    return new BotDatePickerModel.BotDatePickerHolder();
  }

  @Override
  public BotDatePickerModel_ id(long id) {
    // Calls super.id, not this.id, because id(long) below forwards to withId; calling this.id here
    // would recurse without end.
    super.id(id);
    return this;
  }

  /**
   * Each id and layout override forwards to its with... twin, so EpoxyModel callers and builder
   * callers reach the same superclass call.
   */

  @Override
  public BotDatePickerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotDatePickerModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotDatePickerModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotDatePickerModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotDatePickerModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotDatePickerModel_ layout(@LayoutRes int layoutRes) {
    // Same pattern as withId: super.layout avoids recursing through layout(int) below.
    super.layout(layoutRes);
    return this;
  }
}
