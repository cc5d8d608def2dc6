/*
 * Extends the bot time-picker row for the Epoxy list library with chaining setters for chat type,
 * message and listener, plus optional bound, unbound and visibility callbacks. Every setter calls
 * onMutation() before writing, and the pre-bind and post-bind hooks check that the model has not
 * changed since it was added to a controller. equals and hashCode compare the data fields by value
 * but the four callbacks only by whether each is set. So replacing one non-null callback with
 * another does not make the model differ. reset returns all of this state to null.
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

public class BotTimePickerModel_ extends BotTimePickerModel implements GeneratedModel<BotTimePickerModel.BotTimePickerHolder>, BotTimePickerModelBuilder {
  /**
   * Each callback is optional and null means none. equals and hashCode look only at whether a
   * callback is null, never at which object it is.
   */
  private OnModelBoundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotTimePickerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> onModelVisibilityChangedListener) {
    // onMutation() comes before the write so the base class can detect a change made after the
    // model was added to a controller.
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BotTimePickerHolder holder) {
    // The listener is read into a local and called before the base implementation; when it is
    // null, only super runs.
    OnModelVisibilityChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public BotTimePickerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BotTimePickerHolder holder) {
    // Same order as onVisibilityChanged: the user listener first, then super.
    OnModelVisibilityStateChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public BotTimePickerModel_ reset() {
    // Clears every field this class adds, including the listener the parent holds (through
    // setListener(null)), before the base reset. Unlike the setters, it never calls onMutation().
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    chatType = null;
    message = null;
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public BotTimePickerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotTimePickerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotTimePickerModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The extra debug-validation step pairs with the validateStateHasNotChangedSinceAdded checks
    // in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BotTimePickerModel_)) {
      return false;
    }
    // Base-class state is compared first, and a mismatch there ends the check.
    if (!super.equals(o)) {
      return false;
    }
    BotTimePickerModel_ that = (BotTimePickerModel_) o;
    // Presence-only comparison: two models with different non-null bound listeners still count as
    // equal. For example, a fresh lambda passed on every build does not make the model differ.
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
    // Data fields use value equality, and null equals only null.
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
  public void unbind(BotTimePickerHolder holder) {
    // super.unbind runs before the unbound listener, which is the reverse of the visibility hooks,
    // where the listener goes first.
    super.unbind(holder);
    OnModelUnboundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, holder);
    }
  }

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, so equal models get equal hashes. Each callback adds 1 if set and 0 if not;
    // with base hash h and only a bound listener set, the first step gives 31*h+1.
    int result = super.hashCode();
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
  public BotTimePickerModel_ chatType(DirectChatActivity.ChatType chatType) {
    // Same pattern as the other setters: flag the mutation, store the value, and return this for
    // chaining.
    onMutation();
    this.chatType = chatType;
    return this;
  }

  @Override
  protected BotTimePickerHolder createNewHolder(android.view.ViewParent parent) {
    return new BotTimePickerHolder();
  }

  @Override
  public void handlePostBind(final BotTimePickerHolder holder, int position) {
    // The bound listener gets the adapter position. Validation runs after it, so a listener that
    // edits the model during bind is caught with the "changed during the bind call" message.
    OnModelBoundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> boundListener = onModelBoundListener_epoxyGeneratedModel;
    if (boundListener != null)  {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder boundObject,
      final BotTimePickerHolder holder, final int position) {
    // Runs before any view binding and catches edits made between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotTimePickerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotTimePickerModel_ id(long id) {
    // Each set* id method writes through the matching super.id overload and returns the generated
    // type. The id overrides below call back into these methods, so both entry points give the
    // same result.
    super.id(id);
    return this;
  }

  @Override
  public BotTimePickerModel_ id(long firstId, long secondId) {
    super.id(firstId, secondId);
    return this;
  }

  @Override
  public BotTimePickerModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  // Base-class id setters are routed through the typed builder methods.

  @Override
  public BotTimePickerModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotTimePickerModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... additionalKeysForVisibilityCallbacks) {
    super.id(key, additionalKeysForVisibilityCallbacks);
    return this;
  }

  @Override
  public BotTimePickerModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotTimePickerModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public String toString() {
    // Prints only the three data fields, leaves out the callbacks, and then appends the base
    // toString.
    return "BotTimePickerModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  @Override
  public BotTimePickerModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    // The listener lives in the parent and is reached only through setListener and getListener.
    // That is why reset, equals and hashCode use those accessors instead of a field here.
    onMutation();
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    // Reads from the parent, just as equals does, so it returns whatever listener(...) last
    // stored.
    return super.getListener();
  }

  public ChatMessageViewModel message() {
    return this.message;
  }

  @Override
  public BotTimePickerModel_ message(ChatMessageViewModel message) {
    // The message takes part in equals, hashCode and toString, so changing it after the model is
    // added trips the bind-time validation.
    onMutation();
    this.message = message;
    return this;
  }

  @Override
  public BotTimePickerModel_ onBind(
      OnModelBoundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener) {
    // Setting either lifecycle callback counts as a mutation, because presence of a callback
    // affects equals.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotTimePickerModel_ onUnbind(
      OnModelUnboundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }
}
