/*
 * Wraps the taxi-booking backend's JobRequest HTTP endpoints in suspend functions that each return
 * a Kotlin Result. Every call posts or gets a relative path on the shared Ktor client,
 * deserializes the body into a DTO and reads a return code from that body, not from the HTTP
 * status, to decide between success and failure. Trip listing and booking details authenticate
 * with the header from MainApiTokenManager, and a body code of 401 there clears the stored token
 * through handleAuthFailure. The other calls use MainApiUtil.getApiKey(). Several calls also
 * report failures and thrown exceptions to Crashy with endpoint and request fields attached.
 */
package com.garnelor.crossbordertaxi.shared.data.main.api

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.KumCharterPaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.main.model.BookingRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.BookingResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetailsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.CheckPriceRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.GetCurrencyRateRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.PaymentStatusRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.SendWhatsappMessageRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.SendWhatsappMyTaxiGroupRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.SendWhatsappSGTaxiGroupRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TokenRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TripsRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.ApiException
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingDetailsResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CancelTripRequestDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CancelTripResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.GetCurrencyRateResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfoDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentStatusResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMessageResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMyTaxiGroupResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappSGTaxiGroupResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TokenResponse
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResponseDto
import com.garnelor.crossbordertaxi.shared.reporter.Crashy
import com.garnelor.crossbordertaxi.shared.utils.log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import kotlin.coroutines.cancellation.CancellationException

/**
 * Stateless apart from its two dependencies, so calls may run in any order and concurrently. The
 * token manager is the only shared state, and getTrips and getBookingDetails can clear it.
 */
