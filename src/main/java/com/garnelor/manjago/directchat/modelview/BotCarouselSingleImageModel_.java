/*
 * Wraps BotCarouselSingleImageModel with chainable setters for the chat type, message and
 * ChatModelListener, plus four optional callbacks for bind, unbind, visibility state and
 * visibility geometry. Each setter calls onMutation() before writing its field and returns this, so calls
 * chain through the BotCarouselSingleImageModelBuilder interface. The callback fields are read
 * only by the matching hooks (handlePostBind, unbind, onVisibilityStateChanged, onVisibilityChanged), which fire the callback around a call to the
 * superclass. equals and hashCode compare callbacks only by whether they are set, and compare
 * chatType, message and listener by value.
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

public class BotCarouselSingleImageModel_ extends BotCarouselSingleImageModel implements GeneratedModel<BotCarouselSingleImageModel.BotCarouselSingleImageHolder>, BotCarouselSingleImageModelBuilder {
  /**
   * Null until onModelBound is called, and reset to null by reset. handlePostBind invokes it with the holder and
   * adapter position.
   */
  private OnModelBoundListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Set by onModelUnbound. unbind fires it only after the superclass call has run.
   */
  private OnModelUnboundListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, final BotCarouselSingleImageModel.BotCarouselSingleImageHolder object) {
    // The callback runs before super.onVisibilityChanged, so it sees the holder before any base-class handling of
    // the same visibility change.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotCarouselSingleImageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> listener) {
    // onMutation() runs before the field write, as it does in every setter in this class.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final BotCarouselSingleImageModel.BotCarouselSingleImageHolder object) {
    // The state callback fires before super.onVisibilityStateChanged, the same order as in onVisibilityChanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Returns every callback and attribute to null, including the listener kept by the superclass,
   * then runs super.reset(). It returns this so the cleared model can be set up again in a chain.
   */
  @Override
  public BotCarouselSingleImageModel_ reset() {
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
   * Fires the bound callback with the position, then passes validateStateHasNotChangedSinceAdded a message saying the model was
   * changed during the bind call.
   */
  @Override
  public void handlePostBind(BotCarouselSingleImageModel.BotCarouselSingleImageHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BotCarouselSingleImageModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ spanSizeOverride(
      @Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Builds a new, empty holder on every call, so no holder is shared between calls.
   */
  @Override
  protected BotCarouselSingleImageHolder createNewHolder(android.view.ViewParent parent) {
    return new BotCarouselSingleImageHolder();
  }

  /**
   * The superclass handling runs first, then addWithDebugValidation, and both receive the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Does no binding of its own. It only passes validateStateHasNotChangedSinceAdded a message about the model changing between being
   * added to the controller and being bound, together with the position.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      final BotCarouselSingleImageModel.BotCarouselSingleImageHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotCarouselSingleImageModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * These single-letter overrides forward to the named builder methods below, which call the
   * superclass versions. Both names reach the same superclass logic, but the named ones return the
   * concrete type.
   */

  @Override
  public BotCarouselSingleImageModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ id(@Nullable CharSequence key,
      long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Goes through spanSizeOverride, so the callback is stored in one place. The result is this model, typed as
   * the builder interface.
   */

  @Override
  public BotCarouselSingleImageModel_ onBind(
      OnModelBoundListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ onUnbind(
      OnModelUnboundListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotCarouselSingleImageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselSingleImageModel_, BotCarouselSingleImageHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Writes straight into the inherited field. A null value is accepted, and null is also what reset
   * restores.
   */
  @Override
  public BotCarouselSingleImageModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  /**
   * Reads the same inherited field that toString, equals and hashCode use.
   */
  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
  public BotCarouselSingleImageModel_ message(ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  public ChatMessageViewModel message() {
    return this.message;
  }

  /**
   * Unlike chatType and message, the listener is held by the superclass, so it is written through
   * setListener and read through getListener.
   */
  @Override
  public BotCarouselSingleImageModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  /**
   * The order here is the reverse of the bind and visibility hooks: the superclass runs first,
   * then the unbound callback.
   */
  @Override
  public void unbind(BotCarouselSingleImageModel.BotCarouselSingleImageHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Lists the three attributes, then appends the superclass string. The callbacks are left out.
   */
  @Override
  public String toString() {
    return "BotCarouselSingleImageModel_{"
        + "chatType=" + chatType
        + ", message=" + message
        + ", listener=" + getListener()
        + "}"
        + super.toString();
  }

  /**
   * Requires an instance of this type and equality at the superclass level before any field is
   * compared.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BotCarouselSingleImageModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BotCarouselSingleImageModel_ that = (BotCarouselSingleImageModel_) o;
    // Callbacks are compared only by presence. Two models with different non-null bound callbacks
    // still count as equal, so swapping one lambda for another does not make them differ.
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
    // Null-safe check: two nulls match, while a null and a non-null do not.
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

  /**
   * Matches equals: each callback adds 1 if set and 0 if not. For example, if super.hashCode() is
   * h and only the bound callback is set, the first step gives 31*h + 1. Each of the next three
   * steps multiplies by 31 and adds 0.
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
    return result;
  }
}
