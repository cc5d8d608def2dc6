/*
 * Extends SelectZoneCardRowModel with chainable setters for the row data, click listener, screen
 * name and four optional Epoxy lifecycle listeners. It forwards bind, unbind and visibility
 * callbacks to those listeners, before or after the parent's handling depending on the callback.
 * Every setter calls A1 before it stores a value, and T and m0 each pass M1 a message and the bind
 * position. equals and hashCode compare row, onClickListener and screenName by value but compare
 * each listener only by whether it is set. F1 returns all of these fields to null.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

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
    // A1 runs before the assignment here and in every other setter, so a listener change takes the
    // same path as a data change.
    A1();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener gets the model, holder and state before the parent's E1 runs, so it sees each
   * state change ahead of the parent's handling.
   */
  @Override
  public void E1(int $state, SelectZoneCardRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.a(this, object
          , $state);
    }
    super.E1($state, object);
  }

  /**
   * All four listeners and the three data fields become null before the parent's F1 runs, so after
   * the call none of these fields keeps an old value.
   */
  @Override
  public SelectZoneCardRowModel_ F1() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.row = null;
    this.onClickListener = null;
    this.screenName = null;
    super.F1();
    return this;
  }

  public CustomRow getRow() {
    return row;
  }

  @Override
  public SelectZoneCardRowModel_ setRow(CustomRow row) {
    A1();
    this.row = row;
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ setScreenName(String screenName) {
    A1();
    this.screenName = screenName;
    return this;
  }

  public String getScreenName() {
    return screenName;
  }

  /**
   * These overrides only narrow the return type to SelectZoneCardRowModel_, so chained calls keep
   * access to this class's setters.
   */
  @Override
  public SelectZoneCardRowModel_ H1() {
    super.H1();
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ I1(boolean shouldBeShown) {
    super.I1(shouldBeShown);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ K1(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.K1(spanSizeCallback);
    return this;
  }

  /**
   * The parent's c1 runs first, then d1 receives the same controller.
   */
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
   * Unlike E1 and D1, the parent runs first here and the unbound listener is told afterwards.
   */
  @Override
  public void L1(SelectZoneCardRowModel.RowHolder holder) {
    super.L1(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, holder);
    }
  }

  /**
   * Every call returns a fresh RowHolder.
   */
  @Override
  protected SelectZoneCardRowModel.RowHolder Q1() {
    return new RowHolder();
  }

  /**
   * Builder-facing name that delegates to K1, so both names set the callback and return the same
   * instance.
   */
  @Override
  public SelectZoneCardRowModelBuilder spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    return K1(spanSizeCallback);
  }

  /**
   * The bound listener runs before M1 receives the message and position, so anything the listener
   * does to this model happens before M1 runs.
   */
  @Override
  public void T(final SelectZoneCardRowModel.RowHolder holder,
      int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, holder, position);
    }
    M1("The model was changed during the bind call.", position);
  }

  /**
   * Both holders go unused here; only the position and a message different from T's reach M1.
   */
  @Override
  public void m0(final EpoxyViewHolder holder,
      final SelectZoneCardRowModel.RowHolder object, final int position) {
    M1("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SelectZoneCardRowModel_ o1() {
    super.o1();
    return this;
  }

  /**
   * The public id, idPair, setKeys, setIds and layout methods call the parent's q1, r1, s1, t1,
   * u1, v1 and y1 through super. The overrides of those names call back into the public methods,
   * and the explicit super calls keep the two sides from calling each other endlessly.
   */
  @Override
  public SelectZoneCardRowModel_ id(long id) {
    super.q1(id);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ idPair(long idPart1, long idPart2) {
    super.r1(idPart1, idPart2);
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ id(@Nullable CharSequence key) {
    super.s1(key);
    return this;
  }

  /**
   * Routing the parent-named entry point through the public method means either name reaches the
   * same parent call and returns this instance.
   */
  @Override
  public EpoxyModel q1(long id) {
    return id(id);
  }

  @Override
  public SelectZoneCardRowModel_ id(@Nullable CharSequence key, long id) {
    super.t1(key, id);
    return this;
  }

  @Override
  public EpoxyModel r1(long idPart1, long idPart2) {
    return idPair(idPart1, idPart2);
  }

  @Override
  public SelectZoneCardRowModel_ setKeys(@Nullable CharSequence keysArg0,
      @Nullable CharSequence... keys) {
    super.u1(keysArg0, keys);
    return this;
  }

  @Override
  public EpoxyModel s1(@Nullable CharSequence key) {
    return id(key);
  }

  @Override
  public SelectZoneCardRowModel_ setIds(@Nullable Number... ids) {
    super.v1(ids);
    return this;
  }

  @Override
  public EpoxyModel t1(@Nullable CharSequence key, long id) {
    return id(key, id);
  }

  @Override
  public SelectZoneCardRowModel_ layout(@LayoutRes int layoutRes) {
    super.y1(layoutRes);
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
  public EpoxyModel u1(@Nullable CharSequence keysArg0, @Nullable CharSequence[] keys) {
    return setKeys(keysArg0, keys);
  }

  @Override
  public SelectZoneCardRowModel_ onBind(
      OnModelBoundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    A1();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyModel v1(@Nullable Number[] ids) {
    return setIds(ids);
  }

  public OnClickListener getOnClickListener() {
    return onClickListener;
  }

  @Override
  public SelectZoneCardRowModel_ setOnClickListener(
      OnClickListener onClickListener) {
    A1();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public SelectZoneCardRowModel_ onUnbind(
      OnModelUnboundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    A1();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EpoxyModel y1(@LayoutRes int layoutRes) {
    return layout(layoutRes);
  }

  @Override
  public SelectZoneCardRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener) {
    A1();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void D1(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RowHolder holder) {
    // The listener receives the model and holder first and the four measures after them, while the
    // parent's D1 then gets the original argument order with the holder last.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.a(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.D1(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }
}
