/*
 * Builds the items of the booking confirmation list. It captures localized text, the extra count,
 * the booking data, a trip reference and three action callbacks. When invoke receives a list
 * scope, it passes all of them plus that scope to BookingConfirmScreenKt.addSuccessStateItems. The
 * values are fixed at construction, so changed booking data needs a new instance.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm;

import androidx.compose.foundation.lazy.LazyListScope;

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput;
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BookingConfirmListContent implements Function1 {
    public final LocalizedStrings localizedStrings;
    /**
     * Boxed and possibly null; it is passed on as is, and any null handling is left to
     * addSuccessStateItems.
     */
    public final Integer extraCount;
    public final BookingInput bookingInput;
    public final BookingDetails bookingDetails;
    public final String tripReference;
    /**
     * The three callbacks are only stored here; addSuccessStateItems decides when each one runs.
     */
    public final Function0 onEdit;
    public final Function0 onCancel;
    public final Function0 onConfirm;

    public BookingConfirmListContent(LocalizedStrings localizedStrings, Integer extraCount, BookingInput bookingInput, BookingDetails bookingDetails, String tripReference, Function0 onEdit, Function0 onCancel, Function0 onConfirm) {
        this.localizedStrings = localizedStrings;
        this.extraCount = extraCount;
        this.bookingInput = bookingInput;
        this.bookingDetails = bookingDetails;
        this.tripReference = tripReference;
        this.onEdit = onEdit;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a LazyListScope or the cast throws ClassCastException; the return
        // value is whatever addSuccessStateItems returns.
        return BookingConfirmScreenKt.addSuccessStateItems(this.localizedStrings, this.extraCount, this.bookingInput, this.bookingDetails, this.tripReference, this.onEdit, this.onCancel, this.onConfirm, (LazyListScope) obj);
    }
}
