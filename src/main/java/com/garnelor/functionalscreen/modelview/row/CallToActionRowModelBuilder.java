/*
 * Fluent builder contract for a call-to-action Epoxy row model. Every setter returns the builder,
 * so calls chain. The setters configure the CallToActionRow data, the model id or key, the layout
 * and span size, the lifecycle listeners typed to CallToActionRowModel_ and its RowHolder, and the
 * click and touch listeners.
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
import com.garnelor.functionalscreen.model.CallToActionRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * Epoxy generated builder
 */
public interface CallToActionRowModelBuilder {
  CallToActionRowModelBuilder row(CallToActionRow row);

  /**
   * Epoxy combines all the numbers into one model id, and ids must stay stable across rebuilds for
   * diffing to match models.
   */
  CallToActionRowModelBuilder id(@Nullable Number... ids);

  CallToActionRowModelBuilder onBind(
      OnModelBoundListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onBind);

  CallToActionRowModelBuilder id(@Nullable CharSequence key);

  /**
   * Epoxy hashes the key together with any extra keys into a single id.
   */
  CallToActionRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... extraKeys);

  CallToActionRowModelBuilder id(@Nullable CharSequence key, long identifier);

  CallToActionRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onVisibilityStateChanged);

  CallToActionRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onVisibilityChanged);

  CallToActionRowModelBuilder onUnbind(
      OnModelUnboundListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onUnbind);

  CallToActionRowModelBuilder id(long id);

  /**
   * Combines two longs into one model id.
   */
  CallToActionRowModelBuilder id(long id1, long id2);

  CallToActionRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  CallToActionRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Takes this package's OnClickListener, which reports an id and an Action, not Android's
   * View.OnClickListener.
   */
  CallToActionRowModelBuilder onClickListener(OnClickListener onClickListener);

  CallToActionRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener);
}
