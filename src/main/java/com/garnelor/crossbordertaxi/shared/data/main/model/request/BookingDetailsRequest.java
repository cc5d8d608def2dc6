/*
 * Immutable request value that carries a single booking job id. Equality, hash and text form
 * depend only on jobRequestId, and copy builds a new instance instead of changing this one.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class BookingDetailsRequest {
    public static final int $stable = 0;
    private final int jobRequestId;

    public BookingDetailsRequest(int jobRequestId) {
        this.jobRequestId = jobRequestId;
    }

    public final int getJobRequestId() {
        return this.jobRequestId;
    }

    public final int component1() {
        return this.jobRequestId;
    }

    @NotNull
    public final BookingDetailsRequest copy(int jobRequestId) {
        return new BookingDetailsRequest(jobRequestId);
    }

    /**
     * When bit 1 of mask is set, the caller left jobRequestId out, so this instance's id is
     * reused. For example, with an id of 42, copy$default(r, 0, 1, null) returns a new request
     * whose id is 42. handler is never read.
     */
    public static BookingDetailsRequest copy$default(BookingDetailsRequest bookingDetailsRequest, int jobRequestId, int mask, Object handler) {
        if ((mask & 1) != 0) {
            jobRequestId = bookingDetailsRequest.jobRequestId;
        }
        return bookingDetailsRequest.copy(jobRequestId);
    }

    @Override
    @NotNull
    public String toString() {
        return "BookingDetailsRequest(jobRequestId=" + this.jobRequestId + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.jobRequestId);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof BookingDetailsRequest) && this.jobRequestId == ((BookingDetailsRequest) obj).jobRequestId;
    }
}
