/*
 * Configures an Epoxy row model for an ads row. Fluent setters store the AdsRow, the click and
 * drag-touch listeners, the screen name and the Epoxy lifecycle listeners, and each returns this
 * so calls can be chained. On bind, unbind and visibility events, the matching listener, if set,
 * receives this model and its RowHolder alongside the superclass handling. Equality and hashing
 * decide when Epoxy sees the model as changed: data fields compare by value, while the lifecycle
 * and drag-touch listeners count only by whether they are set. The short-named overrides route
 * back through the named fluent methods, so both entry points reach the same superclass state.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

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
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.manjago.functionalscreen.model.AdsRow;

public class AdsRowModel_ extends AdsRowModel implements GeneratedModel<AdsRowModel.RowHolder>, AdsRowModelBuilder {
  /**
   * Optional lifecycle listeners held per model; null means no callback for that event, and reset
   * sets all four back to null.
   */
  private OnModelBoundListener<AdsRowModel_, AdsRowModel.RowHolder> onBoundListener_Epoxy_GeneratedModel;
  private OnModelUnboundListener<AdsRowModel_, AdsRowModel.RowHolder> onUnboundListener_Epoxy_GeneratedModel;
  private OnModelVisibilityStateChangedListener<AdsRowModel_, AdsRowModel.RowHolder> onVisibilityStateChangedListener_Epoxy_GeneratedModel;
  private OnModelVisibilityChangedListener<AdsRowModel_, AdsRowModel.RowHolder> onVisibilityChangedListener_Epoxy_GeneratedModel;

  @Override
  public AdsRowModel_ id(@Nullable Number... ids) {
    // Sets the id on the base model and returns this model typed as AdsRowModel_; layout and the
    // other id forms do the same.
    super.id(ids);
    return this;
  }

  @Override
  public AdsRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdsRowModel_ onBind(OnModelBoundListener<AdsRowModel_, AdsRowModel.RowHolder> listener) {
    // As in every mutator here, onMutation runs before the field is assigned.
    onMutation();
    this.onBoundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public AdsRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    // The drag-handle listener lives in the superclass, so both reading and writing go through its
    // accessors rather than a field here.
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public AdsRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  @Override
  public AdsRowModel_ onUnbind(OnModelUnboundListener<AdsRowModel_, AdsRowModel.RowHolder> listener) {
    onMutation();
    this.onUnboundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public AdsRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AdsRowModel_, AdsRowModel.RowHolder> listener) {
    onMutation();
    this.onVisibilityChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, final int visibleHeight,
      final int visibleWidth, final AdsRowModel.RowHolder object) {
    // The field is copied to a local so that the null check and the call see the same listener.
    // The listener gets the visibility figures before super.onVisibilityChanged runs.
    OnModelVisibilityChangedListener<AdsRowModel_, AdsRowModel.RowHolder> listener = this.onVisibilityChangedListener_Epoxy_GeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }


  @Override
  public AdsRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AdsRowModel_, AdsRowModel.RowHolder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public AdsRowModel_ reset() {
    // Resets every property this model holds, including the superclass drag listener, before
    // super.reset, and returns this for chaining.
    onBoundListener_Epoxy_GeneratedModel = null;
    onUnboundListener_Epoxy_GeneratedModel = null;
    onVisibilityStateChangedListener_Epoxy_GeneratedModel = null;
    onVisibilityChangedListener_Epoxy_GeneratedModel = null;
    row = null;
    onClickListener = null;
    super.setOnDragHandleTouchListener(null);
    screenName = null;
    super.reset();
    return this;
  }

  public AdsRow row() {
    return row;
  }

  @Override
  public AdsRowModel_ row(AdsRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public AdsRowModel_ screenName(String screenName) {
    onMutation();
    this.screenName = screenName;
    return this;
  }

  public String screenName() {
    return screenName;
  }

  @Override
  public AdsRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AdsRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdsRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The same controller goes first to super.addTo and then to addWithDebugValidation.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AdsRowModel_)) return false;
    // Base-class properties are checked first, so a mismatch there ends the comparison before any
    // field here is examined.
    if (!super.equals(o)) return false;
    AdsRowModel_ that = (AdsRowModel_) o;
    // Lifecycle listeners compare by presence only, so two models holding different, non-null
    // bound listeners are still equal.
    if ((onBoundListener_Epoxy_GeneratedModel == null) != (that.onBoundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onUnboundListener_Epoxy_GeneratedModel == null) != (that.onUnboundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    // Unlike the lifecycle listeners, the click listener compares with equals, so whether a new
    // listener instance counts as a change depends on its equals.
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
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
    // Mirrors equals: presence-only fields add 1 or 0, and value fields add their hashCode. For
    // example, with super hash h and only onBind set among the four listeners, the result after
    // them is 923521h + 29791.
    result = 31 * result + (onBoundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnboundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    result = 31 * result + (screenName != null ? screenName.hashCode() : 0);
    return result;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final AdsRowModel.RowHolder object) {
    OnModelVisibilityStateChangedListener<AdsRowModel_, AdsRowModel.RowHolder> listener = this.onVisibilityStateChangedListener_Epoxy_GeneratedModel;
    if (listener != null)  {
      // The listener runs before super.onVisibilityStateChanged, the same order as in onVisibilityChanged.
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(AdsRowModel.RowHolder object) {
    // On unbind the superclass runs first and the listener afterwards, the reverse of the order
    // used for bind and visibility.
    super.unbind(object);
    OnModelUnboundListener<AdsRowModel_, AdsRowModel.RowHolder> listener = this.onUnboundListener_Epoxy_GeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  protected AdsRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Each call returns a new, empty RowHolder.
    return new AdsRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(final AdsRowModel.RowHolder object, int position) {
    // The bound listener fires first, and then validateStateHasNotChangedSinceAdded receives a message about the model changing
    // during bind, together with the position.
    OnModelBoundListener<AdsRowModel_, AdsRowModel.RowHolder> listener = this.onBoundListener_Epoxy_GeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AdsRowModel.RowHolder object,
      final int position) {
    // Holder and object go unused; only the message and position reach validateStateHasNotChangedSinceAdded.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public String toString() {
    // Only the data fields and the drag listener are printed, not the lifecycle listeners,
    // followed by super.toString.
    return "AdsRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        ", screenName=" + screenName +
        "}" + super.toString();
  }

  @Override
  public AdsRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public AdsRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AdsRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AdsRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdsRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AdsRowModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }
}
