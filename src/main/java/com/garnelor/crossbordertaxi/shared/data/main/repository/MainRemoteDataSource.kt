/*
 * Implements MainDataSource by turning each domain request into the form MainApi expects, running
 * the call and mapping the returned Result into a domain result type. Every method is a suspend
 * wrapper that catches exceptions, so callers always get a Result back instead of a thrown error.
 * Booking submission and the payment calls go further: HTTP 400, 401 and 503 become a successful
 * Result holding an Error variant, while other HTTP errors and any other exception become a failed
 * Result. The three trip queries share one endpoint and differ only in the TripsRequest they
 * build.
 */
package com.garnelor.crossbordertaxi.shared.data.main.repository

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.KumCharterPaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.api.MainApi
import com.garnelor.crossbordertaxi.shared.data.main.model.toBookingRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.toBookingResponse
import com.garnelor.crossbordertaxi.shared.data.main.model.toCheckPriceRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.toCheckPriceResult
import com.garnelor.crossbordertaxi.shared.data.main.model.toExchangeRateResult
import com.garnelor.crossbordertaxi.shared.data.main.model.toGetCurrencyRateRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ExchangeRateRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentStatusRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.SendWhatsappMessageRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.SendWhatsappMyTaxiGroupRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.SendWhatsappSGTaxiGroupRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TokenRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TripsRequest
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
import com.garnelor.crossbordertaxi.shared.data.main.model.response.toBookingDetailsResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.toCancelTripResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.toDriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.toPaymentResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.toPaymentStatusResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.toTripsResult
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.inject

/**
 * The only field is the injected api, so no method depends on another having run first.
 */
class MainRemoteDataSource : MainDataSource {

    /**
     * Koin resolves this lazily on first access. That first access happens inside each method's
     * try, so if no MainApi definition is registered, the resolution error comes back as a failed
     * Result rather than escaping.
     */
    private val api: MainApi by inject()

