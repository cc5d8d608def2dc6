/*
 * Concrete Epoxy model for a carousel item row, adding builder setters, lifecycle callback hooks
 * and value semantics on top of BotCarouselItemModel. Every content and callback setter calls onMutation()
 * before writing and returns this, so a chain of builder calls configures one instance. The four
 * callback fields are invoked from the bind, visibility and unbind overrides, each alongside the
 * superclass call. equals and hashCode read the same fields, including the timestamp and listener
 * kept on the superclass. reset clears them all back to null.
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
import com.garnelor.manjago.directchat.model.ChatCarouselContentViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public class BotCarouselItemModel_ extends BotCarouselItemModel
    implements GeneratedModel<BotCarouselItemModel.BotCarouselItemHolder>, BotCarouselItemModelBuilder {
  /**
   * Optional callbacks, where null means no callback. equals and hashCode look only at whether
   * each one is set, never at which instance it is.
   */
  private OnModelBoundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(BotCarouselItemModel.BotCarouselItemHolder object, int position) {
    // Reads the field once so that the null check and the call use the same reference.
    OnModelBoundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelBoundListener_epoxyGeneratedModel = this.onModelBoundListener_epoxyGeneratedModel;
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      BotCarouselItemModel.BotCarouselItemHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotCarouselItemModel_ carouselItem(ChatCarouselContentViewModel carouselItem) {
    onMutation();
    this.carouselItem = carouselItem;
    return this;
  }

  public ChatCarouselContentViewModel carouselItem() {
    return this.carouselItem;
  }

  @Override
   public BotCarouselItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
   public BotCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public DirectChatActivity.ChatType chatType() {
    return this.chatType;
  }

  @Override
   public BotCarouselItemModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  @Override
   public BotCarouselItemModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Override
   public BotCarouselItemModel_ onBind(
      OnModelBoundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
   public BotCarouselItemModel_ onUnbind(
      OnModelUnboundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
   public BotCarouselItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, BotCarouselItemModel.BotCarouselItemHolder object) {
    OnModelVisibilityChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
   public BotCarouselItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BotCarouselItemModel.BotCarouselItemHolder object) {
    OnModelVisibilityStateChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
   public BotCarouselItemModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.carouselItem = null;
    super.setTimestamp(null);
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  protected BotCarouselItemModel.BotCarouselItemHolder createNewHolder(android.view.ViewParent parent) {
    return new BotCarouselItemModel.BotCarouselItemHolder();
  }

  @Override
   public BotCarouselItemModel_ show() {
    super.show();
    return this;
  }

  @Override
   public BotCarouselItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
   public BotCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
   public BotCarouselItemModel_ timestamp(@org.jetbrains.annotations.Nullable Long timestamp) {
    onMutation();
    super.setTimestamp(timestamp);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public Long timestamp() {
    return super.getTimestamp();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BotCarouselItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BotCarouselItemModel_ that = (BotCarouselItemModel_) o;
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
    if (carouselItem != null ? !carouselItem.equals(that.carouselItem) : that.carouselItem != null) {
      return false;
    }
    if (getTimestamp() != null ? !getTimestamp().equals(that.getTimestamp()) : that.getTimestamp() != null) {
      return false;
    }
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each callback adds 1 if set and 0 if not. For example, with super.hashCode()
    // of 1 and only the bound callback set, the first step gives 31*1+1 = 32 and the next gives
    // 31*32+0 = 992. Int overflow on later steps wraps silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (carouselItem != null ? carouselItem.hashCode() : 0);
    result = 31 * result + (getTimestamp() != null ? getTimestamp().hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    return result;
  }

  // The base model's id and layout setters are routed through this model's builder methods.

  @Override
  public String toString() {
    return "BotCarouselItemModel_{"
        + "chatType=" + chatType
        + ", carouselItem=" + carouselItem
        + ", timestamp=" + getTimestamp()
        + ", listener=" + getListener()
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(BotCarouselItemModel.BotCarouselItemHolder object) {
    super.unbind(object);
    OnModelUnboundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelUnboundListener_epoxyGeneratedModel = this.onModelUnboundListener_epoxyGeneratedModel;
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
