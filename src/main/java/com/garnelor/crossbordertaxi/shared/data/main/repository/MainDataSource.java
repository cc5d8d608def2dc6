/*
 * Declares the booking, trip, payment, exchange-rate, token and WhatsApp messaging operations that
 * a data source must offer. Each one is a Kotlin suspend function as seen from Java: it takes a
 * Continuation and returns an Object that is either the result or a suspension marker. Every
 * outcome is wrapped in kotlin.Result, so a failed call can come back as a failed Result value
 * instead of only as a thrown exception. The interface extends KoinComponent, and its nested
 * DefaultImpls holds the shared bodies that implementers call for default arguments and for
 * getKoin.
 */
package com.garnelor.crossbordertaxi.shared.data.main.repository;

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.KumCharterPaymentRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ExchangeRateRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentStatusRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TokenRequest;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CancelTripResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ExchangeRateResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentStatusResult;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMessageResponseDto;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMyTaxiGroupResponseDto;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappSGTaxiGroupResponseDto;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TokenResponse;
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface MainDataSource extends KoinComponent {

    /**
     * Static helpers that stand in for interface default bodies; implementing classes forward to
     * them, as MainLocalDataSource does for getKoin.
     */
    public static final class DefaultImpls {
        // Fills in the default page and page size when their mask bits are set
        public static Object getActiveTrips$default(MainDataSource mainDataSource, String id, Integer page, Integer pageSize, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call with defaults, which this helper refuses with
            // UnsupportedOperationException instead of dispatching.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getActiveTrips-BWLJW6A");
            }
            // Mask bit 2 stands for the second parameter, page, and bit 4 for pageSize. Bit 1, for
            // id, is never checked, so id always passes through as given. With mask 6, both page
            // and pageSize become null before the call.
            if ((mask & 2) != 0) {
                page = null;
            }
            if ((mask & 4) != 0) {
                pageSize = null;
            }
            // Dispatch is virtual, so the implementing class's getActiveTrips receives the
            // filled-in arguments together with the same continuation.
            return mainDataSource.getActiveTrips(id, page, pageSize, continuation);
        }

        @NotNull
        public static Koin getKoin(@NotNull MainDataSource mainDataSource) {
            // Delegates to KoinComponent's own default, so implementers get a Koin instance
            // without writing code of their own.
            return KoinComponent.DefaultImpls.getKoin(mainDataSource);
        }
    }

    @Nullable
    Object cancelTrip(@NotNull String jobId, @NotNull String reason, @NotNull Continuation<? super Result<CancelTripResult>> continuation);

    @Nullable
    Object checkPrice(@NotNull CheckPriceRequest request, @NotNull Continuation<? super Result<? extends CheckPriceResult>> continuation);

    @Nullable
    Object createBooking(@NotNull BookingRequest request, @NotNull Continuation<? super Result<? extends BookingResult>> continuation);

    @Nullable
    Object createPayment(@NotNull PaymentRequest paymentRequest, @NotNull Continuation<? super Result<? extends PaymentResult>> continuation);

    /**
     * id, page and pageSize may all be null; callers that omit page and pageSize go through
     * getActiveTrips$default, which passes null for them.
     */
    @Nullable
    Object getActiveTrips(@Nullable String id, @Nullable Integer page, @Nullable Integer pageSize, @NotNull Continuation<? super Result<? extends TripsResult>> continuation);

    @Nullable
    Object getBookingDetails(@NotNull BookingDetailsRequest request, @NotNull Continuation<? super Result<? extends BookingDetailsResult>> continuation);

    @Nullable
    Object getDriverEta(@NotNull String jobId, @NotNull Continuation<? super Result<? extends DriverEtaResult>> continuation);

    @Nullable
    Object getExchangeRate(@NotNull ExchangeRateRequest request, @NotNull Continuation<? super Result<? extends ExchangeRateResult>> continuation);

    @Nullable
    Object getKumCharterPayment(@NotNull KumCharterPaymentRequest request, @NotNull Continuation<? super Result<? extends PaymentResult>> continuation);

    @Nullable
    Object getPaymentStatus(@NotNull PaymentStatusRequest request, @NotNull Continuation<? super Result<? extends PaymentStatusResult>> continuation);

    /**
     * Looks trips up by id, while getTripsFiltered takes a mobile number; both accept null.
     */
    @Nullable
    Object getTrips(@Nullable String id, @NotNull Continuation<? super Result<? extends TripsResult>> continuation);

    @Nullable
    Object getTripsFiltered(@Nullable String mobileNumber, @NotNull Continuation<? super Result<? extends TripsResult>> continuation);

    /**
     * requestToken, cancelTrip and the three WhatsApp calls use an exact Result type, while the
     * other operations use a covariant "? extends" form of their result type.
     */
    @Nullable
    Object requestToken(@NotNull TokenRequest request, @NotNull Continuation<? super Result<TokenResponse>> continuation);

    @Nullable
    Object sendWhatsappMessage(@NotNull String phoneNumber, @NotNull String message, @NotNull Continuation<? super Result<SendWhatsappMessageResponseDto>> continuation);

    @Nullable
    Object sendWhatsappMyTaxiGroup(@NotNull String message, @NotNull Continuation<? super Result<SendWhatsappMyTaxiGroupResponseDto>> continuation);

    @Nullable
    Object sendWhatsappSgTaxiGroup(@NotNull String message, @NotNull Continuation<? super Result<SendWhatsappSGTaxiGroupResponseDto>> continuation);
}
