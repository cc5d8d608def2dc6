/*
 * Declares the chainable setup calls for a public-transport ETA row model. Each method sets one
 * property, such as ids, keys, layout, span size, the click listener, the screen name, lifecycle
 * listeners or the CustomRow to show, and returns the builder so calls can be strung together.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.CustomRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface PublicTransportServiceEtaRowModelBuilder {

    PublicTransportServiceEtaRowModelBuilder id(@Nullable Number... ids);

    /**
     * Lifecycle listener setters are typed to PublicTransportServiceEtaRowModel_ and its
     * RowHolder, so callbacks receive that concrete model and holder.
     */
    PublicTransportServiceEtaRowModelBuilder onBind(OnModelBoundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder id(@Nullable CharSequence key);

    /**
     * A key may come alone, with extra keys, or with a numeric id; every key parameter may be
     * null.
     */
    PublicTransportServiceEtaRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

    PublicTransportServiceEtaRowModelBuilder id(@Nullable CharSequence key, long id);

    PublicTransportServiceEtaRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder onUnbind(OnModelUnboundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder id(long id);

    PublicTransportServiceEtaRowModelBuilder id(long id1, long id2);

    PublicTransportServiceEtaRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    PublicTransportServiceEtaRowModelBuilder layout(@LayoutRes int layoutRes);

    PublicTransportServiceEtaRowModelBuilder onClickListener(OnClickListener onClickListener);

    PublicTransportServiceEtaRowModelBuilder screenName(String screenName);

    /**
     * Supplies the CustomRow the row displays; like screenName and onClickListener, it
     * carries no nullability annotation.
     */
    PublicTransportServiceEtaRowModelBuilder row(CustomRow customRow);

}
