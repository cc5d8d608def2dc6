/*
 * Extends BotRichContentItemModel with chainable setters for a bot rich-content chat item's chat
 * type, rich content, actions, timestamp, listener and position, plus optional bound, unbound and
 * visibility callbacks. Every data or callback setter calls onMutation before writing, so Epoxy
 * can reject a change made after the model was added to a controller. addTo records the model's
 * state, and handlePreBind and handlePostBind compare against it. equals and hashCode use the data
 * fields but only the presence of the four callbacks. The id and layout overloads route through
 * with* methods, so every call style returns this type.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel;
import com.garnelor.manjago.directchat.model.ChatRichContentViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Epoxy-generated model for {@link BotRichContentItemModel}.
 */
public class BotRichContentItemModel_ extends BotRichContentItemModel implements GeneratedModel<BotRichContentItemModel.BotRichContentItemHolder>, BotRichContentItemModelBuilder {
  /**
   * Optional callback run from handlePostBind after each bind; null means none.
   */
  private OnModelBoundListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run from unbind; null means none.
   */
  private OnModelUnboundListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional callback run from onVisibilityStateChanged before the base handling.
   */
  private OnModelVisibilityStateChangedListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback run from onVisibilityChanged before the base handling.
   */
  private OnModelVisibilityChangedListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void unbind(BotRichContentItemModel.BotRichContentItemHolder holder) {
    // The base unbind work runs before the callback, so the callback fires after it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public BotRichContentItemModel_ actions(@Nullable List<ChatContentActionViewModel> actions) {
    // onMutation comes first so Epoxy can flag the change before it lands when the model is
    // already in a controller with debug validation on.
    onMutation();
    super.setActions(actions);
    return this;
  }

  @Nullable
  public List<ChatContentActionViewModel> actions() {
    return super.getActions();
  }

  public DirectChatActivity.ChatType chatType() {
    return chatType;
  }

  @Override
  public BotRichContentItemModel_ chatType(DirectChatActivity.ChatType chatType) {
    onMutation();
    // Written straight to the inherited field rather than through a setter, but still guarded by
    // onMutation.
    this.chatType = chatType;        return this;    }


  @Override
  protected BotRichContentItemModel.BotRichContentItemHolder createNewHolder(android.view.ViewParent parent) {
    // Each new view gets its own holder; the model itself keeps no reference to it.
    return new BotRichContentItemModel.BotRichContentItemHolder();
  }

  @Override
  public void handlePostBind(final BotRichContentItemModel.BotRichContentItemHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Runs after the bound callback, so a callback that changes any field counted in hashCode is
    // caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BotRichContentItemModel.BotRichContentItemHolder object, final int position) {
    // Catches changes made after addTo but before binding, by comparing against the hash recorded
    // when the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public BotRichContentItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BotRichContentItemModel_ id(long id) {
    // Calls super.id rather than id, because this class overrides id(long) to call withId and
    // would otherwise loop forever.
    super.id(id);
    return this;
  }

  @Override
  public BotRichContentItemModel_ id(long id1, long id2) {
    // super is needed for the same reason: id(long, long) below forwards here.
    super.id(id1, id2);
    return this;
  }

  @Override
  public BotRichContentItemModel_ id(@androidx.annotation.Nullable CharSequence key) {
    // Goes to the base overload; id(CharSequence) below forwards here.
    super.id(key);
    return this;
  }

