/*
 * Converts between the shared check-price models and the charter price API models. toPriceRequest
 * builds a PriceRequest from a CheckPriceRequest by parsing the schedule and return times to epoch
 * milliseconds, defaulting blank stop IDs to "0", parsing the vehicle type and reading the zone
 * UUID from KumCharterApiUtil.Shared. toCheckPriceResult maps a PriceResponse to an Error, or to a
 * Success built from the first result, with distance and duration converted and no surcharge
 * breakdown. The public functions only delegate to private builders.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase;

import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceDetail;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDistance;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDuration;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.datetime.Instant;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;

import org.jetbrains.annotations.NotNull;

public final class CheckPriceUseCaseKt {

    @NotNull
    private static final String CHARTER_API_VERSION = "1";

    @NotNull
    private static final TimeZone MALAYSIA_ZONE = TimeZone.Companion.of("Asia/Kuala_Lumpur");

    /**
     * Gives an Error when the response reports failure or holds no result, and a Success
     * otherwise.
     */
    public static final CheckPriceResult toCheckPriceResult(PriceResponse priceResponse) {
        return buildCheckPriceResult(priceResponse);
    }

    public static final PriceRequest toPriceRequest(CheckPriceRequest checkPriceRequest) {
        return buildPriceRequest(checkPriceRequest);
    }

    // Parses an instant; when that fails, parses a local date-time in Malaysia time. Returns null if both fail.
    private static final Long parseEpochMillis(String str) {
        Object instantResult;
        Object localResult;
        try {
            Result.Companion companion = Result.Companion;
            instantResult = Result.constructor_impl(Long.valueOf(Instant.Companion.l(Instant.Companion, str, null, 2, null).f()));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            instantResult = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Long l = null;
        // A successful Result holds the bare value, so this cast unwraps it; strings with an
        // offset return here and never reach the zone-based attempt.
        if (Result.exceptionOrNull_impl(instantResult) == null) {
            return (Long) instantResult;
        }
        try {
            Result.Companion companion3 = Result.Companion;
            // With Malaysia at UTC+8, a local 10:00 becomes 02:00 UTC, 28,800,000 ms before the
            // same wall clock read as UTC.
            localResult = Result.constructor_impl(Long.valueOf(TimeZoneKt.d(LocalDateTime.Companion.f(LocalDateTime.Companion, str, null, 2, null), MALAYSIA_ZONE).f()));
        } catch (Throwable th2) {
            Result.Companion companion4 = Result.Companion;
            localResult = Result.constructor_impl(ResultKt.createFailure(th2));
        }
        if (!Result.isFailure_impl(localResult)) {
            l = (Long) localResult;
        }
        return l;
    }

    private static final CheckPriceResult buildCheckPriceResult(PriceResponse priceResponse) {
        if (!priceResponse.isSuccess()) {
            // The status text is passed as both message and detail, with the status code between
            // them.
            return new CheckPriceResult.Error(priceResponse.getStatusDescText(), priceResponse.getStatusCodeValue(), priceResponse.getStatusDescText());
        }
        List<PriceResult> resultsList = priceResponse.getResultsList();
        // Only the first result counts; a null list or an empty list leads to the "No price
        // result" Error.
        PriceResult priceResult = resultsList != null ? CollectionsKt.firstOrNull(resultsList) : null;
        if (priceResult == null) {
            return new CheckPriceResult.Error(priceResponse.getStatusDescText(), priceResponse.getStatusCodeValue(), "No price result");
        }
        PriceDetail priceDetail = priceResult.getPriceDetail();
        // The distance value is treated as kilometres, scaled by 1000, truncated by the cast and
        // clamped at zero: 7.25 gives 7250 metres, and -0.3 gives -300, which becomes 0.
        int distanceMeters = RangesKt.coerceAtLeast((int) (priceDetail.getDistanceValue() * 1000), 0);
        // Durations between 1 and 9999 are taken as minutes and converted to seconds
        int durationValue = priceDetail.getDurationValue() > 0 && priceDetail.getDurationValue() < 10000 ? priceDetail.getDurationValue() * 60 : priceDetail.getDurationValue();
        CheckPriceDistance checkPriceDistance = new CheckPriceDistance(priceDetail.getDistanceValue() + " km", distanceMeters);
        // The label is the raw value plus " min" even when it was not converted: 30 gives "30 min"
        // with 1800, while 10000, 0 and negatives stay as they are.
        CheckPriceDuration checkPriceDuration = new CheckPriceDuration(priceDetail.getDurationValue() + " min", durationValue);
        double netPrice = priceDetail.getNetPrice();
        Double serviceTax = priceDetail.getServiceTax();
        Double serviceTaxPercent = priceDetail.getServiceTaxPercent();
        double surchargeAmount = priceDetail.getSurchargeAmount();
        double price = priceDetail.getPrice();
        String currency = priceResult.getCurrency();
        int vehicleTypeId = priceResult.getVehicleTypeId();
        Integer seatCapacity = priceResult.getSeatCapacity();
        int luggageCapacity = priceResult.getLuggageCapacity();
        String vehicleName = priceResult.getVehicleName();
        String vehicleImageUrl = priceResult.getVehicleImageUrl();
        String channelId = priceResult.getChannelId();
        Double discountValue = priceDetail.getDiscountValue();
        boolean available = priceResult.isAvailable();
        String vehicleDescription = priceResult.getVehicleDescription();
        String vehicleModel = priceResult.getVehicleModel();
        // The surcharge breakdown is passed as null here, so consumers get no item list from this
        // mapping even when surcharges apply; the arguments are positional and must follow the
        // Success constructor's order.
        return new CheckPriceResult.Success(checkPriceDistance, checkPriceDuration, netPrice, serviceTax, serviceTaxPercent, discountValue, surchargeAmount, price, currency, null, null, null, null, Integer.valueOf(vehicleTypeId), seatCapacity, Integer.valueOf(luggageCapacity), vehicleName, vehicleImageUrl, channelId, null, available, vehicleDescription, vehicleModel, 524288, null);
    }

    private static final PriceRequest buildPriceRequest(CheckPriceRequest checkPriceRequest) {
        // An unparseable schedule time falls back to 0, so the request is still built.
        Long scheduledMillis = parseEpochMillis(checkPriceRequest.getScheduledTimestamp());
        long scheduledTimestamp = scheduledMillis != null ? scheduledMillis.longValue() : 0L;
        // The return time is parsed only for a return trip with a non-null string; in every other
        // case it stays null, and a string that fails to parse also gives null.
        Long returnTimestamp = (checkPriceRequest.getReturnTrip() && checkPriceRequest.getReturnTimestamp() != null) ? parseEpochMillis(checkPriceRequest.getReturnTimestamp()) : null;
        String pickUpStopID = checkPriceRequest.getPickUpStopID();
        // Mapping null to empty first lets one length check send both null and "" to "0".
        if (pickUpStopID == null) {
            pickUpStopID = "";
        }
        if (pickUpStopID.length() == 0) {
            pickUpStopID = "0";
        }
        String dropOffStopID = checkPriceRequest.getDropOffStopID();
        // The drop-off ID gets the same treatment: null or empty ends as "0".
        if (dropOffStopID == null) {
            dropOffStopID = "";
        }
        if (dropOffStopID.length() == 0) {
            dropOffStopID = "0";
        }
        // Non-numeric vehicle types fall back to 0: "2" gives 2 and "" gives 0.
        Integer vehicleType = StringsKt.toIntOrNull(checkPriceRequest.getVehicleTypeValue());
        // The zone UUID is read from KumCharterApiUtil.Shared at call time, and the last
        // constructor argument is left null.
        return new PriceRequest(KumCharterApiUtil.Shared.getZoneUuid(), pickUpStopID, dropOffStopID, scheduledTimestamp, checkPriceRequest.getReturnTrip(), returnTimestamp, vehicleType != null ? vehicleType.intValue() : 0, null);
    }
}
