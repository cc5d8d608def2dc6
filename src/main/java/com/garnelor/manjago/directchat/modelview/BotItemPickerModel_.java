/*
 * An Epoxy list model that carries a chat type, a chat message and a ChatModelListener, plus four
 * optional callbacks for bind, unbind and visibility events. Every setter calls onMutation before
 * it writes and returns this, so calls chain and Epoxy can catch changes made after the model was
 * added to a controller. Binding runs in this order: handlePreBind checks the model is unchanged
 * since addTo, the superclass binds, then handlePostBind fires the bound callback and checks
 * again. equals and hashCode use the data fields but only the null or set state of each callback,
 * and Epoxy uses them to decide whether a row must rebind.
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

/**
 * The holder type is BotItemPickerModel.BotItemPickerHolder, and createNewHolder below supplies a
 * fresh instance of it for each new row.
 */
public class BotItemPickerModel_ extends BotItemPickerModel
    implements GeneratedModel<BotItemPickerModel.BotItemPickerHolder>, BotItemPickerModelBuilder {
  /**
   * This and the three fields below are optional callbacks and stay null until a caller sets them.
   * reset clears all four.
   */
  private OnModelBoundListener<BotItemPickerModel_, BotItemPickerHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotItemPickerModel_, BotItemPickerHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BotItemPickerModel_, BotItemPickerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotItemPickerModel_, BotItemPickerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public BotItemPickerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotItemPickerModel_, BotItemPickerHolder> listener) {
    // onMutation runs before the field is written, so a change to a model already added to a
    // controller is checked before any state changes.
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible,
      int totalWidthVisible, BotItemPickerModel.BotItemPickerHolder object) {
    // The outside callback fires before the superclass handler, so it sees the event first.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }

  @Override
  public BotItemPickerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotItemPickerModel_, BotItemPickerHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BotItemPickerModel.BotItemPickerHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BotItemPickerModel_ reset() {
    // reset returns every field to null, including the superclass listener, and calls super.reset
    // last, so one instance can be filled again from a clean state.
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

  @Override
  public BotItemPickerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotItemPickerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotItemPickerModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation runs after super.addTo and records the model's state at add time.
    // handlePreBind and handlePostBind compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(BotItemPickerModel.BotItemPickerHolder object) {
    // The superclass unbinds the holder first. The unbound callback then receives a holder that is
    // already released.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
  public BotItemPickerModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  public ChatMessageViewModel message() {
    return this.message;
  }

  @Override
  public BotItemPickerModel_ message(ChatMessageViewModel message) {
    onMutation();
    this.message = message;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    // The listener lives in the superclass, so this getter and the setter below only pass through
    // to getListener and setListener.
    return super.getListener();
  }

  @Override
  public BotItemPickerModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public void handlePostBind(BotItemPickerHolder object, int position) {
    // The bound callback runs before the validation line. Any change the callback makes to the
    // model is therefore reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, BotItemPickerHolder object,
      int position) {
    // This throws if a setter ran between addTo and bind, for example a model edited after being
    // handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  protected BotItemPickerHolder createNewHolder(android.view.ViewParent parent) {
    return new BotItemPickerHolder();
  }

  @Override
  public BotItemPickerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotItemPickerModel_ id(long id) {
    // setId calls super.id rather than this.id, because id(long) below calls back into setId.
    // Going through this.id would recurse forever. The same pairing holds for every id, key and
    // layout overload that follows.
    super.id(id);
    return this;
  }

  @Override
  public BotItemPickerModel_ id(long id, long id1) {
    super.id(id, id1);
    return this;
  }

  @Override
  public BotItemPickerModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotItemPickerModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotItemPickerModel_ id(@Nullable CharSequence key, @Nullable CharSequence... params) {
    super.id(key, params);
    return this;
  }

  @Override
  public BotItemPickerModel_ id(@Nullable Number... params) {
    super.id(params);
    return this;
  }

  @Override
  public BotItemPickerModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BotItemPickerModel_ onBind(
      OnModelBoundListener<BotItemPickerModel_, BotItemPickerHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BotItemPickerModel_ onUnbind(
      OnModelUnboundListener<BotItemPickerModel_, BotItemPickerHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BotItemPickerModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BotItemPickerModel_ that = (BotItemPickerModel_) o;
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
    // Each callback adds 1 when set and 0 when null. With only the bound callback set, the first
    // step gives 31*super.hashCode()+1 and the next three steps each multiply by 31 and add 0.
    // This matches equals, so equal models hash alike.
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
  public String toString() {
    // The callbacks are left out here. The superclass text is appended after the closing brace.
    return "BotItemPickerModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        "}" + super.toString();
  }
}
