/*
 * The job-request back end as the repositories see it: trips, booking details, price check,
 * booking and payment, payment status, cancellation, driver ETA, exchange rate, the access token
 * and the WhatsApp notices. MainRemoteDataSource answers it over HTTP and MainRepository hands it
 * on.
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
import org.koin.core.component.KoinComponent

/**
 * Declares sixteen suspend operations, and each hands back a kotlin Result, so callers read
 * success or failure with fold, getOrNull or onFailure rather than only a try block. Extending
 * KoinComponent lets an implementer resolve its own dependencies with inject() instead of taking
 * them in its constructor. MainRepository implements the interface by delegation, so every member
 * added here must also be written in MainLocalDataSource and in any other class bound as a
 * MainDataSource.
 */
interface MainDataSource : KoinComponent {
    /**
     * The trip is named only by its jobId string, and the reason goes along as free text.
     */
    suspend fun cancelTrip(jobId: String, reason: String): Result<CancelTripResult>
    /**
     * The request travels as one object, so a new price field changes CheckPriceRequest rather
     * than this signature.
     */
    suspend fun checkPrice(request: CheckPriceRequest): Result<CheckPriceResult>
    suspend fun createBooking(request: BookingRequest): Result<BookingResult>
    suspend fun createPayment(paymentRequest: PaymentRequest): Result<PaymentResult>
    /**
     * page and pageSize default to null here, and Kotlin forbids an override from restating a
     * default, so calls through MainRepository or either source that leave these two out send null
     * for both.
     */
    suspend fun getActiveTrips(id: String?, page: Int? = null, pageSize: Int? = null): Result<TripsResult>
    suspend fun getBookingDetails(request: BookingDetailsRequest): Result<BookingDetailsResult>
    suspend fun getDriverEta(jobId: String): Result<DriverEtaResult>
    suspend fun getExchangeRate(request: ExchangeRateRequest): Result<ExchangeRateResult>
    /**
     * Answers with the same PaymentResult type as createPayment, so code that reads a payment
     * result can handle either one.
     */
    suspend fun getKumCharterPayment(request: KumCharterPaymentRequest): Result<PaymentResult>
    suspend fun getPaymentStatus(request: PaymentStatusRequest): Result<PaymentStatusResult>
    /**
     * getTrips and getTripsFiltered both take a nullable key and return the TripsResult type that
     * getActiveTrips also uses; what a null key selects is left to the implementation.
     */
    suspend fun getTrips(id: String?): Result<TripsResult>
    suspend fun getTripsFiltered(mobileNumber: String?): Result<TripsResult>
    /**
     * The token comes back as a TokenResponse inside the Result, not as a raw string.
     */
    suspend fun requestToken(request: TokenRequest): Result<TokenResponse>
    /**
     * This is the only WhatsApp call that names a recipient; the two group calls take just the
     * text, so the method chosen fixes the target.
     */
    suspend fun sendWhatsappMessage(phoneNumber: String, message: String): Result<SendWhatsappMessageResponseDto>
    suspend fun sendWhatsappMyTaxiGroup(message: String): Result<SendWhatsappMyTaxiGroupResponseDto>
    suspend fun sendWhatsappSgTaxiGroup(message: String): Result<SendWhatsappSGTaxiGroupResponseDto>
}
