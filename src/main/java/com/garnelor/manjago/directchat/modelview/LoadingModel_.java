/*
 * Wraps LoadingModel as a chainable Epoxy model that also holds optional bind, unbind and
 * visibility callbacks. Builder calls such as chatType, listener, timestamp, id and layout each
 * store a value and return this, so one instance can be set up in a single chained expression.
 * During binding and visibility tracking, the overrides call whichever callback is set alongside
 * the inherited LoadingModel behaviour. equals and hashCode cover the three properties plus which
 * callbacks are present, so two instances with the same chat type, listener and timestamp match
 * even when their callbacks are different objects.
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

/**
 * Each of the four callback fields stays null until its on… setter is called, and reset sets it back
 * to null.
 */
public class LoadingModel_ extends LoadingModel implements GeneratedModel<LoadingModel.LoadingHolder>, LoadingModelBuilder {
  private OnModelBoundListener<LoadingModel_, LoadingModel.LoadingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<LoadingModel_, LoadingModel.LoadingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<LoadingModel_, LoadingModel.LoadingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<LoadingModel_, LoadingModel.LoadingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * validateStateHasNotChangedSinceAdded gets the message about changes between adding and binding, plus the adapter position; the
   * holder arguments are not used here.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, LoadingModel.LoadingHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * When the bound callback is set, it receives this model, the holder and the position, and only
   * after that is validateStateHasNotChangedSinceAdded called with the same position.
   */
  @Override
  public void handlePostBind(final LoadingModel.LoadingHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * super.unbind runs before the unbound callback, so the callback sees the holder after the inherited
   * unbind work is done.
   */
  @Override
  public void unbind(LoadingModel.LoadingHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);    }
  }

  /**
   * Unlike unbind, the callback hears the new visibility state before super.onVisibilityStateChanged runs.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, LoadingModel.LoadingHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * The percentages and pixel sizes go unchanged first to the callback, which takes the holder
   * second, and then to super.onVisibilityChanged, which takes it last.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LoadingModel.LoadingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight,
          percentVisibleWidth, visibleHeight, visibleWidth);    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * onMutation runs before the value changes; chatType is written straight to the field, while listener
   * and timestamp below go through the inherited setters.
   */
  @Override
  public LoadingModel_ chatType(com.garnelor.manjago.directchat.DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  @Override
  public LoadingModel_ listener(@Nullable ChatModelListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  /**
   * A null timestamp is accepted, and equals treats two null timestamps as matching.
   */
  @Override
  public LoadingModel_ timestamp(@Nullable Long timestamp) {
    onMutation();
    super.setTimestamp(timestamp);
    return this;
  }

  /**
   * These getters read what the setters wrote, chatType from the field and the other two through
   * the inherited getters, and they do not call onMutation.
   */
  public com.garnelor.manjago.directchat.DirectChatActivity.ChatType chatType() {
    return chatType;
  }

  @Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Nullable
  public Long timestamp() {
    return super.getTimestamp();
  }

  /**
   * Every call returns a new LoadingHolder, so no holder instance is shared between calls.
   */
  @Override
  protected LoadingHolder createNewHolder(android.view.ViewParent parent) {
    return new LoadingHolder();
  }

  /**
   * Each id overload passes its arguments to the matching super method (q1, r1, s1, t1, u1, v1)
   * and returns this typed as LoadingModel_. Because they call super rather than this, they never
   * loop back into the q1–v1 overrides further down, which forward to these id methods.
   */
  @Override
  public LoadingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LoadingModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LoadingModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LoadingModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LoadingModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LoadingModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * This follows the same pattern as id: the value goes to super.y1, which keeps it clear of the
   * y1 override below that forwards here.
   */
  @Override
  public LoadingModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Passing null removes an earlier callback, so handlePostBind then skips it; onMutation is called before the field is
   * replaced.
   */
  @Override
  public LoadingModel_ onBind(
      OnModelBoundListener<LoadingModel_, LoadingModel.LoadingHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadingModel_ onUnbind(
      OnModelUnboundListener<LoadingModel_, LoadingModel.LoadingHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LoadingModel_, LoadingModel.LoadingHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LoadingModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LoadingModel_, LoadingModel.LoadingHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * This returns the builder type by going through spanSizeOverride, which calls super.spanSizeOverride, so the builder route
   * and the EpoxyModel route have the same effect.
   */

  @Override
  public LoadingModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  /**
   * Clears all four callbacks and all three properties before super.reset runs, with listener and
   * timestamp cleared through their setters. Afterwards, equals at this level matches any instance
   * that has nothing set.
   */
  @Override
  public LoadingModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    setListener(null);
    setTimestamp(null);
    super.reset();
    return this;
  }

  /**
   * show(), show(boolean) and hide only call super and narrow the return type to LoadingModel_ so that chains keep
   * the subclass type.
   */
  @Override
  public LoadingModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LoadingModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LoadingModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * A call through the EpoxyModel type lands in id(long), which then reaches super.q1, so both
   * entry points store the id the same way.
   */

  /**
   * super.addTo runs first, and then addWithDebugValidation gets the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LoadingModel_)) return false;
    if (!super.equals(o)) return false;
    LoadingModel_ that = (LoadingModel_) o;
    // Callbacks are compared only by presence: a model with callback A matches one with callback
    // B, but not one with no callback.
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
    // chatType is compared with equals, and null matches only null.
    if (chatType != null ? !chatType.equals(that.chatType) : that.chatType != null) {
      return false;
    }
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    if (getTimestamp() != null ? !getTimestamp().equals(that.getTimestamp()) : that.getTimestamp() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each callback adds only 1 or 0, in line with equals. For example, with super hash h and only
    // the bound callback set, the four callback lines give 31h+1, then 961h+31, 29791h+961 and
    // 923521h+29791, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    result = 31 * result + (getTimestamp() != null ? getTimestamp().hashCode() : 0);
    return result;
  }

  /**
   * Only the three properties are printed, and the callbacks are left out; the inherited text
   * follows after the closing brace.
   */
  @Override
  public String toString() {
    return "LoadingModel_{" +
        "chatType=" + chatType +
        ", listener=" + getListener() +
        ", timestamp=" + getTimestamp() +
        "}" + super.toString();
  }
}
