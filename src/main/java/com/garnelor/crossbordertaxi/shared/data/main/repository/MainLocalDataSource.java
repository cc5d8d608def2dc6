/*
 * Supplies a MainDataSource in which every data operation throws kotlin.NotImplementedError as
 * soon as it is called, before reading its arguments or its continuation. Only getKoin returns a
 * value, by delegating to the interface's shared DefaultImpls. Because the throw happens
 * synchronously, callers receive an exception instead of a failed kotlin.Result, and the call
 * never suspends.
 */
package com.garnelor.crossbordertaxi.shared.data.main.repository;

import androidx.compose.runtime.internal.StabilityInferred;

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

import kotlin.NotImplementedError;
import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;

/**
 * Holds no fields, so every instance behaves the same and any one can stand in for another.
 */
@StabilityInferred(parameters = 1)
public final class MainLocalDataSource implements MainDataSource {
    public static final int $stable = 0;

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object cancelTrip(@NotNull String jobId, @NotNull String reason, @NotNull Continuation<? super Result<CancelTripResult>> $completion) {
        // The throw comes first, so jobId, reason and the continuation are never read; every
        // operation below follows the same pattern.
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object checkPrice(@NotNull CheckPriceRequest request, @NotNull Continuation<? super Result<? extends CheckPriceResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object createBooking(@NotNull BookingRequest request, @NotNull Continuation<? super Result<? extends BookingResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object createPayment(@NotNull PaymentRequest paymentRequest, @NotNull Continuation<? super Result<? extends PaymentResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getActiveTrips(@Nullable String id, @Nullable Integer page, @Nullable Integer pageSize, @NotNull Continuation<? super Result<? extends TripsResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getBookingDetails(@NotNull BookingDetailsRequest request, @NotNull Continuation<? super Result<? extends BookingDetailsResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getDriverEta(@NotNull String jobId, @NotNull Continuation<? super Result<? extends DriverEtaResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getExchangeRate(@NotNull ExchangeRateRequest request, @NotNull Continuation<? super Result<? extends ExchangeRateResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getKumCharterPayment(@NotNull KumCharterPaymentRequest request, @NotNull Continuation<? super Result<? extends PaymentResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getPaymentStatus(@NotNull PaymentStatusRequest request, @NotNull Continuation<? super Result<? extends PaymentStatusResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getTrips(@Nullable String id, @NotNull Continuation<? super Result<? extends TripsResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object getTripsFiltered(@Nullable String mobileNumber, @NotNull Continuation<? super Result<? extends TripsResult>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // org.koin.core.component.KoinComponent
    @NotNull
    public Koin getKoin() {
        // Forwards to MainDataSource.DefaultImpls, which in turn uses KoinComponent's default
        // lookup instead of a Koin instance held by this class.
        return MainDataSource.DefaultImpls.getKoin(this);
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object requestToken(@NotNull TokenRequest request, @NotNull Continuation<? super Result<TokenResponse>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object sendWhatsappMessage(@NotNull String phoneNumber, @NotNull String message, @NotNull Continuation<? super Result<SendWhatsappMessageResponseDto>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object sendWhatsappMyTaxiGroup(@NotNull String message, @NotNull Continuation<? super Result<SendWhatsappMyTaxiGroupResponseDto>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override // com.garnelor.crossbordertaxi.shared.data.main.repository.MainDataSource
    @Nullable
    public Object sendWhatsappSgTaxiGroup(@NotNull String message, @NotNull Continuation<? super Result<SendWhatsappSGTaxiGroupResponseDto>> $completion) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
