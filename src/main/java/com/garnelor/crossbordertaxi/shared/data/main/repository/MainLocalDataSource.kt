/*
 * Supplies a MainDataSource in which every data operation throws NotImplementedError as soon as
 * it is called: nothing of the job-request back end is kept on the device.
 */
package com.garnelor.crossbordertaxi.shared.data.main.repository

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.KumCharterPaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ExchangeRateRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentStatusRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TokenRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CancelTripResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ExchangeRateResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentStatusResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMessageResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMyTaxiGroupResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappSGTaxiGroupResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TokenResponse
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult

class MainLocalDataSource : MainDataSource {
    /**
     * Every member throws the same text, so only the stack trace shows which call was hit.
     */
    override suspend fun cancelTrip(jobId: String, reason: String): Result<CancelTripResult> = TODO("Not yet implemented")

    override suspend fun checkPrice(request: CheckPriceRequest): Result<CheckPriceResult> = TODO("Not yet implemented")

    override suspend fun createBooking(request: BookingRequest): Result<BookingResult> = TODO("Not yet implemented")

    override suspend fun createPayment(paymentRequest: PaymentRequest): Result<PaymentResult> = TODO("Not yet implemented")

    /**
     * There are no defaults here because Kotlin takes the null defaults for page and pageSize from
     * MainDataSource, and restating them in an override would not compile.
     */
    override suspend fun getActiveTrips(id: String?, page: Int?, pageSize: Int?): Result<TripsResult> = TODO("Not yet implemented")

    override suspend fun getBookingDetails(request: BookingDetailsRequest): Result<BookingDetailsResult> = TODO("Not yet implemented")

    override suspend fun getDriverEta(jobId: String): Result<DriverEtaResult> = TODO("Not yet implemented")

    override suspend fun getExchangeRate(request: ExchangeRateRequest): Result<ExchangeRateResult> = TODO("Not yet implemented")

    /**
     * This is the only member whose request type comes from the kumcharter feature package; it
     * fails the same way as the rest.
     */
    override suspend fun getKumCharterPayment(request: KumCharterPaymentRequest): Result<PaymentResult> = TODO("Not yet implemented")

    /**
     * It throws before any status lookup, so a payment can't be polled through this source.
     */
    override suspend fun getPaymentStatus(request: PaymentStatusRequest): Result<PaymentStatusResult> = TODO("Not yet implemented")

    override suspend fun getTrips(id: String?): Result<TripsResult> = TODO("Not yet implemented")

    override suspend fun getTripsFiltered(mobileNumber: String?): Result<TripsResult> = TODO("Not yet implemented")

    /**
     * No access token can be got here; a call that reaches this source throws instead of returning
     * one.
     */
    override suspend fun requestToken(request: TokenRequest): Result<TokenResponse> = TODO("Not yet implemented")

    /**
     * It throws before any message is sent, so no WhatsApp notice leaves through this source.
     */
    override suspend fun sendWhatsappMessage(phoneNumber: String, message: String): Result<SendWhatsappMessageResponseDto> = TODO("Not yet implemented")

    override suspend fun sendWhatsappMyTaxiGroup(message: String): Result<SendWhatsappMyTaxiGroupResponseDto> = TODO("Not yet implemented")

    /**
     * The group variants fail the same way, whichever group is meant.
     */
    override suspend fun sendWhatsappSgTaxiGroup(message: String): Result<SendWhatsappSGTaxiGroupResponseDto> = TODO("Not yet implemented")
}
