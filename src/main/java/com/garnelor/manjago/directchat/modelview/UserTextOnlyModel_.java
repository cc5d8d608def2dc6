/*
 * Describes one list item for a user's text-only chat message, holding a chat type, the message, a
 * ChatModelListener, a minimum auto-action time and four optional lifecycle listeners. Every data
 * and listener setter calls onMutation before writing and returns this, so calls can be chained. The bind
 * paths call the bound listener and then run validateStateHasNotChangedSinceAdded, so a change
 * made after the model was added, or during the bind, is reported with a message saying which
 * window it happened in. equals and hashCode compare the data fields by value but the listener
 * fields only by presence, and reset puts every field back to null or zero.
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

public class UserTextOnlyModel_ extends UserTextOnlyModel
    implements GeneratedModel<UserTextOnlyModel.UserTextOnlyHolder>, UserTextOnlyModelBuilder {
  /**
   * Each of these four listeners stays null until its setter runs, and a null listener means that
   * callback is skipped; only whether each one is null takes part in equals and hashCode.
   */
  private OnModelBoundListener<UserTextOnlyModel_, UserTextOnlyHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<UserTextOnlyModel_, UserTextOnlyHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<UserTextOnlyModel_, UserTextOnlyHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<UserTextOnlyModel_, UserTextOnlyHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected UserTextOnlyHolder createNewHolder(android.view.ViewParent parent) {
    return new UserTextOnlyHolder();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, UserTextOnlyHolder object, int position) {
    // No listener runs on this path; it only checks the model against its state when it was added,
    // and its message names the gap between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(UserTextOnlyHolder object, int position) {
    // The field is read once into a local, and the null check and the call both use that one
    // value.
    OnModelBoundListener<UserTextOnlyModel_, UserTextOnlyHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if(listener!=null) {
      listener.onModelBound(this, object, position);
    }
    // The check runs after the bound listener, so a listener that edits the model while it is
    // being bound is caught here with the "during the bind call" message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public UserTextOnlyModel_ onBind(
      OnModelBoundListener<UserTextOnlyModel_, UserTextOnlyHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(UserTextOnlyHolder object) {
    // The parent's unbind runs first and the unbound listener second, which is the reverse of the
    // visibility callbacks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public UserTextOnlyModel_ onUnbind(
      OnModelUnboundListener<UserTextOnlyModel_, UserTextOnlyHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public UserTextOnlyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<UserTextOnlyModel_, UserTextOnlyHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, UserTextOnlyHolder object) {
    OnModelVisibilityChangedListener<UserTextOnlyModel_, UserTextOnlyHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if(listener!=null) {
      // The listener gets the same four measurements that are then passed to the parent's onVisibilityChanged,
      // before the parent runs.
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public UserTextOnlyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UserTextOnlyModel_, UserTextOnlyHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, UserTextOnlyHolder object) {
    OnModelVisibilityStateChangedListener<UserTextOnlyModel_, UserTextOnlyHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if(listener!=null) {
      // As with onVisibilityChanged, the listener is notified before the parent's onVisibilityStateChanged sees the new state.
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  // EpoxyModel overload delegating to the builder method

  @Override
  public UserTextOnlyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The parent's addTo and then addWithDebugValidation both receive the same controller, in that order.
    addWithDebugValidation(controller);
  }

  @Override
  public UserTextOnlyModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  public DirectChatActivity.ChatType chatType() {
    return chatType;
  }

  @Override
  public UserTextOnlyModel_ message(ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  public ChatMessageViewModel message() {
    return message;
  }

  @Override
  public UserTextOnlyModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
    // listener and minAutoActionTime are not fields of this class; they are written through
    // assignListener and assignMinAutoActionTime and read back through getListener and
    // getMinAutoActionTime.
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Override
  public UserTextOnlyModel_ minAutoActionTime(long minAutoActionTime) {
    onMutation();
    super.setMinAutoActionTime(minAutoActionTime);
    return this;
  }

  public long minAutoActionTime() {
    return super.getMinAutoActionTime();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UserTextOnlyModel_)) return false;
    if (!super.equals(o)) return false;
    UserTextOnlyModel_ that = (UserTextOnlyModel_) o;
    // Listeners count only by presence, so two models whose listeners are different non-null
    // objects are still equal, and changing one lambda for another does not count as a change of
    // the model.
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
    // A null chatType equals only a null chatType; otherwise the enum's equals decides, and
    // message follows the same null rule.
    if (chatType != null ? !chatType.equals(that.chatType) : that.chatType != null) {
      return false;
    }
    if (message != null ? !message.equals(that.message) : that.message != null) {
      return false;
    }
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    // A primitive long, compared directly; after reset both sides hold 0.
    if (getMinAutoActionTime() != that.getMinAutoActionTime()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching the presence-only test in equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    // Folds the long into an int by XOR of its high and low words; for example 5 gives 5, and
    // 4294967297 (high word 1, low word 1) gives 1 ^ 1 = 0.
    result = 31 * result + (int) (getMinAutoActionTime() ^ (getMinAutoActionTime() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    // The four lifecycle listeners are left out of the text, and the parent's toString is appended
    // after the closing brace.
    return "UserTextOnlyModel_{"
        + "chatType=" + chatType
        + ", message=" + message
        + ", listener=" + getListener()
        + ", minAutoActionTime=" + getMinAutoActionTime()
        + "}"
        + super.toString();
  }

  @Override
  public UserTextOnlyModel_ reset() {
    // Clears every field this class touches, lifecycle listeners and data alike, before the
    // parent's reset runs; minAutoActionTime goes back to 0, not null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    chatType = null;
    message = null;
    super.setListener(null);
    super.setMinAutoActionTime(0L);
    super.reset();
    return this;
  }

  @Override
  public UserTextOnlyModel_ show() {
    // show(), show(boolean) and spanSizeOverride only call the parent and narrow the return type to UserTextOnlyModel_, so
    // chained calls keep this type.
    super.show();
    return this;
  }

  @Override
  public UserTextOnlyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public UserTextOnlyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public UserTextOnlyModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public UserTextOnlyModel_ id(long id) {
    // setId calls super.q1 while the q1 override below calls setId, so the super call is what ends
    // the chain; setIdRange, setKey, setKeyAndId, setKeys and setIds follow the same pattern.
    super.id(id);
    return this;
  }

  @Override
  public UserTextOnlyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public UserTextOnlyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public UserTextOnlyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public UserTextOnlyModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    // The varargs of otherKeys arrive here as one array, which is the form that u1 takes.
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public UserTextOnlyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }
}
