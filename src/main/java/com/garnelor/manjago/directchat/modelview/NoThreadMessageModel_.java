/*
 * Wraps NoThreadMessageModel as a chainable Epoxy model whose only added state is four optional
 * callbacks. The binding and visibility overrides call whichever callbacks are set, around the
 * inherited behaviour. The id, layout and span overloads hand their values to super and return
 * this for chaining. With no properties at this level, equals and hashCode differ from the
 * inherited ones only in which callbacks are present, and toString adds an empty pair of braces
 * before the inherited text.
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

/**
 * All four callback fields are null until set through onBind, onUnbind, onVisibilityStateChanged
 * or onVisibilityChanged, and reset resets them.
 */
public class NoThreadMessageModel_ extends NoThreadMessageModel implements GeneratedModel<NoThreadMessageModel.NoThreadMessageHolder>, NoThreadMessageModelBuilder {
  private OnModelBoundListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * validateStateHasNotChangedSinceAdded is called with the message about changes between adding and binding, plus the position;
   * neither holder is used here.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder holder, NoThreadMessageModel.NoThreadMessageHolder object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * When a bound callback is set, it runs with this model, the holder and the position, and validateStateHasNotChangedSinceAdded is
   * called afterwards with that position.
   */
  @Override
  public void handlePostBind(final NoThreadMessageModel.NoThreadMessageHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * The unbound callback runs only after super.unbind has finished with the holder.
   */
  @Override
  public void unbind(NoThreadMessageModel.NoThreadMessageHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);    }
  }

  /**
   * The visibility-state callback runs before super.onVisibilityStateChanged, which is the reverse of the unbind order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, NoThreadMessageModel.NoThreadMessageHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * The same four measurements go first to the callback and then to super.onVisibilityChanged, which takes the
   * holder last instead of second.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NoThreadMessageModel.NoThreadMessageHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight,
          percentVisibleWidth, visibleHeight, visibleWidth);    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Each call creates a new NoThreadMessageHolder.
   */
  @Override
  protected NoThreadMessageHolder createNewHolder(android.view.ViewParent parent) {
    return new NoThreadMessageHolder();
  }

  /**
   * The id overloads call the matching super method and return this as NoThreadMessageModel_.
   * Calling super keeps them from re-entering the q1–v1 overrides below, which forward to these id
   * methods.
   */
  @Override
  public NoThreadMessageModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NoThreadMessageModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NoThreadMessageModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NoThreadMessageModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NoThreadMessageModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NoThreadMessageModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * The layout resource goes to super.y1, not this.y1, for the same reason as with id.
   */
  @Override
  public NoThreadMessageModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * onMutation is called before the callback is stored, and null removes a callback that was set earlier.
   */
  @Override
  public NoThreadMessageModel_ onBind(
      OnModelBoundListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NoThreadMessageModel_ onUnbind(
      OnModelUnboundListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NoThreadMessageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NoThreadMessageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * This gives the builder return type by delegating to spanSizeOverride, whose override passes the callback to
   * super.spanSizeOverride.
   */

  @Override
  public NoThreadMessageModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  /**
   * Only the four callbacks are cleared here, because this class has no properties of its own;
   * super.reset then handles the inherited state.
   */
  @Override
  public NoThreadMessageModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  /**
   * show(), show(boolean) and hide only call super and return this with the narrower type.
   */
  @Override
  public NoThreadMessageModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NoThreadMessageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NoThreadMessageModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * These EpoxyModel overrides forward to the id and layout methods above, so either entry point
   * reaches the same super call.
   */

  /**
   * super.addTo runs before addWithDebugValidation, and both get the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Beyond super.equals, only callback presence is compared, so two instances with different
   * non-null bound callbacks still match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NoThreadMessageModel_)) return false;
    if (!super.equals(o)) return false;
    NoThreadMessageModel_ that = (NoThreadMessageModel_) o;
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
    return true;
  }

  /**
   * If super.hashCode is h and only the unbound callback is set, result goes 31h, then 961h+1,
   * 29791h+31 and 923521h+961, in int arithmetic that may wrap.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  /**
   * The braces are empty because this level has no properties, and the callbacks are not printed.
   */
  @Override
  public String toString() {
    return "NoThreadMessageModel_{" +
        "}" + super.toString();
  }
}
