/*
 * Maps between the shared check-price models and the charter price API models in both directions.
 * toPriceRequest turns a CheckPriceRequest into a PriceRequest by parsing the timestamps,
 * defaulting missing stop IDs to "0", parsing the vehicle type and reading the zone UUID from
 * KumCharterApiUtil.Shared. toCheckPriceResult turns a PriceResponse into either an Error or a
 * Success built from the first price result only, with distance, duration and surcharge values
 * converted on the way. Both public functions just delegate to private builders.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.usecase;

import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceDetail;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResult;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.Surcharge;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDistance;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceDuration;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SurchargeBreakdownItem;

import java.util.ArrayList;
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

public final class CheckCharterPriceUseCaseKt {

    @NotNull
    private static final String CHARTER_API_VERSION = "1";

    @NotNull
    private static final TimeZone MALAYSIA_ZONE = TimeZone.Companion.of("Asia/Kuala_Lumpur");

    /**
     * Returns an Error both when the response reports failure and when it holds no result, so
     * callers only need to branch on the result type.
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
        // On success the Result holds the bare value, so this cast unwraps it; a string with an
        // offset stops here and is never read in the Malaysia zone.
        if (Result.exceptionOrNull_impl(instantResult) == null) {
            return (Long) instantResult;
        }
        try {
            Result.Companion companion3 = Result.Companion;
            // With UTC+8, a local reading of 10:00 becomes 02:00 UTC, 28,800,000 ms less than the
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
            // The status text fills both the message and the detail, alongside the status code.
            return new CheckPriceResult.Error(priceResponse.getStatusDescText(), priceResponse.getStatusCodeValue(), priceResponse.getStatusDescText());
        }
        List<PriceResult> resultsList = priceResponse.getResultsList();
        // Only the first result is used; a null list and an empty list both end in the "No price
        // result" Error below.
        PriceResult priceResult = resultsList != null ? CollectionsKt.firstOrNull(resultsList) : null;
        if (priceResult == null) {
            return new CheckPriceResult.Error(priceResponse.getStatusDescText(), priceResponse.getStatusCodeValue(), "No price result");
        }
        PriceDetail priceDetail = priceResult.getPriceDetail();
        // The distance is taken as kilometres, multiplied by 1000 and truncated by the int cast,
        // then clamped at zero: 12.5 gives 12500 metres and -0.4 gives -400, which is raised to 0.
        int distanceMeters = RangesKt.coerceAtLeast((int) (priceDetail.getDistanceValue() * 1000), 0);
        // Durations between 1 and 9999 are taken as minutes and converted to seconds
        int durationValue = priceDetail.getDurationValue() > 0 && priceDetail.getDurationValue() < 10000 ? priceDetail.getDurationValue() * 60 : priceDetail.getDurationValue();
        // The label shows the raw value with " km", so 12.5 becomes "12.5 km" next to 12500.
        CheckPriceDistance checkPriceDistance = new CheckPriceDistance(priceDetail.getDistanceValue() + " km", distanceMeters);
        // The label always says " min" and uses the raw value: 45 gives "45 min" with 2700, while
        // 10000 passes through as "10000 min" with 10000 unconverted, and so do 0 and negatives.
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
        List<Surcharge> surcharges = priceDetail.getSurcharges();
        ArrayList<SurchargeBreakdownItem> surchargeItems;
        // A null surcharge list stays null rather than becoming empty, so consumers must tell "no
        // breakdown" apart from "no surcharges".
        if (surcharges != null) {
            surchargeItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(surcharges, 10));
            for (Surcharge surcharge : surcharges) {
                // The int cast truncates each amount toward zero, so 12.9 is stored as 12 and the
                // items may not add up to surchargeAmount.
                surchargeItems.add(new SurchargeBreakdownItem(surcharge.getSurchargeNameValue(), (int) surcharge.getSurchargeAmountValue()));
            }
        } else {
            surchargeItems = null;
        }
        Double discountValue = priceDetail.getDiscountValue();
        boolean available = priceResult.isAvailable();
        String vehicleDescription = priceResult.getVehicleDescription();
        String vehicleModel = priceResult.getVehicleModel();
        // The arguments are positional, so the four nulls after currency and the order of every
        // later field must stay aligned with the Success constructor whenever either one changes.
        return new CheckPriceResult.Success(checkPriceDistance, checkPriceDuration, netPrice, serviceTax, serviceTaxPercent, discountValue, surchargeAmount, price, currency, null, null, null, null, Integer.valueOf(vehicleTypeId), seatCapacity, Integer.valueOf(luggageCapacity), vehicleName, vehicleImageUrl, channelId, surchargeItems, available, vehicleDescription, vehicleModel);
    }

    private static final PriceRequest buildPriceRequest(CheckPriceRequest checkPriceRequest) {
        // A scheduled time that cannot be parsed becomes 0 instead of an error, so the request is
        // still built and sent.
        Long scheduledMillis = parseEpochMillis(checkPriceRequest.getScheduledTimestamp());
        long scheduledTimestamp = scheduledMillis != null ? scheduledMillis.longValue() : 0L;
        // The return time is parsed only when the return-trip flag is set and a string is present;
        // otherwise it is null, and an unparseable string also gives null.
        Long returnTimestamp = (checkPriceRequest.getReturnTrip() && checkPriceRequest.getReturnTimestamp() != null) ? parseEpochMillis(checkPriceRequest.getReturnTimestamp()) : null;
        String pickUpStopID = checkPriceRequest.getPickUpStopID();
        // Null is first turned into empty so that a single length check maps both null and "" to
        // "0".
        if (pickUpStopID == null) {
            pickUpStopID = "";
        }
        if (pickUpStopID.length() == 0) {
            pickUpStopID = "0";
        }
        String dropOffStopID = checkPriceRequest.getDropOffStopID();
        // The drop-off ID follows the same rule: null or empty becomes "0".
        String str = dropOffStopID != null ? dropOffStopID : "";
        if (str.length() == 0) {
            str = "0";
        }
        // A non-numeric vehicle type falls back to 0: "3" gives 3 and "van" gives 0.
        Integer vehicleType = StringsKt.toIntOrNull(checkPriceRequest.getVehicleTypeValue());
        // The zone UUID is read from KumCharterApiUtil.Shared on every call, so it reflects
        // whatever value that holder has when the request is built.
        return new PriceRequest(KumCharterApiUtil.Shared.getZoneUuid(), pickUpStopID, str, scheduledTimestamp, checkPriceRequest.getReturnTrip(), returnTimestamp, vehicleType != null ? vehicleType.intValue() : 0, null);
    }
}
