/*
 * Concrete Epoxy model for a carousel item row, adding builder setters, lifecycle callback hooks
 * and value semantics on top of BotCarouselItemModel. Every content and callback setter calls A1()
 * before writing and returns this, so a chain of builder calls configures one instance. The four
 * callback fields are invoked from the bind, visibility and unbind overrides, each alongside the
 * superclass call. equals and hashCode read the same fields, including the timestamp and listener
 * kept on the superclass. F1 clears them all back to null.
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
  public void T(BotCarouselItemModel.BotCarouselItemHolder object, int position) {
    // Reads the field once so that the null check and the call use the same reference.
    OnModelBoundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelBoundListener_epoxyGeneratedModel = this.onModelBoundListener_epoxyGeneratedModel;
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, object, position);
    }
    M1("The model was changed during the bind call.", position);
  }

  @Override
  public void m0(EpoxyViewHolder holder,
      BotCarouselItemModel.BotCarouselItemHolder object, int position) {
    M1("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotCarouselItemModel_ carouselItem(ChatCarouselContentViewModel carouselItem) {
    A1();
    this.carouselItem = carouselItem;
    return this;
  }

  public ChatCarouselContentViewModel getCarouselItem() {
    return this.carouselItem;
  }

  @Override
   public BotCarouselItemModel_ o1() {
    super.o1();
    return this;
  }

  @Override
   public BotCarouselItemModel_ id(long id) {
    super.q1(id);
    return this;
  }

  @Override
   public BotCarouselItemModel_ idPair(long id1, long id2) {
    super.r1(id1, id2);
    return this;
  }

  @Override
   public BotCarouselItemModel_ key(@Nullable CharSequence key) {
    super.s1(key);
    return this;
  }

  @Override
   public BotCarouselItemModel_ keyWithId(@Nullable CharSequence key, long id) {
    super.t1(key, id);
    return this;
  }

  @Override
   public BotCarouselItemModel_ keys(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.u1(key, otherKeys);
    return this;
  }

  @Override
   public BotCarouselItemModel_ ids(@Nullable Number... ids) {
    super.v1(ids);
    return this;
  }

  @Override
   public BotCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.y1(layoutRes);
    return this;
  }

  public DirectChatActivity.ChatType getChatType() {
    return this.chatType;
  }

  @Override
   public BotCarouselItemModel_ chatType(DirectChatActivity.ChatType chatType) {
    A1();
    this.chatType = chatType;
    return this;
  }

  @Override
   public BotCarouselItemModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    A1();
    super.setListener(listener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Override
   public BotCarouselItemModel_ onModelBound(
      OnModelBoundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    A1();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
   public BotCarouselItemModel_ onModelUnbound(
      OnModelUnboundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    A1();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
   public BotCarouselItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    A1();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void D1(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, BotCarouselItemModel.BotCarouselItemHolder object) {
    OnModelVisibilityChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.a(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.D1(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
   public BotCarouselItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener) {
    A1();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void E1(int visibilityState, BotCarouselItemModel.BotCarouselItemHolder object) {
    OnModelVisibilityStateChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.a(this, object, visibilityState);
    }
    super.E1(visibilityState, object);
  }

  @Override
   public BotCarouselItemModel_ F1() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.carouselItem = null;
    super.setTimestamp(null);
    super.setListener(null);
    super.F1();
    return this;
  }

  @Override
  protected BotCarouselItemModel.BotCarouselItemHolder Q1() {
    return new BotCarouselItemModel.BotCarouselItemHolder();
  }

  @Override
   public BotCarouselItemModel_ H1() {
    super.H1();
    return this;
  }

  @Override
   public BotCarouselItemModel_ I1(boolean show) {
    super.I1(show);
    return this;
  }

  @Override
   public BotCarouselItemModel_ K1(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.K1(spanSizeCallback);
    return this;
  }

  @Override
   public BotCarouselItemModel_ timestamp(@org.jetbrains.annotations.Nullable Long timestamp) {
    A1();
    super.setTimestamp(timestamp);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public Long timestamp() {
    return super.getTimestamp();
  }

  @Override
  public void c1(EpoxyController controller) {
    super.c1(controller);
    d1(controller);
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

  @Override
  public BotCarouselItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    return K1(spanSizeCallback);
  }

  // The base model's id and layout setters are routed through this model's builder methods.
  @Override
  public EpoxyModel q1(long id) {
    // A call to q1 through a base-class reference lands here and goes to id. id's super.q1 then
    // reaches the base implementation, which ends the chain.
    return id(id);
  }

  @Override
  public EpoxyModel r1(long id1, long id2) {
    return idPair(id1, id2);
  }

  @Override
  public EpoxyModel s1(@Nullable CharSequence key) {
    return key(key);
  }

  @Override
  public EpoxyModel t1(@Nullable CharSequence key, long id) {
    return keyWithId(key, id);
  }

  @Override
  public EpoxyModel u1(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
    return keys(key, otherKeys);
  }

  @Override
  public EpoxyModel v1(@Nullable Number[] ids) {
    return ids(ids);
  }

  @Override
  public EpoxyModel y1(@LayoutRes int layoutRes) {
    return layout(layoutRes);
  }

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
  public void L1(BotCarouselItemModel.BotCarouselItemHolder object) {
    super.L1(object);
    OnModelUnboundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> onModelUnboundListener_epoxyGeneratedModel = this.onModelUnboundListener_epoxyGeneratedModel;
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, object);
    }
  }
}
