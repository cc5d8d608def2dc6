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

    PublicTransportServiceEtaRowModelBuilder setIds(@Nullable Number... ids);

    /**
     * Lifecycle listener setters are typed to PublicTransportServiceEtaRowModel_ and its
     * RowHolder, so callbacks receive that concrete model and holder.
     */
    PublicTransportServiceEtaRowModelBuilder setOnModelBoundListener(OnModelBoundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder setKey(@Nullable CharSequence key);

    /**
     * A key may come alone, with extra keys, or with a numeric id; every key parameter may be
     * null.
     */
    PublicTransportServiceEtaRowModelBuilder setKeyAndOtherKeys(@Nullable CharSequence key, @Nullable CharSequence... keys);

    PublicTransportServiceEtaRowModelBuilder setKeyAndId(@Nullable CharSequence key, long id);

    PublicTransportServiceEtaRowModelBuilder setOnModelVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder setOnModelVisibilityChangedListener(OnModelVisibilityChangedListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder setOnModelUnboundListener(OnModelUnboundListener<PublicTransportServiceEtaRowModel_, PublicTransportServiceEtaRowModel.RowHolder> listener);

    PublicTransportServiceEtaRowModelBuilder setId(long id);

    PublicTransportServiceEtaRowModelBuilder setIdPair(long id1, long id2);

    PublicTransportServiceEtaRowModelBuilder setSpanSizeCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    PublicTransportServiceEtaRowModelBuilder setLayoutRes(@LayoutRes int layoutRes);

    PublicTransportServiceEtaRowModelBuilder onClickListener(OnClickListener onClickListener);

    PublicTransportServiceEtaRowModelBuilder screenName(String screenName);

    /**
     * Supplies the CustomRow the row displays; like screenName and onClickListener, it
     * carries no nullability annotation.
     */
    PublicTransportServiceEtaRowModelBuilder setCustomRow(CustomRow customRow);

}