    /**
     * Converts the request in two steps: it builds a DTO to send, then turns the body into a
     * booking response and finally a BookingResult. A 400, 401 or 503 comes back as
     * Result.success(BookingResult.Error) so callers can show a message. Any other HTTP error
     * becomes a failure carrying the status in its text, and anything else becomes a "Network
     * error" failure.
     */
    override suspend fun createBooking(request: BookingRequest): Result<BookingResult> {
        return try {
            val requestDto = request.toBookingRequestDto()
            val result = api.submitBooking(requestDto)
            val response = result.getOrThrow().toBookingResponse()

            Result.success(response.toBookingResult())
        } catch (e: ClientRequestException) {
            // Only two 4xx statuses become Error values. For example, a 401 yields Error(errorType
            // = "Unauthorized", returnCode = 401, message = "Invalid API key").
            when (e.response.status) {
                HttpStatusCode.BadRequest -> {
                    Result.success(
                        BookingResult.Error(
                            returnDesc = "BadRequest",
                            returnCode = 400,
                            message = "Invalid booking data provided"
                        )
                    )
                }

                HttpStatusCode.Unauthorized -> {
                    Result.success(
                        BookingResult.Error(
                            returnDesc = "Unauthorized",
                            returnCode = 401,
                            message = "Invalid API key"
                        )
                    )
                }

                else -> {
                    // Any other 4xx is a failure. For example, a 404 gives the message "HTTP 404:
                    // " followed by Ktor's own exception message.
                    Result.failure(RuntimeException("HTTP ${e.response.status.value}: ${e.message}"))
                }
            }
        } catch (e: io.ktor.client.plugins.ServerResponseException) {
            if (e.response.status == HttpStatusCode.ServiceUnavailable) {
                Result.success(
                    BookingResult.Error(
                        returnDesc = "ServiceUnavailable",
                        returnCode = 503,
                        message = "Service temporarily unavailable"
                    )
                )
            } else {
                Result.failure(RuntimeException("Server error ${e.response.status.value}: ${e.message}"))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The original exception is kept as the cause, so its stack trace survives the
            // wrapping.
            Result.failure(RuntimeException("Network error: ${e.message}", e))
        }
    }

    /**
     * Sends the request object as it is, with no DTO conversion. A failed Result from the api
     * passes through map unchanged. A thrown exception is logged and returned as-is, not wrapped
     * in a RuntimeException.
     */
    override suspend fun getBookingDetails(
        request: BookingDetailsRequest
    ): Result<BookingDetailsResult> {
        return try {
            val response = api.getBookingDetails(request)
            response.map { bookingDetailsResponse ->
                bookingDetailsResponse.toBookingDetailsResult()
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Booking details repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Lists trips with status "NEW". Missing paging arguments fall back to page 1 and size 20. For
     * example, getActiveTrips("x", null, 50) requests page 1 with 50 items.
     */
    override suspend fun getActiveTrips(
        breakdownService: String?,
        pageNumber: Int?,
        pageSize: Int?
    ): Result<TripsResult> {
        return try {
            val requestBody = TripsRequest(
                breakdownService = breakdownService,
                status = "NEW",
                pageNumber = pageNumber ?: 1,
                pageSize = pageSize ?: 20
            )
            // getTrips and getCompletedTrips call this same endpoint; only the request body tells
            // the three queries apart.
            api.getTrips(requestBody).map { it.toTripsResult() }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Active bookings repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The request goes through toCheckPriceRequestDto before sending, and the reply through
     * toCheckPriceResult. A failure returned by the api is passed on unchanged.
     */
    override suspend fun checkPrice(request: CheckPriceRequest): Result<CheckPriceResult> {
        return try {
            val requestDto = request.toCheckPriceRequestDto()
            val response = api.checkPrice(requestDto)

            response.map { checkPriceResponse ->
                checkPriceResponse.toCheckPriceResult()
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Check price repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Follows the same status policy as submitBooking, but the api's Result is mapped directly. A
     * failure it returns, as opposed to one it throws, therefore reaches the caller untouched.
     */
    override suspend fun createPayment(request: PaymentRequest): Result<PaymentResult> {
        return try {

            val response = api.createPaymentUrl(request)
            response.map { paymentResponse ->
                paymentResponse.toPaymentResult()
            }
        } catch (e: ClientRequestException) {
            when (e.response.status) {
                HttpStatusCode.BadRequest -> {
                    Result.success(
                        PaymentResult.Error(
                            returnDesc = "BadRequest",
                            returnCode = 400,
                            message = "Invalid payment data provided"
                        )
                    )
                }

                HttpStatusCode.Unauthorized -> {
                    Result.success(
                        PaymentResult.Error(
                            returnDesc = "Unauthorized",
                            returnCode = 401,
                            message = "Invalid API key"
                        )
                    )
                }

                else -> {
                    Result.failure(RuntimeException("HTTP ${e.response.status.value}: ${e.message}"))
                }
            }
        } catch (e: io.ktor.client.plugins.ServerResponseException) {
            if (e.response.status == HttpStatusCode.ServiceUnavailable) {
                Result.success(
                    PaymentResult.Error(
                        returnDesc = "ServiceUnavailable",
                        returnCode = 503,
                        message = "Service temporarily unavailable"
                    )
                )
            } else {
                Result.failure(RuntimeException("Server error ${e.response.status.value}: ${e.message}"))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Create payment URL repository error: ${e.message}")
            Result.failure(RuntimeException("Network error: ${e.message}", e))
        }
    }

    /**
     * Returns the api's Result unchanged. Only exceptions thrown during the call are converted, by
     * logging them and returning them as a failure.
     */
    override suspend fun requestToken(request: TokenRequest): Result<TokenResponse> {
        return try {
            api.getAccessToken(request)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Token repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Uses the same 400/401/503-to-Error rule as the payment URL calls. Only the 400 message
     * differs, naming a bad status request.
     */
    override suspend fun getPaymentStatus(request: PaymentStatusRequest): Result<PaymentStatusResult> {
        return try {
            val response = api.getPaymentStatus(request)
            response.map { paymentStatusResponse ->
                paymentStatusResponse.toPaymentStatusResult()
            }
        } catch (e: ClientRequestException) {
            // Both 4xx cases return Result.success, so a caller checking isSuccess must also check
            // for the PaymentStatusResult.Error variant.
            when (e.response.status) {
                HttpStatusCode.BadRequest -> {
                    Result.success(
                        PaymentStatusResult.Error(
                            returnDesc = "BadRequest",
                            returnCode = 400,
                            message = "Invalid payment status request"
                        )
                    )
                }
                HttpStatusCode.Unauthorized -> {
                    Result.success(
                        PaymentStatusResult.Error(
                            returnDesc = "Unauthorized",
                            returnCode = 401,
                            message = "Invalid API key"
                        )
                    )
                }
                else -> {
                    Result.failure(RuntimeException("HTTP ${e.response.status.value}: ${e.message}"))
                }
            }
        } catch (e: io.ktor.client.plugins.ServerResponseException) {
            if (e.response.status == HttpStatusCode.ServiceUnavailable) {
                Result.success(
                    PaymentStatusResult.Error(
                        returnDesc = "ServiceUnavailable",
                        returnCode = 503,
                        message = "Service temporarily unavailable"
                    )
                )
            } else {
                Result.failure(RuntimeException("Server error ${e.response.status.value}: ${e.message}"))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Get payment status repository error: ${e.message}")
            Result.failure(RuntimeException("Network error: ${e.message}", e))
        }
    }

    /**
     * Overload of createPaymentUrl; Kotlin picks it when given a KumCharterPaymentRequest. It hits
     * a separate api call but maps the reply with the same toPaymentResult and applies the same
     * error mapping, so callers handle one PaymentResult type.
     */
    override suspend fun getKumCharterPayment(
        request: KumCharterPaymentRequest
    ): Result<PaymentResult> {
        return try {
            api.createPaymentUrl(request).map { response ->
                response.toPaymentResult()
            }
        } catch (e: io.ktor.client.plugins.ClientRequestException) {
            when (e.response.status) {
                HttpStatusCode.BadRequest -> {
                    Result.success(
                        PaymentResult.Error(
                            returnDesc = "BadRequest",
                            returnCode = 400,
                            message = "Invalid payment data provided"
                        )
                    )
                }
                HttpStatusCode.Unauthorized -> {
                    Result.success(
                        PaymentResult.Error(
                            returnDesc = "Unauthorized",
                            returnCode = 401,
                            message = "Invalid API key"
                        )
                    )
                }
                else -> {
                    Result.failure(RuntimeException("HTTP ${e.response.status.value}: ${e.message}"))
                }
            }
        } catch (e: io.ktor.client.plugins.ServerResponseException) {
            if (e.response.status == HttpStatusCode.ServiceUnavailable) {
                Result.success(
                    PaymentResult.Error(
                        returnDesc = "ServiceUnavailable",
                        returnCode = 503,
                        message = "Service temporarily unavailable"
                    )
                )
            } else {
                Result.failure(RuntimeException("Server error ${e.response.status.value}: ${e.message}"))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The log label names this overload so its errors can be told apart from the other
            // payment call.
            println("❌ Create payment URL (KumCharter) repository error: ${e.message}")
            Result.failure(RuntimeException("Network error: ${e.message}", e))
        }
    }

    /**
     * The trip id and the reason are forwarded unchanged.
     */
    override suspend fun cancelTrip(tripId: String, reason: String): Result<CancelTripResult> {
        return try {
            val response = api.cancelTrip(tripId, reason)
            response.map { it.toCancelTripResult() }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Cancel trip repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Sets only breakdownService. Status and paging come from TripsRequest's own defaults, unlike
     * getActiveTrips, which always fixes status and page values.
     */
    override suspend fun getTrips(breakdownService: String?): Result<TripsResult> {
        return try {
            val requestBody = TripsRequest(breakdownService = breakdownService)
            api.getTrips(requestBody).map { it.toTripsResult() }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Active bookings repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Filters by status "COMPLETED" and leaves paging to TripsRequest's defaults, so only the
     * default page is requested.
     */
    override suspend fun getTripsFiltered(breakdownService: String?): Result<TripsResult> {
        return try {
            val requestBody = TripsRequest(
                breakdownService = breakdownService,
                status = "COMPLETED"
            )
            api.getTrips(requestBody).map { it.toTripsResult() }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Active bookings repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Queries by job request id and maps the reply with toDriverEtaResult. Api failures pass
     * through map unchanged.
     */
    override suspend fun getDriverEta(
        jobRequestId: String
    ): Result<DriverEtaResult> {
        return try {
            val response = api.getDriverEta(jobRequestId)
            response.map { it.toDriverEtaResult() }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Get driver ETA repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * The domain request is converted with toGetCurrencyRateRequestDto before sending, and the
     * reply is mapped to ExchangeRateResult.
     */
    override suspend fun getExchangeRate(
        request: ExchangeRateRequest
    ): Result<ExchangeRateResult> {
        return try {
            val requestDto = request.toGetCurrencyRateRequestDto()
            api.getExchangeRate(requestDto).map { it.toExchangeRateResult() }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Get exchange rate repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Unlike the other calls, the three messaging methods return the api's response DTO as-is,
     * with no domain mapping. Only the outgoing text is wrapped in a request DTO.
     */
    override suspend fun sendWhatsappSgTaxiGroup(
        message: String
    ): Result<SendWhatsappSGTaxiGroupResponseDto> {
        return try {
            val requestDto = SendWhatsappSGTaxiGroupRequestDto(Message = message)
            api.sendWhatsappSGTaxiGroup(requestDto)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Send WhatsApp SG Taxi Group repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Same shape as sendWhatsappSGTaxiGroup, but it builds the My Taxi group request DTO and calls
     * its matching endpoint.
     */
    override suspend fun sendWhatsappMyTaxiGroup(
        message: String
    ): Result<SendWhatsappMyTaxiGroupResponseDto> {
        return try {
            val requestDto = SendWhatsappMyTaxiGroupRequestDto(Message = message)
            api.sendWhatsappMyTaxiGroup(requestDto)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Send WhatsApp My Taxi Group repository error: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Both the recipient and the text are placed in the DTO unchanged, with no formatting or
     * validation of `to` here.
     */
    override suspend fun sendWhatsappMessage(
        to: String,
        message: String
    ): Result<SendWhatsappMessageResponseDto> {
        return try {
            val requestDto = SendWhatsappMessageRequestDto(To = to, Message = message)
            api.sendWhatsappMessage(requestDto)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            println("❌ Send WhatsApp message repository error: ${e.message}")
            Result.failure(e)
        }
    }
}
