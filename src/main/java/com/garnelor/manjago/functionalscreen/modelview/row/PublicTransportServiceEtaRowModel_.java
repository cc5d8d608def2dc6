/*
 * Adds the chainable setters and listener hooks that an Epoxy controller uses to configure, bind
 * and diff a public-transport ETA row built on PublicTransportServiceEtaRowModel. Each setter
 * calls onMutation before it writes a field, so a change made after the model was added to a
 * controller can be caught, and then returns this so calls can be chained. A bind passes through
 * handlePreBind, the superclass bind and then handlePostBind, which fires the optional bound
 * listener and checks again that nothing changed. Unbind and visibility callbacks forward in the
 * same way to optional listeners. equals and hashCode compare row, click listener and screen name,
 * but for each lifecycle listener only whether it is set, and Epoxy uses them to decide whether a
 * row must be rebound.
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

public class PublicTransportServiceEtaRowModel_ extends PublicTransportServiceEtaRowModel
    implements GeneratedModel<PublicTransportServiceEtaRowModel.RowHolder>, PublicTransportServiceEtaRowModelBuilder {
  /**
   * Optional lifecycle listeners, where null means no callback; equals and hashCode look only at
   * whether each one is present, never at which instance it is.
   */
  private OnModelBoundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void unbind(PublicTransportServiceEtaRowModel.RowHolder holder) {
    super.unbind(holder);
    // The unbound listener runs only after the superclass unbind has finished.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  protected PublicTransportServiceEtaRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new PublicTransportServiceEtaRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(final PublicTransportServiceEtaRowModel.RowHolder holder, int position) {
    // The bound listener fires before the state check, so a listener that calls a setter during
    // bind is reported with the message below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final PublicTransportServiceEtaRowModel.RowHolder holder,
      final int position) {
    // Catches any setter call made between addTo and this bind, since such a change would not have
    // been part of the diff the controller already computed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PublicTransportServiceEtaRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ id(long id) {
    // The id(...) overloads further down call back into these setters, so both entry points end at
    // the same superclass id call and return this model.
    super.id(id);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ onBind(
      OnModelBoundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener) {
    // onMutation must come before the assignment, so the mutation check sees the change before the
    // field holds its new value.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    // onClickListener takes part in equals and hashCode, so a listener that is a new instance on
    // every build and uses identity equality makes the row compare unequal each time.
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ onUnbind(OnModelUnboundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final PublicTransportServiceEtaRowModel.RowHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The external listener gets the visibility figures before the superclass handler runs.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public PublicTransportServiceEtaRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final PublicTransportServiceEtaRowModel.RowHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The state is passed on unchanged; the listener runs before the superclass handler.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public PublicTransportServiceEtaRowModel_ reset() {
    // Every listener and data field is cleared before super.reset, so a reused model starts out
    // empty and compares equal to a fresh one with the same base state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.row = null;
    this.onClickListener = null;
    this.screenName = null;
    super.reset();
    return this;
  }

  public CustomRow row() {
    return row;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ row(CustomRow row) {
    onMutation();
    // Row data is the main input to equals, so replacing it with an unequal CustomRow marks the
    // row as changed.
    this.row = row;
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ screenName(String screenName) {
    onMutation();
    this.screenName = screenName;
    return this;
  }

  public String screenName() {
    return screenName;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PublicTransportServiceEtaRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation runs after registration, so the later bind-time checks have a
    // recorded state to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PublicTransportServiceEtaRowModel_)) return false;
    // The superclass comparison runs first. After it, two models whose bound listeners are
    // different but both non-null objects still match, because only null versus non-null is
    // compared.
    if (!super.equals(o)) return false;
    PublicTransportServiceEtaRowModel_ that = (PublicTransportServiceEtaRowModel_) o;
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
    // Null-safe field comparisons: two null rows are equal, and a null row never equals a non-null
    // one.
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
    int result = super.hashCode();
    // Each listener adds 1 when present and 0 when absent, which mirrors equals. For example, a
    // model with only the bound listener set multiplies the superclass hash by 31 and adds 1 at
    // this step.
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
    // Lists only the data fields, with no listeners, and then appends the superclass description.
    return "PublicTransportServiceEtaRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", screenName=" + screenName +
        "}" + super.toString();
  }
}
