/*
 * Extends ThreadMessageModel with four optional lifecycle listeners and fluent setters that return
 * this concrete type, so configuration calls can be chained. Each listener setter, and the thread
 * message setter, calls onMutation first and then stores the value. The hooks handlePostBind, unbind, onVisibilityChanged and onVisibilityStateChanged forward to
 * the stored listener only when one is set. equals and hashCode compare listeners only by whether
 * they are present, and compare the thread message by value. reset clears every listener and the
 * message before the base reset.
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
import com.garnelor.manjago.directchat.model.MessageThread;

public class ThreadMessageModel_ extends ThreadMessageModel implements GeneratedModel<ThreadMessageModel.ThreadMessageHolder>, ThreadMessageModelBuilder {
  /**
   * Each listener field stays null until its setter stores a value, and every hook checks for null
   * before calling, so an unset listener is skipped.
   */
  private OnModelBoundListener<ThreadMessageModel_, ThreadMessageHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ThreadMessageModel_, ThreadMessageHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ThreadMessageModel_, ThreadMessageHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ThreadMessageModel_, ThreadMessageHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected ThreadMessageHolder createNewHolder(android.view.ViewParent parent) {
    return new ThreadMessageHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    
    addWithDebugValidation(controller);
  }


  @Override
  public void handlePostBind(final ThreadMessageHolder object, int index) {
    // The bound listener fires before validateStateHasNotChangedSinceAdded is called with the bind-time message and index, so
    // listener code runs first.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
        onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }


  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final ThreadMessageHolder object,
      final int position) {
    // Only validateStateHasNotChangedSinceAdded runs here, with the message about changes between adding and binding; the bound
    // listener is never invoked from this method.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ThreadMessageModel_ hide() {
    super.hide();
    return this;}

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ThreadMessageModel_)) return false;
    // Identity short-circuits to true; otherwise the type and the superclass equality must both
    // hold before the fields below are compared.
    if (!super.equals(o)) return false;
    ThreadMessageModel_ that = (ThreadMessageModel_) o;
    // Listeners are compared only by whether they are set, not by instance, so two models with
    // different non-null bound listeners still pass this step.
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
    // Two null messages match, and null against non-null does not; otherwise MessageThread.equals
    // decides.
    if (getThreadMessage() != null ? !getThreadMessage().equals(that.getThreadMessage()) : that.getThreadMessage() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching equals. With base hash h and only the bound listener
    // set, the four steps give 923521h + 29791 (31^4·h + 31^3) before the message term is folded
    // in.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null message hashes as 0, which is consistent with equals treating two nulls as equal.
    result = 31 * result + (getThreadMessage() != null ? getThreadMessage().hashCode() : 0);
    return result;
  }

  @Override
  public ThreadMessageModel_ id(long id) {
    // This calls super.q1 rather than q1 because this class's q1 override delegates back to setId;
    // calling q1 here would recurse without end. The other id and key setters below follow the
    // same pattern.
    super.id(id);
    return this;}

  @Override
  public ThreadMessageModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;}

  @Override
  public ThreadMessageModel_ id(@Nullable CharSequence s) {
    super.id(s);
    return this;}

  @Override
  public ThreadMessageModel_ id(@Nullable CharSequence s, long l) {
    super.id(s, l);
    return this;}

  @Override
  public ThreadMessageModel_ id(@Nullable CharSequence s,
      @Nullable CharSequence... otherKeys) {
    super.id(s, otherKeys);
    return this;}

  @Override
  public ThreadMessageModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;}

  @Override
  public ThreadMessageModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  // Base-model id and layout setters are routed through the builder methods above.
  
  /**
   * Sets the listener that is called when this model has been bound.
   */
  @Override
  public ThreadMessageModel_ onBind(
      OnModelBoundListener<ThreadMessageModel_, ThreadMessageHolder> listener) {
    // onMutation is called before the listener is stored. The same order is used in every listener setter
    // and in threadMessage(MessageThread).
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Sets the listener that is called after this model has been unbound.
   */
  @Override
  public ThreadMessageModel_ onUnbind(
      OnModelUnboundListener<ThreadMessageModel_, ThreadMessageHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Sets the listener that is called when the visible part of this model's view changes.
   */
  @Override
  public ThreadMessageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ThreadMessageModel_, ThreadMessageHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final ThreadMessageHolder object) {
    // The listener receives the visibility values before the superclass onVisibilityChanged runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
        onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Sets the listener that is called when the visibility state of this model changes.
   */
  @Override
  public ThreadMessageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ThreadMessageModel_, ThreadMessageHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ThreadMessageHolder object) {
    // The state listener is notified before the superclass onVisibilityStateChanged handles the same state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
        onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  // Clears all listeners and the thread message before resetting the base model.
  @Override
  public ThreadMessageModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The superclass setter is used directly, so the public threadMessage(MessageThread) path and
    // its onMutation call are bypassed during this reset.
    super.setThreadMessage(null);
    super.reset();
    return this;
  }

  @Override
  public ThreadMessageModel_ show() {
    super.show();
    return this;
  }

  @Override
  public String toString() {
    // Only the thread message is printed from this class; listeners are left out, and the base
    // text is appended after the closing brace.
    return "ThreadMessageModel_{"
        + "threadMessage=" + getThreadMessage()
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(ThreadMessageHolder object) {
    // Unlike bind, the superclass unbind runs first and the unbound listener fires after it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
        onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ThreadMessageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ThreadMessageModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public MessageThread threadMessage() {
    // This returns the same possibly null value as getThreadMessage.
    return super.getThreadMessage();
  }

  @Override
  public ThreadMessageModel_ threadMessage(@org.jetbrains.annotations.Nullable MessageThread threadMessage) {
    // onMutation runs before the write, in the same order as the listener setters, and the fluent return
    // allows chaining.
    onMutation();
    super.setThreadMessage(threadMessage);
    return this;
  }
}