  @Override
  public BotRichContentItemModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
    // Goes to the base overload; id(CharSequence, long) below forwards here.
    super.id(key, id);
    return this;
  }

  @Override
  public BotRichContentItemModel_ id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
    // Goes to the base overload; id(CharSequence, CharSequence[]) below forwards here.
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BotRichContentItemModel_ id(@androidx.annotation.Nullable Number... ids) {
    // Goes to the base overload; id(Number[]) below forwards here.
    super.id(ids);
    return this;
  }

  @Override
  public BotRichContentItemModel_ layout(@LayoutRes int layoutRes) {
    // super.layout avoids recursion with the layout override at the end of the class.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BotRichContentItemModel_ listener(@Nullable ChatModelListener listener) {
    // Guarded like the other setters; the listener also takes part in equals and hashCode by its
    // own equals.
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Nullable
  public ChatModelListener listener() {
    return super.getListener();
  }

  @Override
  public BotRichContentItemModel_ onBind(OnModelBoundListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    // Setting or clearing a callback changes equals and hashCode, because only its presence is
    // compared.
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BotRichContentItemModel_ onUnbind(OnModelUnboundListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public BotRichContentItemModel_ onVisibilityChanged(OnModelVisibilityChangedListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final BotRichContentItemModel.BotRichContentItemHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The callback sees the visibility values before the base class handles them.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public BotRichContentItemModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final BotRichContentItemModel.BotRichContentItemHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Same order as onVisibilityChanged: callback first, then the base handling.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  public BotRichContentItemModel.RichContentItemPosition position() {
    return position;
  }

  @Override
  public BotRichContentItemModel_ position(BotRichContentItemModel.RichContentItemPosition position) {
    onMutation();
    // Assigned directly to the field, after onMutation as with the other setters.
    this.position = position;        return this;    }


  @Override
  public BotRichContentItemModel_ reset() {
    // Clears every callback and data field to null, then lets the base clear its own state, so the
    // model can be reused from a blank state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.chatType = null;
    this.richContentItem = null;
    super.setActions(null);
    super.setTimestamp(null);
    super.setListener(null);
    this.position = null;
    super.reset();
    return this;
  }

  public ChatRichContentViewModel richContentItem() {
    return richContentItem;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // The base adds the model first; addWithDebugValidation then records the state that later bind
    // checks compare against.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  public BotRichContentItemModel_ richContentItem(ChatRichContentViewModel richContent) {
    onMutation();
    // The parameter is named richContent but is stored in richContentItem.
    this.richContentItem = richContent;        return this;    }



  @Override
  public BotRichContentItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BotRichContentItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity, type and the base's equality are checked first, then callbacks by null-ness only,
    // then each data field with a null-safe equals. Two models whose content matches but whose
    // bound callbacks are different lambdas are equal; one with a bound callback and one without
    // are not.
    if (this == o) {
      return true;
    }
    if (!(o instanceof BotRichContentItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BotRichContentItemModel_ that = (BotRichContentItemModel_) o;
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
    if (richContentItem != null ? !richContentItem.equals(that.richContentItem) : that.richContentItem != null) {
      return false;
    }
    if (getActions() != null ? !getActions().equals(that.getActions()) : that.getActions() != null) {
      return false;
    }
    if (getTimestamp() != null ? !getTimestamp().equals(that.getTimestamp()) : that.getTimestamp() != null) {
      return false;
    }
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    if (position != null ? !position.equals(that.position) : that.position != null) {
      return false;
    }
    return true;
  }

  @Override
  public BotRichContentItemModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public BotRichContentItemModel_ timestamp(@Nullable Long timestamp) {
    onMutation();
    // The boxed Long lets the timestamp be null, which reset relies on.
    super.setTimestamp(timestamp);
    return this;
  }

  @Nullable
  public Long timestamp() {
    return super.getTimestamp();
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each callback adds 1 if set and 0 if not, and data fields add their hash or
    // 0. With hash h from the base, only a bound callback set and all else null, the result is
    // 31^10·h + 31^9, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
    result = 31 * result + (richContentItem != null ? richContentItem.hashCode() : 0);
    result = 31 * result + (getActions() != null ? getActions().hashCode() : 0);
    result = 31 * result + (getTimestamp() != null ? getTimestamp().hashCode() : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    result = 31 * result + (position != null ? position.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data fields but not the callbacks, then appends the base description.
    return "BotRichContentItemModel_{" +
        "chatType=" + chatType +
        ", richContentItem=" + richContentItem +
        ", actions=" + getActions() +
        ", timestamp=" + getTimestamp() +
        ", listener=" + getListener() +
        ", position=" + position +
        "}" + super.toString();
  }
}
