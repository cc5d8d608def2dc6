/*
 * Wraps BotCarouselSingleMixModel as an Epoxy model whose chained setters record chatType, message
 * and a ChatModelListener, plus optional bound, unbound and visibility callbacks. Every setter
 * calls onMutation before storing its value, and handlePreBind and handlePostBind check that
 * nothing changed after the model was added to an EpoxyController, so all values must be set
 * before addTo. equals and hashCode compare chatType, message and the listener by value but the
 * callbacks only by whether they are set. reset returns all of this to null so the instance can be
 * reused.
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

public class BotCarouselSingleMixModel_ extends BotCarouselSingleMixModel
    implements GeneratedModel<BotCarouselSingleMixModel.BotCarouselSingleMixHolder>, BotCarouselSingleMixModelBuilder {
  /**
   * Each callback field is compared only for presence in equals and hashCode, so replacing one
   * non-null callback with another does not make two models differ.
   */
  private OnModelBoundListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, BotCarouselSingleMixModel.BotCarouselSingleMixHolder object) {
    // The registered callback runs before the superclass, receiving this model, the holder and the
    // four visibility figures in that order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BotCarouselSingleMixModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onVisibilityStateChanged) {
    // onMutation is called before the field changes, so a change made after the model is added to
    // a controller is caught there and not just stored.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BotCarouselSingleMixModel.BotCarouselSingleMixHolder object) {
    // As with size visibility, the callback sees the new state before the superclass handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BotCarouselSingleMixModel_ reset() {
    // Every field this class declares is nulled, and the superclass listener is cleared through
    // setListener(null) before super.reset, so a reused model keeps no callback, message or chat
    // type from its earlier use.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.message = null;
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo registers the model first, then addWithDebugValidation gives the later
    // validateStateHasNotChangedSinceAdded checks a state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BotCarouselSingleMixModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BotCarouselSingleMixModel_ that = (BotCarouselSingleMixModel_) o;
    // Presence check only: two models with different non-null bound callbacks still pass this
    // test.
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
    // Null-aware comparison: both chatType values null passes, while null on just one side returns
    // false.
    if (chatType != null ? !chatType.equals(that.chatType) : that.chatType != null) {
      return false;
    }
    if (message != null ? !message.equals(that.message) : that.message != null) {
      return false;
    }
    // The listener belongs to the superclass, so it is compared through getListener() on both
    // sides.
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    return true;
  }

  @Override
  public void unbind(BotCarouselSingleMixModel.BotCarouselSingleMixHolder object) {
    // Here the superclass unbind runs before the callback, the reverse of the visibility methods.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Plain read of the field, with no mutation check.
   */
  public DirectChatActivity.ChatType chatType() {
    return chatType;
  }

  @Override
  public BotCarouselSingleMixModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    this.chatType = chatType;
    return this;
  }

  @Override
  public int hashCode() {
    // Callbacks add 1 or 0 so the hash agrees with the presence-only equals; with only the bound
    // callback set and everything else null, the result is 31^7 times the superclass hash plus
    // 31^6 (887503681), with int wraparound on overflow.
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
  protected BotCarouselSingleMixModel.BotCarouselSingleMixHolder createNewHolder(android.view.ViewParent parent) {
    // Each call builds a fresh holder; Epoxy decides when one is needed.
    return new BotCarouselSingleMixModel.BotCarouselSingleMixHolder();
  }

  @Override
  public void handlePostBind(BotCarouselSingleMixModel.BotCarouselSingleMixHolder holder, int position) {
    // The bound callback gets the adapter position, then validation runs, so a callback that
    // changes the model fails with the "during the bind call" message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      BotCarouselSingleMixModel.BotCarouselSingleMixHolder boundObject, int position) {
    // Before binding only validation runs; no callback is invoked at this point.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotCarouselSingleMixModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ id(long id) {
    // The builder-named id setters (setId, setIdPair, setKey, setKeyAndId, setKeys, setIds) each
    // call the matching super.id overload, and the id(...) overrides further down route back
    // through them.
    super.id(id);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ layout(@LayoutRes int layoutRes)
  {
    // The layout(...) override below routes back here, so both names end in super.layout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ listener(@org.jetbrains.annotations.Nullable ChatModelListener listener) {
    // The listener is stored through the superclass setListener2, not in a field here; reset
    // clears it the same way.
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public String toString() {
    // Prints the three content fields, then appends the superclass text.
    return "BotCarouselSingleMixModel_{" +
        "chatType=" + chatType +
        ", message=" + message +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  @org.jetbrains.annotations.Nullable
  public ChatModelListener listener() {
    // Reads through super.getListener, the same value that equals and hashCode use.
    return super.getListener();
  }

  public ChatMessageViewModel message() {
    return message;
  }

  @Override
  public BotCarouselSingleMixModel_ message(ChatMessageViewModel message) {
    // onMutation runs first so a late message change is caught and not silently bound.
    onMutation();
    this.message = message;
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ onBind(OnModelBoundListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onModelBoundListener) {
    // Stores the bound callback; it is invoked only from handlePostBind.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ onUnbind(OnModelUnboundListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onModelUnboundListener) {
    // Stores the unbound callback; it runs in unbind after the superclass.
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public BotCarouselSingleMixModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> onVisibilityChanged) {
    // Stores the size-visibility callback invoked from onVisibilityChanged(float, float, int, int,
    // holder).
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }
}
