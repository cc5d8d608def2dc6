/*
 * Extends SelectZoneCardRowModel with chainable setters for the row data, click listener, screen
 * name and four optional Epoxy lifecycle listeners. It forwards bind, unbind and visibility
 * callbacks to those listeners, before or after the parent's handling depending on the callback.
 * Every setter calls onMutation before it stores a value, and handlePostBind and handlePreBind each pass validateStateHasNotChangedSinceAdded a message and the bind
 * position. equals and hashCode compare row, onClickListener and screenName by value but compare
 * each listener only by whether it is set. reset returns all of these fields to null.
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

public class SelectZoneCardRowModel_ extends SelectZoneCardRowModel
        implements GeneratedModel<SelectZoneCardRowModel.RowHolder>, SelectZoneCardRowModelBuilder {
  /**
   * Each of these callbacks stays null until its setter runs, and every dispatch method below
   * skips a null one.
   */
  private OnModelBoundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  
  @Override
  public SelectZoneCardRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    // onMutation runs before the assignment here and in every other setter, so a listener change takes the
    // same path as a data change.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener gets the model, holder and state before the parent's onVisibilityStateChanged runs, so it sees each
   * state change ahead of the parent's handling.
   */
  @Override
  public void onVisibilityStateChanged(int $state, SelectZoneCardRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object
          , $state);
    }
    super.onVisibilityStateChanged($state, object);
  }

  /**
   * All four listeners and the three data fields become null before the parent's reset runs, so after
   * the call none of these fields keeps an old value.
   */
  @Override
  public SelectZoneCardRowModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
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
  public SelectZoneCardRowModel_ row(CustomRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ screenName(String screenName) {
    onMutation();
    this.screenName = screenName;
    return this;
  }

  public String screenName() {
    return screenName;
  }

  /**
   * These overrides only narrow the return type to SelectZoneCardRowModel_, so chained calls keep
   * access to this class's setters.
   */
  @Override
  public SelectZoneCardRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ show(boolean shouldBeShown) {
    super.show(shouldBeShown);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The parent's addTo runs first, then addWithDebugValidation receives the same controller.
   */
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
    if (!(o instanceof SelectZoneCardRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SelectZoneCardRowModel_ that = (SelectZoneCardRowModel_) o;
    // Listeners count only by presence: two models that both have a bound listener are equal even
    // when the listeners differ, so replacing one listener with another does not by itself make
    // the models unequal.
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
    // Data fields use null-safe equality: both null counts as equal, but one null and one set does
    // not.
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
    // Mirrors equals so that equal models hash alike. Each listener adds 1 when set or 0 when
    // null, and each data field adds its hash or 0. For example, with only row set, each listener
    // step multiplies by 31 and adds 0 before the row hash is added.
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

  /**
   * Unlike onVisibilityStateChanged and onVisibilityChanged, the parent runs first here and the unbound listener is told afterwards.
   */
  @Override
  public void unbind(SelectZoneCardRowModel.RowHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Every call returns a fresh RowHolder.
   */
  @Override
  protected SelectZoneCardRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new RowHolder();
  }

  /**
   * The bound listener runs before validateStateHasNotChangedSinceAdded receives the message and position, so anything the listener
   * does to this model happens before validateStateHasNotChangedSinceAdded runs.
   */
  @Override
  public void handlePostBind(final SelectZoneCardRowModel.RowHolder holder,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Both holders go unused here; only the position and a message different from handlePostBind's reach validateStateHasNotChangedSinceAdded.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final SelectZoneCardRowModel.RowHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SelectZoneCardRowModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * The id and layout setters set the value on the base model through super and return this model
   * typed as SelectZoneCardRowModel_.
   */
  @Override
  public SelectZoneCardRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ id(long idPart1, long idPart2) {
    super.id(idPart1, idPart2);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ id(@Nullable CharSequence keysArg0,
      @Nullable CharSequence... keys) {
    super.id(keysArg0, keys);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public String toString() {
    // Only the three data fields are listed; the listener fields are left out, and the parent's
    // text is appended after the closing brace.
    return "SelectZoneCardRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", screenName=" + screenName
        + "}"
        + super.toString();
  }

  @Override
  public SelectZoneCardRowModel_ onBind(
      OnModelBoundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public SelectZoneCardRowModel_ onClickListener(
      OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ onUnbind(
      OnModelUnboundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RowHolder holder) {
    // The listener receives the model and holder first and the four measures after them, while the
    // parent's onVisibilityChanged then gets the original argument order with the holder last.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }
}