class MainApi(
    val client: HttpClient,
    private val tokenManager: MainApiTokenManager
) {

    /**
     * Fallback text for a missing server description; the methods below repeat the same literal
     * inline.
     */
    val unknownApiError: String = "Unknown API error"

    /**
     * Exchanges the credentials in TokenRequest for a TokenResponse and returns it to the caller
     * without touching the token manager. No Authorization header is attached, so this call needs
     * no prior token.
     */
    suspend fun getAccessToken(request: TokenRequest): Result<TokenResponse> {
        return try {
            val response = client.post("/api/JobRequest/Token") {
                setBody(request)
            }.body<TokenResponse>()

            // Success is judged by the response body's isSuccess flag; the server's returnStatus
            // and returnDescription become the ApiException code and message otherwise.
            if (response.isSuccess()) {
                Result.success(response)
            } else {
                val exception = ApiException(
                    message = response.returnDesc,
                    statusCode = response.returnCode
                )
                // Server-side refusals are reported with the return code and description plus the
                // request's userNameAlias and phoneNumberAlias, then surface as a failed Result.
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to get access token",
                    customData = mapOf(
                        "returnCode" to response.returnCode,
                        "returnDesc" to response.returnDesc,
                        "userName" to request.userName,
                        "phoneNumber" to request.phoneNumber,
                        "endpoint" to "/api/JobRequest/Token"
                    )
                )
                Result.failure(exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Covers transport errors and body deserialization failures alike; the exception's
            // class name is added so the two can be told apart in reports.
            Crashy.recordException(
                throwable = e,
                message = "Exception getting access token",
                customData = mapOf(
                    "endpoint" to "/api/JobRequest/Token",
                    "userName" to request.userName,
                    "phoneNumber" to request.phoneNumber,
                    "exceptionType" to e::class.simpleName
                )
            )
            Result.failure(e)
        }
    }

    /**
     * Fetches a page of job details, sorts the returned job list by creation value and maps the
     * body's returnStatus to a Result: 200 and 404 succeed, 401 clears the token and still
     * succeeds, and anything else fails.
     */
    suspend fun getTrips(request: TripsRequest): Result<TripsResponseDto> = try {
        // A null header means no stored token; the request is still sent, just without
        // Authorization.
        val authHeader = tokenManager.getAuthorizationHeader()
        // Only the presence of the header is logged, never its value.
        log("getTrips", "authHeader: ${if (authHeader != null) "present" else "null"}")

        val response = client.get("/api/JobRequest/SelectJobDetailsList") {
            authHeader?.let { header(HttpHeaders.Authorization, it) }
            // All four query parameters depend on statusAlias alone: with a null status the
            // request goes out with no parameters at all, even if page values are set.
            if (request.status != null) {
                parameter("BreakdownService", request.breakdownService)
                parameter("Status", request.status)
                parameter("pageNumber", request.pageNumber)
                parameter("pageSize", request.pageSize)
            }
        }.body<TripsResponseDto>()

        // Sorting happens only on 200, so 404 and 401 responses come back with jobList in server
        // order.
        if (response.returnCode == 200) {
            // For NEW jobs, entries with a non-empty created value come first because false sorts
            // before true, then each group is ordered by created. For example, created values "b",
            // null, "a" and "" end up as "a", "b", null, "". The comparison is plain string
            // ordering.
            if (request.status == "NEW") {
                response.list = (response.list?.sortedWith(
                    compareBy<JobInfoDto> { it.createdTimestamp.isNullOrEmpty() }
                        .thenBy { it.createdTimestamp }
                ))
            } else {
                // For other statuses a single sortedBy puts null created values first. A null
                // jobList stays null and is passed to setList as null.
                response.list = (response.list?.sortedBy { it.createdTimestamp })
            }
            Result.success(response)
        } else if (response.returnCode == 404) {
            // 404 is not treated as an error
            Result.success(response)
        } else {
            // Check for auth failure before returning an error
            if (!handleAuthFailure(
                    responseCode = response.returnCode,
                    endpoint = "/api/JobRequest/SelectJobDetailsList",
                    additionalData = mapOf(
                        "status" to request.status,
                        "pageNumber" to request.pageNumber,
                        "pageSize" to request.pageSize
                    )
                )) {
                // For returnStatus 401, handleAuthFailure has already cleared the token and
                // reported it before this branch runs. The caller gets success carrying the
                // unsorted 401 body and must check returnStatus itself.
                Result.success(response) // Auth failure handled, return response
            } else {
                // Normal error, fail with API message
                val exception = ApiException(
                    message = response.returnDesc,
                    statusCode = response.returnCode
                )
                // Reached for any code other than 200, 404 or 401, such as 500; it reports the
                // status and paging fields before failing.
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to get trips",
                    customData = mapOf(
                        "returnCode" to response.returnCode,
                        "returnDesc" to response.returnDesc,
                        "endpoint" to "/api/JobRequest/SelectJobDetailsList",
                        "status" to request.status,
                        "pageNumber" to request.pageNumber,
                        "pageSize" to request.pageSize
                    )
                )
                Result.failure(exception)
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Only the endpoint, statusAlias and exception type are attached here; the paging values
        // are reported only on the non-exception path.
        Crashy.recordException(
            throwable = e,
            message = "Exception getting trips",
            customData = mapOf(
                "endpoint" to "/api/JobRequest/SelectJobDetailsList",
                "status" to request.status,
                "exceptionType" to e::class.simpleName
            )
        )
        Result.failure(e)
    }

    /**
     * Loads one booking by jobRequestId using the token-manager header and reads the nullable
     * status field from the body.
     */
    suspend fun getBookingDetails(request: BookingDetailsRequest): Result<BookingDetailsResponseDto> = try {
        val authHeader = tokenManager.getAuthorizationHeader()
        val response = client
            .get("/api/JobRequest/SelectJobDetails") {
                authHeader?.let { header(HttpHeaders.Authorization, it) }
                // The server expects the ID under the query name OrderID.
                parameter("OrderID", request.jobRequestId)
            }
            .body<BookingDetailsResponseDto>()

        // A null status is not 200 and falls through to the auth check, where it is treated as
        // 500.
        if (response.status == 200) {
            Result.success(response)
        } else {
            // Check for auth failure before returning an error
            if (!handleAuthFailure(
                    responseCode = response.status ?: 500,
                    endpoint = "/api/JobRequest/SelectJobDetails",
                    additionalData = mapOf("job_request_id" to request.jobRequestId)
                )) {
                // Same 401 handling as getTrips: the token is cleared and the response is returned
                // as success. A null or other status reaches the failure branch instead.
                Result.success(response) // Auth failure handled, return response
            } else {
                // With status null and messageValue null, this fails with ApiException("Unknown
                // API error", 500).
                Result.failure(ApiException(response.message ?: "Unknown API error", response.status ?: 500))
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Unlike getTrips, exceptions here are returned without a Crashy report.
        Result.failure(e)
    }

    /**
     * Asks the backend to issue a payment for a job and returns its PaymentResponseDto. Only
     * readReturnCode 200 succeeds.
     */
    suspend fun createPaymentUrl(request: PaymentRequest): Result<PaymentResponseDto> = try {
        // Payment calls authenticate with the value from MainApiUtil.getApiKey() rather than the
        // token manager, so they do not depend on getAccessToken having run. A 401 here does not
        // clear the token.
        val authHeader = MainApiUtil.getApiKey()
        val response = client
            .post("/api/JobRequest/CreateJobRequestPaymentIssue") {
                authHeader?.let { header(HttpHeaders.Authorization, it) }
                setBody(request)
            }
            .body<PaymentResponseDto>()
        // A null readReturnCode is not 200; it becomes code 500 in the ApiException.
        if (response.returnCode == 200) {
            Result.success(response)
        } else {
            Result.failure(ApiException(response.returnDesc ?: "Unknown API error", response.returnCode ?: 500))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Overload for KumCharterPaymentRequest that posts to the same payment endpoint with identical
     * handling; only the serialized body type differs.
     */
    suspend fun createPaymentUrl(request: KumCharterPaymentRequest): Result<PaymentResponseDto> = try {
        val authHeader = MainApiUtil.getApiKey()
        val response = client
            .post("/api/JobRequest/CreateJobRequestPaymentIssue") {
                authHeader?.let { header(HttpHeaders.Authorization, it) }
                setBody(request)
            }
            .body<PaymentResponseDto>()
        if (response.returnCode == 200) {
            Result.success(response)
        } else {
            Result.failure(ApiException(response.returnDesc ?: "Unknown API error", response.returnCode ?: 500))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Polls payment status for an issued payment, reading returnCodeValue and returnDescValue from
     * the body.
     */
    suspend fun getPaymentStatus(request: PaymentStatusRequest): Result<PaymentStatusResponseDto> = try {
        val authHeader = MainApiUtil.getApiKey()
        val response = client
            .post("/api/JobRequest/GetPaymentIssueStatus") {
                authHeader?.let { header(HttpHeaders.Authorization, it) }
                setBody(request)
            }
            .body<PaymentStatusResponseDto>()

        when {
            // Both 200 and 404 yield success, so a caller must inspect returnCodeValue to tell a
            // found payment from a missing one. Any other value, including null, fails with 500 as
            // the fallback code.
            response.returnCode == 200 -> Result.success(response)
            response.returnCode == 404 -> {
                // 404 is not treated as an error
                Result.success(response)
            }
            else -> Result.failure(ApiException(response.returnDesc ?: "Unknown API error", response.returnCode ?: 500))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Creates a booking from BookingRequestDto and succeeds only when returnCodeValue is 200;
     * failures carry returnDescText or the fallback message.
     */
    suspend fun submitBooking(dto: BookingRequestDto): Result<BookingResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client
                .post("/api/JobRequest/InsertJobRequestFromLugo") {
                    // The API key is passed straight to header() without the ?.let guard the other
                    // calls use.
                    header(HttpHeaders.Authorization, apiKey)
                    setBody(dto)
                }
                .body<BookingResponseDto>()

            // returnCodeValue is used as the exception code without a fallback, unlike the payment
            // calls.
            if (response.returnCode == 200)
                Result.success(response)
            else Result.failure(
                ApiException(
                    response.returnDesc ?: "Unknown API error",
                    response.returnCode
                )
            )
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * Cancels a job on the customer's behalf; the ID and reason are wrapped into a
     * CancelTripRequestDto body here, so callers pass plain strings.
     */
    suspend fun cancelTrip(jobRequestId: String, reason: String): Result<CancelTripResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client
                .post("/api/JobRequest/CancelJobRequestCustomer") {
                    apiKey?.let { header(HttpHeaders.Authorization, it) }
                    setBody(CancelTripRequestDto(jobRequestId, reason))
                }
                .body<CancelTripResponseDto>()

            if (response.returnCode == 200) {
                Result.success(response)
            } else {
                // The description goes into the exception with no fallback text, unlike the
                // neighbouring calls.
                Result.failure(
                    ApiException(
                        response.returnDesc,
                        response.returnCode
                    )
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    /**
     * Looks up a currency rate for the DTO's base currency, target currency and effective date.
     * Both server refusals and exceptions are reported with those three fields.
     */
    suspend fun getExchangeRate(dto: GetCurrencyRateRequestDto): Result<GetCurrencyRateResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client.post("/api/JobRequest/GetCurrencyRate") {
                apiKey?.let { header(HttpHeaders.Authorization, it) }
                setBody(dto)
            }.body<GetCurrencyRateResponseDto>()

            if (response.ReturnCode == 200) {
                Result.success(response)
            } else {
                val exception = ApiException(
                    message = response.ReturnDesc ?: "Unknown API error",
                    statusCode = response.ReturnCode
                )
                // Reported only when readReturnCode is not 200; a 200 result is returned without
                // inspecting the rate fields.
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to get exchange rate",
                    customData = mapOf(
                        "returnCode" to response.ReturnCode,
                        "returnDesc" to response.ReturnDesc,
                        "endpoint" to "/api/JobRequest/GetCurrencyRate",
                        "baseCurrency" to dto.BaseCurrency,
                        "targetCurrency" to dto.TargetCurrency,
                        "effectiveDate" to dto.EffectiveDate
                    )
                )
                Result.failure(exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Crashy.recordException(
                throwable = e,
                message = "Exception getting exchange rate",
                customData = mapOf(
                    "endpoint" to "/api/JobRequest/GetCurrencyRate",
                    "baseCurrency" to dto.BaseCurrency,
                    "targetCurrency" to dto.TargetCurrency,
                    "effectiveDate" to dto.EffectiveDate,
                    "exceptionType" to e::class.simpleName
                )
            )
            Result.failure(e)
        }
    }

    /**
     * Prices a trip from the DTO's pickup and drop-off locations and currency. Any returnCode
     * other than 200 is a failure and is reported with those fields.
     */
    suspend fun checkPrice(dto: CheckPriceRequestDto): Result<CheckPriceResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client.post("/api/JobRequest/CheckPrice") {
                apiKey?.let { header(HttpHeaders.Authorization, it) }
                setBody(dto)
            }.body<CheckPriceResponseDto>()

            // A 404 has no special case here and is a failure, unlike getTrips and
            // getPaymentStatus.
            if (response.ReturnCode == 200) {
                Result.success(response)
            } else {
                val exception = ApiException(
                    message = response.ReturnDesc ?: "Unknown API error",
                    statusCode = response.ReturnCode
                )
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to check price",
                    customData = mapOf(
                        "returnCode" to response.ReturnCode,
                        "returnDesc" to response.ReturnDesc,
                        "endpoint" to "/api/JobRequest/CheckPrice",
                        "pickupLocation" to dto.pickUpLocation,
                        "dropOffLocation" to dto.dropOffLocation,
                        "currency" to dto.currency
                    )
                )
                Result.failure(exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Crashy.recordException(
                throwable = e,
                message = "Exception checking price",
                customData = mapOf(
                    "endpoint" to "/api/JobRequest/CheckPrice",
                    "pickupLocation" to dto.pickUpLocation,
                    "dropOffLocation" to dto.dropOffLocation,
                    "currency" to dto.currency,
                    "exceptionType" to e::class.simpleName
                )
            )
            Result.failure(e)
        }
    }

    /**
     * Asks the backend to send a WhatsApp message to toAddress with messageBody, with the same
     * 200-or-fail rule and reporting as checkPrice.
     */
    suspend fun sendWhatsappMessage(dto: SendWhatsappMessageRequestDto): Result<SendWhatsappMessageResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client.post("/api/JobRequest/SendWhatsappMessage") {
                apiKey?.let { header(HttpHeaders.Authorization, it) }
                setBody(dto)
            }.body<SendWhatsappMessageResponseDto>()

            if (response.ReturnCode == 200) {
                Result.success(response)
            } else {
                val exception = ApiException(
                    message = response.ReturnDesc ?: "Unknown API error",
                    statusCode = response.ReturnCode
                )
                // The report includes the recipient and the full message text along with the
                // server code and description.
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to send WhatsApp message",
                    customData = mapOf(
                        "returnCode" to response.ReturnCode,
                        "returnDesc" to response.ReturnDesc,
                        "endpoint" to "/api/JobRequest/SendWhatsappMessage",
                        "to" to dto.To,
                        "message" to dto.Message
                    )
                )
                Result.failure(exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Crashy.recordException(
                throwable = e,
                message = "Exception sending WhatsApp message",
                customData = mapOf(
                    "endpoint" to "/api/JobRequest/SendWhatsappMessage",
                    "to" to dto.To,
                    "message" to dto.Message,
                    "exceptionType" to e::class.simpleName
                )
            )
            Result.failure(e)
        }
    }

    /**
     * Same flow as sendWhatsappMessage, but the body carries only a message and no recipient, and
     * it targets the SendWhatsappMyTaxiGroup endpoint.
     */
    suspend fun sendWhatsappMyTaxiGroup(dto: SendWhatsappMyTaxiGroupRequestDto): Result<SendWhatsappMyTaxiGroupResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client.post("/api/JobRequest/SendWhatsappMyTaxiGroup") {
                apiKey?.let { header(HttpHeaders.Authorization, it) }
                setBody(dto)
            }.body<SendWhatsappMyTaxiGroupResponseDto>()

            if (response.ReturnCode == 200) {
                Result.success(response)
            } else {
                val exception = ApiException(
                    message = response.ReturnDesc ?: "Unknown API error",
                    statusCode = response.ReturnCode
                )
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to send WhatsApp message to My Taxi Group",
                    customData = mapOf(
                        "returnCode" to response.ReturnCode,
                        "returnDesc" to response.ReturnDesc,
                        "endpoint" to "/api/JobRequest/SendWhatsappMyTaxiGroup",
                        "message" to dto.Message
                    )
                )
                Result.failure(exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Crashy.recordException(
                throwable = e,
                message = "Exception sending WhatsApp message to My Taxi Group",
                customData = mapOf(
                    "endpoint" to "/api/JobRequest/SendWhatsappMyTaxiGroup",
                    "message" to dto.Message,
                    "exceptionType" to e::class.simpleName
                )
            )
            Result.failure(e)
        }
    }

    /**
     * Same flow as sendWhatsappMyTaxiGroup for the SendWhatsappSGTaxiGroup endpoint; its response
     * DTO exposes the code and description under the Ref names.
     */
    suspend fun sendWhatsappSGTaxiGroup(dto: SendWhatsappSGTaxiGroupRequestDto): Result<SendWhatsappSGTaxiGroupResponseDto> {
        return try {
            val apiKey = MainApiUtil.getApiKey()
            val response = client.post("/api/JobRequest/SendWhatsappSGTaxiGroup") {
                apiKey?.let { header(HttpHeaders.Authorization, it) }
                setBody(dto)
            }.body<SendWhatsappSGTaxiGroupResponseDto>()

            // Only returnCodeRef 200 succeeds. Any other value, with returnDescRef or the fallback
            // text, is reported and returned as failure.
            if (response.ReturnCode == 200) {
                Result.success(response)
            } else {
                val exception = ApiException(
                    message = response.ReturnDesc ?: "Unknown API error",
                    statusCode = response.ReturnCode
                )
                Crashy.recordException(
                    throwable = exception,
                    message = "Failed to send WhatsApp message to SG Taxi Group",
                    customData = mapOf(
                        "returnCode" to response.ReturnCode,
                        "returnDesc" to response.ReturnDesc,
                        "endpoint" to "/api/JobRequest/SendWhatsappSGTaxiGroup",
                        "message" to dto.Message
                    )
                )
                Result.failure(exception)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Crashy.recordException(
                throwable = e,
                message = "Exception sending WhatsApp message to SG Taxi Group",
                customData = mapOf(
                    "endpoint" to "/api/JobRequest/SendWhatsappSGTaxiGroup",
                    "message" to dto.Message,
                    "exceptionType" to e::class.simpleName
                )
            )
            Result.failure(e)
        }
    }

    /**
     * Gets a driver's ETA for the job ID given as a plain string. It uses the API key rather than
     * the token manager and returns errors without Crashy reports.
     */
    suspend fun getDriverEta(request: String):  Result<DriverEtaResponseDto>{
        return try {
            val authHeader = MainApiUtil.getApiKey()
            val response = client
                .get("/api/JobRequest/SelectDriverETA") {
                    authHeader?.let { header(HttpHeaders.Authorization, it) }
                    // This endpoint takes the ID as job_request_id, whereas SelectJobDetails names
                    // it OrderID.
                    parameter("job_request_id", request)
                }
                .body<DriverEtaResponseDto>()
            if (response.returnCode == 200) {
                Result.success(response)
            } else {
                // A null returnCode becomes 500 and a null returnDesc becomes the fallback
                // message.
                Result.failure(ApiException(response.returnDesc ?: "Unknown API error", response.returnCode ?: 500))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    // Returns false when the token expired (401) and was cleared, true otherwise
    private fun handleAuthFailure(
        responseCode: Int,
        endpoint: String,
        additionalData: Map<String, Any?> = emptyMap()
    ): Boolean {
        // Only exactly 401 counts as an expired token; 403 and other codes fall through and return
        // true, which callers treat as an ordinary error.
        if (responseCode == 401) {
            log("MainApi", "Token expired for $endpoint - clearing token")
            // Clearing happens before the caller decides its Result, so the next token-header call
            // sees no token even though this call reported success.
            tokenManager.clearToken()
            // Recorded with a null throwable and the caller's extra fields merged in; the fixed
            // keys are added last and override any same-named keys in additionalData.
            Crashy.recordException(
                message = "Token expired during $endpoint - cleared automatically",
                throwable = null,
                customData = additionalData + mapOf(
                    "endpoint" to endpoint,
                    "response_code" to responseCode,
                    "token_cleared" to true,
                    "action" to "auto_token_cleanup"
                )
            )
            // False tells getTrips and getBookingDetails to return the response as success instead
            // of building an ApiException.
            return false
        }
        return true
    }
}
