/*
 * Adds chainable setters and optional bind, unbind and visibility hooks to LoadOlderMessageModel
 * for use in an Epoxy list. Callers set chatType, listener, id, key or layout through methods that
 * each return this same instance. Epoxy then calls the hook methods below, and each one checks its
 * listener for null before calling it. equals and hashCode compare chatType and listener by value
 * but the four hooks only by whether they are set, so swapping one hook instance for another never
 * makes two models differ.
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
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public class LoadOlderMessageModel_ extends LoadOlderMessageModel
    implements GeneratedModel<LoadOlderMessageModel.LoadingHolder>, LoadOlderMessageModelBuilder {
  /**
   * Optional hooks that stay null until the matching set...Listener method stores one; reset resets
   * all four to null.
   */
  private OnModelBoundListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public LoadOlderMessageModel_ reset() {
    // This class's own fields are cleared before the parent's reset runs. After the call, chatType,
    // listener and all four hooks are null, and the returned value is this same instance, not a
    // new model.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.listener = null;
    super.reset();
    return this;
  }

  @Override
  public LoadOlderMessageModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LoadOlderMessageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  /**
   * Plain read of the inherited field; unlike setChatType it does not call onMutation.
   */
  public DirectChatActivity.ChatType chatType() {
    return chatType;
  }

  @Override
  public LoadOlderMessageModel_ chatType(DirectChatActivity.ChatType chatType) {
    // onMutation runs before the field write in every setter of this class; a new setter should keep that
    // same order.
    onMutation();
    this.chatType = chatType;
    return this;
  }

  /**
   * Plain read of the inherited listener field, with no onMutation call.
   */
  public ChatModelListener listener() {
    return listener;
  }

  @Override
  public LoadOlderMessageModel_ listener(ChatModelListener listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public LoadOlderMessageModel_ spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Declared to return the builder interface, but it returns the same object spanSizeOverride returns, so
   * chaining goes on with this model.
   */

  @Override
  public LoadOlderMessageModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LoadOlderMessageModel.LoadingHolder createNewHolder(android.view.ViewParent parent) {
    // Builds a new holder on every call; this method never reuses one.
    return new LoadOlderMessageModel.LoadingHolder();
  }

  @Override
  public LoadOlderMessageModel_ layout(@LayoutRes int layoutRes) {
    // withLayout calls the parent's y1 directly, while the y1 override below forwards to
    // withLayout. Because that forward ends at super.y1 rather than this.y1, the two never loop.
    // The same pairing holds for q1 with withId, r1 with withIdRange, s1 with withKey, t1 with
    // withKeyAndId, u1 with withKeys and v1 with withIds.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ id(long primaryId, long secondaryId) {
    super.id(primaryId, secondaryId);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ id(@Nullable CharSequence key, long secondaryId) {
    super.id(key, secondaryId);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... secondaryKeys) {
    super.id(key, secondaryKeys);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LoadOlderMessageModel_ onBind(
      OnModelBoundListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> listener) {
    // Each hook setter calls onMutation first and then replaces any earlier hook; passing null removes the
    // hook.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadOlderMessageModel_ onUnbind(
      OnModelUnboundListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadOlderMessageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadOlderMessageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LoadOlderMessageModel_)) return false;
    if (!super.equals(o)) return false;
    LoadOlderMessageModel_ that = (LoadOlderMessageModel_) o;
    // Hooks compare only by presence. Two models whose bound listeners are different but both
    // non-null pass this check.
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
    // chatType and listener compare with equals, and two nulls count as equal.
    if (chatType != null ? !chatType.equals(that.chatType) : that.chatType != null) {
      return false;
    }
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Matches equals: each hook adds 1 if set and 0 if not. For a parent hash h with only the
    // bound hook set, the first step gives 31h+1 whichever instance is held, so models that equals
    // treats as equal also get equal hashes.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only chatType and listener, then appends the parent's toString; the hooks are left
    // out.
    return "LoadOlderMessageModel_{"
        + "chatType=" + chatType
        + ", listener=" + listener
        + "}"
        + super.toString();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LoadOlderMessageModel.LoadingHolder object,
      int position) {
    // Only passes this fixed message and the adapter position to validateStateHasNotChangedSinceAdded.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(LoadOlderMessageModel.LoadingHolder object, int position) {
    // The bound hook is called before validateStateHasNotChangedSinceAdded receives the "changed during the bind call" message for
    // the same position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, LoadOlderMessageModel.LoadingHolder object) {
    // The hook receives the visibility figures before the parent's onVisibilityChanged does.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LoadOlderMessageModel.LoadingHolder object) {
    // As in onVisibilityChanged, the hook is called before the parent's onVisibilityStateChanged gets the same state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(LoadOlderMessageModel.LoadingHolder object) {
    // Unlike the other hooks, the unbound hook runs after the parent's unbind rather than before it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
