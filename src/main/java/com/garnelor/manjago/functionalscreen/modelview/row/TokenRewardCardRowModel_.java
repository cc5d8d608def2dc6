/*
 * Epoxy model for a row that holds a CustomRow, a click listener and a screen name, adding chained
 * setters, four optional lifecycle listeners and value-based equality on top of
 * TokenRewardCardRowModel. The data and listener setters call onMutation before writing, so
 * everything must be set before the model is added to a controller. The listener fields are read
 * only in the bind, unbind and visibility callbacks. equals and hashCode feed the library's
 * diffing, comparing data fields by value but listeners only by whether they are set. The id and
 * layout overloads route through the with* variants so each call returns this typed model.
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

public class TokenRewardCardRowModel_ extends TokenRewardCardRowModel
    implements GeneratedModel<TokenRewardCardRowModel.RowHolder>, TokenRewardCardRowModelBuilder {
  /**
   * Optional listener run from handlePostBind with this model, its holder and the adapter
   * position; null means no callback.
   */
  private OnModelBoundListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional listener run from unbind after the superclass call; reset sets it back to null.
   */
  private OnModelUnboundListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional listeners for the two visibility callbacks, each invoked before the superclass
   * handling.
   */
  private OnModelVisibilityStateChangedListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public TokenRewardCardRowModel_ onClickListener(OnClickListener onClickListener) {
    // onMutation runs before the write, so a model already added to a controller is rejected
    // before its field changes, not after.
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ onBind(
      OnModelBoundListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ onUnbind(
      OnModelUnboundListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final RowHolder object) {
    // The listener sees the event before the superclass does; with a null listener only the
    // superclass runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TokenRewardCardRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TokenRewardCardRowModel_ reset() {
    // Every field this class adds goes back to null before super.reset(), so a reused model
    // carries no listeners or row data.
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
  public TokenRewardCardRowModel_ row(CustomRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ screenName(String screenName) {
    onMutation();
    this.screenName = screenName;
    return this;
  }

  public String screenName() {
    return screenName;
  }

  @Override
  public TokenRewardCardRowModel_ show() {
    // Passes through to the superclass only to narrow the return type so chaining keeps this
    // class.
    super.show();
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass call runs before addWithDebugValidation, and both get the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TokenRewardCardRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TokenRewardCardRowModel_ that = (TokenRewardCardRowModel_) o;
    // Listeners count only by whether they are set: two models with different non-null bound
    // listeners are equal, so swapping one listener instance for another is not seen as a change.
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
    // Data fields use value equality, and null is equal only to null; a CustomRow that does not
    // override equals is compared by identity.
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

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, matching equals. For example, from a superclass
    // hash h with only the bound listener set, this step gives 31*h+1, and each of the next three
    // steps multiplies by 31 and adds 0.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Null data fields hash as 0, which keeps two nulls that equals treats as equal on the same
    // hash.
    _result = 31 * _result + (row != null ? row.hashCode() : 0);
    _result = 31 * _result + (onClickListener != null ? onClickListener.hashCode() : 0);
    _result = 31 * _result + (screenName != null ? screenName.hashCode() : 0);
    return _result;
  }

  @Override
  public void unbind(RowHolder object) {
    // The superclass call comes first, then the unbound listener receives this model and the
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  protected RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Builds a fresh RowHolder on every call; this class keeps no holder.
    return new RowHolder();
  }

  @Override
  public void handlePostBind(final RowHolder object, int position) {
    // The bound listener runs before the check below, so if it changes this model's state, the
    // check reports a change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final RowHolder object,
      final int position) {
    // Checks before binding that the model has not changed since it was added to the controller;
    // the position goes to the library along with the message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TokenRewardCardRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ id(long id) {
    // super.id sets the id, and returning this keeps the concrete type for further chained calls.
    super.id(id);
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public String toString() {
    // Only the three data fields are printed, listeners are left out, and the superclass string is
    // appended last.
    return "TokenRewardCardRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", screenName=" + screenName +
        "}" + super.toString();
  }

  @Override
  public TokenRewardCardRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    // otherKeys may be null and is passed to the superclass unchanged.
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TokenRewardCardRowModel_ layout(@LayoutRes int layoutRes) {
    // The layout goes to the superclass, and the concrete model comes back for chaining.
    super.layout(layoutRes);
    return this;
  }
}
