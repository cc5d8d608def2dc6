/*
 * Epoxy row model that adds chainable setters to TokenStakeCardRowModel for the row, screen name,
 * click listener, ids, keys, layout and four lifecycle listeners, each returning this so a
 * controller can configure it in one expression. The bind, unbind and visibility hooks call the
 * matching registered listener when one is set, alongside the base behavior. equals and hashCode
 * compare the row, click listener and screen name by value, and each listener only by whether it
 * is set. reset clears every field this class manages back to null.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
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
import com.garnelor.functionalscreen.model.CustomRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class TokenStakeCardRowModel_ extends TokenStakeCardRowModel implements GeneratedModel<TokenStakeCardRowModel.RowHolder>, TokenStakeCardRowModelBuilder {
 /**
  * Optional callback run from handlePostBind; null means none is registered. Like the other three listener
  * fields, only its presence, not which object it is, counts in equals and hashCode.
  */
 private OnModelBoundListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
 private OnModelUnboundListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
 private OnModelVisibilityStateChangedListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
 private OnModelVisibilityChangedListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Builds a new RowHolder on every call; the model keeps no holder of its own.
   */
  @Override
  protected TokenStakeCardRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new TokenStakeCardRowModel.RowHolder();
  }

  /**
   * The bound listener, if any, gets this model, the holder and the position first; only then is
   * validateStateHasNotChangedSinceAdded called with the bind-time message and the same position.
   */
  @Override
  public void handlePostBind(final TokenStakeCardRowModel.RowHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * The bound listener is not called here, only in handlePostBind; this overload just passes validateStateHasNotChangedSinceAdded a message about
   * changes made between adding the model and binding it.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel, final TokenStakeCardRowModel.RowHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TokenStakeCardRowModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Sets the id on the base model through super and returns this model typed as TokenStakeCardRowModel_; the other
   * id and layout setters do the same.
   */
  @Override
  public TokenStakeCardRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... extraKeys) {
    super.id(key, extraKeys);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   *
   * @param listener The listener to register. Pass null to remove a currently registered listener.
   * @return This model instance, for chaining multiple calls.
   */
  @Override
  @SuppressWarnings("unchecked")
  public TokenStakeCardRowModel_ onBind(
      OnModelBoundListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener) {
    // Every setter in this class calls onMutation before it writes its field.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public TokenStakeCardRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   *
   * @param listener The listener to register. Pass null to remove a currently registered listener.
   * @return This model instance, for chaining multiple calls.
   */
  @Override
  @SuppressWarnings("unchecked")
  public TokenStakeCardRowModel_ onUnbind(
      OnModelUnboundListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Register a listener that will be called when the visibility of this model has changed.
   *
   * @param listener The listener to register. Pass null to remove a currently registered listener.
   * @return This model instance, for chaining multiple calls.
   */
  @Override
  @SuppressWarnings("unchecked")
  public TokenStakeCardRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The visibility listener is notified before the base onVisibilityChanged runs, and both receive the same four
   * measurements and holder unchanged.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final TokenStakeCardRowModel.RowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when the visibility state of this model has changed.
   *
   * @param listener The listener to register. Pass null to remove a currently registered listener.
   * @return This model instance, for chaining multiple calls.
   */
  @Override
  @SuppressWarnings("unchecked")
  public TokenStakeCardRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Same order as onVisibilityChanged: listener first, then the base onVisibilityStateChanged with the same state and holder.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, final TokenStakeCardRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Nulls all four listeners and the row, click listener and screen name before the base reset runs,
   * so afterwards this class's part of equals and hashCode sees a model with no listeners and no
   * row data.
   */
  @Override
  public TokenStakeCardRowModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    screenName = null;
    super.reset();
    return this;
  }

  public CustomRow row() {
    return row;
  }

  @Override
  public TokenStakeCardRowModel_ row(CustomRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ screenName(String screenName) {
    onMutation();
    this.screenName = screenName;
    return this;
  }

  public String screenName() {
    return screenName;
  }

  @Override
  public TokenStakeCardRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TokenStakeCardRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  /**
   * The base addTo runs with the controller first, then addWithDebugValidation with the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Equal only for the same concrete class with equal base state, matching presence of each
   * listener, and equal row, click listener and screen name, where null matches only null; two
   * models whose bound listeners are different objects still compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TokenStakeCardRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TokenStakeCardRowModel_ that = (TokenStakeCardRowModel_) o;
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
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (screenName != null ? !screenName.equals(that.screenName) : that.screenName != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals so equal models hash alike: each listener adds 1 or 0 rather than its own hash.
   * Worked: with base hash h and only the bound listener set, the four listener steps give 31h+1,
   * then 961h+31, 29791h+961, 923521h+29791, with int overflow wrapping.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (screenName != null ? screenName.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the row, click listener and screen name before appending the base toString; the
    // four listener fields are left out.
    return "TokenStakeCardRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", screenName=" + screenName
        + "}"
        + super.toString();
  }

  /**
   * Unlike bind and visibility, the base unbind runs first and the unbound listener is told
   * afterwards, so it sees the holder after the base unbind work.
   */
  @Override
  public void unbind(TokenStakeCardRowModel.RowHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
