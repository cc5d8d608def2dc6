/*
 * Declares the chainable setters for configuring a file input row model. Every method returns the
 * builder itself, so calls can be strung together. The methods cover the model's ids and layout,
 * its row data and listeners, the Epoxy bind and visibility callbacks, and span sizing.
 */
package com.garnelor.functionalscreen.modelview.row;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.FilesInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnFileChangeListener;

/**
 * A Builder interface to ease constructing a model of type {@link FilesInputRowModel}.
 */
public interface FilesInputRowModelBuilder {

  /**
   * Add an id to this model
   *
   * @param id The new id.
   */
  FilesInputRowModelBuilder id(long id);

  /**
   * Add an id to this model
   *
   * @param id1 The first id to add, which will be combined with second id
   * @param id2 The second id to add
   */
  FilesInputRowModelBuilder id(long id1, long id2);

  /**
   * Add an id to this model
   *
   * @see #id(long)
   */
  FilesInputRowModelBuilder id(@Nullable CharSequence key);

  /**
   * Add an id to this model
   *
   * @param key1      The first {@link CharSequence} to add to the id
   * @param otherKeys Other {@link CharSequence}s to combine for the id
   * @see #id(long)
   * @see #id(CharSequence)
   */
  FilesInputRowModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys);

  /**
   * Add an id to this model
   *
   * @param key       The key to add
   * @param secondKey A second id to add, which will be combined with the first key
   */
  FilesInputRowModelBuilder id(@Nullable CharSequence key, long secondKey);

  /**
   * Add an id to this model
   *
   * @param keys The numbers used to generate an id for the model.
   * @see #id(long)
   */
  FilesInputRowModelBuilder id(@Nullable Number... keys);

  /**
   * layoutRes must be a layout resource id, as the annotation requires.
   */
  FilesInputRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * No nullability annotation is given for the row, unlike the id keys and the touch listener.
   */
  FilesInputRowModelBuilder row(FilesInputRow row);

  /**
   * Add a listener that will be called when this model is bound to a view.
   *
   * @param listener will be called after the model is bound.
   */
  FilesInputRowModelBuilder onBind(OnModelBoundListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> listener);

  /**
   * OnClickListener here is the project's own type from the modelview.listener package, not
   * View.OnClickListener.
   */
  FilesInputRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Only this listener parameter carries the JetBrains Nullable annotation, so null is an accepted
   * value.
   */
  FilesInputRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener);

  /**
   * Add a listener that will be notified when this model is unbound from a view.
   *
   * @param listener will be called after the model is unbound.
   */
  FilesInputRowModelBuilder onUnbind(OnModelUnboundListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> listener);

  /**
   * Add a listener that will be notified when the model's visibility state changes.
   *
   * @param listener will be called on visibility state change.
   */
  FilesInputRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> listener);

  /**
   * Add a listener that will be notified as the model's visibility percentage changes.
   *
   * @param listener will be called on visibility change.
   */
  FilesInputRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> listener);

  /**
   * The androidx Nullable annotation marks null as an accepted callback.
   */
  FilesInputRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * This setter and the row setter take the file-input specific values; the other setters take
   * general settings.
   */
  FilesInputRowModelBuilder onFileChangeListener(OnFileChangeListener onFileChangeListener);
}
