/*
 * Converts a DetailedTripInfo into the UpcomingTripDisplay shown for an existing user's trip,
 * drawing on the job info and, when present, the booking details. Status goes through TripStatus
 * and TripDisplayStatus to a localized tag label, and TripsHelper splits each location into two
 * text parts. Times, creation date and fare are formatted by DateUtil and FareUtil. The job info
 * is dereferenced directly and so must be present; booking details may be null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro;

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.StatusTagHelperKt;
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.StatusTagInfo;
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus;
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus;
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripInfo;
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.TripsHelper;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Timeline;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo;
import com.garnelor.crossbordertaxi.shared.utils.DateUtil;
import com.garnelor.crossbordertaxi.shared.utils.FareUtil;
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings;

import kotlin.Pair;
import kotlin.text.StringsKt;

import kotlinx.datetime.Instant;

public final class ExistingUserIntroViewModelKt {
    public static final UpcomingTripDisplay toUpcomingTripDisplay(DetailedTripInfo detailedTripInfo, LocalizedStrings localizedStrings) {
        return buildUpcomingTripDisplay(detailedTripInfo, localizedStrings);
    }

    private static final UpcomingTripDisplay buildUpcomingTripDisplay(DetailedTripInfo detailedTripInfo, LocalizedStrings localizedStrings) {
        JobInfo jobInfo = detailedTripInfo.getJobInfo();
        BookingDetails bookingDetails = detailedTripInfo.getBookingDetails();
        Instant dropoffTime = null;
        // Missing booking details simply leave the timeline null, which later selects the job's
        // own pickup time.
        Timeline timeline = bookingDetails != null ? bookingDetails.getTimeline() : null;
        TripStatus tripStatus = TripStatus.Companion.fromValue(jobInfo.getStatus());
        StatusTagInfo statusTagInfo = StatusTagHelperKt.toStatusTagInfo(TripDisplayStatus.Companion.fromTripStatus(tripStatus), localizedStrings);
        TripsHelper tripsHelper = TripsHelper.INSTANCE;
        // Each Pair's first and second strings fill two separate display fields, for pickup here
        // and for dropoff on the next line.
        Pair pickup = tripsHelper.splitLocation(jobInfo.getPickupLocation());
        Pair dropoff = tripsHelper.splitLocation(jobInfo.getDropoffLocation());
        Instant pickupTime;
        // prefer the timeline's time, fall back to the job's own
        if (timeline == null || (pickupTime = timeline.getActualPickupTime()) == null) {
            pickupTime = jobInfo.getPickupTime();
        }
        BookingDetails currentBookingDetails = detailedTripInfo.getBookingDetails();
        // Without booking details dropoffTime stays null, which the display turns into an empty
        // string instead of a formatted time.
        if (currentBookingDetails != null) {
            dropoffTime = currentBookingDetails.getDropoffTime();
        }
        DateUtil dateUtil = DateUtil.INSTANCE;
        // The job id appears twice: raw, and as '#' plus a six-digit zero-padded copy. So job 42
        // becomes #000042, while a seven-digit id is kept whole.
        return new UpcomingTripDisplay(String.valueOf(jobInfo.getJobId()), "#" + StringsKt.padStart(String.valueOf(jobInfo.getJobId()), 6, '0'), statusTagInfo.getLabel(), (String) pickup.getFirst(), (String) pickup.getSecond(), dateUtil.format(pickupTime), (String) dropoff.getFirst(), (String) dropoff.getSecond(), dropoffTime == null ? "" : dateUtil.format(dropoffTime), dateUtil.format(jobInfo.getCreatedAt()), FareUtil.INSTANCE.format(jobInfo.getFare(), jobInfo.getCurrency()));
    }
}
